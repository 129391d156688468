/*
 * Handles a tap on one row of the collect list. It keeps the adapter, the row view and the row's
 * item, and on click passes the adapter's fragment, that stored row view and the item to
 * YouSubCollectFragment.onCollectItemClick.
 */
package app.download.view;

import android.view.View;

import com.sd.huolient.beans.YouMoreListItemBean;
import com.sd.huolient.longvideo.YouSubCollectFragment;

public final class CollectItemClickListener implements View.OnClickListener {
    public final YouSubCollectFragment.YouMoreListAdapter adapter;
    public final View view;
    public final YouMoreListItemBean item;

    public CollectItemClickListener(YouSubCollectFragment.YouMoreListAdapter adapter, View view, YouMoreListItemBean item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        YouSubCollectFragment.onCollectItemClick(adapter.fragment, this.view, item);
    }
}
