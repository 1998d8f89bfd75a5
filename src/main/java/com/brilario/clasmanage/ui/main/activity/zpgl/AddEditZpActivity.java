/*
 * Provides one screen for creating a student's work entry, editing an existing one, or viewing it
 * read-only. The mode comes from the TypeTag intent extra, which is compared against three tag
 * strings. The user picks a class from a popup, types a student name that is searched on the
 * server within that class, and fills the type, level, date, publication and description through
 * dialogs and text fields. Images are compressed with Luban and uploaded one file at a time, while
 * a video is picked with Matisse and uploaded directly; each returned URL is added to the shared
 * lists behind the thumbnail grid. Publishing joins the image URLs, adds the video data, and sends
 * an add or an edit request, and on success it returns RESULT_OK and closes. In edit mode the
 * entry is fetched first, so its id, student, fields and media fill the same state that publishing
 * reads.
 */
package com.brilario.clasmanage.ui.main.activity.zpgl;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.entity.BjListEntity;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.entity.TjxzListEntity;
import com.brilario.clasmanage.entity.ZpDetailEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiError;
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
import com.brilario.clasmanage.widget.XmlxChooseDialog;
import com.brilario.clasmanage.widget.ZpdjChooseDialog;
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
 * 添加或者编辑作品
 */
public class AddEditZpActivity extends BaseActivity2 {

    ImageView back, add_pic, add_video;

    TextView name, date, zplx, tv_class, zplevel, zp_fb;//作品呢类型;
    EditText edit_name, edit_value, edit_kwmc, edit_xq;
    /**
     * Shows the server's matches for the typed student name, and tapping a row picks that student.
     */
    NameAdapdter nameAdapdter;
    LinearLayout ll_class;
    /**
     * Rebuilt each time the class popup opens, and given the selected class id so it can mark that
     * class.
     */
    DropBjAdapter adapter;
    /**
     * rv is the media grid; namr_rv is the suggestion list, shown while searching and hidden once
     * a student is chosen or the class changes.
     */
    RecyclerView rv, namr_rv;//图片rv
    ImageAdapter picAdapter;

    /**
     * bottom holds the publish button; the three add_zp_linear_* rows open the type, level and
     * date dialogs, and detaik_bj switches the screen back to edit mode.
     */
    LinearLayout zp_bj_linear, bottom, add_zp_linear_lx, add_zp_linear_level, add_zp_linear_sj, detaik_bj;

    private static final int REQUEST_CODE = 17;
    /**
     * Shared by the image and video buttons when storage permission is missing;
     * onRequestPermissionsResult matches on this code.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    /**
     * Identifies the Matisse video pick in onActivityResult.
     */
    private static final int VIDEO_CODE = 19;
    /**
     * Server id of the entry being edited, set by detailDate; while it is still -1, post() sends
     * nothing in edit mode.
     */
    int bj_zpId = -1;
    /**
     * Mode tag: addTag adds, editTag edits, and detailTag is the read-only view. post() treats any value
     * other than addTag as an edit.
     */
    String extra;

    /**
     * Last chosen work type, handed to the type dialog each time it opens.
     */
    String value = "";//作品类型
    /**
     * valueA, valueB, idA and idB are static, so they belong to the class, not to one screen, and
     * keep their values into the next instance of this activity; idA and idB are the numeric
     * levels sent on publish.
     */
    static String valueA = "";//作品级别;
    static String valueB = "";//获奖级别

    static int idA;//ID
    static int idB;//ID

