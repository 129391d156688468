/*
 * Loads one unpaged list of videos from the server and shows it through the base list page.
 * loadData sends a single request whatever the refresh flag and passes the list to showList or the
 * error to showError. request() is the override point: subclasses swap the endpoint and keep the
 * same row binding and load flow. Row taps end in onMoreItemClick, which plays the video.
 */
package com.sd.huolient.longvideo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sd.huolient.R;
import com.sd.huolient.beans.BaseListBean;
import com.sd.huolient.beans.YouMoreListItemBean;

import app.download.view.MoreListItemClickListener;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;

/** Page 更多: more videos; a tap plays one. */
public class YouMoreListFragment extends BaseYouListFragment<YouMoreListItemBean> {
	
	@Override
	public int getPageSize() {
		return 0;
	}
	
	@Override
	public String getEmptyText() {
		return "暂无视频";
	}
	
	@Override
	protected BaseQuickAdapter<YouMoreListItemBean, BaseViewHolder> createAdapter() {
		return new YouMoreListAdapter(this);
	}
	
	/**
	 * Overridden by YouSubCollectFragment to fetch subscribed videos through the same flow.
	 */
	protected void request(ApiCallback<BaseListBean<YouMoreListItemBean>> cb) {
		ApiService.getMoreVideos(getFragmentContext(), cb);
	}
	
	@Override
	public void loadData(boolean refresh) {
		// The refresh flag is not used: every call fetches the full list again.
		request(new ApiCallback<BaseListBean<YouMoreListItemBean>>(getFragmentContext()) {
			@Override
			public void onSuccess(BaseListBean<YouMoreListItemBean> result) {
				showList(result.getList());
			}
			
			@Override
			public void onError(Throwable e, String msg) {
				showError(e, msg);
			}
		});
	}
	
	public static void onMoreItemClick(YouMoreListFragment fragment, View view, YouMoreListItemBean item) {
		play(view, item, false);
	}
	
	public static class YouMoreListAdapter extends BaseQuickAdapter<YouMoreListItemBean, BaseViewHolder> {
		
		public final YouMoreListFragment fragment;
		
		public YouMoreListAdapter(YouMoreListFragment fragment) {
			super(R.layout.item_you_video);
			this.fragment = fragment;
		}
		
		@Override
		protected void convert(BaseViewHolder helper, YouMoreListItemBean item) {
			BaseYouListFragment.bindRow(helper, item.getTitle(), item.getLength(), item.getChannel_name());
			// Rebuilt on each bind with the adapter, row view and item, so a recycled row never
			// keeps an older item.
			helper.itemView.setOnClickListener(new MoreListItemClickListener(this, helper.itemView, item));
		}
	}
}
