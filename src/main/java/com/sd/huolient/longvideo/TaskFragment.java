/*
 * Builds the download list from local records rather than a server call, and rebuilds it on every
 * download state event. loadData maps each kept record to a TaskItemBean holding its id, title,
 * current status and file path, then hands the rows to showList. The event subscription made in
 * onViewCreated is dropped in onDestroyView, so events stop once the view is gone. A tap goes
 * through onTaskItemClick, which chooses its action from the status read at tap time.
 */
package com.sd.huolient.longvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.rxbus.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sd.huolient.R;
import com.sd.huolient.beans.TaskItemBean;
import com.sd.messageui.activity.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import app.download.view.DownloadInfo;
import app.download.view.DownloadManager;
import app.download.view.TaskItemClickListener;
import d.l.m;
import d.l.o.d_2;
import d.l.t.a_2;

/** Page 下载: the downloader's records except audio parts; a tap plays, pauses or resumes. */
public class TaskFragment extends BaseYouListFragment<TaskItemBean> {
	
	/**
	 * Labels indexed by a state's ordinal: entry i names the state with ordinal i, so the order
	 * must follow the state constants, and the eight entries cover ordinals 0 to 7.
	 */
	private static final String[] STATES = {"等待中", "下载中", "已暂停", "已完成", "已取消", "下载失败", "未知", "准备中"};
	
	@Override
	public int getPageSize() {
		return 0;
	}
	
	@Override
	public String getEmptyText() {
		return "暂无下载任务";
	}
	
	@Override
	protected BaseQuickAdapter<TaskItemBean, BaseViewHolder> createAdapter() {
		return new TaskAdapter(this);
	}
	
	@Override
	public void loadData(boolean refresh) {
		List<TaskItemBean> rows = new ArrayList<>();
		for (d_2 record : a_2.f()) {
			if (!"140".equals(record.h())) {
				// Status comes from DownloadManager by record id, with an entry created if none
				// exists, so every row shows a status.
				m state = DownloadManager.getInstance().getOrCreateInfo(record.i()).getStatus();
				rows.add(new TaskItemBean(record.i(), record.c(), state, DownloadManager.getFilePath(record)));
			}
		}
		showList(rows);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Any state change reloads the whole list; the event's own data is not used.
		RxBus.getDefault().subscribe(this, "download_state", new RxBus.Callback<DownloadInfo>() {
			@Override
			public void onEvent(DownloadInfo info) {
				loadData(true);
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		// Unregistered before the view goes, so later events no longer reload a list without a
		// view.
		RxBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	public static void onTaskItemClick(TaskFragment fragment, View view, TaskItemBean item) {
		int id = item.getId();
		// Status is read fresh at tap time, not taken from the row, which can lag between events.
		m state = DownloadManager.getInstance().getOrCreateInfo(id).getStatus();
		// A completed task opens the player on the local file; videoId is null when no record
		// matches the id.
		if (state == m.COMPLETED) {
			d_2 record = a_2.d(id);
			Intent intent = new Intent(view.getContext(), PlayerActivity.class);
			intent.putExtra("url", item.getFile());
			intent.putExtra("videoId", record != null ? record.n() : null);
			intent.putExtra("downloadId", id);
			view.getContext().startActivity(intent);
		} else if (state == m.RUNNING) {
			d.l.h_2.k(id);
		} else if (state == m.PAUSED || state == m.FAILED) {
			DownloadManager.getInstance().resumeDownload(id);
		}
	}
	
	public static class TaskAdapter extends BaseQuickAdapter<TaskItemBean, BaseViewHolder> {
		
		public final TaskFragment fragment;
		
		public TaskAdapter(TaskFragment fragment) {
			super(R.layout.item_you_video);
			this.fragment = fragment;
		}
		
		@Override
		protected void convert(BaseViewHolder helper, TaskItemBean item) {
			// A null state shows an empty label instead of indexing STATES.
			BaseYouListFragment.bindRow(helper, item.getTitle(), item.getState() != null ? STATES[item.getState().ordinal()] : "", item.getFile());
			// The listener is rebuilt on each bind, so it always holds the item currently shown in
			// the recycled row.
			helper.itemView.setOnClickListener(new TaskItemClickListener(this, helper.itemView, item));
		}
	}
}
