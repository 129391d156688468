/*
 * Shows a paged list of videos inside a status view that switches between loading, empty, retry
 * and content states. onCreateView builds the StatusView, whose constructor creates the swipe
 * layout and the list. It then wires the adapter, tap-to-play, the per-row menu popup, load-more
 * and pull-to-refresh, and onViewCreated starts the first load. Every load goes through request()
 * and ends in showResult or showError, which update the adapter, the status view and the refresh
 * spinner together. The paging token from each response is kept in params, so load-more always
 * continues from the last page received.
 */
package com.sd.huolient.longvideo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sd.huolient.R;
import com.sd.huolient.beans.YouChannelListBean;
import com.sd.huolient.beans.YouSearchListItemBean;
import com.sd.huolient.globalstatic.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.base.common.helper.LogUtils;
import app.download.view.SearchItemClickListener;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;
import app.video.core.util.ToastUtils;

/** Paged videos under a status view; request(params) gives a page ("" the first), by default of getCategory(). */
public abstract class BaseYouVideoListFragment extends BaseFragment {
	
	/**
	 * Created in onCreateView and null before it, which is why refresh() checks it.
	 */
	protected BaseQuickAdapter<YouSearchListItemBean, BaseViewHolder> adapter;
	protected RefreshView statusView;
	/**
	 * Paging token from the last successful response, sent back on load-more; a refresh sends an
	 * empty token instead and ignores this value.
	 */
	protected String params;
	/**
	 * refreshLayout and listView are assigned by StatusView.getContentView during the StatusView
	 * constructor, not by this class's own code.
	 */
	protected SwipeRefreshLayout refreshLayout;
	protected YouRecyclerView listView;
	
	/**
	 * When false, loads never switch the status view to loading or empty, and errors leave it on
	 * content.
	 */
	public boolean shouldShowStatus() {
		return true;
	}
	
	public String getEmptyText() {
		return "暂无视频";
	}
	
	public String getChannelId() {
		return null;
	}
	
	/**
	 * A value above 1 switches the list to a grid with that many columns, e.g. MovieFragment's 2;
	 * 1 keeps a plain vertical list.
	 */
	public int getColumnCount() {
		return 1;
	}
	
	protected String getCategory() {
		return null;
	}
	
	protected void request(String params, ApiCallback<YouChannelListBean> cb) {
		ApiService.getCategoryVideos(getFragmentContext(), getCategory(), params, cb);
	}
	
	/**
	 * Sends the item's id, title, length and channel to the favorites API; success shows a toast
	 * and failure is only logged.
	 */
	public void addToFavorites(YouSearchListItemBean item) {
		ApiService.addFavorite(getFragmentContext(), item.getId(), item.getTitle(), item.getLength(), item.getChannel_id(), item.getChannel_name(), new ApiCallback<Object>(getFragmentContext()) {
			@Override
			public void onSuccess(Object result) {
				ToastUtils.show("收藏成功");
			}
			
			@Override
			public void onError(Throwable e, String msg) {
				LogUtils.logError("onError: e:", e, " msg:", msg, "mamz");
			}
		});
	}
	
	/**
	 * Default popup action: add the item to favorites.
	 */
	public void onPopupItemClick(YouSearchListItemBean item) {
		addToFavorites(item);
	}
	
	public void reloadData() {
		load(true);
	}
	
	/**
	 * refresh=true fetches the first page and replaces the rows; false fetches the page after
	 * params and appends. The loading state shows only for a refresh into an empty list, so a
	 * pull-to-refresh over existing rows keeps them visible.
	 */
	private void load(final boolean refresh) {
		if (refresh && shouldShowStatus() && adapter.getData().isEmpty()) {
			statusView.showLoading();
		}
		request(refresh ? "" : params, new ApiCallback<YouChannelListBean>(getFragmentContext()) {
			@Override
			public void onSuccess(YouChannelListBean result) {
				showResult(result, refresh);
			}
			
			@Override
			public void onError(Throwable e, String msg) {
				showError(e, msg);
			}
		});
	}
	
