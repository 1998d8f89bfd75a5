/*
 * Loads one notice by the id passed in the intent and lays it out: title, body, sender, class,
 * time, an audio list, a three-column grid of videos and images, and a list of who has read it.
 * initData sends the detail request and, when it succeeds, builds every adapter and click handler
 * from the response and keeps the response for the option menu. Audio plays through one shared
 * MediaPlayer; a single-thread executor polls it each second and a weak-referenced Handler writes
 * the remaining time into the row that was clicked. The option popup can forward or reuse the
 * notice by handing it as JSON to the publish screen, or withdraw it through a delete request
 * after a confirmation dialog. onDestroy releases the player, stops the polling and disposes the
 * pending request.
 */
package com.brilario.clasmanage.ui.jxt.activity.TZ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.ActiveSignEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.TzxqEntity;
import com.brilario.clasmanage.entity.VideoEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Tz.Tz_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Tz.TzimgAdapter;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.brilario.clasmanage.widget.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen showing a single notice; the view fields are bound in initView and filled once the detail
 * request returns.
 */
public class TzxqActivity extends BaseActivity2 {
    /**
     * Id of the notice, read from the TzId extra; both the detail request and the delete request
     * send it.
     */
    String TzId;
    /**
     * Runs the polling loop from updateDescTv; created on first use and shut down in onDestroy.
     */
    ExecutorService executorService;
    ImageView includeBack;
    TextView includeName;
    ImageView include_right;
    RelativeLayout titie;//标题栏
    ImageView jlxqImg; //用户头像
    TextView jlLsName;//用户名字
    TextView jlBj;//那个班级的
    TextView jlTime;//通知发布的时间
    LinearLayout teacherLin;//发布通知的人信息
    TextView tzTitleTv;//通知的标题
    TextView tzXqlist;//通知的内容
    RecyclerView voiceRecycler;//通知的语音展示
    RecyclerView imgRecycle;//通知的视频图片展示
    RecyclerView ckRecycle;//查阅的展示列表
    TextView tvChakan;// “已经查看的” 人数
    LinearLayout llCk;//有查阅的布局
    private boolean isPlay;
    private PromptDialog mPromptDialog;
    PopupWindow tydpPopupwindow;
    /**
     * Shared by every audio row, so loading one clip replaces whatever was loaded before.
     */
    MediaPlayer mediaPlayer;
    Audio_Adapter audio_adapter;
    Tz_Yck_Adapter tz_yck_adapter;
    TzimgAdapter tzimgAdapter;
    /**
     * Zero-based index of the item shown in the imgPop preview popup; swipes move it up or down by
     * one.
     */
    int pageSze;
    /**
     * Time label of the audio row last clicked; the Handler writes the countdown into it, so it
     * must be set before any message 100 is handled.
     */
    TextView text_time;
    MyHandler myHandler = new MyHandler(this);
    /**
     * Last detail response; optionPop returns early while it or its data is null, and forward and
     * reuse serialize it.
     */
    TzxqEntity myTzxqEntity;
    /**
     * Handle on the detail request, disposed in onDestroy so the callback does not run against a
     * closed screen.
     */
    Disposable tzxqDisposable;
    GSYVideoOptionBuilder gsyVideoOption;
    StandardGSYVideoPlayer player;
    NestedScrollView scrollView;
    /**
     * X positions of the last touch down and touch up in the preview popup; their difference
     * decides the swipe direction.
     */
    float x1 = 0.0f;
    float x2 = 0.0f;


    @Override
    protected int getContentView() {
        return R.layout.activity_tzxq;
    }

