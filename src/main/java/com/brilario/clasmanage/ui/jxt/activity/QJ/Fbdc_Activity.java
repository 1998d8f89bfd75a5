/*
 * Builds and submits a leave request for a student. The user picks a leave type from a picker
 * filled by a server call, start and end dates each tagged with a half-day label, the student
 * (taken from the login JSON saved in preferences), a reason, and up to nine images. Each picked
 * image is compressed and uploaded right away, and its returned URL is kept both in the grid list
 * and in a URL list that is comma-joined into the final request. Choosing either date re-runs the
 * day count that is sent with the request. Submission checks the fields in order, and on a success
 * code it flags two list fragments to refresh and closes the screen.
 */
package com.brilario.clasmanage.ui.jxt.activity.QJ;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.LeaveTypeBean;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.jxt.adapter.ImageAdapter;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Qj_Rv_Fragment;
import com.brilario.clasmanage.ui.main.adapter.SelectStudentListAdapter;
import com.brilario.clasmanage.utils.FilesUtil;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.utils.KeyBoardUtils;
import com.brilario.clasmanage.utils.SdcardUtil;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.brilario.clasmanage.view.pickerwheelview.builder.OptionsPickerBuilder;
import com.brilario.clasmanage.view.pickerwheelview.listener.CustomListener;
import com.brilario.clasmanage.view.pickerwheelview.listener.OnOptionsSelectListener;
import com.brilario.clasmanage.view.pickerwheelview.utils.MyDataFormatUtil;
import com.brilario.clasmanage.view.pickerwheelview.view.OptionsPickerView;
import com.brilario.clasmanage.widget.AddLeaveChooseDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The activity is itself the selection listener for the leave-type picker, so a confirmed wheel
 * choice arrives in onOptionsSelect.
 */
