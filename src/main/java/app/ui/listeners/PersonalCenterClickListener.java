/*
 * Forwards any click on its view to handleViewClick() on the PersonalCenterActivity it was created
 * with.
 */
package app.ui.listeners;

import android.view.View;

import com.sd.huolient.interact.PersonalCenterActivity;

public final class PersonalCenterClickListener implements View.OnClickListener {
    public final PersonalCenterActivity activity;

    public PersonalCenterClickListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleViewClick();
    }
}
