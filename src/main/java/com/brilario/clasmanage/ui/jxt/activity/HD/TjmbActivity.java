/*
 * Runs a screen for adding a template: the user enters a title and up to 1000 characters of
 * content, may pick one image, and submits. A chosen image goes from the picker to yasuo, which
 * compresses it with Luban, and then to postFile, which uploads it as a multipart request. The URL
 * the server returns is stored in imgPath and shown in selectImg. The submit button sends whatever
 * imgPath holds when it is tapped, so it carries the image URL only if the upload has already
 * finished. initView must run before initData and setEvent, because both use the view fields it
 * fills.
 */
package com.brilario.clasmanage.ui.jxt.activity.HD;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.StringUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.AddMbBean;
import com.brilario.clasmanage.entity.JxtImageEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.utils.SdcardUtil;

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

@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class TjmbActivity extends BaseActivity2 {

    ImageView includeBack;
    TextView includeName;
    EditText workTitle;
    EditText contentEd;
    ImageView tpImg;
    List<JxtImageEntity> picAndVideo = new ArrayList<>();
    private static final int REQUEST_CODE = 17;
    /**
     * Request code sent with the storage permission request made by the image click handler.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 0;
    TextView textNum;
    Button buttonTj;
    /**
     * Holds the server URL of the last uploaded image; each successful postFile call overwrites
     * it, and the submit handler reads it at tap time.
     */
    String imgPath = "";
    ImageView selectImg;

    @Override
    protected int getContentView() {
        return R.layout.activity_tjmb;
    }

    @Override
    protected void initView() {
        includeBack = (ImageView) findViewById(R.id.include_back);
        includeName = (TextView) findViewById(R.id.include_name);
        workTitle = (EditText) findViewById(R.id.work_title);
        contentEd = (EditText) findViewById(R.id.content_ed);
        tpImg = (ImageView) findViewById(R.id.tp_img);
        textNum = (TextView) findViewById(R.id.text_num);
        buttonTj = (Button) findViewById(R.id.hd_button_tj);
        selectImg = (ImageView) findViewById(R.id.select_img);
    }

    @Override
    protected void initData() {
        ButterKnife.bind(this);
        includeName.setText("添加模板");
        // The picker opens only when write-storage permission is already granted; otherwise this
        // tap only triggers the system permission request and no image is chosen.
        tpImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //申请权限
                if (ContextCompat.checkSelfPermission(TjmbActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    // Compression in the picker is off because yasuo compresses the chosen file
                    // afterwards, and at most one image can be selected.
                    PictureSelector.create(TjmbActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1) // 最大图片选择数量
                            .isPreviewImage(true) // 是否可预览图片
                            .isCompress(false)
                            .isWeChatStyle(true)
                            .imageEngine(GlideEnginePic.createGlideEngine())
                            .minimumCompressSize(100) // 小于100kb的图片不压缩
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // The preview view becomes visible as soon as an image is
                                    // chosen, before compression and upload; it gets a picture
                                    // only when postFile succeeds.
                                    selectImg.setVisibility(View.VISIBLE);
                                    // With maxSelectNum(1) this list ends up with one path, but
                                    // the loop copies however many the picker returns.
                                    ArrayList<String> paths = new ArrayList<>();
                                    for (int i = 0; i < result.size(); i++) {
                                        paths.add(result.get(i).getPath());
                                    }
                                    yasuo(paths);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    ActivityCompat.requestPermissions(TjmbActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
            }
        });
    }

    @Override
    protected void setEvent() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter shows the current length against 1000, so 42 characters reads
                // 42/1000.
                textNum.setText(charSequence.length() + "/1000");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Going past 1000 characters only marks the field with an error; the submit
                // handler checks only for empty fields, so longer text is still sent.
                if (editable.length() > 1000) {
                    contentEd.setError("输入超长");
                }
            }
        });

        buttonTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is checked before the content, so when both are empty only the title
                // toast appears.
                if (workTitle.getText().toString().length() == 0) {
                    Toast.makeText(TjmbActivity.this, "请输入模板标签", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (contentEd.getText().toString().length() == 0) {
                    Toast.makeText(TjmbActivity.this, "请输入模板内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtils.isEmptyString(workTitle.getText().toString())) {
                    // The request runs on an IO thread and its results arrive on the main thread,
                    // where the Toast, setResult and finish calls in the observer have to run.
                    Api().setTemplate(Config.Token, workTitle.getText().toString(), contentEd.getText().toString(), "", "", imgPath)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<AddMbBean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(AddMbBean addMbBean) {
                                    // Only code 1 closes the screen with RESULT_OK; any other
                                    // code leaves the screen open with no message.
                                    if (addMbBean.getCode() == 1) {
                                        Toast.makeText(ctx, ""+addMbBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        // RESULT_OK tells an activity that started this one for a
                                        // result that a template was added.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Network and parsing errors both end here, and the screen
                                    // stays open so the user can submit again.
                                    Toast.makeText(ctx, "模板提交失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * This override only delegates to the base class, because the picker reports its result
     * through its own callback rather than here.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void yasuo(ArrayList<String> paths) {
        // ignoreBy(100) leaves files under 100 KB uncompressed, and output is written to
        // SdcardUtil.getPath(). The filter lower-cases the path first, so a path ending in .GIF is
        // rejected just like .gif, and empty paths are rejected too.
        Luban.with(TjmbActivity.this).load(paths).ignoreBy(100).setTargetDir(SdcardUtil.getPath()).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Each finished file is uploaded right away; with a single selected image this
                // runs once.
                String path = file.getAbsolutePath();
                postFile(path);
            }

            @Override
            public void onError(Throwable e) {
                // When compression fails, no upload happens and imgPath keeps its earlier value.
                Toast.makeText(TjmbActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
            }
        }).launch();

    }

    private void postFile(String path) {

        // A new Retrofit client is built for every upload, and Gson turns the JSON reply into a
        // PostFiel.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("https://api.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        File file = new File(path);
        // The file becomes a form part named file that keeps its on-disk name, and it is sent
        // together with the token.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Call<PostFiel> call = apiService.post_file(Config.Token, multipartBody);
        // enqueue returns at once, and Retrofit on Android delivers these callbacks on the main
        // thread, so they can touch views directly.
        call.enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                // The reply can arrive after the user has left the screen; returning here avoids
                // loading an image into, or showing a toast from, a closing activity.
                if (TjmbActivity.this.isFinishing() || TjmbActivity.this.isDestroyed()) {
                    return;
                }
                // error responses carry no body
                if (response.body() == null || response.body().getData() == null) {
                    Toast.makeText(TjmbActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Past the check above, the body carries data with a URL.
                Glide.with(TjmbActivity.this).load(response.body().getData().getUrl()).into(selectImg);
                // Storing the URL here is the only link between a finished upload and the later
                // submit request.
                imgPath = response.body().getData().getUrl();
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                // String.valueOf turns a null message into the text null, so the log call always
                // gets a string.
                Log.e("onFailure", String.valueOf(t.getMessage()));
                Toast.makeText(TjmbActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
