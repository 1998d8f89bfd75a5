/*
 * Drives the honor form screen: initData reads the mode extra, wires the media grid and the
 * name-suggestion list to their backing lists, and preloads the class list, while onClick routes
 * each tap by view id. Picked pictures go through yasuo for compression and then postFile, and a
 * picked video returns through onActivityResult into postFile. Each successful upload appends to
 * the shared lists imageArr and picAndVideo or fills vidThu, and the grid's delete handler must
 * keep these in step. Saving checks the required fields in a fixed order, joins imageArr into
 * queImage and hands off to getDataPost, which calls the add or edit endpoint according to extra.
 * The level choice lives in static fields, so it carries over to the next instance of this screen.
 */
package com.brilario.clasmanage.ui.main.activity.rygl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.imageselect.SquareImageView;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.AddZpJson;
import com.brilario.clasmanage.entity.BjListEntity;
import com.brilario.clasmanage.entity.DetailsEntity;
import com.brilario.clasmanage.entity.EdithonorEntity;
import com.brilario.clasmanage.entity.HonorEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.entity.TjxzListEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.main.activity.zpgl.util.BitmapSave;
import com.brilario.clasmanage.ui.main.adapter.DropBjAdapter;
import com.brilario.clasmanage.utils.FilesUtil;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.utils.KeyBoardUtils;
import com.brilario.clasmanage.utils.SdcardUtil;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.brilario.clasmanage.widget.DateChooseDialog;
import com.brilario.clasmanage.widget.RydjChooseDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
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
 * Form for adding or editing one honor record. The intent extra "TypeTag" picks the mode: addTag
 * adds a record, and editTag edits one after loading it by the "RyId" extra. Pictures and at most
 * one video are uploaded as soon as they are picked, and only the returned URLs are sent on save.
 */
public class AddEditRyglActivity extends BaseActivity2 {
    ImageView includeBack;


    /**
     * Title text, set to the add or the edit heading in initData depending on the mode.
     */
    TextView includeName;
    TextView addRyBj;
    LinearLayout addRyBjLinear;
    TextView addRyPrize;
    /**
     * Winner name input. While nameSearchEnabled is true, every text change sends a name search
     * for the chosen class, and picking a suggestion writes the student's name back here.
     */
    EditText addRyPricePeople;
    /**
     * Suggestion list for the winner field, fed by nameList. It is shown when a non-empty search
     * starts and hidden when the text is emptied, a suggestion is picked or the class changes.
     */
    RecyclerView addRyNameRv;
    TextView addRyB;
    EditText addRyProject;
    TextView addRyDd;
    /**
     * Shows the chosen level as two names joined by a dash; tapping it opens the level dialog.
     */
    TextView addRyLevel;
    TextView addRyC;
    EditText addRyEditBjbm;
    TextView addRyD;
    /**
     * Shows the chosen date. Its text is sent unchanged as the time on save, and an empty text
     * blocks saving.
     */
    TextView addRyTime;
    EditText addRyGuidance;
    FrameLayout addRyLinearSj;
    EditText addRyEditXq;
    RecyclerView addRyRv;
    /**
     * Bottom bar holding the save button; made visible in the add and edit modes and by the edit
     * button.
     */
    LinearLayout addRyglBottom;
    TextView addRyValue;
    /**
     * Button that unlocks a read-only form; it is hidden whenever the save bar is shown.
     */
    LinearLayout edit;
    LinearLayout addRyLinear;
    /**
     * Save button; its label is set in the add and edit modes, and a tap runs validation and then
     * getDataPost.
     */
    TextView addRyTj;
    /**
     * Arrow icons beside the time and level rows, shown when the edit button unlocks the form.
     */
    ImageView iv_time;
    ImageView iv_level;
    LinearLayout ll_class;
    /**
     * Class label; tapping it opens the class drop list under ll_class, and it shows the name of
     * the chosen class.
     */
    TextView tv_class;
    ImageView loadImage;
    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult. The
     * picture button and the video button both use it.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 0x00000012;
    /**
     * Request code for the video picker, checked together with RESULT_OK in onActivityResult.
     */
    private static final int VIDEO_CODE = 19;
    private static final int REQUEST_CODE = 17;
    ImageView addRyPic;
    ImageView addRyVideo;
    /**
     * Grid adapter backed directly by picAndVideo, so list edits show after notifyDataSetChanged.
     */
    RyglImageAdapter ryglImageAdapter;
    /**
     * Suggestion adapter backed by nameList, so search results show after notifyDataSetChanged.
     */
    NamesAdapter namesAdapter;
    /**
     * Server URLs of the pictures, in the order their uploads or the detail response delivered
     * them. It mirrors the type 1 items of picAndVideo and is joined into queImage on save.
     */
    List<String> imageArr = new ArrayList<>();
    /**
     * Items shown in the media grid, capped at 9. Type 1 is a picture and type 2 is the video. The
     * delete handler finds the video by its type and removes a picture from imageArr by its URL.
     */
    List<JxtImageEntity> picAndVideo = new ArrayList<>();
    /**
     * Mode extra read in initData. getDataPost compares it with addTag again: a match calls the
     * add endpoint and any other value takes the edit branch.
     */
    String extra;
    String value = "";