    /**
     * Sets visibility, creates the player, then fetches the notice; the view fields must already
     * be bound by initView, since they are used right away.
     */
    @Override
    protected void initData() {
        // Identity 0 shows the read list and menu button at first; the isMy check below runs
        // afterwards and decides the final state.
        if (Config.IDENTITY == 0) {
            llCk.setVisibility(View.VISIBLE);
            include_right.setVisibility(View.VISIBLE);
        } else {
            llCk.setVisibility(View.GONE);
            include_right.setVisibility(View.GONE);
        }
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created once here and reused for every clip; it is reset before each new data source.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setVolume(0.5f, 0.5f);
        // The intent must carry extras holding TzId; a missing isMy reads as 0 and hides the read
        // list and the menu button.
        Bundle extras = getIntent().getExtras();
        TzId = extras.getString("TzId");
        if (extras.getInt("isMy") == 0) {
            llCk.setVisibility(View.GONE);
            include_right.setVisibility(View.GONE);
        } else {
            llCk.setVisibility(View.VISIBLE);
            include_right.setVisibility(View.VISIBLE);
        }

        // The wait dialog is dismissed in both onNext and onError, so it closes whichever way the
        // request ends.
        WaitDialog.show(TzxqActivity.this, "请稍候...");
        Api().tzxq(Config.Token, TzId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TzxqEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        tzxqDisposable = d;
                    }

                    @Override
                    public void onNext(TzxqEntity tzxqEntity) {
                        WaitDialog.dismiss();
                        myTzxqEntity = tzxqEntity;
                        // Only code 1 fills the screen; any other code stores the response and
                        // closes the wait dialog but leaves the views empty.
                        if (tzxqEntity.getCode() == 1) {
                            // Stops filling when the title view is not bound.
                            if (tzTitleTv == null) return;
                            //没有转发和复用按钮  不能删除
                            if (tzxqEntity.getData().getWay() == 2 || tzxqEntity.getData().getWay() == 3) {
                                include_right.setVisibility(View.GONE);
                            }
                            //标题
                            tzTitleTv.setText(tzxqEntity.getData().getTitle());
                            //内容
                            tzXqlist.setText(tzxqEntity.getData().getContent());
                            //用户名字
                            jlLsName.setText(tzxqEntity.getData().getTeacher_name());
                            //那个班级的
                            jlBj.setText(tzxqEntity.getData().getClass_name());
                            //通知发布的时间
                            jlTime.setText(tzxqEntity.getData().getDate());
                            //用户名字头像
                            RequestOptions options = RequestOptions.circleCropTransform();
                            Glide.with(TzxqActivity.this).load(tzxqEntity.getData().getTeacher_photo()).apply(options).into(jlxqImg);
                            judgeString(tzxqEntity.getData().getContent());
                            String content = tzxqEntity.getData().getContent();
                            tzXqlist.setText(tzxqEntity.getData().getContent());
                            //展示音频列表
                            List<String> audioUrl = tzxqEntity.getData().getAudio();
                            // Wraps each audio url with checked set to false, keeping the server
                            // order.
                            List<VideoEntity> Audio = new ArrayList<>();
                            for (int i = 0; i < audioUrl.size(); i++) {
                                Audio.add(new VideoEntity(audioUrl.get(i), false));
                            }
                            audio_adapter = new Audio_Adapter(R.layout.item_yinpin_layout, Audio);//通知的语音列表
                            voiceRecycler.setLayoutManager(new LinearLayoutManager(TzxqActivity.this));
                            voiceRecycler.setAdapter(audio_adapter);
                            //展示照片视频列表
                            List<String> imgList = tzxqEntity.getData().getImages();//图片
                            List<String> videoList = tzxqEntity.getData().getVideo();//视频
                            final List<JxtImageEntity> imageEntityList = new ArrayList<>();
                            if (imageEntityList.size() != 0) {
                                imageEntityList.clear();
                            } else {
                                // Images are appended in order, then each video is inserted at
                                // index 0, so videos come first and in reverse order. For images
                                // [a, b] and videos [v1, v2] the grid holds [v2, v1, a, b]; type 1
                                // marks an image, type 2 a video.
                                for (int i = 0; i < imgList.size(); i++) {
                                    imageEntityList.add(new JxtImageEntity(imgList.get(i), 1));
                                }
                                for (int i = 0; i < videoList.size(); i++) {
                                    imageEntityList.add(0, new JxtImageEntity(videoList.get(i), 2));
                                }
                            }
                            tzimgAdapter = new TzimgAdapter(R.layout.item_select_picture, imageEntityList);//视频  图片  列表
                            imgRecycle.setLayoutManager(new GridLayoutManager(TzxqActivity.this, 3));
                            imgRecycle.setAdapter(tzimgAdapter);
                            tzimgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Type 1 opens the single-image preview; any other type passes
                                    // the path as Url to the audio and video player screen, with
                                    // an empty title and isShowMore false.
                                    if (imageEntityList.get(position).getType() == 1) {
                                        preview(imageEntityList.get(position).getPath());
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(TzxqActivity.this, AudioAndVideoPlayActivity2.class);
                                        intent.putExtra("title", "");
                                        intent.putExtra("isShowMore", false);
                                        intent.putExtra("Url", imageEntityList.get(position).getPath());
                                        startActivity(intent);
                                    }
                                }
                            });


