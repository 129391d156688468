/*
 * Handles a tap on a row of the nested subscription list. It keeps the adapter, row view and item,
 * and on click passes the adapter's fragment, that stored row view and the item to
 * YouSubSubFragment.onSubItemClick.
 */
package app.download.view;

import android.view.View;

import com.sd.huolient.beans.YouSubItemBean;
import com.sd.huolient.longvideo.YouSubSubFragment;

public final class SubSubItemClickListener implements View.OnClickListener {
    public final YouSubSubFragment.YouSubListAdapter adapter;
    public final View view;
    public final YouSubItemBean item;

    public SubSubItemClickListener(YouSubSubFragment.YouSubListAdapter adapter, View view, YouSubItemBean item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        YouSubSubFragment.onSubItemClick(adapter.fragment, this.view, item);
    }
}
