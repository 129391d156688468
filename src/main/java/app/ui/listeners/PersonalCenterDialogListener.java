/*
 * Dialog button listener that, whichever button is pressed, calls DialogUtils.onDialogConfirm with
 * the activity and text stored at construction.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.sd.huolient.interact.PersonalCenterActivity;

import app.video.core.util.DialogUtils;

public final class PersonalCenterDialogListener implements DialogInterface.OnClickListener {
    public final PersonalCenterActivity activity;
    public final String text;

    public PersonalCenterDialogListener(PersonalCenterActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtils.onDialogConfirm(activity, text);
    }
}
