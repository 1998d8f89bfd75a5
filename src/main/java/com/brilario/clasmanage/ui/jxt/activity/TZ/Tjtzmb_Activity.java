/*
 * Form screen for creating a template from a title, a body of up to 1000 counted characters, an
 * optional picture and a type chosen in a bottom popup. Picking a picture starts a chain: the
 * gallery picker returns a local path, yasuo compresses it with Luban, and postFile uploads the
 * file and stores the returned URL in imgPath. The submit button sends the form with whatever
 * imgPath and MbType hold at that moment. If an upload has not finished yet, the request carries
 * an empty imgPath. On a response code of 1 the screen closes.
 */
package com.brilario.clasmanage.ui.jxt.activity.TZ;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.v3.WaitDialog;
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
import com.brilario.clasmanage.bean.TzMbBean;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.util.AppUtils;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.utils.KeyBoardUtils;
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
public class Tjtzmb_Activity extends BaseActivity2 {

    ImageView includeBack;
    TextView includeName;
    EditText workTitle;
    EditText contentEd;
    ImageView tpImg;
    TextView textNum;
    ImageView selectImg;
    Button buttonTj;
    LinearLayout addZyBut;
    TextView classType;
    LinearLayout mbLx;

    /**
     * Starts empty and is replaced only by a successful upload in postFile. Submission sends it
     * exactly as it stands.
     */
    String imgPath = "";
    String name = "";
    String content = "";
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 0x00;
    String img = "";

    private static final int REQUEST_CODE = 0x0011;
    List<String> ImagesUrl = new ArrayList<>();

    /**
     * A freshly constructed bean whose call and inscription values are sent on submit. No code in
     * this class assigns them after construction.
     */
    TzMbBean.DataBean.ItemBean tzmb_item = new TzMbBean.DataBean.ItemBean();

    @Override
    protected int getContentView() {
        return R.layout.activity_tjtzmb_;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        workTitle = findViewById(R.id.work_title);
        contentEd = findViewById(R.id.content_ed);
        tpImg = findViewById(R.id.tp_img);
        textNum = findViewById(R.id.text_num);
        selectImg = findViewById(R.id.select_img);
        buttonTj = findViewById(R.id.button_tj);
        addZyBut = findViewById(R.id.add_zy_but);
        classType = findViewById(R.id.class_type);
        mbLx = findViewById(R.id.mb_lx);
    }

