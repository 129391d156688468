/*
 * Base list page: onCreateView builds a SwipeRefreshLayout around a YouRecyclerView and an adapter
 * from createAdapter. It then wires pull-to-refresh to loadData(true) and, when paging, load-more
 * to loadData(false). The first load happens once the view exists and the page is visible,
 * whichever comes second. Subclasses fetch in loadData and report back through showList or
 * showError, both of which stop the refresh spinner.
 */
package com.sd.huolient.longvideo;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sd.huolient.R;
import com.sd.huolient.beans.YouListItemBean;
import com.sd.huolient.globalstatic.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.base.common.helper.LogUtils;
import app.video.core.util.DialogUtils;

/** A pull-to-refresh list, loaded once visible; load-more only when getPageSize() > 0. */
public abstract class BaseYouListFragment<T> extends BaseFragment {
	
	protected BaseQuickAdapter<T, BaseViewHolder> adapter;
	protected YouRecyclerView listView;
	protected SwipeRefreshLayout refreshLayout;
	/**
	 * Set once the first load starts; reset with each new view, so a recreated view loads again.
	 */
	private boolean loaded;
	
	public abstract int getPageSize();
	
	public abstract String getEmptyText();
	
	public abstract void loadData(boolean refresh);
	
	/** Rows of YouListItemBean (the favourites); a tap plays the video. Other lists override. */
	@SuppressWarnings("unchecked")
	protected BaseQuickAdapter<T, BaseViewHolder> createAdapter() {
		// This default fits only when T is YouListItemBean; the cast below is unchecked, so other
		// item types must override.
		BaseQuickAdapter<YouListItemBean, BaseViewHolder> a = new BaseQuickAdapter<YouListItemBean, BaseViewHolder>(R.layout.item_you_video) {
			@Override
			protected void convert(BaseViewHolder helper, YouListItemBean item) {
				bindRow(helper, item.getTitle(), item.getLength(), item.getChannel_name());
			}
		};
		a.setOnItemClickListener((ad, v, position) -> play(v, a.getItem(position), true));
		return (BaseQuickAdapter) a;
	}
	
	static void play(View v, YouListItemBean item, boolean isFav) {
		LongVideoPlayerActivity.startWithDetails(v.getContext(), item.getVideo_id(), 18, isFav, item.getTitle(), item.getLength(), -1, item.getChannel_id(), item.getChannel_name());
	}
	
	/** Fills the title and the two lines under it; a null line is hidden. */
	static void bindRow(BaseViewHolder helper, String title, String second, String third) {
		helper.setText(R.id.title, title).setText(R.id.length, second).setText(R.id.channel, third)
				.R(R.id.length, second != null).R(R.id.channel, third != null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		refreshLayout = new SwipeRefreshLayout(getFragmentContext());
		listView = new YouRecyclerView(getFragmentContext());
		listView.setLayoutManager(new LinearLayoutManager(getFragmentContext()));
		refreshLayout.addView(listView);
		adapter = createAdapter();
		listView.setAdapter(adapter);
		// A null empty text leaves the adapter without an empty view.
		if (getEmptyText() != null) {
			adapter.setEmptyView(DialogUtils.createEmptyView(getFragmentContext(), getEmptyText()));
		}
		if (getPageSize() > 0) {
			adapter.setOnLoadMoreListener(() -> loadData(false), listView);
		}
		refreshLayout.setOnRefreshListener(() -> loadData(true));
		return refreshLayout;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loaded = false;
		// Covers pages already visible when the view appears; setUserVisibleHint covers the rest.
		if (getUserVisibleHint()) {
			firstLoad();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreateView; adapter is still null then, and onViewCreated
		// does the load instead.
		if (isVisibleToUser && adapter != null && !loaded) {
			firstLoad();
		}
	}
	
	private void firstLoad() {
		// Set before loading, so a repeated visibility call during the load doesn't start another.
		loaded = true;
		loadData(true);
	}
	
	@Override
	public void refresh() {
		// Does nothing until onCreateView has created the adapter.
		if (adapter != null) {
			loadData(true);
		}
	}
	
	protected void showList(List<T> list) {
		// Null is shown as an empty list, so the empty view replaces any stale rows.
		adapter.setNewData(list != null ? list : new ArrayList<T>());
		stopRefreshing();
	}
	
	protected void showError(Throwable e, String msg) {
		// Logs and stops the spinner; rows already shown stay as they are.
		LogUtils.logError("onError: e:", e, " msg:", msg, "mamz");
		stopRefreshing();
	}
	
	protected void stopRefreshing() {
		refreshLayout.setRefreshing(false);
		listView.reset();
	}
}
