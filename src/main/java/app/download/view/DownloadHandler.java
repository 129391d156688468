/*
 * Fetches a download URL for a video and format on the main thread, retrying after 5 seconds until
 * a usable URL arrives. sendRequest posts a message at once. handleMessage unpacks the videoId and
 * formatId pair and calls requestDownloadInfo. Its callback either hands the rewritten URL to
 * DownloadManager.startDownload or queues the same pair again through sendRequestDelayed.
 */
package app.download.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sd.huolient.FireEntApplication;
import com.sd.huolient.beans.YouDownloadInfoBean;

import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;

public class DownloadHandler extends Handler {
    public DownloadHandler() {
        // Binding to the main looper means handleMessage, and so every request start, runs on the
        // UI thread whichever thread posted the message.
        super(Looper.getMainLooper());
    }

    public void requestDownloadInfo(String videoId, String formatId) {
        ApiService.getDownloadInfo(FireEntApplication.instance, videoId, formatId, new ApiCallback<YouDownloadInfoBean>(FireEntApplication.instance) {

            @Override
            public void onSuccess(YouDownloadInfoBean response) {
                // A null response or an empty URL counts as not ready yet and schedules another
                // attempt instead of failing.
                if (null == response || TextUtils.isEmpty(response.getUrl())) {
                    sendRequestDelayed(videoId, formatId);
                } else {
                    // Rewrites three fixed fragments of the returned URL before downloading; each
                    // replace leaves the URL unchanged when its fragment is absent.
                    final String url = response.getUrl().replace("format_id=22", "format_id=247").replace("&down=1", "").replace("stream_2.php", "stream.php");
                    DownloadManager.getInstance().startDownload(url, videoId, formatId);
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                // Retries only when a Throwable is present; an error that carries just a message
                // is logged and not retried.
                if(null!=e){
                    sendRequestDelayed(videoId, formatId);
                }
                Log.e("mamz", "onError: e:" + e + " msg:" + msg);
            }
        });
    }

    public void sendRequest(String videoId, String formatId) {
        final int msgId = DownloadManager.getInstance().getTaskId(videoId, formatId);
        removeMessages(msgId);
        sendMessage(obtainMessage(1, new String[]{videoId, formatId}));
        Log.e("mamz", "sendRequestMessage: videoId:" + videoId + " formatId:" + formatId);
    }

    public void sendRequestDelayed(String videoId, String formatId) {
        final int msgId = DownloadManager.getInstance().getTaskId(videoId, formatId);
        // Drops any pending message whose what code equals the task id before posting the new one
        // with that code; getTaskId returns 0 when no record exists for the pair.
        removeMessages(msgId);
        sendMessageDelayed(obtainMessage(msgId, new String[]{videoId, formatId}), 5000);
        Log.e("mamz", "sendRequestMessageDelayed: videoId:" + videoId + " formatId:" + formatId);
    }

    @Override
    public void handleMessage(Message msg) {
        // Expects msg.obj to be the two-element array built by the send methods: index 0 the
        // videoId, index 1 the formatId.
        String[] data = (String[]) msg.obj;
        requestDownloadInfo(data[0], data[1]);
    }
}