    @Override
    protected void initData() {

        includeName.setText("添加模板");

        tpImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The picker opens only on a tap made while write-storage permission is held. The
                // else branch asks for the permission without opening the picker, so the user taps
                // again after granting it.
                if (ContextCompat.checkSelfPermission(Tjtzmb_Activity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {


                    // Limited to one image with compression turned off here, because compression
                    // happens afterwards in yasuo.
                    PictureSelector.create(Tjtzmb_Activity.this)
                            .openGallery(PictureMimeType.ofImage())//全部PictureMimeType.ofAll()、图片PictureMimeType.ofImage()、视频PictureMimeType.ofVideo()、音频PictureMimeType.ofAudio()
                            .maxSelectNum(1)// 最大图片选择数量
                            .isPreviewImage(true)
                            .isCompress(false)//是否压缩
                            .isWeChatStyle(true)
                            .imageEngine(GlideEnginePic.createGlideEngine())
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {

                                    // The preview view becomes visible before compression and
                                    // upload finish. postFile later loads the uploaded image into
                                    // it.
                                    selectImg.setVisibility(View.VISIBLE);

                                    ArrayList<String> img_item = new ArrayList<>();

                                    // Collects the local paths. With maxSelectNum(1) the list
                                    // holds at most one entry.
                                    for (int i = 0; i < result.size(); i++) {

                                        img_item.add(result.get(i).getPath());

                                    }

                                    yasuo(img_item);

                                }

                                @Override
                                public void onCancel() {
                                    // 取消
                                }
                            });

                } else {
                    ActivityCompat.requestPermissions(Tjtzmb_Activity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }


            }
        });

    }

    @Override
    protected void setEvent() {

        mbLx.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                // Closes the keyboard first so that the bottom popup is not shown over an open
                // keyboard.
                hintKbTwo();

                shopPopup();

            }

        });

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


                // Updates the live counter from the current length. For example, 25 characters
                // show "25/1000".
                textNum.setText(charSequence.length() + "" + "/" + "1000");


            }

            @Override
            public void afterTextChanged(Editable editable) {

                // setError only marks the field. The submit button still sends the full text
                // whatever its length.
                if (editable.length() > 1000) {
                    contentEd.setError("输入超长");
                }

            }
        });


        buttonTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Title and body are read at tap time, so later edits are not part of a request
                // already sent.
                name = workTitle.getText().toString();

                content = contentEd.getText().toString();


                // MbType stays 1 if the type popup was never used. The picture URL is whatever the
                // last successful upload stored.
                Api().addmb(Config.Token, MbType, name, content, tzmb_item.getCall(), imgPath, tzmb_item.getInscription())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AddMbBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(AddMbBean addMbBean) {

                                // Only code 1 closes the page. Another code keeps the form open
                                // with no message.
                                if (addMbBean.getCode() == 1) {

                                    Toast.makeText(ctx, "" + addMbBean.getMsg(), Toast.LENGTH_SHORT).show();

                                    finish();


                                }

                            }

                            // Network or parsing failures show a toast and keep the form open with
                            // its input intact.
                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(ctx, "模板提交失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });

    }


    /**
     * Builds a new PopupWindow on each call and dims the activity while it is shown. Full opacity
     * returns in the dismiss listener, which runs whether the popup closes through a choice or an
     * outside touch.
     */
    private void shopPopup() {

        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_tz, null);


        final PopupWindow popup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView lx_tz = contentView.findViewById(R.id.lx_tz);

        TextView lx_js = contentView.findViewById(R.id.lx_js);

        TextView lx_xb = contentView.findViewById(R.id.lx_xb);


        //设置点击外部,也就是键盘除外 是否能消失
        popup.setOutsideTouchable(true);
        //设置焦点,实现上个函数的兼容效果
        popup.setFocusable(true);
        //设置弹窗可接收触摸事件
        popup.setTouchable(true);


        // Half opacity on the activity window. This must be undone in onDismiss, or the screen
        // stays dimmed after the popup closes.
        setBackgroundAlpha(0.5f);//设置屏幕透明度


        //在dismiss中完成透明度的恢复
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        // Anchored to the bottom and lifted by the navigation bar height, so the choices sit above
        // that bar.
        popup.showAtLocation(contentView,
                Gravity.BOTTOM, 0, AppUtils.getNavigationBarHeight(this));

        // Each choice writes a number into MbType and its label into classType, then dismisses the
        // popup: this view gives 1, lx_js gives 2, lx_xb gives 3.
        lx_tz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MbType = 1;

                classType.setText("通知");

                popup.dismiss();

            }
        });

        lx_js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MbType =2;

                classType.setText("喜报");

                popup.dismiss();


            }


        });

        lx_xb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MbType =3;

                classType.setText("警示");

                popup.dismiss();


            }
        });


    }

    /**
     * Type code sent with the form. It is 1 until the popup changes it, and only 1, 2 or 3 are
     * ever assigned.
     */
    int MbType = 1;


    /**
     * 设置添加屏幕的背景透明度
     */

    private void setBackgroundAlpha(float bgAlpha) {

        // Alpha applies to the whole activity window, from 0.0 (transparent) to 1.0 (opaque).
        // shopPopup sets 0.5 while the popup is shown and 1 on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);

    }

    /**
     * Only delegates to the superclass. The picker result arrives through its own callback, not
     * through this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Compresses the picked images with Luban and hands each compressed file to postFile. Files
     * under 100 KB are left uncompressed, and output goes to the directory from SdcardUtil.
     */
    private void yasuo(ArrayList<String> result) {


        Luban.with(this)
                .load(result)                     //传入要压缩的图片列表
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setTargetDir(SdcardUtil.getPath())                        //设置压缩后文件存储位置
                .filter(new CompressionPredicate() {        //跳过空路径和gif图片
                    @Override
                    public boolean apply(String path) {
                        // Path is lowercased before the check, so ".GIF" is skipped as well as
                        // ".gif". Empty paths are skipped too.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用


                    }

                    // Each compressed file starts its own upload. The last successful response
                    // decides imgPath.
                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件

                        postFile(file.getAbsolutePath());

                    }

                    // A compression error shows a toast and starts no upload, so imgPath keeps its
                    // previous value.
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Toast.makeText(Tjtzmb_Activity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();

    }


    /**
     * Uploads one local file as multipart form data and, on success, shows the remote image and
     * stores its URL in imgPath.
     */
    private void postFile(String path) {
        WaitDialog.show(this, "请稍候...");

        // Uses its own Retrofit instance, with a separate base URL and Gson conversion, instead of
        // the Api() client used for the form submission.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(com.brilario.clasmanage.network.ServerHost.url("https://upload.example"))
                .addConverterFactory(GsonConverterFactory.create()).build();
        ApiService apiService = retrofit.create(ApiService.class);
        File mFile = new File(path);
        // 表单类型上传文件
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
        //这个说明是表单里的字段
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", mFile.getName(), requestBody);

        // finally, execute the request
        Call<PostFiel> call = apiService.post_file(Config.Token, body);
        call.enqueue(new Callback<PostFiel>() {

            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {

                // Dismissed before any checks, so the wait dialog closes on both the failure and
                // the success paths.
                WaitDialog.dismiss();
                //返回结果
                if (response.body() == null || response.body().getData() == null) {
                    Toast.makeText(Tjtzmb_Activity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Loads the picture from the returned remote URL rather than from the local file,
                // which confirms the server holds it.
                Glide.with(Tjtzmb_Activity.this)
                        .load(response.body().getData().getUrl())
                        .into(selectImg);
                Log.e("TagRun", "onResponse: -------" + response.body().getData().getUrl());

                // Stored last, so a response without data leaves imgPath unchanged. The submit
                // button reads this value.
                imgPath = response.body().getData().getUrl();


            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable e) {
                // A transport failure closes the dialog and leaves imgPath as it was.
                WaitDialog.dismiss();
                Log.e("onFailure", "" + e.getMessage());
                //上传失败
                Toast.makeText(Tjtzmb_Activity.this, "图片上传失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /** 关闭 EditText 键盘 */
    public void hintKbTwo() {
        // Hides the soft keyboard, using contentEd as the focused view.
        KeyBoardUtils.closeKeybord(contentEd, this);
    }



}
