/*
 * Closes the long-video player screen by calling finish() on the activity given at construction,
 * whichever view was clicked.
 */
package app.download.view;

import android.view.View;

import com.sd.huolient.longvideo.LongVideoPlayerActivity;

public final class PlayerCloseClickListener implements View.OnClickListener {
    public final LongVideoPlayerActivity activity;

    public PlayerCloseClickListener(LongVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