@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class Fbdc_Activity extends BaseActivity2 implements OnOptionsSelectListener {
    ImageView includeBack;
    TextView includeName;
    //选择请假类型
    FrameLayout fl_leave_type;
    //开始时间
    FrameLayout fl_start;
    //结束时间
    FrameLayout fl_end;
    //请假天数
    TextView tv_day;
    //开始时间
    TextView qj_start_time;
    //结束时间
    TextView qj_end_time;
    //请假内容
    EditText qj_xq;
    //请假类型
    TextView tv_type;
    //学生姓名
    TextView tv_name;
    //提交
    TextView qj_tj;
    //图片
    ImageView tpImg;
    //图片recycle
    RecyclerView imgRecycle;
    //请假类型
    private OptionsPickerView pvCustomOptions;
    /**
     * Leave type names in the order the server returns them; a picker row index plus one becomes
     * leave_type. Only getLeaveType fills it, appending four names per successful response.
     */
    List<String> list_strs = new ArrayList<>();
    /**
     * One-based leave type id sent by commit. It stays 0 until a picker choice is made, but
     * submission is blocked until the type text has been set by that same choice.
     */
    private int leave_type;
    //请假时间
    private String start_date, end_date;
    /**
     * Leave length in days as computed by calculationDays, in half-day steps; commit sends it
     * unchanged.
     */
    private float day; //天数

    private final static int REQUEST_CODE = 17;
    /**
     * Request code used when asking for storage permission before opening the gallery;
     * onRequestPermissionsResult switches on it.
     */
    private final static int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    private ImageAdapter imageAdapter;
    /**
     * Items shown in the three-column grid. Each image entry holds the uploaded URL with type 1,
     * so its path is the same string stored in ImagesUrl, which is what lets deletion remove it
     * from both lists.
     */
    private List<JxtImageEntity> picAndVideo = new ArrayList<>();
    /**
     * Video view taken from the preview popup layout in imgPop; setplay builds onto this field, so
     * imgPop must assign it before any playback.
     */
    StandardGSYVideoPlayer player;
    GSYVideoOptionBuilder gsyVideoOption;

    //上传图片
    List<String> ImagesUrl = new ArrayList<>();
    //学生名字选择
    FrameLayout fl_selects;
    /**
     * Drop-down arrow, made visible only when the login data lists more than one student.
     */
    ImageView vi_select;
    /**
     * Students of the logged-in user parsed from the saved login JSON; its indexes match the rows
     * of the selection adapter, which is built on the same list.
     */
    private List<LoginEntity.DataBean.UserBean.StudentInfoListBean> slist;
    private SelectStudentListAdapter mSelectStudentListAdapter;
    /**
     * Index of the item currently shown in the imgPop viewer; the swipe handler keeps it within 0
     * to size minus 1.
     */
    int pageSze;
    /**
     * Student the request is made for. It starts at Config.id and is replaced by the row picked in
     * showSelectS.
     */
    private int studentId = Config.id;//独立学生id
    /**
     * X positions of touch-down and touch-up, compared in the imgPop swipe handler.
     */
    float x1 = 0;
    float x2 = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_fbdc_;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        fl_leave_type = findViewById(R.id.fl_leave_type);
        fl_start = findViewById(R.id.fl_start);
        fl_end = findViewById(R.id.fl_end);
        tv_day = findViewById(R.id.tv_day);
        qj_start_time = findViewById(R.id.qj_start_time);
        qj_end_time = findViewById(R.id.qj_end_time);
        qj_xq = findViewById(R.id.qj_xq);
        tv_type = findViewById(R.id.tv_type);
        tv_name = findViewById(R.id.tv_name);
        qj_tj = findViewById(R.id.qj_tj);
        tpImg = findViewById(R.id.tp_img);
        imgRecycle = findViewById(R.id.img_recycle);
        fl_selects = findViewById(R.id.fl_selects);
        vi_select = findViewById(R.id.vi_select);
        // Every tappable row routes to this activity's onClick, which dispatches on the view id.
        includeBack.setOnClickListener(this);
        fl_leave_type.setOnClickListener(this);
        fl_start.setOnClickListener(this);
        fl_end.setOnClickListener(this);
        qj_tj.setOnClickListener(this);
        tpImg.setOnClickListener(this);
        fl_selects.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_back) {
            finish();
        } else if (id == R.id.fl_leave_type) {//请假类型
            hintKbTwo();
            // With no types loaded yet, the tap only starts a fetch. Once names exist, it passes
            // them to the picker starting at the first row.
            if (list_strs.size() == 0) {
                getLeaveType();
            } else {
                pvCustomOptions.setPicker(list_strs, 0, 0);
            }
        } else if (id == R.id.fl_selects) {//选择学生下拉框
            // The student drop-down opens only when the login data listed at least one student.
            if (slist.size() > 0) {
                showSelectS();
            }
        } else if (id == R.id.fl_start) {//开始时间
            hintKbTwo();
            // The pair "0","0" from the dialog means nothing was chosen, so it just closes.
            // Otherwise s becomes the date part and the row shows s and s1 joined by a space;
            // calculationDays and the submit check read the half-day label back from the end of
            // that text.
            AddLeaveChooseDialog startDialog = new AddLeaveChooseDialog(activity, "", "", "") {
                @Override
                public void SelectSure(String s, String s1, String s2, String s3) {
                    if (s.equals("0") && s1.equals("0")) {
                        dismiss();
                    } else {
                        start_date = s;
                        qj_start_time.setText(s + " " + s1);
                        calculationDays();
                        dismiss();

                    }
                }
            };
            startDialog.show();

            // Recomputes with the current texts as soon as the dialog opens; the callback above
            // recomputes again after a choice.
            calculationDays();

        } else if (id == R.id.fl_end) {//结束时间
            hintKbTwo();
            // Same flow as the start dialog, writing end_date and the end text instead.
            AddLeaveChooseDialog endDialog = new AddLeaveChooseDialog(activity, "", "", "") {
                @Override
                public void SelectSure(String s, String s1, String s2, String s3) {
                    if (s.equals("0") && s1.equals("0")) {
                        dismiss();
                    } else {
                        end_date = s;
                        qj_end_time.setText(s + " " + s1);
                        calculationDays();
                        dismiss();

                    }
                }
            };
            endDialog.show();


        } else if (id == R.id.qj_tj) {//提交请假
            hintKbTwo();
            // Checks run in screen order and stop at the first missing field, each with its own
            // toast.
            if (tv_type.getText().toString().length() == 0) {
                Toast.makeText(this, "请选择请假类型", Toast.LENGTH_SHORT).show();
                return;
            }

            if (qj_start_time.getText().toString().length() == 0) {
                Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                return;
            }
            if (qj_end_time.getText().toString().length() == 0) {
                Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
                return;
            }
            String endDateTime;
            // Half-day labels map to clock times for the order check: 上午 becomes 08:00, and
            // anything else becomes 18:00. Example: start and end on the same date with the same
            // label give equal stamps, which passes, because only a strictly later start is
            // rejected.
            if (qj_end_time.getText().toString().contains("上午")) {
                endDateTime = end_date + " " + "08:00";
            } else {
                endDateTime = end_date + " " + "18:00";
            }
            String startDateTime;
            if (qj_start_time.getText().toString().contains("上午")) {
                startDateTime = start_date + " " + "08:00";
            } else {
                startDateTime = start_date + " " + "18:00";
            }

            // Rejects a start stamp later than the end stamp. The start text is already known to
            // be non-empty from the earlier return.
            if (qj_start_time.getText().toString().length() > 0 && MyDataFormatUtil.dateToStampInt(startDateTime, "yyyy-MM-dd HH:mm") > MyDataFormatUtil.dateToStampInt(endDateTime, "yyyy-MM-dd HH:mm")) {
                Toast.makeText(this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                return;
            }


            if (qj_xq.getText().toString().length() == 0) {
                Toast.makeText(this, "请选输入申请理由", Toast.LENGTH_SHORT).show();
                return;
            }

            // commit rebuilds its own start and end strings rather than reusing the ones checked
            // here.
            commit();
        } else if (id == R.id.tp_img) {//上传图片
            hintKbTwo();
            // The gallery opens only with storage permission. Otherwise the permission is
            // requested, and once it is granted the user taps again, because the result handler
            // only preloads the selector.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // The total is capped at nine, and the selector's limit is whatever remains. For
                // example, with 7 items present at most 2 more can be picked.
                if(picAndVideo.size()>=9){
                    M.toast(activity,"选择上限为9");
                    return;
                }
                // Selector-side compression is off because yasuo compresses the picked files
                // itself before uploading.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9-picAndVideo.size())
                        .isPreviewImage(true)
                        .isCompress(false)
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .imageEngine(GlideEnginePic.createGlideEngine())
                        .minimumCompressSize(100)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // Collects the local paths of the picked images for yasuo. Grid
                                // entries only appear later, as each upload returns.
                                ArrayList<String> photos = new ArrayList<>();
                                for (int i = 0; i < result.size(); i++) {
                                    photos.add(result.get(i).getPath());
                                }
                                yasuo(photos);
                                imageAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
            }
        }
    }

    @Override
    protected void initData() {
        // The picker must exist before any leave-type tap reaches setPicker.
        initCustomOptionPicker();
        includeName.setText("请假");

        tv_name.setText(Config.Student_name);
        imageAdapter = new ImageAdapter(R.layout.item_select_picture, picAndVideo);
        imgRecycle.setAdapter(imageAdapter);

        // Reads the login JSON stored under "UserJson" and takes its student list; the drop-down
        // adapter shares that same list.
        String value = (String) SharedPreferenceUtil.get(this, "UserJson", "");
        Gson gson = new Gson();
        LoginEntity loginEntity = gson.fromJson(value, LoginEntity.class);
        slist = loginEntity.getData().getUser().getStudentInfoList();
        if (slist.size() > 1) {
            vi_select.setVisibility(View.VISIBLE);
        }
        mSelectStudentListAdapter = new SelectStudentListAdapter(R.layout.item_xiala_item, slist);

        // Prefetches the leave type names so the first tap on the type row finds them loaded.
        getLeaveType();
    }

    @Override
    protected void setEvent() {
        // Three images per row.
        imgRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        imgRecycle.setAdapter(imageAdapter);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("InvalidRUsage")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_select_pic_video:
                        break;
                    // The URL is removed from ImagesUrl by value before the grid entry is removed,
                    // so the comma-joined list that commit sends matches the grid. Reading the
                    // path first matters, because after remove(position) that index points at
                    // another item.
                    case R.id.v_delete://删除
                        if (picAndVideo.get(position).getType() == 1) {
                            ImagesUrl.remove(picAndVideo.get(position).getPath());
                        }

                        picAndVideo.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 items open the image viewer. Any other type is passed to the video
                // activity with its path as the URL.
                if (picAndVideo.get(position).getType() == 1) {
                    preview(picAndVideo.get(position).getPath());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Fbdc_Activity.this, AudioAndVideoPlayActivity2.class);
                    intent.putExtra("title", "");
                    intent.putExtra("isShowMore", false);
                    intent.putExtra("Url", picAndVideo.get(position).getPath());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens the pager viewer on a one-element list at index 0. is_local is false because grid
     * paths are uploaded URLs, not device files.
     */
    private void preview(String url) {
        ArrayList<String> images = new ArrayList<>();
        images.add(url);
        Intent intent = new Intent();
        //添加一个参数，是一个list，将图片路径放进去
        intent.putExtra("image_urls", images);
        //来自哪里，用来调分享
        intent.putExtra("from", "ChooseGoodsAdapter");
        //要显示的图片对应的位置
        intent.putExtra("image_index", 0);
        //是否是本地图片
        intent.putExtra("is_local", false);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the student list as a drop-down anchored under the selection row. It is focusable and
     * outside-touchable, so tapping elsewhere closes it.
     */
    private void showSelectS() {
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.item_xiala, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.item_xiala_recycler);
        setRv(recyclerView, 1, 0, 0);
        recyclerView.setAdapter(mSelectStudentListAdapter);
        PopupWindow pop = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        pop.setAnimationStyle(R.style.AnimTopMiddle);
        pop.showAsDropDown(fl_selects);
        // Highlights the currently selected student in the adapter before the user picks.
        for (LoginEntity.DataBean.UserBean.StudentInfoListBean student : slist
        ) {
            if (student.getId() == studentId) {
                mSelectStudentListAdapter.change(student.getId());
            }
        }

        mSelectStudentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Picking a row updates the highlight, the shown name and studentId (which commit
                // sends), then closes the popup.
                mSelectStudentListAdapter.change(slist.get(position).getId());
                tv_name.setText(slist.get(position).getStudentName() + "");
                pop.dismiss();
                studentId = slist.get(position).getId();
                mSelectStudentListAdapter.notifyDataSetChanged();

            }
        });
    }


    /**
     * Full-screen viewer over imgList starting at position. Entries with an empty minPath load as
     * images, and others play in the embedded video view. The counter shows the one-based index
     * over the total; for example, position 0 in a list of 3 shows 1/3.
     */
    private void imgPop(List<JxtImageEntity> imgList, int position) {
        this.pageSze = position;
        View view = LayoutInflater.from(this).inflate(R.layout.pop_zpgl_image, null);
        ImageView back = view.findViewById(R.id.pop_image_back);
        ImageView image = view.findViewById(R.id.pop_zpgl_image_img);
        TextView value = view.findViewById(R.id.pop_zpgl_image_value);
        player = view.findViewById(R.id.videoplay);
        View player_gs = view.findViewById(R.id.player_gs);
        player.getBackButton().setVisibility(View.GONE);
        gsyVideoOption = new GSYVideoOptionBuilder();
        value.setText((this.pageSze + 1) + "/" + (imgList.size()));
        String minPath = imgList.get(position).getMinPath();
        if (TextUtils.isEmpty(minPath)) {
            M.Glide(imgList.get(this.pageSze).getPath(), image, activity);
        } else {
            image.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
            player_gs.setVisibility(View.VISIBLE);
            //加载视图
            setplay(gsyVideoOption, imgList.get(position).getPath());
        }


        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        popupWindow.showAsDropDown(view);
        // Back releases a playing video before closing. Dismissal by other means only pauses it,
        // in the dismiss listener below.
        back.setOnClickListener(v -> {

            if (player.isInPlayingState()) {

                player.getCurrentPlayer().release();
            }

            popupWindow.dismiss();
        });

        popupWindow.setOnDismissListener(() -> {
            if (!popupWindow.isShowing()) {
                StandardGSYVideoPlayer gsyVideoPlayer = this.player;
                if (gsyVideoPlayer != null) {
                    if (gsyVideoPlayer.isInPlayingState()) {
                        gsyVideoPlayer.getCurrentPlayer().onVideoPause();
                    }
                }


            }
        });
        // Screen width sets the swipe threshold below.
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        //获取屏幕宽度
        int width = wm.getDefaultDisplay().getWidth();
        M.log("pageSze", pageSze + "");
        //触屏监听
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        //向右滑
                        if (x2 - x1 > width / 3) {
                            if (pageSze - 1 >= 0) {
                                pageSze = pageSze - 1;

                                // Each page change switches between the image and video views and
                                // updates the counter, rebuilding the option builder if it is
                                // null.
                                if (!TextUtils.isEmpty(imgList.get(pageSze).getMinPath())) {
                                    image.setVisibility(View.GONE);
                                    image.setVisibility(View.GONE);
                                    player.setVisibility(View.VISIBLE);
                                    player_gs.setVisibility(View.VISIBLE);
                                    if (gsyVideoOption == null) {
                                        gsyVideoOption = new GSYVideoOptionBuilder();
                                    }
                                    setplay(gsyVideoOption, imgList.get(pageSze).getPath());
                                    value.setText((pageSze + 1) + "/" + (imgList.size()));
                                } else {
                                    image.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                    player_gs.setVisibility(View.GONE);
                                    M.Glide(imgList.get(pageSze).getPath(), image, activity);
                                    value.setText((pageSze + 1) + "/" + (imgList.size()));
                                }
                                M.log("video", imgList.get(pageSze));
                            } else {
                                M.toast(activity, "已是第一页");

                            }
                        } else if (x1 - x2 > width / 3) {//向左滑
                            // The upper bound mirrors the lower one: moving is allowed only while
                            // a next index exists.
                            if (pageSze + 1 < imgList.size()) {
                                pageSze = pageSze + 1;
                                if (!TextUtils.isEmpty(imgList.get(pageSze).getMinPath())) {
                                    image.setVisibility(View.GONE);
                                    image.setVisibility(View.GONE);
                                    player.setVisibility(View.VISIBLE);
                                    player_gs.setVisibility(View.VISIBLE);
                                    if (gsyVideoOption == null) {
                                        gsyVideoOption = new GSYVideoOptionBuilder();
                                    }
                                    setplay(gsyVideoOption, imgList.get(pageSze).getPath());
                                    value.setText((pageSze + 1) + "/" + (imgList.size()));
                                } else {
                                    image.setVisibility(View.VISIBLE);
                                    player.setVisibility(View.GONE);
                                    player_gs.setVisibility(View.GONE);
                                    M.Glide(imgList.get(pageSze).getPath(), image, activity);
                                    value.setText((pageSze + 1) + "/" + (imgList.size()));
                                }
                            } else {
                                M.toast(activity, "已是最后一页");

                            }
                        }


                        break;
                }

                return true;

            }
        });


    }


    /**
     * Applies the player options and URL to the builder, builds them onto the player field and
     * starts playback immediately, so player must already hold the view from imgPop.
     */
    private void setplay(GSYVideoOptionBuilder gsyVideoOption, String url) {
        gsyVideoOption.setIsTouchWiget(true)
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
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                    }
                }).build(player);
        player.startPlayLogic();
    }

    /**
     * 请假申请
     */
    private void commit() {
        // End times here are one minute past the slot start (08:01 or 18:01) while start times are
        // not, so a request that starts and ends in the same half-day is sent with its end one
        // minute after its start.
        String endDateTime;
        if (qj_end_time.getText().toString().contains("上午")) {
            endDateTime = end_date + " " + "08:01";
        } else {
            endDateTime = end_date + " " + "18:01";
        }
        String startDateTime;
        if (qj_start_time.getText().toString().contains("上午")) {
            startDateTime = start_date + " " + "08:00";
        } else {
            startDateTime = start_date + " " + "18:00";
        }
        // Uploaded URLs in upload order, comma-separated; an empty list yields an empty string.
        String join = TextUtils.join(",", ImagesUrl);
        // Sends the token, chosen student, one-based type, both times, the computed day count, the
        // reason and the image URLs. The call runs on an IO thread and its result is observed on
        // the main thread.
        Api().publishLeave(Config.Token,
                studentId, leave_type, startDateTime, endDateTime
                , day, qj_xq.getText().toString(), join
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseBean publicBean) {
                Log.e("onNext==", "1");
                // Code 1 means success: both list fragments are flagged to reload, the server
                // message is shown and the screen closes. Any other code shows the message and
                // keeps the form open.
                if (publicBean.getCode() == 1) {
                    Qj_Rv_Fragment.DO_REFRESH = true;
                    All_Fragment.DO_REFRESH = true;
                    Toast.makeText(Fbdc_Activity.this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(Fbdc_Activity.this, publicBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any stream error is reported as a network failure, and the form stays filled.
                Toast.makeText(Fbdc_Activity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /*计算请假天数
     */
    private void calculationDays() {
        // Runs only once both date texts are set.
        if (qj_end_time.getText().toString().length() > 0 && qj_start_time.getText().toString().length() > 0) {
            // Parses with a date-only pattern. SimpleDateFormat.parse(String) stops after the date
            // and ignores the appended clock time, so the difference below is in whole days.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            DebugLog.e("endtime===" + end_date);
            // These hold the last two characters of the start and end texts, which are the half-day
            // labels ("上午" or "下午") the dialog puts after the date.
            String startHalfDay = qj_start_time.getText().toString().substring(qj_start_time.getText().toString().length() - 2, qj_start_time.getText().toString().length());
            String endHalfDay = qj_end_time.getText().toString().substring(qj_end_time.getText().toString().length() - 2, qj_end_time.getText().toString().length());
            double sum = 0;
            DebugLog.e("shijian==kaishi===" + startHalfDay);
            DebugLog.e("shijian==jieshu===" + endHalfDay);
            // Half-day part: equal labels add 0.5, 上午 to 下午 adds 1, and 下午 to 上午 adds nothing.
            if (startHalfDay.equals(endHalfDay)) {//是否相等
                sum = sum + 0.5;
            } else {
                if (startHalfDay.equals("上午") && endHalfDay.equals("下午")) {
                    sum = sum + 1;
                }
            }

            String startDateTime;
            String endDateTime;
            if (startHalfDay.equals("上午")) {
                startDateTime = start_date + " " + "08:00";
            } else {
                startDateTime = start_date + " " + "18:00";
            }
            if (endHalfDay.equals("上午")) {
                endDateTime = end_date + " " + "08:00";
            } else {
                endDateTime = end_date + " " + "18:00";
            }

            try {
                java.util.Date end = sdf.parse(endDateTime);
                java.util.Date start = sdf.parse(startDateTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(end);
                long end_time = cal.getTimeInMillis();
                cal.setTime(start);
                long start_time = cal.getTimeInMillis();
                long date_one = end_time - start_time;//时间差

                // Milliseconds become whole days by truncating division. Examples: day 3 上午 to day
                // 5 下午 gives 2 + 1 = 3.0; the same date 上午 to 上午 gives 0 + 0.5 = 0.5; 下午 to the
                // next day's 上午 gives 1 + 0 = 1.0.
                long days = date_one / 1000 / 24 / 60 / 60;
                double ds = days + sum;

                // The double goes through its string form into the float field that commit sends;
                // tv_day shows the same value followed by 天.
                day = Float.valueOf(String.valueOf(ds));

                tv_day.setText(String.valueOf(ds) + "天");
            } catch (ParseException e) {
                // A parse failure only prints the stack trace, leaving day and the shown count as
                // they were.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the leave-type picker on a custom layout, with this activity as its selection
     * listener.
     */
    private void initCustomOptionPicker() {
        pvCustomOptions = new OptionsPickerBuilder(this, this)
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView finish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finish reports the current wheel position to onOptionsSelect
                                // through returnData and then closes; cancel only closes.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .setLineSpacingMultiplier(2.6f)
                .setContentTextSize(17)
                .setTextColorCenter(Color.parseColor("#ffab13"))
                .build();
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v, int id) {
        // leave_type is one-based: picker row 0 becomes type 1 and row 2 becomes type 3, matching
        // the order in which getLeaveType appends the four names.
        if (id == 0) {
            leave_type = options1 + 1;
            tv_type.setText(list_strs.get(options1));
        }

    }

    /**
     * Shows a wait dialog, fetches the leave type names and appends the fields _$1 through _$4 in
     * that order. On error only the dialog closes and the list stays empty, so the next tap on the
     * type row fetches again.
     */
    private void getLeaveType() {
        WaitDialog.show(this, "请稍候...");
        Api().getLeaveType(Config.Token).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LeaveTypeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LeaveTypeBean leaveTypeBean) {
                        Log.e("onNext==", "1");
                        WaitDialog.dismiss();
                        // A non-1 code or missing data adds nothing, which has the same effect as
                        // an error.
                        if (leaveTypeBean.getCode() == 1) {
                            if (leaveTypeBean.getData() != null) {
                                list_strs.add(leaveTypeBean.getData().get_$1());
                                list_strs.add(leaveTypeBean.getData().get_$2());
                                list_strs.add(leaveTypeBean.getData().get_$3());
                                list_strs.add(leaveTypeBean.getData().get_$4());
                            }
                            Log.e("list_strs==", list_strs.toString());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete==", "1");
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLog.e("onRequestPermissionsResult----" + requestCode);
        // A granted storage permission only preloads the selector; the gallery is not opened here.
        switch (requestCode) {
            case PERMISSION_WRITE_EXTERNAL_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageSelector.preload(this);
                } else {
                    M.toast(activity, "没有权限使用选择图片,视频");
                }
                break;

        }

    }

    /**
     * Picker results arrive through its own callback, so this only defers to the base class.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Compresses each picked file into SdcardUtil.getPath() and uploads every successful output as
     * an image (type 1). Files under the 100 KB threshold are not compressed, and the predicate
     * keeps empty paths and GIFs out of compression. A compression error shows a toast.
     */
    private void yasuo(ArrayList<String> path) {
        Luban.with(this)
                .load(path)
                .ignoreBy(100)       //可设置压缩阈值
                .setTargetDir(SdcardUtil.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Each compressed file is uploaded separately, so results can reach the
                        // grid in any order.
                        DebugLog.e("压缩后===" + FilesUtil.getFileOrFilesSize(file.getAbsolutePath(), 3));
                        postFile(file.getAbsolutePath(), 1, "");

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(Fbdc_Activity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * Uploads one file as a multipart part named "file", with the login token. A response message
     * containing "Too Large" stops with a size toast, and an unsuccessful or empty response shows
     * an upload failure. For type 1 the returned URL goes into both ImagesUrl and the grid list,
     * keeping them in step for deletion and submission.
     */
    private void postFile(String path, int type, String durations) {
        //创建retrofit对象
        Retrofit retrofit = new Retrofit.Builder().baseUrl(com.brilario.clasmanage.network.ServerHost.url("https://files.example")).addConverterFactory(GsonConverterFactory.create()).build();
        ApiService apiService = retrofit.create(ApiService.class);
        File file = new File(path);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //file为你的多媒体文件
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Call<PostFiel> uploadCall = apiService.post_file(Config.Token, body);
        uploadCall.enqueue(new Callback<PostFiel>() {

            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                DebugLog.e("response====" + response.message());
                // Checked before isSuccessful so that a rejection carrying that reason phrase gets
                // its own message rather than the generic failure.
                if (response.message().contains("Too Large")) {
                    Toast.makeText(Fbdc_Activity.this, "文件过大", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(Fbdc_Activity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Other types skip the lists and only refresh the grid.
                if (type == 1) {
                    ImagesUrl.add(response.body().getData().getUrl());
                    picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(), 1));
                }
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                Toast.makeText(Fbdc_Activity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Hides the soft keyboard through the reason field; called before each dialog, picker or
     * gallery opens.
     */
    public void hintKbTwo() {
        KeyBoardUtils.closeKeybord(qj_xq, this);
    }
}
