/*
 * Reuses YouMoreListFragment's load flow and changes only the endpoint, to subscribed videos, and
 * the empty text. Its own nested YouMoreListAdapter hides the parent's adapter of the same name,
 * so rows built here use CollectItemClickListener instead of the parent's listener.
 */
package com.sd.huolient.longvideo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sd.huolient.R;
import com.sd.huolient.beans.BaseListBean;
import com.sd.huolient.beans.YouMoreListItemBean;

import app.download.view.CollectItemClickListener;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;

/** Page 动态: the videos of the subscribed channels; a tap plays one. */
public class YouSubCollectFragment extends YouMoreListFragment {
	
	@Override
	public String getEmptyText() {
		return "订阅的频道暂无视频";
	}
	
	@Override
	protected BaseQuickAdapter<YouMoreListItemBean, BaseViewHolder> createAdapter() {
		// Resolves to this file's nested adapter, not the parent's same-named one.
		return new YouMoreListAdapter(this);
	}
	
	@Override
	protected void request(ApiCallback<BaseListBean<YouMoreListItemBean>> cb) {
		ApiService.getSubscribedVideos(getFragmentContext(), cb);
	}
	
	public static void onCollectItemClick(YouSubCollectFragment fragment, View view, YouMoreListItemBean item) {
		// Plays the tapped video the same way as the parent page.
		play(view, item, false);
	}
	
	public static class YouMoreListAdapter extends BaseQuickAdapter<YouMoreListItemBean, BaseViewHolder> {
		
		public final YouSubCollectFragment fragment;
		
		public YouMoreListAdapter(YouSubCollectFragment fragment) {
			super(R.layout.item_you_video);
			this.fragment = fragment;
		}
		
		@Override
		protected void convert(BaseViewHolder helper, YouMoreListItemBean item) {
			BaseYouListFragment.bindRow(helper, item.getTitle(), item.getLength(), item.getChannel_name());
			helper.itemView.setOnClickListener(new CollectItemClickListener(this, helper.itemView, item));
		}
	}
}
