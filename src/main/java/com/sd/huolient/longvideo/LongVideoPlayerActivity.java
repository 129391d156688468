/*
 * Plays one long video with ExoPlayer from a play host, with dialogs around it for downloads,
 * favorites, related videos and switching servers. onCreate reads the launch extras and builds
 * frame and audio URLs from hostUrl and videoId. It passes them through the proxy server and
 * prepares the player. Users below VIP level get a tip dialog and playback paused. Favorite state
 * lives in isFav, is refreshed from the server and is mirrored into the collect icon. Channel info
 * comes from the extras or else from the download view's format, and onDestroy reports watch time
 * before releasing the player.
 */
package com.sd.huolient.longvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.sd.huolient.FireEntApplication;
import com.sd.huolient.R;
import com.sd.huolient.beans.IsCollectBean;
import com.sd.huolient.beans.VideoFormatBean;
import com.sd.huolient.globalstatic.BaseActivity;
import com.sd.huolient.playerui.CacheVideoView;

import d.k.a.i_2;
import d.p.a.j_2;
import app.video.core.net.ApiCallback;
import app.video.core.net.ApiService;
import d.video.app.proxy.ProxyHelper;
import app.video.core.user.UserManager;
import app.video.core.util.DialogUtils;
import app.video.core.util.ToastUtils;

public class LongVideoPlayerActivity extends BaseActivity {

    private SimpleExoPlayer player;

    private PlayerView playerView;
    private View actionView;
    private View downloadButton;
    private ImageView collectButton;
    private View homeButton;
    private Dialog downloadDialog;
    private Dialog relateDialog;
    private Dialog switchServerDialog;
    private YouDownloadView downloadView;

    private Dialog vipDialog;

    /**
     * Seeded from the isFav extra, then overwritten by checkFavorite's answer and by
     * toggleFavorite's success callbacks; updateCollectIcon reads it.
     */
    private boolean isFav = false;
    private String videoId;
    private String videoUrl;
    private String audioUrl;
    private String title;
    private String length;
    private int formatId;
    /**
     * Base every stream URL starts with; set once by resolveHost in onCreate, and playHost does
     * not change it.
     */
    private String hostUrl;
    /**
     * Host last picked in the switch dialog, sent as the host query value. It stays null until a
     * pick, and until then the dialog marks hostUrl instead.
     */
    private String currentHost;
    private int dataSource = -1;

    private String channelId;
    private String channelName;

    /**
     * Set at the end of onCreate; reportPlayDuration measures wall-clock time from here, so time
     * spent paused or behind dialogs counts too.
     */
    private long startTime;

