/*
 * Hosts a search screen: a keyword box, a search button and a result fragment that reuses the
 * paged video list with a search request. Tapping search trims the text and passes it to
 * ResultFragment.search, which clears the old results and reloads from page one. Each page request
 * sends the keyword with the paging token, so load-more continues the same search.
 */
package com.sd.huolient.longvideo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.sd.huolient.R;
import com.sd.huolient.beans.YouChannelListBean;
import com.sd.huolient.globalstatic.BaseActivity;

import java.util.ArrayList;

import app.download.view.SearchBackClickListener;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;

public class YouSearchActivity extends BaseActivity {
	
	private ResultFragment resultFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_you_search);
		findViewById(R.id.back).setOnClickListener(new SearchBackClickListener(this));
		EditText keyword = findViewById(R.id.keyword);
		// resultFragment is assigned below; the listener reads it only at tap time, after onCreate
		// has finished.
		findViewById(R.id.search).setOnClickListener(v -> resultFragment.search(keyword.getText().toString().trim()));
		resultFragment = new ResultFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.search_result, resultFragment).commit();
	}
	
	/** Videos whose title holds the keyword; an empty keyword searches nothing. */
	public static class ResultFragment extends BaseYouVideoListFragment {
		
		private String keyword;
		
		public void search(String keyword) {
			// Before the view exists (adapter null) the keyword is only stored, and the first load
			// from onViewCreated uses it.
			this.keyword = keyword;
			if (adapter != null) {
				// Clearing first lets the base load show its loading state, which appears only
				// over an empty list.
				adapter.setNewData(new ArrayList<>());
				statusView.showContent();
				reloadData();
			}
		}
		
		@Override
		public String getEmptyText() {
			return "没有找到相关视频";
		}
		
		@Override
		protected void request(String params, ApiCallback<YouChannelListBean> cb) {
			ApiService.searchVideos(getFragmentContext(), keyword, params, cb);
		}
		
		@Override
		public void reloadData() {
			// Also covers the first load from onViewCreated, so the screen opens without a request
			// until a keyword is entered.
			if (TextUtils.isEmpty(keyword)) {
				stopRefreshing();
			} else {
				super.reloadData();
			}
		}
	}
}
