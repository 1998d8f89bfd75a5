/*
 * Lets the user compose a notice with a title, content, uploaded images, a video, recorded audio
 * and links, then publish it to chosen classes, or forward a notice passed in as JSON. initView
 * binds the views, initData builds the adapters, loads recommended templates and fills the form
 * through setData when a "data" extra is present, and setEvent wires the remaining listeners. Each
 * attachment goes through postFile, which uploads it and adds the returned URL to ImagesUrl,
 * videoUrl or frequencyUrl. publishNotic joins those lists into comma-separated strings. Non-empty
 * outStudent or outTeacher lists mark forwarding mode: editing is refused and the publish button
 * calls zhuanfa instead.
 */
package com.brilario.clasmanage.ui.jxt.activity.TZ;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.imageselect.SquareImageView;
import com.brilario.clasmanage.adapter.jxtadapter.TztjmbAdapter;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.TzMbBean;
import com.brilario.clasmanage.bean.TzUserDate;
import com.brilario.clasmanage.bean.TztjmbBean;
import com.brilario.clasmanage.entity.FbtzEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.entity.TzxqEntity;
import com.brilario.clasmanage.entity.VideoEntity;
import com.brilario.clasmanage.entity.getClassListEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.fragment.JxtFragment;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Fbzy_Activity;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Jl.JsjlActivity;
import com.brilario.clasmanage.ui.jxt.fragment.Tz.Tz_Rv_Fragment;
import com.brilario.clasmanage.utils.AudioUtils;
import com.brilario.clasmanage.utils.FilesUtil;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.utils.SdcardUtil;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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

public class FbtzA_ctivity extends BaseActivity2 {
    ImageView includeBack;
    TextView includeName;
    TextView className;
    TextView classType;
    LinearLayout classSelect;
    LinearLayout addTzmb;
    EditText contentEd;
    ImageView lyImg;
    ImageView tpImg;
    ImageView spImg;
    ImageView ljImg;
    Button fabutzBut;
    RecyclerView voiceRecycler;
    EditText etTzzt;
    RecyclerView imgRecycle;
    RecyclerView moBanRv;
    RecyclerView classRv;
    TextView selectText;
    TextView tvXbjf ;
    TextView xbTitle;
    EditText xbNum;
    LinearLayout xbLayout;

    String parentIds="";
    String teacherIds="";
    String content = "";
    String contextText;

    TzMbBean.DataBean.ItemBean tzmb_item = new TzMbBean.DataBean.ItemBean();

    /**
     * Each entry is an HTML fragment (a coloured font tag around an anchor) built in showLinkPop.
     * The markup, not just the visible link text, is what publishNotic joins with commas and sends
     * as links.
     */
    List<String> links_list = new ArrayList<>();
    String audio = "";
    String img = "";
    String video = "";
    String links = "";
    String classId = "";
    /**
     * Uploaded or loaded image URLs, kept alongside the type-1 entries of picAndVideo. Deleting
     * from the grid removes the URL from here by matching the path, so both lists must get the
     * same string.
     */
    List<String> ImagesUrl = new ArrayList<>();
    /**
     * Audio entries. This list is passed to the AudioAdapter constructor and handed back through
     * setNewData after every upload, and publishNotic reads each entry's getVideoPath as an audio
     * URL.
     */
    List<VideoEntity> frequencyUrl = new ArrayList<>();
    /**
     * Video URLs, parallel to the type-2 entries of picAndVideo. They are removed by path when a
     * grid item is deleted.
     */
    List<String> videoUrl = new ArrayList<>();
    String name = "";
    /**
     * Backing list of the image and video grid. Type 1 is an image and type 2 a video. Its size is
     * the count checked against the limit of 9 before either picker opens.
     */
    List<JxtImageEntity> picAndVideo = new ArrayList<>();
    private static final int REQUEST_CODE = 17;
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    private static final int VIDEO_CODE = 19;

    /**
     * These lists get entries only in setData for the "zhuanfa" type, and every handler reads
     * their emptiness as the forwarding-mode flag. Since String.split on an empty string returns
     * one empty element, a forwarded notice always adds at least one entry to each list.
     */
    private ArrayList<getClassListEntity.DataBean.ParentBean> outStudent = new ArrayList<>();
    private ArrayList<getClassListEntity.DataBean.TeacherBean> outTeacher = new ArrayList<>();

    TextView text_time;
    MediaPlayer mediaPlayer;

    /**
     * Posts the one-second recording timer (runnable). removeCallbacks in the stop paths and
     * onDestroy ends it.
     */
    private Handler handler = new Handler();
    /**
     * Elapsed recording time in milliseconds. setTime adds 1000 per tick and endTime resets it to
     * 0.
     */
    long time = 0;

    /**
     * Set only by setData. The class-select handler and zhuanfa read its class id and notice id,
     * and they are reached with it only in forwarding mode, because only setData fills outStudent
     * and outTeacher.
     */
    private TzxqEntity tzxqEntity;

    CircularProgressBar Circular_bar;
    TextView time_text;
    TztjmbAdapter tzMbAdatper;
    AudioAdapter audioAdapter;
    ImageAdapter imageAdapter;
    String title;
    /**
     * The template result comes back through onNewIntent (this screen is singleTask).
     * onActivityResult only handles STRAT_ID and VIDEO_CODE.
     */
    private static final int STRAT_ID = 1998;
    private static final int TZXZ_ID = 1999;
    /**
     * One entry per checked class, rebuilt on each STRAT_ID result. It stays null until the
     * recipient picker has returned once, and the publish button refuses to continue while it is
     * null.
     */
    List<TzUserDate.DataBean> dataBeans;
    /**
     * The last selection tree returned by JsjlActivity. It is sent back as "AllDate" so the picker
     * can open with the same checks.
     */
    getClassListEntity getClassListEntity;
    String fileName;
    /**
     * A single-thread executor that runs the playback-progress loop from updateDescTv. It is
     * recreated lazily and shut down in onDestroy.
     */
    ExecutorService executorService;

    @Override
    protected int getContentView() {
        return R.layout.activity_fbtz_a_ctivity;
    }

