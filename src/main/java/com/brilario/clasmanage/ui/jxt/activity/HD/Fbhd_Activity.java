/*
 * Builds and sends a class activity notice. The teacher picks recipients, fills in the title,
 * content, end time and sign-up deadline, and attaches images, one video per pick, recorded audio
 * and links. Each attachment is uploaded first through postFile, and only the returned URLs are
 * kept, in picAndVideo, ImagesUrl, videoUrl and frequencyUrl; the publish button joins these with
 * commas into mAddHdBean and calls publishActiveNew. An ActiveSignEntity passed as "info" prefills
 * the form, and with type "zhuanfa" it also fills outStudent and outTeacher, whose non-emptiness
 * puts the screen in forward mode: most edits then show "不可编辑" and publishing calls relayNotice
 * instead. Recipients and templates come back from other screens through onActivityResult, while
 * audio playback, recording time and upload polling run on handlers and a single-thread executor
 * that onDestroy stops.
 */
package com.brilario.clasmanage.ui.jxt.activity.HD;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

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
import com.brilario.clasmanage.adapter.jxtadapter.HdbjAdatper;
import com.brilario.clasmanage.adapter.jxtadapter.TzMbAdatper;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.AddHdBean;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.HDMBBean;
import com.brilario.clasmanage.bean.HdTjmbBean;
import com.brilario.clasmanage.bean.TzUserDate;
import com.brilario.clasmanage.entity.ActiveSignEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.entity.VideoEntity;
import com.brilario.clasmanage.entity.getClassListEntity;
import com.brilario.clasmanage.entity.getTaskStatusEntity;
import com.brilario.clasmanage.util.AppUtils;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.fragment.JxtFragment;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Hd.Hd_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Jl.JsjlActivity;
import com.brilario.clasmanage.utils.AudioUtils;
import com.brilario.clasmanage.utils.CalendarStringtUtil;
import com.brilario.clasmanage.utils.FilesUtil;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.utils.KeyBoardUtils;
import com.brilario.clasmanage.utils.SdcardUtil;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.brilario.clasmanage.view.pickerwheelview.builder.TimePickerBuilder;
import com.brilario.clasmanage.view.pickerwheelview.listener.OnTimeSelectListener;
import com.brilario.clasmanage.view.pickerwheelview.utils.MyDataFormatUtil;
import com.brilario.clasmanage.view.pickerwheelview.view.TimePickerView;
import com.brilario.clasmanage.widget.CircularProgressBar;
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
import java.util.Arrays;
import java.util.Calendar;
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
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0x00000000)
@SlideLip(slidelip = false)
public class Fbhd_Activity extends BaseActivity2 {
    /**
     * Request code for the Matisse video picker. onActivityResult matches it, reads the chosen
     * file's path and uploads the file as type 2.
     */
    private static final int VIDEO_CODE = 19;
    private static final String TAG = "MyTag";
    ImageView includeBack;
    TextView includeName;
    RecyclerView moBanRv;
    EditText workTitle;
    ImageView lyImg;
    ImageView tpImg;
    ImageView spImg;
    ImageView ljImg;
    /**
     * Its enabled state holds the open_switch flag: enabled stands for 1 and disabled for 0. The
     * isTj click and setZhuanfaData keep the view and mAddHdBean in step.
     */
    ImageView isHaveTj;
    /**
     * Lists the chosen classes through mHdbjAdatper. The adapter is refilled from
     * mAddHdBean.getObject() after each recipient selection.
     */
    RecyclerView rv_banji;
    RecyclerView voiceRecycler;
    /**
     * Three-column grid of uploaded images and videos, backed by picAndVideo.
     */
    RecyclerView imgRecycle;
    /**
     * classSelect opens the recipient picker (JsjlActivity) and hdSelect opens the template picker
     * (HdMbActivity). Both answer in onActivityResult.
     */
    LinearLayout classSelect, hdSelect;
    private static final int REQUEST_CODE = 17;
    /**
     * Request code for the recipient picker. Its result rebuilds dataBeans and the class entries
     * in mAddHdBean.
     */
    private static final int STRAT_ID = 1998;
    /**
     * Request code for the template picker. Its result may add the template image and fills the
     * title and content through setMbData.
     */
    private static final int HDXZ_ID = 1999;

    @Override
    protected int getContentView() {
        return R.layout.activity_fbhd;
    }

