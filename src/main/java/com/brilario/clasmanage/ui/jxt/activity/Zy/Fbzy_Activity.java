/*
 * Lets a teacher write and publish a homework task, or forward an existing one, with a title, body
 * text, pictures, videos, recorded audio and links. Each attachment is uploaded on its own by
 * postFile as soon as it is picked or recorded, and only the returned server URLs are kept in
 * ImagesUrl, videoUrl and frequencyUrl, while picAndVideo and the adapters drive what the grids
 * show. Recipients come back from Jsbj_Activity through onActivityResult into dataBeans, and
 * getKemu loads the teacher's subjects. The submit button then calls publishTask for a new task,
 * or zhuanfa when setData has filled outStudent from forwarded JSON, which also locks most
 * editing. Recording, the playback countdown and upload polling run on Handlers and a
 * single-thread executor, which onDestroy clears.
 */
package com.brilario.clasmanage.ui.jxt.activity.Zy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.imageselect.SquareImageView;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.KemuEntity;
import com.brilario.clasmanage.bean.ZyUserDate;
import com.brilario.clasmanage.entity.JxtEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.entity.VideoEntity;
import com.brilario.clasmanage.entity.getClassPersonListEntity;
import com.brilario.clasmanage.entity.getTaskStatusEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.fragment.JxtFragment;
import com.brilario.clasmanage.ui.jxt.activity.Jsbj_Activity;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.zy.ZY_Rv_Fragment;
import com.brilario.clasmanage.utils.AudioUtils;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.brilario.clasmanage.widget.CircularProgressBar;
import com.brilario.clasmanage.widget.FbzyChooseDialog;
import com.brilario.clasmanage.widget.ZysjChooseDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class Fbzy_Activity extends BaseActivity2 {


    /**
     * AudioPop sets its maximum to 600 and setTime feeds it elapsed seconds, so a full ring is ten
     * minutes of recording.
     */
    CircularProgressBar Circular_bar;//录音时钟
    LinearLayout addZyBut;//选择接收对象
    LinearLayout classSelect;//选择接收班级
    ImageView spImg;//视频按钮
    ImageView lyImg;//录音按钮
    ImageView tpImg;//图片按钮
    ImageView ljImg;//链接按钮
    ImageView includeBack;//返回键
    /**
     * Its enabled state is the flag for whether students must submit. publishTask sends type 1
     * when it is enabled and 0 otherwise, and the isTj row toggles it.
     */
    ImageView isHaveTj;//是否提交
    LinearLayout isTj;//是否提交按钮
    TextView includeName;//title
    RecyclerView classRv;//班级recyclerView
    TextView className;//班级名称（隐藏）
    TextView classType;//(隐藏)
    TextView titleNum;//作业标题字数
    EditText workTitle;//标题
    EditText contentEd;//作业内容
    TextView textNum;//作业内容字数
    TextView text_time;//播放音频时间
    TextView time_text;//录音时间
    Button button_tj;//底部提交按钮
    RecyclerView voiceRecycler;//录音
    RecyclerView imgRecycle;//video、图片集合
    StandardGSYVideoPlayer player;
    GSYVideoOptionBuilder gsyVideoOption;
    TextView endTimeText;//截止日期
    LinearLayout endTime;//截止时间
    LinearLayout txTime;//提醒时间
    TextView fwTimeText;//提醒时间数值
    /**
     * valueA and valueB are static, so they outlive this activity and are passed to the next
     * dialog. TimeA and EndTime belong to this screen; initData and setData reset EndTime.
     */
    String TimeA="";
    String EndTime="";
    static String valueA="";
    static String valueB="";
    /**
     * Stays null until Jsbj_Activity returns a selection. It then holds one entry per checked
     * class, with comma-joined teacher and student ids. The submit button refuses to go on while
     * it is null, and publishTask sends it as Gson JSON.
     */
    List<ZyUserDate.DataBean> dataBeans;
    /**
     * Backs the picture/video grid. Type 1 entries are pictures and type 2 entries are videos, in
     * the order setData added them or their uploads completed. Its size counts toward the limit of
     * nine checked in onClick.
     */
    List<JxtImageEntity> picAndVideo = new ArrayList<>();

    AudioAdapter audioAdapter;//音频列表适配器
    ImageAdapter imageAdapter;//图片、视频adapter
    TextView tv_remind;//提醒提交按钮文字
    PopupWindow popupSelectSubject;

    MediaPlayer mediaPlayer;

    ExecutorService executorService;//线程池
    LinearLayout ll_kemu;
    TextView tv_kemu;

    String fileName;

    //接收班级ID
    String classId = "";
    String parentIds = "";
    String teacherIds = "";
    //接收内容
    String name = "";
    String content = "";
    //是否提交按钮
    int type = 0;
    /**
     * Server URLs of the uploaded pictures. publishTask joins them with commas into the img
     * parameter, and the grid's delete handler removes a URL here together with its tile.
     */
    List<String> ImagesUrl = new ArrayList<>();
    /**
     * Audio rows holding server URLs. The audio adapter lists them, and publishTask joins their
     * paths into the audio parameter.
     */
    List<VideoEntity> frequencyUrl = new ArrayList<>();
    List<String> videoUrl = new ArrayList<>();
    /**
     * Each entry is an HTML font/anchor snippet built in showLinkPop, so the links parameter sent
     * by publishTask carries markup, not bare URLs.
     */
    List<String> links_list=new ArrayList<>();

    String audio = "";

    String img = "";

    String video = "";

    String links = "";

    private JxtEntity jxtEntity;

    /**
     * Non-empty only after setData has run in forward mode. Most click handlers check its size and
     * refuse edits with a toast, and the submit button then picks zhuanfa over publishTask.
     */
    private ArrayList<getClassPersonListEntity.DataBean.StudentBean> outStudent = new ArrayList<>();

    private ArrayList<KemuEntity.DataBean> kemuEntityArrayList=new ArrayList<>();

    /**
     * Empty until getKemu, setData or the subject popup sets it. publishTask refuses to send while
     * it is empty, and it is also handed to Jsbj_Activity.
     */
    private String subject_id="";
    /**
     * The full selection tree last returned by Jsbj_Activity. It is sent back as AllDate when the
     * picker reopens, so the earlier ticks reappear.
     */
    getClassPersonListEntity getClassListEntity;

    /**
     * Runs the once-a-second recording clock; onDestroy removes everything still queued on it.
     */
    private Handler handler = new Handler();
    //录音计时，每秒刷新一次
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            upDate();
            handler.postDelayed(this, 1000);
        }

        void upDate() {
            setTime();
        }
    };
    /**
     * Reschedules itself every second the same way, but setAdapterTime has an empty body, so its
     * ticks change nothing on screen.
     */
    private Runnable adapterRunnable = new Runnable() {
        @Override
        public void run() {
            upDate();
            handler.postDelayed(this, 1000);
        }

        void upDate() {
            setAdapterTime();
        }
    };

    private static final String TAG = "MyTag";

    //图片选择
    private static final int REQUEST_CODE = 17;
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    //录制视频
    private static final int VIDEO_CODE = 19;
    //选择班级
    private static final int STRAT_ID = 1998;

    /**
     * Defaults of one day for the reminder interval, for each new screen.
     */
    String  putTime="1";
    String putType="day";

    /**
     * Drives uploadRunnable, which waits for the recorder's file path; onDestroy clears it.
     */
    Handler uploadhandler = new Handler();

    @Override
    protected int getContentView() {
        return R.layout.activity_fbzy;
    }

    @Override
    protected void initData() {
        // The default deadline is tomorrow at 08:00. Adding one DAY_OF_YEAR rolls the month and
        // year over when needed, and the same string goes to the label and to EndTime, which
        // publishTask sends.
        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.DAY_OF_YEAR, 1);
        String fomat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calender.getTime());
        endTimeText.setText(fomat+" 08:00");
        EndTime=fomat+" 08:00";
        // A one-column grid, so recordings stack vertically.
        voiceRecycler.setLayoutManager(new GridLayoutManager(this, 1));

        audioAdapter = new AudioAdapter(R.layout.item_yinpin_layout, frequencyUrl);

        imageAdapter = new ImageAdapter(R.layout.item_select_picture, picAndVideo);
        voiceRecycler.setAdapter(audioAdapter);
        // One shared player serves the whole recording list. The row click handler resets and
        // reuses it, and onDestroy releases it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setVolume(0.5f,0.5f);
        isHaveTj.setEnabled(true);
        Intent intent = getIntent();
        // A data extra means an existing task was handed in as JSON. setData fills the form from
        // it, and the type extra chooses forward mode.
        if(intent.getStringExtra("data")!=null){
            setData(intent.getStringExtra("type"),intent.getStringExtra("data"));
        }
        // The subject request finishes asynchronously, after setData. When the teacher has more
        // than one subject, its result preselects the first one and overwrites any subject_id
        // taken from a forwarded task.
        getKemu();
    }

    @Override
    protected void initView() {
        // Binds every view used later. initData, setEvent and all callbacks dereference these
        // fields, so they need this to have run first.
        classRv = findViewById(R.id.class_rv);
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        classSelect = findViewById(R.id.class_select);
        className = findViewById(R.id.class_name);
        classType = findViewById(R.id.class_type);
        titleNum = findViewById(R.id.title_num);
        workTitle = findViewById(R.id.work_title);
        contentEd = findViewById(R.id.content_ed);
        lyImg = findViewById(R.id.ly_img);
        tpImg = findViewById(R.id.tp_img);
        spImg = findViewById(R.id.sp_img);
        ljImg = findViewById(R.id.lj_img);
        textNum = findViewById(R.id.text_num);
        isTj = findViewById(R.id.is_tj);
        isHaveTj = findViewById(R.id.is_have_tj);
        voiceRecycler = findViewById(R.id.voice_recycler);
        imgRecycle = findViewById(R.id.img_recycle);
        addZyBut = findViewById(R.id.add_zy_but);
        button_tj = findViewById(R.id.button_tj);
        endTime =findViewById(R.id.end_time);
        txTime=findViewById(R.id.tx_time);
        endTimeText = findViewById(R.id.end_time_text);
        fwTimeText=findViewById(R.id.fw_time_text);
        tv_remind=findViewById(R.id.tv_remind);
        ll_kemu=findViewById(R.id.ll_kemu);
        tv_kemu=findViewById(R.id.tv_kemu);
        // Only the four attachment buttons and the subject row go to the shared onClick, which
        // blocks all of them in forward mode.
        lyImg.setOnClickListener(this);
        tpImg.setOnClickListener(this);
        spImg.setOnClickListener(this);
        ljImg.setOnClickListener(this);
        ll_kemu.setOnClickListener(this);
    }

    /**
     * Loads the subjects the teacher holds for Config.ClassId, behind a wait dialog that onNext
     * and onError both close.
     */
    private void getKemu() {
        WaitDialog.show(this,"请稍候...");
        Api().getTeacherSubjects(Config.Token,Config.ClassId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<KemuEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(KemuEntity kemuEntity) {
                WaitDialog.dismiss();
                if(tv_remind==null){
                    return;
                }
                // Code 1 marks success. Any other code leaves the subject unset, so publishTask
                // will ask for one.
                if(kemuEntity.getCode()==1){
                    kemuEntityArrayList.addAll(kemuEntity.getData());
                    // With several subjects the row becomes visible and the first one is
                    // preselected, both in the popup list through setChecked and in subject_id.
                    if(kemuEntityArrayList.size()>1){
                        ll_kemu.setVisibility(View.VISIBLE);
                        kemuEntityArrayList.get(0).setChecked(true);
                        tv_kemu.setText(kemuEntityArrayList.get(0).getRole_name());
                        subject_id=String.valueOf(kemuEntityArrayList.get(0).getSubject_id());
                    }
                    // With exactly one subject no choice is offered. For a new task (no type
                    // extra), the title is prefilled with today's month-day, the subject's role
                    // name and 作业.
                    if(kemuEntityArrayList.size()==1){
                        Calendar calender = Calendar.getInstance();
                        String fomat = new SimpleDateFormat("MM-dd", Locale.CHINA).format(calender.getTime());
                        if(getIntent().getStringExtra("type")==null){
                            workTitle.setText(fomat+kemuEntityArrayList.get(0).getRole_name()+"作业");
                        }
                        subject_id=String.valueOf(kemuEntityArrayList.get(0).getSubject_id());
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
     * Parses the task JSON with Gson and copies its title, body, images, videos and audio into the
     * form's lists. Any type other than zhuanfa only prefills the form.
     */
    private void setData(String type,String json){
        Gson gson=new Gson();
        jxtEntity = gson.fromJson(json, JxtEntity.class);
        DebugLog.e("jxtEntity==="+jxtEntity.toString());
        // Forward mode puts every student from both the commented and the uncommented lists into
        // outStudent, which locks editing across the screen and makes submit call zhuanfa.
        // Integer.valueOf throws NumberFormatException if a student id is not numeric.
        if(type.equals("zhuanfa")){
            for(JxtEntity.DataBean.CommentListBean bean:jxtEntity.getData().getComment_list()){
                getClassPersonListEntity.DataBean.StudentBean outDate=new getClassPersonListEntity.DataBean.StudentBean();
                outDate.setId(Integer.valueOf(bean.getStudent_id()));
                outStudent.add(outDate);
            }
            for(JxtEntity.DataBean.UncommentListBean bean:jxtEntity.getData().getUncomment_list()){
                getClassPersonListEntity.DataBean.StudentBean outDate=new getClassPersonListEntity.DataBean.StudentBean();
                outDate.setId(Integer.valueOf(bean.getStudent_id()));
                outStudent.add(outDate);
            }
            // The forwarded subject replaces the current one only when its name is present and
            // non-empty.
            if(jxtEntity.getData().getSubject_name() !=null && jxtEntity.getData().getSubject_name().length()>0){
                tv_kemu.setText(jxtEntity.getData().getSubject_name());
                subject_id=jxtEntity.getData().getSubject_id();
            }


            // Title and body stay as sent; zhuanfa still reads them and requires both to be
            // non-empty.
            workTitle.setEnabled(false);
            contentEd.setEnabled(false);
        }
        // An is_online of 0 turns the submission-required flag off; any other value turns it on.
        if(jxtEntity.getData().getIs_online()==0){
            isHaveTj.setEnabled(false);
        }else{
            isHaveTj.setEnabled(true);
        }
        workTitle.setText(jxtEntity.getData().getName());
        contentEd.setText(jxtEntity.getData().getContent());
        // Each image goes into ImagesUrl, for sending, and into picAndVideo as type 1, for
        // display.
        if(jxtEntity.getData().getImages()!=null){
            for(int i=0;i<jxtEntity.getData().getImages().size();i++){
                ImagesUrl.add(jxtEntity.getData().getImages().get(i));
                picAndVideo.add(new JxtImageEntity(jxtEntity.getData().getImages().get(i),1));
            }
        }

        // The deadline is reset to tomorrow at 08:00, the same default as initData, and is not
        // read from the task.
        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.DAY_OF_YEAR, 1);
        String fomat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calender.getTime());
        endTimeText.setText(fomat2+" 08:00");
        EndTime=fomat2+" 08:00";
        // Each video URL also gets a first-frame bitmap from getNetVideoBitmap, which opens the
        // remote source before the entry is added.
        if(jxtEntity.getData().getVideo()!=null){
            for(int i=0;i<jxtEntity.getData().getVideo().size();i++){
                videoUrl.add(jxtEntity.getData().getVideo().get(i));
                picAndVideo.add(new JxtImageEntity(jxtEntity.getData().getVideo().get(i),2,getNetVideoBitmap(jxtEntity.getData().getVideo().get(i))));
            }
        }
        imageAdapter.setNewData(picAndVideo);
        // Audio URLs become unchecked VideoEntity rows in frequencyUrl.
        if(jxtEntity.getData().getAudio()!=null){
            for(int i=0;i<jxtEntity.getData().getAudio().size();i++){
                frequencyUrl.add(new VideoEntity(jxtEntity.getData().getAudio().get(i),false));
            }
        }
        audioAdapter.setNewData(frequencyUrl);
    }

    /**
     * Returns the first frame of the video at the URL, or null when the retriever rejects the
     * source with IllegalArgumentException. The retriever is released in every case; release is
     * declared to throw IOException, which is only logged.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    @Override
    protected void setEvent() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        includeName.setText("发布作业");



        // Opens Jsbj_Activity to pick recipients. A previous selection is sent back as AllDate,
        // and forward mode adds the task's class id and its students as screenPersion. The result
        // arrives in onActivityResult under STRAT_ID.
        classSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getClassListEntity!=null){
                    Intent intent = new Intent();
                    intent.putExtra("AllDate",getClassListEntity);
                    intent.putExtra("isShowTeacher",1);
                    if(outStudent.size()>0){
                        // Only setData fills outStudent, so jxtEntity is set whenever this branch
                        // runs.
                        DebugLog.e("0class_id==="+jxtEntity.getData().getClass_id());
                        intent.putExtra("class_id",""+jxtEntity.getData().getClass_id());
                        intent.putExtra("screenPersion",outStudent);
                    }
                    intent.putExtra("subject_id",subject_id);
                    intent.setClass(Fbzy_Activity.this, Jsbj_Activity.class);
                    startActivityForResult(intent, STRAT_ID);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("isShowTeacher",1);
                    if(outStudent.size()>0){
                        DebugLog.e("0class_id==="+jxtEntity.getData().getClass_id());
                        intent.putExtra("class_id",""+jxtEntity.getData().getClass_id());
                        intent.putExtra("screenPersion",outStudent);
                    }
                    intent.putExtra("subject_id",subject_id);
                    intent.setClass(Fbzy_Activity.this, Jsbj_Activity.class);
                    startActivityForResult(intent, STRAT_ID);
                }

            }
        });

        workTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live count against the 20-character limit, e.g. 7/20. afterTextChanged
                // marks the field with an error past 20 but does not trim the text.
                titleNum.setText(s.length() + "/20");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 20) {
                    workTitle.setError("输入超长");
                }
            }
        });

        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter for the body against 1000 characters; longer text is flagged, not
                // cut.
                textNum.setText(s.length() + "/1000");
            }



            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 1000) {
                    contentEd.setError("输入超长");
                }
            }
        });

        // Toggles whether students must submit. Turning it off hides the deadline row, clears
        // EndTime so publishTask sends an empty deadline, and relabels the reminder as a viewing
        // reminder. Turning it on copies the shown deadline text back into EndTime. Forward mode
        // blocks the toggle.
        isTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(outStudent.size()>0){
                    Toast.makeText(Fbzy_Activity.this,"不可编辑",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isHaveTj.isEnabled()) {
                    isHaveTj.setEnabled(false);
                    endTime.setVisibility(View.GONE);
                    EndTime="";
                    tv_remind.setText("作业查看提醒时间");
                } else {
                    isHaveTj.setEnabled(true);
                    EndTime=endTimeText.getText().toString();
                    endTime.setVisibility(View.VISIBLE);
                    tv_remind.setText("作业提交提醒时间");
                }

            }
        });


        imgRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        imgRecycle.setAdapter(imageAdapter);
        // A delete tap on a tile removes its URL from the send list chosen by the tile's type,
        // then removes the tile from picAndVideo, so both lists stay in step.
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("InvalidRUsage")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.v_delete) {
                    if(outStudent.size()>0){
                        Toast.makeText(Fbzy_Activity.this,"不可编辑",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(picAndVideo.get(position).getType()==1){
                        ImagesUrl.remove(picAndVideo.get(position).getPath());
                    }else if(picAndVideo.get(position).getType()==2){
                        videoUrl.remove(picAndVideo.get(position).getPath());
                    }else if(picAndVideo.get(position).getType()==3){
                        frequencyUrl.remove(picAndVideo.get(position).getPath());
                    }
                    picAndVideo.remove(position);
                    adapter.notifyDataSetChanged();


                }

            }
        });

        // Deadline picker. A result of "0" and "0" closes it without change. Otherwise the label
        // takes the first pair of values and EndTime the second pair.
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(outStudent.size()>0){
                    Toast.makeText(Fbzy_Activity.this,"不可编辑",Toast.LENGTH_SHORT).show();
                    return;
                }
                new ZysjChooseDialog(activity,valueA,valueB,TimeA){
                    @Override
                    public void SelectSure(String datatime, String time,String dataTime1, String time1) {
                        if (datatime.equals("0") && time.equals("0") ) {
                            dismiss();
                        }else{
                            endTimeText.setText(datatime + " " + time);
                            EndTime=dataTime1+" "+time1;
                            dismiss();
                        }
                    }
                }.show();

            }
        });

        // Reminder interval picker. A result of "0" and "0" closes it without change. Otherwise
        // putTime takes the amount and the unit character maps to putType; e.g. 2 and 时 give
        // putTime 2 and putType hour. A unit not listed keeps the previous putType.
        txTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FbzyChooseDialog(activity,valueA,valueB){
                    @Override
                    public void SelectSure(String name, String time) {
                            if (name.equals("0") && time.equals("0") ) {
                                dismiss();
                            }else{
                            fwTimeText.setText(name + " " + time);
                                putTime=name;
                                switch (time){
                                    case "周":
                                        putType="week";
                                        break;
                                    case "天":
                                        putType="day";
                                        break;
                                    case "时":
                                        putType="hour";
                                        break;
                                    case "分":
                                        putType="minute";
                                        break;
                                }
                                dismiss();
                            }
                    }
                }.show();
            }
        });

        // Submitting needs recipients first, and dataBeans stays null until a recipient result
        // comes back. Forward mode relays the task; otherwise a new task is published.
        button_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dataBeans!=null){
                    if(outStudent.size()>0){
                        zhuanfa();

                    }else{
                        publishTask();

                    }
                }else{
                    Toast.makeText(Fbzy_Activity.this,"请选择接受对象 ",Toast.LENGTH_SHORT).show();
                }


            }
        });


        // Tapping a tile shows a picture in the image pager; any other type opens the player
        // screen with its URL.
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(picAndVideo.get(position).getType()==1){
                    preview(picAndVideo.get(position).getPath());
                }else{
                    Intent intent=new Intent();
                    intent.setClass(Fbzy_Activity.this, AudioAndVideoPlayActivity2.class);
                    intent.putExtra("title","");
                    intent.putExtra("isShowMore",false);
                    intent.putExtra("Url",picAndVideo.get(position).getPath());
                    startActivity(intent);
                }
            }
        });

        // Plays the tapped recording on the shared MediaPlayer, which is reset and prepared
        // synchronously each time, so a tap on another row stops the current one. text_time then
        // points at the tapped row's label, which the updateDescTv countdown and the completion
        // listener write to. All rows are unchecked first, and the tapped row is marked checked
        // only when something was already playing.
        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                text_time=view.findViewById(R.id.text_time);
                List<VideoEntity> videoEntityList = audioAdapter.getData();
                for(int i =0;i<videoEntityList.size();i++){
                    videoEntityList.get(i).setChecked(false);
                }
                try {
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.reset();
                        videoEntityList.get(position).setChecked(true);
                        mediaPlayer.setDataSource(videoEntityList.get(position).getVideoPath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        updateDescTv();

                    }else{
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoEntityList.get(position).getVideoPath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        updateDescTv();
                    }
                    // When playback completes, the label shows the recording's full length again.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            int duration = mp.getDuration();
                            // The formatter runs in UTC, and mm:ss shows only minutes and
                            // seconds. The device's time zone therefore does not change the
                            // result. Durations of an hour or more wrap, e.g. 3 725 000 ms shows
                            // as "02:05".
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String timeStr = simpleDateFormat.format(new Date(duration));
                            text_time.setText(timeStr);
                        }
                    });
                } catch (IOException e) {
                    // A source that cannot be set or prepared leaves the player stopped; the error
                    // is only logged.
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        });

        // A delete tap on a recording row removes it from the adapter's list and stops playback,
        // whichever row was playing. Forward mode blocks it.
        audioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(outStudent.size()>0){
                    Toast.makeText(Fbzy_Activity.this,"不可编辑",Toast.LENGTH_SHORT).show();
                    return;
                }
                audioAdapter.getData().remove(position);
                mediaPlayer.stop();
                audioAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Relays the existing task to the chosen recipients. It needs a non-empty title and body and
     * at least one recipient entry, and sends only the first entry's student ids together with the
     * task id. On code 1 both list fragments are flagged for refresh, RESULT_OK carries the
     * homework tab position and the screen closes; other codes show the server's message.
     */
    private void zhuanfa(){
        name = workTitle.getText().toString();
        if (!name.equals("")) {
            content = contentEd.getText().toString();
            if (!content.equals("")) {
                if (dataBeans.isEmpty()) {
                    Toast.makeText(this, "请选择接受对象 ", Toast.LENGTH_SHORT).show();
                    return;
                }
                WaitDialog.show(this,"请稍候...");
                Api().relayTask(Config.Token, jxtEntity.getData().getId(),dataBeans.get(0).getStudent_ids())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                WaitDialog.dismiss();
                                if (baseBean.getCode()==1) {
                                    ZY_Rv_Fragment.DO_REFRESH=true;
                                    All_Fragment.DO_REFRESH=true;
                                    Intent intent=new Intent();
                                    intent.putExtra("position",JxtFragment.HOMEWORK_POSITION);
                                    setResult(Activity.RESULT_OK,intent);
                                    Toast.makeText(ctx, "" + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    WaitDialog.dismiss();
                                    finish();
                                } else{
                                    Toast.makeText(ctx, "" + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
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
            } else {
                Toast.makeText(this, "请输入作业内容", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入作业的标题", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Publishes a new task. It needs a title, then body text or at least one audio, image or
     * video, then a subject. The attachment lists are joined with commas, e.g. two images a and b
     * give img "a,b" and no images give an empty string.
     */
    private void publishTask() {
        name = workTitle.getText().toString();
        if (!name.equals("")) {
            content = contentEd.getText().toString();
            if (!content.equals("") || frequencyUrl.size() != 0 || ImagesUrl.size() != 0 || videoUrl.size() != 0) {

                if(TextUtils.isEmpty(subject_id)){
                    Toast.makeText(this,"请选择科目作业",Toast.LENGTH_SHORT).show();
                    return;
                }
                WaitDialog.show(this,"请稍候...");
                // type 1 means students must submit and 0 means view only; in the view-only case
                // EndTime is empty.
                if (isHaveTj.isEnabled()) {
                    type = 1;
                } else {
                    type = 0;
                }
                ArrayList<String> audioUrls = new ArrayList<>();
                for (int i = 0; i < frequencyUrl.size(); i++) {
                    audioUrls.add(frequencyUrl.get(i).getVideoPath());
                }
                audio = TextUtils.join(",", audioUrls);
                img = TextUtils.join(",", ImagesUrl);
                video = TextUtils.join(",", videoUrl);
                links=TextUtils.join(",",links_list);
                Gson gson = new Gson();
                String json = gson.toJson(dataBeans);
                DebugLog.e("obj==="+json);
                Api().publishTask(Config.Token, json,subject_id,name, content, type, audio, video, img,links, EndTime,putType,putTime)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<getTaskStatusEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(getTaskStatusEntity taskStatusEntity) {
                                WaitDialog.dismiss();
                                // Code 1 triggers the same refresh flags, result and finish as
                                // zhuanfa. Any other code keeps the form filled in and shows the
                                // server's message.
                                if (taskStatusEntity.getCode()==1) {
                                    ZY_Rv_Fragment.DO_REFRESH=true;
                                    All_Fragment.DO_REFRESH=true;
                                    Intent intent=new Intent();
                                    intent.putExtra("position",JxtFragment.HOMEWORK_POSITION);
                                    setResult(Activity.RESULT_OK,intent);
                                    Toast.makeText(ctx, "" + taskStatusEntity.getMsg(), Toast.LENGTH_SHORT).show();
                                    WaitDialog.dismiss();
                                    finish();
                                } else{
                                    Toast.makeText(ctx, "" + taskStatusEntity.getMsg(), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network error only closes the wait dialog; no message is
                                // shown.
                                WaitDialog.dismiss();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                Toast.makeText(this, "请输入作业内容", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入作业的标题", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the image pager on a one-element list at index 0, marked as a remote image.
     */
    private void preview(String imagePath) {
        ArrayList<String> image_urls = new ArrayList<>();
        image_urls.add(imagePath);
        Intent intent = new Intent();
        intent.putExtra("image_urls", image_urls);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", Integer.valueOf(0));
        intent.putExtra("is_local", false);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    /**
     * One grid tile from picAndVideo. Type 1 draws the picture from its URL and hides the video
     * badge; type 2 draws getMinPath and shows the badge. Only the delete control is registered
     * for child clicks.
     */
    class ImageAdapter extends BaseQuickAdapter<JxtImageEntity, BaseViewHolder> {

        public ImageAdapter(int layoutResId, @Nullable List<JxtImageEntity> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, JxtImageEntity item) {
            SquareImageView imageView = helper.itemView.findViewById(R.id.iv_picture);
            helper.itemView.findViewById(R.id.v_delete);
                    ImageView icon=helper.itemView.findViewById(R.id.item_select_pic_video);
            if(item.getType()==1){
                Glide.with(mContext).load(item.getPath()).into(imageView);
                icon.setVisibility(View.GONE);
            }else if(item.getType()==2){
                Glide.with(mContext).load(item.getMinPath()).into(imageView);
                icon.setVisibility(View.VISIBLE);
            }

                    helper.addOnClickListener(R.id.v_delete);
        }

    }

    /**
     * Shows the chosen class names in a horizontal strip as disabled, read-only labels.
     */
    class ClassAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ClassAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView textView = helper.itemView.findViewById(R.id.hdtext);
            textView.setEnabled(false);
            textView.setText(item);
        }


    }

    /**
     * One row in the subject popup. The check icon's enabled state mirrors isChecked, and the
     * label is the role name.
     */
    class Pop_Adapter extends BaseQuickAdapter<KemuEntity.DataBean, BaseViewHolder> {
        public Pop_Adapter(int layoutResId, @Nullable List<KemuEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, KemuEntity.DataBean item) {
            ImageView class_select = helper.itemView.findViewById(R.id.class_select);
            TextView select_class_tv = helper.itemView.findViewById(R.id.select_class_tv);
            if(item.isChecked()){
                class_select.setEnabled(true);
            }else{
                class_select.setEnabled(false);
            }
            select_class_tv.setText(item.getRole_name());
        }
    }

    /**
     * Handles the attachment toolbar and the subject row; forward mode blocks all of them.
     */
    @Override
    public void onClick(View v) {
        if(outStudent.size()>0){
            Toast.makeText(Fbzy_Activity.this,"不可编辑",Toast.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()) {
            case R.id.ly_img:
                AudioPop();
                break;
            case R.id.tp_img:
                // Pictures need storage permission; without it the permission is requested and the
                // user must tap again. There are at most nine tiles in total, so with 4 already
                // present up to 5 more can be picked.
                if ((ContextCompat.checkSelfPermission(Fbzy_Activity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    if(picAndVideo.size() >=9){
                        M.toast(activity,"选择上限为9");
                        return;
                    }
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(9-picAndVideo.size())
                            .isPreviewImage(true)
                            .isCompress(true)
                            .isWeChatStyle(true)//是否使用微信图片选择风格
                            .imageEngine(GlideEnginePic.createGlideEngine())
                            .minimumCompressSize(100)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // 结果回调
                                    List<String> imagePath = new ArrayList<>();
                                    // The compressed file is uploaded when the picker produced
                                    // one, otherwise the original. Each file gets its own postFile
                                    // call, which adds its tile only when that upload succeeds.
                                    for (int i = 0; i < result.size(); i++) {
                                        if (result.get(i).getCompressPath() != null) {
                                            imagePath.add(result.get(i).getCompressPath());
                                            postFile(result.get(i).getCompressPath(),1,"");
                                        } else {
                                            imagePath.add(result.get(i).getPath());
                                            postFile(result.get(i).getPath(),1,"");
                                        }
                                    }

                                    // This refresh runs before any upload has returned; postFile
                                    // refreshes again as each upload lands.
                                    imageAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    ActivityCompat.requestPermissions(Fbzy_Activity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
                break;
            // Video goes through the same permission and nine-tile checks, then one video is
            // chosen in Matisse and delivered to onActivityResult with VIDEO_CODE.
            case R.id.sp_img:
                if ((ContextCompat.checkSelfPermission(Fbzy_Activity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    if(picAndVideo.size() >=9){
                        M.toast(activity,"选择上限为9");
                        return;
                    }
                    Matisse.from(Fbzy_Activity.this)
                            .choose(MimeType.ofVideo(), false)
                            .countable(true)
                            .capture(false)
                            .captureStrategy(new CaptureStrategy(true, "com.zhihu.matisse.sample.fileprovider","test"))
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .theme(R.style.Matisse_Dracula)
                            .showSingleMediaType(true)
                            .originalEnable(true)
                            .maxOriginalSize(10)
                            .autoHideToolbarOnSingleTap(true)
                            .forResult(VIDEO_CODE);
                } else {
                    ActivityCompat.requestPermissions(Fbzy_Activity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
                break;

            case R.id.lj_img:
                showLinkPop();
                break;
            case R.id.ll_kemu:
                showPop();
                break;

        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Recipient result. Each checked class yields one dataBeans entry holding the class id and
        // the comma-joined ids of its checked teachers and students; e.g. teachers 3 and 5 and
        // students 7 and 9 give "3,5" and "7,9". dataBeans is rebuilt from scratch on every
        // return.
        if (requestCode == STRAT_ID && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            //回显班级
            ArrayList<String> class_name =
                    bundle.getStringArrayList("class_names");
            ArrayList<String> teacher_id = new ArrayList<>();
            ArrayList<String> student_id = new ArrayList<>();
            getClassListEntity = (getClassPersonListEntity) bundle.getSerializable("AllDate");
             dataBeans=new ArrayList<>();
            if(getClassListEntity!=null){
                for (int i = 0; i < getClassListEntity.getData().size(); i++) {
                    if (getClassListEntity.getData().get(i).isChecked()) {
                        // The id lists are cleared for each class, so every entry holds only that
                        // class's people.
                        if(teacher_id.size()!=0){
                            teacher_id.clear();
                        }
                        if(student_id.size()!=0){
                            student_id.clear();
                        }
                        for (int j = 0; j < getClassListEntity.getData().get(i).getTeacher().size(); j++) {
                            if (getClassListEntity.getData().get(i).getTeacher().get(j).isChecked()) {

                                teacher_id.add(getClassListEntity.getData().get(i).getTeacher().get(j).getId());
                            }
                        }

                        for (int j = 0; j < getClassListEntity.getData().get(i).getStudent().size(); j++) {
                            if (getClassListEntity.getData().get(i).getStudent().get(j).isChecked()) {
                                student_id.add(getClassListEntity.getData().get(i).getStudent().get(j).getId()+"");
                            }
                        }
                        dataBeans.add(new ZyUserDate.DataBean(getClassListEntity.getData().get(i).getClass_id(),TextUtils.join(",", teacher_id),TextUtils.join(",", student_id)));
                    }
                }
            }else{
                // Without an AllDate extra, dataBeans stays an empty list, which zhuanfa rejects.
                Toast.makeText(this,"空",Toast.LENGTH_SHORT).show();
            }



            TextUtils.join(",", class_name);
            // The class strip is replaced only when names came back; an empty list leaves the
            // previous strip in place.
            if (class_name.size()!=0) {

                ClassAdapter classAdapter = new ClassAdapter(R.layout.item_classitem, class_name);
                classRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                classRv.setAdapter(classAdapter);
            }
            classType.setText("");


        }else if (requestCode == VIDEO_CODE && resultCode == RESULT_OK) {
            // Video result: only the first chosen Uri is used. Its DATA column path is uploaded as
            // type 2 and also passed as the tile's thumbnail source.
            List<Uri> pathList = Matisse.obtainResult(data);
            Uri uri = pathList.get(0);
            Cursor returnCursor =  getContentResolver().query(uri, null, null, null, null);
                if (returnCursor != null && returnCursor.moveToFirst()) {
                   postFile(returnCursor.getString(returnCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)),2, returnCursor.getString(returnCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
            }
            if (returnCursor != null) {
                returnCursor.close();
            }
            imageAdapter.notifyDataSetChanged();

        }

    }
    /**
     * 权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request is handled here: a grant preloads the image selector and a
        // denial shows a toast. The audio request from AudioPop, code 1, has no branch.
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.preload(this);
            } else {
                M.toast(activity,"没有权限使用选择图片,视频");
            }
        }

    }
    /**
     * Uploads one local file as the multipart field file, with the token, on a Retrofit instance
     * built for this call. type decides where the returned URL goes: 1 for a picture, 2 for a
     * video with path as its thumbnail source, 3 for a recording. Each call shows and dismisses
     * its own wait dialog.
     */
    private void postFile(String FilePath,int type,String path ){
        WaitDialog.show(this,"上传中");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("https://upload.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(FilePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Call<PostFiel> uploadCall = retrofit.create(ApiService.class).post_file(Config.Token, part);
        uploadCall.enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                DebugLog.e("cha=response==="+response.toString());
                WaitDialog.dismiss();
                // Only HTTP 200 adds the file. 413 reports the file as too large, and any other
                // code shows the code with an upload failure message.
                if (response.code() == 200) {
                    DebugLog.e("2cha=response==="+response.body().toString());
                    if(type==1){
                        ImagesUrl.add(response.body().getData().getUrl());
                        picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(),1));
                    }else if(type==2){
                        videoUrl.add(response.body().getData().getUrl());
                        picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(),2,path));
                    }else if(type==3){
                        frequencyUrl.add(new VideoEntity(response.body().getData().getUrl(), false));
                    }
                    // Both adapters are refreshed because any of the three types can land here.
                    audioAdapter.notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();

                } else if (response.code() == 413){
                    Toast.makeText(Fbzy_Activity.this,"文件过大",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Fbzy_Activity.this,response.code()+"上传失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                // A transport failure shows the same too-large message as a 413.
                WaitDialog.dismiss();
                DebugLog.e("onFailurecha=response===");
                Toast.makeText(Fbzy_Activity.this,"文件过大",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Subject chooser over kemuEntityArrayList with single selection; OK copies the checked
     * subject into tv_kemu and subject_id.
     */
    private void showPop(){
        View view = getLayoutInflater().inflate(R.layout.pop_jxt_bjwj_pop, null);
        RecyclerView  recyclerView=view.findViewById(R.id.class_select_rv);
        TextView close_tv=view.findViewById(R.id.close_tv);

        TextView ok_tv=view.findViewById(R.id.ok_tv);
        Pop_Adapter pop_adapter=new Pop_Adapter(R.layout.bjwj_select_item,kemuEntityArrayList);

        setRv(recyclerView,0,0,1);
        recyclerView.setAdapter(pop_adapter);
        // The PopupWindow is created once and kept. The transparent background is what lets
        // outside taps dismiss it.
        if (popupSelectSubject == null) {
            popupSelectSubject = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            //设置点击外部可退出，必须设置背景才有效，否则不起作用
            popupSelectSubject.setOutsideTouchable(true);
            popupSelectSubject.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupSelectSubject.setOutsideTouchable(true);
            popupSelectSubject.setTouchable(true);
        }

        // A call while it is showing closes it. Otherwise it opens and the window is dimmed to
        // alpha 0.3, which the dismiss listener restores to 1.0.
        if (popupSelectSubject.isShowing()) {
            popupSelectSubject.dismiss();
        } else {
            popupSelectSubject.showAtLocation(view, Gravity.TOP, 0, 0);
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.3f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(attributes);
        }
        popupSelectSubject.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });

        pop_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every entry is unchecked before the tapped one is toggled, so the tapped entry
                // always ends up as the only checked one.
                for (KemuEntity.DataBean bean:kemuEntityArrayList){
                    bean.setChecked(false);
                }
                KemuEntity.DataBean dataBean = (KemuEntity.DataBean) adapter.getData().get(position);
                if(dataBean.isChecked()){
                    dataBean.setChecked(false);
                }else{
                    dataBean.setChecked(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectSubject.dismiss();
            }
        });

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KemuEntity.DataBean ok_bean=null;
                // The last checked entry wins. With none checked, the popup stays open and asks
                // for a subject.
                for(int i=0;i<pop_adapter.getData().size();i++){
                    KemuEntity.DataBean dataBean1 = pop_adapter.getData().get(i);
                    if(dataBean1.isChecked()){
                        ok_bean=pop_adapter.getData().get(i);
                    }
                }
                if(ok_bean !=null){
                    popupSelectSubject.dismiss();
                    tv_kemu.setText(ok_bean.getRole_name());
                    subject_id=String.valueOf(ok_bean.getSubject_id());
                }else{
                    Toast.makeText(Fbzy_Activity.this,"请选择科目",Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Bottom popup for adding a hyperlink; the window is dimmed to 0.5 while it shows and restored
     * on dismiss.
     */
    private void showLinkPop() {
        View view = LayoutInflater.from(Fbzy_Activity.this).inflate(R.layout.pop_link_layout, null);
        PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText link_edit = view.findViewById(R.id.link_edit);
        TextView sureText = view.findViewById(R.id.sure_text);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        setBackgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, M.getNavigationBarHeight(Fbzy_Activity.this));

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // before marks where this tap's additions start, so the loop below appends only
                // links added now and not those from earlier taps.
                int before = links_list.size();
                if(!TextUtils.isEmpty(link_edit.getText().toString())) {
                    // Only a full http or https URL passes isLink; a valid one is stored as an
                    // HTML font/anchor snippet.
                    if(!isLink(link_edit.getText().toString())){
                        Toast.makeText(ctx,"请输入正确的超链接", Toast.LENGTH_SHORT).show();
                    }else{
                        String link="<font color='#0099cc'> <a href=\""+link_edit.getText().toString()+"\">"+link_edit.getText().toString()+"</a></font>";
                        links_list.add(link);
                    }
                }
                else {
                    Toast.makeText(ctx, "链接地址不能为空", Toast.LENGTH_SHORT).show();
                }
                for (int i = before; i < links_list.size(); i++) {
                    // The snippet is rendered with Html.fromHtml (the flag form on API 24 and up)
                    // and appended to the body as plain text, because string concatenation drops
                    // its spans.
                    if (Build.VERSION.SDK_INT>=24){
                        Spanned spanned = Html.fromHtml(links_list.get(i), Html.FROM_HTML_MODE_LEGACY);
                        contentEd.setText(contentEd.getText().toString()+spanned);

                    } else {
                        Spanned spanned = Html.fromHtml(links_list.get(i));
                        contentEd.setText(contentEd.getText().toString()+spanned);
                    }


                }

            }
        });
    }

    /**
     * Collects, in order, every substring the web-address pattern finds into an array sized
     * content.length()/5; slots left over stay null. E.g. a 23-character text gives an array of 4.
     */
    public static String[] judgeString(String content) {
        Matcher m = Pattern.compile ("(((https|http)?://)?([a-z0-9]+[.])|(www.))" //https/http :// 后　xxxxxxx.
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;" //xxxxx. 后的xx（不要求必须有）
                + "\\u4E00-\\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)")//后面的xxx/ （也可以有xx.）
                .matcher(content);
        String[] results = new String[content.length()/5];

        int i = 0;
        while (m.find()) {
            results[i] = m.group();
            i++;
        }
        return results;
    }

    public static boolean isLink(String content) {
        String reg = "^http(s)?:\\/\\/([\\w-]+\\.)+[\\w-]+(\\/[\\w- ./?%&=]*)?$";
        Pattern pat = Pattern.compile(reg);
        Matcher mat = pat.matcher(content);
        return mat.matches();

    }


    //音频弹窗
    private void AudioPop() {
        // Builds the recording popup. The clock ring holds 600 steps of one second each, so ten
        // minutes fill it, and the bottom panel is made taller by the navigation bar height.
        View view = LayoutInflater.from(Fbzy_Activity.this).inflate(R.layout.pop_ly_window, null);
        PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        ImageView ly_but = view.findViewById(R.id.ly_but);
        time_text = view.findViewById(R.id.time_text);
        TextView ly_style = view.findViewById(R.id.ly_style);
        Circular_bar = view.findViewById(R.id.Circular_bar);
        Circular_bar.setMax(60 * 10);
        Circular_bar.setProgress(0);
        RelativeLayout luyi_rl = (RelativeLayout) view.findViewById(R.id.luyi_rl);
        LinearLayout ly_li = (LinearLayout) view.findViewById(R.id.ly_li);
        ViewGroup.LayoutParams layoutParams = ly_li.getLayoutParams();
        layoutParams.height = layoutParams.height + M.getNavigationBarHeight(Fbzy_Activity.this);
        ly_li.setLayoutParams(layoutParams);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, M.getNavigationBarHeight(Fbzy_Activity.this));
        Circular_bar.setVisibility(View.GONE);
        // Each tap toggles recording, with ly_but's enabled state as the flag: enabled means idle.
        // Storage permission is checked before microphone permission; a missing one is requested
        // and nothing starts.
        luyi_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int storagePermission = ContextCompat.checkSelfPermission(Fbzy_Activity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int audioPermission = ContextCompat.checkSelfPermission(Fbzy_Activity.this,
                        Manifest.permission.RECORD_AUDIO);
                if (storagePermission == PackageManager.PERMISSION_GRANTED){
                    if (audioPermission == PackageManager.PERMISSION_GRANTED) {
                        // Start: the recorder starts at once, and the clock's first tick comes one
                        // second later through runnable.
                        if (ly_but.isEnabled()) {
                            ly_but.setEnabled(false);
                            Circular_bar.setVisibility(View.VISIBLE);
                            ly_style.setText("点击结束录音");
                            handler.postDelayed(runnable, 1000);
                            audioUtils.StratAudio();
                        } else {
                            // Stop: the recorder ends, the upload poll starts one second later,
                            // the clock is cancelled and reset, and the popup closes.
                            ly_but.setEnabled(true);
                            Circular_bar.setVisibility(View.GONE);
                            audioUtils.EndAudio();
                            uploadhandler.postDelayed(uploadRunnable,1000);
                            ly_style.setText("点击录音");
                            handler.removeCallbacks(runnable);
                            endTime();
                            popupWindow.dismiss();
                        }
                    } else {
                        //请求权限
                        ActivityCompat.requestPermissions(Fbzy_Activity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    }
                }else {
                    ActivityCompat.requestPermissions(Fbzy_Activity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
            }
        });

        // The stop branch re-enables ly_but before dismissing, so this cleanup runs only when the
        // popup closes mid-recording. That path stops the recorder and the clock without posting
        // uploadRunnable.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                if (!ly_but.isEnabled()) {
                    ly_but.setEnabled(true);
                    audioUtils.EndAudio();
                    handler.removeCallbacks(runnable);
                    endTime();
                }
            }
        });
    }

    /**
     * Recorder helper shared by AudioPop and uploadRunnable; it is created together with the
     * activity.
     */
    AudioUtils audioUtils = new AudioUtils(this);

    /**
     * Polls once a second until the recorder reports a file path, then uploads it as a type 3
     * recording. While the path is null it keeps polling, until onDestroy clears uploadhandler.
     */
    Runnable uploadRunnable=new Runnable() {
        @Override
        public void run() {
            if(audioUtils.getFilePath()!=null){
                DebugLog.e("哈哈");
                postFile(audioUtils.getFilePath(),3,"");
            }else{
                DebugLog.e("哈哈null");
                uploadhandler.postDelayed(this,1000);
            }

        }
    };

    /**
     * Advances the recording clock by one second per tick. E.g. after 65 ticks time is 65000, the
     * label reads 01:05 and the ring shows 65 of 600.
     */
    private void setTime() {
        time += 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        String timeStr = simpleDateFormat.format(date);
        int sec = ((int) (time / 1000));
        Circular_bar.setProgress(sec);
        time_text.setText(timeStr);
    }

    private void setAdapterTime(){

    }
    /**
     * Elapsed recording time in milliseconds; setTime advances it and endTime sets it back to
     * zero.
     */
    long time = 0;

    /**
     * Sets the clock and the ring back to zero and replaces the elapsed label with the ten-minute
     * hint.
     */
    private void endTime() {
        time = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        int sec = ((int) (time / 1000));
        Circular_bar.setProgress(sec);
        simpleDateFormat.format(date);
        time_text.setText("10分钟以内");
    }

    /**
     * mediaplayer时间更新
     **/
    private void updateDescTv() {
        // Starts a countdown loop on the single-thread executor. While the shared player is
        // playing, it sends message 100 to myHandler once a second, and myHandler writes the
        // remaining time on the main thread. The executor is created on first use or again after a
        // shutdown, and a second loop queues behind one still running.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {//如果当前播放正在播放
                        myHandler.sendEmptyMessage(100);//发送消息给Handler
                        Thread.sleep(1000);//阻塞一秒钟
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(thread);
    }


    /**
     * Index of the item shown in imgPop; swipes keep it within 0 to size-1.
     */
    int pageSze;

    /**
     * Set by setplay's callback once a video is prepared.
     */
    private boolean isPlay;

    /**
     * 大图显示
     **/
    private void imgPop(List<JxtImageEntity> jxtImageList, int postion) {
        // Full-screen viewer over a picture/video list, starting at postion. An entry with a
        // non-empty getMinPath is treated as a video and played with GSY; the others are loaded as
        // pictures.
        this.pageSze=postion;
        View view = LayoutInflater.from(Fbzy_Activity.this).inflate(R.layout.pop_zpgl_image, null);
        ImageView pop_image_back = view.findViewById(R.id.pop_image_back);
        ImageView pop_zpgl_image_img = view.findViewById(R.id.pop_zpgl_image_img);
        TextView pop_zpgl_image_value = view.findViewById(R.id.pop_zpgl_image_value);
        player = view.findViewById(R.id.videoplay);
        View player_gs = view.findViewById(R.id.player_gs);
        player.getBackButton().setVisibility(View.GONE);
        gsyVideoOption = new GSYVideoOptionBuilder();
        pop_zpgl_image_value.setText(pageSze + 1 + "/" + jxtImageList.size());
        if (!TextUtils.isEmpty(jxtImageList.get(postion).getMinPath())) {

            pop_zpgl_image_img.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
            player_gs.setVisibility(View.VISIBLE);
            setplay(gsyVideoOption, jxtImageList.get(postion).getPath());

        } else {
            M.Glide(jxtImageList.get(pageSze).getPath(), pop_zpgl_image_img, activity);
        }


        PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));

        popupWindow.showAsDropDown(view);
        // Back releases a playing video before the popup closes.
        pop_image_back.setOnClickListener(v -> {
            if (player.isInPlayingState()) {
                player.getCurrentPlayer().release();
            }

            popupWindow.dismiss();// 关闭
        });
        // Closing by any other route pauses a playing video instead of releasing it.
        popupWindow.setOnDismissListener(() -> {
            if (!popupWindow.isShowing()) {
                if (player != null && player.isInPlayingState()) {
                    player.getCurrentPlayer().onVideoPause();
                }
            }

        });
        // 获取屏幕的宽度
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        M.log("pageSze",pageSze+"");
        // Horizontal swipes page through the list when the finger travels more than a third of the
        // screen width, e.g. more than 360 px on a 1080 px screen. A right swipe moves back and a
        // left swipe moves forward, with a toast at either end.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 手指按下
                    case MotionEvent.ACTION_DOWN:
                        // 获取手指触摸点的X坐标
                        x1 = event.getX();
                        break;
                    // 手指抬起
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        // 右滑
                        if (x2 - x1 > width / 3) {
                            if (pageSze - 1 >= 0) {
                                pageSze--;
                                if (!TextUtils.isEmpty(jxtImageList.get(pageSze).getMinPath())) {
                                    pop_zpgl_image_img.setVisibility(View.GONE);
                                    pop_zpgl_image_img.setVisibility(View.GONE);
                                    player.setVisibility(View.VISIBLE);
                                    player_gs.setVisibility(View.VISIBLE);
                                    if(gsyVideoOption==null){
                                        gsyVideoOption=new GSYVideoOptionBuilder();
                                    }
                                    setplay(gsyVideoOption, jxtImageList.get(pageSze).getPath());
                                    pop_zpgl_image_value.setText(pageSze + 1 + "/" + jxtImageList.size());
                                } else {
                                    pop_zpgl_image_img.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                    player_gs.setVisibility(View.GONE);
                                    M.Glide(jxtImageList.get(pageSze).getPath(), pop_zpgl_image_img,activity);
                                    pop_zpgl_image_value.setText(pageSze + 1 + "/" + jxtImageList.size());
                                }
                                M.log("video",jxtImageList.get(pageSze));

                            } else {
                                M.toast(activity,"已是第一页");
                            }
                        } else if (x1 - x2 > width / 3) {
                            if (pageSze + 1 < jxtImageList.size()) {
                                pageSze++;
                                if (!TextUtils.isEmpty(jxtImageList.get(pageSze).getMinPath())) {
                                    pop_zpgl_image_img.setVisibility(View.GONE);
                                    pop_zpgl_image_img.setVisibility(View.GONE);
                                    player.setVisibility(View.VISIBLE);
                                    player_gs.setVisibility(View.VISIBLE);
                                    if(gsyVideoOption==null){
                                        gsyVideoOption=new GSYVideoOptionBuilder();
                                    }
                                    setplay(gsyVideoOption, jxtImageList.get(pageSze).getPath());
                                    pop_zpgl_image_value.setText(pageSze + 1 + "/" + jxtImageList.size());
                                } else {
                                    pop_zpgl_image_img.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                    player_gs.setVisibility(View.GONE);
                                    M.Glide(jxtImageList.get(pageSze).getPath(), pop_zpgl_image_img,activity);
                                    pop_zpgl_image_value.setText(pageSze + 1 + "/" + jxtImageList.size());

                                }

                            } else {
                                M.toast(activity,"已是最后一页");
                            }
                        }
                        break;
                }
                // Consuming every event ensures the ACTION_UP that follows an ACTION_DOWN arrives
                // here.
                return true;
            }
        });

    }
    /**
     * gsyVideo,设置视频
     *
     */
    private void setplay(GSYVideoOptionBuilder gsyVideoOption,String url) {
        //设置视频效果
        gsyVideoOption.setIsTouchWiget(true).setRotateViewAuto(false).setLockLand(false)
                .setAutoFullWithSize(true).setShowFullAnimation(false).setNeedLockFull(true)
                .setUrl(url).setCacheWithPlay(false)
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

        // build applies the options to player before playback starts, so the URL set above is the
        // one played.
        player.startPlayLogic();
    }

    /**
     * Touch X positions of the last down and up events in imgPop's swipe handling.
     */
    float x1 = 0;
    float x2 = 0;

    /**
     * Main-thread receiver for updateDescTv's messages, holding the activity only weakly. For
     * message 100 it shows the remaining time; e.g. a 90000 ms duration at position 30000 shows
     * 01:00.
     */
    private static class MyHandler extends Handler{

        private WeakReference<Activity> mActivity; // 弱引用对象，防止内存泄漏

        MyHandler(Activity activity){
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Fbzy_Activity activity = (Fbzy_Activity) mActivity.get();
            if(msg.what == 100 && activity.mediaPlayer != null) {
                long remainTime = activity.mediaPlayer.getDuration() - activity.mediaPlayer.getCurrentPosition();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String timeBa = simpleDateFormat.format(new Date(remainTime));
                activity.text_time.setText(timeBa);
            }
        }
    }
    MyHandler myHandler=new MyHandler(this);

    /**
     * Dims or restores the whole activity window; the popups pass 0.5 when shown and 1 when
     * dismissed.
     */
    public void setBackgroundAlpha(float a) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = a;
        getWindow().setAttributes(attributes);
    }

    /**
     * Row for one recording. Each bind prepares a throwaway MediaPlayer on the URL to read its
     * length, then releases it. More than five whole minutes gives a 211 dp row, otherwise 154 dp:
     * 330000 ms is 5 minutes, so 154 dp, and 360000 ms is 6, so 211 dp. dp becomes px as
     * dp*density+0.5 truncated, e.g. 154 at density 3 gives 462.
     */
    class AudioAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {
        public AudioAdapter(int layoutResId, @Nullable List<VideoEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoEntity item) {

            MediaPlayer mp = new MediaPlayer();
            TextView text_time = helper.itemView.findViewById(R.id.text_time);
            RelativeLayout father_layout = helper.itemView.findViewById(R.id.father_layout);
            ViewGroup.LayoutParams layoutParams = father_layout.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float dis = dm.density;
            try {
                mp.setDataSource(item.getVideoPath());
                mp.prepare();
                int videoTime = mp.getDuration();
                int seconds = videoTime / 1000;
                int minutes = seconds / 60;
                if(minutes>5){
                    layoutParams.width = (int) (211 * dis + 0.5f);
                    text_time.setEnabled(true);
                    father_layout.setLayoutParams(layoutParams);
                }else{
                    layoutParams.width = (int) (154 * dis + 0.5f);
                    text_time.setEnabled(false);
                    father_layout.setLayoutParams(layoutParams);
                }

                // A length of zero leaves the label as laid out.
                if (videoTime != 0) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String timeStr = simpleDateFormat.format(new Date(videoTime));
                    text_time.setText(timeStr);
                }
            } catch (IOException e) {
                // An unreadable source keeps the row's default width and label; the player is
                // released either way.
                e.printStackTrace();
            } finally {
                mp.release();
            }
            // Only the delete label is registered, and it feeds the child click handler in
            // setEvent.
            helper.addOnClickListener(R.id.delet_text);
        }
    }

    /**
     * Releases the shared player and clears all three handlers, so no clock tick, upload poll or
     * countdown message runs afterwards. shutdownNow interrupts the countdown thread, whose sleep
     * then ends in the caught exception.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mediaPlayer !=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        uploadhandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        myHandler.removeCallbacksAndMessages(null);
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }
}