    /**
     * URL and poster of the single allowed video. When its video is non-empty at save time, its
     * toString becomes the video field sent to the server.
     */
    AddZpJson vidThu = new AddZpJson();

    /**
     * Id of the record being edited, set only from the detail response. At -1 no record was
     * loaded, and saving in edit mode sends nothing and closes the wait dialog again.
     */
    int bj_ryId = -1;
    /**
     * Video field sent on save. It starts empty and is assigned from vidThu in getDataPost only
     * when a video URL is present.
     */
    private String videoPath = "";
    /**
     * Suggestions from the latest name search; cleared before each search and when the class
     * changes.
     */
    List<TjxzListEntity.DataBean> nameList = new ArrayList<>();
    /**
     * Level names last chosen in the level dialog. Being static, they outlive this activity and
     * are handed to the dialog as its starting choice the next time it opens.
     */
    static String valueA = "";
    static String valueB = "";
    /**
     * Student id of the winner, taken from a picked suggestion or from the detail response. It
     * stays -1 when neither has happened and is sent as it is on save; typing a name by hand does
     * not change it.
     */
    int stuid = -1;
    /**
     * Comma-joined picture URLs, rebuilt from imageArr each time save is tapped.
     */
    String queImage = "";
    /**
     * Level ids sent on save as strings, e.g. ids 2 and 5 go out as "2" and "5". They are set by
     * the level dialog or by the detail response, are static like valueA and valueB, and stay 0
     * until set.
     */
    static int idA;
    static int idB;
    String addTag = "";
    String editTag = "";
    String detailTag = "";
    /**
     * Gates the name search in the winner field's watcher. It starts false and is turned on by the
     * add and edit modes and by the edit button.
     */
    boolean nameSearchEnabled = false;
    /**
     * Three-element array handed to DateChooseDialog as its starting value and replaced by the
     * array the dialog returns.
     */
    int[] arrDate = new int[3];

    @Override
    protected int getContentView() {

        return R.layout.activity_add_rygl;
    }

    /**
     * Looks up each view by id and registers the activity as the click listener on the clickable
     * ones, so all their taps arrive in onClick, where they are told apart by view id.
     */
    @Override
    protected void initView() {
        includeBack = (ImageView) findViewById(R.id.include_back);
        includeName = (TextView) findViewById(R.id.include_name);
        addRyBj = (TextView) findViewById(R.id.add_ry_bj);
        addRyBjLinear = (LinearLayout) findViewById(R.id.add_ry_bj_linear);
        addRyPrize = (TextView) findViewById(R.id.add_ry_prize);
        addRyPricePeople = (EditText) findViewById(R.id.add_ry_price_people);
        addRyNameRv = (RecyclerView) findViewById(R.id.add_ry_name_rv);
        addRyB = (TextView) findViewById(R.id.add_ry_b);
        addRyProject = (EditText) findViewById(R.id.add_ry_project);
        addRyDd = (TextView) findViewById(R.id.add_ry_dd);
        addRyLevel = (TextView) findViewById(R.id.add_ry_level);
        addRyC = (TextView) findViewById(R.id.add_ry_c);
        addRyEditBjbm = (EditText) findViewById(R.id.add_ry_edit_bjbm);
        addRyD = (TextView) findViewById(R.id.add_ry_d);
        addRyTime = (TextView) findViewById(R.id.add_ry_time);
        addRyGuidance = (EditText) findViewById(R.id.add_ry_guidance);
        addRyLinearSj = (FrameLayout) findViewById(R.id.add_ry_linear_sj);
        addRyEditXq = (EditText) findViewById(R.id.add_ry_edit_xq);
        addRyRv = (RecyclerView) findViewById(R.id.add_ry_rv);
        addRyPic = (ImageView) findViewById(R.id.add_ry_pic);
        addRyVideo = (ImageView) findViewById(R.id.add_ry_video);
        addRyTj = (TextView) findViewById(R.id.add_ry_tj);
        addRyglBottom = (LinearLayout) findViewById(R.id.add_rygl_bottom);
        loadImage = (ImageView) findViewById(R.id.load_image);
        addRyValue = (TextView) findViewById(R.id.add_ry_value);
        addRyLinear = (LinearLayout) findViewById(R.id.add_ry_linear);
        edit = (LinearLayout) findViewById(R.id.edit);
        iv_time = findViewById(R.id.iv_time);
        iv_level = findViewById(R.id.iv_level);
        tv_class = findViewById(R.id.tv_class);
        ll_class = findViewById(R.id.ll_class);

        includeBack.setOnClickListener(this);
        addRyTime.setOnClickListener(this);
        addRyGuidance.setOnClickListener(this);
        addRyPic.setOnClickListener(this);
        addRyVideo.setOnClickListener(this);
        addRyTj.setOnClickListener(this);
        addRyLevel.setOnClickListener(this);
        edit.setOnClickListener(this);
        tv_class.setOnClickListener(this);
    }

