/*
 * Lets a student compose and submit a homework answer made of text, up to nine images and videos,
 * recorded audio clips, links and optional outside-school rows. initData reads the homework id,
 * binds the two adapters to the shared lists and calls getData, which loads the task and can
 * pre-fill earlier answers. Every picked or recorded file goes through postFile, whose callback
 * appends the returned server URL both to the per-kind list and to the adapter list.
 * submitHomeWork joins those lists into comma-separated strings and sends them with the JSON of
 * the outside rows. setEvent uses imageAdapter, which initData creates, so initData has to run
 * first; mediaPlayer and the time counter are shared between UI callbacks, handlers and a worker
 * thread.
 */
package com.brilario.clasmanage.ui.jxt.activity.Zy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.imageselect.SquareImageView;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.FbtzEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.entity.StudentTaskInfoEntity;
import com.brilario.clasmanage.entity.VideoEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.jxt.adapter.OutSideHomeWork_Adapter;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.utils.AudioUtils;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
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
import java.util.Date;
import java.util.HashMap;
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

public class ZytjActivity extends BaseActivity2 {
    private static final String TAG = "MyTag";
    private static final int REQUEST_CODE = 17;
    /**
     * Request code handed to Matisse for the video picker and matched in onActivityResult to read
     * the chosen file.
     */
    private static final int VIDEO_CODE = 19;
    /**
     * Request code for the storage permission asked by the image, video and record buttons;
     * onRequestPermissionsResult reacts only to this code.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 0x12;

    private static final int STRAT_ID = 0x07CE;


    ImageView includeBack;
    TextView includeName;
    ImageView includeRight;
    EditText contentEd;
    RecyclerView voiceRecycler, imgRecycle, rv_item;
    ImageView lyImg, tpImg, spImg, ljImg;
    TextView textNum;
    Button fabutzBut;
    private ImageAdapter imageAdapter;
    private AudioAdapter audioAdapter;
    /**
     * Backing list of imageAdapter: type 1 entries are images, type 2 are videos. Both pickers
     * stop at a size of 9, and entries are added only after an upload succeeds or when setData
     * pre-fills.
     */
    List<JxtImageEntity> picAndVideo=new ArrayList<>();
    String content="";
    LinearLayout ll_bottom;
    TextView time_text;
    TextView text_time;
    CircularProgressBar Circular_bar;
    String fileName;
    private PromptDialog mPromptDialog2;
    private StudentTaskInfoEntity detail;
    /**
     * Server URLs of the images, kept alongside the type 1 entries of picAndVideo; joined with
     * commas into img when submitting.
     */
    List<String>ImagesUrl=new ArrayList<>();
    /**
     * Backing list of audioAdapter; each entry's path is an uploaded or pre-filled audio URL,
     * joined into audio when submitting.
     */
    List<VideoEntity>frequencyUrl=new ArrayList<>();
    List<String>videoUrl=new ArrayList<>();
    /**
     * Holds HTML anchor snippets built in showLinkPop rather than bare URLs; they are joined with
     * commas into links.
     */
    List<String>links_list=new ArrayList<>();
    /**
     * These four strings are rebuilt from the lists at every submit, so their earlier values do
     * not matter.
     */
    String audio="";
    String img="";
    String video="";
    String links="";
    private OutSideHomeWork_Adapter mOutSideHomeWork_Adapter;

    /**
     * Filled only when the launching intent carries the "xiaowai" extra; each row must have a
     * non-empty getShuru before submit, and the whole list is sent as JSON.
     */
    private List<StudentTaskInfoEntity.DataBean.OutSideBean> mOutSideList = new ArrayList<>();
    //音频
    private MediaPlayer mediaPlayer;

