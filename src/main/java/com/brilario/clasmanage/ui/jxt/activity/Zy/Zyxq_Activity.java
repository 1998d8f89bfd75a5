/*
 * Shows one homework assignment to the teacher who set it and lets them comment on students' work.
 * getData loads the assignment once to fill the header, text, audio, image and video lists. It
 * also splits students into studentCkEntities (comment_list) and unstudentCkEntities
 * (uncomment_list), which one adapter shows through mList according to the selected tab. Selecting
 * students and pressing the comment button opens a bulk popup (yjdpPop); tapping a row's action
 * can open a single-student popup (yjdpPops). Audio recorded from either popup is uploaded by
 * postFile and appended to myaudio; setTaskEvaluate then sends the comment and setData reloads the
 * student lists. zyAdapter is built only after getData succeeds, and later reloads rely on that.
 */
package com.brilario.clasmanage.ui.jxt.activity.Zy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.utils.StringUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.AllImageAdapter;
import com.brilario.clasmanage.adapter.jxtadapter.Zy_Adapter;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.entity.JxtEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.entity.VideoEntity;
import com.brilario.clasmanage.entity.getTaskEvaluateOptionEntity;
import com.brilario.clasmanage.entity.setTaskEvaluateEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.XXZY_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.zy.ZY_Rv_Fragment;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.utils.AudioUtils;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.brilario.clasmanage.widget.CircularProgressBar;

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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Zyxq_Activity extends BaseActivity2 {
    /**
     * Points at the time label of the audio row tapped most recently; MyHandler and the completion
     * listeners write the countdown or duration into it.
     */
    TextView text_time;
    @Override
    protected int getContentView() {
        return R.layout.activity_zyxq;
    }
    ImageView teacherImg;
    ImageView tvJlxqSc;
    TextView teacherName,classText,dateText;
    RecyclerView voiceRv,imgRv;
    LinearLayout teacherLin,showBut,ll_content,ll_xxzc_content;
    TextView contentTv,time_text,tv_xx_type,tv_kemu,tv_kemu2;
    RelativeLayout circle;
    LinearLayout ll_table;
    RecyclerView rv_unparticipate;
    TextView tv_participate , tv_unparticipate,dpdrSure,includeName,tv_stop_time;
    View v_participate,v_unparticipate;
    ImageView allCheck,includeBack,showImg;
    LinearLayout fbButton,allCheckLayout,checkLayout;
    TextView showText,title,tv_date,tv_type;
    EditText edit_content;
    CircularProgressBar Circular_bar;
    /**
     * Built once in setListView over mList and null until the first successful getData, so code
     * that touches it must run after that.
     */
    Zy_Adapter zyAdapter; //学生集合
    NestedScrollView scrollView;
    /**
     * Set only when getData receives code 1; the click handlers in setEvent return early while it
     * is still null.
     */
    JxtEntity myJxtEntity;
    /**
     * Recordings attached to the comment being written, built over frequencyUrl with delete
     * buttons enabled; send_text reads its URLs from this adapter's data.
     */
    AudioAdapter myaudio;//录音
    /**
     * The assignment's own audio attachments, recreated on each getData success and shown without
     * delete buttons.
     */
    AudioAdapter audioAdapter;
    /**
     * Evaluation options for this assignment; stays null until getTaskEvaluateOption gets code 1,
     * and both comment popups refuse to open while it is null.
     */
    getTaskEvaluateOptionEntity taskEvaluate;
    /**
     * Of these codes, only PERMISSION_WRITE_EXTERNAL_REQUEST_CODE has a branch in
     * onRequestPermissionsResult; the record-audio request uses the literal 1.
     */
    private static final int REQUEST_CODE = 17,PERMISSION_WRITE_EXTERNAL_REQUEST_CODE=18 ,VIDEO_CODE = 19;
    /**
     * Students from comment_list; each entity's checked flag is the selection state that the item
     * click, select-all and send code read.
     */
    List<StudentCkEntity> studentCkEntities=new ArrayList<>();
    /**
     * Students from uncomment_list, with their own checked flags kept apart from the other list.
     */
    List<StudentCkEntity> unstudentCkEntities=new ArrayList<>();
    /**
     * Backing list of zyAdapter; refrash refills it from whichever tab is active so adapter
     * positions match indexes in that tab's list.
     */
    private List<StudentCkEntity> mList = new ArrayList<>();
    boolean isSet=false;
    /**
     * Used by the single-student popup; both option adapters wrap taskEvaluate.getData(), so they
     * share the same option objects and checked flags.
     */
    ItemAdapter singleItemAdapter;
    ItemAdapter bulkItemAdapter;
    AllImageAdapter allImageAdapter;
    /**
     * tydpPopupwindow is reassigned by both optionPop and yjdpPop and holds whichever opened last;
     * tydpPopupwindowOnle is built once and reused.
     */
    PopupWindow tydpPopupwindow,tydpPopupwindowOnle;
    public String zyId;
    int class_id;
    public int evaluate_level_id;
    String fileName;
    /**
     * Data list handed to myaudio; clearing it removes the recordings attached to the current
     * comment.
     */
    List<VideoEntity> frequencyUrl = new ArrayList<VideoEntity>();
    /**
     * Read from the "type" extra: "8" hides the content block and shows the second subject label;
     * "9" hides the options button and the evaluation grid and lets a comment be sent with only
     * text or audio.
     */
    private String mHomeWorkType = "";

    @Override
    protected void initView() {
        teacherImg = findViewById(R.id.teacher_img);
        tvJlxqSc = findViewById(R.id.tv_jlxq_sc);
        teacherName = findViewById(R.id.teacher_name);
        classText = findViewById(R.id.class_text);
        dateText = findViewById(R.id.date_text);
        teacherLin = findViewById(R.id.teacher_lin);
        contentTv = findViewById(R.id.content_tv);
        voiceRv = findViewById(R.id.voice_rv);
        imgRv = findViewById(R.id.img_rv);
        showBut = findViewById(R.id.show_but);
        circle = findViewById(R.id.circle);
        ll_table = findViewById(R.id.ll_table);
        rv_unparticipate = findViewById(R.id.rv_unparticipate);
        tv_participate = findViewById(R.id.tv_participate);
        tv_unparticipate = findViewById(R.id.tv_unparticipate);
        v_participate = findViewById(R.id.v_participate);
        v_unparticipate = findViewById(R.id.v_unparticipate);
        allCheck = findViewById(R.id.all_check);
        dpdrSure = findViewById(R.id.dpdr_sure);
        fbButton = findViewById(R.id.fb_button);
        includeBack = findViewById(R.id.include_back);
        includeName=findViewById(R.id.include_name);
        title = findViewById(R.id.title);
        showText = findViewById(R.id.show_text);
        showImg = findViewById(R.id.show_Img);
        allCheckLayout = findViewById(R.id.all_check_layout);
        checkLayout = findViewById(R.id.check_layout);
        ll_content = findViewById(R.id.ll_contents);
        tv_date = findViewById(R.id.tv_date);
        scrollView=findViewById(R.id.scrollView);
        tv_type=findViewById(R.id.tv_type);
        tv_xx_type=findViewById(R.id.tv_xx_type);
        tv_stop_time=findViewById(R.id.tv_stop_time);
        ll_xxzc_content=findViewById(R.id.ll_xxzc_content);
        tv_kemu=findViewById(R.id.tv_kemu);
        tv_kemu2=findViewById(R.id.tv_kemu2);
        tv_participate.setOnClickListener(this);
        tv_unparticipate.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Tab switching sets the underline visibility before refrash, because refrash picks the
        // list to show by checking v_unparticipate's visibility.
        switch (view.getId()){
            case R.id.include_back:
                finish();
                break;
            case R.id.tv_participate:
                tv_participate.setSelected(true);
                tv_unparticipate.setSelected(false);
                v_participate.setVisibility(View.VISIBLE);
                v_unparticipate.setVisibility(View.INVISIBLE);
                refrash();
                break;
            case R.id.tv_unparticipate:
                tv_participate.setSelected(false);
                tv_unparticipate.setSelected(true);
                v_participate.setVisibility(View.INVISIBLE);
                v_unparticipate.setVisibility(View.VISIBLE);
                refrash();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7788 is the request code used when opening Zyxq_Dp_Activity, so returning from it
        // reloads the lists whatever the result code is.
        if (requestCode == 7788) {
            setData();//刷新数据
        }
    }


    /**
     * Reloads only the student lists and tab counts after a comment is sent or a detail screen
     * returns; the header, text and media stay as getData set them.
     */
    private void setData() {
        Api().getTaskInfo(Config.Token,zyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JxtEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JxtEntity jxtEntity) {
                        // Skips the update when the views are not bound.
                        if (tv_date==null) return;
                        if (jxtEntity.getCode()==1){
                            // The rebuilt entities all start unchecked, so the counter goes back
                            // to 0 and the select-all indicator is turned off to match.
                            setButtonNum(0);
                            // Drops the recordings attached to the comment that was just sent.
                            myaudio.getData().clear();
                            allCheck.setEnabled(false);
                            WaitDialog.dismiss();
                            List<JxtEntity.DataBean.CommentListBean> comment_list = jxtEntity.getData().getComment_list();
                            studentCkEntities.clear();
                            unstudentCkEntities.clear();
                            for (int i=0;i<comment_list.size();i++){
                                // The numeric id is turned into a string for StudentCkEntity;
                                // getCheckedId later returns these ids, and every entity starts
                                // with checked set to false.
                                studentCkEntities.add(new StudentCkEntity(comment_list.get(i).getId()+"",
                                        comment_list.get(i).getStudent_id(),
                                        comment_list.get(i).getParent_name(),
                                        comment_list.get(i).getStudent_name(),
                                        comment_list.get(i).getPhoto(),
                                        comment_list.get(i).getGender(),
                                        comment_list.get(i).getSubmit_time(),comment_list.get(i).getEvaluate_level_id(),false,comment_list.get(i).getEvaluate_time()));
                            }
                            List<JxtEntity.DataBean.UncommentListBean> uncomment_list = jxtEntity.getData().getUncomment_list();
                            for (int i=0;i<uncomment_list.size();i++){
                                unstudentCkEntities.add(new StudentCkEntity(uncomment_list.get(i).getId()+"",
                                        uncomment_list.get(i).getStudent_id(),
                                        uncomment_list.get(i).getParent_name(),
                                        uncomment_list.get(i).getStudent_name(),
                                        uncomment_list.get(i).getPhoto(),
                                        uncomment_list.get(i).getGender(),
                                        uncomment_list.get(i).getSubmit_time(),uncomment_list.get(i).getEvaluate_level_id(),false,uncomment_list.get(i).getEvaluate_time()));
                            }
                            // Offline tasks (is_online 0) use "commented / not commented" labels
                            // and online tasks use "submitted / not submitted";
                            // checkLayoutShowOrHint chooses visibility by matching this label
                            // text, so the wording must stay in step with it.
                            if (jxtEntity.getData().getIs_online()==0) {
                                tv_participate.setText("已点评(" + jxtEntity.getData().getComment_num() + ')');
                                tv_unparticipate.setText("未点评(" + jxtEntity.getData().getUncomment_num() + ')');
                            }else {
                                tv_participate.setText("已提交(" + jxtEntity.getData().getComment_num() + ')');
                                tv_unparticipate.setText("未提交(" + jxtEntity.getData().getUncomment_num() + ')');
                            }
                            // zyAdapter is first built by setListView after getData succeeds.
                            // This reload can arrive before that, so refrash is skipped until the
                            // adapter exists.
                            if (zyAdapter!=null)
                                refrash();
                        }else if (jxtEntity.getCode()==401){
                            // A 401 code only triggers a token refresh; the reload is not retried
                            // here.
                            ApiError.refreshToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("错误请求", "onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData() {
        // allCheck's enabled flag stands for "every student selected" rather than clickability;
        // setAllChecked sets it and the select-all click reads it.
        allCheck.setEnabled(false);
        // One player is shared by the assignment audio and the recordings list; onDestroy releases
        // it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setVolume(0.5f, 0.5f);
        includeName.setText("作业详情");
        // Created before any request starts, because setData and both click setups in getData call
        // myaudio without a null check.
        myaudio=new AudioAdapter(R.layout.item_yinpin_layout,frequencyUrl,true);
        // Requires extras with "ZyId"; getExtras() returning null would throw here.
        zyId=getIntent().getExtras().getString("ZyId");
        // The "type" extra must be present, since equals is called on it here and throughout the
        // class.
        mHomeWorkType = getIntent().getStringExtra("type");
        if (mHomeWorkType.equals("8")){
            ll_content.setVisibility(View.GONE);
            tv_kemu2.setVisibility(View.VISIBLE);
        }
        if (mHomeWorkType.equals("9")){
            tvJlxqSc.setVisibility(View.INVISIBLE);
        }
        // Both requests run independently with no ordering between them, which is why the comment
        // popups check taskEvaluate for null.
        getData();
        getTaskEvaluateOption();
    }

    //获取题目评价项列表
    private void getTaskEvaluateOption() {
        Api().getTaskEvaluateOption(Config.Token,zyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<getTaskEvaluateOptionEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(getTaskEvaluateOptionEntity optionEntity) {
                        if (optionEntity.getCode()==1) {
                            taskEvaluate=optionEntity;
                        }else if (optionEntity.getCode()==401){
                            ApiError.refreshToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
    //获取作业详情
    private void getData() {
        // The wait dialog is dismissed first thing in both onNext and onError, so it closes even
        // for 401 or a failed parse.
        WaitDialog.show(this, "请稍后...");
        Api().getTaskInfo(Config.Token,zyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JxtEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JxtEntity myJxtEntity) {
                        WaitDialog.dismiss();
                        if (tv_date==null) return;
                        if (myJxtEntity.getCode()==1){
                            Zyxq_Activity.this.myJxtEntity = myJxtEntity;
                            // For type "8" the name goes into tv_date and ll_xxzc_content is
                            // shown, but the next check hides that block again whenever the name
                            // is non-empty.
                            if (mHomeWorkType.equals("8")){
                                tv_date.setText(myJxtEntity.getData().getName());
                                ll_xxzc_content.setVisibility(View.VISIBLE);
                            }
                            if (!StringUtils.isEmptyString(myJxtEntity.getData().getName())){
                                ll_xxzc_content.setVisibility(View.GONE);
                                title.setText(myJxtEntity.getData().getName());
                            }
                            class_id=myJxtEntity.getData().getClass_id();
                            if (!StringUtils.isEmptyString(myJxtEntity.getData().getTeacher_name())){
                                teacherName.setText(myJxtEntity.getData().getTeacher_name());
                            }
                            classText.setText(myJxtEntity.getData().getClass_name());
                            if (!StringUtils.isEmptyString(myJxtEntity.getData().getDate())){
                                dateText.setText(myJxtEntity.getData().getDate());
                            }
                            // task_type values 1 to 4 pick the type label; any other value leaves
                            // both labels with their layout text.
                            if (myJxtEntity.getData().getTask_type()==1){
                                tv_type.setText("作业类型：线上提交");
                                tv_xx_type.setText("作业类型：线上提交");
                            }else if (myJxtEntity.getData().getTask_type()==2){
                                tv_type.setText("作业类型：线上查看");
                                tv_xx_type.setText("作业类型：线上查看");
                            }else if (myJxtEntity.getData().getTask_type()==3){
                                tv_type.setText("作业类型：线下作业");
                                tv_xx_type.setText("作业类型：线下作业");
                            }else if (myJxtEntity.getData().getTask_type()==4){
                                tv_type.setText("作业类型：校外作业");
                                tv_xx_type.setText("作业类型：校外作业");
                            }
                            tv_kemu.setText("作业科目："+myJxtEntity.getData().getSubject_name());
                            tv_kemu2.setText("作业科目："+myJxtEntity.getData().getSubject_name());
                            if (mHomeWorkType.equals("9")){
                                tv_kemu.setVisibility(View.GONE);
                            }
                            // The deadline line appears only for online-submission tasks
                            // (task_type 1) with a non-empty deadline text; otherwise it is
                            // removed.
                            if (!StringUtils.isEmptyString(myJxtEntity.getData().getDeadline_text())&&(myJxtEntity.getData().getTask_type()==1)){
                                tv_stop_time.setText("作业提交截止时间："+myJxtEntity.getData().getDeadline_text());
                            }else {
                                tv_stop_time.setVisibility(View.GONE);
                            }
                            //显示文本
                            if (myJxtEntity.getData().getContent().length()>200){
                                if (getIntent().getIntExtra("is_read",0)==1){
                                    contentTv.setText(myJxtEntity.getData().getContent().substring(0,199));
                                    showText.setText("展开");
                                    showImg.setEnabled(true);
                                }else {
                                    contentTv.setText(myJxtEntity.getData().getContent());
                                    showText.setText("收起");
                                    showImg.setEnabled(false);
                                }
                                showBut.setVisibility(View.VISIBLE);
                            }else {
                                contentTv.setText(myJxtEntity.getData().getContent());
                                showBut.setVisibility(View.GONE);
                            }
                            // Loads the teacher photo cropped to a circle.
                            RequestOptions options = RequestOptions.circleCropTransform();
                            Glide.with(Zyxq_Activity.this).load(myJxtEntity.getData().getTeacher_photo()).apply(options).into(teacherImg);
                            //学生评价列表
                            List<JxtEntity.DataBean.CommentListBean> comment_list = myJxtEntity.getData().getComment_list();
                            studentCkEntities.clear();
                            unstudentCkEntities.clear();
                            for (int i=0;i<comment_list.size();i++){
                                studentCkEntities.add(new StudentCkEntity(comment_list.get(i).getId()+"",
                                        comment_list.get(i).getStudent_id(),
                                        comment_list.get(i).getParent_name(),
                                        comment_list.get(i).getStudent_name(),
                                        comment_list.get(i).getPhoto(),
                                        comment_list.get(i).getGender(),
                                        comment_list.get(i).getSubmit_time(),comment_list.get(i).getEvaluate_level_id(),
                                        false,
                                        comment_list.get(i).getEvaluate_time()));
                            }
                            List<JxtEntity.DataBean.UncommentListBean> uncomment_list = myJxtEntity.getData().getUncomment_list();
                            for (int i=0;i<uncomment_list.size();i++){
                                unstudentCkEntities.add(new StudentCkEntity(uncomment_list.get(i).getId()+"",
                                        uncomment_list.get(i).getStudent_id(),
                                        uncomment_list.get(i).getParent_name(),
                                        uncomment_list.get(i).getStudent_name(),
                                        uncomment_list.get(i).getPhoto(),
                                        uncomment_list.get(i).getGender(),
                                        uncomment_list.get(i).getSubmit_time(),uncomment_list.get(i).getEvaluate_level_id(),false,uncomment_list.get(i).getEvaluate_time()));
                            }
                            // Must run after both lists are filled, since its refrash copies the
                            // active one into mList.
                            setListView(myJxtEntity.getData().getIs_online(),myJxtEntity.getData().getComment_num(),myJxtEntity.getData().getUncomment_num());
                            DebugLog.e("unstudentCkEntities==="+unstudentCkEntities.toString());
                            //语音列表
                            List<String> audio = myJxtEntity.getData().getAudio();
                            List<VideoEntity> frequencyEntities = new ArrayList<>();
                            for (int i =0; i<audio.size();i++){
                                frequencyEntities.add(new VideoEntity(audio.get(i),false));
                            }
                            // A new adapter replaces the old one on each successful load, and the
                            // click listener below is attached to this instance.
                            audioAdapter=new AudioAdapter(R.layout.item_yinpin_layout,frequencyEntities,false);
                            voiceRv.setLayoutManager(new LinearLayoutManager(Zyxq_Activity.this));
                            voiceRv.setAdapter(audioAdapter);
                            //照片列表
                            List<String> images = myJxtEntity.getData().getImages();
                            //视频列表
                            List<String> video = myJxtEntity.getData().getVideo();
                            // Images are added first with type 1, then each video is inserted at
                            // index 0 with type 2. Videos therefore come first and in reverse
                            // order: videos [v1, v2] and images [i1] give [v2, v1, i1].
                            List<JxtImageEntity> imageEntityList  = new ArrayList<>();
                            if (imageEntityList.size()!=0){
                                imageEntityList.clear();
                            }else {
                                for (int i =0;i<images.size();i++){
                                    imageEntityList.add(new JxtImageEntity(images.get(i),1));
                                }
                                for (int i =0;i<video.size();i++){
                                    imageEntityList.add(0,new JxtImageEntity(video.get(i),2));
                                }
                            }
                            allImageAdapter=new AllImageAdapter(R.layout.item_select_picture,imageEntityList);
                            imgRv.setLayoutManager(new GridLayoutManager(Zyxq_Activity.this,3));
                            imgRv.setAdapter(allImageAdapter);
                            // Type 1 opens the image viewer; any other type opens the player
                            // screen with the URL and an empty title.
                            allImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    //跳转图片查看
                                    if (imageEntityList.get(position).getType()==1){
                                        preview(imageEntityList.get(position).getPath());
                                    }else {
                                        Intent intent = new Intent();
                                        intent.setClass(Zyxq_Activity.this, AudioAndVideoPlayActivity2.class);
                                        intent.putExtra("title","");
                                        intent.putExtra("isShowMore",false);
                                        intent.putExtra("Url",imageEntityList.get(position).getPath());
                                        startActivity(intent);
                                    }
                                }
                            });
                            // Unchecks every row first; only the branch taken while something is
                            // already playing marks the tapped row checked.
                            audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Re-points text_time at the tapped row so the countdown from
                                    // MyHandler lands on that row.
                                    text_time=view.findViewById(R.id.text_time);
                                    List<VideoEntity> data = audioAdapter.getData();
                                    for (int i=0;i<data.size();i++){
                                        data.get(i).setChecked(false);
                                    }
                                    try {
                                        if (mediaPlayer.isPlaying()) {//如果音频正在播放
                                            mediaPlayer.reset();//不错用stop,会使player对象处于底层状态，需要从新构造player对象、param.setDataSource，prepare，start
                                            data.get(position).setChecked(true);
                                            mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                            // prepare() is synchronous, so start() can follow
                                            // directly once it returns.
                                            mediaPlayer.prepare();
                                            mediaPlayer.start();
                                            // Starts the once-per-second loop that updates the
                                            // remaining time while playback continues.
                                            updateDescTv();
                                        }else{
                                            mediaPlayer.reset();//player.setDataSource之前要进行重置
                                            mediaPlayer.setDataSource(data.get(position).getVideoPath());//选择音频资源
                                            mediaPlayer.prepare();//前期准备

                                            mediaPlayer.start();
                                            updateDescTv();
                                        }
                                        // When playback ends the label shows the full length
                                        // again; for example 83000 ms formats as "01:23", and UTC
                                        // keeps the local time-zone offset out of the minutes.
                                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                int duration = mp.getDuration();
                                                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                Date date = new Date(duration);
                                                String format = formatter.format(date);
                                                text_time.setText(format);
                                            }
                                        });
                                    } catch (IOException e) {
                                        // A bad or unreachable source only prints the stack trace;
                                        // the list is still refreshed below.
                                        e.printStackTrace();
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });

                            // Same playback handling for the recordings attached to the comment
                            // being written.
                            myaudio.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    text_time=view.findViewById(R.id.text_time);
                                    List<VideoEntity> data = myaudio.getData();
                                    for (int i=0;i<data.size();i++){
                                        data.get(i).setChecked(false);
                                    }
                                    try {
                                        if (mediaPlayer.isPlaying()) {//如果音频正在播放
                                            mediaPlayer.reset();//不错用stop,会使player对象处于底层状态，需要从新构造player对象、param.setDataSource，prepare，start
                                            data.get(position).setChecked(true);
                                            mediaPlayer.setDataSource(data.get(position).getVideoPath());
                                            mediaPlayer.prepare();
                                            updateDescTv();
                                        }else{
                                            mediaPlayer.reset();
                                            mediaPlayer.setDataSource(data.get(position).getVideoPath());//选择音频资源

                                            mediaPlayer.prepare();//前期准备
                                            mediaPlayer.start();
                                            updateDescTv();
                                        }
                                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                int duration = mp.getDuration();
                                                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                Date date = new Date(duration);
                                                String format = formatter.format(date);
                                                text_time.setText(format);

                                            }
                                        });
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    adapter.notifyDataSetChanged();

                                }
                            });

                            // The child click comes from the delete button registered in convert
                            // when isSet is true; removing the entry also stops the player, and
                            // send_text no longer includes that URL.
                            myaudio.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    myaudio.getData().remove(position);
                                    mediaPlayer.stop();
                                    myaudio.notifyDataSetChanged();
                                }
                            });

                        }else if (myJxtEntity.getCode()==401){
                            ApiError.refreshToken();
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
     * Creates the list adapter and its listeners on the first call only; every call then picks the
     * default tab from isOnline, updates the counts and shows the list. The listeners keep the
     * isOnline value from the first call.
     */
    private void setListView(int isOnline,int commentNum,int uncommentNum) {
        if (zyAdapter==null)
        {
            // The adapter shares mList, so refrash only needs to refill mList and notify.
            zyAdapter = new Zy_Adapter(R.layout.item_jxt_xq, mList,isOnline);//学生拥有多种类型
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_unparticipate.setLayoutManager(layoutManager);
            rv_unparticipate.setAdapter(zyAdapter);
            // Toggles the checked flag in the list for the active tab, indexed by adapter
            // position; this relies on mList being an in-order copy of that list.
            zyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (v_unparticipate.getVisibility()== View.VISIBLE)
                    {
                        if (unstudentCkEntities.get(position).isChecked())
                        {
                            unstudentCkEntities.get(position).setChecked(false);
                        }else
                        {
                            unstudentCkEntities.get(position).setChecked(true);
                        }
                        zyAdapter.notifyDataSetChanged();
                        // Recounts the checked entries and updates the counter and select-all
                        // indicator; with 3 students, checking 2 shows 2 and leaves the indicator
                        // off, and checking the third turns it on.
                        int checkedCount=0;
                        for (int i=0;i<unstudentCkEntities.size();i++){
                            if (unstudentCkEntities.get(i).isChecked())
                            {
                                checkedCount++;
                            }
                        }
                        setButtonNum(checkedCount);
                        if (checkedCount==zyAdapter.getData().size()){
                            setAllChecked(true);
                        }else {
                            setAllChecked(false);
                        }

                    }else{
                        if (studentCkEntities.get(position).isChecked())
                        {
                            studentCkEntities.get(position).setChecked(false);
                        }else
                        {
                            studentCkEntities.get(position).setChecked(true);
                        }
                        zyAdapter.notifyDataSetChanged();
                        int checkedCount=0;
                        for (int i=0;i<studentCkEntities.size();i++){
                            if (studentCkEntities.get(i).isChecked())
                            {
                                checkedCount++;
                            }
                        }
                        setButtonNum(checkedCount);
                        if (checkedCount==zyAdapter.getData().size()){
                            setAllChecked(true);
                        }else {
                            setAllChecked(false);
                        }
                    }

                }
            });

            // In the unparticipated tab of an offline task the single-student popup opens; in
            // every other case the per-student detail screen opens with result code 7788, and
            // onActivityResult reloads on return.
            zyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (v_unparticipate.getVisibility()== View.VISIBLE) {
                    if (isOnline==0){
                        yjdpPops(unstudentCkEntities.get(position).getStudent_id());
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(Zyxq_Activity.this, Zyxq_Dp_Activity.class);
                        intent.putExtra("ZyId",unstudentCkEntities.get(position).getZyid());
                        intent.putExtra("techerZyId",zyId);
                        intent.putExtra("evaluate_level_id",unstudentCkEntities.get(position).getEvaluate_level_id());
                        intent.putExtra("studentId",unstudentCkEntities.get(position).getStudent_id());
                        startActivityForResult(intent,7788);
                    }
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(Zyxq_Activity.this, Zyxq_Dp_Activity.class);
                        intent.putExtra("ZyId",studentCkEntities.get(position).getZyid());
                        intent.putExtra("techerZyId",zyId);
                        intent.putExtra("evaluate_level_id",studentCkEntities.get(position).getEvaluate_level_id());
                        intent.putExtra("studentId",studentCkEntities.get(position).getStudent_id());
                        startActivityForResult(intent,7788);
                    }
                }
            });
        }
        // Offline tasks start on the unparticipated tab and online tasks on the participated tab;
        // refrash at the end calls checkLayoutShowOrHint again once the labels hold their final
        // text.
        if (isOnline==0) {
            tv_participate.setSelected(false);
            tv_unparticipate.setSelected(true);
            v_unparticipate.setVisibility(View.VISIBLE);
            v_participate.setVisibility(View.INVISIBLE);
            checkLayoutShowOrHint(tv_unparticipate);
            tv_participate.setText("已点评(" + commentNum + ')');
            tv_unparticipate.setText("未点评(" + uncommentNum + ')');
        }else {
            tv_participate.setSelected(true);
            tv_unparticipate.setSelected(false);
            checkLayoutShowOrHint(tv_participate);
            tv_participate.setText("已提交(" + commentNum + ')');
            tv_unparticipate.setText("未提交(" + uncommentNum + ')');
            v_unparticipate.setVisibility(View.INVISIBLE);
            v_participate.setVisibility(View.VISIBLE);
        }
        refrash();
    }

    /**
     * Opens the image viewer for a single remote image at index 0.
     */
    private void preview(String url) {
        ArrayList<String> imgUrls = new ArrayList<>();
        imgUrls.add(url);
        Intent intent = new Intent();
        intent.putExtra("image_urls", imgUrls);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", 0);
        intent.putExtra("is_local", false);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    /**
     * Created in initData; onDestroy sets it to null, which ends the updateDescTv polling loop.
     */
    MediaPlayer mediaPlayer;
    /**
     * Single-thread executor for the countdown loop, recreated if it has been shut down.
     */
    ExecutorService executorService;
    @SuppressLint("HandlerLeak")
    MyHandler myHandler = new MyHandler(this);
    /**
     * Holds the activity weakly. Message 100 writes the remaining playback time into text_time:
     * duration 90000 ms at position 30000 ms leaves 60000 ms, shown as "01:00".
     */
    private static class MyHandler extends android.os.Handler {
        //解决内存泄漏，需要使用弱引用
        private WeakReference<Activity> mActivity;
        MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Zyxq_Activity activity = (Zyxq_Activity) mActivity.get();
            switch (msg.what) {
                case 100:
                    MediaPlayer player = activity.mediaPlayer;
                    if (player != null) {
                        int remaining = activity.mediaPlayer.getDuration()- activity.mediaPlayer.getCurrentPosition();
                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = new Date((long)remaining);
                        String format = formatter.format(date);
                        activity.text_time.setText(format);
                    }
                    break;
            }
        }
    }
    /**
     * Sends message 100 once a second from a background thread while the player is playing. Tasks
     * run one at a time on the single-thread executor, so a new loop starts only after the
     * previous one sees playback stop.
     */
    private void updateDescTv() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
                        myHandler.sendEmptyMessage(100);//通知系统更新时间
                        Thread.sleep(1000);//每1000毫秒更新一下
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
     * Audio row adapter; isSet true shows a delete button per row and registers it as a child
     * click.
     */
    class AudioAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder>{

        boolean isSet;
        public AudioAdapter(int layoutResId, @Nullable List<VideoEntity> data,boolean isSet) {
            super(layoutResId, data);
            this.isSet=isSet;
        }


        @Override
        protected void convert(BaseViewHolder helper, VideoEntity item) {
            // A temporary player is prepared for each bound row just to read its duration, and is
            // released in finally whether or not prepare succeeded.
            MediaPlayer mediaPlayer = new MediaPlayer();
            TextView textView=helper.itemView.findViewById(R.id.text_time);
            ImageView delet=helper.itemView.findViewById(R.id.delet_text);
            RelativeLayout father_layout=helper.itemView.findViewById(R.id.father_layout);
            ViewGroup.LayoutParams layoutParams = father_layout.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            if (isSet){
                delet.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.delet_text);
            }else {
                delet.setVisibility(View.GONE);
            }

            // Converts dp to pixels: at density 3, 211 dp gives 633.5 truncated to 633 px and 154
            // dp gives 462 px.
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // 显示播放时长
            try {
                mediaPlayer.setDataSource(item.getVideoPath());
                mediaPlayer.prepare();
                int duration = mediaPlayer.getDuration();
                // Integer division decides wide rows: 359000 ms gives 359 s and then 5 min, which
                // is not over 5, so only clips of 6 minutes or longer get the wider row and the
                // enabled text state.
                if ((duration/1000)/60>5){
                    layoutParams.width=(int) (211*density+0.5f);
                    textView.setEnabled(true);
                    father_layout.setLayoutParams(layoutParams);
                }else {
                    layoutParams.width=(int) (154*density+0.5f);
                    textView.setEnabled(false);
                    father_layout.setLayoutParams(layoutParams);
                }
                // A zero or negative duration leaves the label with its layout text.
                if (duration>0){
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = new Date(duration);
                    String format = formatter.format(date);
                    textView.setText(format);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
            }
        }
    }
    /**
     * Copies the active tab's list into mList, which is the adapter's backing list. Item clicks
     * index the tab lists by adapter position, so the copy must keep the same order. zyAdapter
     * must already exist, because setType is called on it unguarded.
     */
    private void refrash(){
        // The active tab is read from the underline visibility rather than the labels' selected
        // state.
        if (v_unparticipate.getVisibility()==View.VISIBLE){
            mList.clear();
            mList.addAll(unstudentCkEntities);
            // Type 1 marks the unparticipated list and type 0 the participated list for the
            // adapter's row rendering.
            zyAdapter.setType(1);
            zyAdapter.notifyDataSetChanged();
            checkLayoutShowOrHint(tv_unparticipate);
        }else {
            mList.clear();
            mList.addAll(studentCkEntities);
            zyAdapter.setType(0);
            zyAdapter.notifyDataSetChanged();
            checkLayoutShowOrHint(tv_participate);
        }

    }
    /**
     * Hides the selection controls on a tab labelled "not submitted" or "commented", which means
     * the online unsubmitted tab and the offline commented tab; they show on the offline
     * uncommented and online submitted tabs.
     */
    private void checkLayoutShowOrHint(TextView tv){
        if (tv.getText().toString().contains("未提交")||tv.getText().toString().contains("已点评")){
            DebugLog.e("checkLayout===111"+tv.getText().toString());
            checkLayout.setVisibility(View.GONE);
        }else {
            DebugLog.e("checkLayout===222"+tv.getText().toString());
            checkLayout.setVisibility(View.VISIBLE);
        }
    }
    public static  String[] judgeString(String str){
        String regex="(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher=pattern.matcher(str);
        int j=0;
        String[] strings=new String[str.length()/5];
        while(matcher.find())
        {
            strings[j]=matcher.group();
            j=j+1;

        }
        return strings;
    }
    /**
     * Stores the select-all state in allCheck's enabled flag, which the select-all click reads to
     * decide whether to check or uncheck everyone.
     */
    public void setAllChecked(boolean allChecked){
        allCheck.setEnabled(allChecked);
    }
   /**
    * Returns the entity ids of checked students, or null for a null list; the callers here only
    * test the size.
    */
   public List<String> getCheckedId(List<StudentCkEntity> studentCkEntities){
        List<String> ids=new ArrayList<>();
       if (studentCkEntities!=null){
           for (int i=0;i<studentCkEntities.size();i++){
               if (studentCkEntities.get(i).isChecked())
               {
                   ids.add(studentCkEntities.get(i).getId()+"");
               }
           }
           return ids;
       }else {
           return null;
       }
   }
   /**
    * Changes only students whose evaluate_time is 0, and already evaluated ones keep their flag.
    * With 4 students of whom 1 is evaluated, checking all sets 3 and the counter shows 3. An empty
    * list shows a toast and changes nothing.
    */
   public void checkedAllStudent(List<StudentCkEntity> studentCkEntities,boolean isChecked){
        if (studentCkEntities.size()!=0) {
            if (isChecked == true) {
                int checkedCount = 0;
                for (int i = 0; i < studentCkEntities.size(); i++) {
                    if (studentCkEntities.get(i).getEvaluate_time() == 0) {
                        studentCkEntities.get(i).setChecked(true);
                        checkedCount++;
                    }
                }
                zyAdapter.notifyDataSetChanged();
                setButtonNum(checkedCount);
                setAllChecked(isChecked);
            } else {
                for (int i = 0; i < studentCkEntities.size(); i++) {
                    if (studentCkEntities.get(i).getEvaluate_time() == 0)
                        studentCkEntities.get(i).setChecked(false);
                }
                zyAdapter.notifyDataSetChanged();
                setButtonNum(0);
                setAllChecked(isChecked);
            }
        }else {
            Toast.makeText(Zyxq_Activity.this,"暂无学生提交作业",Toast.LENGTH_SHORT).show();
        }
  }
   /**
    * Joins the student ids of checked entries with commas, giving for example "12,15", or an empty
    * string when none are checked.
    */
   public String getStudentIds(List<StudentCkEntity> studentCkEntities){
        List<String> ids=new ArrayList<>();
        for (int i=0;i<studentCkEntities.size();i++){
            if (studentCkEntities.get(i).isChecked())
            {
                ids.add(studentCkEntities.get(i).getStudent_id()+"");
            }
        }
        return TextUtils.join(",", ids);
   }
    @Override
    protected void setEvent() {
        allCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myJxtEntity == null) return;
                // Online tasks with no submissions show a toast. Otherwise offline tasks apply
                // select-all to the uncommented list and online tasks to the submitted list.
                if (studentCkEntities.size()==0&&myJxtEntity.getData().getIs_online()!=0){
                    Toast.makeText(Zyxq_Activity.this,"暂无学生提交作业",Toast.LENGTH_SHORT).show();
                }else {
                    if (myJxtEntity.getData().getIs_online()==0) {
                        // An enabled allCheck means everything is currently selected, so the tap
                        // clears the selection; otherwise it selects all.
                        if (allCheck.isEnabled()) {
                            checkedAllStudent(unstudentCkEntities, false);
                        } else {
                            checkedAllStudent(unstudentCkEntities, true);
                        }
                    }else {
                        if (allCheck.isEnabled()) {
                            checkedAllStudent(studentCkEntities, false);
                        } else {
                            checkedAllStudent(studentCkEntities, true);
                        }
                    }
                }
            }
        });
        tvJlxqSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myJxtEntity == null) return;
                optionPop();
            }
        });//作业详情弹窗
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggles by the current label text; collapsing also hides the image and audio lists and
        // scrolls to the top, using the same 199-character cut as getData. The button is only
        // visible when the text exceeds 200 characters.
        showBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showText.getText().toString().equals("收起")){
                    imgRv.setVisibility(View.GONE);
                    voiceRv.setVisibility(View.GONE);

                    contentTv.setText(myJxtEntity.getData().getContent().substring(0,199));
                    showText.setText("展开");
                    scrollView.scrollTo(0,0);
                    showImg.setEnabled(true);
                }
                else if (showText.getText().toString().equals("展开")){
                    imgRv.setVisibility(View.VISIBLE);
                    voiceRv.setVisibility(View.VISIBLE);

                    contentTv.setText(myJxtEntity.getData().getContent());
                    showText.setText("收起");
                    showImg.setEnabled(false);
                }
            }
        });
        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myJxtEntity == null) return;
                if (studentCkEntities.size()==0&&myJxtEntity.getData().getIs_online()!=0){
                    Toast.makeText(Zyxq_Activity.this,"暂无学生提交作业",Toast.LENGTH_SHORT).show();
                }else {
                    // At least one student must be checked in either list before the bulk popup
                    // opens.
                    if (getCheckedId(studentCkEntities).size() == 0 && getCheckedId(unstudentCkEntities).size() == 0) {
                        Toast.makeText(Zyxq_Activity.this, "请先选择点评的学生", Toast.LENGTH_SHORT).show();
                    } else {
                        // A fresh open drops recordings left from an earlier bulk comment.
                        // AudioPop reopens the popup directly, so recordings are kept there.
                        frequencyUrl.clear();
                        yjdpPop();
                    }
                }
            }
        });
    }
    /**
     * Builds a new full-screen options popup on each call and stores it in tydpPopupwindow, the
     * field the bulk popup also uses.
     */
    private void optionPop() {
        View popV = LayoutInflater.from(this).inflate(R.layout.popup_tzxq, null);
        tydpPopupwindow = new PopupWindow(popV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tydpPopupwindow.setOutsideTouchable(true);
        tydpPopupwindow.setTouchable(true);
        tydpPopupwindow.setFocusable(true);
        tydpPopupwindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        tydpPopupwindow.showAtLocation(popV, Gravity.BOTTOM, 0,M.getNavigationBarHeight(this) );
        // Type "8" hides both forward and reuse; other types hide forward when is_can_forward is 0
        // and always show reuse.
        if (mHomeWorkType.equals("8")){
            popV.findViewById(R.id.tv_zhuanfa).setVisibility(View.GONE);
            popV.findViewById(R.id.tv_fuyong).setVisibility(View.GONE);
        }else {
            if (myJxtEntity.getData().getIs_can_forward()==0) {
                popV.findViewById(R.id.tv_zhuanfa).setVisibility(View.GONE);
            }
            popV.findViewById(R.id.tv_fuyong).setVisibility(View.VISIBLE);
        }
        // Reuse and forward both open the publish screen with this assignment serialized to JSON
        // and a mode string, then close this screen.
        popV.findViewById(R.id.tv_fuyong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Zyxq_Activity.this,Fbzy_Activity.class);
                intent.putExtra("data",new Gson().toJson(myJxtEntity));
                intent.putExtra("type","fuyong");
                startActivity(intent);
                finish();
                tydpPopupwindow.dismiss();
            }
        });//复用
        popV.findViewById(R.id.tv_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tydpPopupwindow.dismiss();
            }
        });
        // Withdraw asks for confirmation before anything is sent.
        popV.findViewById(R.id.tv_chehui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog();
                tydpPopupwindow.dismiss();
            }
        });
        popV.findViewById(R.id.tv_zhuanfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Zyxq_Activity.this,Fbzy_Activity.class);
                intent.putExtra("data",new Gson().toJson(myJxtEntity));
                intent.putExtra("type","zhuanfa");
                startActivity(intent);
                finish();
                tydpPopupwindow.dismiss();
            }
        });
    }
    /**
     * Built on first use and reused, so the listeners are attached once.
     */
    private PromptDialog mPromptDialog;
    public void showNoticeDialog() {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this, R.style.PromptDialog);
            mPromptDialog.setTitleText("确定要撤回吗？");
            mPromptDialog.setContentText("撤回之后对方接收的本条消息也将被删除");
            mPromptDialog.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    // The list screens' refresh flags are set before the request and set again on
                    // success, so they are on even if withdrawing fails.
                    XXZY_Rv_Fragment.DO_REFRESH=true;
                    ZY_Rv_Fragment.DO_REFRESH=true;
                    All_Fragment.DO_REFRESH=true;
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
     * Deletes the assignment. On success it raises the refresh flags, shows the server message and
     * closes the screen; other non-401 codes only close the wait dialog, and a network error shows
     * a failure toast.
     */
    private void chehui() {
        WaitDialog.show(this, "请稍候...");
        Api().delZuoye(Config.Token,zyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        WaitDialog.dismiss();
                        DebugLog.e("wokankan=====");
                        if (baseBean.getCode()==1){
                            XXZY_Rv_Fragment.DO_REFRESH=true;
                            ZY_Rv_Fragment.DO_REFRESH=true;
                            All_Fragment.DO_REFRESH=true;
                            Toast.makeText(ctx, baseBean.getMsg()+"" , Toast.LENGTH_SHORT).show();
                            finish();
                        }else if (baseBean.getCode()==401){
                            ApiError.refreshToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Toast.makeText(ctx, "撤回失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
    /**
     * Draft comment text kept when a popup is dismissed; the bulk popup restores it on reopen and
     * a successful send clears it.
     */
    String contentStr;
    /**
     * Bulk comment popup, rebuilt on each open. It opens only once taskEvaluate has been loaded by
     * getTaskEvaluateOption. Option checks are reset so
     * a previous choice never carries over.
     */
    public void yjdpPop() {
        if (taskEvaluate == null) {
            Toast.makeText(ctx, "请先配置评价项" , Toast.LENGTH_SHORT).show();
            return;
        }
        // Clears the option choice left in the shared option objects.
        for (getTaskEvaluateOptionEntity.DataBean dataBean: taskEvaluate.getData()) {
            dataBean.setChecked(false);
        }
        View popV = LayoutInflater.from(this).inflate(R.layout.pop_tydp_layout, null);
        tydpPopupwindow = new PopupWindow(popV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tydpPopupwindow.setOutsideTouchable(true);
        tydpPopupwindow.setTouchable(true);
        tydpPopupwindow.setFocusable(true);
        tydpPopupwindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        bulkItemAdapter =new ItemAdapter(R.layout.item_pop_ydjt,taskEvaluate.getData());
        edit_content = popV.findViewById(R.id.edit_content);
        RecyclerView voiced_rv = popV.findViewById(R.id.voiced_rv);
        voiced_rv.setLayoutManager(new LinearLayoutManager(Zyxq_Activity.this));
        voiced_rv.setAdapter(myaudio);

        //将背景变暗
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha=0.7f;
        activity.getWindow().setAttributes(attributes);

        if (voiced_rv.getAdapter() != null) {
            myaudio.notifyDataSetChanged();
        }

        // Restores the draft saved when the popup was last dismissed, for example on the way to
        // the recorder.
        if (!TextUtils.isEmpty(contentStr)){
            edit_content.setText(contentStr);
        }
        RecyclerView item_rv = popV.findViewById(R.id.item_rv);
        item_rv.setLayoutManager(new GridLayoutManager(Zyxq_Activity.this,3));
        item_rv.setAdapter(bulkItemAdapter);
        // Type "9" hides the option grid; send_text then requires text or audio instead of a
        // chosen option.
        if (mHomeWorkType.equals("9")){
            item_rv.setVisibility(View.GONE);
        }


        tydpPopupwindow.showAtLocation(popV, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        popV.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tydpPopupwindow.dismiss();
            }
        });
                // Single choice: every option is unchecked before the tapped one is checked.
                bulkItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        List<getTaskEvaluateOptionEntity.DataBean> data = bulkItemAdapter.getData();
                        for (int i=0;i<data.size();i++){
                            data.get(i).setChecked(false);
                        }
                        data.get(position).setChecked(true);
                        bulkItemAdapter.notifyDataSetChanged();
                    }
                });
        // AudioPop dismisses this popup, saving the draft, and calls yjdpPop again when the
        // recorder closes; that rebuilds this popup and restores the draft.
        popV.findViewById(R.id.voice_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPop();
            }
        });

        tydpPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //将背景亮度还原
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha=1.0f;
                activity.getWindow().setAttributes(attributes);
                // Saves whatever is in the text box so a reopened bulk popup shows it again.
                contentStr=edit_content.getText().toString();
            }
        });
        popV.findViewById(R.id.send_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // evaluateId ends as the id of the checked option, or 0 when none is checked; id
                // stays -1 in that case and serves as the "nothing chosen" test.
                int evaluateId=0;
                int id=-1;
                List<getTaskEvaluateOptionEntity.DataBean> data = bulkItemAdapter.getData();
                for (int i=0;i<data.size();i++){
                    if (data.get(i).isChecked()){
                        evaluateId=data.get(i).getId();
                       id= data.get(i).getId();

                    }
                }
                List<String> stringList=new ArrayList<>();
                for (int i=0;i<myaudio.getData().size();i++){
                    stringList.add(myaudio.getData().get(i).getVideoPath());
                }

                // Type "9" needs text or at least one recording; other types need a configured
                // option list and one chosen option.
                if (mHomeWorkType.equals("9")&&(edit_content.getText().toString().length()==0)&&(stringList.size()==0)){
                    Toast.makeText(ctx, "请输入评语或添加语音" , Toast.LENGTH_SHORT).show();
                    return;
                }
                    if (!mHomeWorkType.equals("9")){
                        if ((bulkItemAdapter==null)||(bulkItemAdapter.getData()==null)||(bulkItemAdapter.getData().size()==0)){
                            Toast.makeText(ctx, "请先配置评价项" , Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (id==-1){
                            Toast.makeText(ctx, "请选择评价项" , Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                String audios=TextUtils.join(",", stringList);
                WaitDialog.show(Zyxq_Activity.this,"请稍候...");
                // Targets come from the unparticipated list if anything is checked there,
                // otherwise from the participated list; if both have checks, only the
                // unparticipated ones are sent.
                if (getCheckedId(unstudentCkEntities).size()!=0)
                {
                    studentIds=getStudentIds(unstudentCkEntities);
                }
                else if (getCheckedId(studentCkEntities).size()!=0)
                {
                    studentIds=getStudentIds(studentCkEntities);
                }
                // The option id is sent as text, "0" when no option was chosen for type "9".
                setTaskEvaluate(evaluateId+"",studentIds,audios);
            }
        });
    }
    String studentIds;
    /**
     * Single-student comment popup. The view and option adapter are built on the first call and
     * reused after that, with recordings and text cleared on each later open. The listeners are
     * set again on each call so they use the current studentIdOnly.
     */
    public void yjdpPops(String studentIdOnly) {
        DebugLog.e("bunebab====");
        if (taskEvaluate == null) {
            Toast.makeText(ctx, "请先配置评价项" , Toast.LENGTH_SHORT).show();
            return;
        }
        for (getTaskEvaluateOptionEntity.DataBean dataBean: taskEvaluate.getData()) {
            dataBean.setChecked(false);
        }
        // First open: inflates the view, wires the option grid and recording list, and dims the
        // window.
        if (tydpPopupwindowOnle==null){
            commentview = LayoutInflater.from(this).inflate(R.layout.pop_tydp_layout, null);
            tydpPopupwindowOnle = new PopupWindow(commentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tydpPopupwindowOnle.setTouchable(true);
            tydpPopupwindowOnle.setFocusable(true);
            tydpPopupwindowOnle.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
            singleItemAdapter=new ItemAdapter(R.layout.item_pop_ydjt,taskEvaluate.getData());
            edit_content = commentview.findViewById(R.id.edit_content);
            RecyclerView voiced_rv = commentview.findViewById(R.id.voiced_rv);
            voiced_rv.setLayoutManager(new LinearLayoutManager(Zyxq_Activity.this));
            voiced_rv.setAdapter(myaudio);
            //将背景变暗
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha=0.7f;
            activity.getWindow().setAttributes(attributes);

            if (voiced_rv.getAdapter() != null) {
                myaudio.notifyDataSetChanged();
            }
            RecyclerView item_rv = commentview.findViewById(R.id.item_rv);
            item_rv.setLayoutManager(new GridLayoutManager(Zyxq_Activity.this,3));
            item_rv.setAdapter(singleItemAdapter);

            if (mHomeWorkType.equals("9")){
                item_rv.setVisibility(View.GONE);
            }
        }else {
            // Redraws the option grid after the checks were cleared above.
            singleItemAdapter.notifyDataSetChanged();
            //将背景变暗
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha=0.7f;
            activity.getWindow().setAttributes(attributes);
            // A new student starts with no recordings and an empty text box.
            frequencyUrl.clear();
            myaudio.notifyDataSetChanged();
            // Points edit_content back at this popup's box, since setTaskEvaluate reads the
            // comment from edit_content.
            edit_content = commentview.findViewById(R.id.edit_content);
            edit_content.setText("");
        }

        tydpPopupwindowOnle.showAtLocation(commentview, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        commentview.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tydpPopupwindowOnle.dismiss();
            }
        });
        tydpPopupwindowOnle.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                frequencyUrl.clear();
            }
        });
        // Registered again on every open; single choice as in the bulk popup.
        singleItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<getTaskEvaluateOptionEntity.DataBean> data = singleItemAdapter.getData();
                for (int i=0;i<data.size();i++){
                    data.get(i).setChecked(false);
                }
                data.get(position).setChecked(true);
                singleItemAdapter.notifyDataSetChanged();
            }
        });
        // The recorder dismisses this popup and shows it again when it closes, so the chosen
        // option and text are kept.
        commentview.findViewById(R.id.voice_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPop(studentIdOnly);
            }
        });
        tydpPopupwindowOnle.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //将背景亮度还原
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha=1.0f;
                activity.getWindow().setAttributes(attributes);
                // Saves the draft text when this popup closes.
                contentStr=edit_content.getText().toString();
            }
        });
        commentview.findViewById(R.id.send_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same option lookup as the bulk popup: the checked option's id, or 0 with id -1
                // when none is chosen.
                int evaluateId=0;
                int id=-1;
                List<getTaskEvaluateOptionEntity.DataBean> data = singleItemAdapter.getData();
                for (int i=0;i<data.size();i++){
                    if (data.get(i).isChecked()){
                        evaluateId=data.get(i).getId();
                        id=  data.get(i).getId();
                    }
                }
                List<String> stringList=new ArrayList<>();
                for (int i=0;i<myaudio.getData().size();i++){
                    stringList.add(myaudio.getData().get(i).getVideoPath());
                }
                String audios=TextUtils.join(",", stringList);

                if ((mHomeWorkType.equals("9"))&&(edit_content.getText().toString().length()==0)&&(stringList.size()==0)){
                    Toast.makeText(ctx, "请输入评语或添加语音" , Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!mHomeWorkType.equals("9")){
                    if ((singleItemAdapter==null)||(singleItemAdapter.getData()==null)||(singleItemAdapter.getData().size()==0)){
                        Toast.makeText(ctx, "请先配置评价项" , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (id==-1){
                        Toast.makeText(ctx, "请选择评价项" , Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                    WaitDialog.show(Zyxq_Activity.this,"请稍候...");
                    // Sends only the student this popup was opened for.
                    setTaskEvaluate(evaluateId+"",studentIdOnly,audios);

            }
        });

    }
    /**
     * The comment text is read from edit_content, which points to the text box of whichever popup
     * was opened most recently. On success both popups are closed and the lists reload. Other codes
     * show the server message.
     */
    private void setTaskEvaluate(String evaluateId , String studentId, String audio) {
        // Assignment id, option id and student ids go as text; the audio argument is a
        // comma-joined list of uploaded URLs or an empty string.
        Api().setTaskEvaluate(Config.Token,zyId+"",evaluateId+"",studentId,edit_content.getText().toString(),audio)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<setTaskEvaluateEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(setTaskEvaluateEntity result) {
                        WaitDialog.dismiss();
                        if (result.getCode()==1){
                            if (tydpPopupwindow!=null){
                                tydpPopupwindow.dismiss();
                            }
                            if (tydpPopupwindowOnle!=null){
                                tydpPopupwindowOnle.dismiss();
                            }
                            // Clears the draft so the next bulk popup opens empty.
                            contentStr=null;
                            // Reloads the lists; setData also empties myaudio and resets the
                            // selection counter.
                            setData();
                        }else {
                            Toast.makeText(ctx, result.getMsg()+"" , Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors only close the wait dialog; the popups stay open so the
                        // send can be repeated.
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }

                });
   }

    /**
     * Shows the number of selected students on the comment button, for example 3 gives "点评作业（3)".
     */
    public void setButtonNum(int num){
        dpdrSure.setText("点评作业（"+num+")");
    }
 /**
  * Runs once a second while recording: time grows by 1000 ms and the bar moves in whole seconds
  * against the maximum of 600 set in AudioPop. After 75 ticks it shows "01:15" with progress 75.
  */
 private void setTime(){
       time+=1000L;
       SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
       formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
       Date date = new Date(time);
       int seconds =(int) (time/1000);
       Circular_bar.setProgress(seconds);
       String format = formatter.format(date);
       time_text.setText(format);
   }
    /**
     * Resets the elapsed time and bar to zero and puts the fixed hint text back in place of a
     * clock.
     */
    private void endTime(){
        time=0L;
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        int seconds =(int) (time/1000);
        Circular_bar.setProgress(seconds);
        String format = formatter.format(date);
        time_text.setText("10分钟以内");
    }
    private void setAdapterTime(){

    }
    /**
     * Elapsed recording time in milliseconds, shared by both recorder popups.
     */
    long time=0;
    private Handler handler = new Handler();
    /**
     * Reschedules itself every second until AudioPop removes it; the first tick runs one second
     * after recording starts.
     */
    private Runnable runnable = new Runnable(){
        @Override
        public void run() {
            upDate();
            handler.postDelayed(this, 1000);
        }
        void upDate(){
            setTime();
        }
    };
    private Runnable adapterRunnable=new Runnable(){
        @Override
        public void run() {
            upDate();
            handler.postDelayed(this, 1000);
        }
        void upDate(){
            setAdapterTime();
        }
    };
    View commentview=null;
    /**
     * Recorder used by the bulk AudioPop; the single-student version creates its own local
     * recorder instead.
     */
    AudioUtils audioUtils=new AudioUtils(this);
    Handler uploadhandler=new Handler();
    // 录音文件生成后上传，未生成则每秒重试
    Runnable uploadRunnable=new Runnable() {
        // Once postFile has been called it does not repost itself, so each schedule uploads at
        // most once.
        @Override
        public void run() {

            if (audioUtils.getFilePath()!=null){
               postFile(audioUtils.getFilePath());
            }else {
                uploadhandler.postDelayed(this,1000);
            }

        }
    };
    //音频popupWindow
    private void AudioPop() {
        View popV = LayoutInflater.from(this).inflate(R.layout.pop_ly_window, null);
        final PopupWindow popupWindow = new PopupWindow(popV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Closes the bulk popup first; its dismiss listener saves the draft text and restores the
        // window brightness.
        tydpPopupwindow.dismiss();
        ImageView ly_but=popV.findViewById(R.id.ly_but);
        time_text = popV.findViewById(R.id.time_text);
        TextView ly_style = popV.findViewById(R.id.ly_style);
        Circular_bar=popV.findViewById(R.id.Circular_bar);//进度条
        // A maximum of 600 matches the one-second ticks of setTime, giving a 10-minute scale.
        Circular_bar.setMax(600);
        Circular_bar.setProgress(0);
        RelativeLayout luyi_rl=popV.findViewById(R.id.luyi_rl);
        LinearLayout lyLi=popV.findViewById(R.id.ly_li);
        ViewGroup.LayoutParams layoutParamss = lyLi.getLayoutParams();
        layoutParamss.height += M.getNavigationBarHeight(this);
        lyLi.setLayoutParams(layoutParamss);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Dims the window to 50 percent while the recorder is showing.
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(popV, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        Circular_bar.setVisibility(View.GONE);
        luyi_rl.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
      // Each tap requests at most one missing permission, storage before microphone; recording
      // starts only on a tap made once both are granted.
      int storagePermission = ContextCompat.checkSelfPermission(Zyxq_Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int recordPermission = ContextCompat.checkSelfPermission(Zyxq_Activity.this, Manifest.permission.RECORD_AUDIO);
                    if (storagePermission != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(Zyxq_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
            }else {
//                        申请录音权限
             if (recordPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Zyxq_Activity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }else {
                 // ly_but enabled means idle and disabled means recording. The first tap starts
                 // the timer and recorder; the second stops them, schedules the upload poll after
                 // one second and closes the popup.
                 if (ly_but.isEnabled()){
                     ly_but.setEnabled(false);
                     Circular_bar.setVisibility(View.VISIBLE);
                     ly_style.setText("点击结束录音");
                     handler.postDelayed(runnable, 1000);
                     audioUtils.StratAudio();

                 }else {
                     ly_but.setEnabled(true);
                     Circular_bar.setVisibility(View.GONE);
                 audioUtils.EndAudio();
                     uploadhandler.postDelayed(uploadRunnable,1000);
                     ly_style.setText("点击录音");
                     handler. removeCallbacks(runnable);
                     popupWindow.dismiss();
                     endTime();
                 }
                    }
                }
            }
        });
        // If the popup closes while still recording, for example through an outside touch,
        // recording and the timer are stopped. The bulk popup is then rebuilt.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (!ly_but.isEnabled()) {
                    ly_but.setEnabled(true);
                    audioUtils.EndAudio();
                    handler.removeCallbacks(runnable);
                    endTime();
                }
                yjdpPop();
            }
        });
    }

    /**
     * Recorder popup for the single-student comment; it uploads right after stopping and reshows
     * the same single-student popup when it closes.
     */
    private void AudioPop(String studentId) {
        View popV = LayoutInflater.from(this).inflate(R.layout.pop_ly_window, null);
        final PopupWindow popupWindow = new PopupWindow(popV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tydpPopupwindowOnle.dismiss();
        ImageView ly_but=popV.findViewById(R.id.ly_but);
        time_text = popV.findViewById(R.id.time_text);
        TextView ly_style = popV.findViewById(R.id.ly_style);
        Circular_bar=popV.findViewById(R.id.Circular_bar);//进度条
        Circular_bar.setMax(600);
        Circular_bar.setProgress(0);
        RelativeLayout luyi_rl=popV.findViewById(R.id.luyi_rl);
        LinearLayout lyLi=popV.findViewById(R.id.ly_li);
        ViewGroup.LayoutParams layoutParamss = lyLi.getLayoutParams();
        layoutParamss.height += M.getNavigationBarHeight(this);
        lyLi.setLayoutParams(layoutParamss);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(popV, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        Circular_bar.setVisibility(View.GONE);
        // A local recorder, so this popup's file path is separate from the shared audioUtils
        // field.
        AudioUtils audioUtils = new AudioUtils(this);
        luyi_rl.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                int storagePermission = ContextCompat.checkSelfPermission(Zyxq_Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int recordPermission = ContextCompat.checkSelfPermission(Zyxq_Activity.this, Manifest.permission.RECORD_AUDIO);
                if (storagePermission != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(Zyxq_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }else {
//                        申请录音权限
                    if (recordPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Zyxq_Activity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    }else {
                        if (ly_but.isEnabled()){
                            ly_but.setEnabled(false);
                            Circular_bar.setVisibility(View.VISIBLE);
                            ly_style.setText("点击结束录音");
                            handler.postDelayed(runnable, 1000);
                            audioUtils.StratAudio();

                        }else {
                            ly_but.setEnabled(true);
                            Circular_bar.setVisibility(View.GONE);
                            audioUtils.EndAudio();
                            String filePath = audioUtils.getFilePath();
                            // Uploads straight away with the path the recorder reports after
                            // stopping, without the polling used by the bulk recorder.
                            postFile(filePath);
                            ly_style.setText("点击录音");
                            handler. removeCallbacks(runnable);
                            popupWindow.dismiss();
                            endTime();
                        }
                    }
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (!ly_but.isEnabled()) {
                    ly_but.setEnabled(true);
                    audioUtils.EndAudio();
                    // Closing while still recording also stops the recording and uploads it.
                    postFile(audioUtils.getFilePath());
                    handler.removeCallbacks(runnable);
                    endTime();
                }
                DebugLog.e("bunebab====??");
                // Shows the same single-student view again, so its option choice, text and
                // recordings are kept.
                tydpPopupwindowOnle.showAtLocation(commentview, Gravity.BOTTOM, 0, M.getNavigationBarHeight(Zyxq_Activity.this));
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WRITE_EXTERNAL_REQUEST_CODE://存储权限的回调
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    ImageSelector.preload(this);
                } else {
                    M.toast(activity, "没有权限使用选择图片,视频");
                }
                break;
        }
    }

    //设置窗口背景透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the alpha on the activity window's attributes; the popups use this to dim the
        // screen behind them.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Uploads with its own Retrofit instance as a multipart field named "file". The returned URL
     * is appended to myaudio, which is where send_text collects audio URLs. A failed upload shows a
     * short notice and the recording does not appear.
     */
    private void postFile(final String path) {

        // A separate Retrofit instance with a Gson converter is built for each upload, with the
        // base URL taken from ServerHost.url.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("http://upload.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File audioFile = new File(path);
        // The file goes as the "file" form field, named after its file name on disk.
        RequestBody audioBody = RequestBody.create(MediaType.parse("multipart/form-data"), audioFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", new File(path).getName(), audioBody);
        ApiService apiService =retrofit.create(ApiService.class);
        retrofit2.Call<PostFiel>uploadCall=apiService.post_file(Config.Token,part);
       // Asynchronous; Retrofit on Android delivers these callbacks on the main thread, so the
       // adapter can be updated directly.
       uploadCall.enqueue(new Callback<PostFiel>() {
          @Override
          public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
              if (!response.isSuccessful() || response.body() == null) {
                  Toast.makeText(ctx, "语音上传失败" , Toast.LENGTH_SHORT).show();
                  return;
              }
              // Reads the uploaded URL from the response's data object and adds it as an unchecked
              // entry.
              myaudio.getData().add(new VideoEntity(response.body().getData().getUrl(),false));
              myaudio.notifyDataSetChanged();
          }

          @Override
          public void onFailure(Call<PostFiel> call, Throwable t) {
              Toast.makeText(ctx, "语音上传失败" , Toast.LENGTH_SHORT).show();
          }
      });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        uploadhandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }

    /**
     * Option grid adapter: a checked option gets the highlighted stroke background and enabled
     * text, an unchecked one the plain background; the icon loads through Glide.
     */
    class ItemAdapter extends BaseQuickAdapter<getTaskEvaluateOptionEntity.DataBean, BaseViewHolder>{
        public ItemAdapter(int layoutResId, @Nullable List<getTaskEvaluateOptionEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, getTaskEvaluateOptionEntity.DataBean item) {

            TextView ydjt_tx=helper.itemView.findViewById(R.id.ydjt_tx);
            LinearLayout ydjt_lt=helper.itemView.findViewById(R.id.ydjt_lt);
            ImageView ydjt_img=helper.itemView.findViewById(R.id.ydjt_img);
            if (item.isChecked()){
                ydjt_lt.setBackground(getResources().getDrawable(R.drawable.shape_stroke_2_ffab13));
                ydjt_tx.setEnabled(true);
            }else {
                ydjt_lt.setBackground(getResources().getDrawable(R.drawable.shape_stroke_2_fff));
                ydjt_tx.setEnabled(false);
            }
           ydjt_tx.setText(item.getName());
            Glide.with(mContext).load(item.getIcon()).into(ydjt_img);

        }
    }
}
