/*
 * Talks to the app's HTTP API: each public method forwards to call with a path, GET or POST, and
 * name-value pairs. call runs on one background thread, so requests go out one at a time in the
 * order they are submitted. It builds a form-encoded query with the user id added, parses the
 * reply as a Response envelope typed by the callback, and posts the outcome to the main thread.
 * Code 0 delivers data to onSuccess; any other code, or any exception, goes to onError. The base
 * URL comes from preferences, falling back to a string resource.
 */
package app.video.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sd.huolient.R;
import com.sd.huolient.beans.*;

import java.io.*;
import java.net.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.shared.chat.bean.Message;
import app.video.core.user.UserManager;

public class ApiService {
    private static final String PREFS = "app_settings", KEY = "api_base_url";
    /**
     * Message needs its own adapter because its body field is abstract; the adapter also applies
     * to messages nested inside lists.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Message.class, Message.GSON_ADAPTER).create();
    /**
     * A single daemon worker: requests never run in parallel, and the thread doesn't keep the
     * process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "api");
        t.setDaemon(true);
        return t;
    });

    /** The envelope of every answer. */
    static class Response<T> {
        /**
         * In call only 0 counts as success; any other code sends msg to onError.
         */
        int code;
        String msg;
        T data;
    }

    public static void setBaseUrl(Context ctx, String url) {
        // commit writes synchronously, so the next request already sees the new URL.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, url).commit();
    }

