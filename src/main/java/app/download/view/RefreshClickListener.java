/*
 * Calls onRetry() on the RefreshView given at construction. The field this.view is that
 * RefreshView, not the clicked view.
 */
package app.download.view;

import android.view.View;

import com.sd.huolient.longvideo.RefreshView;

public final class RefreshClickListener implements View.OnClickListener {
    public final RefreshView view;

    public RefreshClickListener(RefreshView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        this.view.onRetry();
    }
}
