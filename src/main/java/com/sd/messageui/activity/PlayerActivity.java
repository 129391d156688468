/*
 * Plays a video from a URL or a local path in a VideoView. Before playback it tries to bring a
 * file whose probed l() list has fewer than two entries up to two, by merging a stored .mp3 into
 * it. onCreate reads the intent extras and sets up the controller for live or looping playback. It
 * calls ensureAudioTrack synchronously before start(), so any merged file already sits at the path
 * being played. When no usable .mp3 exists, ensureAudioTrack looks up an existing audio task, or
 * asks DownloadManager for the audio using the static downloadId taken from the intent.
 */
package com.sd.messageui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.dueeeke.videoplayer.util.L;
import com.sd.huolient.R;
import com.sd.huolient.globalstatic.BaseActivity;

import app.download.view.DownloadManager;
import app.video.core.util.PathConfig;
import app.video.core.util.ToastUtils;
import d.c.a.h_2;
import d.c.a.j_2;
import d.c.a.o;
import d.l.b_2;
import d.l.f_2;
import d.l.k_2;
import d.l.o.d_2;

import java.io.File;

public class PlayerActivity extends BaseActivity {

    private VideoView videoView;
    /**
     * Set from the "isLive" extra. When true, the activity switches to landscape, calls c() on the
     * controller, skips looping and applies setScreenScale(1).
     */
    private boolean isLive=false;

