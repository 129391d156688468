/*
 * A refreshable view that lists the downloadable formats of one video and drives their downloads.
 * load stores host, video id and title, then calls onRetry, which fetches the formats into the
 * adapter. Each row's label comes from the download manager's status for that format. Tapping the
 * label pauses, resumes, plays or starts the download, and each video format is paired with a
 * separate audio download for the same video id. While subscribed, every download state or
 * progress event rebinds all rows, so labels and the status captured for taps stay current.
 */
package com.sd.huolient.longvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.download.view.DownloadInfo;
import app.download.view.DownloadManager;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;
import app.video.core.util.DialogUtils;
import app.video.core.util.PathConfig;

import com.blankj.rxbus.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sd.huolient.R;
import com.sd.huolient.beans.VideoFormatBean;
import com.sd.huolient.beans.VideoFormatItemBean;
import com.sd.messageui.activity.PlayerActivity;

import d.l.h_2;
import d.l.k_2;
import d.l.m;
import d.l.o.d_2;
import d.l.t.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YouDownloadView extends RefreshView {
	
	/**
	 * Format id under which the paired audio download is prepared and looked up.
	 */
	private static String AUDIO_FORMAT_ID = "140";
	private RecyclerView recyclerView;
	private LongVideoDownloadAdapter adapter;
	private List<VideoFormatItemBean> formats = new ArrayList<>();
	private VideoFormatBean format;
	private String videoId;
	private String host;
	private String subtitle;
	private String title;
	private FormatSelectListener onItemClickListener;
	
	public YouDownloadView(Context context) {
		super(context);
	}
	
	public YouDownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Strips '-', '|' and '#' so the id can sit in a file name, e.g. "a-b|c#" becomes "abc".
	 */
	private String removeIllegalChars(String path) {
		return path.replace("-", "").replace("|", "").replace("#", "");
	}
	
	private int getAudioDownloadId() {
		// Returns 0 when the lookup for this video's audio format yields no record.
		d_2 dbInfo = a_2.e(videoId, AUDIO_FORMAT_ID);
		return dbInfo != null ? dbInfo.i() : 0;
	}
	
	private String getDownloadPath() {
		return PathConfig.downloadPath;
	}
	
	private String getAudioFilePath(String formatId) {
		return removeIllegalChars(videoId) + ".mp3";
	}
	
	/**
	 * The id is computed from video id, format id, download directory and file name, and the file
	 * name includes title, so the id changes if title does.
	 */
	private int getVideoDownloadIdOf(VideoFormatItemBean formatItemBean) {
		String videoName = getVideoFileName(formatItemBean.getFormat_id());
		String videoPath = getDownloadPath();
		return a_2.k(videoId, String.valueOf(formatItemBean.getFormat_id()), videoPath, videoName);
	}
	
	/**
	 * e.g. video id "ab-c" and format "22" give toFileName(title) followed by "_abc_22.mp4".
	 */
	private String getVideoFileName(String formatId) {
		return DialogUtils.toFileName(title) + "_" + removeIllegalChars(videoId) + "_" + formatId + ".mp4";
	}
	
	/**
	 * Full path of the finished video file, built from the fetched format's title and video id;
	 * COMPLETED rows check that it exists before playing.
	 */
	private String getVideoFilePath(VideoFormatItemBean formatItemBean) {
		return getDownloadPath() + File.separator + DialogUtils.toFileName(format.getTitle()) + "_" + removeIllegalChars(format.getVideo_id()) + "_" + formatItemBean.getFormat_id() + ".mp4";
	}
	
	private VideoFormatItemBean findFormatItem(String format) {
		for (VideoFormatItemBean itemBean : formats) {
			if (itemBean.getFormat_id().equals(format)) {
				return itemBean;
			}
		}
		return null;
	}
	
	private String getProgressText(VideoFormatItemBean formatItemBean) {
		int downloadId = getVideoDownloadIdOf(formatItemBean);
		k_2 progress = DownloadManager.getInstance().getOrCreateInfo(downloadId).getProgress();
		// Integer percentage in long arithmetic, e.g. 250 * 100 / 1000 gives "25%"; without
		// progress info the plain download label is shown.
		return progress != null ? progress.currentBytes * 100L / progress.totalBytes + "%" : "下载";
	}
	
	private String getStateText(VideoFormatItemBean formatItemBean) {
		m status = DownloadManager.getInstance().getOrCreateInfo(getVideoDownloadIdOf(formatItemBean)).getStatus();
		// Maps each download status to the row label; RUNNING shows the percentage instead of a
		// word.
		switch (status) {
		case QUEUED:
			return "等待中";
		case RUNNING:
			return getProgressText(formatItemBean);
		case PAUSED:
			return "继续";
		case COMPLETED:
			return "播放";
		case FAILED:
			return "重试";
		case PREPARING:
			return "准备中";
		default:
			return "下载";
		}
	}
	
	private String getStreamUrl(String formatId) {
		return host + "/stream.php?video_id=" + videoId + "&format_id=" + formatId;
	}
	
	private void onItemAction(int position, m status) {
		// getAdapterPosition can be -1 when the row is no longer bound, so out-of-range positions
		// do nothing.
		if (position >= 0 && position < adapter.getItemCount()) {
			VideoFormatItemBean formatItemBean = adapter.getData().get(position);
			String formatNote = formatItemBean.getFormat_note();
			// The note is expected to be a number plus one trailing character, e.g. "1080p" parses
			// to 1080. At 1080 or above, the membership check must pass or the tap is ignored. The
			// view's context must be an Activity for the cast.
			if (Integer.valueOf(formatNote.substring(0, formatNote.length() - 1)) >= 1080
			 && !DialogUtils.checkMember((Activity) getContext(), "只有年会员才能下载高清长视频。", 2)) {
				return;
			}
			int videoDownloadId = getVideoDownloadIdOf(formatItemBean);
			int audioDownloadId = getAudioDownloadId();
			// status is the value captured when the row was last bound, so the action matches the
			// label the user saw.
			switch (status) {
			case RUNNING:
				// The video id and its paired audio id are acted on as a pair, here and in the
				// resume case.
				h_2.k(videoDownloadId);
				h_2.k(audioDownloadId);
				break;
			case PAUSED:
			case FAILED:
				DownloadManager.getInstance().resumeDownload(videoDownloadId);
				DownloadManager.getInstance().resumeDownload(audioDownloadId);
				break;
			case COMPLETED:
				// A COMPLETED record whose file no longer exists is prepared again instead of
				// played.
				if (new File(getVideoFilePath(formatItemBean)).exists()) {
					Intent intent = new Intent(getContext(), PlayerActivity.class);
					intent.putExtra("url", getVideoFilePath(formatItemBean));
					intent.putExtra("videoId", videoId);
					intent.putExtra("downloadId", videoDownloadId);
					getContext().startActivity(intent);
				} else {
					// The paired audio is prepared only for video ids shorter than 30 characters;
					// the video itself is prepared in either case.
					if (videoId.length() < 30) {
						DownloadManager.getInstance().prepareDownload(videoId, AUDIO_FORMAT_ID, getDownloadPath(), getAudioFilePath(AUDIO_FORMAT_ID), format.getPic(), format.getDuration(), format.getChannel_id(), format.getChannel_name(), "[声音]" + format.getTitle());
					}
					DownloadManager.getInstance().prepareDownload(videoId, formatItemBean.getFormat_id(), getDownloadPath(), getVideoFileName(formatItemBean.getFormat_id()), format.getPic(), format.getDuration(), format.getChannel_id(), format.getChannel_name(), format.getTitle());
				}
				break;
			case CANCELLED:
			case UNKNOWN:
			case PREPARING:
				// Same preparation as for a completed record whose file is missing.
				if (videoId.length() < 30) {
					DownloadManager.getInstance().prepareDownload(videoId, AUDIO_FORMAT_ID, getDownloadPath(), getAudioFilePath(AUDIO_FORMAT_ID), format.getPic(), format.getDuration(), format.getChannel_id(), format.getChannel_name(), "[声音]" + format.getTitle());
				}
				DownloadManager.getInstance().prepareDownload(videoId, formatItemBean.getFormat_id(), getDownloadPath(), getVideoFileName(formatItemBean.getFormat_id()), format.getPic(), format.getDuration(), format.getChannel_id(), format.getChannel_name(), format.getTitle());
				break;
			default:
				break;
			}
		}
	}
	
	private void onDownloadProgress() {
		refreshAdapter();
	}
	
	public void refreshAdapter() {
		// Skips the rebind while there are no rows, e.g. before the formats have loaded.
		if (adapter != null && adapter.getItemCount() > 0) {
			adapter.notifyDataSetChanged();
		}
	}
	
	public void subscribeDownloadEvents() {
		// Both subscriptions are registered on this view, so unsubscribeDownloadEvents removes
		// them together; either event only triggers a full rebind.
		RxBus.getDefault().subscribe(this, "download_state", new RxBus.Callback<DownloadInfo>() {
			@Override
			public void onEvent(DownloadInfo o) {
				onDownloadProgress();
			}
		});
		RxBus.getDefault().subscribe(this, "download_progress", new RxBus.Callback<DownloadInfo>() {
			@Override
			public void onEvent(DownloadInfo o) {
				onDownloadProgress();
			}
		});
	}
	
	/**
	 * onRetry's callback uses the adapter, so the content view must already have been created.
	 */
	public void load(String host, String videoId, String title) {
		this.host = host;
		this.videoId = videoId;
		this.title = title;
		onRetry();
	}
	
	public void unsubscribeDownloadEvents() {
		RxBus.getDefault().unregister(this);
	}
	
	@Override
	public void onRetry() {
		showLoading();
		// On success, the server's title replaces the one passed to load, which changes later file
		// names and download ids, and the formats are appended to the adapter.
		ApiService.getVideoFormats(getContext().getApplicationContext(), videoId, new ApiCallback<VideoFormatBean>(getContext().getApplicationContext()) {
			@Override
			public void onSuccess(VideoFormatBean result) {
				format = result;
				title = format.getTitle();
				adapter.addData(result.getVideo_list());
				showContent();
			}
			
			@Override
			public void onError(Throwable e, String msg) {
				showRefresh();
				Log.e("mamz", "onError: e:" + e + " msg:" + msg);
			}
		});
	}
	
	@Override
	public View getContentView() {
		recyclerView = new RecyclerView(getContext());
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// The adapter wraps formats directly; row clicks do nothing, and taps are handled on each
		// row's state label.
		adapter = new LongVideoDownloadAdapter(getContext(), formats);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
			}
		});
		recyclerView.setAdapter(adapter);
		return recyclerView;
	}
	
	
	public VideoFormatBean getFormat() {
		return format;
	}
	
	public void setOnItemClickListener(FormatSelectListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public interface FormatSelectListener {
		
		void onFormatSelected(String formatId);
		
	}
	
	public class LongVideoDownloadAdapter extends BaseQuickAdapter<VideoFormatItemBean, BaseViewHolder> {
		
		public LongVideoDownloadAdapter(Context context, List<VideoFormatItemBean> data) {
			super(R.layout.popup_long_video_download_item, data);
		}
		
		@Override
		public void convert(BaseViewHolder helper, VideoFormatItemBean item) {
			TextView format = helper.getView(R.id.format);
			format.setText("mp4");
			TextView type = helper.getView(R.id.type);
			type.setText(item.getFormat_note());
			TextView size = helper.getView(R.id.size);
			size.setText(item.getFile_size());
			TextView state = helper.getView(R.id.download_state);
			int videoDownloadId = getVideoDownloadIdOf(item);
			// Read once at bind time and captured by the click lambda below.
			m status = DownloadManager.getInstance().getOrCreateInfo(videoDownloadId).getStatus();
			state.setText(getStateText(item));
			state.setOnClickListener(v -> onItemAction(helper.getAdapterPosition(), status));
		}
	}
}
