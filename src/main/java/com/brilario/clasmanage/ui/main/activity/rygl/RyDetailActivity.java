/*
 * Shows one honour record read-only and can open it for editing. The record id comes from the
 * "RyId" intent extra. initData disables every input, and detail() loads the record, fills the
 * fields and calls dropBj to look up the class name. It then fills picAndVideo with the video
 * first and the images after it; RyglImageAdapter draws that list, and tapping a tile opens
 * ImagePagerActivity or AudioAndVideoPlayActivity2. A video picked through onActivityResult is
 * uploaded by postFile, and its thumbnail is saved on a worker thread and uploaded through
 * mHandler. imageArr, picAndVideo and vidThu are shared by all of these paths.
 */
package com.brilario.clasmanage.ui.main.activity.rygl;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.imageselect.SquareImageView;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.AddZpJson;
import com.brilario.clasmanage.entity.BjListEntity;
import com.brilario.clasmanage.entity.DetailsEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.entity.TjxzListEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.main.activity.zpgl.util.BitmapSave;
import com.brilario.clasmanage.utils.KeyBoardUtils;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.zhihu.matisse.Matisse;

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
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * setEvent attaches listeners to ryglImageAdapter, which initData creates, so initData must run
 * before setEvent or the listener calls hit a null adapter.
 */
public class RyDetailActivity extends BaseActivity2 {

    ImageView includeBack;
    TextView tv_class;
    TextView includeName;
    EditText addRyPricePeople;
    RecyclerView addRyNameRv;
    EditText addRyProject;
    TextView addRyLevel;
    EditText addRyEditBjbm;
    TextView addRyTime;
    EditText addRyGuidance;
    FrameLayout addRyLinearSj;
    EditText addRyEditXq;
    RecyclerView addRyRv;
    ImageView addRyPic;
    ImageView addRyVideo;
    TextView addRyTj;
    LinearLayout addRyglBottom;
    ImageView loadImage;
    TextView addRyValue;
    LinearLayout addRyLinear;
    LinearLayout ll_edit;

