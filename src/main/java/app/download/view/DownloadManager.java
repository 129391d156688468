/*
 * Singleton that drives video downloads and relays their events to the UI. prepareDownload stores
 * a record and asks DownloadHandler for a URL, which comes back into startDownload. That method
 * registers this object as the request's listeners, so callbacks a to g update a cached
 * DownloadInfo per id and post it on RxBus as "download_state" or "download_progress". When a
 * non-audio download completes, a matching .mp3 in the output folder is merged into the video. The
 * video details are then reported to the server and the file is passed to DialogUtils.
 */
package app.download.view;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.rxbus.RxBus;
import com.sd.huolient.FireEntApplication;

import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;
import app.video.core.util.DialogUtils;
import app.video.core.util.PathConfig;
import app.video.core.util.ToastUtils;
import d.c.a.h_2;
import d.c.a.j_2;
import d.c.a.o;
import d.l.c_2;
import d.l.d_2;
import d.l.e_2;
import d.l.f_2;
import d.l.g_2;
import d.l.k_2;
import d.l.m;
import d.l.s.b_2;
import d.l.t.a_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

public class DownloadManager implements g_2, e_2, c_2, f_2, d_2 {
    private static DownloadManager instance;
    private static Integer requestId = 0;
    /**
     * Format id that marks an audio-only record: b() skips merging for such records, and
     * startAudioDownload writes it into the audio URL.
     */
    private static String audioFormatId = "140";
    /**
     * DownloadInfo per download id, created on first lookup by getOrCreateInfo and reused
     * afterwards, so subscribers always receive the same object for an id.
     */
    private Map<Integer, DownloadInfo> downloadInfos = new HashMap<>();
    private DownloadHandler messageHandler = new DownloadHandler();

    private DownloadManager() {

    }

    /**
     * Acts only while the status is UNKNOWN. A record with no URL (m() empty) becomes PREPARING at
     * k_2(0, 100). A URL with the output file present becomes COMPLETED, with progress k_2(l(),
     * l()) if none is set. A URL without the file and no progress becomes PAUSED at k_2(e(), l());
     * if progress was already set, the status stays UNKNOWN. With no record, only a k_2(0, 100)
     * progress is supplied.
     */
    private void refreshDownloadInfo(DownloadInfo info) {
        if (m.UNKNOWN == info.getStatus()) {
            d.l.o.d_2 record = a_2.d(info.getDownloadId());
            if (record != null) {
                if (TextUtils.isEmpty(record.m())) {
                    info.setStatus(m.PREPARING);
                    info.setProgress(new k_2(0, 100));
                } else {
                    File file = new File(getFilePath(record));
                    if (file.exists()) {
                        info.setStatus(m.COMPLETED);
                        if (null == info.getProgress()) {
                            info.setProgress(new k_2(record.l(), record.l()));
                        }
                    } else if (null == info.getProgress()) {
                        info.setProgress(new k_2(record.e(), record.l()));
                        info.setStatus(m.PAUSED);
                    }
                }
            } else if (null == info.getProgress()) {
                info.setProgress(new k_2(0, 100));
            }
        }
    }

    /**
     * With format "18", the name is toFileName(title) + "_18.mp4".
     */
    private String buildFileName(String title, String format) {
        return DialogUtils.toFileName(title) + "_" + format + ".mp4";
    }

    public static String getFilePath(d.l.o.d_2 model) {
        // Joins the record's directory d() and file name g() with the platform separator, e.g.
        // "/dl" and "a.mp4" give "/dl/a.mp4".
        final String fullPath = model.d() + File.separator + model.g();
        Log.e("filename:", fullPath);
        return fullPath;
    }

    private String getOutputDir() {
        return PathConfig.downloadPath;
    }

