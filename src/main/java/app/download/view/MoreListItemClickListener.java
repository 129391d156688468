/*
 * Handles a tap on one row of the "more" list. It keeps the adapter, the row view and the item,
 * and on click passes the adapter's fragment, that stored row view and the item to
 * YouMoreListFragment.onMoreItemClick.
 */
package app.download.view;

import android.view.View;

import com.sd.huolient.beans.YouMoreListItemBean;
import com.sd.huolient.longvideo.YouMoreListFragment;

public final class MoreListItemClickListener implements View.OnClickListener {
    public final YouMoreListFragment.YouMoreListAdapter adapter;
    public final View view;
    public final YouMoreListItemBean item;

    public MoreListItemClickListener(YouMoreListFragment.YouMoreListAdapter adapter, View view, YouMoreListItemBean item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        YouMoreListFragment.onMoreItemClick(adapter.fragment, this.view, item);
    }
}