    /**
     * Looks up every view by id. The fields it fills are read across the whole activity, so no
     * listener or adapter that touches them may run before this.
     */
    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        moBanRv = findViewById(R.id.moBan_Rv);
        workTitle = findViewById(R.id.work_title);
        lyImg = findViewById(R.id.ly_img);
        tpImg = findViewById(R.id.tp_img);
        spImg = findViewById(R.id.sp_img);
        ljImg = findViewById(R.id.lj_img);
        isHaveTj = findViewById(R.id.is_have_tj);
        classSelect = findViewById(R.id.class_select);
        rv_banji = findViewById(R.id.rv_banji);
        voiceRecycler = findViewById(R.id.voice_recycler);
        imgRecycle = findViewById(R.id.img_recycle);
        className = findViewById(R.id.class_name);
        classType = findViewById(R.id.class_type);
        contentEd = findViewById(R.id.content_ed);
        hdSelect = findViewById(R.id.hd_select);
        fwTimeText = findViewById(R.id.fw_time_text);
        endTime = findViewById(R.id.end_time);
        endTimeText = findViewById(R.id.end_time_text);
        ll_jiezhi = findViewById(R.id.ll_jiezhi);
        popleNum = findViewById(R.id.pople_Num);
        isTj = findViewById(R.id.is_tj);
        fabuBut = findViewById(R.id.fabu_but);
        // Only the four attachment icons are wired here, to this activity's onClick. Passing this
        // compiles only because the activity is a View.OnClickListener; every other listener is
        // set in setEvent.
        lyImg.setOnClickListener(this);
        tpImg.setOnClickListener(this);
        spImg.setOnClickListener(this);
        ljImg.setOnClickListener(this);
    }

    /**
     * Handles the four attachment icons. In forward mode, marked by a non-empty outStudent or
     * outTeacher, every icon only shows "不可编辑", so forwarded content cannot gain attachments.
     */
    @Override
    public void onClick(View view) {
        if (outStudent.size() > 0 || outTeacher.size() > 0) {
            Toast.makeText(Fbhd_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
        } else {
            switch (view.getId()) {
                case R.id.ly_img:
                    // Closes the soft keyboard over contentEd before the recording popup opens on
                    // top of it.
                    hintKbTwo();
                    AudioPop();
                    break;
                case R.id.tp_img:
                    hintKbTwo();
                    // Without the storage permission, a request is made and nothing opens. On
                    // success onRequestPermissionsResult only preloads ImageSelector, so the user
                    // has to tap the icon again.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Images and videos share picAndVideo and one cap of nine. With seven
                        // items already shown, maxSelectNum below becomes 2.
                        if (picAndVideo.size() >= 9) {
                            AppUtils.toast(activity, "选择上限为9");
                            return;
                        }

                        // Compression in the picker is off because yasuo compresses with Luban
                        // before uploading.
                        PictureSelector.create(this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(9 - picAndVideo.size())
                                .isPreviewImage(true)
                                .isCompress(false)
                                .isWeChatStyle(true)
                                .imageEngine(GlideEnginePic.createGlideEngine())
                                .minimumCompressSize(100)
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(List<LocalMedia> result) {
                                        // The picked local paths go to yasuo, which compresses and
                                        // uploads each one asynchronously. The notify right after
                                        // only redraws the current list; postFile notifies again
                                        // as each URL arrives.
                                        ArrayList<String> str_list = new ArrayList<>();
                                        for (int i = 0; i < result.size(); i++) {
                                            str_list.add(result.get(i).getPath());
                                        }
                                        yasuo(str_list);
                                        imageAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                    }

                    break;
                case R.id.sp_img:
                    hintKbTwo();
                    // Same storage check and nine-item cap as for images, though Matisse allows
                    // one video per pick here. Its result arrives in onActivityResult under
                    // VIDEO_CODE.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (picAndVideo.size() >= 9) {
                            AppUtils.toast(activity, "选择上限为9");
                            return;
                        }
                        Matisse.from(Fbhd_Activity.this)
                                .choose(MimeType.ofVideo(), false)
                                .countable(true)
                                .capture(false)
                                .captureStrategy(new CaptureStrategy(true, "com.zhihu.matisse.sample.fileprovider", "test"))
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
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                    }

                    break;
                case R.id.lj_img:
                    hintKbTwo();
                    // Opens the link popup. Each confirmed link goes into links_list and into the
                    // content text.
                    showLinkPop();
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Creates both attachment adapters before setZhuanfaData fills their lists and notifies them,
     * then reads the "info" extra and finally requests the recommended templates. This order
     * matters because setZhuanfaData calls notifyDataSetChanged on both adapters.
     */
    @Override
    protected void initData() {
        DebugLog.e("-=-===getMbDAta===");
        ButterKnife.bind(this);
        includeName.setText("发布活动");
        voiceRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        // audioAdapter wraps frequencyUrl and imageAdapter wraps picAndVideo as their data lists.
        // Code that adds to or removes from those lists and then notifies therefore changes what
        // the lists show.
        audioAdapter = new AudioAdapter(R.layout.item_yinpin_layout, frequencyUrl);
        imageAdapter = new ImageAdapter(R.layout.item_select_picture, picAndVideo);

        voiceRecycler.setAdapter(audioAdapter);
        // Every audio row shares this one MediaPlayer for playback, and onDestroy releases it. The
        // rows in AudioAdapter use their own short-lived players only to read durations.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setVolume(0.5f, 0.5f);

        //声明LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置线性布局方向为横向布局
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Starts from whatever object list mAddHdBean holds now. After a recipient selection, the
        // adapter gets the new list through replaceData.
        mHdbjAdatper = new HdbjAdatper(R.layout.item_fbhdxqtem, mAddHdBean.getObject());
        rv_banji.setAdapter(mHdbjAdatper);
        rv_banji.setLayoutManager(linearLayoutManager);
        mInfo = (ActiveSignEntity) getIntent().getSerializableExtra("info");
        //声明LinearLayoutManager
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);

        //设置线性布局方向为横向布局
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        moBanRv.setLayoutManager(linearLayoutManager1);
        // The time picker must exist before the endTime or ll_jiezhi click can call show on it.
        initUI();
        mInfo = (ActiveSignEntity) getIntent().getSerializableExtra("info");
        // Any "info" extra prefills the form. Only with type "zhuanfa" does setZhuanfaData also
        // put the screen into forward mode.
        if (mInfo != null) {

            setZhuanfaData();
        }
        getMbDAta();
    }

    /**
     * Copies a received activity into both mAddHdBean and the inputs. The "type" extra has to be
     * present whenever "info" is, because its value is compared with equals directly.
     */
    private void setZhuanfaData() {
        if (getIntent().getStringExtra("type").equals("zhuanfa")) {
            // Splitting an empty id string still gives one empty id. outStudent then gets one
            // entry and forward mode turns on even with no parents, since forward mode depends
            // only on these two lists being non-empty.
            List<String> parentBeanids = Arrays.asList(mInfo.getData().getParent_ids().split(","));
            for (String str : parentBeanids) {
                getClassListEntity.DataBean.ParentBean parentBeans = new getClassListEntity.DataBean.ParentBean();
                parentBeans.setId(str);
                outStudent.add(parentBeans);
            }
            List<String> teacherBeanids = Arrays.asList(mInfo.getData().getTeacher_ids().split(","));
            for (String str : teacherBeanids) {
                getClassListEntity.DataBean.TeacherBean teacherBean = new getClassListEntity.DataBean.TeacherBean();
                teacherBean.setId(str);
                outTeacher.add(teacherBean);
            }
            // In forward mode the text inputs are disabled as well, because the relay request
            // sends none of their values.
            workTitle.setEnabled(false);
            contentEd.setEnabled(false);
            popleNum.setEnabled(false);

        }
        mAddHdBean.setTitle(mInfo.getData().getTitle());
        workTitle.setText(mInfo.getData().getTitle());
        mAddHdBean.setContent(mInfo.getData().getContent());
        contentEd.setText(mInfo.getData().getContent());
        mAddHdBean.setDeadline(mInfo.getData().getDeadline());
        // fwTimeText carries end_time and endTimeText carries the deadline. The time picker uses
        // the same pairing for tags 0 and 1.
        fwTimeText.setText(mInfo.getData().getEnd_time());
        mAddHdBean.setEnd_time(mInfo.getData().getEnd_time());
        endTimeText.setText(mInfo.getData().getDeadline());
        mAddHdBean.setOpen_switch(mInfo.getData().getOpen_switch());
        // An open_switch of 0 leaves isHaveTj disabled and any other value enables it, matching
        // the isTj toggle.
        if (mInfo.getData().getOpen_switch() == 0) {
            isHaveTj.setEnabled(false);
        } else {
            isHaveTj.setEnabled(true);
        }
        mAddHdBean.setNumber(mInfo.getData().getNumber());
        // A count of 0 is shown as an empty field. Publishing leaves number unchanged when the
        // field is empty, so the copied 0 is sent again.
        if (String.valueOf(mInfo.getData().getNumber()).equals("0")) {
            popleNum.setText("");
        } else {
            popleNum.setText(String.valueOf(mInfo.getData().getNumber()));
        }
        for (int i = 0; i < mInfo.getData().getAudio().size(); i++) {
            frequencyUrl.add(new VideoEntity(mInfo.getData().getAudio().get(i), false));
        }
        // videoUrl and, below, ImagesUrl are replaced by the lists mInfo returns. Each video uses
        // its own URL as the cover path, and videos are added before images, so they come first in
        // the grid.
        videoUrl = mInfo.getData().getVideo();
        for (int i = 0; i < videoUrl.size(); i++) {
            picAndVideo.add(new JxtImageEntity(videoUrl.get(i), 2, videoUrl.get(i)));
        }
        DebugLog.e("frequencyUrl2===" + mInfo.getData().getAudio());
        DebugLog.e("frequencyUrl===" + picAndVideo);
        ImagesUrl = mInfo.getData().getImages();
        for (int i = 0; i < ImagesUrl.size(); i++) {
            picAndVideo.add(new JxtImageEntity(ImagesUrl.get(i), 1));
        }
        audioAdapter.notifyDataSetChanged();
        imageAdapter.notifyDataSetChanged();
    }

    TextView className;
    TextView classType;
    EditText contentEd;
    LinearLayout endTime;
    TextView endTimeText;
    TextView fwTimeText;
    Button fabuBut;
    /**
     * One picker serves both time fields. endTime's tag tells the callback which field the chosen
     * value belongs to.
     */
    private TimePickerView mTimePicker;
    /**
     * Video view of the imgPop popup, assigned when imgPop inflates it and driven by setplay.
     */
    StandardGSYVideoPlayer player;
    private boolean isPlay;

    /**
     * Builds the shared time picker. Its callback reads endTime's tag: 0 stores the value as
     * end_time and shows it in fwTimeText, and 1 stores it as the deadline and shows it in
     * endTimeText. Both click handlers set the tag before calling show; the tag is unboxed as
     * Integer, so showing the picker with no tag set would throw.
     */
    private void initUI() {

        // setType turns on year, month, day, hour and minute and leaves seconds off. This matches
        // the "yyyy-MM-dd HH:mm" format that the publish check parses back into stamps.
        mTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {//选中事件回调

                DebugLog.e(date + "-===" + endTime.getTag());
                if ((Integer) endTime.getTag() == 0) {
                    fwTimeText.setText(date);
                    mAddHdBean.setEnd_time(date);
                }
                if ((Integer) endTime.getTag() == 1) {
                    endTimeText.setText(date);
                    mAddHdBean.setDeadline(date);
                }


            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(false)//是否显示为对话框样式
                .setFormat("yyyy-MM-dd HH:mm")
                .setSelectChangeListener()
                .setTextXOffset(40, 15, 0, -15, -40, 0)
                .build();
        mTimePicker.isBefore(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Loads recommended templates into moBanRv. Only code 1 with non-null data changes the row;
     * errors and other codes leave it as it was with no message, and the subscription is not kept.
     */
    private void getMbDAta() {
        Api().getRecommendTemplate(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HdTjmbBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HdTjmbBean hdTjmbBean) {
                        if (hdTjmbBean.getCode() == 1) {
                            if (hdTjmbBean.getData() != null) {

                                refreshTzMbAdatper(hdTjmbBean.getData());
                            }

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

    /**
     * Per-class recipient ids built in onActivityResult, one entry per checked class. zhuanfa
     * reads its first entry.
     */
    List<TzUserDate.DataBean> dataBeans;
    AudioAdapter audioAdapter;
    ImageAdapter imageAdapter;
    /**
     * Created lazily by refreshTzMbAdatper on its first call.
     */
    TzMbAdatper tzMbAdatper;


    /**
     * Wires every listener except the four attachment icons. Each editing action checks forward
     * mode first.
     */
    @Override
    protected void setEvent() {
        // The toggle treats isHaveTj's enabled state as the current value. When enabled, it sets
        // open_switch to 0 and disables the view; when disabled, it sets 1 and enables the view.
        isTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outStudent.size() > 0 || outTeacher.size() > 0) {
                    Toast.makeText(Fbhd_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
                } else {
                    if (isHaveTj.isEnabled()) {
                        mAddHdBean.setOpen_switch(0);
                        isHaveTj.setEnabled(false);
                    } else {
                        mAddHdBean.setOpen_switch(1);
                        isHaveTj.setEnabled(true);
                    }
                }

            }
        });

        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fbhd_Activity.this.finish();
            }
        });

        // The previous classListEntity, when there is one, goes back to the picker so earlier
        // checks reappear. In forward mode, mInfo's class id and the fixed recipients go along
        // too; mInfo is non-null there because only setZhuanfaData fills outStudent and
        // outTeacher.
        classSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classListEntity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("AllDate", classListEntity);
                    if (outStudent.size() > 0 || outTeacher.size() > 0) {
                        intent.putExtra("isShowTeacher", 1);
                        intent.putExtra("class_id", "" + mInfo.getData().getClass_id());
                        intent.putExtra("screenPersion", outStudent);
                        intent.putExtra("screenPersion1", outTeacher);
                    }
                    intent.setClass(Fbhd_Activity.this, JsjlActivity.class);
                    startActivityForResult(intent, STRAT_ID);
                } else {
                    Intent intent = new Intent();
                    if (outStudent.size() > 0 || outTeacher.size() > 0) {
                        intent.putExtra("isShowTeacher", 1);
                        intent.putExtra("class_id", "" + mInfo.getData().getClass_id());
                        intent.putExtra("screenPersion", outStudent);
                        intent.putExtra("screenPersion1", outTeacher);
                    }
                    intent.setClass(Fbhd_Activity.this, JsjlActivity.class);
                    startActivityForResult(intent, STRAT_ID);
                }

            }
        });

        // Template picking is blocked in forward mode. Otherwise the result comes back under
        // HDXZ_ID.
        hdSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outStudent.size() > 0 || outTeacher.size() > 0) {
                    Toast.makeText(Fbhd_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Fbhd_Activity.this, HdMbActivity.class);
                    startActivityForResult(intent, HDXZ_ID);
                }

            }
        });

        ll_jiezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outStudent.size() > 0 || outTeacher.size() > 0) {
                    Toast.makeText(Fbhd_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
                } else {
                    hintKbTwo();
                    // Tag 1 sends the picked time to endTimeText and the deadline field.
                    endTime.setTag(1);
                    DebugLog.e("ll_jiezhi-===" + endTime.getTag());
                    Calendar startCalendar = new CalendarStringtUtil()
                            .stringToCalendar("1970-01-01", "yyyy-MM-dd");
                    mTimePicker.setStartTimeUpperLimit(startCalendar);
                    mTimePicker.show(view);

                }

            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outStudent.size() > 0 || outTeacher.size() > 0) {
                    Toast.makeText(Fbhd_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
                } else {
                    hintKbTwo();
                    // Tag 0 sends the picked time to fwTimeText and end_time.
                    endTime.setTag(0);
                    DebugLog.e("endTime-===" + endTime.getTag());
                    Calendar startCalendar = new CalendarStringtUtil()
                            .stringToCalendar("1970-01-01", "yyyy-MM-dd");
                    mTimePicker.setStartTimeUpperLimit(startCalendar);
                    mTimePicker.show(view);

                }

            }
        });

        imgRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        imgRecycle.setAdapter(imageAdapter);
        // Deletes one attachment. The path is read from the entry before
        // picAndVideo.remove(position), because after the removal that index points at the next
        // item. A type 1 entry is taken out of ImagesUrl and a type 2 entry out of videoUrl by
        // value, which drops the first equal string.
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("InvalidRUsage")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (outStudent.size() > 0 || outTeacher.size() > 0) {
                    Toast.makeText(Fbhd_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
                } else {

                    switch (view.getId()) {
                        case R.id.v_delete: {
                            if (picAndVideo.get(position).getType() == 1) {
                                ImagesUrl.remove(picAndVideo.get(position).getPath());
                            } else if (picAndVideo.get(position).getType() == 2) {
                                videoUrl.remove(picAndVideo.get(position).getPath());
                            } else if (picAndVideo.get(position).getType() == 3) {
                                frequencyUrl.remove(picAndVideo.get(position).getPath());
                            }
                            picAndVideo.remove(position);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                        case R.id.item_select_pic_video:
                            break;
                    }
                }

            }
        });
        // Images open the single-image viewer through preview. Any other type is handed to
        // AudioAndVideoPlayActivity2 by URL.
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (picAndVideo.get(position).getType() == 1) {
                    preview(position);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Fbhd_Activity.this, AudioAndVideoPlayActivity2.class);
                    intent.putExtra("title", "");
                    intent.putExtra("isShowMore", false);
                    intent.putExtra("Url", picAndVideo.get(position).getPath());
                    startActivity(intent);
                }
            }
        });
        // Plays the tapped audio row. text_time is taken from the tapped row so the countdown and
        // the completion text land there, and all rows are unchecked first. If the shared player
        // is playing, it is reset and prepared with the new source but not started, so a tap
        // during playback stops the sound. Otherwise it is reset, prepared and started, and
        // updateDescTv begins the countdown. prepare() is synchronous, so the tap waits until the
        // source is ready.
        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                text_time = view.findViewById(R.id.text_time);
                List<VideoEntity> videoEntities = audioAdapter.getData();
                for (int i = 0; i < videoEntities.size(); i++) {
                    videoEntities.get(i).setChecked(false);
                }
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.reset();
                        videoEntities.get(position).setChecked(true);
                        mediaPlayer.setDataSource(videoEntities.get(position).getVideoPath());
                        mediaPlayer.prepare();
                        updateDescTv();
                    } else {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(videoEntities.get(position).getVideoPath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        updateDescTv();
                    }
                    // The listener is set again on every tap, replacing the previous one. When
                    // playback ends, it writes the full duration back into the row.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            String media_length = "";
                            // The duration is in milliseconds and is formatted as minutes:seconds.
                            // The formatter runs in UTC, so 95000 ms shows as "01:35" in any zone.
                            // Anything past an hour wraps, because only mm:ss is printed.
                            int duration = mp.getDuration();
                            SimpleDateFormat simple = new SimpleDateFormat("mm:ss");
                            simple.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date date = new Date(duration);
                            media_length = simple.format(date);
                            text_time.setText(media_length);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Removes the row from frequencyUrl, which is the adapter's data list, and stops the
        // shared player whatever it was playing.
        audioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                audioAdapter.getData().remove(position);
                mediaPlayer.stop();
                audioAdapter.notifyDataSetChanged();
            }
        });
        // Checks run in a fixed order: recipients, title, content, then deadline, and the first
        // failure shows its toast and stops. The end time is optional, but when it is set the
        // deadline must not be later. With a deadline of 10:00 and an end of 09:00 on the same
        // day, the deadline stamp is larger and publishing stops.
        fabuBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAddHdBean.getObject() == null || mAddHdBean.getObject().size() == 0) {
                    Toast.makeText(Fbhd_Activity.this, "请选择接收对象", Toast.LENGTH_SHORT).show();
                } else if (workTitle.getText().toString().length() == 0) {
                    Toast.makeText(Fbhd_Activity.this, "请输入活动主题", Toast.LENGTH_SHORT).show();
                } else if (contentEd.getText().toString().length() == 0) {
                    Toast.makeText(Fbhd_Activity.this, "请输入活动内容", Toast.LENGTH_SHORT).show();
                } else if (endTimeText.getText().toString().length() == 0) {
                    Toast.makeText(Fbhd_Activity.this, "请选择报名截止时间", Toast.LENGTH_SHORT).show();
                } else {
                    DebugLog.e("12===-=" + MyDataFormatUtil.dateToStampInt(endTimeText.getText().toString(), "yyyy-MM-dd HH:mm"));
                    DebugLog.e("13===-=" + MyDataFormatUtil.dateToStampInt(fwTimeText.getText().toString(), "yyyy-MM-dd HH:mm"));
                    if (fwTimeText.getText().toString().length() > 0 &&
                            MyDataFormatUtil.dateToStampInt(endTimeText.getText().toString(), "yyyy-MM-dd HH:mm") > MyDataFormatUtil.dateToStampInt(fwTimeText.getText().toString(), "yyyy-MM-dd HH:mm")) {
                        Toast.makeText(Fbhd_Activity.this, "结束时间不能早于截止时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Audio is written only when there is at least one clip. Images, videos and
                    // links are joined every time, so an emptied list still replaces its earlier
                    // value.
                    if (frequencyUrl.size() > 0) {
                        List<String> stringList = new ArrayList<>();
                        for (int i = 0; i < frequencyUrl.size(); i++) {
                            stringList.add(frequencyUrl.get(i).getVideoPath());
                        }
                        mAddHdBean.setAudio(TextUtils.join(",", stringList));
                    }
                    mAddHdBean.setImages(TextUtils.join(",", ImagesUrl));
                    mAddHdBean.setVideo(TextUtils.join(",", videoUrl));
                    mAddHdBean.setLink(TextUtils.join(",", links_list));
                    // Integer.valueOf on the trimmed text throws NumberFormatException for input
                    // that is not a whole number.
                    if (popleNum.getText().length() > 0) {
                        mAddHdBean.setNumber(Integer.valueOf(popleNum.getText().toString().trim()));
                    }
                    // Forward mode relays the existing activity with only its recipients.
                    // Otherwise the full form is published.
                    if (outStudent.size() > 0 || outTeacher.size() > 0) {
                        zhuanfa();
                    } else {
                        publishActiveNew();
                    }


                }

            }
        });
    }

    /**
     * Sends the whole form. The class entries are serialized to one JSON string, and the title and
     * content are read from the inputs and trimmed rather than taken from mAddHdBean. The wait
     * dialog shown here is dismissed on every outcome. On success it sets the static DO_REFRESH
     * flags of Hd_Rv_Fragment and All_Fragment, returns RESULT_OK with
     * JxtFragment.ACTIVITY_POSITION as "position", and closes.
     */
    private void publishActiveNew() {
        Gson gson = new Gson();
        String object = gson.toJson(mAddHdBean.getObject());
        DebugLog.e("object===" + object);
        WaitDialog.show(Fbhd_Activity.this, "请稍候...");
        // The activity runs from its publication (the detail shows create_time to end_time).
        mAddHdBean.setStart_time(new SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new Date()));
        Api().publishActiveNew(Config.Token, object, workTitle.getText().toString().trim(), contentEd.getText().toString().trim(), mAddHdBean.getCall(),
                mAddHdBean.getInscription(), mAddHdBean.getAudio(), mAddHdBean.getVideo(), mAddHdBean.getImages(), mAddHdBean.getLink()
                , mAddHdBean.getDeadline(), mAddHdBean.getOpen_switch(), mAddHdBean.getStart_time(),
                mAddHdBean.getEnd_time(), mAddHdBean.getNumber())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<getTaskStatusEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(getTaskStatusEntity getTaskStatusEntity) {
                        if (getTaskStatusEntity.getCode() == 1) {
                            Hd_Rv_Fragment.DO_REFRESH = true;
                            All_Fragment.DO_REFRESH = true;
                            Intent intent = new Intent();
                            intent.putExtra("position", JxtFragment.ACTIVITY_POSITION);
                            setResult(RESULT_OK, intent);
                            Toast.makeText(ctx, "" + getTaskStatusEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            WaitDialog.dismiss();
                            finish();
                        } else {
                            WaitDialog.dismiss();
                            Toast.makeText(ctx, "" + getTaskStatusEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Toast.makeText(ctx, "发布失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Relays mInfo's activity to the first entry of dataBeans only, so other checked classes are
     * not sent. When the class list was set by onActivityResult, it has one entry per dataBeans
     * entry, so the publish button's non-empty check also keeps dataBeans non-empty.
     */
    private void zhuanfa() {
        WaitDialog.show(Fbhd_Activity.this, "请稍候...");
        Api().relayNotice(Config.Token, mInfo.getData().getId(), dataBeans.get(0).getParent_ids(),
                dataBeans.get(0).getTeacher_ids())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        WaitDialog.dismiss();
                        if (baseBean.getCode() == 1) {
                            Hd_Rv_Fragment.DO_REFRESH = true;
                            All_Fragment.DO_REFRESH = true;
                            Intent intent = new Intent();
                            intent.putExtra("position", JxtFragment.ACTIVITY_POSITION);
                            setResult(RESULT_OK, intent);
                            Toast.makeText(ctx, "" + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            WaitDialog.dismiss();
                            finish();
                        } else {
                            Toast.makeText(ctx, "" + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Toast.makeText(ctx, "转发失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Shows one image. The list holds only the tapped path, so the viewer opens at index 0.
     * is_local is false because the grid paths are server URLs from uploads, templates or the
     * received activity.
     */
    private void preview(int position) {
        ArrayList<String> image_url = new ArrayList<>();
        image_url.add(picAndVideo.get(position).getPath());
        Intent intent = new Intent();
        intent.putExtra("image_urls", image_url);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", 0);
        intent.putExtra("is_local", false);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    private static final int PERMISSION_AUDIO = 0x10;
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 0x00000012;

    /**
     * Handles three results: recipient selection (STRAT_ID), a picked video (VIDEO_CODE) and a
     * picked template (HDXZ_ID). Any other code or a cancelled result does nothing here. Each
     * branch reads the extras from data without a null check.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STRAT_ID && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            ArrayList<String> classNames = bundle.getStringArrayList("class_names");
            ArrayList<String> teacherIds = new ArrayList<>();
            ArrayList<String> parentsIds = new ArrayList<>();
            // The full class tree with its checked flags is kept so the next picker launch can
            // show the same selection.
            classListEntity = (getClassListEntity) bundle.getSerializable("AllDate");
            dataBeans = new ArrayList<>();
            if (classListEntity != null) {
                // Each checked class becomes one DataBean holding the comma-joined ids of its
                // checked teachers and parents. For a class A with teacher t1 checked, t2
                // unchecked and parents p1 and p2 checked, the entry is (A, "t1", "p1,p2").
                for (int i = 0; i < classListEntity.getData().size(); i++) {
                    if (classListEntity.getData().get(i).isChecked()) {
                        // The id lists are shared across classes, so they are emptied before each
                        // checked class to keep one class's ids out of the next.
                        if (teacherIds.size() != 0) {
                            teacherIds.clear();
                        }
                        if (parentsIds.size() != 0) {
                            parentsIds.clear();
                        }

                        for (int j = 0; j < classListEntity.getData().get(i).getTeacher().size(); j++) {
                            if (classListEntity.getData().get(i).getTeacher().get(j).isChecked()) {
                                teacherIds.add(classListEntity.getData().get(i).getTeacher().get(j).getId());
                            }
                        }
                        for (int k = 0; k < classListEntity.getData().get(i).getParent().size(); k++) {
                            if (classListEntity.getData().get(i).getParent().get(k).isChecked()) {
                                parentsIds.add(classListEntity.getData().get(i).getParent().get(k).getId());
                            }
                        }
                        dataBeans.add(new TzUserDate.DataBean(classListEntity.getData().get(i).getClass_id(),
                                TextUtils.join(",", teacherIds), TextUtils.join(",", parentsIds)));
                    }
                }
            } else {
                // With no tree returned, dataBeans stays empty, the class list becomes empty and
                // the label falls back to "请选择".
                Toast.makeText(Fbhd_Activity.this, "空", Toast.LENGTH_SHORT).show();
            }
            ArrayList<AddHdBean.DataBean> classEntries = new ArrayList<>();

            for (int i = 0; i < dataBeans.size(); i++) {
                TzUserDate.DataBean dataBean = dataBeans.get(i);
                AddHdBean.DataBean entry = new AddHdBean.DataBean();
                entry.setClass_id(dataBean.getClass_id());
                // classNames is read by the same index as the checked classes, so "class_names"
                // must list the checked classes in the order they appear in the data. Fewer names
                // than checked classes throws; a different order pairs ids with the wrong names.
                entry.setClass_name(classNames.get(i));
                entry.setParent_ids(dataBean.getParent_ids());
                entry.setTeacher_ids(dataBean.getTeacher_ids());
                classEntries.add(entry);
            }
            // The new class list replaces the old one wholesale. classType is blanked when at
            // least one class is chosen.
            mAddHdBean.setObject(classEntries);
            if (mAddHdBean.getObject().size() > 0) {
                classType.setText("");
            } else {
                classType.setText("请选择");
            }
            mHdbjAdatper.replaceData(mAddHdBean.getObject());
            mHdbjAdatper.notifyDataSetChanged();

        } else if (requestCode == VIDEO_CODE && resultCode == RESULT_OK) {
            DebugLog.e("1VIDEO_CODE===");
            // Only the first Matisse Uri is used, matching maxSelectable(1). The file path is read
            // from the DATA column, and the same path is passed as the cover, so the grid
            // thumbnail is loaded from the video file itself.
            Uri uri = Matisse.obtainResult(data).get(0);
            Cursor query = getContentResolver().query(uri, null, null, null, null);
            if (query != null) {
                DebugLog.e("2VIDEO_CODE===");
                if (query.moveToFirst()) {
                    DebugLog.e("3VIDEO_CODE===");
                    String videoFile = query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    String strVideoCoverPath = query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    postFile(videoFile, 2, strVideoCoverPath);
                    DebugLog.e("压缩前===" + FilesUtil.getFileOrFilesSize(strVideoCoverPath, 3));

                }
                // The cursor is closed whether or not a row was found. An empty result uploads
                // nothing.
                query.close();
            }
            // Redraws the grid now. The uploaded video appears when postFile's response adds it.
            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == HDXZ_ID && resultCode == RESULT_OK) {
            // A missing "hdmb_item" ends handling here. When the template has an image, it is
            // added as an uploaded image before the text is applied.
            Bundle bundle = data.getExtras();
            HDMBBean.DataBean.ItemBean itemBean = (HDMBBean.DataBean.ItemBean) bundle.getSerializable("hdmb_item");
            if (itemBean == null)
                return;
            if (itemBean.getImage() != null && itemBean.getImage().length() > 0) {
                ImagesUrl.add(itemBean.getImage());
                picAndVideo.add(new JxtImageEntity(itemBean.getImage(), 1));
                imageAdapter.notifyDataSetChanged();
            }

            setMbData(itemBean);
        }
    }

    /**
     * The first call creates the template adapter and its click listener. Later calls only swap in
     * the new list, so the listener registered once keeps reading whichever data is current.
     */
    private void refreshTzMbAdatper(List<HdTjmbBean.DataBean> templates) {
        if (tzMbAdatper == null) {
            DebugLog.e("====tzMbAdatper" + templates);
            tzMbAdatper = new TzMbAdatper(R.layout.item_fbhdxqtem, templates);
            moBanRv.setAdapter(tzMbAdatper);
            tzMbAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Blocked in forward mode. Otherwise exactly one template is marked checked,
                    // its call and inscription go into mAddHdBean for publishing, and its content
                    // and title overwrite the inputs.
                    if (outStudent.size() > 0 || outTeacher.size() > 0) {
                        Toast.makeText(Fbhd_Activity.this, "不可编辑", Toast.LENGTH_SHORT).show();
                    } else {
                        for (HdTjmbBean.DataBean item : tzMbAdatper.getData()) {
                            item.setChecked(false);
                        }
                        mAddHdBean.setCall(tzMbAdatper.getData().get(position).getCall());
                        mAddHdBean.setInscription(tzMbAdatper.getData().get(position).getInscription());
                        tzMbAdatper.getData().get(position).setChecked(true);
                        tzMbAdatper.notifyDataSetChanged();
                        DebugLog.e("123==" + tzMbAdatper.getData().get(position).getContent());
                        contentEd.setText(tzMbAdatper.getData().get(position).getContent());
                        workTitle.setText(tzMbAdatper.getData().get(position).getTitle());
                    }

                }
            });
        } else if (tzMbAdatper != null) {
            DebugLog.e("====tzMbAdatpeR" + templates);
            tzMbAdatper.setNewData(templates);
            tzMbAdatper.notifyDataSetChanged();
        }
    }

    /**
     * Applies a template from the picker, then shows it as the only row of the template list,
     * already checked. If the recommended list from getMbDAta arrives after this, setNewData
     * replaces that single row.
     */
    private void setMbData(HDMBBean.DataBean.ItemBean itemBean) {
        mAddHdBean.setCall(itemBean.getCall());
        mAddHdBean.setInscription(itemBean.getInscription());
        contentEd.setText(itemBean.getContent());
        workTitle.setText(itemBean.getTitle() + "");

        // The picker's item is copied field by field into the recommended-list type so the same
        // adapter can display it.
        HdTjmbBean.DataBean dataBean = new HdTjmbBean.DataBean();
        dataBean.setChecked(true);
        dataBean.setCall(itemBean.getCall());
        dataBean.setInscription(itemBean.getInscription());
        dataBean.setImage(itemBean.getImage());
        dataBean.setContent(itemBean.getContent());
        dataBean.setId(itemBean.getId());
        dataBean.setTeacher_id(itemBean.getTeacher_id());
        dataBean.setRecommend(itemBean.getRecommend());
        dataBean.setTitle(itemBean.getTitle());
        dataBean.setModels(itemBean.getModels());
        ArrayList<HdTjmbBean.DataBean> templates = new ArrayList<>();
        templates.add(dataBean);
        DebugLog.e("====tz3" + dataBean);

        refreshTzMbAdatper(templates);
    }

    /**
     * Results for the storage and recording permissions arrive here. A storage grant only preloads
     * ImageSelector, so the picker that asked for it must be opened again. A recording grant calls
     * startRecording at once, which begins a recording while the record button is enabled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        DebugLog.e("onRequestPermissionsResult----" + requestCode);

        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.preload(this);
            } else {
                AppUtils.toast(activity, "没有权限使用选择图片,视频");
            }
        }

        if (requestCode == PERMISSION_AUDIO) {
            DebugLog.e("2luyin----" + grantResults.length);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DebugLog.e("3luyin----");
                startRecording();
            } else {
                AppUtils.toast(activity, "请打开录音权限");
            }
        }

    }

    /**
     * Compresses the picked images with Luban into SdcardUtil.getPath() and uploads each result
     * through postFile as an image. onSuccess fires per output file, so every image makes its own
     * upload request and shows its own wait dialog.
     */
    private void yasuo(ArrayList<String> paths) {
        Luban.with(Fbhd_Activity.this)
                .load(paths)                                   // 传人要压缩的图片列表
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(SdcardUtil.getPath())                        // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false skips compression for an empty path or any name ending
                        // in .gif, case ignored. "A.GIF" is lowercased to "a.gif" and skipped.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        //得到压缩后的照片路径
                        DebugLog.e("压缩后===" + FilesUtil.getFileOrFilesSize(file.getAbsolutePath(), 3));
                        postFile(file.getAbsolutePath(), 1, "");


                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(Fbhd_Activity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();    //启动压缩
    }


    /**
     * The type argument is the media kind: 1 image, 2 video, 3 audio. On HTTP 200 the returned url
     * is appended to the matching list, and images and videos also go into picAndVideo. Retrofit
     * delivers these callbacks on the main thread on Android, so adapters are touched there.
     */
    private void postFile(String imgFile, int type, String CoverImaUrl) {
        WaitDialog.show(Fbhd_Activity.this, "上传中...");
        // A new Retrofit client is built on every upload. Only these uploads go through this base
        // URL; the other requests here use Api().
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("https://upload.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(imgFile);
        // The whole file becomes a single multipart part named "file" and keeps its own file name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiService apiService = retrofit.create(ApiService.class);
        apiService.post_file(Config.Token, body)
                .enqueue(new retrofit2.Callback<PostFiel>() {
                    @Override
                    public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {

                        DebugLog.e("response====" + response.message());
                        WaitDialog.dismiss();
                        // The reason phrase is checked before the status code, so a response whose
                        // message contains "Too Large" shows the size toast whatever its code. The
                        // 413 branch catches size errors that carry other phrases.
                        if (response.message().contains("Too Large")) {
                            Toast.makeText(Fbhd_Activity.this, "文件过大", Toast.LENGTH_SHORT).show();
                        } else {
                            if (response.code() == 200) {

                                // On status 200 the body is read without a null check. Type 1 and
                                // type 2 URLs enter both their own list and the grid; type 3 URLs
                                // enter only frequencyUrl.
                                if (type == 1) {
                                    ImagesUrl.add(response.body().getData().getUrl());
                                    picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(), 1));
                                } else if (type == 2) {
                                    videoUrl.add(response.body().getData().getUrl());
                                    picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(), 2, CoverImaUrl));
                                } else if (type == 3) {
                                    frequencyUrl.add(new VideoEntity(response.body().getData().getUrl(), false));
                                }

                                // Both adapters are notified whatever the type, so one call covers
                                // all three.
                                audioAdapter.notifyDataSetChanged();
                                imageAdapter.notifyDataSetChanged();
                            } else if (response.code() == 413) {

                                Toast.makeText(Fbhd_Activity.this, "文件过大", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Fbhd_Activity.this, "" + response.code() + "上传失败", Toast.LENGTH_SHORT).show();

                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<PostFiel> call, Throwable t) {
                        WaitDialog.dismiss();
                        DebugLog.e("onFailurecha=response===");
                        // Any transport failure, such as a timeout or no network, shows the same
                        // "文件过大" toast as a size error.
                        Toast.makeText(Fbhd_Activity.this, "文件过大", Toast.LENGTH_SHORT).show();

                    }

                });

    }

    /**
     * Opens a bottom popup for one link at a time. The window is dimmed to half alpha while the
     * popup shows and restored on dismiss.
     */
    private void showLinkPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_link_layout, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText link_edit = view.findViewById(R.id.link_edit);
        TextView sure_text = view.findViewById(R.id.sure_text);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // 设置颜色为半透明
        setBackgroundAlpha(0.5f);
        // 监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                setBackgroundAlpha(1f);
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, AppUtils.getNavigationBarHeight(this));
        sure_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // start marks where this tap's additions begin, so the loop below renders only the
                // link added now. A rejected or empty input adds nothing and renders nothing.
                int start = links_list.size();
                if (!TextUtils.isEmpty(link_edit.getText().toString())) {
                    if (isLink(link_edit.getText().toString())) {
                        // The link is kept as an HTML fragment with a colored anchor, and that
                        // fragment is what gets joined into the link field at publish.
                        String linkUrl = "<font color='#0099cc'> " +
                                "<a href=\"" + link_edit.getText().toString() + "\">"
                                + link_edit.getText().toString() + "</a></font>";
                        links_list.add(linkUrl);
                    } else {
                        Toast.makeText(ctx, "请输入正确的超链接", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ctx, "链接地址不能为空", Toast.LENGTH_SHORT).show();
                }

                for (int i = start; i < links_list.size(); i++) {
                    // The flags overload of Html.fromHtml exists from API 24; older systems use
                    // the single-argument form. Appending the Spanned to a String keeps only its
                    // text, so contentEd gets the link text without a clickable span.
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        Spanned spanned = Html.fromHtml(links_list.get(i), 0);
                        contentEd.setText(contentEd.getText().toString() + spanned);
                    } else {
                        Spanned spanned = Html.fromHtml(links_list.get(i));
                        contentEd.setText(contentEd.getText().toString() + spanned);
                    }

                }


            }
        });
    }

    /**
     * 匹配url
     *
     * @param urlString
     * @return
     */
    public static String[] judgeString(String urlString) {
        // Finds URL-like substrings, with or without a scheme or starting with www, and returns
        // them in the order found.
        Pattern p1 = Pattern
                .compile(
                        "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?"
                                + "([.][a-z0-9]{0,}+|/?)");


        // Create a matcher with an input string
        Matcher m = p1.matcher(urlString);
        boolean result = m.find();
        // The result has one slot per five input characters, so a 13-character string gives 2
        // slots. Slots left unfilled stay null, and more matches than slots throw
        // ArrayIndexOutOfBoundsException.
        String[] array = new String[urlString.length() / 5];
        int i = 0;
        while (result) {
            array[i++] = m.group(); //即为当前的url结果
            result = m.find();
        }
        return array;
    }

    /**
     * 验证Url
     *
     * @param str
     * @return
     */
    public static boolean isLink(String str) {
        if (Pattern.compile("^http(s)?:\\/\\/([\\w-]+\\.)+[\\w-]+(\\/[\\w- ./?%&=]*)?$").matcher(str).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Starts a loop on the single-thread executor that posts message 100 once a second while the
     * shared player plays, and MyHandler turns each message into the remaining-time text. The
     * Thread object is only used as a Runnable. A loop submitted while an earlier one still runs
     * waits behind it.
     */
    private void updateDescTv() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // onDestroy sets mediaPlayer to null, which ends the loop. shutdownNow
                    // interrupts the sleep, and the resulting exception is caught.
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        myHandler.sendEmptyMessage(100);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The executor is rebuilt when it is missing or already shut down.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(thread);
    }


    /**
     * Holds the activity only weakly, so queued countdown messages do not keep a finished activity
     * in memory.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Fbhd_Activity activity = (Fbhd_Activity) mActivity.get();
            switch (msg.what) {

                case 100:
                    if (activity.mediaPlayer != null) {
                        // Remaining time is duration minus position, shown as mm:ss in UTC. With
                        // 95000 ms total at position 30000, 65000 ms remain, shown as "01:05".
                        // text_time is the row set by the latest audio tap.
                        long dur = activity.mediaPlayer.getDuration() - activity.mediaPlayer.getCurrentPosition();
                        String media_length = "";
                        SimpleDateFormat simple = new SimpleDateFormat("mm:ss");
                        simple.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = new Date(dur);
                        media_length = simple.format(date);
                        activity.text_time.setText(media_length);
                    }

                default:
                    break;
            }
        }
    }

    /**
     * Main-thread handler for the recording timer and adapterRunnable. onDestroy clears it.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds recorded so far. setTime raises it and endTime sets it back to zero.
     */
    long time = 0;
    /**
     * Ticks once a second after startRecording posts it. It stops when startRecording's stop
     * branch removes it or onDestroy clears the handler.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {

            //要做的事情
            upDate();

            handler.postDelayed(this, 1000);
        }

        void upDate() {
            setTime();
        }
    };
    /**
     * Reposts itself every second once ImageAdapter.convert posts it, until onDestroy clears the
     * handler.
     */
    private Runnable adapterRunnable = new Runnable() {

        @Override
        public void run() {

            //要做的事情
            upDate();

            handler.postDelayed(this, 1000);
        }

        void upDate() {
            setAdapterTime();
        }
    };

    private void setAdapterTime() {
    }

    /**
     * Adds one second per tick and shows the total as mm:ss and as whole seconds on the circular
     * bar, whose maximum of 600 is ten minutes. After 65 ticks, time is 65000, the text reads
     * "01:05" and the bar is at 65.
     */
    private void setTime() {
        time = time + 1000;
        SimpleDateFormat simple = new SimpleDateFormat("mm:ss");
        simple.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        int currentSeconds = (int) (time / 1000);

        Circular_bar.setProgress(currentSeconds);
        String media_length = simple.format(date);
        time_text.setText(media_length);
    }

    /**
     * Zeroes the counter and the bar and puts back the "10分钟以内" hint in place of a time.
     */
    private void endTime() {
        time = 0;
        SimpleDateFormat simple = new SimpleDateFormat("mm:ss");
        simple.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        int currentSeconds = (int) (time / 1000);
        Circular_bar.setProgress(currentSeconds);

        String media_length = simple.format(date);

        time_text.setText("10分钟以内");
    }


    /**
     * Hides the soft keyboard through contentEd before a popup or picker opens.
     */
    public void hintKbTwo() {
        KeyBoardUtils.closeKeybord(contentEd, this);
    }

    /**
     * Recorder helper built when the field is initialized. StratAudio and EndAudio start and end a
     * recording, and uploadRunnable then polls getFilePath.
     */
    AudioUtils audioUtils = new AudioUtils(this);
    TextView text_time;
    /**
     * Views of the recording popup. They are assigned when the popup is first built and reused on
     * every later opening.
     */
    private TextView time_text, ly_style;
    private ImageView ly_but;
    private CircularProgressBar Circular_bar;

    /**
     * Shows the bottom recording popup above the navigation bar. The popup and its timer views are
     * built once and kept in fields, so startRecording and setTime keep using them across
     * openings. The bar stays hidden until recording starts.
     */
    private void AudioPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_ly_window, null);
        if (mAudioPopupWindow == null) {
            mAudioPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ly_but = view.findViewById(R.id.ly_but);
            time_text = view.findViewById(R.id.time_text);
            ly_style = view.findViewById(R.id.ly_style);
            Circular_bar = view.findViewById(R.id.Circular_bar);
            // The bar counts whole seconds up to 600, the ten minutes named in the hint.
            Circular_bar.setMax(600);
            Circular_bar.setProgress(0);
        }
        RelativeLayout luyi_rl = view.findViewById(R.id.luyi_rl);
        LinearLayout ly_li = view.findViewById(R.id.ly_li);

        ViewGroup.LayoutParams params = ly_li.getLayoutParams();
        // The inner layout is made taller by the navigation bar height, matching the offset at
        // which the popup is shown.
        params.height += AppUtils.getNavigationBarHeight(this);
        ly_li.setLayoutParams(params);
        mAudioPopupWindow.setOutsideTouchable(true);
        mAudioPopupWindow.setTouchable(true);
        mAudioPopupWindow.setFocusable(true);
        // 设置颜色为半透明
        setBackgroundAlpha(0.5f);
        mAudioPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, AppUtils.getNavigationBarHeight(this));
        Circular_bar.setVisibility(View.GONE);
        // Storage is checked before recording, and one permission is requested per tap. With both
        // granted, the tap toggles recording through startRecording.
        luyi_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int whiteStorage = ContextCompat.checkSelfPermission(Fbhd_Activity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int luyin = ContextCompat.checkSelfPermission(Fbhd_Activity.this, android.Manifest.permission.RECORD_AUDIO);
                if (whiteStorage == PackageManager.PERMISSION_GRANTED) {
                    if (luyin == PackageManager.PERMISSION_GRANTED) {
                        DebugLog.e("1luyin----");
                        startRecording();
                    } else {
                        ActivityCompat.requestPermissions(Fbhd_Activity.this, new String[]{android.Manifest.permission.RECORD_AUDIO}, PERMISSION_AUDIO);
                    }
                } else {
                    ActivityCompat.requestPermissions(Fbhd_Activity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }

            }
        });
        mAudioPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                setBackgroundAlpha(1f);
            }
        });
    }


    /**
     * ly_but's enabled state is the recording flag. When it is enabled, a call starts recording,
     * disables the button and starts the one-second timer; when it is disabled, a call stops
     * recording. In the stop branch the recorder ends before the upload poll is scheduled a second
     * later, and the timer is removed before endTime resets it, so no tick lands after the reset.
     */
    private void startRecording() {
        DebugLog.e("4luyin----");
        if (ly_but.isEnabled()) {
            DebugLog.e("42luyin----");
            ly_but.setEnabled(false);
            Circular_bar.setVisibility(View.VISIBLE);
            ly_style.setText("点击结束录音");
            handler.postDelayed(runnable, 1000);
            audioUtils.StratAudio();
        } else {
            ly_but.setEnabled(true);
            Circular_bar.setVisibility(View.GONE);
            audioUtils.EndAudio();
            uploadhandler.postDelayed(uploadRunnable, 1000);
            ly_style.setText("点击录音");
            handler.removeCallbacks(runnable);
            endTime();
            mAudioPopupWindow.dismiss();
        }
    }

    /**
     * Polls for the recorded file once a second and uploads it as audio, type 3, once it exists.
     * It stops reposting after the upload starts.
     */
    Handler uploadhandler = new Handler();
    Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {

            //要做的事情
            if (audioUtils.getFilePath() != null) {
                DebugLog.e("哈哈");
                postFile(audioUtils.getFilePath(), 3, "");
            } else {
                DebugLog.e("哈哈null");
                uploadhandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Dims the whole activity window behind a popup. The popups pass 0.5 while showing and 1
        // on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Index of the item shown in imgPop, changed by swipes.
     */
    int pageSze;
    /**
     * Horizontal touch positions at finger down and finger up, compared to detect a swipe.
     */
    float x1 = 0.0f;
    float x2 = 0.0f;

    /**
     * 设置view可滑动
     *
     * @param imgList  需要展示的列表
     * @param imgIndex 展示第几个？
     */
    private void imgPop(List<JxtImageEntity> imgList, int imgIndex) {
        // Full-screen viewer over a list that swipes between items. An item with a non-empty
        // minPath is treated as a video and played in the GSY player; other items load into
        // pop_img with Glide. The counter reads index plus one over the size, for example "3/5" at
        // index 2.
        this.pageSze = imgIndex;
        View view = LayoutInflater.from(this).inflate(R.layout.pop_zpgl_image, null);
        ImageView pop_back = view.findViewById(R.id.pop_image_back);
        ImageView pop_img = view.findViewById(R.id.pop_zpgl_image_img);
        TextView pop_value = view.findViewById(R.id.pop_zpgl_image_value);
        player = view.findViewById(R.id.videoplay);
        View player_gs = view.findViewById(R.id.player_gs);
        player.getBackButton().setVisibility(View.GONE);
        gsyVideoOption = new GSYVideoOptionBuilder();
        pop_value.setText("" + (pageSze + 1) + "/" + imgList.size());
        if (!TextUtils.isEmpty(imgList.get(imgIndex).getMinPath())) {
            pop_img.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
            player_gs.setVisibility(View.VISIBLE);
            setplay(gsyVideoOption, imgList.get(imgIndex).getPath());
        } else {
            AppUtils.Glide(imgList.get(pageSze).getPath(), pop_img, activity);
        }
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        popupWindow.showAsDropDown(view);
        // Releases the player if it is playing before closing, so the sound does not continue.
        pop_back.setOnClickListener(v -> {
            if (player.isInPlayingState()) {
                player.getCurrentPlayer().release();
            }
            popupWindow.dismiss();
        });

        // Dismissal by an outside touch or by back also pauses a playing video.
        popupWindow.setOnDismissListener(() -> {
            if (!popupWindow.isShowing()) {
                //                此处增加视频播放的暂停
                if (player != null && player.isInPlayingState())
                    player.getCurrentPlayer().onVideoPause();
            }
        });
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        AppUtils.log("pageSze", "" + pageSze);
        // Consumes every touch on the popup view and returns true, so the view keeps receiving the
        // up event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //当屏幕检测到第一个触点按下之后就会触发到这个事件。
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A swipe must travel more than a third of the screen width, using integer
                        // division, so on a 1080-pixel screen it must exceed 360 pixels. A
                        // rightward swipe moves to the previous item and a leftward one to the
                        // next; at either end the view shows "已是第一页" or "已是最后一页".
                        x2 = event.getX();
                        // 左右滑动
                        if (x2 - x1 > width / 3) {
                            if (pageSze - 1 >= 0) {
                                pageSze--;
                                //上一个
                                if (!TextUtils.isEmpty(imgList.get(pageSze).getMinPath())) {
                                    pop_img.setVisibility(View.GONE);
                                    pop_img.setVisibility(View.GONE);
                                    player.setVisibility(View.VISIBLE);
                                    player_gs.setVisibility(View.VISIBLE);
                                    if (gsyVideoOption == null)
                                        gsyVideoOption = new GSYVideoOptionBuilder();
                                    setplay(gsyVideoOption, imgList.get(pageSze).getPath());
                                    pop_value.setText("" + (pageSze + 1) + "/" + imgList.size());
                                } else {

                                    pop_img.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                    player_gs.setVisibility(View.GONE);
                                    AppUtils.Glide(imgList.get(pageSze).getPath(), pop_img, activity);

                                    pop_value.setText("" + (pageSze + 1) + "/" + imgList.size());
                                }

                                AppUtils.log("video", imgList.get(pageSze));
                            } else {
                                AppUtils.toast(activity, "已是第一页");
                            }
                        } else if (x1 - x2
                                > width / 3) {
                            if (pageSze + 1 < imgList.size()) {
                                pageSze++;
                                //下一个
                                if (!TextUtils.isEmpty(imgList.get(pageSze).getMinPath())) {
                                    pop_img.setVisibility(View.GONE);
                                    pop_img.setVisibility(View.GONE);
                                    player.setVisibility(View.VISIBLE);
                                    player_gs.setVisibility(View.VISIBLE);
                                    if (gsyVideoOption == null)
                                        gsyVideoOption = new GSYVideoOptionBuilder();
                                    setplay(gsyVideoOption, imgList.get(pageSze).getPath());
                                    pop_value.setText("" + (pageSze + 1) + "/" + imgList.size());
                                } else {

                                    pop_img.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                    player_gs.setVisibility(View.GONE);


                                    AppUtils.Glide(imgList.get(pageSze).getPath(), pop_img, activity);

                                    pop_value.setText("" + (pageSze + 1) + "/" + imgList.size());
                                }
                            } else {
                                AppUtils.toast(activity, "已是最后一页");
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }


    GSYVideoOptionBuilder gsyVideoOption;

    /**
     * Configures the shared option builder with the given URL, applies it to player and starts
     * playing at once. isPlay becomes true when the video is prepared.
     */
    private void setplay(GSYVideoOptionBuilder gsyVideoOption, String videoUrl) {

        gsyVideoOption.setIsTouchWiget(true).setRotateViewAuto(false).setLockLand(false)
                .setAutoFullWithSize(true).setShowFullAnimation(false).setNeedLockFull(true)
                .setUrl(videoUrl).setCacheWithPlay(false)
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
     * Shared audio player. onDestroy sets it to null, which also ends the countdown loop.
     */
    MediaPlayer mediaPlayer;
    private PopupWindow mAudioPopupWindow;


    private HdbjAdatper mHdbjAdatper;
    /**
     * Request model filled piece by piece by the form, the pickers and the publish button, then
     * read by publishActiveNew.
     */
    private AddHdBean mAddHdBean = new AddHdBean();
    private ActiveSignEntity mInfo;
    /**
     * Last class tree returned by the recipient picker, sent back to it on the next launch.
     */
    getClassListEntity classListEntity;
    /**
     * Fixed recipients of a forwarded activity. Either list being non-empty is the forward-mode
     * flag that every editing handler checks.
     */
    private ArrayList<getClassListEntity.DataBean.ParentBean> outStudent = new ArrayList<>();
    private ArrayList<getClassListEntity.DataBean.TeacherBean> outTeacher = new ArrayList<>();

    /**
     * Stops and releases the shared player, and clears all three handlers so self-reposting
     * runnables and queued countdown messages end. It also interrupts the countdown loop.
     */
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
        myHandler.removeCallbacksAndMessages(null);
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }


    // 线程池
    ExecutorService executorService;

    /**
     * Built when the field is initialized, holding this activity weakly.
     */
    MyHandler myHandler = new MyHandler(this);

    String fileName;
    /**
     * Grid entries: type 1 images and type 2 videos, whose minPath is the cover. The nine-item cap
     * counts both.
     */
    List<JxtImageEntity> picAndVideo = new ArrayList<>();
    /**
     * Image URLs joined for publishing. postFile, the delete handler and the template result keep
     * it in step with the type 1 grid entries.
     */
    List<String> ImagesUrl = new ArrayList<>();
    /**
     * Audio entries and the data list behind audioAdapter. They are joined into the audio field
     * only when the list is non-empty.
     */
    List<VideoEntity> frequencyUrl = new ArrayList<>();
    List<String> videoUrl = new ArrayList<>();
    /**
     * HTML anchor fragments from showLinkPop, joined with commas into the link field.
     */
    List<String> links_list = new ArrayList<>();
    LinearLayout isTj;
    LinearLayout ll_jiezhi;
    EditText popleNum;
    static String TimeA = "";
    static String valueA = "";
    static String valueB = "";

    /**
     * Binds picAndVideo rows: images load their path, while videos load their cover and show the
     * play marker. Only the delete view is registered as a child click, so onItemChildClick in
     * setEvent receives taps on it.
     */
    class ImageAdapter extends BaseQuickAdapter<JxtImageEntity, BaseViewHolder> {

        public ImageAdapter(int layoutResId, @Nullable List<JxtImageEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JxtImageEntity item) {
            SquareImageView mSquareImageView = helper.itemView.findViewById(R.id.iv_picture);
            View v_delete = helper.itemView.findViewById(R.id.v_delete);
            ImageView mItemSelectPicVideo = helper.itemView.findViewById(R.id.item_select_pic_video);

            if (item.getType() == 1) {

                Glide.with(mContext).load(item.getPath()).into(mSquareImageView);
                mItemSelectPicVideo.setVisibility(View.GONE);
            } else if (item.getType() == 2) {
                Glide.with(mContext).load(item.getMinPath()).into(mSquareImageView);
                mItemSelectPicVideo.setVisibility(View.VISIBLE);
            }
            // Each bind posts adapterRunnable to the front of the handler queue.
            handler.postAtFrontOfQueue(adapterRunnable);
            helper.addOnClickListener(R.id.v_delete);


        }
    }

    class AudioAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {

        public AudioAdapter(int layoutResId, @Nullable List<VideoEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoEntity item) {
            // Each bind prepares a throwaway MediaPlayer on the row's source just to read its
            // duration, and the finally block releases it even after an IOException. prepare() is
            // synchronous, so binding waits for the source.
            MediaPlayer mediaPlayer = new MediaPlayer();
            String media_length = "";
            TextView text_time = helper.itemView.findViewById(R.id.text_time);
            RelativeLayout father_layout = helper.itemView.findViewById(R.id.father_layout);
            ViewGroup.LayoutParams layoutParams = father_layout.getLayoutParams();
            //获取当前控件的布局对象
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            try {
                mediaPlayer.setDataSource(item.getVideoPath());
                mediaPlayer.prepare();
                int duration = mediaPlayer.getDuration();
                int secs = duration / 1000;
                int mins = secs / 60;
                SimpleDateFormat simple = new SimpleDateFormat("mm:ss");
                simple.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Clips longer than five whole minutes get the wider row. With integer division,
                // 330000 ms is 330 s and 5 min, so short, while 360000 ms is 6 min, so wide.
                // Widths are dp turned into pixels with rounding: at density 3.0, 211 becomes 633
                // and 154 becomes 462.
                if (mins > 5) {
                    layoutParams.width = (int) (density * 211 + 0.5f);
                    text_time.setEnabled(true);
                    father_layout.setLayoutParams(layoutParams);
                } else {
                    layoutParams.width = (int) (density * 154 + 0.5f);
                    text_time.setEnabled(false);
                    father_layout.setLayoutParams(layoutParams);
                }
                // The duration text is set only when a non-zero duration was read.
                if (duration != 0) {
                    Date date = new Date(duration);
                    media_length = simple.format(date);
                    text_time.setText(media_length);
                }


            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
            }
            // Taps on delet_text go to the audio onItemChildClick handler, which removes the clip.
            helper.addOnClickListener(R.id.delet_text);

        }
    }
}
