/*
 * Loads one unpaged list of channels and shows each by its name alone. loadData sends one request
 * whatever the refresh flag and passes the result to showList or the error to showError. request()
 * is the hook YouSubSubFragment overrides to list subscribed channels with the same flow. A tap
 * ends in onSubItemClick, which opens YouChannelActivity for the tapped channel's id and name.
 */
package com.sd.huolient.longvideo;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sd.huolient.R;
import com.sd.huolient.beans.BaseListBean;
import com.sd.huolient.beans.YouSubItemBean;

import app.download.view.SubItemClickListener;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;

/** Page 发现: channels not subscribed yet; a tap opens the channel. */
public class YouMoreNewSubFragment extends BaseYouListFragment<YouSubItemBean> {
	
	@Override
	public int getPageSize() {
		return 0;
	}
	
	@Override
	public String getEmptyText() {
		return "暂无可发现的频道";
	}
	
	@Override
	protected BaseQuickAdapter<YouSubItemBean, BaseViewHolder> createAdapter() {
		return new YouSubListAdapter(this);
	}
	
	protected void request(ApiCallback<BaseListBean<YouSubItemBean>> cb) {
		ApiService.getNewSubscriptions(getFragmentContext(), cb);
	}
	
	@Override
	public void loadData(boolean refresh) {
		request(new ApiCallback<BaseListBean<YouSubItemBean>>(getFragmentContext()) {
			@Override
			public void onSuccess(BaseListBean<YouSubItemBean> result) {
				showList(result.getList());
			}
			
			@Override
			public void onError(Throwable e, String msg) {
				showError(e, msg);
			}
		});
	}
	
	public static void onSubItemClick(YouMoreNewSubFragment fragment, View view, YouSubItemBean item) {
		// The channel name is passed along and becomes the activity title.
		YouChannelActivity.start(view.getContext(), item.getChannel_id(), item.getChannel_name());
	}
	
	public static class YouSubListAdapter extends BaseQuickAdapter<YouSubItemBean, BaseViewHolder> {
		
		public final YouMoreNewSubFragment fragment;
		
		public YouSubListAdapter(YouMoreNewSubFragment fragment) {
			super(R.layout.item_you_video);
			this.fragment = fragment;
		}
		
		@Override
		protected void convert(BaseViewHolder helper, YouSubItemBean item) {
			// Channel rows bind only the name; the length and channel texts are passed as null.
			BaseYouListFragment.bindRow(helper, item.getChannel_name(), null, null);
			// Rebuilt on each bind, so the listener always holds the row's current item.
			helper.itemView.setOnClickListener(new SubItemClickListener(this, helper.itemView, item));
		}
	}
}