    ImageView iv_time;
    ImageView iv_level;
    NamesAdapter namesAdapter;
    LinearLayout ll_pic_video;
    /**
     * Holds only image URLs, in the same order as the type-1 entries of picAndVideo, and never a
     * video.
     */
    List<String> imageArr = new ArrayList<>();//图片列表
    /**
     * Backs RyglImageAdapter directly, so every change to it must be followed by a notify call.
     * Entries have type 1 for an image and type 2 for a video.
     */
    List<JxtImageEntity> picAndVideo = new ArrayList<>();//图片视频列表实体，通知界面显示
    RyglImageAdapter ryglImageAdapter;
    String extra;
    String value = "";
    /**
     * Holds the single video and its poster. Empty or null strings mean there is no video, and
     * both the delete handler and the detail loader check the video field to decide this.
     */
    AddZpJson vidThu = new AddZpJson();
    /**
     * Set from the id in the detail response; -1 means no record has loaded yet.
     */
    int bj_ryId = -1;
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    private static final int REQUEST_CODE = 17;
    private static final int VIDEO_CODE = 19;
    private String videoPath = "";
    List<TjxzListEntity.DataBean> nameList = new ArrayList<>();
    /**
     * Student id of the honoured person. It is set from the detail response or from tapping a name
     * suggestion, and is -1 until then.
     */
    int stuid = -1;
    String queImage = "";
    String addTag = "";
    String editTag = "";
    String detailTag = "";
    int[] arrDate = new int[3];
    static String valueA = "", valueB = "";
    /**
     * Static, so the values are shared by every instance of this screen. detail() overwrites them
     * with the work level and prize level of the last record loaded.
     */
    static int idA, idB;
    /**
     * The no-argument constructor binds to the looper of the thread that creates the activity. The
     * worker thread in onActivityResult can therefore post what=1 here, and the poster upload then
     * starts on that looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 缩略图保存完成后上传缩略图
                DebugLog.e("showLoading==" + msg.what);
                // Passes type 2 with an empty path. The poster's returned URL ends in an image
                // extension, so postFile stores it as the poster and adds no tile, and the empty
                // path is never read.
                postFile(vidThu.getPoster(), 2, "");
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_detail_rygl;
    }

    @Override
    protected void initView() {

        // The activity listens for clicks on every bound control, but onClick acts only on
        // include_back and edit. Clicks on the other controls do nothing here.
        includeBack = findViewById(R.id.include_back);
        tv_class = findViewById(R.id.tv_class);
        includeName = findViewById(R.id.include_name);
        addRyPricePeople = findViewById(R.id.add_ry_price_people);
        addRyNameRv = findViewById(R.id.add_ry_name_rv);
        addRyProject = findViewById(R.id.add_ry_project);
        addRyLevel = findViewById(R.id.add_ry_level);
        addRyEditBjbm = findViewById(R.id.add_ry_edit_bjbm);
        addRyTime = findViewById(R.id.add_ry_time);
        addRyGuidance = findViewById(R.id.add_ry_guidance);
        addRyLinearSj = findViewById(R.id.add_ry_linear_sj);
        addRyEditXq = findViewById(R.id.add_ry_edit_xq);
        addRyRv = findViewById(R.id.add_ry_rv);
        addRyPic = findViewById(R.id.add_ry_pic);
        addRyVideo = findViewById(R.id.add_ry_video);
        addRyTj = findViewById(R.id.add_ry_tj);
        addRyglBottom = findViewById(R.id.add_rygl_bottom);
        loadImage = findViewById(R.id.load_image);
        addRyValue = findViewById(R.id.add_ry_value);
        addRyLinear = findViewById(R.id.add_ry_linear);
        ll_edit = findViewById(R.id.edit);
        iv_time = findViewById(R.id.iv_time);
        iv_level = findViewById(R.id.iv_level);
        ll_pic_video = findViewById(R.id.ll_pic_video);
        includeBack.setOnClickListener(this);
        addRyTime.setOnClickListener(this);
        addRyGuidance.setOnClickListener(this);
        addRyPic.setOnClickListener(this);
        addRyVideo.setOnClickListener(this);
        addRyTj.setOnClickListener(this);
        addRyLevel.setOnClickListener(this);
        ll_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_back) {//返回键
            // The keyboard is closed through addRyPricePeople's window before the screen finishes.
            hintKbTwo();
            finish();
        } else if (id == R.id.edit) {
            // Opens the edit screen in edit mode ("197", the same value as editTag) for the same
            // record, with request code 100.
            Intent intent = new Intent(activity, AddEditRyglActivity.class);
            intent.putExtra("TypeTag", "197");
            intent.putExtra("RyId", getIntent().getStringExtra("RyId"));
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void initData() {
        // Of these tags only the editTag value is used again, sent as "TypeTag" when the edit
        // screen opens.
        addTag = "196";
        editTag = "197";  //修改界面
        detailTag = "198";
        setRv(addRyRv, 0, 0, 3);
        ryglImageAdapter = new RyglImageAdapter(R.layout.item_select_picture, picAndVideo);
        addRyRv.setAdapter(ryglImageAdapter);
        extra = getIntent().getStringExtra("TypeTag");
        includeName.setText("荣誉详情");
        // The bottom bar and the media row are hidden and every input is disabled or made
        // unclickable, so changes can only be made through AddEditRyglActivity.
        addRyglBottom.setVisibility(View.GONE);
        // The edit button is made visible only when Config.IDENTITY is 0. In any other case its
        // visibility is left as the layout sets it.
        if (Config.IDENTITY == 0) {//显示编辑按钮
            ll_edit.setVisibility(View.VISIBLE);
        }
        // nameSearchEnabled stays false on this screen so that filling addRyPricePeople from the detail
        // response does not trigger a name search through the text watcher.
        nameSearchEnabled = false;
        addRyPricePeople.setEnabled(false);
        addRyProject.setEnabled(false);
        addRyLevel.setClickable(false);
        addRyEditBjbm.setEnabled(false);
        addRyTime.setClickable(false);
        addRyGuidance.setEnabled(false);
        addRyEditXq.setEnabled(false);
        ll_pic_video.setVisibility(View.GONE);
        iv_level.setVisibility(View.GONE);
        iv_time.setVisibility(View.GONE);
        // The detail request delivers on the main thread through observeOn, so its callback runs
        // after initData returns. The adapters created below are therefore in place before any
        // response fills them.
        detail();
        // Only sets a flag that convert reads. Called before any data arrives, it hides the delete
        // badge on every tile that is drawn later.
        ryglImageAdapter.setEdit(false);
        setRv(addRyNameRv, 1, 0, 0);
        // Shares nameList with searName, which clears and refills it before notifying this
        // adapter.
        namesAdapter = new NamesAdapter(R.layout.item_add_zp_stu, nameList, M.getEditTextString(addRyPricePeople));
        addRyNameRv.setAdapter(namesAdapter);
        if (namesAdapter != null) {
            namesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    // The tapped suggestion supplies both the id and the displayed name, and the
                    // list is hidden again.
                    stuid = nameList.get(position).getId();
                    addRyPricePeople.setText(nameList.get(position).getName());
                    addRyNameRv.setVisibility(View.GONE);
                }
            });
        }

    }

    boolean nameSearchEnabled = false;

    @Override
    protected void setEvent() {
        addRyPricePeople.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches only while nameSearchEnabled is true. Otherwise setText calls, including those from
                // detail(), would open the suggestion list.
                if (nameSearchEnabled) {
                    searName(M.getEditTextString(addRyPricePeople));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText from detail(), so the caret always
                // ends up after the last character.
                addRyPricePeople.setSelection(addRyPricePeople.getText().length());
            }
        });

        ryglImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Type 1 opens a one-image preview. Any other type is sent to the player with its
                // path as the URL.
                if (picAndVideo.get(position).getType() == 1) {
                    preview(picAndVideo.get(position).getPath());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(RyDetailActivity.this, AudioAndVideoPlayActivity2.class);
                    intent.putExtra("title", "");
                    intent.putExtra("isShowMore", false);
                    intent.putExtra("Url", picAndVideo.get(position).getPath());
                    startActivity(intent);

                }
            }
        });
        // Both lists must stay in step. A video has no entry in imageArr and may sit before or
        // after the images in picAndVideo.
        ryglImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the delete badge is handled, and initData hides it, so this path runs only when
            // isEdit is true.
            if (view.getId() == R.id.v_delete) {
                if (vidThu.getVideo() != null && !vidThu.getVideo().equals("")) {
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
                } else {
                    // With no video the two lists line up index for index. For example, deleting
                    // position 1 of [a, b] removes b from both lists.
                    imageArr.remove(position);
                    picAndVideo.remove(position);

                }
                ryglImageAdapter.notifyDataSetChanged();
            }
        });
    }

    private void preview(String uri) {
        // Wraps the single URL in a one-item list and opens it at index 0, flagged as not local
        // because detail images are server URLs.
        List<String> urllist = new ArrayList<String>();
        urllist.add(uri);
        Intent intent = new Intent();
        intent.putExtra("image_urls", (ArrayList<String>) urllist);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", 0);
        intent.putExtra("is_local", false);
        intent.setClass(RyDetailActivity.this, ImagePagerActivity.class);
        startActivity(intent);
    }

    /**
     * An empty query hides the suggestion list and sends no request. Otherwise the list is cleared
     * and shown at once, and results are appended when they arrive.
     */
    private void searName(String str) {
        if (str.equals("")) {
            addRyNameRv.setVisibility(View.GONE);
        } else {
            nameList.clear();
            addRyNameRv.setVisibility(View.VISIBLE);
            Api().tjxz_list(Config.Token, Config.ClassId, str, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tjxzListEntity -> {
                        // Results are added only when the code is 1. Errors are only printed, so
                        // the list stays shown and empty.
                        if (tjxzListEntity.getCode() == 1) {
                            List<TjxzListEntity.DataBean> data = tjxzListEntity.getData();
                            nameList.addAll(data);
                            namesAdapter.notifyDataSetChanged();
                        }
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Loads the record for the "RyId" extra and fills the read-only form. Only this screen's
     * initData calls it, and it runs once per screen.
     */
    private void detail() {
        // The dialog is dismissed in both onNext and onError. dropBj later shows and dismisses its
        // own dialog.
        WaitDialog.show(RyDetailActivity.this, "请稍候...");
        Api().details(Config.Token, getIntent().getStringExtra("RyId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DetailsEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull DetailsEntity detailsEntity) {
                        WaitDialog.dismiss();
                        // Any code other than 1 leaves the form empty with the dialog already
                        // closed.
                        if (detailsEntity.getCode() == 1) {
                            DetailsEntity.DataBean data = detailsEntity.getData();
                            bj_ryId = data.getId();
                            stuid = data.getStudent_id();
                            // Appending "" turns each value into a String, so a null field becomes
                            // the text "null".
                            String name = data.getName() + "";//荣誉名称
                            String platform = data.getPlatform() + "";//荣誉颁发单位
                            String opus_level = data.getOpus_level() + "";//作品等级；
                            String opus_level_name = detailsEntity.getData().getOpus_level_name();
                            String prize_level = data.getPrize_level() + "";//：奖励等级
                            String prize_level_name = detailsEntity.getData().getPrize_level_name();
                            String create_time = data.getCreate_time() + "";//创建时间
                            String push_time = data.getPush_time() + "";//荣誉时间
                            String teacher = data.getTeacher() + "";//指导老师
                            String content = data.getContent() + "";//荣誉详情
                            String student_name = data.getStudent_name() + "";//荣誉被颁发人
                            int class_id = data.getClass_id();//班级id
                            idA = Integer.valueOf(detailsEntity.getData().getOpus_level());
                            idB = Integer.valueOf(detailsEntity.getData().getPrize_level());

                            addRyPricePeople.setText(student_name + "");
                            addRyProject.setText(name + "");
                            addRyEditBjbm.setText(platform + "");
                            addRyEditXq.setText(content + "");
                            // Both level names are shown in one field. A work level name X and a
                            // prize level name Y appear as "X-Y".
                            addRyLevel.setText(opus_level_name + "-" + prize_level_name);
                            addRyTime.setText(push_time + "");
                            addRyGuidance.setText(teacher + "");
                            dropBj(class_id);
                            // initData sets includeName to "荣誉详情", so in practice each check
                            // depends only on whether the field is empty. An empty teacher hides
                            // the whole addRyLinearSj frame.
                            if (includeName.getText().equals("荣誉详情") && addRyGuidance.getText().toString().length() == 0) {
                                addRyLinearSj.setVisibility(View.GONE);
                            }
                            // An empty content hides both the content field and the media row.
                            if (includeName.getText().equals("荣誉详情") && addRyEditXq.getText().toString().length() == 0) {
                                addRyEditXq.setVisibility(View.GONE);
                                ll_pic_video.setVisibility(View.GONE);
                            }

                            // Only the first video is read, and only when its poster is non-empty.
                            // Otherwise vidThu keeps its empty starting values and no video tile
                            // is made.
                            if (data.getVideo() != null && data.getVideo().size() > 0) {//视频
                                if (data.getVideo().get(0).getPoster() != null && !data.getVideo().get(0).getPoster().equals("")) {
                                    vidThu.setPoster(data.getVideo().get(0).getPoster());
                                    vidThu.setVideo(data.getVideo().get(0).getVideo());
                                }
                            }
                            List<String> images = data.getImages();//图片

                            // The video is added before the images, with its poster as the
                            // thumbnail.
                            if (vidThu.getVideo() != null && !vidThu.getVideo().equals("")) {
                                picAndVideo.add(new JxtImageEntity(vidThu.getVideo(), 2, vidThu.getPoster()));
                                ryglImageAdapter.notifyDataSetChanged();
                            }
                            // The loop walks imageArr, which is empty before this single fill, so
                            // it adds one type-1 entry per returned image, after any video tile.
                            if (images.size() > 0) {
                                imageArr.addAll(images);//图片地址
                                for (String s : imageArr) {
                                    picAndVideo.add(new JxtImageEntity(s, 1));
                                }
                                ryglImageAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        WaitDialog.dismiss();
                        M.toast(activity, "加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Fetches every class and shows the name whose id matches class_id. With no match tv_class is
     * left unchanged, and with several matches the last one wins.
     */
    private void dropBj(int class_id) {
        WaitDialog.show(RyDetailActivity.this, "请稍候...");
        Api().bjList(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BjListEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BjListEntity bjListEntity) {
                        WaitDialog.dismiss();
                        if (bjListEntity.getCode() == 1) {

                            for (BjListEntity.DataBean dataBean : bjListEntity.getData()) {
                                // The entity holds the class id as a String, so the int is
                                // converted before comparing.
                                if (dataBean.getClass_id().equals(String.valueOf(class_id))) {
                                    tv_class.setText(dataBean.getClass_name());
                                }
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
     * Uploads a local file as the multipart field "file", using a Retrofit client built for this
     * call. Type 1 records an image, and type 2 records a video or a poster, chosen by the
     * returned URL. Retrofit on Android runs enqueue callbacks on the main thread, so the lists
     * and the adapter are changed there.
     */
    private void postFile(String url, int type, String path) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("http://files.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(url);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiService apiService = retrofit.create(ApiService.class);
        Call<PostFiel> call = apiService.post_file(Config.Token, body);
        call.enqueue(new retrofit2.Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                // A null body or a code other than 1 is ignored, and a failure is only logged.
                if (response.body() != null && response.body().getCode() == 1) {
                    if (type == 1) {
                        // The uploaded image goes into both lists, so imageArr and the type-1
                        // entries stay in step.
                        imageArr.add(response.body().getData().getUrl());
                        picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(), 1));
                    } else if (type == 2) {//上传视频后，上传缩略图
                        String url = response.body().getData().getUrl();
                        // Takes the last three characters of the URL. For example, ".../a.jpeg"
                        // gives "peg" and is stored as the poster, while ".../a.mp4" gives "mp4"
                        // and is taken as the video.
                        String substring = url.substring(url.length() - 3, url.length());
                        if (substring.equals("jpg") || substring.equals("png") || substring.equals("peg") || substring.equals("gif")) {
                            vidThu.setPoster(url);
                        } else {
                            vidThu.setVideo(url);
                            // The video tile uses the caller's local path as its thumbnail source.
                            picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(), 2, path));
                        }
                    }
                    ryglImageAdapter.notifyDataSetChanged();


                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                Log.e("onFailure", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Draws picAndVideo as thumbnails. isEdit starts true and controls whether each tile shows its
     * delete badge.
     */
    class RyglImageAdapter extends BaseQuickAdapter<JxtImageEntity, BaseViewHolder> {
        boolean isEdit = true;

        public RyglImageAdapter(int layoutResId, @Nullable List<JxtImageEntity> data) {
            super(layoutResId, data);
        }

        private void setEdit(boolean edit) {
            isEdit = edit;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, JxtImageEntity item) {
            //获取图片布局
            SquareImageView iv_picture = helper.itemView.findViewById(R.id.iv_picture);
            View v_delete = helper.itemView.findViewById(R.id.v_delete);
            ImageView item_select_pic_video = helper.itemView.findViewById(R.id.item_select_pic_video);
            // An image loads from its path. A video loads its poster from minPath and shows the
            // play overlay.
            if (item.getType() == 1) {
                Glide.with(mContext).load(item.getPath()).into(iv_picture);
                item_select_pic_video.setVisibility(View.GONE);
            } else if (item.getType() == 2) {
                Glide.with(mContext).load(item.getMinPath()).into(iv_picture);
                item_select_pic_video.setVisibility(View.VISIBLE);
            }

            // The click is registered on every bind, but a hidden badge cannot be tapped, so
            // deletes happen only while isEdit is true.
            helper.addOnClickListener(R.id.v_delete);
            if (isEdit) {
                v_delete.setVisibility(View.VISIBLE);
            } else {
                v_delete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加跳转回调
     *
     * @param requestCode 代号
     * @param resultCode  接收代号
     * @param data        传递的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VIDEO_CODE results come from Matisse, and only the first selected item is used.
        if (resultCode == RESULT_OK && requestCode == VIDEO_CODE) {
            Uri uri = Matisse.obtainResult(data).get(0);
            ContentResolver cr = this.getContentResolver();
            // A null cursor skips all video handling, but the adapter is still notified below.
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                // Clears any earlier video before the new one is read.
                vidThu.setVideo("");
                vidThu.setPoster("");
                if (cursor.moveToFirst()) {
                    // The DATA column gives the file path that is uploaded and used for the
                    // thumbnail. The _ID column is used to look up a thumbnail path.
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    vidThu.setVideo(filePath);
                    // When no thumbnail path is found, the poster falls back to
                    // BitmapSave.SUOLUETU.
                    String path = M.getThumbnailPathForLocalFile(activity, id);
                    if (path != null) {
                        vidThu.setPoster(path);
                    } else {
                        vidThu.setPoster(BitmapSave.SUOLUETU);
                    }

                    String filePath1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                    // The video upload starts before the thumbnail work. Its response sets
                    // vidThu's video to the server URL and adds the tile.
                    postFile(filePath1, 2, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    // Built on the calling thread from the video file. ThumbnailUtils returns null
                    // when no frame can be decoded.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath1, MediaStore.Video.Thumbnails.MICRO_KIND);
                    // Saving runs off the main thread. The message back to mHandler is what starts
                    // the poster upload.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapSave bitmapSave = new BitmapSave();
                            // A poster that was to be this save's file is not uploaded when the
                            // save fails.
                            if (bitmapSave.saveBitmap(bitmap) || !BitmapSave.SUOLUETU.equals(vidThu.getPoster())) {
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }).start();
                }
                cursor.close();
            }
            ryglImageAdapter.notifyDataSetChanged();
        }
        // Request code 100 comes from the edit button. When the edit screen returns RESULT_OK,
        // this screen closes rather than reloading the record.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 获取权限结果的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted permission preloads ImageSelector. Denial, or an empty grant array from a
        // cancelled request, shows the no-permission toast.
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.preload(this);
            } else {
                M.toast(activity, "没有权限使用选择图片,视频");
            }
        }
    }

    /**
     * 关闭键盘
     */
    public void hintKbTwo() {
        // Closes the keyboard using addRyPricePeople as the anchor view.
        KeyBoardUtils.closeKeybord(addRyPricePeople, RyDetailActivity.this);
    }

    /**
     * Draws the name suggestions held in nameList. A row tap reaches the child-click listener set
     * in initData through add_zp_stu_linear.
     */
    class NamesAdapter extends BaseQuickAdapter<TjxzListEntity.DataBean, BaseViewHolder> {
        String gjz = "";

        public NamesAdapter(int layoutResId, @Nullable List<TjxzListEntity.DataBean> data, String gjz) {
            super(layoutResId, data);
            this.gjz = gjz;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, TjxzListEntity.DataBean item) {
            M.Glide(item.getPhoto(), helper.getView(R.id.item_add_zp_stu_image), activity);
            String name = item.getName();
            // Appending "" shows a null name as the text "null".
            helper.setText(R.id.item_add_zp_stu_name, name + "");
            helper.addOnClickListener(R.id.add_zp_stu_linear);

        }
    }

}