    /**
     * Parses the duration string from j_2.c as a float. A null result, an unparsable string or any
     * exception yields 0, which b() treats as a failed merge.
     */
    private float getMediaDuration(String mediaFile) {

        try {
            o mediaInfo = j_2.c(mediaFile);
            if (null == mediaInfo) {
                return 0f;
            }
            return Float.parseFloat(mediaInfo.c());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static DownloadManager getInstance() {
        // Lazy creation; the second null check inside the lock stops two threads that both saw
        // null from building two managers.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private void mergeAudioVideo(String videoFile, String audioFile, String desFile) {
        // Arguments in ffmpeg syntax: copy the video stream of the first input and the audio
        // stream of the second into desFile without re-encoding.
        String[] command = {"-i", videoFile, "-i", audioFile, "-c:v", "copy", "-c:a", "copy", desFile};
        h_2.f(command);
    }

    private String sanitizeName(String name) {
        // Removes '-', '|' and '#'. Both the writer of the audio file (startAudioDownload) and its
        // reader (b) build the name through this method, so they must keep matching.
        return name.replace("-", "").replace("|", "").replace("#", "");
    }

    private void notifyProgress(int downloadId, k_2 progress) {
        DownloadInfo info = getOrCreateInfo(downloadId);
        info.setProgress(progress);
        // Posts the cached instance itself, so subscribers see later updates to the same object.
        RxBus.getDefault().post(info, "download_progress");
    }

    private void notifyState(int downloadId, m status) {
        DownloadInfo info = getOrCreateInfo(downloadId);
        info.setStatus(status);
        RxBus.getDefault().post(info, "download_state");
    }

    public void startDownload(String mediaUrl, String title, String formatId) {

        Log.e("mamz", "DownloadStateListener prepareDownload: videoId:" + title + " formatId:" + formatId + " url=" + mediaUrl);

        // The title argument is whatever the caller passes; DownloadHandler passes the videoId. A
        // null request starts nothing and posts no state.
        b_2 request = d.l.h_2.g(mediaUrl, title, formatId);
        if (null != request) {
            // One chain registers this manager for queued, start/resume, pause, cancel, progress,
            // error and completion events.
            request.k()
                    .U(this)
                    .X(this)
                    .Y(this)
                    .W(this)
                    .k0(this);
        }
    }

    @Override
    public void a(int id, d.l.b_2 error) {
        Log.e("mamz", "onError");

        // The error detail is not inspected; every error becomes FAILED.
        notifyState(id, m.FAILED);
    }

    @Override
    public void b(int id) {
        Log.e("mamz", "onDownloadComplete video");
        // Completion handler. Audio-only records are removed from the d.l.r.a_2 map and stop here
        // without a state event, since they only feed a later merge.
        d.l.o.d_2 record = a_2.d(id);
        if (record == null) {
            return;
        }
        if (Objects.equals(record.h(), audioFormatId)) {
            d.l.r.a_2.d().b().remove(id);
            return;
        }
        String mediaFile = getFilePath(record);
        final File mediaFileF = new File(mediaFile);
        // Same path startAudioDownload writes to: output dir + "/" + sanitized name + ".mp3".
        String audioFile = getOutputDir() + "/" + sanitizeName(record.n()) + ".mp3";
        final File audioFileF = new File(audioFile);
        // The merge runs only when both files exist; otherwise the video is reported complete as
        // downloaded.
        if (audioFileF.exists() && mediaFileF.exists()) {
            Log.e("mamz", "音频文件:" + audioFile);
            // For "/dl/v.mp4" the temporary output is "/dl/v.mp4.marge.mp4".
            String outPath = mediaFile + ".marge.mp4";
            final File outFileF = new File(outPath);
            mergeAudioVideo(mediaFile, audioFile, outPath);
            // A duration of 0 means the merged file is missing or unreadable. It is deleted and
            // the original video is kept, and COMPLETED is still posted below.
            if (getMediaDuration(outPath) <= 0) {
                outFileF.delete();
                ToastUtils.show("音频合成失败！");
            } else {
                // On success, the merged file replaces the video and the audio file is deleted; on
                // failure, the audio file is left in place.
                outFileF.renameTo(mediaFileF);
                audioFileF.delete();
            }
        }
        notifyState(id, m.COMPLETED);
        finishDownload(id);
    }

    @Override
    public void c(int id, k_2 progress) {

        notifyProgress(id, progress);

        Log.e("mamz", "downloadId:" + id + " 下载进度" + ", currentBytes:" + progress.currentBytes + " totalBytes:" + progress.totalBytes);
    }

    @Override
    public void d(int id) {
        Log.e("mamz", "onStartOrResume");
        // Called on both first start and resume, so RUNNING does not distinguish the two.
        notifyState(id, m.RUNNING);
    }

    @Override
    public void e(int id) {
        Log.e("mamz", "onPause");
        notifyState(id, m.PAUSED);
    }

    @Override
    public void f(int id) {
        Log.e("mamz", "onCancel");
        notifyState(id, m.CANCELLED);
    }

    @Override
    public void g(int id) {

        Log.e("mamz", "onQueued");
        notifyState(id, m.QUEUED);
    }

    public void postVideoInfo(String videoId, String videoTitle, String videoDuration, String channelId, String channelName) {
        // Reports the video's details to the server as a fire-and-forget call: success is ignored
        // and errors are only logged.
        ApiService.postVideoInfo(FireEntApplication.instance, videoId, videoTitle, videoDuration, channelId, channelName, new ApiCallback<Object>(FireEntApplication.instance) {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(Throwable e, String msg) {
                Log.e("mamz", "onError: e:" + e + " msg:" + msg);
            }
        });
    }

    public int getTaskId(String videoId, String formatId) {
        // Returns 0 when no record matches the pair; DownloadHandler uses this value as its
        // message code.
        d.l.o.d_2 task = a_2.e(videoId, formatId);
        if (null == task) {
            return 0;
        }
        return task.i();
    }

    public DownloadInfo getOrCreateInfo(int downloadId) {
        // Existing entries are refreshed before being returned. New entries start from d.l.h_2.h's
        // status for the id, are refreshed, then cached.
        if (downloadInfos.containsKey(downloadId)) {
            DownloadInfo info = downloadInfos.get(downloadId);
            refreshDownloadInfo(info);
            return info;
        } else {
            DownloadInfo info = new DownloadInfo();
            info.setDownloadId(downloadId);
            info.setStatus(d.l.h_2.h(downloadId));
            refreshDownloadInfo(info);
            downloadInfos.put(downloadId, info);
            return info;
        }
    }

    public void markPreparing(int downloadId) {
        Log.e("mamz", "onPreparing");

        notifyState(downloadId, m.PREPARING);
    }

    public void prepareDownload(String videoId, String formatId, String fileDir, String fileName, String video_cover, int video_duration, String channel_id, String channel_name, String videoTitle) {

        // The record is stored first so that getTaskId inside sendRequest can find its id. Then
        // the URL request is queued and PREPARING is posted for the record's id i().
        d.l.o.d_2 record = d.l.h_2.l(videoId, formatId, fileDir, fileName, video_cover, video_duration, channel_id, channel_name, videoTitle);
        messageHandler.sendRequest(videoId, formatId);
        markPreparing(record.i());

        Log.e("mamz", "DownloadStateListener prepareDownload: videoId:" + videoId + " formatId:" + formatId);
    }

    public void deleteDownload(int downloadId) {

        // d.l.h_2.a runs first. Then, if the record still resolves, the output file and its
        // ".temp" sibling are deleted and the id is removed from the d.l.r.a_2 map. With no
        // record, only the first call happens.
        d.l.h_2.a(downloadId);
        d.l.o.d_2 record = a_2.d(downloadId);
        if (record == null) {
            return;
        }
        String mediaFile = getFilePath(record);
        final File mediaFileF = new File(mediaFile);
        if (mediaFileF.exists()) {
            mediaFileF.delete();
        }
        final File tempFile = new File(mediaFile + ".temp");
        if (tempFile.exists()) {
            tempFile.delete();
        }

        d.l.r.a_2.d().b().remove(downloadId);
    }

    public void resumeDownload(int downloadId) {
        // When d.l.h_2.m returns false, the download is restarted through startDownload using the
        // record's stored URL m(), name n() and format h(). A true result needs nothing more here.
        if (!d.l.h_2.m(downloadId)) {
            d.l.o.d_2 record = a_2.d(downloadId);
            if (record != null) {
                startDownload(record.m(), record.n(), record.h());
            }
        }
    }

    public void finishDownload(int id) {
        d.l.o.d_2 record = a_2.d(id);
        if (record == null) {
            return;
        }
        // n() and o() are turned into strings by concatenating with "".
        postVideoInfo(record.n() + "", record.c(), record.o() + "", record.a(), record.b());
        String fileName = getFilePath(record);
        DialogUtils.handleDownloadedFile(FireEntApplication.instance, fileName);
    }

    public void startAudioDownload(String mediaUrl, String videoId, String formatId) {
        // Ids longer than 30 characters get no audio download.
        if (videoId.length() > 30) {
            return;
        }
        // Only the first format_id=<digits> is replaced, e.g. "x?format_id=18&y" becomes
        // "x?format_id=140&y".
        String audioUrl = Pattern.compile("format_id=\\d+").matcher(mediaUrl).replaceFirst("format_id=" + audioFormatId);
        String audioName = sanitizeName(videoId) + ".mp3";
        requestId = d.l.h_2.e(audioUrl, getOutputDir() + "/", audioName)
                .k()
                .X(new f_2() {
                    @Override
                    public void c(int i, k_2 progress) {
                        Log.e("mamz", "音频下载进度, currentBytes:" + progress.currentBytes + " totalBytes:" + progress.totalBytes);
                    }
                })
                .k0(new d_2() {
                    @Override
                    public void a(int i, d.l.b_2 error) {
                    }

                    @Override
                    public void b(int i) {
                    }

                    @Override
                    public void g(int i) {
                    }
                });
    }
}