    /**
     * imageArr holds only uploaded image URLs, while picAndVideo holds what the grid shows: images
     * plus at most one video. The delete handler keeps the two lists in step.
     */
    List<String> imageArr = new ArrayList<>();
    List<JxtImageEntity> picAndVideo = new ArrayList<>();
    /**
     * Holds the one video's URL and poster, where a null or empty video means the entry has none;
     * its string form is what post() sends as the video field.
     */
    AddZpJson vidThu = new AddZpJson();
    /**
     * Backs NameAdapdter; cleared before each search and whenever the class changes.
     */
    List<TjxzListEntity.DataBean> nameList = new ArrayList<>();
    /**
     * Chosen student's id, -1 until a suggestion is tapped or detailDate fills it in.
     */
    int stuid = -1;
    /**
     * Comma-joined image URLs, rebuilt from imageArr on every publish tap.
     */
    String queImage = "";
    /**
     * The three tags start empty and get their values in initData before TypeTag is compared
     * against them.
     */
    String addTag = "";
    String editTag = "";
    String detailTag = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_add_zp;
    }

    @Override
    protected void initData() {
        // Assigned before the extra is read, because the mode checks below and in post() compare
        // against these values.
        addTag = "196";
        editTag = "197";
        detailTag = "198";
        // The adapter reads picAndVideo directly, so later changes to that list only need
        // notifyDataSetChanged to show.
        setRv(rv, 0, 0, 3);
        picAdapter = new ImageAdapter(R.layout.item_select_picture, picAndVideo);
        rv.setAdapter(picAdapter);

        // A value that matches neither the add tag nor the edit tag takes neither branch below, so
        // name search stays off and no details are loaded.
        extra = getIntent().getStringExtra("TypeTag");

        // Add mode hides the zp_bj_linear block and starts with an empty form.
        if (extra.equals(addTag)) {
            name.setText("添加作品");
            zp_bj_linear.setVisibility(View.INVISIBLE);
            bottom.setVisibility(View.VISIBLE);
            nameSearchEnabled = true;
        } else if (extra.equals(editTag)) {
            name.setText("编辑作品");
            bottom.setVisibility(View.VISIBLE);
            zp_fb.setText("保存");
            nameSearchEnabled = true;
            detailDate();
        }
        setRv(namr_rv, 1, 0, 0);

        // The keyword passed here is the field's text at this moment; later typing goes through
        // searName instead.
        nameAdapdter = new NameAdapdter(R.layout.item_add_zp_stu, nameList, M.getEditTextString(edit_name));
        namr_rv.setAdapter(nameAdapdter);

        if (nameAdapdter != null) {
            nameAdapdter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                    // The student id is read before setText, because setText fires the text
                    // watcher, which clears nameList and starts a new search for the chosen name.
                    stuid = nameList.get(position).getId();
                    edit_name.setText(nameList.get(position).getName());
                    // Hiding the list after setText keeps it closed even though the watcher's
                    // search has just made it visible again.
                    namr_rv.setVisibility(View.GONE);
                }
            });
        }
        // Loads the class list in the background, so the popup can open without waiting and a
        // single class gets picked automatically.
        dropBjData();
    }

    @Override
    protected void initView() {
        // Finds every view and sends the taps of the class text, image and video buttons, publish
        // button and dialog rows to the one onClick handler.
        back = (ImageView) findViewById(R.id.include_back);
        name = (TextView) findViewById(R.id.include_name);
        edit_name = (EditText) findViewById(R.id.add_zp_edit_name);
        edit_value = (EditText) findViewById(R.id.add_zp_edit_value);
        edit_kwmc = (EditText) findViewById(R.id.add_zp_edit_kwmc);
        edit_xq = (EditText) findViewById(R.id.add_zp_edit_xq);
        rv = (RecyclerView) findViewById(R.id.add_zp_rv);
        add_pic = (ImageView) findViewById(R.id.add_zp_pic);
        add_video = (ImageView) findViewById(R.id.add_zp_video);
        zp_fb = (TextView) findViewById(R.id.add_zp_fb);//发布
        date = (TextView) findViewById(R.id.add_zp_date);
        zplx = (TextView) findViewById(R.id.add_zp_zplx);
        zplevel = (TextView) findViewById(R.id.add_zp_level);
        tv_class = (TextView) findViewById(R.id.tv_class);
        ll_class = (LinearLayout) findViewById(R.id.ll_class);
        namr_rv = (RecyclerView) findViewById(R.id.add_zp_name_rv);
        zp_bj_linear = (LinearLayout) findViewById(R.id.add_zp_bj_linear);
        bottom = (LinearLayout) findViewById(R.id.add_zps_bottom);
        add_zp_linear_lx = (LinearLayout) findViewById(R.id.add_zp_linear_lx);
        add_zp_linear_level = (LinearLayout) findViewById(R.id.add_zp_linear_level);
        add_zp_linear_sj = (LinearLayout) findViewById(R.id.add_zp_linear_sj);
        detaik_bj = (LinearLayout) findViewById(R.id.detaik_bj);

        back.setOnClickListener(this);
        tv_class.setOnClickListener(this);
        add_pic.setOnClickListener(this);
        add_video.setOnClickListener(this);
        zp_fb.setOnClickListener(this);

        add_zp_linear_lx.setOnClickListener(this);
        add_zp_linear_level.setOnClickListener(this);
        add_zp_linear_sj.setOnClickListener(this);
        detaik_bj.setOnClickListener(this);


    }

    /**
     * Gates the text watcher: on in add and edit modes, off in the read-only view.
     */
    boolean nameSearchEnabled = false;

    @Override
    protected void setEvent() {

        // With search on, each change either asks for a class first, while bjId is still null, or
        // searches by the whole current text.
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (nameSearchEnabled) {
                    if (bjId == null) {
                        Toast.makeText(AddEditZpActivity.this, "请先选择班级", Toast.LENGTH_SHORT).show();
                    } else {
                        searName(M.getEditTextString(edit_name));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end, including after setText from a suggestion tap or
                // from loaded details.
                edit_name.setSelection(edit_name.getText().length());

            }
        });

        // Type 1 items are images previewed from their URL; any other type is played as a video
        // from its path.
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (picAndVideo.get(position).getType() == 1) {
                    preview(picAndVideo.get(position).getPath());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(AddEditZpActivity.this, AudioAndVideoPlayActivity2.class);
                    intent.putExtra("title", "");
                    intent.putExtra("isShowMore", false);
                    intent.putExtra("Url", picAndVideo.get(position).getPath());
                    startActivity(intent);

                }
            }
        });
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The two lists must stay aligned: imageArr feeds the publish payload and picAndVideo
            // feeds the grid, so each delete removes the item from both.
            if (view.getId() == R.id.v_delete) {
                //删除操作
                if (vidThu.getVideo() != null && !vidThu.getVideo().equals("")) {
                    //证明有视频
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
                        // Example: grid [video, a, b] with imageArr [a, b]; deleting position 1
                        // removes "a" by value and index 1 from the grid, leaving [video, b] and
                        // [b].
                        picAndVideo.remove(position);
                    }
                } else {
                    //没有视频
                    imageArr.remove(position);
                    picAndVideo.remove(position);
                }
                // Refreshes the whole grid, because every position after the removed item shifts
                // down by one.
                picAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the image pager with a one-item list starting at index 0; is_local is false because
     * image paths in the grid are URLs returned by the upload.
     */
    private void preview(String path) {

        ArrayList<String> previewUrls = new ArrayList<>();
        previewUrls.add(path);

        Intent intent = new Intent();
        intent.putExtra("image_urls", previewUrls);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", Integer.valueOf(0));
        intent.putExtra("is_local", false);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the class popup, fetching the class list first only while bjList is still empty, for
     * example if the startup load in dropBjData failed or has not returned yet.
     */
    private void dropBj() {
        if (bjList.size() == 0) {
            WaitDialog.show(AddEditZpActivity.this, "请稍候...");
            Api().bjList(Config.Token).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BjListEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BjListEntity bjListEntity) {
                            WaitDialog.dismiss();
                            // On any other code the wait dialog closes and no popup appears.
                            if (bjListEntity.getCode() == 1) {
                                List<String> bj = new ArrayList<>();
                                bjList.clear();
                                bjList.addAll(bjListEntity.getData());
                                for (BjListEntity.DataBean data : bjList) {
                                    bj.add(data.getClass_name());
                                }
                                showSpin();

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request only closes the wait dialog; the next tap tries
                            // again because bjList is still empty.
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
     * 下拉
     */
    private void showSpin() {
        // Builds a new popup and adapter from the current bjList on every call.
        View popView = LayoutInflater.from(AddEditZpActivity.this).inflate(R.layout.item_xiala, null);
        RecyclerView recyclerView = (RecyclerView) popView.findViewById(R.id.item_xiala_recycler);
        setRv(recyclerView, 1, 0, 0);
        adapter = new DropBjAdapter(R.layout.item_xiala_item, bjList);
        recyclerView.setAdapter(adapter);
        // The popup height is the screen height in pixels minus ll_class's bottom coordinate, e.g.
        // 1920 - 400 = 1520, so it fills the space below the class row.
        final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - ll_class.getBottom());
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // With focus and outside touch both on, a tap outside or the back key closes the popup.
        window.setFocusable(true);
        window.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        window.setAnimationStyle(R.style.AnimTopMiddle);
        window.showAsDropDown(ll_class);
        adapter.change(bjId);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.xiala_item_linear) {
                // this.adapter is the field; the lambda's own adapter parameter shadows it.
                this.adapter.change(bjList.get(position).getClass_id());
                //修改bjid位置
                bjId = bjList.get(position).getClass_id();
                tv_class.setText("" + bjList.get(position).getClass_name());
                // A new class makes earlier name matches stale, so they are dropped and the list
                // is hidden.
                nameList.clear();
                namr_rv.setVisibility(View.GONE);
                window.dismiss();
            }
        });
    }

    //name根据班级id搜索
    private void searName(String s) {
        // Empty text only hides the list; non-empty text clears old results, shows the list and
        // asks the server for students of class bjId that match s.
        if (s.equals("")) {
            namr_rv.setVisibility(View.GONE);
        } else {
            nameList.clear();
            namr_rv.setVisibility(View.VISIBLE);
            Api().tjxz_list(Config.Token, bjId, s, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tjxzListEntity -> {
                        if (tjxzListEntity.getCode() == 1) {
                            List<TjxzListEntity.DataBean> data = tjxzListEntity.getData();
                            // Results are appended, since nameList was cleared when the request
                            // started.
                            nameList.addAll(data);
                            nameAdapdter.notifyDataSetChanged();

                        } else if (tjxzListEntity.getCode()==401){
                            // Code 401 triggers a token refresh; the search itself is not retried
                            // here.
                            ApiError.refreshToken();
                        }
                    }, Throwable::printStackTrace);
        }

    }

    /**
     * 发布并判断跳转
     */
    String videoPath = "";

    /**
     * Sends the form with the current field texts, idA and idB as strings, queImage and videoPath,
     * and picks the add or edit request by extra.
     */
    private void post() {

        // videoPath is set from vidThu's string form only when a video URL is present; otherwise
        // it is sent with the value it already holds, an empty string on first use.
        if (vidThu.getVideo() != null && !vidThu.getVideo().equals("")) {
            //说明视频可能不为空
            videoPath = vidThu.toString();

        }
        DebugLog.e("videoPath===" + videoPath);
        if (extra.equals(addTag)) {
            WaitDialog.show(AddEditZpActivity.this, "请稍候...");
            //添加一个作品
            Api().add_opus(Config.Token,
                    stuid,
                    "" + M.getEditTextString(edit_value),
                    "" + zplx.getText(),
                    "" + M.getEditTextString(edit_kwmc),
                    "" + idA,
                    "" + idB,
                    "" + date.getText(),
                    "" + M.getEditTextString(edit_xq),
                    videoPath,
                    queImage
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            WaitDialog.dismiss();
                            // Code 1 sets RESULT_OK, shows the server message and closes; any
                            // other code shows the message and keeps the form open.
                            if (baseBean.getCode() == 1) {
                                AddEditZpActivity.this.setResult(Activity.RESULT_OK);
                                M.toast(activity, baseBean.getMsg());
                                finish();
                            } else {
                                M.toast(activity, baseBean.getMsg());

                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport error closes the wait dialog and shows a generic network
                            // message, leaving the form as it was.
                            WaitDialog.dismiss();
                            M.toast(activity, "网络错误，请重试");

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            // Edit requests need the id that detailDate fills in; until it arrives, tapping
            // publish does nothing in this branch.
            if (bj_zpId != -1) {
                WaitDialog.show(AddEditZpActivity.this, "请稍候...");
                //编辑一个作品
                Api().bj_opus(Config.Token, bj_zpId,
                        stuid,
                        M.getEditTextString(edit_value),
                        "" + zplx.getText(),
                        M.getEditTextString(edit_kwmc),
                        "" + idA,
                        "" + idB,
                        "" + date.getText(),
                        M.getEditTextString(edit_xq),
                        videoPath,
                        queImage
                )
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
                                    AddEditZpActivity.this.setResult(Activity.RESULT_OK);
                                    M.toast(activity, baseBean.getMsg());
                                    finish();
                                } else {
                                    M.toast(activity, baseBean.getMsg());

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                WaitDialog.dismiss();
                                M.toast(activity, "网络错误，请重试");

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }

        }

    }

    /**
     * 上传文件
     */
    private void postFile(String filePath, int type, String minPath) {
        // Uploads one file as the multipart part "file". On code 1 it records the returned URL:
        // type 1 as an image, type 2 as either the video's poster or the video itself. minPath is
        // the local thumbnail path shown for a video.
        WaitDialog.show(AddEditZpActivity.this, "上传中...");

        // Builds its own Retrofit instance for the upload host on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("https://upload.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        retrofit.create(ApiService.class).post_file(Config.Token, body).enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                WaitDialog.dismiss();
                // A response message containing "Too Large" is reported as an oversized file
                // before the body is checked.
                if (response.message().contains("Too Large")) {
                    //文件过大
                    Toast.makeText(AddEditZpActivity.this, "文件过大", Toast.LENGTH_SHORT).show();
                } else if (response.body() == null) {
                    // A null body, which Retrofit returns for non-2xx responses, counts as a
                    // failed upload.
                    Toast.makeText(AddEditZpActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                } else {

                    // Any code other than 1 is dropped without a message, and nothing is added to
                    // the lists.
                    if (response.body().getCode() == 1) {

                        if (type == 1) {//图片
                            imageArr.add(response.body().getData().getUrl());
                            picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(), 1));

                        } else if (type == 2) {
                            //视频和其他不知道的
                            String s = response.body().getData().getUrl();
                            // Type 2 URLs are sorted by their last three characters: "jpg", "png",
                            // "peg" (from .jpeg) and "gif" mark a poster image, and anything else
                            // a video. Example: ".../clip.mp4" gives "mp4" and becomes the video.
                            String ex = s.substring(s.length() - 3, s.length());
                            if (ex.equals("jpg") || ex.equals("png") || ex.equals("peg") || ex.equals("gif")) {//图片
                                vidThu.setPoster(s);
                            } else {//视频
                                vidThu.setVideo(s);
                                // The grid entry keeps the remote URL for playback and minPath as
                                // its thumbnail.
                                picAndVideo.add(new JxtImageEntity(response.body().getData().getUrl(), 2, minPath));

                            }
                        }
                        picAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                DebugLog.e("onFailurecha=response===");
                // Every transport failure shows the same file-too-large text and closes the wait
                // dialog.
                Toast.makeText(AddEditZpActivity.this, "文件过大", Toast.LENGTH_SHORT).show();
                WaitDialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Handles a single Matisse video pick: it reads the file path from the media store, resets
        // vidThu, and uploads the file without compressing it.
        if (resultCode == RESULT_OK && requestCode == VIDEO_CODE) {

            List<Uri> imageUris = Matisse.obtainResult(data);
            // maxSelectable(1) limits the pick to one video, so only the first Uri is read.
            Uri uri = imageUris.get(0);

            Cursor cursor = getContentResolver().query(uri, null, null, null, null);

            if (cursor != null) {
                // Clears the old video before reading the new one, so a cursor with no row leaves
                // vidThu with no video.
                vidThu.setVideo("");
                vidThu.setPoster("");
                if (cursor.moveToFirst()) {
                    int video_column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    String video_path = cursor.getString(video_column_index);
                    //获取缩略图
                    String poster = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // poster comes from the same DATA column as video_path, so it holds the video
                    // file's own path, which becomes the grid thumbnail; BitmapSave.SUOLUETU is
                    // used only when that is null. vidThu's video stays this local path until
                    // postFile stores the returned URL.
                    vidThu.setVideo(video_path);
                    if (poster != null) {
                        vidThu.setPoster(poster);
                    } else {
                        vidThu.setPoster(BitmapSave.SUOLUETU);
                    }
                    //直接上传
                    postFile(video_path, 2, poster);
                    DebugLog.e("压缩前===" + FilesUtil.getFileOrFilesSize(poster, 3));


                }
                // The cursor is closed whether or not it had a row.
                cursor.close();
            }
            //直接显示;
            picAdapter.notifyDataSetChanged();
        } else if (requestCode == 100) {
            // Request code 100 closes this screen whatever the result code.
            finish();
        }


    }

    /**
     * 压缩图片后上传
     */
    private void yasuo(ArrayList<String> strings) {
        // Compresses the picked images with Luban into SdcardUtil's directory, then uploads each
        // result through postFile as type 1.
        Luban.with(this)
                .load(strings)
                .ignoreBy(100)
                .setTargetDir(SdcardUtil.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for empty paths and GIF files, so Luban skips compressing
                        // those.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        DebugLog.e("压缩后===" + FilesUtil.getFileOrFilesSize(file.getAbsolutePath(), 3));
                        // onSuccess fires once per file, so each image is uploaded on its own, and
                        // grid order follows the order in which the uploads finish.
                        postFile(file.getAbsolutePath(), 1, "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure only shows a toast, and nothing is uploaded for
                        // that file.
                        Toast.makeText(AddEditZpActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant only preloads ImageSelector; the user must tap the image or video button again
        // to open a picker.
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                ImageSelector.preload(this);
            } else {
                // Permission Denied
                M.toast(activity, "没有权限使用选择图片,视频");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_zp_bj) {//编辑功能
            // Switches to the read-only view. detailTag still routes post() to the edit branch.
            zp_bj_linear.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            zp_bj_linear.setVisibility(View.INVISIBLE);
            // Fields are disabled, the media buttons hidden and name search turned off, so nothing
            // in the form can change in this view.
            edit_name.setEnabled(false);
            edit_value.setEnabled(false);
            zplx.setClickable(true);
            edit_kwmc.setEnabled(false);
            zplevel.setClickable(true);
            date.setClickable(true);
            edit_xq.setEnabled(false);
            add_pic.setVisibility(View.GONE);
            add_video.setVisibility(View.GONE);
            nameSearchEnabled = false;
            extra = detailTag;
            //禁用图片和视频;
            picAdapter.notifyDataSetChanged();
        } else if (id == R.id.include_back) {
            // Closes the keyboard before finishing.
            hintKbTwo();
            finish();
        } else if (id == R.id.tv_class) {//班级
            dropBj();
        } else if (id == R.id.add_zp_linear_lx) {//作品类型  作品级别     获奖级别   作品时间
            // The dialog returns "0" when nothing was chosen, which keeps the current type.
            new XmlxChooseDialog(activity, value) {
                @Override
                public void SelectSure(String zpv) {

                    if (zpv.equals("0")) {
                        dismiss();
                    } else {
                        AddEditZpActivity.this.value = zpv;
                        zplx.setText("" + AddEditZpActivity.this.value);
                        dismiss();
                    }
                }
            }.show();
        } else if (id == R.id.add_zp_linear_level) {
            // Levels depend on the type, so the dialog opens only once the type text is no longer
            // the placeholder.
            if (!(zplx.getText().toString().trim().equals("请选择作品类型"))) {
                new ZpdjChooseDialog(activity, valueA, valueB, zplx.getText().toString().trim()) {
                    @Override
                    public void SelectSure(String A, String B, int sA, int sB) {
                        // "0" for both means nothing was chosen; otherwise the names and ids are
                        // stored and the names are shown joined by a hyphen.
                        if (A.equals("0") && B.equals("0")) {
                            dismiss();
                        } else {
                            AddEditZpActivity.valueA = A;
                            AddEditZpActivity.valueB = B;
                            AddEditZpActivity.idA = sA;
                            AddEditZpActivity.idB = sB;
                            zplevel.setText("" + AddEditZpActivity.valueA + "-" + AddEditZpActivity.valueB);
                            dismiss();

                        }
                    }
                }.show();

            } else {
                M.toast(activity, "请选择作品类型");
            }
        } else if (id == R.id.add_zp_linear_sj) {//作品时间
            // arrDate holds the last picked date parts and is handed back on the next open; "1"
            // from the dialog means cancel.
            new DateChooseDialog(activity, arrDate) {
                @Override
                public void SelectSure(String s, int[] sArr) {
                    if (s.equals("1")) {
                        dismiss();
                    } else {

                        AddEditZpActivity.this.date.setText(s);
                        AddEditZpActivity.this.arrDate = sArr;
                        dismiss();
                        M.log("arrDate", AddEditZpActivity.this.arrDate.toString());
                    }
                }
            }.show();
        } else if (id == R.id.add_zp_pic) {//添加图片
            // Storage permission is required; without it the permission is requested and this tap
            // does nothing else.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)) {
                // Images and the video share a cap of 9 grid items, and the picker's limit is the
                // room left, e.g. 4 items allow 9 - 4 = 5 more.
                if (picAndVideo.size() >= 9) {
                    M.toast(activity, "选择上限为9");
                } else {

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
                                    // Collects the picked paths and passes them all to yasuo,
                                    // which does the compressing because the picker's own
                                    // compression is off.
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

                }
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
            }

        } else if (id == R.id.add_zp_video) {//添加视频
            // Only one video is allowed; an existing one is found by scanning the grid for a type
            // 2 item.
            boolean have = false;
            for (JxtImageEntity jxtImageEntity : picAndVideo) {
                if (jxtImageEntity.getType() == 2) {
                    have = true;
                    break;
                }
            }
            if (have) {
                Toast.makeText(this, "只可以上传一个视频", Toast.LENGTH_SHORT).show();
                return;
            }
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)) {
                // The shared 9-item cap also blocks adding a video once the grid is full.
                if (picAndVideo.size() >= 9) {
                    M.toast(activity, "选择上限为9");
                } else {
                    // The result arrives in onActivityResult under VIDEO_CODE; capture is off and
                    // at most one video can be picked.
                    Matisse.from(this)
                            .choose(MimeType.ofVideo(), false)
                            .countable(true)
                            .capture(false)
                            .captureStrategy(
                                    new CaptureStrategy(true, "com.zhihu.matisse.sample.fileprovider", "test"))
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
                }
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
            }
        } else if (id == R.id.add_zp_fb) {//发布保存
            if (stuid == -1 && (!M.getEditTextStringIsEmpty(edit_value)) && zplx.equals("请选择作品类型")) {
                M.toast(activity, "请检查必填项是否填写");
                return;
            } else {
                // queImage is rebuilt from imageArr in order, comma-separated: [u1, u2, u3] gives
                // "u1,u2,u3", and an empty list gives an empty string.
                queImage = "";
                //先得到所有的img
                for (int i = 0; i < imageArr.size(); i++) {
                    if (i == 0) {
                        queImage = imageArr.get(i);
                    } else {
                        queImage = queImage + "," + imageArr.get(i);
                    }
                }
                post();
            }


        } else if (id == R.id.detaik_bj) {//编辑
            // Returns to edit mode, so editTag sends the next publish as an edit of bj_zpId.
            zp_bj_linear.setVisibility(View.VISIBLE);
            zp_bj_linear.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            // Fields and media buttons are enabled again and name search turned back on.
            edit_name.setEnabled(true);
            edit_value.setEnabled(true);
            zplx.setClickable(false);
            edit_kwmc.setEnabled(true);
            zplevel.setClickable(false);
            date.setClickable(false);
            edit_xq.setEnabled(true);
            add_pic.setVisibility(View.VISIBLE);
            add_video.setVisibility(View.VISIBLE);
            nameSearchEnabled = true;
            extra = editTag;
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Three date parts from DateChooseDialog, all zero until a date is picked.
     */
    int[] arrDate = new int[3];

    /**
     * 获取信息,方便编辑
     */
    private void detailDate() {
        // Loads the entry named by the ZpId extra (0 when absent) and copies it into the form and
        // into the shared state: bj_zpId, stuid, idA, idB, vidThu, imageArr and picAndVideo.
        Api().zp_detail(Config.Token, getIntent().getIntExtra("ZpId", 0)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZpDetailEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ZpDetailEntity zpDetailEntity) {
                        if (zpDetailEntity.getCode() == 1) {
                            ZpDetailEntity.DataBean data = zpDetailEntity.getData();

                            // Setting bj_zpId opens the edit branch of post().
                            bj_zpId = data.getId();
                            stuid = data.getStudent_id();
                            String name = data.getName();//作品名称
                            String type = data.getType();//作品类型
                            String publications = data.getPublications();//刊物名称
                            String push_time = data.getPush_time();
                            String content = data.getContent();
                            data.getCreate_time();

                            //视频
                            if (data.getVideo() != null) {
                                if (data.getVideo().size() > 0) {
                                    // The video is kept only when its first entry has a non-empty
                                    // poster; otherwise the entry is treated as having no video.
                                    if (data.getVideo().get(0).getPoster() != null && !data.getVideo().get(0).getPoster().equals("")) {
                                        vidThu.setPoster(data.getVideo().get(0).getPoster());
                                        vidThu.setVideo(data.getVideo().get(0).getVideo());
                                    }
                                }
                            }

                            // Only when extra holds the detail tag at response time does an empty
                            // description hide its field.
                            if (extra.equals(detailTag)) {
                                if (content.length() == 0) {
                                    edit_xq.setVisibility(View.GONE);
                                }

                            }

                            List<String> images = data.getImages();

                            String student_name = data.getStudent_name();
                            String opus_level_name = data.getOpus_level_name();//作品级别
                            String prize_level_name = data.getPrize_level_name();//获优级别
                            data.getClass_id();//班级id
                            // Level ids arrive as strings and are parsed to ints, which post()
                            // turns back into strings when it sends them.
                            idA = Integer.valueOf(data.getOpus_level());
                            idB = Integer.valueOf(data.getPrize_level());

                            // With name search on, this text change runs the watcher, so it either
                            // warns that no class is chosen or searches for this name.
                            edit_name.setText("" + student_name);
                            edit_value.setText("" + name);
                            zplx.setText("" + type);
                            edit_kwmc.setText("" + publications);
                            zplevel.setText(opus_level_name + "-" + prize_level_name);
                            date.setText("" + push_time);
                            edit_xq.setText("" + content);
                            if (vidThu.getVideo() != null && !vidThu.getVideo().equals("")) {
                                // Added before the images, with its poster as the thumbnail.
                                picAndVideo.add(new JxtImageEntity(vidThu.getVideo(), 2, vidThu.getPoster()));
                                picAdapter.notifyDataSetChanged();
                            }
                            // Images go after the video, so the grid becomes [video, image1,
                            // image2, ...] while imageArr holds only the images, which is why the
                            // delete handler removes images by value.
                            if (images.size() > 0) {
                                imageArr.addAll(images);
                                for (String s : imageArr) {
                                    picAndVideo.add(new JxtImageEntity(s, 1));
                                }
                                picAdapter.notifyDataSetChanged();

                            }


                        }else if (zpDetailEntity.getCode()==401){
                            // Code 401 triggers a token refresh, and the form stays unfilled.
                            ApiError.refreshToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure leaves the form empty and bj_zpId at -1.
                        M.toast(activity, "获取作品信息失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Draws each grid item: images load from their URL, and videos load from their thumbnail path
     * with a play icon. Every item gets a delete button whose taps go to the listener set in
     * setEvent.
     */
    class ImageAdapter extends BaseQuickAdapter<JxtImageEntity, BaseViewHolder> {


        /**
         * Controls whether the delete button is shown, and stays true unless setEdit changes it.
         */
        boolean isEdit = true;

        public ImageAdapter(int layoutResId, @Nullable List<JxtImageEntity> data) {
            super(layoutResId, data);
        }

        private void setEdit(boolean edit) {
            isEdit = edit;
        }

        @Override
        protected void convert(BaseViewHolder helper, JxtImageEntity item) {
            SquareImageView img = helper.itemView.findViewById(R.id.iv_picture);
            View delete_v = helper.itemView.findViewById(R.id.v_delete);
            ImageView video = helper.itemView.findViewById(R.id.item_select_pic_video);

            if (item.getType() == 1) {
                //显示图片
                Glide.with(mContext)
                        .load(item.getPath())
                        .into(img);
                video.setVisibility(View.GONE);
            } else if (item.getType() == 2) {
                //显示视频
                Glide.with(mContext)
                        .load(item.getMinPath())
                        .into(img);
                video.setVisibility(View.VISIBLE);

            }

            // Registering v_delete sends its taps to the OnItemChildClickListener in setEvent.
            helper.addOnClickListener(R.id.v_delete);
            if (isEdit) {
                delete_v.setVisibility(View.VISIBLE);
            } else {
                delete_v.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Closes the keyboard bound to edit_name; called before leaving the screen.
     */
    public void hintKbTwo() {
        KeyBoardUtils.closeKeybord(edit_name, this);

    }

    //搜索的适配器
    class NameAdapdter extends BaseQuickAdapter<TjxzListEntity.DataBean, BaseViewHolder> {
        String gjz;

        public NameAdapdter(int layoutResId, @Nullable List<TjxzListEntity.DataBean> data, String gjz) {
            super(layoutResId, data);
            this.gjz = gjz;
        }

        /**
         * Shows the student's photo and name, and row taps reach the child-click listener in
         * initData, which picks the student.
         */
        @Override
        protected void convert(BaseViewHolder helper, TjxzListEntity.DataBean item) {
            M.Glide(item.getPhoto(), (ImageView) helper.getView(R.id.item_add_zp_stu_image), activity);

            helper.setText(R.id.item_add_zp_stu_name, "" + item.getName())
                    .addOnClickListener(R.id.add_zp_stu_linear);//姓名

        }
    }

    /**
     * Class list shared by dropBjData, dropBj and showSpin; dropBj fetches it only while it is
     * empty.
     */
    private List<BjListEntity.DataBean> bjList = new ArrayList<>();
    /**
     * Selected class id, null until chosen or auto-picked; the text watcher will not search while
     * it is null.
     */
    String bjId;


    /**
     * 获取班级列表，只有一个班级时默认选中
     */
    private void dropBjData() {
        // Preloads classes at startup; errors are ignored, which leaves bjList empty, so dropBj
        // fetches on demand.
        Api().bjList(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BjListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BjListEntity bjListEntity) {
                        if (bjListEntity.getCode() == 1) {
                            List<String> bj = new ArrayList<>();
                            // Replaces the contents of the list that dropBj checks for emptiness and fills.
                            bjList.clear();
                            bjList.addAll(bjListEntity.getData());
                            for (BjListEntity.DataBean data : bjList) {
                                bj.add(data.getClass_name());
                            }
                            // Exactly one class is selected automatically, so a name search can
                            // start without opening the popup; with none or several, bjId is left
                            // as it was.
                            if (bjList.size() == 1) {
                                bjId = bjList.get(0).getClass_id();
                                tv_class.setText("" + bjList.get(0).getClass_name());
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
}
