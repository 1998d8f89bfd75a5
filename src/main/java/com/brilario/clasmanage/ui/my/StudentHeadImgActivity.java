/*
 * Lets the user replace a student's avatar: a tap on the commit view opens a single-image gallery
 * picker once storage write permission is held, the picked path is compressed with Luban, and the
 * result is uploaded as a multipart form part. The URL the upload returns is then sent to the
 * server as that student's avatar through setChildAvatar. The student's id and current image URL
 * arrive as Intent extras and are read in initData. student_img_new carries the uploaded URL from
 * the upload callback to the avatar-update callback, which reloads the header from it. When the
 * edited student matches Config.id, the new URL is also written to Config.StudentPhoto and to
 * shared preferences under "StudentPhoto".
 */
package com.brilario.clasmanage.ui.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.ChildrenListEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.utils.SdcardUtil;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.brilario.clasmanage.widget.CircleImageView;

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

public class StudentHeadImgActivity extends BaseActivity2{

    /**
     * Views bound in initView; iv_header shows the current avatar and is reloaded after a
     * successful change.
     */
    CircleImageView iv_header;
    ImageView include_back;
    TextView include_name, tv_commit;
    /**
     * Read from the "student_id" extra in initData, 0 when the extra is absent; sent as a string
     * to setChildAvatar and compared with Config.id there.
     */
    private int student_id;
    /**
     * student_img is the avatar URL passed in by the caller; student_img_new is set from the
     * upload response and read again in setChildAvatar's onNext, so it must still hold the
     * uploaded URL when that call returns.
     */
    private String student_img, student_img_new;
    /**
     * Request code used when asking for storage write permission from onClick.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    private final static int REQUEST_CODE = 17;

    @Override
    protected int getContentView() {
        return R.layout.activity_student_header;
    }

    @Override
    protected void initView() {
        include_back = findViewById(R.id.include_back);
        include_name = findViewById(R.id.include_name);
        iv_header = findViewById(R.id.iv_header);
        tv_commit = findViewById(R.id.tv_commit);

        include_back.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_back:
                finish();
                break;
            case R.id.tv_commit:
                // Opening the picker needs WRITE_EXTERNAL_STORAGE; without it this tap only
                // requests the permission, so the user has to tap again after granting it.
                if (ContextCompat.checkSelfPermission(StudentHeadImgActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {//存储权限
                    // maxSelectNum(1) limits the result to one image; the picker's own compression
                    // is off because yasuo compresses the chosen file with Luban.
                    PictureSelector.create(StudentHeadImgActivity.this)
                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .maxSelectNum(1)// 最大图片选择数量
                            .isPreviewImage(true)
                            .isCompress(false)
                            .isWeChatStyle(true)
                            .imageEngine(GlideEnginePic.createGlideEngine())
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // Collects the picked paths into the ArrayList form that yasuo
                                    // takes.
                                    ArrayList<String> list = new ArrayList<>();
                                    for (int i = 0; i < result.size(); i++) {
                                        list.add(result.get(i).getPath());
                                    }
                                    yasuo(list);
                                }
                                @Override
                                public void onCancel() {
                                }
                            });

                } else {//进入到这里代表没有权限.

                    // Asks for the permission under code 18; the picker is not opened on this tap.
                    ActivityCompat.requestPermissions(StudentHeadImgActivity.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
                break;

        }
    }

    @Override
    protected void initData() {
        include_name.setText("孩子头像");
        student_id = getIntent().getIntExtra("student_id", 0);
        student_img = getIntent().getStringExtra("student_img");
        // Loads the existing avatar only when a non-empty URL was passed; otherwise iv_header is
        // left unchanged.
        if (student_img != null && student_img.length() > 0) {
            M.Glide(student_img, iv_header, this);
        }

    }

    /**
     * Request code matched in onActivityResult; a result with this code and RESULT_OK delivers its
     * paths under "picker_result".
     */
    public int SELECT_PIC = 1002;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A second entry point into the same compress-and-upload chain, for a picker started with
        // SELECT_PIC that returns its paths as a string list extra.
        if (requestCode == SELECT_PIC) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> select = data.getStringArrayListExtra("picker_result");
                yasuo(select);
            }
        }
    }

    /****图片压缩****/
    private void yasuo(ArrayList<String> select) {

        // Compresses each path in select into the SdcardUtil.getPath() directory; Luban calls
        // onSuccess once per resulting file, so each file starts its own upload.
        Luban.with(StudentHeadImgActivity.this)
                .load(select)
                .ignoreBy(100)
                .setTargetDir(SdcardUtil.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false, excluding the path from compression, for empty paths and
                        // for paths ending in .gif in any letter case, e.g. "a.GIF" lowercases to
                        // "a.gif" and is excluded.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    // Hands the compressed file's absolute path to postFile, with type fixed at 1
                    // and code empty.
                    @Override
                    public void onSuccess(File file) {
                        //成功拿到文件
                        postFile(file.getAbsolutePath(), 1, "");
                    }

                    // A compression failure ends the flow with a toast; nothing is uploaded.
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Toast.makeText(StudentHeadImgActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }


    private void postFile(String path, int type, String code) {
        // The wait dialog stays up until one of the two Retrofit callbacks below dismisses it.
        WaitDialog.show(this, "请稍候...");
        // A new Retrofit instance is built for each upload, with Gson converting the response body
        // into PostFiel.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("http://api.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // 创建 网络请求接口 实例
        ApiService request = retrofit.create(ApiService.class);
        //创建RequestBody，用于封装构建RequestBody
        File file = new File(path);
        // The whole file becomes the body of a form part named "file", carrying the file's own
        // name as its filename.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //MultipartBody.Part 和实际需求接口入参相关，如需要多传参其他的字段，使用RequestBody 即可
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // 对 发送请求 进行封装
        Call<PostFiel> call = request.post_file(Config.Token, part);
        // enqueue runs the request off the main thread and, on Android, delivers both callbacks on
        // the main thread, so they can dismiss the dialog and show toasts directly.
        call.enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                WaitDialog.dismiss();
                // The upload counts as successful only if the body, its data and the data's URL
                // are all non-null; any missing link, including an HTTP error whose body is null,
                // shows the failure toast.
                if (response.body() != null && response.body().getData() != null && response.body().getData().getUrl() != null) {
                    // Kept in the field because setChildAvatar's onNext reloads the header from it
                    // rather than from its own argument.
                    student_img_new = response.body().getData().getUrl();
                    setChildAvatar(student_img_new);
                } else {
                    Toast.makeText(StudentHeadImgActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                WaitDialog.dismiss();
                // Network or conversion failures end the same way as an empty response: the dialog
                // closes and the failure toast appears.
                Toast.makeText(StudentHeadImgActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //设置学生头像
    private void setChildAvatar(String url) {
        // Sends the student id and the uploaded URL with Config.Token; the call runs on the io
        // scheduler and is observed on the main thread so the views and toasts can be updated.
        Api()
                .setChildAvatar(Config.Token, String.valueOf(student_id), url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChildrenListEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChildrenListEntity result) {
                        Log.e("onNext==", "1");
                        // Only code 1 counts as success; any other code ends quietly, with no
                        // toast and the header unchanged.
                        if (result.getCode() == 1) {
                            M.Glide(student_img_new, iv_header, StudentHeadImgActivity.this);
                            Toast.makeText(StudentHeadImgActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // When the changed student is the one in Config.id, both the in-memory
                            // Config.StudentPhoto and the saved "StudentPhoto" preference get the
                            // new URL.
                            if (Config.id == student_id) {
                                Config.StudentPhoto = student_img_new;
                                SharedPreferenceUtil.put(StudentHeadImgActivity.this, "StudentPhoto", student_img_new);
                            }
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The error is logged twice, by message and by toString, before the
                        // failure toast.
                        Log.e("请求onError==", String.valueOf(e.getMessage()));
                        Log.e("请求1onError==", e.toString());
                        Toast.makeText(StudentHeadImgActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete==", "1");
                    }
                });
    }
}