    private i_2 proxyServer;
    private YouSwitchServerView switchServerView;
    private CacheVideoView cacheVideoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A launcher start while a task already exists finishes this extra copy and returns before
        // the player or any dialog is created.
        if (!isTaskRoot()) {
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
                finish();
                return;
            }
        }
        // Must run before buildVideoUrl and buildAudioUrl below, since both read hostUrl.
        resolveHost();
        setContentView(R.layout.activity_long_video_player);

        j_2.A2(this).w2().e2(true).e1(Color.WHITE).H0();
        playerView = findViewById(R.id.player);
        // Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);

        player = ExoPlayerFactory.newSimpleInstance(
                this,
                renderersFactory,
                trackSelector,
                createLoadControl());
        playerView.setPlayer(player);
        playerView.setKeepScreenOn(true);

        videoId = intent.getStringExtra("videoId");
        formatId = intent.getIntExtra("formatId", -1);
        isFav = intent.getBooleanExtra("isFav", false);
        title = intent.getStringExtra("title");
        length = intent.getStringExtra("length");
        channelId = intent.getStringExtra("channel_id");
        channelName = intent.getStringExtra("channel_name");
        dataSource = intent.getIntExtra("dataSource", -1);

        proxyServer = ProxyHelper.getProxyServer(getApplicationContext());
        // The first play passes an empty host, so both URLs end in host= with no value.
        videoUrl = buildVideoUrl("");
        audioUrl = buildAudioUrl("");

        String playVideoUrl = proxyServer.j(videoUrl);
        String playAudioUrl = proxyServer.j(audioUrl);

        Uri videoUri = Uri.parse(playVideoUrl);
        Uri audioUri = Uri.parse(playAudioUrl);

        // This is the MediaSource representing the media to be played.
        MediaSource videoSource = createMediaSource(videoUri);
        MediaSource audioSource = createMediaSource(audioUri);

        // Loops the current item when it ends.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        // Ids of 32 or more characters play the frame source alone; shorter ids merge the separate
        // frame and audio streams so they play together. For example, an 11-character id takes the
        // MergingMediaSource branch.
        if (videoId.length() >= 32) {
            player.prepare(videoSource);
        } else {
            player.prepare(new MergingMediaSource(videoSource, audioSource));
        }
        player.setPlayWhenReady(true);

        actionView = findViewById(R.id.action);

        downloadButton = findViewById(R.id.player_download);
        downloadButton.setOnClickListener(this::onDownloadClick);

        collectButton = findViewById(R.id.player_collect);
        collectButton.setOnClickListener(this::onCollectClick);
        updateCollectIcon();

        findViewById(R.id.player_switch).setOnClickListener(this::onSwitchClick);
        findViewById(R.id.more).setOnClickListener(this::onMoreClick);
        findViewById(R.id.back).setOnClickListener(this::onCloseClick);
        homeButton = findViewById(R.id.player_home);
        homeButton.setOnClickListener(this::onHomeClick);

        initDownloadDialog();

        checkFavorite();
        // 0 means not logged in, 1 logged in, 2 VIP. Any level below 2 pauses playback and shows
        // the tip dialog built for that level.
        int level = 0;
        if (UserManager.isLogin(getApplicationContext())) {
            level = 1;
            if (UserManager.isVip(getApplicationContext())) {
                level = 2;
            }
        }
        if (level < 2) {
            player.setPlayWhenReady(false);
            vipDialog = DialogUtils.createTipDialog(this, "只有会员才能观看", level);
            vipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back closes the whole activity, not only the dialog; the repeat-count check
                    // acts on the first key event only. Returning false leaves the key to default
                    // handling as well.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        finish();
                    }
                    return false;
                }
            });
        }

        startTime = System.currentTimeMillis();
    }

    /**
     * Uses the user's play host only when the user info, its host object and a non-empty play host
     * are all present; otherwise hostUrl keeps the built-in default.
     */
    private void resolveHost() {
        hostUrl = "http://media.example:82";
        if (UserManager.getUserInfo(this) != null
                && UserManager.getUserInfo(this).getYou_host() != null
                && !TextUtils.isEmpty(UserManager.getUserInfo(this).getYou_host().getPlay_host())) {
            hostUrl = UserManager.getUserInfo(this).getYou_host().getPlay_host();
        }
    }

    @Override
    public void onDestroy() {
        // onCreate may finish before the player is created
        if (player != null) {
            reportPlayDuration();
            player.release();
        }
        // Dismissing the download dialog also drops the download-event subscription made on show.
        for (Dialog dialog : new Dialog[]{downloadDialog, relateDialog, switchServerDialog, vipDialog}) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    public void onCloseClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Needs a channel id first, from the extras or the download view's loaded format; without one
     * it shows a wait toast. Playback is paused before the channel page opens.
     */
    private void onHomeClick(View view) {
        VideoFormatBean vfb = getChannelInfo();
        if (TextUtils.isEmpty(vfb.getChannel_id())) {
            ToastUtils.show("加载中，请稍候！");
            return;
        }
        player.setPlayWhenReady(false);
        YouChannelActivity.start(this, vfb.getChannel_id(), vfb.getChannel_name());
    }

    /**
     * Subscribes to download events on every show; the dismiss listener set in initDownloadDialog
     * unsubscribes, so each show is paired with one unsubscribe.
     */
    private void showDownloadDialog() {
        if (downloadDialog == null) {
            initDownloadDialog();
        }
        downloadView.subscribeDownloadEvents();
        downloadView.refreshAdapter();
        downloadDialog.show();
    }

    /**
     * Builds the dialog once. onCreate calls it eagerly, so downloadView is loaded with hostUrl,
     * videoId and title before the user opens it. getChannelInfo reads that view's format as its
     * fallback and needs downloadView to exist.
     */
    private void initDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = DialogUtils.createDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.popup_long_video_download, null);
            downloadView = view.findViewById(R.id.download_view);
            downloadView.load(hostUrl, videoId, title);
            view.findViewById(R.id.cancel).setOnClickListener(this::onDownloadCancel);
            downloadDialog.setContentView(view);
            downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    downloadView.unsubscribeDownloadEvents();
                }
            });
        }
    }

    private void onDownloadCancel(View view) {
        downloadDialog.dismiss();
    }

    private void onDownloadClick(View v) {
        showDownloadDialog();
    }

    private void onCollectClick(View v) {
        toggleFavorite();
    }

    private void onSwitchClick(View view) {
        showSwitchServerDialog();
    }

    private void onMoreClick(View view) {
        showRelateDialog();
    }

    private void onRelateCancel(View view) {
        relateDialog.dismiss();
    }

    /**
     * Called with the host picked in the switch dialog. The host goes into the query string and is
     * kept as the one the dialog marks; hostUrl and the base path stay the same. Playback restarts
     * from the new sources.
     */
    private void playHost(String host) {
        currentHost = host;
        // Unlike onCreate, these URLs are parsed directly without going through proxyServer.
        videoUrl = buildVideoUrl(host);
        audioUrl = buildAudioUrl(host);
        Uri videoUri = Uri.parse(videoUrl);
        Uri audioUri = Uri.parse(audioUrl);

        // This is the MediaSource representing the media to be played.
        MediaSource videoSource = createMediaSource(videoUri);
        MediaSource audioSource = createMediaSource(audioUri);

        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        // Same id-length rule as onCreate: long ids play the frame alone, short ids merge frame
        // and audio.
        if (videoId.length() >= 32) {
            player.prepare(videoSource);
        } else {
            player.prepare(new MergingMediaSource(videoSource, audioSource));
        }
        player.setPlayWhenReady(true);
        // The dialog closes only after the new sources are prepared.
        switchServerDialog.dismiss();
    }

    private void onSwitchCancel(View view) {
        switchServerDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the tip dialog for a user who became VIP while away. This does not resume
        // playback; playWhenReady stays as onCreate left it.
        if (UserManager.isVip(getApplicationContext())) {
            if (vipDialog != null && vipDialog.isShowing()) {
                vipDialog.dismiss();
            }
        }
    }

    /**
     * Each call builds a fresh bandwidth meter and HTTP factory with 15 s connect and read
     * timeouts and cross-protocol redirects allowed. It then wraps them in an extractor source
     * that reads the URI as a single progressive stream.
     */
    private MediaSource createMediaSource(Uri uri) {
        // Produces DataSource instances through which media data is loaded.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter, new DefaultHttpDataSourceFactory("exoplayer-codelab", null,
                15000, 15000,
                true));

        // This is the MediaSource representing the media to be played.
        return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    private String buildVideoUrl(String host) {
        // The frame endpoint always asks for format 247 and the audio endpoint for format 18. With
        // an empty host the frame URL ends in &format_id=247&host=.
        String urlVideo = hostUrl + "/you_host/frame?video_id=" + videoId + "&format_id=247&host=" + host;
        Log.e("mamz", "画面：" + urlVideo);
        return urlVideo;
    }

    private String buildAudioUrl(String host) {
        String urlAudio = hostUrl + "/you_host/audio?video_id=" + videoId + "&format_id=18&host=" + host;
        Log.e("mamz", "声音：" + urlAudio);
        return urlAudio;
    }

    /**
     * Keeps between 50,000 and 50,000 ms buffered, so the buffer target is fixed. Playback starts
     * once 2,500 ms are loaded and resumes after a stall once 5,000 ms are loaded.
     */
    private DefaultLoadControl createLoadControl() {
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        return builder.setBufferDurationsMs(50000, 50000,
                        500 * 5,
                        5000).
                createDefaultLoadControl();
    }

    /**
     * Reports a watch record only when the player knows a positive duration and the activity
     * stayed open over 600 s or at least as long as the video. For example, a 300 s video open for
     * 310 s is reported, while a 3,600 s video open for 500 s is not.
     */
    private void reportPlayDuration() {
        long playDuration = System.currentTimeMillis() - startTime;
        int seconds = (int) (playDuration / 1000);
        int videoDuration = (int) (player.getDuration() / 1000);
        if (videoDuration > 0 && (seconds > 600 || seconds >= videoDuration)) {
            VideoFormatBean vfb = getChannelInfo();
            if (vfb == null) {
                return;
            }
            // Prefers the length extra and falls back to the player's duration in whole seconds as
            // text.
            String len = TextUtils.isEmpty(length) ? "" + videoDuration : length;
            reportWatchRecord(videoId, title, len, vfb.getChannel_id(), vfb.getChannel_name());
        }
    }

    /**
     * Never returns null. Extras win when channelId is non-empty; otherwise it copies from
     * downloadView's format. If that format is null too, the result has null fields, which callers
     * treat as still loading.
     */
    private VideoFormatBean getChannelInfo() {
        VideoFormatBean vfb = new VideoFormatBean();
        if (!TextUtils.isEmpty(channelId)) {
            vfb.setChannel_id(channelId);
            vfb.setChannel_name(channelName);
        } else {
            VideoFormatBean downloadFormat = downloadView.getFormat();
            if (downloadFormat != null) {
                vfb.setChannel_id(downloadFormat.getChannel_id());
                vfb.setChannel_name(downloadFormat.getChannel_name());
            }
        }
        return vfb;
    }

    private void checkFavorite() {
        // Asynchronous. An is_fav of "1" sets isFav true and any other value sets it false; errors
        // only log and keep the current value.
        ApiService.queryIsCollect(getApplicationContext(), videoId, new ApiCallback<IsCollectBean>(getApplicationContext()) {
            @Override
            public void onSuccess(IsCollectBean result) {
                isFav = "1".equals(result.getIs_fav());
                updateCollectIcon();
            }

            @Override
            public void onError(Throwable e, String msg) {
                Log.e("mamz", "onError: e:" + e + " msg:" + msg);
            }
        });
    }

    private void reportWatchRecord(String videoId, String title, String length, String channelId, String channelName) {
        // Runs from onDestroy, so the request and its callback are tied to the application
        // instance rather than to this finishing activity.
        FireEntApplication app = FireEntApplication.instance;
        ApiService.reportWatch(app, videoId, title, length, channelId, channelName, new ApiCallback<Object>(app) {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(Throwable e, String msg) {
                Log.e("mamz", "onError: e:" + e + " msg:" + msg);
            }
        });
    }

    public static void start(Context context, String videoId, int formatId) {
        // Opens with no title, length, channel info or favorite flag, so channel info later comes
        // from the download view's format.
        startWithDetails(context, videoId, formatId, false, null, null, -1, null, null);
    }

    public static void startWithDetails(Context context, String videoId, int formatId, boolean isFav,
                                        String title, String length, int dataSource, String channelId, String channelName) {
        Intent intent = new Intent(context, LongVideoPlayerActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("formatId", formatId);
        intent.putExtra("isFav", isFav);
        intent.putExtra("title", title);
        intent.putExtra("length", length);
        intent.putExtra("dataSource", dataSource);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_name", channelName);
        context.startActivity(intent);
    }

    private void showRelateDialog() {
        if (relateDialog == null) {
            relateDialog = DialogUtils.createDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.popup_you_relate_video, null);
            view.findViewById(R.id.cancel).setOnClickListener(this::onRelateCancel);
            YouVideoListView videoListView = view.findViewById(R.id.list_container);
            videoListView.setId(videoId);
            relateDialog.setContentView(view);
        }
        relateDialog.show();
    }

    private void showSwitchServerDialog() {
        Log.e("mamz", hostUrl);
        if (switchServerDialog == null) {
            switchServerDialog = DialogUtils.createDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.popup_you_switch_server, null);
            switchServerView = view.findViewById(R.id.list_container);
            // Item clicks go to playHost with the chosen host string.
            switchServerView.setOnItemClickListener(this::playHost);
            view.findViewById(R.id.cancel).setOnClickListener(this::onSwitchCancel);
            switchServerDialog.setContentView(view);
        }
        // Marks the last picked host, or hostUrl before any pick, each time the dialog opens.
        switchServerView.setCurrentHost(currentHost != null ? currentHost : hostUrl);
        switchServerDialog.show();
    }

    /**
     * Needs a channel id, which the add request sends. isFav and the icon change only in the
     * success callbacks; errors just log and leave both as they were.
     */
    private void toggleFavorite() {
        VideoFormatBean vfb = getChannelInfo();
        if (TextUtils.isEmpty(vfb.getChannel_id())) {
            ToastUtils.show("加载中，请稍候！");
            return;
        }
        if (!isFav) {
            ApiService.addFavorite(getApplicationContext(), videoId, title, length, vfb.getChannel_id(), vfb.getChannel_name(),
                    new ApiCallback<Object>(getApplicationContext()) {
                        @Override
                        public void onSuccess(Object result) {
                            isFav = true;
                            updateCollectIcon();
                        }

                        @Override
                        public void onError(Throwable e, String msg) {
                            Log.e("mamz", "onError: e:" + e + " msg:" + msg);
                        }
                    });

        } else {
            ApiService.removeFavorite(getApplicationContext(), videoId, new ApiCallback<Object>(getApplicationContext()) {
                @Override
                public void onSuccess(Object result) {
                    isFav = false;
                    updateCollectIcon();
                }

                @Override
                public void onError(Throwable e, String msg) {
                    Log.e("mamz", "onError: e:" + e + " msg:" + msg);
                }
            });
        }
    }

    /**
     * Highlighted icon when isFav is true, plain icon otherwise. It runs from onCreate after
     * collectButton is found and again from every favorite callback.
     */
    private void updateCollectIcon() {
        if (!isFav) {
            collectButton.setImageResource(R.mipmap.player_collect);
        } else {
            collectButton.setImageResource(R.mipmap.player_collect_highlight);
        }
    }

    public YouDownloadView getDownloadView() {
        return downloadView;
    }
}