    /**
     * Uses views bound in initView, so initView must run first. imageAdapter is created here, but
     * setEvent attaches it to imgRecycle, so setEvent also depends on this method having run.
     */
    @Override
    protected void initData() {
        DebugLog.e("-=-=133");
        audioAdapter = new AudioAdapter(R.layout.item_yinpin_layout, frequencyUrl);
        imageAdapter = new ImageAdapter(R.layout.item_select_picture, picAndVideo);
        // A grid with a span of 1 lays the audio rows out as a single vertical column.
        voiceRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        voiceRecycler.setAdapter(audioAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        moBanRv.setLayoutManager(manager);
        getMbDAta();
        includeName.setText("发布通知");
        // One shared player for tapping audio rows. AudioAdapter makes its own short-lived players
        // only to measure durations.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setVolume(0.5f,0.5f);
        Intent intent = getIntent();
        // When a "data" extra is present, a "type" extra must be present too, because setData
        // calls type.equals on it.
        if (intent.getStringExtra("data")!=null){
            setData(intent.getStringExtra("type"),intent.getStringExtra("data"));
        }
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        className = findViewById(R.id.class_name);
        classType = findViewById(R.id.class_type);
        classSelect = findViewById(R.id.class_select);
        addTzmb = findViewById(R.id.add_tzmb);
        contentEd = findViewById(R.id.content_ed);
        lyImg = findViewById(R.id.ly_img);
        tpImg = findViewById(R.id.tp_img);
        spImg = findViewById(R.id.sp_img);
        ljImg = findViewById(R.id.lj_img);
        fabutzBut = findViewById(R.id.fabutz_but);
        voiceRecycler = findViewById(R.id.voice_recycler);
        etTzzt = findViewById(R.id.et_tzzt);
        imgRecycle = findViewById(R.id.img_recycle);
        moBanRv = findViewById(R.id.moBan_Rv);
        classRv = findViewById(R.id.class_rv);
        selectText = findViewById(R.id.select_text);
        tvXbjf = findViewById(R.id.tv_xbjf);
        xbTitle = findViewById(R.id.xb_title);
        xbNum = findViewById(R.id.xb_num);
        xbLayout = findViewById(R.id.xb_layout);
        // All four attachment icons go to this activity's onClick, which checks forwarding mode
        // before acting on the icon.
        lyImg.setOnClickListener(this);
        tpImg.setOnClickListener(this);
        spImg.setOnClickListener(this);
        ljImg.setOnClickListener(this);
    }

    /**
     * Parses the notice JSON into tzxqEntity. For "zhuanfa" it seeds the recipient lists with
     * id-only beans and locks title and content. For any type it copies title, content, the
     * label-driven score row, images, videos and audio into the same lists that new uploads fill,
     * so publishing sends them along.
     */
    private void setData(String type,String data) {
        tzxqEntity = new Gson().fromJson(data, TzxqEntity.class);
        if (type.equals("zhuanfa")){
            // An empty id string still yields one entry here: "".split(",") is [""], which becomes
            // a ParentBean with an empty id.
            List<String> studentIdex = Arrays.asList(tzxqEntity.getData().getParent_ids().split(","));
            for (String str:studentIdex){
                getClassListEntity.DataBean.ParentBean parentBean = new getClassListEntity.DataBean.ParentBean();
                parentBean.setId(str);
               outStudent.add(parentBean);
            }
            List<String> teacherIndex = Arrays.asList(tzxqEntity.getData().getTeacher_ids().split(","));
            for (String str:teacherIndex){
                getClassListEntity.DataBean.TeacherBean teacherBean = new getClassListEntity.DataBean.TeacherBean();
                teacherBean.setId(str);
                outTeacher.add(teacherBean);
            }
            // Only the two text fields are disabled. Attachment icons, template taps and the
            // template button are blocked separately by their own checks of outStudent and
            // outTeacher.
            etTzzt.setEnabled(false);
            contentEd.setEnabled(false);
        }
        contentEd.setText(tzxqEntity.getData().getContent());
        etTzzt.setText(tzxqEntity.getData().getTitle());
        // The sign comes from the label and the number is shown unsigned. A score of -3 under
        // "警示" shows "- " and "3". Other labels leave xbLayout as it was.
        switch (tzxqEntity.getData().getLabel()){
            case "通知":
                xbLayout.setVisibility(View.GONE);
                break;
            case "喜报":
                xbLayout.setVisibility(View.VISIBLE);
                xbTitle.setText("喜报加分");
                tvXbjf.setText("+ ");
                xbNum.setText(String.valueOf(Math.abs(tzxqEntity.getData().getScore())));
                break;
            case "警示":
                xbLayout.setVisibility(View.VISIBLE);
                xbTitle.setText("警示减分");
                tvXbjf.setText("- ");
                xbNum.setText(String.valueOf(Math.abs(tzxqEntity.getData().getScore())));
                break;
        }

        // Each loaded image goes into both ImagesUrl and picAndVideo under the same URL, which the
        // grid's delete handler relies on when it removes by path.
        if (tzxqEntity.getData().getImages() != null) {
            for (int i = 0; i < tzxqEntity.getData().getImages().size(); i++) {
                ImagesUrl.add(tzxqEntity.getData().getImages().get(i));
                picAndVideo.add(new JxtImageEntity(tzxqEntity.getData().getImages().get(i), 1));
            }
        }

        // For each video, getNetVideoBitmap runs a frame retrieval on the calling thread before
        // the grid is refreshed. The bitmap travels with the entity, and ImageAdapter falls back
        // to it when getMinPath is null.
        if (tzxqEntity.getData().getVideo() != null) {
            for (int i = 0; i < tzxqEntity.getData().getVideo().size(); i++) {
                videoUrl.add(tzxqEntity.getData().getVideo().get(i));
                picAndVideo.add(new JxtImageEntity(tzxqEntity.getData().getVideo().get(i), 2,
                    getNetVideoBitmap(tzxqEntity.getData().getVideo().get(i))));
            }
        }
        // The adapter gets the same list it already holds, so this works as a refresh after the
        // images and videos were appended.
        imageAdapter.setNewData(picAndVideo);
        if (tzxqEntity.getData().getAudio() != null) {
            for (int i = 0; i < tzxqEntity.getData().getAudio().size(); i++) {
                frequencyUrl.add(new VideoEntity(tzxqEntity.getData().getAudio().get(i),false));
            }
        }

        // Audio from a loaded notice goes into frequencyUrl, which publishing sends.
        audioAdapter.setNewData(frequencyUrl);
    }

    /**
     * 获取视频第一帧
     * @param url 视频地址
     */
    public static Bitmap getNetVideoBitmap(String url) {
        // Returns a frame from the video at url, or null when setDataSource throws
        // IllegalArgumentException. Other runtime exceptions propagate to the caller. An empty
        // header map is passed, and the retriever is released in finally on both paths.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(url, new HashMap());
            //获得第一帧图片
           return bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    /**
     * Loads the recommended templates. The first successful response creates the adapter and its
     * click listener, and later responses only swap the data. A non-1 code or an error leaves the
     * row empty with no message.
     */
    private void getMbDAta() {
        Api().tjmb(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TztjmbBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TztjmbBean tztjmbBean) {
                        if (tztjmbBean.getCode() == 1) {
                            if (tzMbAdatper == null) {
                                tzMbAdatper = new TztjmbAdapter(R.layout.item_fbhdxqtem, tztjmbBean.getData());
                                moBanRv.setAdapter(tzMbAdatper);
                                tzMbAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // In forwarding mode a tap only shows the "不可编辑" toast and
                                        // changes nothing.
                                        if (outStudent.size()<=0&&outTeacher.size()<=0){
                                            // Tapping the checked template only clears its flag.
                                            // There is no refresh here, and the title and content
                                            // it filled stay in place.
                                            if (tzMbAdatper.getData().get(position).isChecked()){
                                                tzMbAdatper.getData().get(position).setChecked(false);
                                            }else {
                                                // Single selection: every flag is cleared before the
                                                // tapped item is checked, then the template's title
                                                // and content overwrite the form.
                                                for (int i = 0; i < tzMbAdatper.getData().size(); i++) {
                                                    tzMbAdatper.getData().get(i).setChecked(false);
                                                }
                                                tzMbAdatper.getData().get(position).setChecked(true);
                                                //刷新适配器
                                                tzMbAdatper.notifyDataSetChanged();
                                                etTzzt.setText(tzMbAdatper.getData().get(position).getTitle());
                                                contentEd.setText(tzMbAdatper.getData().get(position).getContent());
                                            }
                                        }else {
                                            Toast.makeText(FbtzA_ctivity.this,"不可编辑",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {
                                tzMbAdatper.setNewData(tztjmbBean.getData());
                                tzMbAdatper.notifyDataSetChanged();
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
     * 添加链接
     */
    private void showLinkPop(){
        // The popup is not dismissed when a link is confirmed, so several links can be added in
        // one session. The window dims to 0.5 while it shows and goes back to 1 in onDismiss.
        View inflate = LayoutInflater.from(FbtzA_ctivity.this).inflate(R.layout.pop_link_layout, null);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText link_edit = inflate.findViewById(R.id.link_edit);
        TextView sure_text = inflate.findViewById(R.id.sure_text);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        setBackgroundAlpha(0.5f);      //设置屏幕透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);
            }
        });
        //弹出的位置
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0,
                M.getNavigationBarHeight(FbtzA_ctivity.this));
        sure_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list size is taken before validation, so the loop below only visits the link
                // added by this tap. After a rejected link it visits nothing.
                int start = links_list.size();

                if (!TextUtils.isEmpty(link_edit.getText().toString())){
                    if(Fbzy_Activity.isLink(link_edit.getText().toString())){
                        // Both href and anchor text come from the typed value. The typed text must
                        // pass Fbzy_Activity.isLink, and a rejected or empty entry only shows a
                        // toast.
                        String str = "<font color='#0099cc'>" + " " +"<a href=\""+link_edit.getText().toString() +"\">" +
                                link_edit.getText().toString() + "</a></font>" ;
                        links_list.add(str);
                    }else{
                        Toast.makeText(ctx,"请输入正确的超链接",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ctx,"链接地址不能为空",Toast.LENGTH_SHORT).show();
                }

                // Each confirm appends the visible text of the link it just added, if any.
                // Html.fromHtml keeps only the anchor text, so "abc" becomes "abc u1" after the
                // first link and "abc u1 u2" after the second.
                for(int i = start;i < links_list.size();i++){
                    //适配安卓7.0以上的版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Spanned types = Html.fromHtml(links_list.get(i),Html.FROM_HTML_MODE_LEGACY);
                        contentEd.setText(contentEd.getText().toString() + types);
                    }else{
                        Spanned types = Html.fromHtml(links_list.get(i));
                        contentEd.setText(contentEd.getText().toString() + types);
                    }
                }
            }
        });
    }
    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, from 0 to 1. The popups use 0.5 to dim the
        // screen and 1 to restore it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0

        getWindow().setAttributes(lp);
    }

    /**
     * The chosen template arrives here, not in onActivityResult: TzmbxqActivity starts this
     * screen again, and its singleTask launch mode brings this instance back. It needs a
     * "tzmb_item" extra. The recommended list, when it was loaded, is cut down to the chosen
     * item, and the grid and image URLs are replaced by the template image, if any.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getExtras must be non-null and hold a serializable under "tzmb_item". Storing it in
        // itemBean switches publishNotic to the variant that sends the template's call,
        // inscription and id.
        itemBean = (TzMbBean.DataBean.ItemBean) intent.getExtras().getSerializable("tzmb_item");
        etTzzt.setText(itemBean.getTitle());
        contentEd.setText(itemBean.getContent());
        itemBean.setChecked(true);
        if (tzMbAdatper != null) {
            List<TzMbBean.DataBean.ItemBean> data = tzMbAdatper.getData();
            data.clear();
            data.add(itemBean);
            //刷新适配器
            tzMbAdatper.notifyDataSetChanged();
        }
        // Images and videos already attached drop out of the grid, and any uploaded image URLs
        // drop out of ImagesUrl, before the template image is added.
        ImagesUrl.clear();
        picAndVideo.clear();

        // A null or empty template image adds nothing, so the grid ends up empty.
        if (!(itemBean.getImage()==null || itemBean.getImage().length()<= 0)) {
            ImagesUrl.add(itemBean.getImage());
            picAndVideo.add(new JxtImageEntity(itemBean.getImage(), 1));
        }
        imageAdapter.setNewData(picAndVideo);

        // Template types 1, 2 and 3 map to a plain notice, a score bonus row with "+" and a
        // penalty row with "-". Unlike setData, xbNum keeps whatever it held. Any other type
        // leaves the row as it was.
        switch (itemBean.getType()){
            case 1:
                xbLayout.setVisibility(View.GONE);
                break;
            case 2:
                xbLayout.setVisibility(View.VISIBLE);
                xbTitle.setText("喜报");
                tvXbjf.setText("+");
                break;
            case 3:
                xbLayout.setVisibility(View.VISIBLE);
                xbTitle.setText("警示");
                tvXbjf.setText("-");
                break;
        }
    }

    /**
     * Non-null only after a template has arrived through onNewIntent. publishNotic uses it to pick
     * which fbtz call to make.
     */
    TzMbBean.DataBean.ItemBean itemBean;
    /**
     * Besides the listeners, this sets imgRecycle's layout manager and adapter, so imageAdapter
     * must already exist from initData.
     */
    @Override
    protected void setEvent() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FbtzA_ctivity.this.finish();
            }
        });
        classSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches start JsjlActivity the same way. The first also passes the
                // previous selection as "AllDate". In forwarding mode the notice's class id and
                // the seeded id lists go along so the picker can limit what is shown.
                if (getClassListEntity != null) {
                    Intent intent = new Intent();
                    intent.putExtra("AllDate", getClassListEntity);
                    if (outStudent.size()>0||outTeacher.size()>0){
                        intent.putExtra("isShowTeacher",1);
                        intent.putExtra("class_id",tzxqEntity.getData().getClass_id()+"");
                        intent.putExtra("screenPersion", outStudent);
                        intent.putExtra("screenPersion1", outTeacher);
                    }
                    intent.setClass(FbtzA_ctivity.this, JsjlActivity.class);
                    startActivityForResult(intent, STRAT_ID);
                }else {
                    Intent intent = new Intent();
                    if (outStudent.size()>0||outTeacher.size()>0){
                        intent.putExtra("isShowTeacher",1);
                        intent.putExtra("class_id",tzxqEntity.getData().getClass_id()+"");
                        intent.putExtra("screenPersion", outStudent);
                        intent.putExtra("screenPersion1", outTeacher);
                    }
                    intent.setClass(FbtzA_ctivity.this, JsjlActivity.class);
                    startActivityForResult(intent, STRAT_ID);
                }


            }
        });
        addTzmb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Templates cannot be picked in forwarding mode. Otherwise the chosen template
                // comes back through onNewIntent.
                if (outStudent.size()>0||outTeacher.size()>0){
                    Toast.makeText(FbtzA_ctivity.this,"不可编辑",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(FbtzA_ctivity.this, Tzmb_Activity.class);
                    startActivityForResult(intent, TZXZ_ID);
                }
            }
        });

        fabutzBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dataBeans becomes non-null only after the recipient picker has returned
                // RESULT_OK. It may still be an empty list, which zhuanfa rejects and publishNotic
                // sends as is.
                if (dataBeans!=null){
                    if (outStudent.size()>0||outTeacher.size()>0){
                        zhuanfa();
                    }else {
                        publishNotic();
                    }
                }else {
                    Toast.makeText(ctx,"接收人不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });


        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 opens the single-image viewer. Any other type plays the path as a URL in
                // AudioAndVideoPlayActivity2 with no title.
                if (picAndVideo.get(position).getType()==1) {
                    preview(picAndVideo.get(position).getPath());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(FbtzA_ctivity.this, AudioAndVideoPlayActivity2.class);
                    intent.putExtra("title","");
                    intent.putExtra("isShowMore",false);
                    intent.putExtra("Url",picAndVideo.get(position).getPath());
                    startActivity(intent);
                }
            }
        });

        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's time label is kept in a field so MyHandler and the completion
                // listener can write to it.
                text_time = view.findViewById(R.id.text_time);
                List<VideoEntity> data = audioAdapter.getData();
                for (int i = 0;i<data.size();i++){
                    data.get(i).setChecked(false);
                }
                try {
                    // When something is already playing, the tapped clip is loaded and marked
                    // checked but not started, so another tap starts it. When nothing is playing,
                    // the tapped clip starts at once and its checked flag stays false.
                    if (mediaPlayer.isPlaying()){
                        mediaPlayer.reset();
                        data.get(position).setChecked(true);
                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                        mediaPlayer.prepare();
                        updateDescTv();
                    }else {
                        //重置
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(data.get(position).getVideoPath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        updateDescTv();
                    }
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            int totalDuration = mediaPlayer.getDuration();
                            // Formatting in UTC makes Date act as a plain duration. For example
                            // 75000 ms becomes "01:15", with no local offset added.
                            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date date = new Date(totalDuration);
                            String str = formatter.format(date);
                            text_time.setText(str);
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
                // Removes the row from the adapter's data and stops the shared player, whichever
                // row was playing.
                audioAdapter.getData().remove(position);
                mediaPlayer.stop();
                audioAdapter.notifyDataSetChanged();
            }
        });
        imgRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        imgRecycle.setAdapter(imageAdapter);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("InvalidRUsage")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.v_delete:
                        // The URL is removed from the list for the item's type by matching the
                        // path string, then the grid entry is removed by position.
                        if (picAndVideo.get(position).getType()==1) {
                            ImagesUrl.remove(picAndVideo.get(position).getPath());
                        } else if (picAndVideo.get(position).getType()==2){
                            videoUrl.remove(picAndVideo.get(position).getPath());
                        }
                        else if (picAndVideo.get(position).getType()==3){
                            frequencyUrl.remove(picAndVideo.get(position).getPath());
                        }
                        picAndVideo.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.item_select_pic_video:
                        break;
                }
            }
        });

    }

    private void publishNotic() {
        name = etTzzt.getText().toString();
        // Title and content are checked only against the empty string, so text made only of spaces
        // passes.
        if (!name.equals("")) {
            content = contentEd.getText().toString();
            if (!content.equals("")) {
                WaitDialog.show(this,"请稍候...");
                // Joins the attachment lists into comma-separated strings. For example images "a"
                // and "b" give "a,b", and an empty list gives "".
                List<String> audioList = new ArrayList<>();
                for (int i = 0; i < frequencyUrl.size(); i++) {
                    audioList.add(frequencyUrl.get(i).getVideoPath());
                }
                audio = TextUtils.join(",", audioList);
                img = TextUtils.join(",", ImagesUrl);
                video = TextUtils.join(",", videoUrl);
                links = TextUtils.join(",", links_list);
                //数组转字符串
                Gson gson = new Gson();
                // dataBeans becomes a JSON array with one object per checked class, each holding a
                // class id and the comma-joined teacher and parent ids.
                String json = gson.toJson(dataBeans);

                // The two calls differ only in the template fields. With no template, call,
                // inscription and template id go as empty strings. The xbNum text is sent as
                // typed, without the sign shown beside it.
                if (itemBean!=null){
                    Api().fbtz(Config.Token, json, name, content, itemBean.getCall(), itemBean.getInscription(),
                            img, audio, video, links,xbNum.getText().toString(),itemBean.getId() + "").subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<FbtzEntity>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(FbtzEntity entity) {
                                    // On success the static refresh flags are set, and the result
                                    // carries JxtFragment.NOTICE_POSITION under "position" before
                                    // the screen closes. On a non-1 code the message from the
                                    // server is shown and the form stays open.
                                    if (entity.getCode()==1){
                                        Tz_Rv_Fragment.DO_REFRESH = true;
                                        All_Fragment.DO_REFRESH = true;
                                        Intent intent = new Intent();
                                        intent.putExtra("position", JxtFragment.NOTICE_POSITION);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }else {
                                        Toast.makeText(ctx,""+entity.getMsg(),Toast.LENGTH_SHORT).show();
                                        WaitDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    WaitDialog.dismiss();
                                    Toast.makeText(ctx,"发布失败",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }else {
                    Api().fbtz(Config.Token, json, name, content, "", "",
                            img, audio, video, links,xbNum.getText().toString(),"").subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<FbtzEntity>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(FbtzEntity entity) {
                                    if (entity.getCode()==1){
                                        Tz_Rv_Fragment.DO_REFRESH = true;
                                        All_Fragment.DO_REFRESH = true;
                                        Intent intent = new Intent();
                                        intent.putExtra("position", JxtFragment.NOTICE_POSITION);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }else {
                                        Toast.makeText(ctx,""+entity.getMsg(),Toast.LENGTH_SHORT).show();
                                        WaitDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    WaitDialog.dismiss();
                                    Toast.makeText(ctx,"发布失败",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

            } else {
                Toast.makeText(ctx, "请输入通知内容", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ctx, "请输入通知的标题", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 转发通知
     */
    private void zhuanfa() {
        // Forwards the notice loaded by setData. Title and content are disabled in this mode, so
        // the checks below see the values copied from the notice.
        name = etTzzt.getText().toString();
        if (!name.equals("")) {
            content = contentEd.getText().toString();
            if (!content.equals("")) {
                if (dataBeans.isEmpty()) {
                    Toast.makeText(this, "接收人不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                WaitDialog.show(this,"请稍候...");
                // Only the first recipient entry is sent, so when several classes were checked,
                // only the ids of the first class reach relaynoticeNotice.
                Api().relaynoticeNotice(Config.Token,
                        tzxqEntity.getData().getId(),
                        dataBeans.get(0).getParent_ids(),
                        dataBeans.get(0).getTeacher_ids())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean entity) {
                        WaitDialog.dismiss();
                        // After a failure code the dialog is gone and the screen stays open, so
                        // the user can try again.
                        if (entity.getCode()==1) {
                            Tz_Rv_Fragment.DO_REFRESH = true;
                            All_Fragment.DO_REFRESH = true;
                            Intent intent = new Intent();
                            intent.putExtra("position", JxtFragment.NOTICE_POSITION);
                            setResult(RESULT_OK, intent);
                            Toast.makeText(ctx,""+entity.getMsg(),Toast.LENGTH_SHORT).show();
                            WaitDialog.dismiss();
                            finish();
                        }else {
                            Toast.makeText(ctx,""+entity.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Toast.makeText(ctx,"转发失败",Toast.LENGTH_SHORT).show();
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
     * 预览照片
     */
    private void preview(String resUrl) {
        // Opens ImagePagerActivity on a one-item list at index 0. is_local is false because grid
        // paths are uploaded URLs.
        ArrayList<String> resIds = new ArrayList<>();
        resIds.add(resUrl);
        Intent intent = new Intent();
        intent.putExtra("image_urls", resIds);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", Integer.valueOf(0));
        intent.putExtra("is_local", false);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Builds one recipient entry per checked class, clearing both id lists for each class.
        // The second argument gets the checked teachers' ids and the third the checked parents'
        // ids. For example, teachers t1 and t2 plus parent p1 give DataBean(class_id, "t1,t2",
        // "p1").
        if (requestCode == STRAT_ID && resultCode == Activity.RESULT_OK) {
            // data must be non-null here, and "class_names" must be present, because its size is
            // read below without a null check.
            Bundle bundle = data.getExtras();
            ArrayList<String> className = bundle.getStringArrayList("class_names");
            List<String> checkedTeacherIds = new ArrayList<>();
            List<String> checkedParentIds = new ArrayList<>();
            // Kept in a field so the next picker launch can restore these checks.
            getClassListEntity = (getClassListEntity) bundle.getSerializable("AllDate");
            // Rebuilt from scratch on each result, so a result with no checked class leaves an
            // empty list, not the earlier recipients.
            dataBeans = new ArrayList<>();
            if (getClassListEntity != null) {
                for(int i=0;i<getClassListEntity.getData().size();i++){
                    if (getClassListEntity.getData().get(i).isChecked()){
                        if (checkedTeacherIds.size()!=0){
                            checkedTeacherIds.clear();
                        }
                        if (checkedParentIds.size()!=0){
                            checkedParentIds.clear();
                        }
                        for (int j = 0; j < getClassListEntity.getData().get(i).getTeacher().size(); j++){
                            if (getClassListEntity.getData().get(i).getTeacher().get(j).isChecked()){
                                checkedTeacherIds.add(getClassListEntity.getData().get(i).getTeacher().get(j).getId());
                            }
                        }
                        for (int j = 0; j < getClassListEntity.getData().get(i).getParent().size(); j++){
                            if (getClassListEntity.getData().get(i).getParent().get(j).isChecked()){
                                checkedParentIds.add(getClassListEntity.getData().get(i).getParent().get(j).getId());
                            }
                        }
                        dataBeans.add(new TzUserDate.DataBean(getClassListEntity.getData().get(i).getClass_id(),
                                TextUtils.join(",", checkedTeacherIds),
                                TextUtils.join(",", checkedParentIds)));
                    }
                }
            } else {
                Toast.makeText(this, "空", Toast.LENGTH_SHORT).show();
            }

            // An empty name list leaves the previous chips as they were, while dataBeans has
            // already been replaced.
            if (className.size() != 0) {
                ClassAdapter classAdapter = new ClassAdapter(R.layout.item_classitem, className);
                classRv.setLayoutManager(new LinearLayoutManager(this,
                        LinearLayoutManager.HORIZONTAL, false));
                classRv.setAdapter(classAdapter);

            }
            classType.setText("");

        } else if (requestCode == VIDEO_CODE && resultCode == Activity.RESULT_OK) {
            // Only the first Matisse result is used, since maxSelectable is 1. Both indexes read
            // the DATA column, so fileName and path hold the same filesystem path. postFile
            // uploads that file and also keeps the path as the grid thumbnail.
            Uri uri = Matisse.obtainResult(data).get(0);
            Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
            if (returnCursor != null && returnCursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider returns no DATA column, and the
                // upload never starts.
                int nameIndex = returnCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int sizeIndex = returnCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                String fileName = returnCursor.getString(nameIndex);
                String path = returnCursor.getString(sizeIndex);

                postFile(fileName, 2, path);
                DebugLog.e("压缩前===" + FilesUtil.getFileOrFilesSize(path, 3));
            }
            if (returnCursor != null) {
                returnCursor.close();
            }
            imageAdapter.notifyDataSetChanged();

        }

    }

      //调用压缩
    private void yasuo(ArrayList<String> compressPaths) {
        // Compresses each picked image into SdcardUtil.getPath(). ignoreBy(100) leaves files under
        // 100 KB as they are, and the filter skips empty paths and GIFs. Each onSuccess starts its
        // own upload, so picking three images starts three postFile calls.
        Luban.with(this).load(compressPaths).ignoreBy(100).setTargetDir(SdcardUtil.getPath()).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final File file) {
                DebugLog.e("压缩后===" + FilesUtil.getFileOrFilesSize(file.getAbsolutePath(),
                        3));
                    // The compressed file is uploaded as type 1, and its URL lands in ImagesUrl
                    // and the grid when the upload succeeds.
                    postFile(file.getAbsolutePath(),1,"");
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(FbtzA_ctivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
            }

        }).launch();

    }
   //上传文件
    private void postFile(String fileName, int type, String path) {
        // Each call builds its own Retrofit client and sends the file as one multipart part named
        // "file" with the token. type says where the returned URL goes: 1 image, 2 video (with
        // path as thumbnail), 3 audio.
        WaitDialog.show(FbtzA_ctivity.this,"上传中...");

        Retrofit retrofit = new Retrofit.Builder().
                baseUrl(com.brilario.clasmanage.network.ServerHost.url("https://upload.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(fileName);
        // The whole file is the request body. Nothing is compressed here, because images are
        // compressed in yasuo before they reach this method.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        ApiService apiService = retrofit.create(ApiService.class);
        Call<PostFiel> call = apiService.post_file(Config.Token,part);
        call.enqueue(new retrofit2.Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                DebugLog.e("response===="+response.message());
                WaitDialog.dismiss();
                // The status message is checked for "Too Large" before the status code, then 200,
                // then 413. Any other code shows that code with "上传失败".
                if (response.message().contains("Too Large")) {
                    Toast.makeText(FbtzA_ctivity.this, "文件过大", Toast.LENGTH_SHORT).show();
                }else if(response.code() == 200) {
                    // On 200 the body is expected to be present with data and a URL. The URL is
                    // appended to the matching list, and both adapters are refreshed whatever the
                    // type.
                    if (type==1) {
                        ImagesUrl.add(response.body().getData().getUrl());
                        Log.e("Tag", "onResponse: "+ImagesUrl );
                        picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(), 1));
                    }else if (type==2){
                        videoUrl.add(response.body().getData().getUrl());
                        picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(), 2,path));
                    } else if (type == 3) {
                        frequencyUrl.add(new VideoEntity(response.body().getData().getUrl(),false));
                    }
                    audioAdapter.setNewData(frequencyUrl);
                    imageAdapter.notifyDataSetChanged();
                }else if (response.code()==413){
                    Toast.makeText(FbtzA_ctivity.this, "文件过大", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FbtzA_ctivity.this,response.code()+ "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                WaitDialog.dismiss();
                DebugLog.e("onFailurecha=response===");
                // Every transport failure, such as a timeout or no network, shows the same "file
                // too large" toast as a 413.
                Toast.makeText(FbtzA_ctivity.this, "文件过大", Toast.LENGTH_SHORT).show();
            }
        });
    }




    @Override
    public void onClick(View v) {
        // In forwarding mode all four attachment icons are refused before the switch. When a
        // permission is missing, the request is made and nothing else happens, so the user must
        // tap again after granting it.
        if (outStudent.size()>0||outTeacher.size()>0){
            Toast.makeText(FbtzA_ctivity.this,"不可编辑",Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.ly_img:
               AudioPop();
                break;
            case R.id.tp_img:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Images and videos share the limit of 9. With 7 grid items the picker allows
                    // 2 more, and with 9 it does not open.
                    if (picAndVideo.size() >= 9) {
                        M.toast(activity, "选择上限为9");
                        return;
                    }
                    // The picker's own compression is off because yasuo compresses the chosen
                    // files before upload.
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(9 - picAndVideo.size())
                            .isPreviewImage(true)
                            .isCompress(false)
                            .isWeChatStyle(true)       // 是否开启微信图片选择风格
                            .imageEngine(GlideEnginePic.createGlideEngine())   // Glide加载方式
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // Local paths of the chosen images. The grid gets entries only
                                    // when each upload succeeds, so this refresh does not show
                                    // them yet.
                                    ArrayList<String> images = new ArrayList<>();
                                    for (int i = 0; i < result.size(); i++) {
                                        images.add(result.get(i).getPath());
                                    }

                                    yasuo(images);

                                    imageAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(this, new
                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
                break;
            case R.id.sp_img:
                if (ContextCompat.checkSelfPermission
                        (this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                        .PERMISSION_GRANTED) {
                    if (picAndVideo.size() >= 9) {
                        M.toast(activity, "选择上限为9");
                        return;
                    }
                    // Picks one video. The result comes back to onActivityResult under VIDEO_CODE,
                    // where the file is read and uploaded.
                    Matisse.from(this)
                            .choose(MimeType.ofVideo(), false)
                            .countable(true)
                            .capture(false)//是否提供拍照功能
                            .captureStrategy(
                                    new CaptureStrategy(true,
                                            "com.zhihu.matisse.sample.fileprovider", "test"))//配置拍摄后图片存储路径
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            //配置缩放因子
                            .imageEngine(new GlideEngine())
                            .theme(R.style.Matisse_Dracula)
                            .showSingleMediaType(true)//设置是否只能选择单一类型的文件
                            .originalEnable(true)
                            .maxOriginalSize(10)
                            .autoHideToolbarOnSingleTap(true)
                            .forResult(VIDEO_CODE);
                } else {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
                break;

            case R.id.lj_img:
                showLinkPop();
                break;

        }
    }

    //弹出录音pop框
    private void AudioPop(){
        // Shows the recording popup. ly_but's enabled state is the recording flag: enabled means
        // idle, disabled means recording. The first tap starts recording and the timer. The second
        // tap stops both, schedules the upload poll and closes the popup.
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_ly_window, null);
        PopupWindow popupWindow = new PopupWindow(inflate,ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView ly_but = inflate.findViewById(R.id.ly_but);
        time_text = inflate.findViewById(R.id.time_text);
        TextView ly_style = inflate.findViewById(R.id.ly_style);
        Circular_bar = inflate.findViewById(R.id.Circular_bar);
        // setTime gives the bar one step per second, so 600 steps fill it after ten minutes, which
        // matches the "10分钟以内" hint in endTime. Nothing here stops the recording at that point.
        Circular_bar.setMax(600);
        Circular_bar.setProgress(0);
        RelativeLayout luyi_rl = inflate.findViewById(R.id.luyi_rl);
        LinearLayout ly_li = inflate.findViewById(R.id.ly_li);
        // The content area is made taller by the navigation bar height because the popup is shown
        // that far above the bottom edge.
        ViewGroup.LayoutParams layoutParams = ly_li.getLayoutParams();
        layoutParams.height = layoutParams.height + M.getNavigationBarHeight(this);
        ly_li.setLayoutParams(layoutParams);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        setBackgroundAlpha(0.5f);      //设置屏幕透明度

        //弹出的位置
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM,0,
                M.getNavigationBarHeight(this));

        Circular_bar.setVisibility(View.GONE);
        luyi_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int storagePermission = ContextCompat.checkSelfPermission
                        (FbtzA_ctivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int yuyue = ContextCompat.checkSelfPermission(FbtzA_ctivity.this,
                        Manifest.permission.RECORD_AUDIO);
                // Both storage and microphone permission are needed. Each missing one is requested
                // separately: storage with PERMISSION_WRITE_EXTERNAL_REQUEST_CODE, microphone with
                // code 1.
                if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                    if (yuyue == PackageManager.PERMISSION_GRANTED){
                        if (ly_but.isEnabled()){
                            ly_but.setEnabled(false);
                            Circular_bar.setVisibility(View.VISIBLE);
                            ly_style.setText("点击结束录音");
                            handler.postDelayed(runnable,1000);
                            audioUtils.StratAudio();
                        }else {
                            // ly_but is enabled again before the popup closes, so onDismiss sees
                            // it enabled and does not run a second stop and upload.
                            ly_but.setEnabled(true);
                            Circular_bar.setVisibility(View.GONE);
                            audioUtils.EndAudio();
                            uploadhandler.postDelayed(uploadRunnable,1000);
                            ly_style.setText("点击录音");
                            handler.removeCallbacks(runnable);
                            endTime();
                            popupWindow.dismiss();
                        }


                    }else {
                        ActivityCompat.requestPermissions(FbtzA_ctivity.this, new
                                String[]{Manifest.permission.RECORD_AUDIO},1);
                    }

                } else {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(FbtzA_ctivity.this, new
                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);
                // Closing the popup while recording, for example by touching outside it, stops and
                // uploads the recording just like the stop tap.
                if (!ly_but.isEnabled()){
                    ly_but.setEnabled(true);
                    Circular_bar.setVisibility(View.GONE);
                    audioUtils.EndAudio();
                    uploadhandler.postDelayed(uploadRunnable,1000);
                    handler.removeCallbacks(runnable);
                    endTime();
                }
            }
        });
    }
    /**
     * Created as a field initializer with this activity. StratAudio and EndAudio control it, and
     * getFilePath tells uploadRunnable when a file is ready.
     */
    AudioUtils audioUtils = new AudioUtils(this);

    Handler uploadhandler = new Handler();
    /**
     * Polls every second until audioUtils reports a file path, then uploads it once as type 3.
     * While the path stays null it keeps rescheduling until onDestroy clears uploadhandler.
     */
    Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            if (audioUtils.getFilePath()!=null){
                postFile(audioUtils.getFilePath(), 3,"");
            }else {
                uploadhandler.postDelayed(this,1000);
            }

        }
    };

    /**
     * Reposts itself every second while recording. Each tick advances time and redraws the label
     * and bar through setTime.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //更新进度
            upDate();
            handler.postDelayed(this, 1000);
        }
        void upDate(){
            setTime();
        }
    };

    /**
     * Reposts itself every second like runnable, but its setAdapterTime body is empty.
     */
    private Runnable adapterRunnable = new Runnable() {
        @Override
        public void run() {
            //更新进度
            upDate();
            handler.postDelayed(this, 1000);
        }
        void upDate(){
            setAdapterTime();
        }
    };

    private void setAdapterTime() {
    }

    private void setTime() {
        // After 65 ticks, time is 65000, so the label reads "01:05" and the bar is at step 65.
        time+=1000;
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        int progress = (int) (time /1000);
        Circular_bar.setProgress(progress);
        String str = formatter.format(date);
        time_text.setText(str);
    }
    private void endTime() {
        time = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(time);
        int progress = (int) (time /1000);
        Circular_bar.setProgress(progress);
        String str = formatter.format(date);
        // The bar goes back to 0 and the label shows the ten-minute hint rather than "00:00".
        time_text.setText("10分钟以内");
    }


    /**
     * Shows the chosen class names as a horizontal row of disabled, read-only labels.
     */
    class ClassAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ClassAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView hdText = helper.itemView.findViewById(R.id.hdtext);
            hdText.setEnabled(false);
            hdText.setText(item);
        }
    }

    /**
     * For each row, a short-lived MediaPlayer prepares the source synchronously only to read its
     * duration, and is released in finally. The duration sets the row width and the time label.
     */
    class AudioAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {
        public AudioAdapter(int layoutResId, @Nullable List<VideoEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoEntity item) {

            MediaPlayer player = new MediaPlayer();

            TextView textView = helper.itemView.findViewById(R.id.text_time);

            RelativeLayout layout = helper.itemView.findViewById(R.id.father_layout);
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;

            try {
                player.setDataSource(item.getVideoPath());
                player.prepare();
                int totalDuration = player.getDuration();
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

                // Integer division counts whole minutes, so 5:59 gives 5 and stays narrow, while
                // 6:00 gives 6 and widens. Widths are in dp, for example 154 dp at density 2 gives
                // (int)(308.5) = 308 px.
                if (totalDuration/1000/60>5){
                    lp.width = (int) (211 * density + 0.5f);
                    textView.setEnabled(true);
                    layout.setLayoutParams(lp);
                }else {
                    lp.width = (int) (154 * density + 0.5f);
                    textView.setEnabled(false);
                    layout.setLayoutParams(lp);
                }

                // A zero duration leaves the label text as it was. Otherwise the duration is shown
                // as mm:ss.
                if (totalDuration!=0){
                    Date date = new Date(totalDuration);
                    String str = formatter.format(date);
                    textView.setText(str);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                player.release();
            }
            // Registers the delete text as a child click, which the child-click listener in
            // setEvent handles.
            helper.addOnClickListener(R.id.delet_text);
        }
    }

    class ImageAdapter extends BaseQuickAdapter<JxtImageEntity, BaseViewHolder> {

        public ImageAdapter(int layoutResId, @Nullable List<JxtImageEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JxtImageEntity item) {
            SquareImageView ivPicture = helper.itemView.findViewById(R.id.iv_picture);
            helper.itemView.findViewById(R.id.v_delete);
            ImageView ivPlay = helper.itemView.findViewById(R.id.item_select_pic_video);
            // Type 1 loads the URL itself. Type 2 loads the thumbnail path if set, otherwise the
            // stored bitmap, and shows the play overlay. For other types the overlay's visibility
            // is left as the recycled view had it.
            if (item.getType()==1) {
                Glide.with(mContext).load(item.getPath()).into(ivPicture);
                ivPlay.setVisibility(View.GONE);
            } else if (item.getType()==2) {
                if (item.getMinPath() != null) {
                    Glide.with(mContext).load(item.getMinPath()).into(ivPicture);
                } else {
                    Glide.with(mContext).load(item.getMinBit()).into(ivPicture);
                }
                ivPlay.setVisibility(View.VISIBLE);
            }
            helper.addOnClickListener(R.id.v_delete);
        }
    }



    private void disable() {
    }

    /**
     * Created on the main thread with the activity, so its messages are handled on the main looper
     * that owns the views.
     */
    MyHandler myHandler = new MyHandler(this);

    /**
     * Holds the activity through a WeakReference so pending messages do not keep it alive. Message
     * 100 makes it show the remaining playback time of the shared player in the last tapped row's
     * label.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FbtzA_ctivity activity = (FbtzA_ctivity) mActivity.get();
            if (msg.what == 100 && activity.mediaPlayer != null) {
                int totalDuration = activity.mediaPlayer.getDuration();
                int currentPosition = activity.mediaPlayer.getCurrentPosition();
                // A total of 90000 ms at position 30000 leaves 60000, which shows as "01:00".
                int remainDuration = totalDuration - currentPosition;
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = new Date(remainDuration);
                String str = formatter.format(date);
                activity.text_time.setText(str);
            }

        }
    }

    private void updateDescTv() {

        //创建线程
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        //利用handler更新一下UI界面
                        myHandler.sendEmptyMessage(100);
                        //休息一秒再执行
                          Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // After onDestroy has shut the executor down, a fresh one is made. Because it has a single
        // thread, a new loop waits until the running one ends.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(thread);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped, released and set to null, so the progress loop and MyHandler,
        // which both check for null, stop touching it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clears any pending upload poll and recording tick, so neither runs after the activity is
        // gone.
        uploadhandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (executorService != null) {
            // shutdownNow interrupts the progress loop, which is usually waiting in Thread.sleep
            // at that point.
            executorService.shutdownNow();
        }
    }
}
