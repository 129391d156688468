/*
 * Handles a tap on one entry of a search popup. It passes the entry's item to the fragment's
 * onPopupItemClick and then dismisses the popup.
 */
package app.download.view;

import android.view.View;
import android.widget.PopupWindow;

import com.sd.huolient.beans.YouSearchListItemBean;
import com.sd.huolient.longvideo.BaseYouVideoListFragment;

public final class SearchItemClickListener implements View.OnClickListener {
    public final BaseYouVideoListFragment fragment;
    public final YouSearchListItemBean item;
    public final PopupWindow popup;

    public SearchItemClickListener(BaseYouVideoListFragment fragment, YouSearchListItemBean item, PopupWindow popup) {
        this.fragment = fragment;
        this.item = item;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        fragment.onPopupItemClick(item);
        // Dismissal comes after the fragment has received the item, so the fragment can still act
        // while the popup is showing.
        popup.dismiss();
    }
}
