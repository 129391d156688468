/*
 * Forwards a click to the search activity's onBackPressed(), so the button acts like the system
 * back key.
 */
package app.download.view;

import android.view.View;

import com.sd.huolient.longvideo.YouSearchActivity;

public final class SearchBackClickListener implements View.OnClickListener {
    public final YouSearchActivity activity;

    public SearchBackClickListener(YouSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
