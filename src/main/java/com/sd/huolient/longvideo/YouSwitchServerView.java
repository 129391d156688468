/*
 * Lists the play hosts returned by the server inside a status view with loading, empty and retry
 * states. The list is built by getContentView during construction; setCurrentHost marks which row
 * is current and, if nothing has loaded yet, fetches the hosts. A tap only reports the tapped host
 * to the registered listener, and the mark moves only when the caller passes a host back through
 * setCurrentHost.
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
import com.sd.huolient.beans.BaseListBean;

import app.base.common.helper.LogUtils;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;

/** The server's play hosts, the current one marked; loads when first given the current host. */
public class YouSwitchServerView extends RefreshView {
	
	/**
	 * Receives the host string of the tapped row.
	 */
	public interface OnHostClickListener {
		void onItemClick(String host);
	}
	
	// adapter is set by getContentView, run by the super constructor: no initializers here.
	private BaseQuickAdapter<String, BaseViewHolder> adapter;
	private String currentHost;
	private OnHostClickListener listener;
	
	public YouSwitchServerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public View getContentView() {
		RecyclerView list = new RecyclerView(getContext());
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_you_video) {
			@Override
			protected void convert(BaseViewHolder helper, String host) {
				// The current host gets a label in the second text; the match is by string value.
				BaseYouListFragment.bindRow(helper, host, host.equals(currentHost) ? "当前线路" : null, null);
			}
		};
		adapter.setOnItemClickListener((a, v, position) -> {
			// Taps before a listener is set are ignored.
			if (listener != null) {
				listener.onItemClick(adapter.getItem(position));
			}
		});
		list.setAdapter(adapter);
		return list;
	}
	
	public void setOnItemClickListener(OnHostClickListener listener) {
		this.listener = listener;
	}
	
	public void setCurrentHost(String host) {
		currentHost = host;
		// Only an empty list triggers a fetch; afterwards a new host just redraws the rows to move
		// the mark.
		if (adapter.getData().isEmpty()) {
			load();
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onRetry() {
		load();
	}
	
	private void load() {
		showLoading();
		ApiService.getServerHosts(getContext(), new ApiCallback<BaseListBean<String>>(getContext()) {
			@Override
			public void onSuccess(BaseListBean<String> result) {
				// A null or empty list shows the empty state, and rows from an earlier load stay
				// in the adapter underneath.
				if (result.getList() == null || result.getList().isEmpty()) {
					showEmpty("暂无线路");
				} else {
					adapter.setNewData(result.getList());
					showContent();
				}
			}
			
			@Override
			public void onError(Throwable e, String msg) {
				LogUtils.logError("onError: e:", e, " msg:", msg, "mamz");
				// The retry view calls onRetry, which fetches the hosts again.
				showRefresh();
			}
		});
	}
}