    private static String baseUrl(Context ctx) {
        // Read on every request, so a setBaseUrl takes effect at once.
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, ctx.getString(R.string.api_base_url));
    }

    /** kv: name, value pairs; user_id is added unless given. */
    private static <T> void call(Context ctx, boolean post, String path, ApiCallback<T> cb, String... kv) {
        // Everything below runs on the worker thread; results go back through deliver.
        EXECUTOR.execute(() -> {
            Response<T> res;
            try {
                StringBuilder q = new StringBuilder();
                // kv must hold pairs; an odd length throws inside the try and reaches onError.
                // Keys go in unencoded. Example: video_id, abc, format_id, 18 gives
                // &video_id=abc&format_id=18.
                for (int i = 0; i < kv.length; i += 2) {
                    q.append('&').append(kv[i]).append('=').append(enc(kv[i + 1]));
                }
                // Values are encoded, so an & inside a value can't fake this match; only a real
                // user_id key, as in getFavoriteList and getUserProfile, stops the automatic one.
                if (q.indexOf("&user_id=") < 0) {
                    q.append("&user_id=").append(enc(UserManager.getUserId(ctx)));
                }
                // Drops the leading &; with no pairs the query is only the user_id pair.
                String query = q.substring(1);
                // GET puts the query after ?; POST sends it as the form body below.
                HttpURLConnection c = (HttpURLConnection) new URL(baseUrl(ctx) + path + (post ? "" : "?" + query)).openConnection();
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                if (post) {
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(query.getBytes("UTF-8"));
                    }
                }
                // For status 400 and up the error body is parsed instead, so the server's envelope
                // and msg still reach the callback.
                try (InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream()) {
                    // cb.type fills the envelope's T, e.g. Response<BaseListBean<Message>> for
                    // getMessages, so data comes back fully typed.
                    res = GSON.fromJson(new InputStreamReader(in, "UTF-8"), TypeToken.getParameterized(Response.class, cb.type).getType());
                }
                c.disconnect();
                // A null parse result becomes an IOException, so it reaches onError like other
                // failures.
                if (res == null) {
                    throw new IOException("empty response from " + path);
                }
            } catch (Exception e) {
                // e.toString() serves as msg, so onError gets a non-null text here along with the
                // exception.
                deliver(() -> cb.onError(e, e.toString()));
                return;
            }
            deliver(() -> {
                // Server errors pass a null Throwable; only code 0 hands data, which can itself be
                // null, to onSuccess.
                if (res.code != 0) {
                    cb.onError(null, res.msg);
                } else {
                    cb.onSuccess(res.data);
                }
            });
        });
    }

    private static String enc(String v) throws IOException {
        // Null becomes an empty value rather than the text null.
        return URLEncoder.encode(v == null ? "" : v, "UTF-8");
    }

    private static void deliver(Runnable r) {
        // Posts to the main looper so callbacks may touch views.
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void getDownloadInfo(Context ctx, String videoId, String formatId, ApiCallback<YouDownloadInfoBean> cb) {
        call(ctx, false, "/api/download_info", cb, "video_id", videoId, "format_id", formatId);
    }

    public static void postVideoInfo(Context ctx, String videoId, String title, String duration, String channelId, String channelName, ApiCallback<Object> cb) {
        call(ctx, true, "/api/video_info", cb, "video_id", videoId, "title", title, "duration", duration, "channel_id", channelId, "channel_name", channelName);
    }

    public static void queryIsCollect(Context ctx, String videoId, ApiCallback<IsCollectBean> cb) {
        call(ctx, false, "/api/is_collect", cb, "video_id", videoId);
    }

    public static void reportWatch(Context ctx, String videoId, String title, String length, String channelId, String channelName, ApiCallback<Object> cb) {
        call(ctx, true, "/api/watch", cb, "video_id", videoId, "title", title, "length", length, "channel_id", channelId, "channel_name", channelName);
    }

    public static void addFavorite(Context ctx, String videoId, String title, String length, String channelId, String channelName, ApiCallback<Object> cb) {
        call(ctx, true, "/api/favorite/add", cb, "video_id", videoId, "title", title, "length", length, "channel_id", channelId, "channel_name", channelName);
    }

    public static void removeFavorite(Context ctx, String videoId, ApiCallback<Object> cb) {
        call(ctx, true, "/api/favorite/remove", cb, "video_id", videoId);
    }

    public static void getChannelVideos(Context ctx, String channelId, ApiCallback<YouChannelListBean> cb) {
        call(ctx, false, "/api/channel", cb, "channel_id", channelId);
    }

    public static void getFavoriteList(Context ctx, String userId, String page, String size, ApiCallback<BaseListBean<YouListItemBean>> cb) {
        // Passes user_id explicitly, so the given userId is sent instead of the logged-in one.
        call(ctx, false, "/api/favorite/list", cb, "user_id", userId, "page", page, "size", size);
    }

    public static void getVideoFormats(Context ctx, String videoId, ApiCallback<VideoFormatBean> cb) {
        call(ctx, false, "/api/formats", cb, "video_id", videoId);
    }

    public static void getCategoryVideos(Context ctx, String category, String params, ApiCallback<YouChannelListBean> cb) {
        call(ctx, false, "/api/category", cb, "category", category, "params", params);
    }

    public static void searchVideos(Context ctx, String keyword, String params, ApiCallback<YouChannelListBean> cb) {
        call(ctx, false, "/api/search", cb, "keyword", keyword, "params", params);
    }

    public static void getRelatedVideos(Context ctx, String videoId, ApiCallback<YouChannelListBean> cb) {
        call(ctx, false, "/api/related", cb, "video_id", videoId);
    }

    public static void getServerHosts(Context ctx, ApiCallback<BaseListBean<String>> cb) {
        call(ctx, false, "/api/hosts", cb);
    }

    public static void getSubscriptions(Context ctx, ApiCallback<BaseListBean<YouSubItemBean>> cb) {
        call(ctx, false, "/api/sub/list", cb);
    }

    public static void getNewSubscriptions(Context ctx, ApiCallback<BaseListBean<YouSubItemBean>> cb) {
        call(ctx, false, "/api/sub/new", cb);
    }

    public static void getMoreVideos(Context ctx, ApiCallback<BaseListBean<YouMoreListItemBean>> cb) {
        call(ctx, false, "/api/more", cb);
    }

    public static void getSubscribedVideos(Context ctx, ApiCallback<BaseListBean<YouMoreListItemBean>> cb) {
        call(ctx, false, "/api/sub/videos", cb);
    }

    public static void getMessages(Context ctx, ApiCallback<BaseListBean<Message>> cb) {
        call(ctx, false, "/api/chat/list", cb);
    }

    public static void sendTextMessage(Context ctx, String uuid, String text, ApiCallback<Object> cb) {
        call(ctx, true, "/api/chat/send", cb, "uuid", uuid, "text", text);
    }

    public static void getUserProfile(Context ctx, String userId, ApiCallback<UserInfoBean> cb) {
        call(ctx, false, "/api/user", cb, "user_id", userId);
    }
}
