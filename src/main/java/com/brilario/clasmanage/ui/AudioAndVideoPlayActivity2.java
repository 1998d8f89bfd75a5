package com.brilario.clasmanage.ui;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.download.ControlCallBack;
import com.brilario.clasmanage.download.DownloadCenter;
import com.brilario.clasmanage.download.DownloadCenterListener;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.pop.AudioPopupWindow;

import java.io.File;

@TopNavigationBar(color = 0, setBarBiack = 0)
@SlideLip(slidelip = false)
public class AudioAndVideoPlayActivity2 extends BaseActivity2 {


    ImageView includeBack;
    TextView include_right;
    StandardGSYVideoPlayer videoplay;
    PopupWindow downloadPopupwindow;
    PopupWindow audioPop;
    GSYVideoOptionBuilder gsyVideoOption;
    OrientationUtils orientationUtils;
    private boolean isPlay;
    private boolean isPause;
    AudioPopupWindow customPopupWindow;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.include_right) {
            optionPop();
        }
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
        boolean isShowMore = getIntent().getBooleanExtra("isShowMore", true);
        if (!isShowMore) {
            include_right.setVisibility(View.GONE);
        }
        initVideo();
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        include_right = findViewById(R.id.include_right);
        videoplay = findViewById(R.id.videoplay);
        include_right.setOnClickListener(this);

    }


    private void initVideo() {
        gsyVideoOption = new GSYVideoOptionBuilder();
        videoplay.getBackButton().setVisibility(View.GONE);
        orientationUtils = new OrientationUtils(this, videoplay);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        String Url = getIntent().getStringExtra("Url");
        setplay(gsyVideoOption, Url);
        DownloadCenter.getInstance().addListener(mDownloadCenterListener);
    }

    @Override
    protected void setEvent() {

        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_audio_video;
    }


    private void optionPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_download, null);
        downloadPopupwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        downloadPopupwindow.setOutsideTouchable(true);
        downloadPopupwindow.setTouchable(true);
        downloadPopupwindow.setFocusable(true);
        downloadPopupwindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        downloadPopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        view.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag = 0;
                download(getIntent().getStringExtra("Url"), getIntent().getStringExtra("title"));
                downloadPopupwindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPopupwindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_zhuanfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioPop();
                downloadPopupwindow.dismiss();
            }
        });
    }

    private void audioPop() {
        customPopupWindow = new AudioPopupWindow(this);
        customPopupWindow.start(getIntent().getStringExtra("Url"), getIntent().getStringExtra("title"));
    }


    private void download(String url, String title) {
        // Without a title the file keeps the name the URL ends with.
        if (TextUtils.isEmpty(title)) {
            title = Uri.parse(url).getLastPathSegment();
        }
        downloadUrl(url, new File(Environment.getExternalStorageDirectory(), title), 2000);

    }

    private void downloadUrl(String url, File target, int time) {
        DownloadCenter.getInstance().download(url, target, time);
    }


    int tag = 0;

    //下载监听
    private DownloadCenterListener mDownloadCenterListener = new DownloadCenterListener() {

        @Override
        public void onStart(ControlCallBack callBack) {
            super.onStart(callBack);
            DebugLog.e("dddf开始下载");
            if (tag == 0) {
                tag++;
                M.toast(activity, "开始下载");
            }
        }

        @Override
        public void onPaused(String id) {
            super.onPaused(id);

        }

        @Override
        public void onSuccess(String id) {
            super.onSuccess(id);
            M.toast(activity, "下载成功");

        }

        @Override
        public void onError(String id, Throwable error) {
            super.onError(id, error);
            Toast.makeText(AudioAndVideoPlayActivity2.this, "下载失败", Toast.LENGTH_SHORT).show();


        }

        @Override
        public void onProgress(String id, long bytesRead, long contentLength, boolean done) {
            super.onProgress(id, bytesRead, contentLength, done);

        }

        @Override
        public void onDeleted(String id) {
            super.onDeleted(id);

        }

    };

    private void setplay(GSYVideoOptionBuilder gsyVideoOption, String playUrl) {
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(playUrl)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
            }
        }).build(videoplay);
        videoplay.startPlayLogic();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            videoplay.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onPause() {
        videoplay.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        videoplay.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        DownloadCenter.getInstance().removeListener(mDownloadCenterListener);
        super.onDestroy();
        if (isPlay) {
            if (videoplay != null) {
                videoplay.getCurrentPlayer().release();
            }
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        if (customPopupWindow != null) {
            customPopupWindow.destroy();
        }
    }
}
