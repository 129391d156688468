/*
 * Shows one channel's videos in a single-column list and lets a video be saved to favorites under
 * that channel. setChannelId stores the id and triggers reloadData once the adapter exists. A
 * successful load replaces the rows and keeps the channel info and paging params. addToFavorites
 * reads that channel info, so it depends on a load having succeeded.
 */
package com.sd.huolient.longvideo;

import com.sd.huolient.beans.YouChannelInfoBean;
import com.sd.huolient.beans.YouChannelListBean;
import com.sd.huolient.beans.YouSearchListItemBean;

import app.base.common.helper.LogUtils;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;
import app.video.core.util.ToastUtils;

public class YouChannelFragment extends BaseYouVideoListFragment {
	
	private String channelId;
	private YouChannelInfoBean channelInfo;
	
	@Override
	public String getEmptyText() {
		return "该频道未发布视频";
	}
	
	@Override
	public String getChannelId() {
		return channelId;
	}
	
	@Override
	public int getColumnCount() {
		return 1;
	}
	
	/**
	 * Before the adapter is built, the id is only stored; the first load then reads it through
	 * getChannelId.
	 */
	public void setChannelId(String channel_id) {
		this.channelId = channel_id;
		if (adapter != null) {
			reloadData();
		}
	}
	
	@Override
	public void addToFavorites(YouSearchListItemBean videoItem) {
		// channelInfo comes from the last successful reloadData, so the favorite is filed under
		// the channel whose list is on screen.
		ApiService.addFavorite(getFragmentContext(), videoItem.getId(), videoItem.getTitle(), videoItem.getLength(), channelInfo.getId(), channelInfo.getChannel_name(), new ApiCallback<Object>(getFragmentContext()) {
			@Override
			public void onSuccess(Object result) {
				ToastUtils.show("收藏成功");
			}
			
			@Override
			public void onError(Throwable e, String msg) {
				LogUtils.logError("onError: e:",e, " msg:",msg,"mamz");
			}
		});
	}
	
	@Override
	public void reloadData() {
		
		// The loading view appears only when the list is empty, so a pull-to-refresh keeps the
		// current rows visible.
		if (shouldShowStatus() && adapter.getItemCount() <= 0) {
			statusView.showLoading();
		}
		
		ApiService.getChannelVideos(getFragmentContext(), getChannelId(), new ApiCallback<YouChannelListBean>(getFragmentContext()) {
			@Override
			public void onSuccess(YouChannelListBean result) {
				
				if (shouldShowStatus()) {
					if (result.getVideo_list() != null && result.getVideo_list().size() > 0) {
						statusView.showContent();
					} else {
						statusView.showEmpty(getEmptyText());
					}
				}
				
				// channelInfo is kept for addToFavorites; params goes into the base-class field.
				channelInfo = result.getChannel_info();
				params = result.getParams();
				adapter.getData().clear();
				adapter.notifyDataSetChanged();
				if (result.getVideo_list() != null) {
					adapter.getData().addAll(result.getVideo_list());
				}
				adapter.notifyDataSetChanged();
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
						listView.reset();
					}
				}, 500L);
				
				// An is_end of "0" keeps load-more enabled; any other value ends paging.
				if (result.getIs_end().equals("0")) {
					adapter.loadMoreComplete();
				} else {
					adapter.loadMoreEnd(false);
				}
			}
			
			@Override
			public void onError(Throwable e, String msg) {
				LogUtils.logError("onError: e:",e, " msg:",msg,"mamz");
				// With nothing loaded, the retry view is shown; otherwise the existing rows stay
				// visible.
				if (shouldShowStatus() && adapter.getItemCount() <= 0) {
					statusView.showRefresh();
				} else {
					statusView.showContent();
				}
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
						listView.reset();
					}
				}, 500L);
				adapter.loadMoreFail();
			}
		});
	}
	
	public YouChannelInfoBean getChannelInfo() {
		return channelInfo;
	}
}