    /**
     * Routes every registered tap by view id. Back closes the keyboard and finishes. The class
     * label, date and level views open their choosers, and the edit view unlocks the form. The
     * picture and video buttons check the storage permission and the nine-item cap before opening
     * a picker, and save validates and then submits.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_back) {
            hintKbTwo();
            finish();
        } else if (id == R.id.tv_class) {
            dropBj();
        } else if (id == R.id.add_ry_time) {
            new DateChooseDialog(activity, arrDate) {
                @Override
                public void SelectSure(String value, int[] arrDate) {
                    // A value of "1" only dismisses, leaving the field and arrDate unchanged; any
                    // other value is shown as the date.
                    if (value.equals("1")) {
                        dismiss();
                    } else {
                        addRyTime.setText(value);
                        // The returned array replaces arrDate, so reopening the dialog starts from
                        // the last chosen date.
                        AddEditRyglActivity.this.arrDate = arrDate;
                        dismiss();
                        M.log("arrDate", AddEditRyglActivity.this.arrDate.toString());
                    }
                }
            }.show();
        } else if (id == R.id.edit) {
            // Switches a read-only view into edit mode. It shows the pickers and the save bar,
            // enables the inputs, and turns on the name search through nameSearchEnabled.
            iv_level.setVisibility(View.VISIBLE);
            iv_time.setVisibility(View.VISIBLE);

            addRyBjLinear.setVisibility(View.VISIBLE);
            addRyBjLinear.setVisibility(View.VISIBLE);
            addRyglBottom.setVisibility(View.VISIBLE);
            edit.setVisibility(View.GONE);

            addRyPricePeople.setEnabled(true);
            addRyProject.setEnabled(true);
            addRyLevel.setClickable(true);
            addRyEditBjbm.setEnabled(true);
            addRyTime.setClickable(true);
            addRyGuidance.setEnabled(true);
            addRyEditXq.setEnabled(true);


            addRyPic.setVisibility(View.VISIBLE);
            addRyVideo.setVisibility(View.VISIBLE);
            nameSearchEnabled = true;
        } else if (id == R.id.add_ry_level) {
            new RydjChooseDialog(activity, valueA, valueB) {
                @Override
                public void SelectSure(String valueA, String valueB, int idA, int idB) {
                    // Both names equal to "0" only dismiss. Otherwise the names and ids go into
                    // the static fields and the label joins the names with a dash, e.g. "A" and
                    // "B" show as "A-B".
                    if (valueA.equals("0") && valueB.equals("0")) {
                        dismiss();
                    } else {
                        AddEditRyglActivity.valueA = valueA;
                        AddEditRyglActivity.valueB = valueB;
                        AddEditRyglActivity.idA = idA;
                        AddEditRyglActivity.idB = idB;

                        addRyLevel.setText(AddEditRyglActivity.valueA + "-" + AddEditRyglActivity.valueB);
                        dismiss();
                    }
                }
            }.show();
        } else if (id == R.id.add_ry_pic) {
            // The keyboard is closed before the picker covers the screen.
            hintKbTwo();
            //申请读写权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The grid allows nine items including the video, so with 7 items present the
                // picker lets the user choose at most 2 more.
                if (picAndVideo.size() >= 9) {
                    M.toast(activity, "选择上限为9");
                    return;
                }
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9 - picAndVideo.size())// 最大图片选择数量
                        .isPreviewImage(true)// 是否可预览图片
                        .isCompress(false)// 是否压缩
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .imageEngine(GlideEnginePic.createGlideEngine())
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // Nothing is added to the grid here. The chosen local paths go to
                                // yasuo, and grid items appear only as each compressed upload
                                // returns its URL.
                                ArrayList<String> strings = new ArrayList<>();
                                for (int i = 0; i < result.size(); i++) {
                                    strings.add(result.get(i).getPath());
                                }
                                yasuo(strings);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

            } else {
                // 没有写数据的权限,去申请
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
            }
        } else if (id == R.id.add_ry_video) {
            hintKbTwo();
            // Only one video is allowed, so an existing type 2 item stops the picker before the
            // permission and size checks run.
            for (JxtImageEntity sw : picAndVideo) {
                if (sw.getType() == 2) {
                    Toast.makeText(this, "只可以上传一个视频", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Same nine-item cap as for pictures; the video counts as one item.
                if (picAndVideo.size() >= 9) {
                    M.toast(activity, "选择上限为9");
                    return;
                }
                // Matisse returns its single choice through onActivityResult under VIDEO_CODE.
                Matisse.from(this)
                        .choose(MimeType.ofVideo(), false) // 选择 mime 的类型
                        .countable(true) // true:选中后显示数字;false:选中后显示对号
                        .capture(false)
                        .captureStrategy(new CaptureStrategy(true, "com.zhihu.matisse.sample.fileprovider", "test"))//配置拍照储存目录以及provider
                        .maxSelectable(1) // 可选的最大数
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 屏幕方向
                        .thumbnailScale(0.85f) // 缩放比例
                        .imageEngine(new GlideEngine()) // 使用的图片加载引擎
                        .theme(R.style.Matisse_Dracula) //设置主题
                        .showSingleMediaType(true)//如果设置为 true ，选择过图片，就不能再选视频，反之亦同
                        .originalEnable(true)//显示原图复选框
                        .maxOriginalSize(10) //最大原图尺寸，只有在显示原图复选框后有效
                        .autoHideToolbarOnSingleTap(true) // 单击控件时是否自动隐藏标题栏和底栏
                        .forResult(VIDEO_CODE);
            } else {
                // 没有写数据的权限,去申请
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
            }
        } else if (id == R.id.add_ry_tj) {
            DebugLog.e("imageArr===" + imageArr);
            // Joins picture URLs with commas, so ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg". With no
            // pictures queImage stays empty.
            queImage = "";
            for (int i = 0; i < imageArr.size(); i++) {
                if (i == 0) {
                    queImage = imageArr.get(i);
                } else {
                    queImage += "," + imageArr.get(i);
                }
            }

            // Fields are checked in this order, and the first empty one shows its message and
            // stops. Class, guidance, details and media are not required, and an empty joined
            // picture string is still sent.
            if (addRyPricePeople.getText().toString().length() == 0) {
                Toast.makeText(this, "请输入获奖人", Toast.LENGTH_SHORT).show();

            } else if (addRyProject.getText().toString().length() == 0) {
                Toast.makeText(this, "请输入获奖项目", Toast.LENGTH_SHORT).show();

            } else if (addRyLevel.getText().toString().length() == 0) {
                Toast.makeText(this, "请选择获奖级别", Toast.LENGTH_SHORT).show();

            } else if (addRyEditBjbm.getText().toString().length() == 0) {
                Toast.makeText(this, "请输入颁奖部门", Toast.LENGTH_SHORT).show();

            } else if (addRyTime.getText().toString().length() == 0) {
                Toast.makeText(this, "请选择获奖时间", Toast.LENGTH_SHORT).show();
            } else {
                // Validation passed; the queImage built above is what getDataPost sends.
                getDataPost();
            }
        }
    }


    @Override
    protected void initData() {
        // These are the mode codes compared against the "TypeTag" extra. Any other tag sets
        // neither the title nor nameSearchEnabled, and loads no record.
        addTag = "196";
        editTag = "197";
        detailTag = "198";
        extra = getIntent().getStringExtra("TypeTag");
        // The add and edit branches both show the save bar, hide the edit button and turn on the
        // name search; only the edit branch then loads the record through getDetail.
        if (extra.equals(addTag)) {
            extra = getIntent().getStringExtra("TypeTag");

            includeName.setText("添加荣誉");
            addRyTj.setText("保存");

            addRyglBottom.setVisibility(View.VISIBLE);
            edit.setVisibility(View.GONE);


            nameSearchEnabled = true;
        } else if (extra.equals(editTag)) {
            extra = getIntent().getStringExtra("TypeTag");
            includeName.setText("编辑荣誉");


            addRyTj.setText("保存");
            addRyglBottom.setVisibility(View.VISIBLE);
            edit.setVisibility(View.GONE);

            nameSearchEnabled = true;
            // The request is asynchronous and its result is delivered on the main thread after
            // initData returns, so ryglImageAdapter, created below, exists by the time the result
            // notifies it.
            getDetail();
        }
        // The grid and its adapter share picAndVideo, so later additions from uploads or from the
        // detail response need only notifyDataSetChanged.
        setRv(addRyRv, 0, 0, 3);
        ryglImageAdapter = new RyglImageAdapter(R.layout.item_select_picture, picAndVideo);
        addRyRv.setAdapter(ryglImageAdapter);


        setRv(addRyNameRv, 1, 0, 0);
        // Shares nameList with searName, so search results appear here without rebuilding the
        // adapter.
        namesAdapter = new NamesAdapter(R.layout.item_add_zp_stu, nameList, M.getEditTextString(addRyPricePeople));
        addRyNameRv.setAdapter(namesAdapter);
        if (namesAdapter != null) {
            namesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Picking a suggestion sets both the id sent on save and the name shown in the
                    // field.
                    stuid = nameList.get(position).getId();

                    addRyPricePeople.setText(nameList.get(position).getName());
                    // The list is hidden after setText, because setText fires the watcher, which
                    // starts a new search and makes the list visible again.
                    addRyNameRv.setVisibility(View.GONE);

                }
            });
        }
        // Preloads the classes so that the drop list can open without a request and a lone class
        // is selected at once.
        dropBjData();
    }

    /**
     * 数据
     */
    private void dropBjData() {
        /**
         * 班级列表
         */
        Api().bjList(Config.Token).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BjListEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull BjListEntity entity) {
                        // Only a response code of 1 replaces bjList. Other codes and errors leave
                        // it as it was, so dropBj fetches it again if it is still empty.
                        if (entity.getCode() == 1) {
                            List<String> strings = new ArrayList<>();
                            bjList.clear();
                            bjList.addAll(entity.getData());
                            for (BjListEntity.DataBean dataBean : bjList) {
                                strings.add(dataBean.getClass_name());
                            }
                            // With exactly one class, that class is selected without user action
                            // and the name search can run straight away; with several, bjId keeps
                            // its value until the user picks one.
                            if (bjList.size() == 1) {
                                bjId = bjList.get(0).getClass_id();
                                tv_class.setText(bjList.get(0).getClass_name() + "");
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Registers the listeners that use the adapters, so it relies on initData having already
     * created ryglImageAdapter.
     */
    @Override
    protected void setEvent() {
        addRyPricePeople.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches run only once nameSearchEnabled is on, and then every change in the
                // text starts a new search.
                if (nameSearchEnabled) {
                    if (bjId == null) {
                        Toast.makeText(AddEditRyglActivity.this, "请先选择班级", Toast.LENGTH_SHORT).show();
                    } else {
                        searName(M.getEditTextString(addRyPricePeople));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end, also after the text is set from a suggestion or
                // from the detail response.
                addRyPricePeople.setSelection(addRyPricePeople.getText().length());
            }
        });
        ryglImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Pictures open in the image viewer; the video opens in the player with its URL
                // and an empty title.
                if (picAndVideo.get(position).getType() == 1) {

                    preview(picAndVideo.get(position).getPath());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(AddEditRyglActivity.this, AudioAndVideoPlayActivity2.class);
                    intent.putExtra("title", "");
                    intent.putExtra("isShowMore", false);
                    intent.putExtra("Url", picAndVideo.get(position).getPath());
                    startActivity(intent);
                }
            }
        });
        ryglImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            if (view.getId() == R.id.v_delete) {
                // Without a video, grid and imageArr positions match one to one.
                if (vidThu.getVideo() == null || vidThu.getVideo().equals("")) {
                    imageArr.remove(position);
                    picAndVideo.remove(position);
                } else {
                    if (picAndVideo.get(position).getType() == 2) {
                        // The video entry is found by its type, so deleting it clears both video
                        // fields.
                        vidThu.setVideo("");
                        vidThu.setPoster("");
                        picAndVideo.remove(position);
                    } else {
                        // The video may sit before or after the images, so the image URL is
                        // removed from imageArr by value.
                        imageArr.remove(picAndVideo.get(position).getPath());
                        picAndVideo.remove(position);
                    }
                }
                // Rebinds the whole grid after either removal path.
                ryglImageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the image pager with just this one URL at index 0. is_local is false because grid
     * pictures hold server URLs, from uploads or from the detail response.
     */
    private void preview(String url) {
        ArrayList<String> al = new ArrayList<>();
        al.add(url);
        Intent intent = new Intent();
        intent.putExtra("image_urls", al);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", 0);
        intent.putExtra("is_local", false);
        intent.setClass(AddEditRyglActivity.this, ImagePagerActivity.class);
        startActivity(intent);
    }

    /**
     * 获取荣誉添加时可选学生
     */
    private void searName(String name) {
        // An empty query only hides the list and leaves nameList as it was.
        if (name.equals("")) {
            addRyNameRv.setVisibility(View.GONE);
        } else {
            // Old suggestions are dropped before the request, and results are appended when it
            // returns. A response code other than 1 adds nothing, and errors are only printed.
            nameList.clear();
            addRyNameRv.setVisibility(View.VISIBLE);
            // The query is limited to the chosen class through bjId; the last argument is always
            // an empty string.
            Api().tjxz_list(Config.Token, bjId, name, "").
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tjxzListEntity -> {
                        if (tjxzListEntity.getCode() == 1) {
                            List<TjxzListEntity.DataBean> data = tjxzListEntity.getData();
                            nameList.addAll(data);
                            namesAdapter.notifyDataSetChanged();
                        }
                    }, Throwable::printStackTrace);
        }
    }


