/*
 * Shows one homework task from the student's side, fetched by id: the teacher's post, the task's
 * kind, subject and deadline, the student's own submission and the teacher's evaluation, with each
 * section shown or hidden by the online flag, the evaluation time and the submission status.
 * initData reads the intent extras, creates the shared MediaPlayer and calls getData, whose onNext
 * fills every view and builds the audio and media lists. Every audio row plays through that one
 * MediaPlayer, and updateDescTv queues a once-a-second poll that posts message 100 to MyHandler,
 * which writes the remaining time into the label of the row tapped last. Image cells open a pager
 * preview and video cells open a player screen. The submit button opens ZytjActivity with request
 * code 9527, and any return with that code reloads the data; onDestroy releases the player, drops
 * pending messages and stops the poll executor.
 */
package com.brilario.clasmanage.ui.jxt.activity.Zy;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.utils.StringUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.StudentTaskInfoEntity;
import com.brilario.clasmanage.entity.TzxqEntity;
import com.brilario.clasmanage.entity.VideoEntity;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.jxt.adapter.OutSideHomeWork_Adapter2;
import com.brilario.clasmanage.ui.jxt.fragment.Tz.TzimgAdapter;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.brilario.clasmanage.view.pickerwheelview.utils.MyDataFormatUtil;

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
 * Views are bound once in initView and later updated only by getData's onNext and the click
 * handlers in setEvent, so a field read before a successful load still shows the layout's
 * defaults.
 */
public class ZyxqPerActivity extends BaseActivity2 {
    ImageView includeBack;
    TextView zy_time;
    String ZyId;
    int pageSze;
    TextView tzTitleTv,tv_type,tv_xx_type,tv_stop_time,tv_kemu,tv_date;
    TextView tv_content;
    RecyclerView imgRecycle;
    RecyclerView voiceRecycler;
    RecyclerView ZyvoiceRecycler;
    RecyclerView zyimgRecycle;
    RecyclerView rv_xiaowai;
    ImageView jlxqImg;
    TextView jlLsName;
    TextView jlBj;
    TextView jlTime;
    TextView zyTitleTv;
    TextView zyXqlist;
    TextView pjZyTitle;
    ImageView pjIcon;
    TextView pjText;
    TextView pjContentTv;
    TextView  pjTimeTv;
    RecyclerView pjLvRv;
    TextView showText;
    ImageView showImg;
    LinearLayout showBut;
    /**
     * Builder and player are used only by setplay, which applies a fixed configuration and builds
     * into player.
     */
    GSYVideoOptionBuilder gsyVideoOption;
    StandardGSYVideoPlayer player;
    /**
     * Turns true when setplay's callback reports the video prepared; nothing in this class sets it
     * back to false.
     */
    private boolean isPlay;
    LinearLayout pjLayout;
    LinearLayout zyLayout;
    /**
     * Parent of the task text; hidden for type "8" in initData before any data arrives.
     */
    LinearLayout ll_content;
    //完成作业呈现
    LinearLayout fubu_layout;
    //课前新作业呈现
    LinearLayout titie;
    LinearLayout ll_xxzc_content;
    Button fabutzBut;
    /**
     * Adapter for the teacher's own audio clips in voiceRecycler; replaced by a new instance with
     * a new list on every load.
     */
    Audio_Adapter audio_adapter;
    /**
     * Adapter for the evaluation's audio clips in pjLvRv; built in each branch that fills the
     * evaluation section.
     */
    Audio_Adapter audio_adapterpj;
    /**
     * Adapter for the clips the student submitted, shown in ZyvoiceRecycler; built only in the
     * online branches.
     */
    Audio_Adapter audio_adapterzy;
    /**
     * Single-thread executor that runs the countdown poll; created lazily by updateDescTv,
     * recreated when found shut down, and shut down in onDestroy.
     */
    ExecutorService executorService;
    /**
     * One player shared by all three audio lists, so starting any clip stops whatever was playing;
     * created in initData and set to null only in onDestroy.
     */
    MediaPlayer mediaPlayer;
    /**
     * Label of the audio row tapped most recently; MyHandler and the completion listeners write
     * into it, so the countdown follows whichever row was tapped last.
     */
    TextView text_time;
    /**
     * Grid adapters for the teacher's media and the submitted media; their click handlers route
     * each cell through imgPop.
     */
    TzimgAdapter tzimgAdapter;
    TzimgAdapter zyimgAdapter;
    /**
     * Latest response from getData, stored before its code is checked; the button handlers in
     * setEvent read it, so they work only after a load has delivered a response.
     */
    StudentTaskInfoEntity myTzxqEntity;
    NestedScrollView scrollView;

