/*
 * Reuses YouMoreNewSubFragment's load flow and channel-name rows, changing only the endpoint, to
 * subscribed channels, and the empty text. A nested YouSubListAdapter of the same name hides the
 * parent's, so rows built here use SubSubItemClickListener. onSubItemClick opens the tapped
 * channel in YouChannelActivity, as the parent does.
 */
package com.sd.huolient.longvideo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sd.huolient.R;
import com.sd.huolient.beans.BaseListBean;
import com.sd.huolient.beans.YouSubItemBean;

import app.download.view.SubSubItemClickListener;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;

/** Page 订阅: the subscribed channels; a tap opens the channel. */
public class YouSubSubFragment extends YouMoreNewSubFragment {
	
	@Override
	public String getEmptyText() {
		return "您还没有订阅任何频道";
	}
	
	@Override
	protected BaseQuickAdapter<YouSubItemBean, BaseViewHolder> createAdapter() {
		// Builds this file's adapter, which hides the parent's of the same name.
		return new YouSubListAdapter(this);
	}
	
	@Override
	protected void request(ApiCallback<BaseListBean<YouSubItemBean>> cb) {
		ApiService.getSubscriptions(getFragmentContext(), cb);
	}
	
	public static void onSubItemClick(YouSubSubFragment fragment, View view, YouSubItemBean item) {
		YouChannelActivity.start(view.getContext(), item.getChannel_id(), item.getChannel_name());
	}
	
	public static class YouSubListAdapter extends BaseQuickAdapter<YouSubItemBean, BaseViewHolder> {
		
		public final YouSubSubFragment fragment;
		
		public YouSubListAdapter(YouSubSubFragment fragment) {
			super(R.layout.item_you_video);
			this.fragment = fragment;
		}
		
		@Override
		protected void convert(BaseViewHolder helper, YouSubItemBean item) {
			BaseYouListFragment.bindRow(helper, item.getChannel_name(), null, null);
			helper.itemView.setOnClickListener(new SubSubItemClickListener(this, helper.itemView, item));
		}
	}
}
