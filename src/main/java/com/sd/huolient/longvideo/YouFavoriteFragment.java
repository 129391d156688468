/*
 * Lists the favorites for the user id from UserManager in pages of 30. Page 1 loads whenever the
 * tab becomes visible, and further pages are appended on load-more. A refresh replaces the rows,
 * and a page shorter than 30 items ends paging.
 */
package com.sd.huolient.longvideo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sd.huolient.beans.BaseListBean;
import com.sd.huolient.beans.YouListItemBean;

import app.base.common.helper.LogUtils;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;
import app.video.core.user.UserManager;
import app.video.core.util.DialogUtils;

public class YouFavoriteFragment extends BaseYouListFragment {

	@Override
	public int getPageSize() {
		return 10;
	}

	@Override
	public String getEmptyText() {
		return null;
	}
	
	@Override
	public void loadData(boolean refresh) {
		// setUserVisibleHint can call this before the view and adapter exist, so the load is
		// skipped then.
		if (adapter == null) {
			return;
		}
		if (refresh) {
			adapter.loadMoreComplete();
		}
		// A refresh always asks for page 1; otherwise the next page is one past the index
		// UserManager derives from the number of loaded rows.
		String page = refresh ? "1" : UserManager.getPageIndex(adapter.getData().size()) + 1 + "";
		ApiService.getFavoriteList(getFragmentContext(), UserManager.getUserId(getFragmentContext()), page, "30", new ApiCallback<BaseListBean<YouListItemBean>>(getFragmentContext()) {
			
			@Override
			public void onSuccess(BaseListBean<YouListItemBean> result) {
				if (refresh) {
					adapter.getData().clear();
					adapter.notifyDataSetChanged();
					adapter.getData().addAll(result.getList());
					adapter.notifyDataSetChanged();
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshLayout.setRefreshing(false);
							listView.reset();
						}
					}, 500L);
				} else {
					adapter.addData(result.getList());
				}
				// A full page of 30 keeps load-more enabled; e.g. a page of 12 items ends paging.
				if (result.getList().size() == 30) {
					adapter.loadMoreComplete();
				} else {
					adapter.loadMoreEnd(false);
				}
			}
			
			@Override
			public void onError(Throwable e, String msg) {
				LogUtils.logError("onError: e:",e, " msg:",msg,"mamz");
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
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Shown by the adapter when the favorites list is empty.
		adapter.setEmptyView(DialogUtils.createEmptyView(getActivity(),"您还没有任何收藏哦"));
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads from page 1 each time the tab becomes visible, so the list reflects favorites
		// added since it was last shown.
		if (isVisibleToUser) {
			loadData(true);
		}
	}
}