	protected void showResult(YouChannelListBean result, boolean refresh) {
		// A missing video_list counts as an empty page, so the empty state can still be reached.
		List<YouSearchListItemBean> list = result.getVideo_list() != null ? result.getVideo_list() : new ArrayList<>();
		// Replaced on every success, so the next load-more continues after this page.
		params = result.getParams();
		if (refresh) {
			adapter.setNewData(list);
		} else {
			adapter.addData(list);
		}
		if (shouldShowStatus()) {
			// Checks the whole adapter, not only this page: an empty later page keeps the rows
			// already shown.
			if (adapter.getData().isEmpty()) {
				statusView.showEmpty(getEmptyText());
			} else {
				statusView.showContent();
			}
		}
		stopRefreshing();
		// Only an is_end of exactly "0" means more pages exist; null or any other value calls
		// loadMoreEnd(false), which stops further load-more requests.
		if ("0".equals(result.getIs_end())) {
			adapter.loadMoreComplete();
		} else {
			adapter.loadMoreEnd(false);
		}
	}
	
	/**
	 * With no rows, an error offers the retry view; with rows already shown they stay, and the
	 * load-more footer reports the failure.
	 */
	protected void showError(Throwable e, String msg) {
		LogUtils.logError("onError: e:", e, " msg:", msg, "mamz");
		if (shouldShowStatus() && adapter.getData().isEmpty()) {
			statusView.showRefresh();
		} else {
			statusView.showContent();
		}
		stopRefreshing();
		adapter.loadMoreFail();
	}
	
	/**
	 * Ends both the pull-to-refresh spinner and any scroll still running on the list.
	 */
	protected void stopRefreshing() {
		refreshLayout.setRefreshing(false);
		listView.reset();
	}
	
	@Override
	public void refresh() {
		// refresh() can arrive before onCreateView; without the adapter there is nothing to load
		// into.
		if (adapter != null) {
			reloadData();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context ctx = getFragmentContext();
		// Must come before any use of listView below: the StatusView constructor runs
		// getContentView, which creates listView and refreshLayout.
		statusView = new StatusView(ctx);
		listView.setLayoutManager(getColumnCount() > 1 ? new GridLayoutManager(ctx, getColumnCount()) : new LinearLayoutManager(ctx));
		adapter = new BaseQuickAdapter<YouSearchListItemBean, BaseViewHolder>(R.layout.item_you_video) {
			@Override
			protected void convert(BaseViewHolder helper, YouSearchListItemBean item) {
				// Shares the row binding with the other list pages: title, length and channel
				// name.
				BaseYouListFragment.bindRow(helper, item.getTitle(), item.getLength(), item.getChannel_name());
				helper.R(R.id.menu, true);
				// Each row's menu button opens the popup for that row's item.
				helper.getView(R.id.menu).setOnClickListener(v -> showPopup(v, item));
			}
		};
		adapter.setOnItemClickListener((a, v, position) -> {
			YouSearchListItemBean item = adapter.getItem(position);
			LongVideoPlayerActivity.startWithDetails(v.getContext(), item.getId(), 18, false, item.getTitle(), item.getLength(), -1, item.getChannel_id(), item.getChannel_name());
		});
		listView.setAdapter(adapter);
		// Load-more always asks for the page after params.
		adapter.setOnLoadMoreListener(() -> load(false), listView);
		refreshLayout.setOnRefreshListener(this::reloadData);
		// The status view is the fragment's root; the swipe layout and the list live inside it.
		return statusView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load starts once the view exists and fills the list with page one.
		reloadData();
	}
	
	/**
	 * Builds a one-entry popup at runtime under the tapped menu button; it is created focusable,
	 * so it takes input focus while shown.
	 */
	private void showPopup(View anchor, YouSearchListItemBean item) {
		TextView text = new TextView(anchor.getContext());
		text.setText("收藏");
		text.setTextColor(Color.BLACK);
		text.setBackgroundColor(Color.WHITE);
		text.setPadding(40, 24, 40, 24);
		PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		text.setOnClickListener(new SearchItemClickListener(this, item, popup));
		popup.showAsDropDown(anchor);
	}
	
	/** getContentView runs in RefreshView's constructor and sets the outer fields. */
	private class StatusView extends RefreshView {
		
		StatusView(Context context) {
			super(context);
		}
		
		@Override
		public View getContentView() {
			refreshLayout = new SwipeRefreshLayout(getContext());
			listView = new YouRecyclerView(getContext());
			refreshLayout.addView(listView);
			return refreshLayout;
		}
		
		@Override
		public void onRetry() {
			reloadData();
		}
	}
}