    /**
     * Backing list for the out-of-school adapter; cleared and refilled in place on each load so
     * the same adapter instance sees the new items.
     */
    private List<StudentTaskInfoEntity.DataBean.OutSideBean> mOutSideList = new ArrayList<>();
    private OutSideHomeWork_Adapter2 mOutSideHomeWork_Adapter2;
    /**
     * Copy of the "type" extra; the value "9" hides the subject line and turns a submitted task's
     * button into a grey, unclickable label.
     */
    private String mHomeWorkType = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_zyxq_per;
    }

    @Override
    protected void initView() {
        // Each lookup must match an id in activity_zyxq_per; findViewById returns null for an id
        // that is absent, and onNext would then fail when it writes to that field.
        includeBack = findViewById(R.id.include_back);
        //完成作业呈现
        fubu_layout = findViewById(R.id.fubu_layout);
        zy_time = findViewById(R.id.zy_time);
        titie = findViewById(R.id.titie);
        ll_content = findViewById(R.id.ll_content);
        tv_date = findViewById(R.id.tv_date);
        jlxqImg = findViewById(R.id.jlxq_img);
        jlLsName = findViewById(R.id.jl_ls_name);
        jlBj = findViewById(R.id.jl_bj);
        jlTime = findViewById(R.id.jl_time);
        tzTitleTv = findViewById(R.id.tz_title_tv);
        tv_content = findViewById(R.id.tv_content);
        voiceRecycler = findViewById(R.id.voice_recycler);
        imgRecycle = findViewById(R.id.img_recycle);
        ll_xxzc_content = findViewById(R.id.ll_xxzc_content);
        pjZyTitle = findViewById(R.id.pj_zyTitle);
        pjIcon = findViewById(R.id.pj_icon);
        pjText = findViewById(R.id.pj_text);
        pjContentTv = findViewById(R.id.pj_content_tv);
        pjLvRv = findViewById(R.id.pj_lv_rv);
        pjTimeTv = findViewById(R.id.pj_time_tv);
        pjLayout = findViewById(R.id.pj_layout);
        zyTitleTv = findViewById(R.id.zy_title_tv);
        zyXqlist = findViewById(R.id.zy_xqlist);
        ZyvoiceRecycler = findViewById(R.id.Zyvoice_recycler);
        zyimgRecycle = findViewById(R.id.zyimg_recycle);
        zyLayout = findViewById(R.id.zy_layout);
        fabutzBut = findViewById(R.id.fabutz_but);
        showText = findViewById(R.id.show_text);
        showImg = findViewById(R.id.show_Img);
        showBut = findViewById(R.id.show_but);
        scrollView = findViewById(R.id.scrollView);
        tv_type = findViewById(R.id.tv_type);
        tv_xx_type = findViewById(R.id.tv_xx_type);
        tv_stop_time = findViewById(R.id.tv_stop_time);
        rv_xiaowai = findViewById(R.id.rv_xiaowai);
        tv_kemu = findViewById(R.id.tv_kemu);
    }

    /**
     * Created on the main thread as a field initialiser, so it handles the poll thread's messages
     * on the main looper, where touching views is allowed.
     */
    MyHandler myHandler = new MyHandler(this);
    float x1 = 0.0f;
    float x2 = 0.0f;

    //每秒刷新语音剩余时长
    private static class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;
        MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZyxqPerActivity zyxqPerActivity = (ZyxqPerActivity) mActivity.get();
            // Only code 100 is handled; any other message is ignored after the superclass call.
            if (msg.what == 100) {
                // The shared player is set to null in onDestroy, so this check skips the update
                // once the activity has torn it down.
                if (zyxqPerActivity.mediaPlayer != null) {
                    long totalDuration = zyxqPerActivity.mediaPlayer.getDuration();
                    long currentPosition = zyxqPerActivity.mediaPlayer.getCurrentPosition();
                    // Remaining time in milliseconds: for a 90,000 ms clip at position 15,000 ms
                    // this is 75,000, shown below as 01:15.
                    long durationTime = totalDuration - currentPosition;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                    // The remaining milliseconds are formatted as an instant after the epoch; in
                    // UTC that instant's minutes and seconds equal the duration, while a local
                    // zone with a half-hour offset would shift the minutes.
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String time = simpleDateFormat.format(new Date(durationTime));
                    zyxqPerActivity.text_time.setText(time);
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Both this read and the checks below expect the caller to pass a "type" extra; "8" and
        // "9" are the values this class tests for.
        mHomeWorkType = getIntent().getStringExtra("type");
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Player is created before getData so that every audio row wired up in onNext has a live
        // player to use.
        mediaPlayer = new MediaPlayer();
        // Looping stays off so playback ends and the completion listeners set in onNext fire to
        // restore the full duration in the label.
        mediaPlayer.setLooping(false);
        mediaPlayer.setVolume(0.5f, 0.5f);
        // Task id used by getData and handed on to ZytjActivity from setEvent.
        ZyId = getIntent().getExtras().getString("ZyId");
        // Type "8" hides the task text block; onNext then shows the date line and ll_xxzc_content
        // instead.
        if (getIntent().getStringExtra("type").equals("8")) {
            ll_content.setVisibility(View.GONE);
        }
        // Adapter wraps mOutSideList itself, which is why onNext refills that list rather than
        // replacing it.
        mOutSideHomeWork_Adapter2 = new OutSideHomeWork_Adapter2(R.layout.item_outside_homework, mOutSideList);
        rv_xiaowai.setLayoutManager(new LinearLayoutManager(this));
        rv_xiaowai.setAdapter(mOutSideHomeWork_Adapter2);
        // First load; onActivityResult calls this again after the submit screen returns.
        getData();
    }

    /**
     * Loads the task by ZyId with Config.Token, running the request on the IO scheduler and
     * delivering the result on the main thread, where onNext rebuilds every section.
     */
    private void getData() {
        // The wait dialog is dismissed in onNext, onError and onComplete, so it closes whichever
        // way the request ends.
        WaitDialog.show(this,"请稍候...");
        Api().getStudentTaskInfo(Config.Token
                , ZyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentTaskInfoEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StudentTaskInfoEntity myTzxqEntity) {
                        WaitDialog.dismiss();
                        // Stored before the code check, so setEvent sees a response even when the
                        // server reported failure.
                        ZyxqPerActivity.this.myTzxqEntity = myTzxqEntity;
                        // Only code 1 fills the screen; any other code leaves every view as it was
                        // and adds no feedback.
                        if (myTzxqEntity.getCode() == 1) {
                            // Guards against writing to views that were never bound; returning
                            // here also skips every later section.
                            if (tzTitleTv == null) return;
                            mOutSideList.clear();
                            // getOutside() must return a list; its items replace the previous
                            // load's items before the adapter is notified.
                            mOutSideList.addAll(myTzxqEntity.getData().getOutside());
                            mOutSideHomeWork_Adapter2.notifyDataSetChanged();

                            // One circle-crop option object is reused for the teacher photo and
                            // the evaluation icon below.
                            RequestOptions options = RequestOptions.circleCropTransform();
                            Glide.with(ZyxqPerActivity.this).load(myTzxqEntity.getData().getTeacher_photo())
                                    .apply(options).into(jlxqImg);//老师头像
                            tzTitleTv.setText( myTzxqEntity.getData().getName());
                            pjText.setText(myTzxqEntity.getData().getEvaluate_name());//指定评价老师
                            // For type "8" the task name is shown again in tv_date and the extra
                            // content block is made visible.
                            if (getIntent().getStringExtra("type").equals("8")) {
                                tv_date.setText(myTzxqEntity.getData().getName());
                                tv_date.setVisibility(View.VISIBLE);
                                ll_xxzc_content.setVisibility(View.VISIBLE);
                            }
                            // Task types 1 to 4 map to online submit, online view, offline and
                            // out-of-school; any other value leaves both labels as the layout set
                            // them.
                            if (myTzxqEntity.getData().getTask_type() == 1) {
                                tv_type.setText("作业类型：线上提交");
                                tv_xx_type.setText("作业类型：线上提交");
                            } else if (myTzxqEntity.getData().getTask_type() == 2) {
                                tv_type.setText("作业类型：线上查看");
                                tv_xx_type.setText("作业类型：线上查看");
                            } else if (myTzxqEntity.getData().getTask_type() == 3) {
                                tv_type.setText("作业类型：线下作业");
                                tv_xx_type.setText("作业类型：线下作业");
                            } else if (myTzxqEntity.getData().getTask_type() == 4) {
                                tv_type.setText("作业类型：校外作业");
                                tv_xx_type.setText("作业类型：校外作业");
                            }
                            // For type "9" the subject line is hidden; otherwise it shows the
                            // subject name.
                            if (!mHomeWorkType.equals("9")) {
                                tv_kemu.setText("作业科目：" + myTzxqEntity.getData().getSubject_name());
                            } else {
                                tv_kemu.setVisibility(View.GONE);
                            }
                            // The deadline is shown only for task type 1 with non-empty deadline
                            // text; type 2 with a deadline, for example, hides the line.
                            if (!StringUtils.isEmptyString(myTzxqEntity.getData().getDeadline_text()) && myTzxqEntity.getData().getTask_type() == 1) {
                                tv_stop_time.setText("作业提交截止时间：" + myTzxqEntity.getData().getDeadline_text());
                            } else {
                                tv_stop_time.setVisibility(View.GONE);
                            }

                            // Text longer than 200 characters gets the expand/collapse button;
                            // text of exactly 200 characters is shown in full and the button stays
                            // hidden.
                            if (myTzxqEntity.getData().getTask_content().length() > 200) {
                                // With is_read equal to 1 the text starts cut short with the
                                // expand label; any other value, including a missing extra read as
                                // 0, starts fully expanded with the collapse label.
                                if (getIntent().getIntExtra("is_read", 0) == 1) {
                                    DebugLog.e("1nimada===");
                                    // substring(0, 199) keeps the first 199 characters; for a
                                    // 250-character task the reader sees 199 and needs the button
                                    // for the other 51.
                                    tv_content.setText(myTzxqEntity.getData().getTask_content().substring(0, 199));
                                    showText.setText("展开");
                                    // The arrow image's enabled state tracks the label: enabled
                                    // when collapsed, disabled when expanded, matching what
                                    // setEvent's toggle sets.
                                    showImg.setEnabled(true);

                                } else {
                                    DebugLog.e("2nimada===");
                                    tv_content.setText(myTzxqEntity.getData().getTask_content());
                                    showText.setText("收起");
                                    showImg.setEnabled(false);
                                }
                                // The button's label text is the only record of the expanded
                                // state; setEvent's handler reads it back to decide which way to
                                // toggle.
                                showBut.setVisibility(View.VISIBLE);

                            } else {
                                DebugLog.e("3nimada===");
                                // Short text is shown whole and the toggle is hidden, so its
                                // handler cannot run for this task.
                                tv_content.setText(myTzxqEntity.getData().getTask_content());

                                showBut.setVisibility(View.GONE);
                            }


                            //老师名称
                            jlLsName.setText(myTzxqEntity.getData().getTeacher_name());
                            //班级名称
                            jlBj.setText(myTzxqEntity.getData().getClass_name());
                            //时间
                            jlTime.setText( myTzxqEntity.getData().getDate());
                            //线上作业、实体作业
                            if (myTzxqEntity.getData().getIs_online() == 0) {
                                //实体作业
                                fubu_layout.setVisibility(View.GONE);

                                // Offline task: the submitted-work section and the evaluation
                                // start hidden, and only an evaluation brings the evaluation back;
                                // the teacher's audio and media lists are built only in the online
                                // branch.
                                zyLayout.setVisibility(View.GONE);

                                pjLayout.setVisibility(View.GONE);
                                //评价时间 0表示尚未评价
                                if (myTzxqEntity.getData().getEvaluate_time() == 0) {
                                    // An evaluation time of 0 means no evaluation yet, so the
                                    // submit button stays hidden as well and an offline task shows
                                    // only the teacher's post.
                                    fubu_layout.setVisibility(View.GONE);
                                    fabutzBut.setVisibility(View.GONE);
                                    pjLayout.setVisibility(View.GONE);
                                } else {
                                    //显示评价
                                    pjLayout.setVisibility(View.VISIBLE);
                                    // From here the evaluation section is filled: icon, audio
                                    // clips, text, a title joining teacher and student names, and
                                    // the evaluation time text.
                                    Glide.with(ZyxqPerActivity.this).load(myTzxqEntity.getData().getIcon()).apply(options).into(pjIcon);

                                    //评论语音
                                    List<String> evaluate_audios = myTzxqEntity.getData().getEvaluate_audio();
                                    // Each URL becomes an unchecked VideoEntity; the checked flag
                                    // is what the tap handler toggles.
                                    List<VideoEntity> evaluateAudioItems = new ArrayList<>();
                                    for (int i = 0; i < evaluate_audios.size(); i++) {
                                        evaluateAudioItems.add(new VideoEntity(evaluate_audios.get(i), false));
                                    }
                                    // A new adapter and list replace any from an earlier load, and
                                    // pjLvRv gets a fresh layout manager with it.
                                    audio_adapterpj = new Audio_Adapter(R.layout.item_yinpin_layout, evaluateAudioItems);
                                    pjLvRv.setLayoutManager(new LinearLayoutManager(ZyxqPerActivity.this));
                                    pjLvRv.setAdapter(audio_adapterpj);

                                    // Tap handler for an evaluation clip: clears every checked
                                    // flag, then resets the shared player and loads the tapped
                                    // clip, starting it only when nothing was playing.
                                    audio_adapterpj.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Points the shared label at this row, so the poll and
                                            // completion listener update the tapped row rather
                                            // than an earlier one.
                                            text_time = view.findViewById(R.id.text_time);
                                            List<VideoEntity> data = audio_adapterpj.getData();
                                            // Clearing all flags first keeps at most one row
                                            // marked checked.
                                            for (int i = 0; i < data.size(); i++) {
                                                data.get(i).setChecked(false);
                                            }
                                            try {
                                                // When a clip is already playing, reset stops it and
                                                // the tapped clip is prepared and marked checked but
                                                // not started, so the poll started next finds
                                                // nothing playing and ends after its first tick.
                                                if (mediaPlayer.isPlaying()) {
                                                    mediaPlayer.reset();
                                                    data.get(position).setChecked(true);
                                                    mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                    mediaPlayer.prepare();
                                                    updateDescTv();
                                                } else {
                                                    // When nothing is playing, the tapped clip is
                                                    // prepared synchronously and started; prepare blocks
                                                    // the main thread until the source is ready, and no
                                                    // row is marked checked on this path.
                                                    mediaPlayer.reset();
                                                    mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                    mediaPlayer.prepare();
                                                    mediaPlayer.start();
                                                    updateDescTv();
                                                }
                                                // The listener is attached to the shared player, so
                                                // it replaces the one set by whichever list was
                                                // tapped before; it writes the clip's full length
                                                // back into the tapped row's label.
                                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                                        int duration = mediaPlayer.getDuration();
                                                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                        String time = formatter.format(new Date(duration));
                                                        text_time.setText(time);
                                                    }
                                                });
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            // Rebinding every row reruns Audio_Adapter.convert for
                                            // each of them, which reloads each clip to measure its
                                            // length.
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                    // Text fields of the evaluation are set last; their values
                                    // come straight from the response.
                                    pjContentTv.setText(myTzxqEntity.getData().getEvaluate_content());
                                    pjZyTitle.setText(myTzxqEntity.getData().getTeacher_name() + "评价" + myTzxqEntity.getData().getStudent_name());
                                    pjTimeTv.setText(myTzxqEntity.getData().getEvaluate_time_text());
                                }


                            } else {
                                //线上提交的作业
                                if (myTzxqEntity.getData().getEvaluate_time() == 0) {
                                    //尚未评价，按提交状态显示按钮
                                    if (myTzxqEntity.getData().getStatus() == 1) {
                                        // Status 1: nothing submitted yet, so the submitted-work
                                        // section is hidden and the submit button is shown.
                                        zyLayout.setVisibility(View.GONE);
                                        fubu_layout.setVisibility(View.VISIBLE);
                                        fabutzBut.setVisibility(View.VISIBLE);
                                        pjLayout.setVisibility(View.GONE);
                                    } else if (myTzxqEntity.getData().getStatus() == 2) {
                                        // Status 2 with type "9": the task is submitted and cannot
                                        // be changed, so the button shows a grey "已提交" label,
                                        // ignores taps and the surrounding layout is hidden.
                                        if (mHomeWorkType.equals("9")) {
                                            fabutzBut.setVisibility(View.VISIBLE);
                                            fabutzBut.setText("已提交");
                                            fabutzBut.setClickable(false);
                                            fabutzBut.setBackgroundResource(R.drawable.dot_gray);
                                            fubu_layout.setVisibility(View.GONE);
                                        } else {
                                            // Status 2 for other types: the button reads "修改" and
                                            // opens the submit screen again through the same
                                            // handler in setEvent.
                                            fabutzBut.setVisibility(View.VISIBLE);
                                            fabutzBut.setText("修改");
                                            fubu_layout.setVisibility(View.VISIBLE);
                                        }

                                        // The evaluation section is filled below but stays hidden,
                                        // because no evaluation time has been recorded.
                                        pjLayout.setVisibility(View.GONE);

                                        // Same evaluation icon and audio wiring as in the offline
                                        // branch, so the section is ready if its visibility
                                        // changes.
                                        Glide.with(ZyxqPerActivity.this).load(myTzxqEntity.getData().getIcon()).apply(options).into(pjIcon);
                                        //评论语音
                                        List<String> evaluate_audios = myTzxqEntity.getData().getEvaluate_audio();
                                        List<VideoEntity> evaluateAudioItems = new ArrayList<>();
                                        for (int i = 0; i < evaluate_audios.size(); i++) {
                                            evaluateAudioItems.add(new VideoEntity(evaluate_audios.get(i), false));
                                        }
                                        // Replaces the evaluation adapter built by any earlier
                                        // load.
                                        audio_adapterpj = new Audio_Adapter(R.layout.item_yinpin_layout, evaluateAudioItems);
                                        pjLvRv.setLayoutManager(new LinearLayoutManager(ZyxqPerActivity.this));
                                        pjLvRv.setAdapter(audio_adapterpj);

                                        // Same tap handling as the offline evaluation clips: one
                                        // checked row at most, and a tap during playback loads the
                                        // new clip without starting it.
                                        audio_adapterpj.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                text_time = view.findViewById(R.id.text_time);
                                                List<VideoEntity> data = audio_adapterpj.getData();
                                                for (int i = 0; i < data.size(); i++) {
                                                    data.get(i).setChecked(false);
                                                }
                                                try {
                                                    // Tapping while playing stops the current clip and
                                                    // leaves the new one prepared but idle.
                                                    if (mediaPlayer.isPlaying()) {
                                                        mediaPlayer.reset();
                                                        data.get(position).setChecked(true);
                                                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                        mediaPlayer.prepare();
                                                        updateDescTv();
                                                    } else {
                                                        // Tapping while idle prepares synchronously and
                                                        // starts the clip.
                                                        mediaPlayer.reset();
                                                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                        mediaPlayer.prepare();
                                                        mediaPlayer.start();
                                                        updateDescTv();
                                                    }
                                                    // Replaces any earlier completion listener on the
                                                    // shared player.
                                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                        @Override
                                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                                            int duration = mediaPlayer.getDuration();
                                                            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                            String time = formatter.format(new Date(duration));
                                                            text_time.setText(time);
                                                        }
                                                    });
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                // Rebinding reruns convert for each evaluation row.
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Evaluation text, title and time are set even though the
                                        // section stays hidden here.
                                        pjContentTv.setText(myTzxqEntity.getData().getEvaluate_content());
                                        pjZyTitle.setText(myTzxqEntity.getData().getTeacher_name() + "评价" + myTzxqEntity.getData().getStudent_name());
                                        pjTimeTv.setText(myTzxqEntity.getData().getEvaluate_time_text());
                                        // Status 2 shows the student's submission: title, text and
                                        // submit time.
                                        zyLayout.setVisibility(View.VISIBLE);
                                        zyTitleTv.setText(myTzxqEntity.getData().getStudent_name() + "完成的作业");
                                        zyXqlist.setText(myTzxqEntity.getData().getContent());
                                        // The submit time is converted to a string and formatted
                                        // by MyDataFormatUtil.timeStamp5Date.
                                        zy_time.setText(MyDataFormatUtil.timeStamp5Date(String.valueOf(myTzxqEntity.getData().getSubmit_time())));

                                        // The student's clips get their own adapter and list in
                                        // ZyvoiceRecycler.
                                        List<String> audios_zy = myTzxqEntity.getData().getDetail_audio();
                                        List<VideoEntity> audio_zy = new ArrayList<VideoEntity>();
                                        for (int i = 0; i < audios_zy.size(); i++) {
                                            audio_zy.add(new VideoEntity(audios_zy.get(i), false));
                                        }
                                        audio_adapterzy = new Audio_Adapter(R.layout.item_yinpin_layout, audio_zy);
                                        ZyvoiceRecycler.setLayoutManager(new LinearLayoutManager(ZyxqPerActivity.this));
                                        ZyvoiceRecycler.setAdapter(audio_adapterzy);
                                        //作业图片和视频
                                        List<String> image_zy = myTzxqEntity.getData().getDetail_images();
                                        // Images and videos from the submission are merged into
                                        // one grid list.
                                        List<String> videos_zy = myTzxqEntity.getData().getDetail_video();
                                        // Declared final so the grid's click handler can capture
                                        // it; a new list is created on every load.
                                        final List<JxtImageEntity> submittedMedia = new ArrayList<>();

                                        // The list was created just above, so its size is 0 and
                                        // the else branch fills it.
                                        if (submittedMedia.size() != 0) {
                                            submittedMedia.clear();
                                        } else {
                                            for (int i = 0; i < image_zy.size(); i++) {
                                                // Images go in first, in response order, each tagged
                                                // type 1.
                                                submittedMedia.add(new JxtImageEntity(image_zy.get(i), 1));
                                            }
                                            for (int i = 0; i < videos_zy.size(); i++) {
                                                // Each video is inserted at index 0, so videos end
                                                // up first and in reverse order: images [a, b] and
                                                // videos [v1, v2] give [v2, v1, a, b].
                                                submittedMedia.add(0, new JxtImageEntity(videos_zy.get(i), 2));
                                            }
                                        }
                                        // Three-column grid; the adapter is handed the same list
                                        // the click handler captures, so a cell's position indexes
                                        // that list directly.
                                        zyimgAdapter = new TzimgAdapter(R.layout.item_select_picture, submittedMedia);
                                        zyimgRecycle.setLayoutManager(new GridLayoutManager(ZyxqPerActivity.this, 3));
                                        zyimgRecycle.setAdapter(zyimgAdapter);

                                        zyimgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                // imgPop decides between image preview and video
                                                // playback by the entry's type.
                                                imgPop(submittedMedia, position);
                                            }
                                        });
                                        // Tap handler for the student's submitted clips, using the
                                        // same shared player, label and checked-flag rules as the
                                        // evaluation clips.
                                        audio_adapterzy.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                text_time = view.findViewById(R.id.text_time);
                                                List<VideoEntity> data = audio_adapterzy.getData();
                                                for (int i = 0; i < data.size(); i++) {
                                                    data.get(i).setChecked(false);
                                                }
                                                try {
                                                    // A tap during playback stops the current clip and
                                                    // only prepares the tapped one.
                                                    if (mediaPlayer.isPlaying()) {
                                                        mediaPlayer.reset();
                                                        data.get(position).setChecked(true);
                                                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                        mediaPlayer.prepare();
                                                        updateDescTv();
                                                    } else {
                                                        // A tap while idle prepares the tapped clip on the
                                                        // main thread and starts it.
                                                        mediaPlayer.reset();
                                                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                        mediaPlayer.prepare();
                                                        mediaPlayer.start();
                                                        updateDescTv();
                                                    }
                                                    // Shared completion listener now writes into the row
                                                    // of this submitted-clip list.
                                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                        @Override
                                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                                            int duration = mediaPlayer.getDuration();
                                                            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                            String time = formatter.format(new Date(duration));
                                                            text_time.setText(time);
                                                        }
                                                    });
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                // Rebinding reruns convert for each submitted clip
                                                // row.
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }


                                    //老师语音
                                    List<String> audios = myTzxqEntity.getData().getAudio();
                                    // Teacher clips for a task not yet evaluated; the block after
                                    // this if/else builds the teacher lists again and replaces
                                    // these adapters.
                                    List<VideoEntity> teacherAudioItems = new ArrayList<>();
                                    for (int i = 0; i < audios.size(); i++) {
                                        teacherAudioItems.add(new VideoEntity(audios.get(i), false));
                                    }
                                    // The teacher clip adapter fills voiceRecycler, which
                                    // setEvent's collapse toggle hides and shows.
                                    audio_adapter = new Audio_Adapter(R.layout.item_yinpin_layout, teacherAudioItems);
                                    voiceRecycler.setLayoutManager(new LinearLayoutManager(ZyxqPerActivity.this));
                                    voiceRecycler.setAdapter(audio_adapter);
                                    //老师图片和视频
                                    List<String> images = myTzxqEntity.getData().getImages();
                                    List<String> videos = myTzxqEntity.getData().getVideo();
                                    // Teacher media list built the same way as the submission
                                    // grid: videos first in reverse order, then images.
                                    final List<JxtImageEntity> teacherMedia = new ArrayList<>();

                                    if (teacherMedia.size() != 0) {
                                        teacherMedia.clear();
                                    } else {
                                        // Images are appended with type 1.
                                        for (int i = 0; i < images.size(); i++) {
                                            teacherMedia.add(new JxtImageEntity(images.get(i), 1));
                                        }
                                        for (int i = 0; i < videos.size(); i++) {
                                            // Videos are inserted at the front with type 2.
                                            teacherMedia.add(0, new JxtImageEntity(videos.get(i), 2));
                                        }

                                    }
                                    // Teacher media fills imgRecycle, the grid that the collapse
                                    // toggle hides.
                                    tzimgAdapter = new TzimgAdapter(R.layout.item_select_picture, teacherMedia);
                                    imgRecycle.setLayoutManager(new GridLayoutManager(ZyxqPerActivity.this, 3));
                                    imgRecycle.setAdapter(tzimgAdapter);

                                    tzimgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Teacher grid cells follow the same image-or-video
                                            // routing as the submission grid.
                                            imgPop(teacherMedia, position);
                                        }
                                    });
                                    // Tap handler for the teacher's clips in this branch,
                                    // following the same rules as the other audio lists.
                                    audio_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            text_time = view.findViewById(R.id.text_time);
                                            List<VideoEntity> data = audio_adapter.getData();
                                            for (int i = 0; i < data.size(); i++) {
                                                data.get(i).setChecked(false);
                                            }
                                            try {
                                                // A clip already playing is stopped and the tapped
                                                // one only prepared.
                                                if (mediaPlayer.isPlaying()) {
                                                    mediaPlayer.reset();
                                                    data.get(position).setChecked(true);
                                                    mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                    mediaPlayer.prepare();
                                                    updateDescTv();
                                                } else {
                                                    // Idle player: the tapped clip is prepared and
                                                    // started.
                                                    mediaPlayer.reset();
                                                    mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                    mediaPlayer.prepare();
                                                    mediaPlayer.start();
                                                    updateDescTv();
                                                }
                                                // Completion resets the tapped row's label to the
                                                // clip's full length.
                                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                                        int duration = mediaPlayer.getDuration();
                                                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                        String time = formatter.format(new Date(duration));
                                                        text_time.setText(time);
                                                    }
                                                });
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            // Rebinds all teacher clip rows.
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    // Online task that has been evaluated: the button section is
                                    // hidden, and both the evaluation and the student's submission
                                    // are shown.
                                    fubu_layout.setVisibility(View.GONE);
                                    //显示评价
                                    pjLayout.setVisibility(View.VISIBLE);
                                    // Evaluation icon uses the circle crop shared with the teacher
                                    // photo.
                                    Glide.with(ZyxqPerActivity.this).load(myTzxqEntity.getData().getIcon()).apply(options).into(pjIcon);
                                    //评论语音
                                    List<String> evaluate_audios = myTzxqEntity.getData().getEvaluate_audio();
                                    // Evaluation clips are wrapped as unchecked entries, one per
                                    // URL.
                                    List<VideoEntity> evaluateAudioItems = new ArrayList<>();
                                    for (int i = 0; i < evaluate_audios.size(); i++) {
                                        evaluateAudioItems.add(new VideoEntity(evaluate_audios.get(i), false));
                                    }
                                    // New evaluation adapter for this load.
                                    audio_adapterpj = new Audio_Adapter(R.layout.item_yinpin_layout, evaluateAudioItems);
                                    pjLvRv.setLayoutManager(new LinearLayoutManager(ZyxqPerActivity.this));
                                    pjLvRv.setAdapter(audio_adapterpj);

                                    // Evaluation clip taps follow the same shared-player rules as
                                    // every other audio list.
                                    audio_adapterpj.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            text_time = view.findViewById(R.id.text_time);
                                            List<VideoEntity> data = audio_adapterpj.getData();
                                            for (int i = 0; i < data.size(); i++) {
                                                data.get(i).setChecked(false);
                                            }
                                            try {
                                                // A tap during playback stops the current clip and
                                                // prepares the new one without starting it.
                                                if (mediaPlayer.isPlaying()) {
                                                    mediaPlayer.reset();
                                                    data.get(position).setChecked(true);
                                                    mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                    mediaPlayer.prepare();
                                                    updateDescTv();
                                                } else {
                                                    // A tap while idle starts the tapped clip after a
                                                    // blocking prepare.
                                                    mediaPlayer.reset();
                                                    mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                    mediaPlayer.prepare();
                                                    mediaPlayer.start();
                                                    updateDescTv();
                                                }
                                                // Completion resets the label of the evaluation row
                                                // tapped last.
                                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                                        int duration = mediaPlayer.getDuration();
                                                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                        String time = formatter.format(new Date(duration));
                                                        text_time.setText(time);
                                                    }
                                                });
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            // Rebinding remeasures each evaluation clip in
                                            // convert.
                                            adapter.notifyDataSetChanged();
                                        }
                                    });

                                    // Evaluation text, title and time shown with the now-visible
                                    // section.
                                    pjContentTv.setText(myTzxqEntity.getData().getEvaluate_content());
                                    pjZyTitle.setText(myTzxqEntity.getData().getTeacher_name() + "评价" + myTzxqEntity.getData().getStudent_name());
                                    pjTimeTv.setText(myTzxqEntity.getData().getEvaluate_time_text());

                                    // The submitted work is shown beside the evaluation, filled in
                                    // the same way as in the status 2 branch.
                                    zyLayout.setVisibility(View.VISIBLE);
                                    zyTitleTv.setText(myTzxqEntity.getData().getStudent_name() + "完成的作业");
                                    zyXqlist.setText(myTzxqEntity.getData().getContent());
                                    // Submit time passed as a string to MyDataFormatUtil for
                                    // display.
                                    zy_time.setText(MyDataFormatUtil.timeStamp5Date(String.valueOf(myTzxqEntity.getData().getSubmit_time())));

                                    // The student's clips are wrapped as unchecked entries for
                                    // their own adapter.
                                    List<String> audios_zy = myTzxqEntity.getData().getDetail_audio();
                                    List<VideoEntity> audio_zy = new ArrayList<VideoEntity>();
                                    for (int i = 0; i < audios_zy.size(); i++) {
                                        audio_zy.add(new VideoEntity(audios_zy.get(i), false));
                                    }
                                    // New adapter for the submitted clips of this load.
                                    audio_adapterzy = new Audio_Adapter(R.layout.item_yinpin_layout, audio_zy);
                                    ZyvoiceRecycler.setLayoutManager(new LinearLayoutManager(ZyxqPerActivity.this));
                                    ZyvoiceRecycler.setAdapter(audio_adapterzy);
                                    //作业图片和视频
                                    List<String> image_zy = myTzxqEntity.getData().getDetail_images();
                                    // Submitted images and videos are merged into one grid list
                                    // below.
                                    List<String> videos_zy = myTzxqEntity.getData().getDetail_video();
                                    // Fresh final list for the grid and its click handler to
                                    // share.
                                    final List<JxtImageEntity> submittedMedia = new ArrayList<>();

                                    // The list is empty here, so the else branch fills it.
                                    if (submittedMedia.size() != 0) {
                                        submittedMedia.clear();
                                    } else {
                                        for (int i = 0; i < image_zy.size(); i++) {
                                            // Images first, type 1, in response order.
                                            submittedMedia.add(new JxtImageEntity(image_zy.get(i), 1));
                                        }
                                        for (int i = 0; i < videos_zy.size(); i++) {
                                            // Videos pushed to the front one by one, so the last
                                            // video in the response appears first.
                                            submittedMedia.add(0, new JxtImageEntity(videos_zy.get(i), 2));
                                        }

                                    }
                                    // Three-column grid over the merged list.
                                    zyimgAdapter = new TzimgAdapter(R.layout.item_select_picture, submittedMedia);
                                    zyimgRecycle.setLayoutManager(new GridLayoutManager(ZyxqPerActivity.this, 3));
                                    zyimgRecycle.setAdapter(zyimgAdapter);

                                    zyimgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Position maps straight into the captured list
                                            // because the adapter shows that same list.
                                            imgPop(submittedMedia, position);
                                        }
                                    });

                                    // Submitted clip taps share the player and label with every
                                    // other audio list.
                                    audio_adapterzy.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            text_time = view.findViewById(R.id.text_time);
                                            List<VideoEntity> data = audio_adapterzy.getData();
                                            for (int i = 0; i < data.size(); i++) {
                                                data.get(i).setChecked(false);
                                            }
                                            try {
                                                // Tap while playing stops the clip and prepares the
                                                // tapped one.
                                                if (mediaPlayer.isPlaying()) {
                                                    mediaPlayer.reset();
                                                    data.get(position).setChecked(true);
                                                    mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                    mediaPlayer.prepare();
                                                    updateDescTv();
                                                } else {
                                                    // Tap while idle prepares and starts the tapped
                                                    // clip.
                                                    mediaPlayer.reset();
                                                    mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                    mediaPlayer.prepare();
                                                    mediaPlayer.start();
                                                    updateDescTv();
                                                }
                                                // Completion restores the full length in the tapped
                                                // row.
                                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                                        int duration = mediaPlayer.getDuration();
                                                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                        String time = formatter.format(new Date(duration));
                                                        text_time.setText(time);
                                                    }
                                                });
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            // Rebinds every submitted clip row.
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                // Runs for every online task whatever its evaluation state,
                                // loading the teacher photo again and rebuilding the teacher's
                                // clips and media.
                                Glide.with(ZyxqPerActivity.this).load(myTzxqEntity.getData().getTeacher_photo()).apply(options).into(jlxqImg);//老师头像
                                //老师语音
                                List<String> audios = myTzxqEntity.getData().getAudio();
                                // These teacher clip entries replace any built in the
                                // not-evaluated branch above.
                                List<VideoEntity> teacherAudioItems = new ArrayList<>();
                                for (int i = 0; i < audios.size(); i++) {
                                    teacherAudioItems.add(new VideoEntity(audios.get(i), false));
                                }
                                // This adapter is the one left in voiceRecycler after an online
                                // load.
                                audio_adapter = new Audio_Adapter(R.layout.item_yinpin_layout, teacherAudioItems);
                                voiceRecycler.setLayoutManager(new LinearLayoutManager(ZyxqPerActivity.this));
                                voiceRecycler.setAdapter(audio_adapter);
                                //老师图片和视频
                                List<String> images = myTzxqEntity.getData().getImages();
                                List<String> videos = myTzxqEntity.getData().getVideo();
                                // Teacher media list for the final teacher grid of an online load.
                                final List<JxtImageEntity> teacherMedia = new ArrayList<>();
                                // The just-created list is empty, so the else branch builds
                                // videos-first, reverse-order, then images as in the other grids.
                                if (teacherMedia.size() != 0) {
                                    teacherMedia.clear();
                                } else {
                                    for (int i = 0; i < images.size(); i++) {
                                        teacherMedia.add(new JxtImageEntity(images.get(i), 1));
                                    }
                                    for (int i = 0; i < videos.size(); i++) {
                                        teacherMedia.add(0, new JxtImageEntity(videos.get(i), 2));
                                    }
                                }
                                // This adapter is the one left in imgRecycle after an online load.
                                tzimgAdapter = new TzimgAdapter(R.layout.item_select_picture, teacherMedia);
                                imgRecycle.setLayoutManager(new GridLayoutManager(ZyxqPerActivity.this, 3));
                                imgRecycle.setAdapter(tzimgAdapter);

                                tzimgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Opens the preview or the player for the tapped teacher
                                        // cell.
                                        imgPop(teacherMedia, position);
                                    }
                                });
                                // Teacher clip taps for online tasks, with the same shared-player
                                // behaviour as the other lists.
                                audio_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        text_time = view.findViewById(R.id.text_time);
                                        List<VideoEntity> data = audio_adapter.getData();
                                        for (int i = 0; i < data.size(); i++) {
                                            data.get(i).setChecked(false);
                                        }
                                        try {
                                            // A clip already playing is stopped and the tapped
                                            // clip prepared without starting.
                                            if (mediaPlayer.isPlaying()) {
                                                mediaPlayer.reset();
                                                data.get(position).setChecked(true);
                                                mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                mediaPlayer.prepare();
                                                updateDescTv();
                                            } else {
                                                // An idle player prepares and starts the tapped
                                                // clip.
                                                mediaPlayer.reset();
                                                mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                                mediaPlayer.prepare();
                                                mediaPlayer.start();
                                                updateDescTv();
                                            }
                                            // Completion writes the full duration back into the
                                            // tapped teacher row.
                                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mediaPlayer) {
                                                    int duration = mediaPlayer.getDuration();
                                                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                    String time = formatter.format(new Date(duration));
                                                    text_time.setText(time);
                                                }
                                            });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // Rebinds all teacher clip rows so convert remeasures
                                        // them.
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // With Config.IDENTITY equal to 1, an online load sets RESULT_OK
                                // carrying the caller's "position" extra back, defaulting to 0
                                // when the caller gave none; offline loads never set a result
                                // here.
                                if (Config.IDENTITY == 1) {
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("position", getIntent().getIntExtra("position", 0));
                                    setResult(RESULT_OK, resultIntent);
                                }
                            }
                        }
                    }

                    // A failed request only closes the dialog; the screen keeps whatever an
                    // earlier load showed.
                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    // Completion also closes the dialog, which onNext already dismissed on
                    // success.
                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Starts the once-a-second countdown for the clip just tapped; the single-thread executor runs
     * one poll at a time, so a new poll waits until the previous one sees playback end.
     */
    private void updateDescTv() {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls while the shared player exists and is playing; message 100 makes
                    // MyHandler refresh the tapped row's label, and the loop ends on the first
                    // check after playback stops or reset.
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        myHandler.sendEmptyMessage(100);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    // An interrupt from shutdownNow in onDestroy lands here as
                    // InterruptedException and ends the poll.
                    e.printStackTrace();
                }
            }
        });
        // After onDestroy shut the executor down, a new one is created rather than submitting to a
        // dead executor, which would throw.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // The Thread object is used only as a Runnable: the executor's own thread runs its run
        // method.
        executorService.execute(thread);
    }


    /**
     * Collects every regex match in str, in order, into an array with one slot per five characters
     * of input; slots past the last match stay null, so a 20-character string gives 4 slots.
     */
    public static String[] judgeString(String str) {

        Pattern pattern = Pattern.compile("(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)");//查找url的正则

        Matcher matcher = pattern.matcher(str);//将输入的字符串和编译的正则表达式匹配
        String[] matchers = new String[str.length() / 5];
        int count = 0;
        // Each find continues after the previous match, so overlapping URLs are not reported
        // twice.
        while (matcher.find()) {
            matchers[count] = matcher.group(); // 匹配上的结果保存到数组
            count++;
        }
        return matchers;
    }

    /**
     * Opens ImagePagerActivity on a one-item list holding url, starting at index 0 and flagged as
     * remote.
     */
    private void preview(String url) {
        ArrayList<String> datas = new ArrayList<>();
        datas.add(url);
        Intent intent = new Intent();
        intent.putExtra("image_urls", datas);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", Integer.valueOf(0));
        intent.putExtra("is_local", false);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    //图片预览，视频则跳转播放页
    private void imgPop(List<JxtImageEntity> media, int position) {
        // Type 1 entries are images and go to the pager preview; every other type, 2 for the
        // videos added in onNext, opens AudioAndVideoPlayActivity2 with the entry's path as "Url".
        if (media.get(position).getType() == 1) {
            preview(media.get(position).getPath());
        } else {
            Intent intent = new Intent();
            intent.setClass(this, AudioAndVideoPlayActivity2.class);
            // The player screen is given an empty title and its extra options turned off.
            intent.putExtra("title", "");
            intent.putExtra("isShowMore", false);
            intent.putExtra("Url", media.get(position).getPath());
            startActivity(intent);
        }

    }

    /**
     * Configures a GSY video player for url: touch gestures on, no automatic rotation, full screen
     * sized to the video without animation, lock available in full screen, no caching while
     * playing; build(player) applies it to the player field.
     */
    private void setplay(GSYVideoOptionBuilder gsyVideoOption, String url) {
        gsyVideoOption
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    // The only callback with an effect: once the video is prepared, isPlay is set.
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
            // Lock taps are received but ignored.
            @Override
            public void onClick(View view, boolean lock) {
            }
        }).build(player);
    }


    /**
     * Wires the submit button and the expand/collapse toggle; both handlers read myTzxqEntity, so
     * they rely on getData having stored a response first.
     */
    @Override
    protected void setEvent() {
        fabutzBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //线上提交作业
                if (myTzxqEntity.getData().getIs_online() == 1) {
                    // Online task: the whole response is serialised to JSON and sent as both
                    // "info" and "xiaowai", with the task id.
                    Intent intent = new Intent();
                    intent.setClass(ZyxqPerActivity.this, ZytjActivity.class);
                    Gson gson = new Gson();
                    String info_zy = gson.toJson(myTzxqEntity);
                    // The same object is serialised twice, so both extras carry identical JSON.
                    String xiaowai_zy = gson.toJson(myTzxqEntity);
                    intent.putExtra("info", info_zy);
                    intent.putExtra("xiaowai", xiaowai_zy);
                    intent.putExtra("ZyId", ZyId);
                    // Request code 9527 is the one onActivityResult checks to reload this task.
                    startActivityForResult(intent, 9527);
                }else {
                    //线下提交作业
                    Intent intent =new Intent();
                    // Offline task: only "xiaowai" and the task id are sent to the same submit
                    // screen.
                    intent.putExtra("ZyId", ZyId);
                    intent.putExtra("xiaowai", new Gson().toJson(myTzxqEntity));
                    intent.setClass(ZyxqPerActivity.this, ZytjActivity.class);
                    // Same request code, so returning from the offline path reloads the task too.
                    startActivityForResult(intent,9527);
                }

            }
        });
        // Toggles the task text between its first 199 characters and the full text, using the
        // button label as the state.
        showBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing also hides the teacher's media grid and audio list and scrolls back
                // to the top, so the short text is in view.
                if (showText.getText().toString().equals("收起")) {
                    imgRecycle.setVisibility(View.GONE);
                    voiceRecycler.setVisibility(View.GONE);
                    // Same 199-character cut as onNext uses; the button only shows for text longer
                    // than 200 characters, so substring stays in range.
                    tv_content.setText(myTzxqEntity.getData().getTask_content().substring(0, 199));
                    scrollView.scrollTo(0,0);
                    showText.setText("展开");
                    showImg.setEnabled(true);
                } else if (showText.getText().toString().equals("展开")) {
                    imgRecycle.setVisibility(View.VISIBLE);
                    voiceRecycler.setVisibility(View.VISIBLE);
                    tv_content.setText(myTzxqEntity.getData().getTask_content());
                    showText.setText("收起");
                    showImg.setEnabled(false);
                }

            }
        });
    }

    /**
     * Click handling lives in the per-view listeners set in initData and setEvent; this override
     * does nothing.
     */
    @Override
    public void onClick(View view) {

    }


    /**
     * Binds one audio row: measures the clip's length by preparing a temporary MediaPlayer, widens
     * the row for clips over five whole minutes and prints the length as mm:ss.
     */
    class Audio_Adapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {

        public Audio_Adapter(int layoutResId, @Nullable List<VideoEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, VideoEntity videoEntity) {

            // A separate player per bind, released in finally, so measuring never disturbs the
            // shared playback player.
            MediaPlayer mediaPlayer = new MediaPlayer();
            TextView text_time = baseViewHolder.itemView.findViewById(R.id.text_time);
            ImageView delet_text = baseViewHolder.itemView.findViewById(R.id.delet_text);
            RelativeLayout father_layout = baseViewHolder.itemView.findViewById(R.id.father_layout);
            ViewGroup.LayoutParams params = father_layout.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            // The delete icon in the shared row layout is hidden, since these rows cannot be
            // removed here.
            delet_text.setVisibility(View.GONE);
            // Screen density converts the dp widths below to pixels.
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;

            try {
                mediaPlayer.setDataSource(videoEntity.getVideoPath());
                // prepare runs on the main thread and loads the source synchronously, once for
                // every row bound.
                mediaPlayer.prepare();
                int duration = mediaPlayer.getDuration();
                // Whole minutes from milliseconds: 400,000 ms gives 400 s and minute 6, the wide
                // row; 300,000 ms gives minute 5, the narrow row.
                int time = duration / 1000;
                int minute = time / 60;
                if (minute > 5) {
                    // Rounds dp to px: at density 2.0, 211 dp gives 422.5, truncated to 422 px.
                    params.width = (int) (211 * density + 0.5f);//宽 dp转px
                    text_time.setEnabled(true);
                    father_layout.setLayoutParams(params);
                } else {
                    // Narrow row: at density 3.0, 154 dp gives 462.5, truncated to 462 px.
                    params.width = (int) (154 * density + 0.5f);
                    text_time.setEnabled(false);
                    father_layout.setLayoutParams(params);
                }
                // A duration of 0 or less leaves the label as the layout set it.
                if (duration > 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // Formatted in UTC like the countdown, so 75,000 ms prints as 01:15; only
                    // minutes and seconds are shown.
                    String p = formatter.format(new Date(duration));
                    text_time.setText(p);
                }
            } catch (IOException e) {
                // A clip that fails to load keeps its layout width and label text, and the failure
                // is only logged.
                e.printStackTrace();
            } finally {
                // Released whether preparing succeeded or threw, so no native player is left
                // behind per row.
                mediaPlayer.release();
            }


        }
    }

    /**
     * Binds one review entry: the parent's name, the read time and the parent's photo loaded with
     * Glide.
     */
    class Tz_Yck_Adapter extends BaseQuickAdapter<TzxqEntity.DataBean.ListBean.ReViewBean, BaseViewHolder> {

        public Tz_Yck_Adapter(int layoutResId, @Nullable List<TzxqEntity.DataBean.ListBean.ReViewBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, TzxqEntity.DataBean.ListBean.ReViewBean listBean) {
            ImageView header_img = baseViewHolder.itemView.findViewById(R.id.header_img);

            TextView father_name = baseViewHolder.itemView.findViewById(R.id.father_name);

            TextView dianpin_tv = baseViewHolder.itemView.findViewById(R.id.dianpin_tv);
            father_name.setText(listBean.getParent_name());
            dianpin_tv.setText(listBean.getRead_time());
            // mContext is the adapter's context from BaseQuickAdapter.
            Glide.with(mContext).load(listBean.getPhoto()).into(header_img);

        }
    }

    //提交作业返回后刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code with request code 9527, including a cancelled submit screen,
        // so the buttons and sections reflect the server state.
        if (requestCode == 9527) getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player is stopped, released and nulled, which also makes the poll loop's null
        // check end it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Drops any queued countdown messages so MyHandler does not run for this activity after it
        // is destroyed.
        myHandler.removeCallbacksAndMessages(null);
        if (executorService != null) {
            // shutdownNow interrupts a poll sleeping between ticks; updateDescTv creates a new
            // executor if it is ever called again.
            executorService.shutdownNow();
        }
    }
}
