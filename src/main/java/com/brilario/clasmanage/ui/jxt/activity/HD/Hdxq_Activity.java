/*
 * Shows one class activity loaded by id from the API, with its author, status, schedule, text,
 * audio clips, images and videos and the lists of parents who did and did not sign up, and lets
 * the viewer sign up or cancel. getData drives the screen: each response with code 1 replaces
 * mInfo and rebuilds the labels, participant lists and media adapters, and sign and cancelSign
 * both call it again to refresh. Audio plays through one shared MediaPlayer, while updateDescTv
 * polls it on a single-thread executor and MyHandler writes the remaining time into the tapped
 * row. Authors get a popup to export participants to an xls file, withdraw, forward or reuse the
 * activity, and onDestroy releases the player, handlers and executor.
 */
package com.brilario.clasmanage.ui.jxt.activity.HD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.donkingliang.imageselector.utils.ImageSelector;
import com.kongzue.dialog.v3.WaitDialog;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.AllImageAdapter;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.entity.ActiveSignEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.entity.VideoEntity;
import com.brilario.clasmanage.utils.SdcardUtil;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.jxt.activity.HD.util.ExcelBean;
import com.brilario.clasmanage.ui.jxt.activity.HD.util.ExcelUtil;
import com.brilario.clasmanage.ui.jxt.adapter.See_Adapter;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Hd.Hd_Rv_Fragment;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.brilario.clasmanage.view.pickerwheelview.utils.MyDataFormatUtil;
import com.brilario.clasmanage.x5.X5Activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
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