                            audio_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Keeps the clicked row's time label so the Handler and the
                                    // completion listener update that row.
                                    text_time = view.findViewById(R.id.text_time);
                                    List<VideoEntity> videoEntities = audio_adapter.getData();
                                    // Clears every checked flag first, so at most one row is
                                    // marked after the click.
                                    for (int i = 0; i < videoEntities.size(); i++) {
                                        videoEntities.get(i).setChecked(false);
                                    }
                                    try {
                                        // If a clip is playing, the player is reset and the new
                                        // clip is prepared and marked checked but not started, so
                                        // this click stops playback. If nothing plays, the new
                                        // clip is prepared and started without being marked.
                                        // prepare blocks until the source is ready.
                                        if (mediaPlayer.isPlaying()) {
                                            mediaPlayer.reset();// 重置MediaPlayer
                                            videoEntities.get(position).setChecked(true);
                                            mediaPlayer.setDataSource(videoEntities.get(position).getVideoPath());// 设置数据源
                                            mediaPlayer.prepare();
                                            // Starts the countdown loop; when the player is not
                                            // playing the loop ends at once without sending a
                                            // message.
                                            updateDescTv();
                                        } else {
                                            mediaPlayer.reset();// 重置MediaPlayer
                                            mediaPlayer.setDataSource(videoEntities.get(position).getVideoPath());// 设置数据源
                                            mediaPlayer.prepare();
                                            mediaPlayer.start();
                                            updateDescTv();
                                        }
                                        //监听播放完成状态 重置播放时间
                                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                int duration = mp.getDuration();
                                                // Formatting in UTC keeps the milliseconds from
                                                // being shifted by the device time zone: 83000 ms
                                                // becomes 01:23. Minutes wrap past an hour, so
                                                // 3661000 ms shows 01:01.
                                                SimpleDateFormat sd = new SimpleDateFormat("mm:ss");
                                                sd.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                String time = sd.format(new Date(duration));
                                                text_time.setText(time);
                                            }
                                        });

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    //刷新列表
                                    adapter.notifyDataSetChanged();


                                }
                            });


                            //展示查阅列表
                            tz_yck_adapter = new Tz_Yck_Adapter(R.layout.item_jxt_tzxq, tzxqEntity.getData().getList().getRe_view());//已查看列表
                            ckRecycle.setLayoutManager(new GridLayoutManager(TzxqActivity.this, 1));
                            ckRecycle.setAdapter(tz_yck_adapter);
                            tvChakan.setText("已查看（" + tzxqEntity.getData().getRe_view_num() + "）");
                            int view_num = getIntent().getIntExtra("view_num", 0);
                            tzxqEntity.getData().getRe_view_num();
                            // For identity 1 the caller's position extra, default 0, is returned
                            // as the result with RESULT_OK.
                            if (Config.IDENTITY == 1) {
                                Intent intent = new Intent();
                                intent.putExtra("position",getIntent().getIntExtra("position", 0));
                                setResult(RESULT_OK, intent);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Binds every view field; this must happen before initData, which uses llCk and include_right
     * right away.
     */
    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        include_right = findViewById(R.id.tv_jlxq_sc);
        titie = findViewById(R.id.titie);
        jlxqImg = findViewById(R.id.jlxq_img);
        jlLsName = findViewById(R.id.jl_ls_name);
        jlBj = findViewById(R.id.jl_bj);
        jlTime = findViewById(R.id.jl_time);
        teacherLin = findViewById(R.id.teacher_lin);
        tzTitleTv = findViewById(R.id.tz_title_tv);
        tzXqlist = findViewById(R.id.tz_xqlist);
        voiceRecycler = findViewById(R.id.voice_recycler);
        imgRecycle = findViewById(R.id.img_recycle);
        ckRecycle = findViewById(R.id.ck_recycle);
        tvChakan = findViewById(R.id.tv_chakan);
        llCk = findViewById(R.id.ll_ck);
        scrollView = findViewById(R.id.scrollView);
    }

    /**
     * Turns message 100 from the polling thread into a label update on the main thread, where it
     * is created; holding the activity weakly keeps pending messages from keeping the screen
     * alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TzxqActivity tmActivity = (TzxqActivity) mActivity.get();

            switch (msg.what) {
                case 100://这里是实时刷新
                    if (tmActivity.mediaPlayer != null) {//mediaPlayer播放器
                        // Remaining time in milliseconds: a 60000 ms clip at position 15000 gives
                        // 45000, shown as 00:45.
                        long remaining = tmActivity.mediaPlayer.getDuration() - tmActivity.mediaPlayer.getCurrentPosition();//得到剩余播放时间
                        SimpleDateFormat sd = new SimpleDateFormat("mm:ss");
                        sd.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String time = sd.format(new Date(remaining));
                        tmActivity.text_time.setText(time);//显示剩余播放时间
                    }
                    break;
                default:

                    break;
            }
        }

    }

    /**
     * 通知的大图预览
     *
     * @param imgPath
     */
    private void preview(String imgPath) {
        // The pager receives a one-item list holding only the tapped image, opened at index 0 and
        // marked as not local.
        ArrayList<String> photos = new ArrayList<>();
        photos.add(imgPath);
        Intent intent = new Intent();
        intent.putExtra("image_urls", photos);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", Integer.valueOf(0));
        intent.putExtra("is_local", false);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    /**
     * Queues a loop that sends message 100 once a second while the player is playing, so the label
     * counts down without blocking the UI thread.
     */
    private void updateDescTv() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop ends when the player is nulled or stops; shutdownNow in onDestroy
                    // interrupts the sleep, and the caught exception also ends it.
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        //发送消息让handler处理
                        myHandler.sendEmptyMessage(100);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //线程池添加任务
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // A single-thread executor runs tasks one at a time, so a loop queued by a later click
        // only starts after the previous loop sees the player stop. An executor found shut down is
        // replaced so later clicks still poll.
        executorService.execute(thread);
    }

    /**
     * @param url 判断字段中是否有URL地址
     * @return
     */
    public static String[] judgeString(String url) {
        //认证URL的正则表达式
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))" + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式
        // The pattern is compiled on each call. The loop collects each non-overlapping URL-like
        // match in order of appearance, and the returned array is empty when the text has none.
        Pattern pat = Pattern.compile(regex);//比对
        Matcher mat = pat.matcher(url);
        // One result slot per match.
        List<String> urls = new ArrayList<>();
        while (mat.find()) {
            urls.add(mat.group());//必须调用了find（）之后，才能调用group（）返回找到的数据
        }
        return urls.toArray(new String[0]);
    }


    /**
     * Shows a full-screen popup for item pageSze1 of zpList and lets the user swipe through the
     * list; type 2 items play in the video player, others load as images. The counter shows the
     * 1-based position: index 0 of 5 reads 1/5, because the two ints are added before the string
     * is joined.
     */
    private void imgPop(List<JxtImageEntity> zpList, int pageSze1) {
        pageSze = pageSze1;
        View inflate = LayoutInflater.from(TzxqActivity.this).inflate(R.layout.pop_zpgl_image, null);
        ImageView imageView = inflate.findViewById(R.id.pop_image_back);
        ImageView img = inflate.findViewById(R.id.pop_zpgl_image_img);
        TextView tvValue = inflate.findViewById(R.id.pop_zpgl_image_value);
        // player must be assigned before setplay runs, since setplay builds onto this field.
        player = inflate.findViewById(R.id.videoplay);
        View player_gs = inflate.findViewById(R.id.player_gs);
        player.getBackButton().setVisibility(View.GONE);
        gsyVideoOption = new GSYVideoOptionBuilder();
        tvValue.setText(pageSze + 1 + "/" + zpList.size());
        if (zpList.get(pageSze1).getType() == 2) {
            img.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
            player_gs.setVisibility(View.VISIBLE);
            setplay(gsyVideoOption, zpList.get(pageSze1).getPath());
        } else {
            M.Glide(zpList.get(pageSze).getPath(), img, activity);
        }
        final PopupWindow window = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        window.showAsDropDown(inflate);
        // The back button releases a playing video before closing; the dismiss listener pauses one
        // if the popup closes another way.
        imageView.setOnClickListener(v -> {
            if (player.isInPlayingState())
                player.getCurrentPlayer().release();
            window.dismiss();
        });
        window.setOnDismissListener(() -> {
            if (!window.isShowing() && player != null)
                if (player.isInPlayingState()) {
                    player.getCurrentPlayer().onVideoPause();
                }
        });
        //获取屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A swipe counts only when it moves more than a third of this width; at 1080 px the
        // integer threshold is 360 px.
        int width = wm.getDefaultDisplay().getWidth();
        M.log("pageSze", pageSze + "");

        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://记录按下的位置
                        x1 = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        // A finger moving right goes to the previous item, moving left to the
                        // next; moves of a third of the width or less change nothing. At either
                        // end a toast is shown and the index stays.
                        if (x2 - x1 > width / 3) {
                            if ((pageSze - 1) >= 0) {
                                pageSze--;
                                // Video items hide the image and show the player and its overlay;
                                // the builder is recreated if missing before the new url is set.
                                if (zpList.get(pageSze).getType() == 2) {
                                    img.setVisibility(View.GONE);
                                    img.setVisibility(View.GONE);
                                    player.setVisibility(View.VISIBLE);
                                    player_gs.setVisibility(View.VISIBLE);
                                    if (gsyVideoOption == null)
                                        gsyVideoOption = new GSYVideoOptionBuilder();
                                    setplay(gsyVideoOption, zpList.get(pageSze).getPath());
                                    tvValue.setText(pageSze + 1 + "/" + zpList.size());
                                } else {
                                    // Image items hide the player and its overlay and load the
                                    // path with Glide.
                                    img.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                    player_gs.setVisibility(View.GONE);
                                    M.Glide(zpList.get(pageSze).getPath(), img, activity);
                                    tvValue.setText(pageSze + 1 + "/" + zpList.size());
                                }
                                M.log("video", zpList.get(pageSze));
                            } else {
                                M.toast(activity, "已是第一页");
                            }
                        } else if (x1 - x2 > width / 3) {
                            if ((pageSze + 1) < zpList.size()) {
                                pageSze++;
                                if (zpList.get(pageSze).getType() == 2) {
                                    img.setVisibility(View.GONE);
                                    img.setVisibility(View.GONE);
                                    player.setVisibility(View.VISIBLE);
                                    player_gs.setVisibility(View.VISIBLE);
                                    if (gsyVideoOption == null)
                                        gsyVideoOption = new GSYVideoOptionBuilder();
                                    setplay(gsyVideoOption, zpList.get(pageSze).getPath());
                                    tvValue.setText(pageSze + 1 + "/" + zpList.size());
                                } else {
                                    img.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                    player_gs.setVisibility(View.GONE);
                                    M.Glide(zpList.get(pageSze).getPath(), img, activity);
                                    tvValue.setText(pageSze + 1 + "/" + zpList.size());
                                }
                            } else {
                                M.toast(activity, "已是最后一页");
                            }
                        }
                        break;
                }
                // Returning true consumes every touch, so the popup keeps receiving the up event
                // that follows a down event.
                return true;
            }

        });
    }

    /**
     * Applies the player settings and the url to the builder and binds them to the player field;
     * isPlay becomes true once the video is prepared.
     */
    private void setplay(GSYVideoOptionBuilder builder, String url) {
        builder.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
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
        }).build(player);
    }

    @Override
    protected void setEvent() {
        // The menu button opens the option popup, which does nothing until the detail response has
        // been stored.
        include_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionPop();
            }
        });
    }

    /**
     * Opens a bottom sheet of actions for the loaded notice: cancel, withdraw, forward and reuse.
     */
    private void optionPop() {
        if (myTzxqEntity == null || myTzxqEntity.getData() == null) return;
        View inflate = LayoutInflater.from(TzxqActivity.this).inflate(R.layout.popup_tzxq, null);
        tydpPopupwindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        tydpPopupwindow.setOutsideTouchable(true);
        tydpPopupwindow.setTouchable(true);
        tydpPopupwindow.setFocusable(true);
        tydpPopupwindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        tydpPopupwindow.showAtLocation(inflate, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        // 获取通知的“label”，如果是喜报或者警示无法转发
        if (getIntent().getStringExtra("label").equals("喜报") || getIntent().getStringExtra("label").equals("警示")) {
            inflate.findViewById(R.id.tv_zhuanfa).setVisibility(View.GONE);
        }
        inflate.findViewById(R.id.tv_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tydpPopupwindow.dismiss();
            }
        });
        // Withdraw only asks for confirmation here; the delete request starts from the dialog's
        // positive button.
        inflate.findViewById(R.id.tv_chehui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog();
                tydpPopupwindow.dismiss();
            }
        });

        DebugLog.e("getIs_can_forward===" + myTzxqEntity.getData().getIs_can_forward());
        // Forward is also hidden when the response marks it as not forwardable, so either this
        // check or the label check alone hides it.
        if (myTzxqEntity.getData().getIs_can_forward() == 0) {//不显示转发
            inflate.findViewById(R.id.tv_zhuanfa).setVisibility(View.GONE);
        }
        // Forward and reuse both send the whole response as JSON to the publish screen and close
        // this one; only the type extra, zhuanfa or fuyong, differs. Reuse is always shown.
        inflate.findViewById(R.id.tv_zhuanfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TzxqActivity.this, FbtzA_ctivity.class);
                String jsonStr = new Gson().toJson(myTzxqEntity);
                intent.putExtra("type", "zhuanfa");
                intent.putExtra("data", jsonStr);
                startActivity(intent);
                tydpPopupwindow.dismiss();
                finish();

            }
        });
        inflate.findViewById(R.id.tv_fuyong).setVisibility(View.VISIBLE);
        inflate.findViewById(R.id.tv_fuyong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(TzxqActivity.this, FbtzA_ctivity.class);
                String jsonStr = new Gson().toJson(myTzxqEntity);
                intent.putExtra("data", jsonStr);
                intent.putExtra("type", "fuyong");
                startActivity(intent);
                finish();
                tydpPopupwindow.dismiss();
            }
        });
    }

    /**
     * The dialog is built on first use and reused afterwards; confirming dismisses it and starts
     * the delete request.
     */
    public void showNoticeDialog() {
        // 创建撤回确认对话框
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this, R.style.PromptDialog);
            mPromptDialog.setTitleText("确定要撤回吗？");
            mPromptDialog.setContentText("撤回之后对方接收的本条消息也将被删除");
            mPromptDialog.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    chehui();
                }
            });
            mPromptDialog.setNegativeListener("取消", new PromptDialog.OnNegativeListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
        mPromptDialog.show();
    }

    /**
     * Deletes the notice by TzId. On code 1 it sets the static refresh flags of the two list
     * fragments, shows the server message and closes the screen; other codes only close the wait
     * dialog and keep the screen open.
     */
    private void chehui() {
        // 调用删除通知的接口
        WaitDialog.show(TzxqActivity.this, "请稍候...");
        Api().getDeleteNotice(Config.Token, TzId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActiveSignEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActiveSignEntity entity) {
                        WaitDialog.dismiss();
                        if (entity.getCode() == 1) {
                            Tz_Rv_Fragment.DO_REFRESH = true;
                            All_Fragment.DO_REFRESH = true;
                            Toast.makeText(ctx, entity.getMsg() + "", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        // A failed request keeps the screen open and shows a failure toast.
                        Toast.makeText(ctx, "撤回失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Rows for the audio clips; each row's width and time label come from the clip length.
     */
    class Audio_Adapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {
        public Audio_Adapter(int layoutResId, @Nullable List<VideoEntity> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, VideoEntity item) {
            // A temporary player per bind reads the clip length; prepare blocks until the length
            // is known, and the player is released in finally whether or not reading succeeds.
            MediaPlayer media = new MediaPlayer();//显示时长
            TextView textView = helper.itemView.findViewById(R.id.text_time);//播放器时间
            ImageView delet_tv = helper.itemView.findViewById(R.id.delet_text);
            RelativeLayout father_layout = helper.itemView.findViewById(R.id.father_layout);//布局
            ViewGroup.LayoutParams params = father_layout.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            delet_tv.setVisibility(View.GONE);
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            try {
                media.setDataSource(item.getVideoPath());//文件路径
                media.prepare(); // 准备播放
                int duration = media.getDuration();
                // Integer division gives whole minutes, so only clips of 6 minutes or more get the
                // wide row: 359999 ms gives 5 and stays 154 dp, 360000 ms gives 6 and becomes 211
                // dp.
                if (duration / 1000 / 60 > 5) {
                    // Converts dp to pixels, rounding half up: at density 1.5, 211 dp gives 316.5,
                    // plus 0.5 is 317.
                    params.width = (int) (211 * density + 0.5f);//转换宽度
                    textView.setEnabled(true);
                    father_layout.setLayoutParams(params);
                } else {
                    params.width = (int) (154 * density + 0.5f);//转换宽度
                    textView.setEnabled(false);
                    father_layout.setLayoutParams(params);
                }
                // A length of 0 or less leaves the label as it was bound; otherwise it shows mm:ss
                // in UTC.
                if (duration > 0) {
                    SimpleDateFormat sd = new SimpleDateFormat("mm:ss");
                    sd.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String time = sd.format(new Date(duration));
                    textView.setText(time);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                media.release();
            }
        }
    }

    /**
     * Rows of the read list: parent name, read time and photo for each reader.
     */
    class Tz_Yck_Adapter extends BaseQuickAdapter<TzxqEntity.DataBean.ListBean.ReViewBean, BaseViewHolder> {
        public Tz_Yck_Adapter(int layoutResId, @Nullable List<TzxqEntity.DataBean.ListBean.ReViewBean> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, TzxqEntity.DataBean.ListBean.ReViewBean item) {
            CircleImageView header_img = helper.itemView.findViewById(R.id.header_img);//头像
            TextView father_name = helper.itemView.findViewById(R.id.father_name);//名字
            TextView dianpin_tv = helper.itemView.findViewById(R.id.dianpin_tv);//点评  时间
            father_name.setText(item.getParent_name());
            dianpin_tv.setText(item.getRead_time());
            //圆形头像
            Glide.with(mContext).load(item.getPhoto()).into(header_img);
        }
    }


    /**
     * 释放播放器
     */
    @Override
    protected void onDestroy() {
        // Nulling the player after release makes the polling loop and the Handler skip it.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (executorService != null) {
            // shutdownNow interrupts a sleeping poll loop so it ends with the screen.
            executorService.shutdownNow();
        }
        // Disposing stops the detail callback from filling views after the screen is gone.
        if (tzxqDisposable != null) {
            tzxqDisposable.dispose();
        }

    }
}
