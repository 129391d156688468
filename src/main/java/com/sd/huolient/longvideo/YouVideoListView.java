/*
 * Shows the videos related to one video inside a status view. setId stores the id and fetches at
 * once; each fetch shows the loading state, then fills the list or shows the empty or retry state.
 * Retry fetches again with the same stored id.
 */
package com.sd.huolient.longvideo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sd.huolient.R;
import com.sd.huolient.beans.YouChannelListBean;
import com.sd.huolient.beans.YouSearchListItemBean;

import app.base.common.helper.LogUtils;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;

/** Videos related to one video; a tap plays the video. */
public class YouVideoListView extends RefreshView {
	
	// adapter is set by getContentView, run by the super constructor: no initializers here.
	private BaseQuickAdapter<YouSearchListItemBean, BaseViewHolder> adapter;
	private String videoId;
	
	public YouVideoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public View getContentView() {
		RecyclerView list = new RecyclerView(getContext());
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new BaseQuickAdapter<YouSearchListItemBean, BaseViewHolder>(R.layout.item_you_video) {
			@Override
			protected void convert(BaseViewHolder helper, YouSearchListItemBean item) {
				BaseYouListFragment.bindRow(helper, item.getTitle(), item.getLength(), item.getChannel_name());
			}
		};
		// A tap opens the player for the tapped video's id.
		adapter.setOnItemClickListener((a, v, position) -> LongVideoPlayerActivity.start(v.getContext(), adapter.getItem(position).getId(), 18));
		list.setAdapter(adapter);
		return list;
	}
	
	@Override
	public void onRetry() {
		load();
	}
	
	public void setId(String videoId) {
		this.videoId = videoId;
		// Every call fetches again, even with the same id.
		load();
	}
	
	private void load() {
		showLoading();
		ApiService.getRelatedVideos(getContext(), videoId, new ApiCallback<YouChannelListBean>(getContext()) {
			@Override
			public void onSuccess(YouChannelListBean result) {
				// A null or empty list shows the empty text, and rows from an earlier load stay in
				// the adapter underneath.
				if (result.getVideo_list() == null || result.getVideo_list().isEmpty()) {
					showEmpty("暂无相关视频");
				} else {
					adapter.setNewData(result.getVideo_list());
					showContent();
				}
			}
			
			@Override
			public void onError(Throwable e, String msg) {
				LogUtils.logError("onError: e:", e, " msg:", msg, "mamz");
				showRefresh();
			}
		});
	}
}