@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class Hdxq_Activity extends BaseActivity2 {

    /**
     * View references are bound once in initView by id from activity_hdxq; text_time is the
     * exception and is reassigned on each audio row tap.
     */
    TextView includeName;
    ImageView include_right;
    ImageView includeBack;
    TextView title;

    ImageView teacherImg;
    TextView teacherName;
    TextView classText;
    TextView dateText;
    TextView contentTv;
    TextView tv_status;
    RecyclerView voiceRv;
    RecyclerView imgRv;
    LinearLayout showBut;
    TextView showText;
    TextView tv_show_join;
    TextView tv_limit;
    TextView tv_stop_time;
    ImageView showImg;
    RelativeLayout circle;
    TextView tv_activity_time;
    /**
     * Recreated on every optionPop call, so it always refers to the most recently shown options
     * popup.
     */
    PopupWindow tydpPopupwindow;
    Button fbButton;
    /**
     * Points at the time label inside the audio row tapped last; both the completion listener and
     * MyHandler write into it, and it stays null until the first tap.
     */
    TextView text_time;
    RecyclerView rv_participate;
    LinearLayout ll;
    LinearLayout ll_table;
    TextView tv_participate;
    TextView tv_unparticipate;
    View v_participate;
    View v_unparticipate;

    /**
     * Activity id taken from the "ZyId" extra and passed with the token to every API call here:
     * loading, withdrawing, signing up and cancelling.
     */
    public String zyId;
    /**
     * Last response with code 1; it stays null until the first such load, and onClick ignores the
     * more, sign and expand buttons while it is null.
     */
    private ActiveSignEntity mInfo;
    /**
     * Read by AudioAdapter.convert to decide whether each audio row shows its delete icon; it
     * starts false.
     */
    boolean isSet = false;
    private PromptDialog mPromptDialog;
    private int is_author;//是否家校通消息主体 0否 1是
    /**
     * Binds mList; the two tab handlers swap the contents of mList rather than the list object, so
     * the adapter keeps seeing the same instance.
     */
    See_Adapter zy_wck_adapter;
    /**
     * Rebuilt on every successful getData from the audio URL list, replacing the previous adapter
     * on voiceRv.
     */
    AudioAdapter audioAdapter;
    private int class_id;//班级id
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;  //授权码
    /**
     * One player shared by all audio rows: created in initData, reset and reloaded on each row
     * tap, and stopped, released and set to null in onDestroy.
     */
    MediaPlayer mediaPlayer;
    /**
     * Created lazily by updateDescTv and shut down with shutdownNow in onDestroy; a single thread
     * means polling loops run one after another, never in parallel.
     */
    ExecutorService executorService;
    GSYVideoOptionBuilder gsyVideoOption;
    private static final int REQUEST_CODE = 17;
    private static final int VIDEO_CODE = 19;
    /**
     * Rebuilt on every successful getData; its item order has videos first, then images.
     */
    AllImageAdapter allImageAdapter;
    List<VideoEntity> frequencyUrl = new ArrayList<>();
    /**
     * List owned by zy_wck_adapter; it holds a copy of either studentCkEntities (signed up) or
     * unstudentCkEntities (not signed up), depending on the tab.
     */
    private List<StudentCkEntity> mList = new ArrayList<>();
    List<StudentCkEntity> studentCkEntities = new ArrayList<>();
    List<StudentCkEntity> unstudentCkEntities = new ArrayList<>();

    NestedScrollView scrollView;
    /**
     * Video view inside the imgPop popup; it must be assigned before setplay, which builds options
     * into it and starts playback.
     */
    StandardGSYVideoPlayer player;
    /**
     * Set to true by the player callback once a video in the imgPop viewer is prepared.
     */
    private boolean isPlay;
    /**
     * Zero-based index of the item the imgPop viewer is currently showing; swipes move it within 0
     * and imgUrl.size() - 1.
     */
    int pageSze;

    @Override
    protected int getContentView() {
        return R.layout.activity_hdxq;
    }

    /**
     * Binds every view by id and makes this activity the click listener for the sign button, the
     * expand button, back, more, and the two participant tabs.
     */
    @Override
    protected void initView() {
        teacherImg = findViewById(R.id.teacher_img);
        teacherName = findViewById(R.id.teacher_name);
        classText = findViewById(R.id.class_text);
        dateText = findViewById(R.id.date_text);
        contentTv = findViewById(R.id.content_tv);
        tv_status = findViewById(R.id.tv_status);
        voiceRv = findViewById(R.id.voice_rv);
        imgRv = findViewById(R.id.img_rv);
        showBut = findViewById(R.id.show_but);
        circle = findViewById(R.id.circle);
        tv_activity_time = findViewById(R.id.tv_activity_time);
        fbButton = findViewById(R.id.fb_button);
        scrollView = findViewById(R.id.scrollView);
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        include_right = findViewById(R.id.include_right);
        title = findViewById(R.id.tv_title);
        tv_stop_time = findViewById(R.id.tv_stop_time);
        showText = findViewById(R.id.show_text);
        showImg = findViewById(R.id.show_Img);
        ll = findViewById(R.id.ll);
        ll_table = findViewById(R.id.ll_table);
        rv_participate = findViewById(R.id.rv_participate);
        tv_participate = findViewById(R.id.tv_participate);
        tv_unparticipate = findViewById(R.id.tv_unparticipate);
        v_participate = findViewById(R.id.v_participate);
        v_unparticipate = findViewById(R.id.v_unparticipate);
        tv_show_join = findViewById(R.id.tv_show_join);
        tv_limit = findViewById(R.id.tv_limit);

        fbButton.setOnClickListener(this);
        showBut.setOnClickListener(this);
        includeBack.setOnClickListener(this);
        include_right.setOnClickListener(this);
        tv_participate.setOnClickListener(this);
        tv_unparticipate.setOnClickListener(this);
    }

    @Override
    protected void setEvent() {

    }

    /**
     * Dispatches on the clicked view id; the more, sign and expand branches also require mInfo, so
     * taps before the first successful load do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.include_back) {
            finish();
        } else if (v.getId() == R.id.tv_participate) {
            tv_participate.setSelected(true);
            tv_unparticipate.setSelected(false);
            v_participate.setVisibility(View.VISIBLE);
            v_unparticipate.setVisibility(View.GONE);
            // Cleared and refilled in place because the adapter holds this exact list; assigning a
            // new list to mList would leave the adapter showing the old one.
            mList.clear();
            mList.addAll(studentCkEntities);
            zy_wck_adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_unparticipate) {
            tv_participate.setSelected(false);
            tv_unparticipate.setSelected(true);
            v_participate.setVisibility(View.GONE);
            v_unparticipate.setVisibility(View.VISIBLE);
            mList.clear();
            mList.addAll(unstudentCkEntities);
            zy_wck_adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.include_right && mInfo != null) {
            optionPop();
        } else if (v.getId() == R.id.fb_button && mInfo != null) {
            // is_sign 1 means the viewer has already signed up, which matches the "取消报名" label
            // getData puts on this button, so the tap cancels; any other value signs up.
            if (mInfo.getData().getIs_sign() == 1) {
                cancelSign();
            } else {
                sign();
            }
        } else if (v.getId() == R.id.show_but && mInfo != null) {
            // The label text itself is the expanded or collapsed state: "收起" is shown while
            // content is expanded, so tapping it collapses the content and switches the label to
            // "展开", and the reverse.
            if (showText.getText().toString().equals("收起")) {
                contentTv.setVisibility(View.GONE);
                imgRv.setVisibility(View.GONE);
                voiceRv.setVisibility(View.GONE);
                showText.setText("展开");
                showImg.setEnabled(true);
                // After collapsing, scrolling to the top keeps the header in view, since the
                // hidden sections may have been where the user had scrolled.
                scrollView.scrollTo(0, 0);
            } else if (showText.getText().toString().equals("展开")) {
                // Expanding resets the text from mInfo before showing it, along with the image and
                // audio lists.
                contentTv.setText(mInfo.getData().getContent());
                contentTv.setVisibility(View.VISIBLE);
                imgRv.setVisibility(View.VISIBLE);
                voiceRv.setVisibility(View.VISIBLE);
                showText.setText("收起");
                showImg.setEnabled(false);
            }
        }
    }

    /**
     * Reads the launch extras, prepares the shared MediaPlayer and the participant list adapter,
     * then starts the first load with getData.
     */
    @Override
    protected void initData() {
        is_author = getIntent().getIntExtra("is_author", 0);
        // Only when the caller passes is_author 1 does the more icon appear, which is the only way
        // to open optionPop.
        if (is_author == 1) {
            include_right.setVisibility(View.VISIBLE);
            include_right.setImageResource(R.mipmap.icon_more);
        }
        // Built once with looping off and half volume on both channels; row taps reuse it through
        // reset instead of creating new players.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setVolume(0.5f, 0.5f);
        includeName.setText("活动详情");
        //获取intent对象
        Intent intent = getIntent();
        //从intent对象中取出活动id
        Bundle data = intent.getExtras();
        // The launching intent must carry extras with "ZyId"; getExtras returns null when an
        // intent has no extras at all.
        zyId = data.getString("ZyId");
        // The signed-up tab starts selected, matching getData, which fills mList with signed-up
        // entries.
        tv_participate.setSelected(true);
        tv_unparticipate.setSelected(false);
        //配置参与人列表适配
        zy_wck_adapter = new See_Adapter(R.layout.item_see, mList);
        if (zy_wck_adapter != null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_participate.setLayoutManager(manager);
            rv_participate.setAdapter(zy_wck_adapter);
            zy_wck_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
            // A child view tap toggles the checked flag of that row and then redraws the whole
            // list.
            zy_wck_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List<StudentCkEntity> ckEntities = zy_wck_adapter.getData();
                    if (ckEntities.get(position).isChecked()) {//当前选中
                        ckEntities.get(position).setChecked(false);
                    } else {


                        ckEntities.get(position).setChecked(true);
                    }
                    zy_wck_adapter.notifyDataSetChanged();
                    for (int i = 0; i < ckEntities.size(); i++) {
                        if (ckEntities.get(i).isChecked()) {


                        }
                    }

                }
            });
        }
        // The first load runs here, after the adapter exists, because getData's success path calls
        // notifyDataSetChanged on it.
        getData();
    }

    /**
     * Shows a wait dialog, requests the activity on the io scheduler and handles the result on the
     * main thread; a response with a code other than 1 only dismisses the dialog, leaving the
     * screen and mInfo as they were.
     */
    private void getData() {
        WaitDialog.show(this, "请稍候...");
        Api().getActiveInfo(Config.Token, zyId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActiveSignEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActiveSignEntity info) {
                        WaitDialog.dismiss();
                        if (info.getCode() == 1) {
                            mInfo = info;
                            // circleCropTransform makes Glide show the teacher photo cropped to a
                            // circle.
                            RequestOptions options = RequestOptions.circleCropTransform();//圆形
                            Glide.with(Hdxq_Activity.this).load(info.getData().getTeacher_photo()).apply(options).into(teacherImg);
                            // Status 1 marks the activity as ongoing with the yellow badge; any
                            // other status shows it as ended, uses the gray badge and hides the
                            // sign button.
                            if (info.getData().getStatus() == 1) {
                                tv_status.setText("进行中");
                                tv_status.setTextColor(Color.parseColor("#FFAB13"));
                                tv_status.setBackgroundResource(R.drawable.yellow_shape_text);
                            } else {
                                tv_status.setText("已结束");
                                tv_status.setTextColor(Color.parseColor("#8C9198"));
                                tv_status.setBackgroundResource(R.drawable.gray_shape_text);
                                fbButton.setVisibility(View.GONE);
                            }
                            // is_online 1 hides the sign button as well, whatever the status.
                            if (info.getData().getIs_online() == 1) {
                                fbButton.setVisibility(View.GONE);
                            }
                            // The button label follows is_sign, and onClick reads the same field
                            // to choose between sign and cancelSign.
                            if (info.getData().getIs_sign() == 0) {
                                fbButton.setText("报名");
                            } else {
                                fbButton.setText("取消报名");
                            }
                            contentTv.setText(info.getData().getContent());
                            if (info.getData().getOpen_switch() == 1) {
                                tv_show_join.setText("是否公开参与人：是");
                            } else {
                                tv_show_join.setText("是否公开参与人：否");
                            }
                            // A limit of 0 means unlimited; any other number is shown with the 人
                            // unit, so 30 gives "报名人数限制：30人".
                            if (info.getData().getNumber() == 0) {
                                tv_limit.setText("报名人数限制：不限制");
                            } else {
                                tv_limit.setText("报名人数限制：" + String.valueOf(info.getData().getNumber()) + "人");
                            }
                            title.setText(info.getData().getTitle());
                            class_id = info.getData().getClass_id();
                            teacherName.setText(info.getData().getTeacher_name());
                            classText.setText(info.getData().getClass_name());
                            dateText.setText(info.getData().getDate());
                            // create_time is a timestamp converted to "yyyy-MM-dd  HH:mm" text,
                            // while end_time and deadline are shown exactly as the server sent
                            // them.
                            String time = MyDataFormatUtil.timeStampDate(String.valueOf(info.getData().getCreate_time()), "yyyy-MM-dd  HH:mm");
                            tv_activity_time.setText("活动时间：" + time + "至" + info.getData().getEnd_time());
                            tv_stop_time.setText("报名截止时间：" + info.getData().getDeadline());
                            // Both lists are emptied before refilling, so reloading after a sign
                            // or cancel does not duplicate entries.
                            studentCkEntities.clear();
                            unstudentCkEntities.clear();
                            if (is_author == 1 || info.getData().getOpen_switch() == 1) {//发布者或公开参与人时才显示参与人
                                ActiveSignEntity.DataBean.ListBean listBean = info.getData().getList();
                                // The tab counts come from re_view_num and un_view_num in the
                                // response, not from the sizes of the lists built below.
                                tv_participate.setText("已参与(" + info.getData().getRe_view_num() + ")");
                                tv_unparticipate.setText("未参与(" + info.getData().getUn_view_num() + ")");
                                // A null list leaves its side empty, and a null sign time becomes
                                // an empty string so the row never receives null.
                                if (listBean.getRe_view() != null) {
                                    for (int i = 0; i < listBean.getRe_view().size(); i++) {
                                        studentCkEntities.add(new StudentCkEntity(listBean.getRe_view().get(i).getParent_name(), listBean.getRe_view().get(i).getSign_time() == null ? "" : listBean.getRe_view().get(i).getSign_time(), listBean.getRe_view().get(i).getPhoto()));
                                    }
                                }
                                if (listBean.getUn_view() != null) {
                                    for (int i = 0; i < listBean.getUn_view().size(); i++) {
                                        unstudentCkEntities.add(new StudentCkEntity(listBean.getUn_view().get(i).getParent_name(), listBean.getUn_view().get(i).getSign_time() == null ? "" : listBean.getUn_view().get(i).getSign_time(), listBean.getUn_view().get(i).getPhoto()));
                                    }
                                }
                                // The visible list is refilled with signed-up entries on every
                                // load.
                                mList.clear();
                                mList.addAll(studentCkEntities);
                                zy_wck_adapter.notifyDataSetChanged();
                            } else {
                                // Viewers who are neither the author nor allowed to see
                                // participants get neither the list nor the tab strip.
                                rv_participate.setVisibility(View.GONE);
                                ll_table.setVisibility(View.GONE);
                            }
                            // Each audio URL becomes a VideoEntity with its checked flag false,
                            // and a new adapter is built over them.
                            List<String> audioList = info.getData().getAudio();
                            List<VideoEntity> frequencyUrl = new ArrayList<>();
                            for (int i = 0; i < audioList.size(); i++) {
                                String s = audioList.get(i);
                                frequencyUrl.add(new VideoEntity(s, false));
                            }
                            audioAdapter = new AudioAdapter(R.layout.item_yinpin_layout, frequencyUrl);
                            voiceRv.setLayoutManager(new LinearLayoutManager(Hdxq_Activity.this));
                            voiceRv.setAdapter(audioAdapter);
                            if (frequencyUrl.size() == 0) {
                                voiceRv.setVisibility(View.GONE);
                            }
                            // Images are appended in order as type 1, while each video is inserted
                            // at index 0 as type 2, so videos end up first and reversed: images
                            // [a, b] and videos [v1, v2] give [v2, v1, a, b].
                            final List<String> imageList = info.getData().getImages();
                            final List<String> videoList = info.getData().getVideo();
                            final List<JxtImageEntity> imgUrl = new ArrayList<>();
                            for (int i = 0; i < imageList.size(); i++) {
                                String s = imageList.get(i);
                                imgUrl.add(new JxtImageEntity(s, 1));
                            }
                            for (int i = 0; i < videoList.size(); i++) {
                                String s = videoList.get(i);
                                imgUrl.add(0, new JxtImageEntity(s, 2));
                            }
                            allImageAdapter = new AllImageAdapter(R.layout.item_select_picture, imgUrl);
                            // Three-column grid; it is hidden when there are no images or videos.
                            imgRv.setLayoutManager(new GridLayoutManager(Hdxq_Activity.this, 3));
                            imgRv.setAdapter(allImageAdapter);
                            if (imgUrl.size() == 0) {
                                imgRv.setVisibility(View.GONE);
                            }
                            // Uses the same imgUrl list the adapter was built from, so position
                            // indexes it directly: type 1 opens a one-image preview, anything else
                            // opens AudioAndVideoPlayActivity2 with the URL and an empty title.
                            allImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (imgUrl.get(position).getType() == 1) {
                                        preview(imgUrl.get(position).getPath(), position);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(Hdxq_Activity.this, AudioAndVideoPlayActivity2.class);
                                        intent.putExtra("title", "");
                                        intent.putExtra("isShowMore", false);
                                        intent.putExtra("Url", imgUrl.get(position).getPath());
                                        startActivity(intent);
                                    }
                                }
                            });

                            // Handles a tap on an audio row: it clears every row's checked flag,
                            // loads the tapped clip into the shared player and points text_time at
                            // that row's label for the countdown.
                            audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    text_time = (TextView) view.findViewById(R.id.text_time);
                                    List<VideoEntity> list = audioAdapter.getData();
                                    for (int i = 0; i < list.size(); i++) {   //遍历给每一个item的选中状态改为false
                                        list.get(i).setChecked(false);
                                    }
                                    try {
                                        // When a clip is already playing, the player is reset and
                                        // prepared with the tapped clip but start is not called,
                                        // so the tap ends playback; the polling loop from
                                        // updateDescTv then stops because isPlaying turns false.
                                        if (mediaPlayer.isPlaying()) { //判断是不是正在播放
                                            mediaPlayer.reset(); //重置多媒体
                                            list.get(position).setChecked(true);
                                            mediaPlayer.setDataSource(list.get(position).getVideoPath());
                                            mediaPlayer.prepare();
                                            updateDescTv();
                                        } else {
                                            // Otherwise the tapped clip is loaded and started;
                                            // prepare runs synchronously, so start follows only
                                            // once the source is ready, and updateDescTv begins
                                            // the per-second countdown.
                                            mediaPlayer.reset();
                                            mediaPlayer.setDataSource(list.get(position).getVideoPath());
                                            mediaPlayer.prepare(); // 下面开始实际播放音乐
                                            mediaPlayer.start();
                                            updateDescTv();
                                        }

                                        // When a clip finishes, its full length is written back
                                        // into the row as mm:ss; formatting in UTC keeps the
                                        // device time zone out of the Date, so 95000 ms shows
                                        // 01:35.
                                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                //获取长度
                                                int duration = mp.getDuration();
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                String format = simpleDateFormat.format(new Date(duration));
                                                DebugLog.e("format===" + format);
                                                text_time.setText(format);
                                            }
                                        });
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Redrawing every row reruns AudioAdapter.convert, which
                                    // probes each clip's duration again.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // Content longer than 200 characters gets the expand button; an
                            // is_read extra of 1 starts it collapsed, any other value starts it
                            // expanded. Shorter content is always shown in full with the button
                            // hidden.
                            if (info.getData().getContent().length() > 200) {
                                DebugLog.e("isred===" + getIntent().getIntExtra("is_read", 0));
                                if (getIntent().getIntExtra("is_read", 0) == 1) {
                                    contentTv.setVisibility(View.GONE);
                                    imgRv.setVisibility(View.GONE);
                                    voiceRv.setVisibility(View.GONE);
                                    showText.setText("展开");
                                    showImg.setEnabled(true);
                                } else {
                                    contentTv.setVisibility(View.VISIBLE);
                                    imgRv.setVisibility(View.VISIBLE);
                                    voiceRv.setVisibility(View.VISIBLE);
                                    showText.setText("收起");
                                    showImg.setEnabled(false);
                                }
                                showBut.setVisibility(View.VISIBLE);
                            } else {
                                contentTv.setVisibility(View.VISIBLE);
                                imgRv.setVisibility(View.VISIBLE);
                                voiceRv.setVisibility(View.VISIBLE);
                                showBut.setVisibility(View.GONE);
                            }
                            //添加回传的参数Intent，通过他可以将返回的值获取
                            Intent Dataintent = new Intent();
                            // Every successful load sets RESULT_OK with the caller's position
                            // extra (0 when absent), so the screen that opened this one knows
                            // which entry was viewed.
                            Dataintent.putExtra("position", getIntent().getIntExtra("position", 0));
                            setResult(RESULT_OK, Dataintent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Log.i("error", "onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens the image pager with a one-item list, so the start index is always 0 whatever position
     * the grid reported.
     */
    private void preview(String imageUrl, int position) {
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        Intent to = new Intent();
        to.putExtra("image_urls", imageUrls);
        to.putExtra("from", "ChooseGoodsAdapter");
        to.putExtra("image_index", Integer.valueOf(0));
        to.putExtra("is_local", false);
        to.setClass(Hdxq_Activity.this, ImagePagerActivity.class);
        startActivity(to);
    }

    /**
     * Binds one audio URL per row: the row width and time label come from the clip's duration,
     * read with a temporary MediaPlayer created for each bind.
     */
    class AudioAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {
        public AudioAdapter(int layoutResId, @Nullable List<VideoEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoEntity item) {
            final MediaPlayer player = new MediaPlayer();
            final TextView text_time = (TextView) helper.itemView.findViewById(R.id.text_time);
            final ImageView delet_text = (ImageView) helper.itemView.findViewById(R.id.delet_text);
            final RelativeLayout father_layout = (RelativeLayout) helper.itemView.findViewById(R.id.father_layout);
            ViewGroup.LayoutParams lp = father_layout.getLayoutParams();
            DisplayMetrics metric = new DisplayMetrics();
            float scale;
            // The delete icon follows the activity's isSet flag on every bind.
            if (isSet) {
                delet_text.setVisibility(View.VISIBLE);
            } else {
                delet_text.setVisibility(View.GONE);
            }
            // Screen density converts the dp widths below to pixels.
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            scale = metric.density;

            try {
                player.setDataSource(item.getVideoPath());
                player.prepare();
                int duration = player.getDuration();
                // Integer division gives whole minutes, so clips over five minutes (360000 ms or
                // more gives 6) get the wide 211 dp row and clips up to 5:59 get 154 dp; at
                // density 3 the narrow width is 154 * 3 + 0.5 = 462.5, truncated to 462 px.
                // text_time's enabled flag marks the long case.
                if (duration / 1000 / 60 > 5) {
                    lp.width = (int) ((211 * scale) + 0.5f);
                    text_time.setEnabled(true);
                    father_layout.setLayoutParams(lp);
                } else {
                    lp.width = (int) ((154 * scale) + 0.5f);
                    text_time.setEnabled(false);
                    father_layout.setLayoutParams(lp);
                }
                // Only a positive duration is written; otherwise the label keeps its layout text.
                // The UTC zone keeps the offset out of the mm:ss output.
                if (duration > 0) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String format = simpleDateFormat.format(new Date(duration));
                    text_time.setText(format);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The temporary player is released in finally, so it is freed on success and on
                // IOException alike.
                player.release();
            }
        }
    }

    /**
     * Collects substrings that look like web addresses: an optional http or https scheme, dotted
     * host parts, and an optional path that stops at commas, semicolons, whitespace and CJK
     * ideographs. Matches are stored in the order found, in an array sized to the input length
     * divided by 5 (a 12-character input gives 2 slots); slots not filled stay null.
     */
    public static String[] judgeString(String str) {
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式
        Pattern pat = Pattern.compile(regex);//比对
        Matcher mat = pat.matcher(str);
        String[] urls = new String[str.length() / 5];
        int i = 0;
        while (mat.find()) {//判断是否有匹配
            urls[i] = mat.group();
            i++;
        }
        return urls;
    }

    /**
     * Inflates and shows a new full-screen options popup at the bottom, raised by the navigation
     * bar height. It offers export, cancel, withdraw, forward and reuse, with forward hidden when
     * is_can_forward is 0.
     */
    private void optionPop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_hdxq, null);
        tydpPopupwindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        tydpPopupwindow.setOutsideTouchable(true);
        tydpPopupwindow.setTouchable(true);
        tydpPopupwindow.setFocusable(true);
        tydpPopupwindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        tydpPopupwindow.showAtLocation(inflate, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        DebugLog.e("getIs_can_forward===" + mInfo.getData().getIs_can_forward());
        if (mInfo.getData().getIs_can_forward() == 0) {
            inflate.findViewById(R.id.tv_zhuanfa).setVisibility(View.GONE);
        }
        // Export closes the popup first, then builds the spreadsheet on a background thread.
        inflate.findViewById(R.id.tv_excel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tydpPopupwindow.dismiss();
                exportExcel();
            }
        });
        inflate.findViewById(R.id.tv_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tydpPopupwindow.dismiss();
            }
        });
        // Withdraw asks for confirmation through showNoticeDialog; only the dialog's positive
        // button sends the request.
        inflate.findViewById(R.id.tv_chehui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNoticeDialog();
                tydpPopupwindow.dismiss();
            }
        });
        // Forward and reuse both open Fbhd_Activity with the whole mInfo and a type string telling
        // it which mode to use, then close this screen.
        inflate.findViewById(R.id.tv_zhuanfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Hdxq_Activity.this, Fbhd_Activity.class);
                intent.putExtra("info", mInfo);
                intent.putExtra("type", "zhuanfa");
                startActivity(intent);
                tydpPopupwindow.dismiss();
                finish();
            }
        });
        // Reuse is made visible explicitly, whatever its visibility in the layout.
        inflate.findViewById(R.id.tv_fuyong).setVisibility(View.VISIBLE);
        inflate.findViewById(R.id.tv_fuyong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Hdxq_Activity.this, Fbhd_Activity.class);
                intent.putExtra("info", mInfo);
                intent.putExtra("type", "fuyong");
                startActivity(intent);
                tydpPopupwindow.dismiss();
                finish();
            }
        });

    }

    /**
     * Export currently consists only of building the xls file and opening it.
     */
    private void exportExcel() {
        createExcel();
    }

    /**
     * Builds an xls of the signed-up parents on a new thread, then after one second hands the path
     * to mHandler, which opens it on the main thread. The file sits in SdcardUtil.getPath() +
     * "/classmanage", named from the title, "数据" and the current milliseconds so repeated exports
     * do not collide.
     */
    private void createExcel() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String fileName = "/" + mInfo.getData().getTitle() + "数据" + System.currentTimeMillis() + ".xls";
                File fileDir = new File(SdcardUtil.getPath() + "/classmanage");
                // The folder is created with any missing parents the first time an export runs.
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // Three columns: sequence number, name and sign time; the sheet is named after the
                // activity title.
                String[] title = {"序号", "姓名", "时间"};
                String sheetName = mInfo.getData().getTitle(); //sheet名
                List<ExcelBean> list = new ArrayList<>(); //excel内容
                int num = 0;
                // The null check sits in the loop condition, so a null signed-up list yields a
                // sheet with only the header row; only re_view entries are exported, never the
                // non-signed-up ones.
                for (int i = 0; mInfo.getData().getList().getRe_view() != null && i < mInfo.getData().getList().getRe_view().size(); i++) {
                    String name = mInfo.getData().getList().getRe_view().get(i).getParent_name();
                    String sign_time = "";
                    // Null names and null sign times become empty strings; rows are numbered from
                    // 1 because num is pre-incremented.
                    if (name == null) {
                        name = "";
                    } else {
                        name = mInfo.getData().getList().getRe_view().get(i).getParent_name();
                    }
                    if (mInfo.getData().getList().getRe_view().get(i).getSign_time() != null) {
                        sign_time = mInfo.getData().getList().getRe_view().get(i).getSign_time();
                    }
                    list.add(new ExcelBean(name, sign_time, ++num));
                }
                // Same folder as fileDir plus the leading slash that fileName already carries.
                String filePath = SdcardUtil.getPath() + "/classmanage" + fileName;   //生成文件的路径和文件名称
                //创建
                ExcelUtil.initExcel(filePath, sheetName, title);
                //写入
                ExcelUtil.writeObjListToExcel(list, filePath, Hdxq_Activity.this);
                try {
                    // The display name passed on omits the timestamp, while filePath keeps it.
                    Bundle data = new Bundle();
                    data.putString("filePath", filePath);
                    data.putString("name", mInfo.getData().getTitle() + "数据.xls");
                    Message msg = Message.obtain();
                    msg.setData(data);
                    msg.what = 101;
                    //延时1秒后再发送Message 到 handleMessage（）打开文件
                    Thread.sleep(1000);
                    mHandler.sendMessage(msg);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 创建Handler
     */
    private Handler mHandler = new Handler() {
        // Created with no looper argument while the activity is being constructed, so it runs on
        // the main thread. Message 101 from createExcel opens X5Activity with the file path and
        // display name.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                //从msg中拿出Data数据
                Bundle data = msg.getData();
                //跳转到文件预览界面
                String filePath = data.getString("filePath");
                Intent intent = new Intent(Hdxq_Activity.this, X5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", filePath);
                bundle.putString("name", data.getString("name"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

    };

    /**
     * Receives the what 100 ticks from updateDescTv and updates the countdown through a weak
     * reference to this activity.
     */
    MyHandler myHandler = new MyHandler(this);

    /**
     * The confirmation dialog is built on the first call and reused afterwards, so its listeners
     * are attached only once.
     */
    public void showNoticeDialog() {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this, R.style.PromptDialog);
            mPromptDialog.setTitleText("确定要撤回吗？");
            mPromptDialog.setContentText("撤回之后对方接收的本条消息也将被删除");
            mPromptDialog.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    // Both list screens are flagged to refresh before the request is sent; chehui
                    // sets the flags again on success.
                    Hd_Rv_Fragment.DO_REFRESH = true;
                    All_Fragment.DO_REFRESH = true;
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
     * Asks the server to withdraw this activity; with code 1 it flags both list screens, shows the
     * server message and closes the screen, and any other code only closes the wait dialog.
     */
    private void chehui() {
        WaitDialog.show(this, "请稍候...");
        Api().getDeleteActive(Config.Token, zyId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActiveSignEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActiveSignEntity result) {
                        WaitDialog.dismiss();
                        if (result.getCode() == 1) {
                            Hd_Rv_Fragment.DO_REFRESH = true;
                            All_Fragment.DO_REFRESH = true;
                            Toast.makeText(ctx, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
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
     * Cancels the viewer's sign-up; code 1 flags the activity list, reloads through getData, which
     * opens its own wait dialog, and shows the message, code 0 only shows the message, and other
     * codes do nothing visible.
     */
    private void cancelSign() {
        WaitDialog.show(this, "请稍候...");
        Api().cancelSignActive(Config.Token, zyId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActiveSignEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActiveSignEntity result) {
                        WaitDialog.dismiss();
                        if (result.getCode() == 1) {
                            Hd_Rv_Fragment.DO_REFRESH = true;
                            getData();
                            Toast.makeText(ctx, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        if (result.getCode() == 0) {
                            Toast.makeText(ctx, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Signs the viewer up, with the same handling as cancelSign: code 1 flags the list and reloads
     * with getData, code 0 shows the server message, and other codes do nothing visible.
     */
    private void sign() {
        WaitDialog.show(this, "请稍候...");
        Api().geSignActive(Config.Token, zyId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActiveSignEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ActiveSignEntity result) {
                        WaitDialog.dismiss();
                        if (result.getCode() == 1) {
                            Hd_Rv_Fragment.DO_REFRESH = true;
                            getData();
                            Toast.makeText(ctx, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        if (result.getCode() == 0) {
                            Toast.makeText(ctx, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Queues a loop that sends message 100 to myHandler once a second while the shared player is
     * playing; it ends as soon as playback stops or the player is null. The Thread object is only
     * used as a Runnable and runs on the executor's single thread, so a new loop waits for the
     * previous one to finish.
     */
    private void updateDescTv() {
        Thread dataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        myHandler.sendEmptyMessage(100);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The executor is created on the first call and again after onDestroy's shutdownNow, since
        // a shut-down executor refuses new tasks.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor(); //创建一个单线程的线程池
        }
        executorService.execute(dataThread); //使用该线程池来执行一个子线程
    }

    /**
     * Shows a full-screen viewer starting at position that pages through imgUrl with horizontal
     * swipes, showing images with Glide and type 2 entries in the video player.
     */
    private void imgPop(List<JxtImageEntity> imgUrl, int position) {
        pageSze = position;
        View pop_group = LayoutInflater.from(this).inflate(R.layout.pop_zpgl_image, null);
        ImageView pop_image_back = pop_group.findViewById(R.id.pop_image_back);
        ImageView pop_img = pop_group.findViewById(R.id.pop_zpgl_image_img);
        TextView pop_value = pop_group.findViewById(R.id.pop_zpgl_image_value);
        player = pop_group.findViewById(R.id.videoplay);
        View player_gs = pop_group.findViewById(R.id.player_gs);


        player.getBackButton().setVisibility(View.GONE);

        gsyVideoOption = new GSYVideoOptionBuilder();

        // The counter is one-based: position 0 of 5 items shows "1/5".
        pop_value.setText((pageSze + 1) + "/" + imgUrl.size());
        if (imgUrl.get(position).getType() == 2) {
            pop_img.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
            player_gs.setVisibility(View.VISIBLE);
            setplay(gsyVideoOption, imgUrl.get(position).getPath());
        } else {
            // For a first item that is an image, only the image is loaded; the image view keeps
            // its layout visibility.
            M.Glide(imgUrl.get(position).getPath(), pop_img, activity);
        }
        // Focusable and outside-touchable, so a tap outside or back dismisses it, which fires the
        // pause listener below.
        final PopupWindow window = new PopupWindow(pop_group, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        window.showAsDropDown(pop_group);
        // The back icon releases the player only when it is in a playing state, then closes the
        // popup.
        pop_image_back.setOnClickListener(v -> {
            if (player.isInPlayingState()) {
                player.getCurrentPlayer().release();
            }
            window.dismiss();
        });
        // Pauses a playing video when the popup closes.
        window.setOnDismissListener(() -> {
            //当退出时，暂停播放
            if (!window.isShowing()) {
                if (player != null && player.isInPlayingState()) {
                    player.getCurrentPlayer().onVideoPause();
                }
            }

        });
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);//得到窗口管理器
        // Screen width in pixels sets the swipe threshold: on a 1080 px screen a drag of more than
        // 360 px counts as a page turn.
        int width = wm.getDefaultDisplay().getWidth();
        M.log("pageSze", "" + pageSze);
        // ACTION_DOWN records the start x and ACTION_UP the end x; returning true consumes every
        // event so the matching ACTION_UP arrives here.
        pop_group.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        // Dragging right goes back one item, with a toast at the first item;
                        // dragging left goes forward one, with a toast at the last. Shorter drags
                        // change nothing.
                        if (x2 - x1 > width / 3) {
                            if ((pageSze - 1) >= 0) {
                                pageSze = pageSze - 1;
                                // A video entry hides the image and shows the player, creating the
                                // option builder if needed before starting playback; an image
                                // entry does the reverse.
                                if (imgUrl.get(pageSze).getType() == 2) {
                                    pop_img.setVisibility(View.GONE);
                                    pop_img.setVisibility(View.GONE);
                                    player.setVisibility(View.VISIBLE);
                                    player_gs.setVisibility(View.VISIBLE);
                                    if (gsyVideoOption == null) {
                                        gsyVideoOption = new GSYVideoOptionBuilder();
                                    }
                                    setplay(gsyVideoOption, imgUrl.get(pageSze).getPath());
                                    pop_value.setText((pageSze + 1) + "/" + imgUrl.size());
                                } else {
                                    pop_img.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                    player_gs.setVisibility(View.GONE);
                                    M.Glide(imgUrl.get(pageSze).getPath(), pop_img, activity);
                                    pop_value.setText((pageSze + 1) + "/" + imgUrl.size());
                                }
                                M.log("video", imgUrl.get(pageSze));
                            } else {
                                M.toast(activity, "已是第一页");
                            }
                        } else if (x1 - x2 > width / 3) {

                            if ((pageSze + 1) < imgUrl.size()) {
                                pageSze = pageSze + 1;
                                if (imgUrl.get(pageSze).getType() == 2) {
                                    pop_img.setVisibility(View.GONE);
                                    pop_img.setVisibility(View.GONE);
                                    player.setVisibility(View.VISIBLE);
                                    player_gs.setVisibility(View.VISIBLE);
                                    if (gsyVideoOption == null) {
                                        gsyVideoOption = new GSYVideoOptionBuilder();
                                    }
                                    setplay(gsyVideoOption, imgUrl.get(pageSze).getPath());
                                    pop_value.setText((pageSze + 1) + "/" + imgUrl.size());
                                } else {
                                    pop_img.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                    player_gs.setVisibility(View.GONE);
                                    M.Glide(imgUrl.get(pageSze).getPath(), pop_img, activity);
                                    pop_value.setText((pageSze + 1) + "/" + imgUrl.size());
                                }
                            } else {
                                M.toast(activity, "已是最后一页");
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Start and end x of the latest touch in the imgPop viewer; fields rather than locals because
     * the listener sets them across separate events.
     */
    float x1 = 0, x2 = 0;

    /**
     * Configures the builder with the URL, no caching, automatic fullscreen by video size and a
     * callback that sets isPlay, applies it to player with build, then starts playback; player
     * must already be set.
     */
    private void setplay(GSYVideoOptionBuilder gsyVideoOption, String path) {
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(path)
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
        player.startPlayLogic();
    }

    /**
     * Only request code 18 is handled: a grant preloads the image selector, a denial or empty
     * result shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.preload(Hdxq_Activity.this);
            } else {
                M.toast(activity, "没有权限使用选择图片,视频");
            }
        }
    }

    /**
     * Static, holding the activity only weakly, so queued countdown messages do not keep a
     * destroyed activity reachable.
     */
    private static class MyHandler extends Handler {
        //持有弱引用HandlerActivity,GC回收时会被回收掉.
        private WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Hdxq_Activity theActivity = (Hdxq_Activity) mActivity.get();
            if (msg.what == 100) {
                if (theActivity.mediaPlayer == null) return;
                int length = theActivity.mediaPlayer.getDuration(); //获取歌曲总时长
                int currentPosition = theActivity.mediaPlayer.getCurrentPosition();  //获取播放位置
                int remaining = length - currentPosition;
                //获取长度
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String format = simpleDateFormat.format(new Date(remaining));
                theActivity.text_time.setText(format);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Removing pending messages drops a queued export preview, so X5Activity is not opened
        // after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        myHandler.removeCallbacksAndMessages(null);
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }
}