    /**
     * Static, so every PlayerActivity instance shares it and it keeps the last intent's value,
     * which is 0 when the extra is absent. ensureAudioTrack uses it to find the video's download
     * record.
     */
    private static int downloadId;//当前视频下载任务对应的id
    /**
     * Passed together with the videoId to look up an existing audio task.
     */
    private static String audioFormatId="140";//音频下载的类型

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        isLive = intent.getBooleanExtra("isLive", false);
        if(isLive) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.activity_player);

        d.p.a.j_2.A2(this).w2().e2(true).e1(Color.WHITE).H0();

        videoView = findViewById(R.id.player);

        //创建VideoController对象，并将它设置给VideoView
        StandardVideoController controller = new StandardVideoController(this);
        if (isLive) {
            controller.c();
        } else {
            // Only non-live playback loops.
            videoView.setLooping(true);
        }
        videoView.setVideoController(controller);
        videoView.setBackgroundColor(Color.WHITE);
        videoView.setAutoRotate(false);

        String videoId = intent.getStringExtra("videoId");

        String url = intent.getStringExtra("url");
        downloadId = intent.getIntExtra("downloadId", 0);
        videoView.setUrl(url);

        //本地url设置为允许移动网络播放
        if (!url.startsWith("http")) {
            // Any URL not starting with "http" is treated as local. The flag is set on the manager
            // returned by instance(), and nothing in this class clears it again.
            VideoViewManager.instance().setPlayOnMobileNetwork(true);
        }

        // Runs on the calling thread before the player factory is set and start() is called. A
        // merge that renames its output over the url path is therefore finished before playback
        // reads it. Here url serves as the video file path.
        ensureAudioTrack(videoId, url);

        //添加OnStateChangeListener监听器，监听视频状态
        videoView.addOnVideoViewStateChangeListener(stateListener);

        //添加ijk内核的工厂，以使用IjkPlayer播放器
        videoView.setPlayerFactory(IjkPlayerFactory.create(this));

        if (isLive) {
            videoView.setScreenScale(1);
        }

        //开始播放
        videoView.start();
    }

    @Override
    public void onDestroy() {
        // videoView.release() runs after the superclass call and frees the player that onCreate
        // started.
        super.onDestroy();
        //不要忘记销毁
        videoView.release();
    }

    private OnVideoViewStateChangeListener stateListener = new OnVideoViewStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
            // The dimensions are logged only when the play state equals 2. Index 0 is logged as
            // width and index 1 as height.
            if (playState == 2) {
                int[] videoSize = videoView.getVideoSize();
                L.d("视频宽：" + videoSize[0]);
                L.d("视频高：" + videoSize[1]);
            }
        }
    };

    /**
     * 保存地址
     */
    private String getSaveDir(){
        // Every audio path in this class is built from this directory plus "/".
        return PathConfig.downloadPath;
    }

    /**
     * Parses the c() value of a probe result as a float. A null probe or any parse failure gives
     * 0, and callers treat 0 or less as an incomplete or failed file.
     */
    private float parseDuration(o mediaInfo) {
        if (mediaInfo == null) {
            return 0;
        }
        try {
            return Float.parseFloat(mediaInfo.c());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Turns any exception from j_2.c into null. ensureAudioTrack stops when the first probe of the
     * video is null.
     */
    private o probeMediaInfo(String path) {
        try {
            return j_2.c(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an argument list with the video file and the audio file as two inputs, "copy" for
     * both the video and audio codecs, and outputPath as the target. The result is checked only
     * afterwards, by probing outputPath.
     */
    private void mergeStreams(String videoPath, String audioPath, String outputPath) {
        h_2.f(new String[]{
                "-i", videoPath,
                "-i", audioPath,
                "-c:v", "copy",
                "-c:a", "copy",
                outputPath
        });
    }

    /**
     * Strips "-", "|" and "#" the same way ensureAudioTrack does inline; for example "a-b|c#"
     * becomes "abc".
     */
    private String sanitizeFileName(String fileName) {
        return fileName
                .replace("-", "")
                .replace("|", "")
                .replace("#", "");
    }

    /**
     * 确保音频音轨存在
     */
    public void ensureAudioTrack(String videoId, String videoSavePathName){

        // Ids of 30 or more characters skip all audio handling.
        if (videoId.length()>=30) {
            return;
        }

        File videoFile=new File(videoSavePathName);

        //使用FFmpeg获取媒体信息
        o mediaInfo=probeMediaInfo(videoSavePathName);
        if(mediaInfo==null){
            return;
        }

        // With two or more entries in l(), the file is left alone.
        int audioTrackNum=mediaInfo.l().size();
        if(audioTrackNum>=2){
            return;
        }

        // Example: videoId "ab-c|d#1" gives the name "abcd1" and the path
        // getSaveDir()+"/abcd1.mp3".
        String videoAudioName=videoId.replace("-","").replace("|","").replace("#","");//获取音频名.mp3
        String audioSavePathName=getSaveDir()+"/"+videoAudioName+".mp3";//获取音频最终保存路径名

        File audioFile=new File(audioSavePathName);

        //音频文件不完整，直接删除
        if(audioFile.exists()){
            // An existing .mp3 whose probed duration is 0 or less (failed probe or non-numeric
            // c()) is deleted. It is then neither merged nor counted as present further down.
            if(parseDuration(probeMediaInfo(audioSavePathName)) <=0){
                audioFile.delete();
            }
        }

        //存在音频文件执行合并操作
        if(audioFile.exists()&&videoFile.exists()){

            //合并后存放的临时文件
            String temp_videoSavePathName=videoSavePathName+".marge.mp4";
            // The merge writes beside the video; for example "/d/v.mp4" gives
            // "/d/v.mp4.marge.mp4". Only a probe with a positive duration lets this file replace
            // the video.
            File temp_videoFile=new File(temp_videoSavePathName);

            //执行合成
            mergeStreams(videoSavePathName,audioSavePathName,temp_videoSavePathName);

            //合成后的音频
            o mediaInfo_marge=probeMediaInfo(temp_videoSavePathName);
            // On failure the temp file is deleted but the .mp3 is kept, so the later
            // audioFile.exists() check returns before any download starts.
            if(parseDuration(mediaInfo_marge) <=0){
                temp_videoFile.delete();
                ToastUtils.show("音频合成失败！");
            }else{//合成成功了，移动文件，删除原始视频和音频
                // renameTo moves the merged file onto the original video path, which is the URL
                // already given to the player. The .mp3 is then deleted, so the checks below find
                // no audio file.
                temp_videoFile.renameTo(videoFile);
                audioFile.delete();
            }
        }

        //重新进行一次判断，执行下载逻辑
        mediaInfo=probeMediaInfo(videoSavePathName);
        // The video is probed again because a merge may have replaced it.
        if(mediaInfo==null){
            return;
        }

        //有两条音轨，直接返回
        if(mediaInfo.l().size()>=2){
            return;
        }

        //重新查看存在音频文件，退出下载操作
        if(audioFile.exists()){
            return;
        }

        String audioSaveTempPathName=audioSavePathName+".temp";//音频保存的临时文件名
        File audioFileTemp=new File(audioSaveTempPathName);

        // The toast appears before the lookups, so it shows even when no download ends up
        // starting.
        ToastUtils.show("音频下载中，稍后播放就有声音了！");

        try{

            //根据videoId查询下载音频任务
            d_2 downloadInfo = d.l.t.a_2.e(videoId,audioFormatId);
            // A task already exists for this videoId and audioFormatId: its id goes to d.l.h_2.m
            // and no new download starts.
            if(downloadInfo!=null){
                int audioDownloadId=downloadInfo.i();
                Log.e("mamz","downloadId:"+audioDownloadId+" 声音下载中");
                d.l.h_2.m(audioDownloadId);
                return;
            }

            //根据下载id查询视频下载任务
            downloadInfo=d.l.t.a_2.d(downloadId);

            // The record is looked up by the static downloadId. With no record, the method returns
            // without downloading.
            if(downloadInfo==null){//视频任务都不存在了，还下啥
                return;
            }

            // The video record's m(), n() and h() values go to DownloadManager.startAudioDownload
            // in that order; m() is also the value this log prints.
            Log.e("mamz","重新下载音频:"+downloadInfo.m());

             //任务都被删除了，重新下载音频
             DownloadManager.getInstance().startAudioDownload(
                downloadInfo.m(),
                downloadInfo.n(),
                downloadInfo.h()
             );
        }catch(Exception e){
            // Any exception from the lookups or from starting the download is printed and dropped,
            // so onCreate still goes on to start playback.
            e.printStackTrace();
        }
    }


    /**
     * Starts a transfer of url into getSaveDir() plus "/" under videoAudioName. The progress
     * callback only logs currentBytes and totalBytes.
     */
    public void downloadAudio(String url,String videoAudioName){

        //调用下载框架执行下载任务
        d.l.h_2.e(url,getSaveDir()+"/",videoAudioName)
            .k()
             .X(new f_2() {
            @Override
            public void c(int downloadId, k_2 progress) {
                Log.e("mamz", "音频下载进度, currentBytes:" + progress.currentBytes + " totalBytes:" + progress.totalBytes);
            }
        }).k0(new d.l.d_2() {
            @Override
            public void a(int downloadId, b_2 e) {
            }

            @Override
            public void b(int downloadId) {
            }

            @Override
            public void g(int downloadId) {
            }
        });
    }

}