    AudioUtils audioUtils = new AudioUtils(this);
    Handler uploadhandler = new Handler();
    /**
     * Polls once a second until the recorder reports a file path, then uploads it as type 3. It
     * does not repost after uploading, so it runs once per recording.
     */
    Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            if (audioUtils.getFilePath() != null) {
                DebugLog.e("哈哈");
                postFile(audioUtils.getFilePath(), 3,"");
            }else {
                DebugLog.e("哈哈null");
                //录音文件还未生成，1秒后再检查
                uploadhandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Main-thread handler that drives the one-second recording clock through runnable.
     */
    private Handler handler = new Handler();
    /**
     * Elapsed recording time in milliseconds; setTime adds 1000 per tick and endTime resets it to
     * 0.
     */
    long time = 0;
    /**
     * Reposts itself every second, so the recording clock keeps ticking until removeCallbacks is
     * called on stop, on popup dismiss or in onDestroy.
     */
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
     * Reposts itself each second in the same way as runnable, calling setAdapterTime on every
     * tick.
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
    String detail_id;//作业Id
    ExecutorService executorService;
    MyHandler myHandler = new MyHandler(this);
    /**
     * Receives what == 100 from the worker loop in updateDescTv on the thread that built it, which
     * is the activity's creating thread, so the text view is updated there. The WeakReference
     * keeps the handler from holding the activity alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;
        MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZytjActivity activity = (ZytjActivity) mActivity.get();
            if(msg.what == 100 ) {
                if (activity.mediaPlayer != null) {
                    // Remaining playback time. Formatting it as mm:ss in UTC shows the millisecond
                    // count as a duration, e.g. 95000 ms left becomes "01:35".
                    long time =  activity.mediaPlayer.getDuration() - activity.mediaPlayer.getCurrentPosition();
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String dateString = formatter.format(new Date(time));
                    activity.text_time.setText(dateString);
                }
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_zytj;
    }

    @Override
    protected void initView() {
        // Binds the views and sends the four toolbar icons to onClick.
        includeBack = findViewById(R.id.include_back);
        includeName =(TextView) findViewById(R.id.include_name);
        includeRight =(ImageView) findViewById(R.id.include_right);
        contentEd =(EditText) findViewById(R.id.content_ed);
        voiceRecycler =(RecyclerView) findViewById(R.id.voice_recycler);
        imgRecycle =(RecyclerView) findViewById(R.id.img_recycle);
        rv_item =(RecyclerView) findViewById(R.id.rv_item);
        lyImg =(ImageView) findViewById(R.id.ly_img);
        tpImg =(ImageView) findViewById(R.id.tp_img);
        spImg =(ImageView) findViewById(R.id.sp_img);
        ljImg =(ImageView) findViewById(R.id.lj_img);
        textNum =(TextView) findViewById(R.id.text_num);
        fabutzBut =(Button) findViewById(R.id.fabutz_but);
        ll_bottom =(LinearLayout) findViewById(R.id.ll_bottom);


        lyImg.setOnClickListener(this);
        tpImg.setOnClickListener(this);
        spImg.setOnClickListener(this);
        ljImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each toolbar icon opens its own input: the recorder popup, the image picker, the video
        // picker or the link popup.
        switch (v.getId()) {
            case R.id.ly_img://录音
                AudioPop();
                break;
            case R.id.tp_img://选择图片
                // Without storage permission the picker is not opened; the permission is requested
                // instead, and the user has to tap again after granting it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if(picAndVideo .size() >= 9) {
                        M.toast(activity, "选择上限为9");
                        return;
                    }
                    // Allows only the slots still free, e.g. with 7 items already shown the picker
                    // accepts at most 2.
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(9 - picAndVideo.size())
                            .isPreviewImage(true)
                            .isCompress(true)
                            .isWeChatStyle(true)
                            .imageEngine(GlideEnginePic.createGlideEngine())
                            .minimumCompressSize(100)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // Each selected file is uploaded on its own, preferring the
                                    // compressed path. The adapter gains the items only in
                                    // postFile's callback, so this refresh shows nothing new yet.
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < result.size(); i++) {
                                        if (result.get(i).getCompressPath()!=null){
                                            list.add(result.get(i).getCompressPath());
                                            postFile(result.get(i).getCompressPath(),1,"");
                                        }else {
                                            list.add(result.get(i).getPath());
                                            postFile(result.get(i).getPath(),1,"");
                                        }

                                    }
                                    imageAdapter.notifyDataSetChanged();
                                }
                                @Override
                                public void onCancel() { }
                            });
                } else {
                    ActivityCompat.requestPermissions(ZytjActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
                break;
            case R.id.sp_img://选择视频
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if(picAndVideo.size() >= 9) {
                        M.toast(activity, "选择上限为9");
                        return;
                    }
                    // Allows a single video per pick; the result arrives in onActivityResult under
                    // VIDEO_CODE.
                    Matisse.from(ZytjActivity.this)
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
                    ActivityCompat.requestPermissions(ZytjActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
                break;
            case R.id.lj_img://添加链接
                showLinkPop();
                break;

        }
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();

        includeName.setText("提交作业");

        // Homework id from the "ZyId" extra, used both to load the task and to submit it.
        detail_id = intent.getStringExtra("ZyId");
        voiceRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapters wrap the same list objects as the fields, so changes to the fields show up
        // after a notify or setNewData.
        audioAdapter = new AudioAdapter(R.layout.item_yinpin_layout, frequencyUrl);
        imageAdapter = new ImageAdapter(R.layout.item_select_picture,picAndVideo);

        voiceRecycler.setAdapter(audioAdapter);

        // Created once here and reused for every audio row until onDestroy releases it.
        mediaPlayer = new MediaPlayer();
        //设置重放
        mediaPlayer.setLooping(false);
        //降低混音时占用设备的音量
        mediaPlayer.setVolume(0.5f, 0.5f);
        getData();
    }

    private void getData() {
        // The wait dialog is dismissed in onNext, onError and onComplete, so it closes whichever
        // way the request ends.
        WaitDialog.show(this, "请稍候...");
        Api().getStudentTaskInfo(Config.Token, detail_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudentTaskInfoEntity>( ) {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StudentTaskInfoEntity studentTaskInfoEntity) {
                        WaitDialog.dismiss();
                        // Stored before the code check, so submitHomeWork sends this task's
                        // outside rows even when the code is not 1.
                        detail=studentTaskInfoEntity;
                        if (studentTaskInfoEntity.getCode() == 1) {
                            if (rv_item==null){
                                return;
                            }
                            detail=studentTaskInfoEntity;
                            // Outside rows are shown only when the caller passed "xiaowai";
                            // otherwise mOutSideList stays empty and submit skips the confirm
                            // dialog.
                            if (getIntent().getStringExtra("xiaowai")!=null){
                                //有校外作业
                                mOutSideList.addAll(detail.getData().getOutside());
                                DebugLog.e("xiaowai=="+mOutSideList.toString());
                            }

                            if (mOutSideList.size()>0){
                                //有校外作业

                                mOutSideHomeWork_Adapter=new OutSideHomeWork_Adapter(R.layout.item_outside_homework_tj,mOutSideList);
                                rv_item.setLayoutManager(new LinearLayoutManager(ZytjActivity.this));
                                rv_item.setAdapter(mOutSideHomeWork_Adapter);
                                // Status 2 hides the bottom bar, so no more media or links can be
                                // added from it.
                                if (studentTaskInfoEntity.getData().getStatus()==2){
                                    ll_bottom.setVisibility(View.GONE);
                                }
                            }


                            // The "info" extra asks for the earlier answer to be loaded back into
                            // the form through setData.
                            if (getIntent().getStringExtra("info")!=null){
                               setData(studentTaskInfoEntity);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Toast.makeText(ZytjActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Appends the server's earlier images, videos and audio to the shared lists instead of
     * replacing them, so calling it twice would add every entry twice.
     */
    private void setData(StudentTaskInfoEntity entity) {
        contentEd.setText(entity.getData().getContent());
        if (entity.getData().getDetail_images()!=null&&entity.getData().getDetail_images().size()>0){
            for (int i=0;i<entity.getData().getDetail_images().size();i++){
                ImagesUrl.add(entity.getData().getDetail_images().get(i));
                picAndVideo.add(new JxtImageEntity(entity.getData().getDetail_images().get(i),1));
            }
        }

        if (entity.getData().getDetail_video()!=null&&entity.getData().getDetail_video().size()>0){
            for (int i=0;i<entity.getData().getDetail_video().size();i++){
                videoUrl.add(entity.getData().getDetail_video().get(i));
                // A pre-filled video uses its own URL as the thumbnail path, which ImageAdapter
                // loads through getMinPath.
                picAndVideo.add(new JxtImageEntity(entity.getData().getDetail_video().get(i),2,entity.getData().getDetail_video().get(i)));
            }
        }

        imageAdapter.setNewData(picAndVideo);


        if (entity.getData().getDetail_audio()!=null&&entity.getData().getDetail_audio().size()>0){
            for (int i=0;i<entity.getData().getDetail_audio().size();i++){
                frequencyUrl.add(new VideoEntity(entity.getData().getDetail_audio().get(i), false));
            }
        }

        audioAdapter.setNewData(frequencyUrl);
    }

    /**
     * Returns the first frame the retriever gives for a network video, passing an empty header
     * map. An IllegalArgumentException is printed and yields null, and the retriever is released
     * in finally either way.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoUrl, new HashMap());
                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            }
        } catch (Throwable ex) {
            throw ex;
        }
        return bitmap;
    }

    @Override
    protected void setEvent() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentEd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live length against 1000, e.g. "12/1000". Longer text is not cut;
                // afterTextChanged only sets an error mark.
                textNum.setText(s.length() + "/1000");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 1000) {
                    contentEd.setError("输入超长");
                }
            }
        });

        imgRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        imgRecycle.setAdapter(imageAdapter);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("InvalidRUsage")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Removes the entry's path from the matching URL list by value, then removes the
                // adapter entry by position, so the submitted strings no longer include it.
                if (id == R.id.v_delete) {
                    if (picAndVideo.get(position).getType()==1){
                        ImagesUrl.remove(picAndVideo.get(position).getPath());
                    }else if (picAndVideo.get(position).getType()==2){
                        videoUrl.remove(picAndVideo.get(position).getPath());
                    }else if (picAndVideo.get(position).getType()==3){
                        frequencyUrl.remove(picAndVideo.get(position).getPath());
                    }
                    picAndVideo.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        fabutzBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With outside rows present, any empty getShuru stops the submit with a toast;
                // otherwise the confirm dialog comes first, because those rows cannot be changed
                // after submitting.
                if (mOutSideList.size()>0){
                    for (StudentTaskInfoEntity.DataBean.OutSideBean item:mOutSideList) {
                        if (item.getShuru()==null||item.getShuru().length()==0){
                            Toast.makeText(ZytjActivity.this, "请填写完成组数", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    showNoticeDialog2();
                }else {
                    submitHomeWork();
                }
            }
        });

        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 opens the image pager; any other type opens the player activity with the
                // entry's URL.
                if (picAndVideo.get(position).getType()==1){
                    preview(picAndVideo.get(position).getPath());
                }else {
                    Intent intent = new Intent();
                    intent.setClass(ZytjActivity.this, AudioAndVideoPlayActivity2.class);
                    intent.putExtra("title", "");
                    intent.putExtra("isShowMore",false);
                    intent.putExtra("Url", picAndVideo.get(position).getPath());
                    startActivity(intent);
                }

            }
        });

        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembers the tapped row's time label, which MyHandler and the completion
                // listener then update.
                text_time = view.findViewById(R.id.text_time);
                //先把音频的状态都改为0，即未选中状态
                List<VideoEntity> data = audioAdapter.getData();
                // Clears every row's checked flag before the tapped one is marked.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setChecked(false);
                }
                try {
                    // A tap while audio plays resets the player and prepares the tapped clip
                    // without starting it, so it acts as a stop. A tap while idle prepares and
                    // starts it. prepare() runs synchronously on the main thread.
                    if (mediaPlayer.isPlaying()){
                        mediaPlayer.reset();
                        data.get(position).setChecked(true);
                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                        mediaPlayer.prepare();
                        updateDescTv();
                    }else {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        updateDescTv();
                    }

                    // When playback ends, the label is set back to the clip's full duration.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            int time = mp.getDuration();
                            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String dateString = formatter.format(new Date(time));
                            text_time.setText(dateString);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();

            }
        });

        audioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes the row by position and stops the shared player, whatever clip it held.
                audioAdapter.getData().remove(position);
                mediaPlayer.stop();
                audioAdapter.notifyDataSetChanged();
            }
        });
    }



    public void showNoticeDialog2() {
        // Built once on first use and reused; confirming dismisses the dialog and then submits.
        if (mPromptDialog2 == null) {
            mPromptDialog2 = new PromptDialog(this, R.style.PromptDialog);
            mPromptDialog2.setTitleText("提交确认");
            mPromptDialog2.setContentText("校外作业提交后，不可修改，确认要提交吗？");
            mPromptDialog2.setPositiveListener("确定", new PromptDialog.OnPositiveListener( ) {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    submitHomeWork();
                }
            });

            mPromptDialog2.setNegativeListener("取消", new PromptDialog.OnNegativeListener( ) {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        mPromptDialog2.show();
    }


    private void submitHomeWork() {

        content = contentEd.getText().toString();
        List<String> list = new ArrayList<>();
        // Collects the audio URLs; like the other lists they are joined with commas, e.g. images
        // [a, b] become "a,b" and an empty list becomes "".
        for (int i = 0; i < frequencyUrl.size(); i++) {
            list.add(frequencyUrl.get(i).getVideoPath());
        }
        audio = TextUtils.join(",", list);
        img = TextUtils.join(",", ImagesUrl);
        video = TextUtils.join(",", videoUrl);
        // Rejects the submit only when there are no outside rows and text, audio, images and video
        // are all empty; links alone do not count as content.
        if ((detail==null||detail.getData().getOutside().size()==0)&&content.length() == 0 && audio.length() == 0 && img.length() == 0 && video.length() == 0) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        links = TextUtils.join(",", links_list);
        String obj = "";
        if (detail!=null){
            Gson gson = new Gson();
            // Serialises the outside rows, including the values typed into them. obj stays "" when
            // the task never loaded.
            obj = gson.toJson(detail.getData().getOutside());

            DebugLog.e("obj==="+obj);
        }
        WaitDialog.show(this, "请稍候...");
        Api().submitTask(Config.Token, "" + detail_id, content, audio, video, img, links,obj)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FbtzEntity>( ) {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FbtzEntity homeworkEntity) {
                        WaitDialog.dismiss();
                        if (homeworkEntity.getCode() == 1) {
                            Toast.makeText(ZytjActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            // On code 1 the caller receives result code 9527 and the screen
                            // closes; any other code shows the server's message and keeps the
                            // form.
                            setResult(9527);
                            finish();
                        } else {
                            Toast.makeText(ZytjActivity.this, homeworkEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Toast.makeText(ZytjActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Opens the pager on a one-item list at index 0, marked as not local, since the path is a
     * server URL.
     */
    private void preview(String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        Intent intent = new Intent( );
        intent.putExtra("image_urls", (ArrayList<String>) list);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", 0);
        intent.putExtra("is_local", false);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches STRAT_ID with an empty branch, so this result changes nothing.
        if (requestCode == STRAT_ID && resultCode == RESULT_OK) {  //录音

        }
        if (requestCode == VIDEO_CODE && resultCode == RESULT_OK) {

            // Only the first chosen Uri is used, and its file path is read from the media store's
            // DATA column.
            Uri uri = Matisse.obtainResult(data).get(0);
            //USE content resolver to get information from media store
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                // The same local path is passed as the thumbnail path, so the grid shows the local
                // file while the uploaded URL is what gets submitted.
                postFile(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)), 2,cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
            }
            if (cursor != null) {
                cursor.close();
            }
            imageAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the storage code is handled. The audio permission request from the recorder uses
        // code 1 and gets no reaction here.
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限被允许
                //应用缓慢preload
                ImageSelector.preload(this);
            } else {
                //权限被拒绝
                M.toast(activity, "没有权限使用选择图片,视频");

            }
        }
    }

    //上传
    private void postFile(String filePath, int type, String ImagePath) {
        // Uploads one file as multipart field "file" with the token. It builds a fresh Retrofit
        // client on every call, and each upload shows its own wait dialog. type picks the target
        // list: 1 image, 2 video, 3 audio. ImagePath is used only for videos, as the thumbnail
        // path.
        WaitDialog.show(this, "上传中...");
        String baseUrl = com.brilario.clasmanage.network.ServerHost.url("http://files.example");
        Retrofit retrofit = new Retrofit.Builder( )
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create( ))
                .build( );
        ApiService service = retrofit.create(ApiService.class);

        File file = new File(filePath);
        //创建请求体对象
        RequestBody requestBody = null;
        requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName( ), requestBody);
        Call<PostFiel> call = service.post_file(Config.Token, part);

        call.enqueue(new Callback<PostFiel>( ) {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                WaitDialog.dismiss();
                // Only HTTP 200 adds the item; 413 reports the file as too large, and any other
                // code is shown with the code in front.
                if (response.code() == 200) {
                    if (type == 1) {
                        ImagesUrl.add(response.body( ).getData( ).getUrl());
                        picAndVideo.add(new JxtImageEntity(response.body( ).getData( ).getUrl(),1));
                    } else if (type == 2) {
                        videoUrl.add(response.body( ).getData( ).getUrl());
                        picAndVideo.add(new JxtImageEntity(response.body( ).getData( ).getUrl(),2,ImagePath));
                    } else if (type == 3) {
                        frequencyUrl.add(new VideoEntity(response.body( ).getData( ).getUrl(),false));
                    }
                    // Both adapters are refreshed after every successful upload, whatever the
                    // type.
                    audioAdapter.setNewData(frequencyUrl);
                    imageAdapter.notifyDataSetChanged();

                } else if (response.code() == 413) {
                    Toast.makeText(ZytjActivity.this, "文件过大", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ZytjActivity.this, response.code( ) + "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                WaitDialog.dismiss();
                DebugLog.e("onFailurecha=response===");
                // Any transport failure shows the same message as the 413 case.
                Toast.makeText(ZytjActivity.this, "文件过大", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLinkPop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_link_layout, null);
        // A bottom popup with an input field; the window behind it is dimmed to half alpha, and
        // the dismiss listener restores full alpha.
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText link_edit= inflate.findViewById(R.id.link_edit);
        TextView sure_text= inflate.findViewById(R.id.sure_text);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        setBackgroundAlpha( 0.5f );
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener( ) {
            @Override
            public void onDismiss() {
                setBackgroundAlpha( 1f );
            }
        });
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        sure_text.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {

                // Remembers the list size so the loop below renders only what this tap added,
                // which is at most one entry.
                int start = links_list.size();
                if (!TextUtils.isEmpty(link_edit.getText().toString())){
                    // Only text accepted by isLink is kept. It is wrapped as a coloured anchor and
                    // stored as HTML in links_list.
                    if (!isLink(link_edit.getText().toString())){
                        Toast.makeText(ctx, "请输入正确的超链接", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        String content="<font color='#0099cc'> <a href=\""+link_edit.getText().toString()+"\">"+link_edit.getText().toString()+"</a></font>";
                        links_list.add(content);
                    }
                }else {
                    Toast.makeText(ctx, "链接地址不能为空", Toast.LENGTH_SHORT).show();
                }
                // Html.fromHtml turns the snippet into text, and toString drops its spans, so only
                // the visible link text is appended to the answer text. The popup stays open after
                // confirming.
                for (int i = start; i <links_list.size() ; i++) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        Spanned mCharSequence = Html.fromHtml(links_list.get(i), Html.FROM_HTML_MODE_LEGACY);
                        contentEd.setText(contentEd.getText().toString() + mCharSequence);

                    } else {
                        Spanned mCharSequence = Html.fromHtml(links_list.get(i));
                        contentEd.setText(contentEd.getText().toString() + mCharSequence);
                    }
                }
            }
        });

    }

    /**
     * 实现一串字符串中的网址匹配
     */
    public static String[] judgeString(String sumStr){
        // Collects every match of a loose web-address pattern, with or without scheme or www, into
        // an array sized to a fifth of the input length. E.g. a 23-character string gives 4 slots;
        // slots with no match stay null, and inputs under 5 characters give an empty array.
        Pattern pattern =Pattern.compile("(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)"/*正则表达式字符串s*/);
        Matcher matcher = pattern.matcher(sumStr);
        String[] strExample = new String[sumStr.length()/5];/*假定一个句子中的网址特别多，至多为字符串总长度/5,即50个字符里面仅有10个网址；*/
        int i=0;
        while(matcher.find())
        {
            strExample[i] = matcher.group();
            i++;
        }
        return strExample;

    }

    /**
     * 判断是输入的否是连接
     */
    public static boolean isLink(String linkStr){
        String regex="^http(s)?:\\/\\/([\\w-]+\\.)+[\\w-]+(\\/[\\w- ./?%&=]*)?$";
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher=pattern.matcher(linkStr);
        if(matcher.matches()){

            return true;
        }else{
            return false;
        }
    }

    /**
     * Builds the recorder popup. The round bar's max of 600 matches the one-second ticks from
     * setTime, so a full bar spans 600 seconds.
     */
    private void AudioPop() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_ly_window, null);
        PopupWindow popupWindow = new PopupWindow(inflate,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView ly_but = inflate.findViewById(R.id.ly_but);
        time_text = inflate.findViewById(R.id.time_text);
        TextView ly_style = inflate.findViewById(R.id.ly_style);
        Circular_bar = inflate.findViewById(R.id.Circular_bar);
        Circular_bar.setMax(600);
        Circular_bar.setProgress(0);
        RelativeLayout luyi_rl = inflate.findViewById(R.id.luyi_rl);
        LinearLayout ly_li = inflate.findViewById(R.id.ly_li);
        ViewGroup.LayoutParams params = ly_li.getLayoutParams();
        // Grows the panel by the navigation bar height, and the popup is shown offset by that
        // height so the controls stay above the bar.
        params.height += M.getNavigationBarHeight(this);
        ly_li.setLayoutParams(params);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        setBackgroundAlpha( 0.5f );
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));
        Circular_bar.setVisibility(View.GONE);

        // The button's enabled state works as the recording flag: enabled means idle, so one tap
        // starts recording and the next tap stops it. The storage permission is checked first,
        // then the audio permission.
        luyi_rl.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                //判断请求的权限是否已经通过
                int isStorage = ContextCompat.checkSelfPermission(ZytjActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int isAudio = ContextCompat.checkSelfPermission(ZytjActivity.this,
                        Manifest.permission.RECORD_AUDIO);
                if (isStorage == PackageManager.PERMISSION_GRANTED) {
                    if (isAudio == PackageManager.PERMISSION_GRANTED) {
                        //开始录音
                        if (ly_but.isEnabled( )) {
                        ly_but.setEnabled(false);
                        Circular_bar.setVisibility(View.VISIBLE);
                        ly_style.setText("点击结束录音");
                        // The first tick comes after one second, so the clock shows 00:01 once the
                        // first second has passed.
                        handler.postDelayed( runnable, 1000 );
                        audioUtils.StratAudio();

                            } else {
                        ly_but.setEnabled(true);
                        Circular_bar.setVisibility(View.GONE);
                        audioUtils.EndAudio();
                        audioUtils.getFilePath();
                        // The file may not exist yet right after stopping, so the upload is
                        // started by the polling runnable after one second instead of directly.
                        uploadhandler.postDelayed(uploadRunnable, 1000);
                        ly_style.setText("点击录音");
                        handler.removeCallbacks( runnable );
                        endTime();
                        // The button is enabled again before dismiss, so the dismiss listener does
                        // not stop and upload a second time.
                        popupWindow.dismiss();
                            }
                } else {
                        ActivityCompat.requestPermissions(ZytjActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                      }
                } else {
                    ActivityCompat.requestPermissions(ZytjActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
            }
        });


        // Dismissing the popup while still recording (button disabled) stops the recorder, queues
        // the upload and resets the clock, the same as a stop tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener( ) {
            @Override
            public void onDismiss() {
                setBackgroundAlpha( 1f );
                if (!ly_but.isEnabled()) {
                    ly_but.setEnabled(true);
                    audioUtils.EndAudio();
                    uploadhandler.postDelayed(uploadRunnable, 1000);
                    handler.removeCallbacks(runnable);
                    endTime();
                }
            }
        });
    }


    //录音进度
    private void setTime() {
        // Adds one second per tick, e.g. after 65 ticks time is 65000 ms: the label reads "01:05"
        // and the bar is at 65.
        time = time + 1000;
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        int seconds = (int) (time / 1000);
        Circular_bar.setProgress(seconds);
        String dateString = formatter.format(date);
        time_text.setText(dateString);
    }

    private void setAdapterTime() {
    }
    //录音完毕，恢复默认
    private void endTime() {
        // Resets the counter and the bar to zero and puts the label back to its idle text, so the
        // next recording starts from zero.
        time = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        int seconds = (int) (time / 1000);
        Circular_bar.setProgress(seconds);
        formatter.format(date);
        time_text.setText("10分钟以内");
    }

    private void updateDescTv() {
        // A loop that sends what 100 once a second while the shared player is playing; it ends
        // when playback stops or the player is null. The Thread object is only handed to the
        // executor as a task and is never started itself.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) { //循环判断音乐是否在播放，返回true继续播放，返回false音乐播放结束
                        myHandler.sendEmptyMessage(100); //发送空消息
                        Thread.sleep(1000); //音频播放过程中，设置音频文本仅1秒更新一次
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //由于创建线程的方式有很多，此处我采用的是线程池来创建的
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor(); //单一线程池，每一时刻只保持一个线程执行
        }
        executorService.execute(thread);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; the popups pass 0.5 to dim the screen
        // behind them and 1 to restore it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Grid cell for picAndVideo: type 1 loads the path, and type 2 loads the thumbnail path and
     * shows the video marker. The delete view reports clicks to the child-click listener.
     */
    class ImageAdapter extends BaseQuickAdapter<JxtImageEntity, BaseViewHolder> {

        public ImageAdapter(int layoutResId, @Nullable List<JxtImageEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JxtImageEntity item) {
            SquareImageView iv_picture = helper.itemView.findViewById(R.id.iv_picture);
            View v_delete = (View) helper.itemView.findViewById(R.id.v_delete);
            ImageView item_select_pic_video = helper.itemView.findViewById(R.id.item_select_pic_video);
            if (item.getType()==1){
                Glide.with(mContext).load(item.getPath()).into(iv_picture);
                item_select_pic_video.setVisibility(View.GONE);

            }else if (item.getType()==2){
                Glide.with(mContext).load(item.getMinPath()).into(iv_picture);
                item_select_pic_video.setVisibility(View.VISIBLE);

            }

            helper.addOnClickListener(R.id.v_delete);
        }
    }




    /**
     * Audio row that reads the clip's length while binding it: a temporary player prepares the URL
     * synchronously, and finally always releases it.
     */
    class AudioAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {

        public AudioAdapter(int layoutResId, @Nullable List<VideoEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoEntity item) {
            final MediaPlayer player = new MediaPlayer();
            TextView text_time = helper.itemView.findViewById(R.id.text_time);
            RelativeLayout father_layout = helper.itemView.findViewById(R.id.father_layout);
            ViewGroup.LayoutParams layoutParams = father_layout.getLayoutParams();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;

            try {
                player.setDataSource(item.getVideoPath());
                player.prepare();
                // 音频总时长 ms 毫秒
                int time = player.getDuration();
                // Whole minutes through integer division, e.g. 5:59 gives 5, so only clips of 6
                // minutes or more get the wide row.
                int time_Munute=time/1000/60;
                if (time_Munute>5){
                    // Turns dp into pixels with rounding, e.g. at density 2.0, 211 dp becomes
                    // (int) 422.5 = 422 px.
                    layoutParams.width = (int) (211 * density + 0.5f);
                    text_time.setEnabled(true);
                    father_layout.setLayoutParams(layoutParams);
                }else {
                    layoutParams.width = (int) (154 * density + 0.5f);
                    text_time.setEnabled(false);
                    father_layout.setLayoutParams(layoutParams);
                }



                // A duration of 0 leaves the label as it was instead of showing "00:00".
                if (time != 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String dateString = formatter.format(new Date(time));
                    text_time.setText(dateString);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                player.release();
            }


            // The delete text reports clicks to the child-click listener set in setEvent, which
            // removes the row.
            helper.addOnClickListener(R.id.delet_text);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the player to null also makes the updateDescTv loop exit on its next check.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clears pending recorder ticks, upload polls and time messages, so none of them runs
        // after the screen is gone.
        uploadhandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        myHandler.removeCallbacksAndMessages(null);
        if (executorService != null) {
            // shutdownNow interrupts a loop sleeping in updateDescTv; the exception is caught and
            // the loop ends.
            executorService.shutdownNow();
        }
    }
}