    /**
     * 详情
     */
    private void getDetail() {
        // The wait dialog is closed in onNext whatever the code, and also in onError.
        WaitDialog.show(AddEditRyglActivity.this, "请稍候...");

        Api().details(Config.Token, getIntent().getStringExtra("RyId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DetailsEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull DetailsEntity bean) {
                        WaitDialog.dismiss();
                        // Only code 1 fills the form. Otherwise bj_ryId stays -1, so a later save
                        // in edit mode sends nothing.
                        if (bean.getCode() == 1) {
                            DetailsEntity.DataBean Dbean = bean.getData();

                            bj_ryId = Dbean.getId();
                            // The loaded student id is kept, so an unchanged winner is saved again
                            // with the same id.
                            stuid = Dbean.getStudent_id();

                            String name = Dbean.getName();
                            String platform = Dbean.getPlatform();
                            Dbean.getOpus_level();
                            Dbean.getPrize_level();
                            Dbean.getCreate_time();
                            String push_time = Dbean.getPush_time();
                            String teacher = Dbean.getTeacher();
                            String content = Dbean.getContent();
                            String student_name = Dbean.getStudent_name();
                            String opus_level_name = Dbean.getOpus_level_name();
                            String prize_level_name = Dbean.getPrize_level_name();
                            Dbean.getClass_id();
                            // The loaded level ids go into the static idA and idB, so saving
                            // without reopening the level dialog sends them back unchanged.
                            idA = Integer.valueOf(Dbean.getOpus_level());
                            idB = Integer.valueOf(Dbean.getPrize_level());
                            addRyPricePeople.setText(student_name + "");
                            addRyProject.setText(name + "");
                            addRyEditBjbm.setText(platform + "");
                            addRyEditXq.setText(content + "");
                            // The level label is built the same way the level dialog writes it,
                            // with the two names joined by a dash.
                            addRyLevel.setText(opus_level_name + "-" + prize_level_name);
                            addRyTime.setText(push_time + "");
                            addRyGuidance.setText(teacher + "");

                            // The first video entry is taken only when its poster is non-empty;
                            // that poster becomes the grid thumbnail below.
                            if (Dbean.getVideo() != null && Dbean.getVideo().size() > 0 && Dbean.getVideo().get(0).getPoster() != null &&
                                    !Dbean.getVideo().get(0).getPoster().equals("")) {

                                vidThu.setPoster(Dbean.getVideo().get(0).getPoster());
                                vidThu.setVideo(Dbean.getVideo().get(0).getVideo());
                            }

                            List<String> pictures = Dbean.getImages();

                            // The video is added before the pictures, with its poster as the
                            // thumbnail.
                            if (vidThu.getVideo() != null && !vidThu.getVideo().equals("")) {
                                picAndVideo.add(new JxtImageEntity(vidThu.getVideo(), 2, vidThu.getPoster()));
                                ryglImageAdapter.notifyDataSetChanged();
                            }


                            // Loaded pictures go into imageArr, and then each entry of imageArr
                            // becomes a type 1 grid item placed after the video.
                            if (pictures.size() > 0) {
                                imageArr.addAll(pictures);
                                for (String url : imageArr) {
                                    picAndVideo.add(new JxtImageEntity(url, 1));
                                }
                                ryglImageAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 班级选择
     */
    private void dropBj() {
        // An empty bjList, whether because the preload has not returned, failed or held no
        // classes, triggers a fresh fetch behind a wait dialog; otherwise the popup opens at once.
        if (bjList.size() == 0) {
            WaitDialog.show(AddEditRyglActivity.this, "请稍候...");
            Api().bjList(Config.Token).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BjListEntity>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull BjListEntity entity) {
                            WaitDialog.dismiss();
                            if (entity.getCode() == 1) {
                                List<String> strings = new ArrayList<>();
                                bjList.clear();
                                bjList.addAll(entity.getData());
                                for (BjListEntity.DataBean dataBean : bjList) {
                                    strings.add(dataBean.getClass_name());
                                }
                                // The popup opens only after a code 1 response; any other code
                                // just closes the wait dialog.
                                showSpin();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            WaitDialog.dismiss();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            showSpin();
        }
    }

    /**
     * Id of the chosen class, starting as an empty string. It is set by a tap in the drop list or
     * when the class list holds exactly one class, and it is sent with every name search.
     */
    String bjId = "";
    /**
     * Classes from the last successful list request, filled by dropBjData or dropBj and read by
     * showSpin.
     */
    private List<BjListEntity.DataBean> bjList = new ArrayList<>();
    /**
     * Drop list adapter, rebuilt on each showSpin call.
     */
    DropBjAdapter adapter;

    /**
     * Builds a new popup list over bjList on each call and drops it below the class row. Its
     * height is the screen height minus ll_class's bottom edge, e.g. a 2000 px screen and a bottom
     * of 600 leave 1400 px. The current bjId is marked through adapter.change before any tap.
     */
    private void showSpin() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_xiala, null);
        RecyclerView rv = inflate.findViewById(R.id.item_xiala_recycler);
        setRv(rv, 1, 0, 0);
        adapter = new DropBjAdapter(R.layout.item_xiala_item, bjList);
        rv.setAdapter(adapter);

        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().heightPixels - ll_class.getBottom());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        popupWindow.setAnimationStyle(R.style.AnimTopMiddle);
        popupWindow.showAsDropDown(ll_class);
        adapter.change(bjId);
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            // Picking a class marks it, stores its id and name, and clears the suggestions, since
            // they came from a search in the old class; the popup then closes.
            if (view.getId() == R.id.xiala_item_linear) {
                adapter.change(bjList.get(position).getClass_id());
                bjId = bjList.get(position).getClass_id();
                tv_class.setText(bjList.get(position).getClass_name() + "");
                nameList.clear();
                addRyNameRv.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 保存
     */
    private void getDataPost() {
        // The wait dialog is shown here and again in each branch, and every outcome below ends
        // with WaitDialog.dismiss.
        WaitDialog.show(AddEditRyglActivity.this, "请稍候...");
        if (vidThu.getVideo() != null && !vidThu.getVideo().equals("")) {
            // Only a non-empty video URL replaces videoPath, using the text of vidThu.toString().
            videoPath = vidThu.toString();
        }
        DebugLog.e("videoPath===" + videoPath);
        // Add mode posts a new record with the student id, the form texts, both level ids as
        // strings, the video field, the joined picture URLs and the guidance text.
        if (extra.equals(addTag)) {
            WaitDialog.show(AddEditRyglActivity.this, "请稍候...");
            Api().Addhonor(Config.Token, stuid, M.getEditTextString(addRyProject),
                    idA + "", idB + "", M.getEditTextString(addRyEditBjbm),
                    addRyTime.getText() + "", M.getEditTextString(addRyEditXq), videoPath, queImage, addRyGuidance.getText().toString()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HonorEntity>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull HonorEntity entity) {
                            WaitDialog.dismiss();
                            // Code 1 shows the server message, returns RESULT_OK to the caller and
                            // closes. Any other code shows the message and keeps the form open for
                            // another try.
                            if (entity.getCode() == 1) {
                                M.toast(activity, entity.getMsg());
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                M.toast(activity, entity.getMsg());
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A failed request only closes the dialog; no message is shown.
                            WaitDialog.dismiss();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Nothing is sent unless a record id was loaded from the detail response; without one
            // the wait dialog shown above is closed again.
            if (bj_ryId != -1) {
                WaitDialog.show(AddEditRyglActivity.this, "请稍候...");
                // These two values go out as empty strings in every edit request.
                String chengji = "";
                String gaokao = "";
                // The edit call carries bj_ryId as a string, e.g. 42 becomes "42", followed by the
                // same kind of form values as the add call.
                Api().edithonor(Config.Token, bj_ryId + "", stuid, M.getEditTextString(addRyProject), chengji, gaokao, M.getEditTextString(addRyEditBjbm), idA + "", idB + "",
                        addRyTime.getText() + "", M.getEditTextString(addRyEditXq), videoPath, queImage, addRyGuidance.getText().toString()).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<EdithonorEntity>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                            }

                            @Override
                            public void onNext(@NonNull EdithonorEntity bean) {
                                WaitDialog.dismiss();
                                // Same outcome handling as the add call: code 1 returns RESULT_OK
                                // and finishes, and other codes only show the message.
                                if (bean.getCode() == 1) {
                                    setResult(RESULT_OK);
                                    M.toast(activity, bean.getMsg());
                                    finish();
                                } else {
                                    M.toast(activity, bean.getMsg());
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                WaitDialog.dismiss();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                WaitDialog.dismiss();
            }
        }
    }

    /**
     * 上传图片、视频,拿到url后存入picAndVideo
     */
    private void postFile(String path, int type, String minPath) {
        // The upload shows its own wait dialog, which is closed on every response and on failure.
        WaitDialog.show(AddEditRyglActivity.this, "上传中...");
        // A new Retrofit client with a Gson converter is built for each upload.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("http://api.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file goes out as a multipart part named "file" that carries the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        retrofit.create(ApiService.class).post_file(Config.Token, part).enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                WaitDialog.dismiss();
                // The HTTP reason phrase is checked, e.g. a 413 reply whose phrase contains "Too
                // Large" shows the size message. Only a non-null body with code 1 is used, and any
                // other reply adds nothing.
                if (response.message().contains("Too Large")) {
                    Toast.makeText(com.brilario.clasmanage.ui.main.activity.rygl.AddEditRyglActivity.this, "文件过大", Toast.LENGTH_SHORT).show();
                } else if (response.body() != null && response.body().getCode() == 1) {

                    // type picks the target: 1 appends a picture, and 2 fills vidThu.
                    if (type == 1) {
                        imageArr.add(response.body().getData().getUrl());
                        picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(), 1));
                    } else if (type == 2) {

                        String videoUrl = response.body().getData().getUrl();
                        // The last three characters of the URL decide its kind. "jpg", "png",
                        // "peg" (from ".jpeg") or "gif" make it the poster, and anything else,
                        // e.g. "mp4", makes it the video.
                        String substrings = videoUrl.substring(videoUrl.length() - 3, videoUrl.length());

                        if (substrings.equals("jpg") || substrings.equals("png") || substrings.equals("peg") || substrings.equals("gif"))
                            vidThu.setPoster(videoUrl);
                        else {
                            vidThu.setVideo(videoUrl);
                            // Only the video gets a grid item, not a poster. minPath is its local
                            // thumbnail path.
                            picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(), 2, minPath));
                        }
                    }
                    // Rebinds the grid after either kind of upload.
                    ryglImageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                DebugLog.e("onFailurecha" + "=response===");
                // Every transport failure shows the same size message as a too-large reply.
                Toast.makeText(AddEditRyglActivity.this, "文件过大", Toast.LENGTH_SHORT).show();
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Handles only a successful video pick. The first Uri is queried for its file path, vidThu is
     * cleared, a poster is set, and postFile uploads the file as type 2; the grid item appears
     * only when that upload returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == VIDEO_CODE) {
            List<Uri> uris = Matisse.obtainResult(data);
            Cursor cursor = getContentResolver().query(uris.get(0), null, null, null, null);
            if (cursor != null) {
                vidThu.setVideo("");
                vidThu.setPoster("");
                if (cursor.moveToFirst()) {
                    // Both strings read the same DATA column, so videoImg is the video's own file
                    // path, and it is also passed as minPath for the grid thumbnail. The local
                    // videoPath shadows the field of the same name.
                    String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                    String videoImg = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));

                    // The video is set only when its upload returns the URL.
                    if (videoImg != null) {
                        vidThu.setPoster(videoImg);
                    } else {
                        // A null path falls back to BitmapSave.SUOLUETU as the poster.
                        vidThu.setPoster(BitmapSave.SUOLUETU);
                    }
                    postFile(videoPath, 2, videoImg);
                    DebugLog.e("压缩前===" + FilesUtil.getFileOrFilesSize(videoImg, 3));
                }
                // The cursor is closed after the upload has started; the upload works from the
                // path string alone.
                cursor.close();
            }
            ryglImageAdapter.notifyDataSetChanged();

        }
    }


    /**
     * 压缩图片并且上传服务器
     */
    private void yasuo(final ArrayList<String> result) {
        // Luban compresses each chosen path into SdcardUtil.getPath() and leaves files under 100
        // KB as they are.
        Luban.with(this)
                .load(result)
                .ignoreBy(100)
                .setTargetDir(SdcardUtil.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and .gif files, in any letter case, are kept out of
                        // compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        DebugLog.e("压缩后===" + FilesUtil.getFileOrFilesSize(file.getAbsolutePath(), 3));
                        // onSuccess fires once per file and each call starts its own upload, so
                        // the grid order follows the order in which the uploads finish.
                        postFile(file.getAbsolutePath(), 1, "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Toast.makeText(AddEditRyglActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }


    /**
     * Only the storage request code is handled. A grant preloads ImageSelector and a denial shows
     * a toast; neither reopens a picker, so the user taps the button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
     * Suggestion rows that show each student's photo and name. Taps on the row container reach the
     * child click listener set in initData.
     */
    class NamesAdapter extends BaseQuickAdapter<TjxzListEntity.DataBean, BaseViewHolder> {

        String gjz;

        public NamesAdapter(int layoutResId, @Nullable List<TjxzListEntity.DataBean> data, String gjz) {
            super(layoutResId, data);
            this.gjz = gjz;
        }


        @Override
        protected void convert(BaseViewHolder helper, final TjxzListEntity.DataBean item) {
            M.Glide(item.getPhoto(), (ImageView) helper.getView(R.id.item_add_zp_stu_image), activity);
            helper.setText(R.id.item_add_zp_stu_name, item.getName() + "")
                    .addOnClickListener(R.id.add_zp_stu_linear);
        }
    }


    /**
     * Closes the soft keyboard through KeyBoardUtils, passing the winner field as the view it
     * works from.
     */
    public void hintKbTwo() {
        KeyBoardUtils.closeKeybord(addRyPricePeople, this);
    }

    /**
     * Binds grid cells. A type 1 item loads its URL and hides the video marker, a type 2 item
     * loads its thumbnail path and shows the marker, and other types bind no image. Each cell's
     * delete view is routed to the child click handler in setEvent.
     */
    class RyglImageAdapter extends BaseQuickAdapter<JxtImageEntity, BaseViewHolder> {

        public RyglImageAdapter(int layoutResId, @Nullable List<JxtImageEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JxtImageEntity item) {
            SquareImageView iv_picture = helper.itemView.findViewById(R.id.iv_picture);
            View v_delete = helper.itemView.findViewById(R.id.v_delete);
            ImageView itemSelectPicVideo = helper.itemView.findViewById(R.id.item_select_pic_video);

            if (item.getType() == 1) {
                Glide.with(mContext).load(item.getPath()).into(iv_picture);
                itemSelectPicVideo.setVisibility(View.GONE);
            } else if (item.getType() == 2) {
                Glide.with(mContext).load(item.getMinPath()).into(iv_picture);
                itemSelectPicVideo.setVisibility(View.VISIBLE);
            }
            helper.addOnClickListener(R.id.v_delete);
        }
    }


}
