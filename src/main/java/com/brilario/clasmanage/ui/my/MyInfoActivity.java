/*
 * Shows the signed-in user's profile for the active identity, teacher when Config.IDENTITY is 0
 * and parent otherwise, and lets the user switch identity, open password change, or replace the
 * avatar. Avatar changes run as a chain: a header tap opens a one-image gallery picker, yasuo
 * compresses the chosen file, postFile uploads it, and the returned URL goes to setTeacherAvatar
 * or setParentAvatar depending on identity. All paths share the static Config fields (IDENTITY,
 * ClassId, Token, Type, id) and the cached login JSON stored under the "UserJson" preference key.
 * newAvatarUrl must be set by the upload before either avatar call runs, because their callbacks
 * read it.
 */
package com.brilario.clasmanage.ui.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.ParentsInfoBean;
import com.brilario.clasmanage.bean.TeacherInfoBean;
import com.brilario.clasmanage.entity.ChildrenListEntity;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.entity.PostFiel;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.MainActivity;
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

public class MyInfoActivity extends BaseActivity2 {

    ImageView includeBack;
    TextView includeName;
    CircleImageView civ_header;
    TextView tv_phone;
    TextView tv_name;
    TextView tv_school;
    LinearLayout ll_change;
    TextView  tv_shenfen;
    LinearLayout ll_change_password;
    LinearLayout ll_header;

    private final int REQUEST_CODE = 17;
    /**
     * Request code passed with the storage permission request made when the header is tapped
     * without the permission.
     */
    private final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    /**
     * URL returned by the latest successful upload; the avatar-setting observers read it to
     * refresh the header and the cached user photo, so it must be assigned before setTeacherAvatar
     * or setParentAvatar is called.
     */
    private String newAvatarUrl ;
    @Override
    protected int getContentView() {
        return R.layout.activity_mine_info;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        civ_header = findViewById(R.id.civ_header);
        tv_phone = findViewById(R.id.tv_phone);
        tv_name = findViewById(R.id.tv_name);
        tv_school = findViewById(R.id.tv_school);
        ll_change = findViewById(R.id.ll_change);
        tv_shenfen = findViewById(R.id.tv_shenfen);
        ll_change_password = findViewById(R.id.ll_change_password);
        ll_header = findViewById(R.id.ll_header);

        // All four clickable views share this activity as listener, so onClick below tells them
        // apart by view id.
        includeBack.setOnClickListener(this);
        ll_change.setOnClickListener(this);
        ll_change_password.setOnClickListener(this);
        ll_header.setOnClickListener(this);
    }

    @Override
    protected void setEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_back:
                finish();
                break;
            case R.id.ll_header:
                // The picker opens only when write permission is already granted; otherwise the
                // permission is requested and nothing else happens on this tap.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // One image at most, with picker-side compression turned off because
                    // compression is done afterwards by yasuo.
                    PictureSelector.create(MyInfoActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .isPreviewImage(true)
                            .isCompress(false)
                            .isWeChatStyle(true)
                            .imageEngine(GlideEnginePic.createGlideEngine())
                            .minimumCompressSize(100)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // Collects the path of each picked item; with maxSelectNum(1)
                                    // the list holds at most one path.
                                    ArrayList<String> stringArrayList = new ArrayList<>();
                                    for (int i = 0; i < result.size(); i++) {
                                        stringArrayList.add(result.get(i).getPath());
                                    }
                                    yasuo(stringArrayList);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                } else {
                    ActivityCompat.requestPermissions(MyInfoActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
                break;
            case R.id.ll_change:

                // Identity switch: the cached login JSON supplies the class id for the new
                // identity, so it must be present and parse to a LoginEntity with user data.
                String UserJson = (String) SharedPreferenceUtil.get(this,"UserJson","");
                Gson gson = new Gson();
                LoginEntity loginEntity = gson.fromJson(UserJson,LoginEntity.class);
                // Going from teacher (0) to parent (1) takes the class id of the first entry in
                // studentInfoList; going back takes the user's own class id. initData hides this
                // option for a teacher with an empty student list, so get(0) is only reached when
                // there is at least one entry.
                if(Config.IDENTITY==0){
                    Config.IDENTITY=1;
                    Config.ClassId=loginEntity.getData().getUser().getStudentInfoList().get(0).getClassId();
                }else if(Config.IDENTITY==1){
                    Config.IDENTITY=0;
                    Config.ClassId = loginEntity.getData().getUser().getClassId();
                }
                // Both values are persisted so the chosen identity and class outlast this process,
                // then MainActivity is started and this screen finishes with RESULT_OK.
                SharedPreferenceUtil.put(this, "ClassId", Config.ClassId);
                SharedPreferenceUtil.put(this, "identity", Config.IDENTITY);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_change_password:
                Intent intent_Pas = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent_Pas);
                break;
        }
    }

    @Override
    protected void initData() {
        // Reads the cached login to decide whether the identity switch is offered, then loads the
        // profile for the current identity.
        includeName.setText("个人信息");
        String UserJson = (String) SharedPreferenceUtil.get(this,"UserJson","");
        Gson gson = new Gson();
        LoginEntity loginEntity = gson.fromJson(UserJson,LoginEntity.class);
        if(Config.IDENTITY==0){
            // A teacher sees the switch only when the account lists at least one student; with
            // zero the row is hidden.
            if(loginEntity.getData().getUser().getStudentInfoList().size()>0){
                tv_shenfen.setText("切换为家长身份");
            }else{
                ll_change.setVisibility(View.GONE);
            }
            getTeacherProfile();  //获取老师个人信息

        }else {
            // A parent sees the switch only when Config.Type is "1", "2" or "3"; any other value
            // hides the row.
            if(
                    Config.Type.equals("1")
                    ||Config.Type.equals("2")
                    ||Config.Type.equals("3")
            ){
                tv_shenfen.setText("切换为老师身份");
            }else {
                ll_change.setVisibility(View.GONE);
            }
            getParentsProfile();  //获取家长个人信息
        }

    }


    /**
     * 获取老师个人信息
     */
    private void getTeacherProfile() {
        // Runs the request on the IO scheduler and delivers results on the main thread, which is
        // what allows onNext to set the views directly.
        Api().getTeacherProfile(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TeacherInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TeacherInfoBean teacherInfoBean) {
                        Log.e("onNext==", "1");
                        // Only code 1 with non-null data fills the views; any other code leaves
                        // the layout unchanged and shows no message.
                        if(teacherInfoBean.getCode() == 1
                                && teacherInfoBean.getData()!=null){
                            Log.e("teacherInfoBean==", teacherInfoBean.getData().getName());
                            tv_name.setText(teacherInfoBean.getData().getName());
                            tv_phone.setText(teacherInfoBean.getData().getAccount());
                            // Campus and photo are optional, so a null value keeps whatever the
                            // layout already shows.
                            if (teacherInfoBean.getData().getCurrent_campus() != null){
                                tv_school.setText(teacherInfoBean.getData().getCurrent_campus());
                            }
                            if (teacherInfoBean.getData().getPhoto() != null){
                                M.Glide(teacherInfoBean.getData().getPhoto(),civ_header,MyInfoActivity.this);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("请求onError==", String.valueOf(e.getMessage()));
                        Log.e("请求1onError==", e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete==", "1");
                    }
                });
    }

    /**
     * 获取家长个人信息
     */
    private void getParentsProfile() {
        // Unlike the teacher request, the parent profile is looked up with Config.id as well as
        // the token.
        Api().getParentsProfile(Config.Token,
                Config.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ParentsInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ParentsInfoBean parentsInfoBean) {
                        Log.e("onNext==", "2");
                        // Returns early when the name view was never bound, before any view is
                        // touched.
                        if(tv_name==null){
                            return;
                        }
                        if(parentsInfoBean.getCode() == 1
                                && parentsInfoBean.getData() != null
                        ) {
                            tv_name.setText(parentsInfoBean.getData().getName());
                            tv_phone.setText(parentsInfoBean.getData().getAccount());
                            if (parentsInfoBean.getData().getCurrent_campus() != null){
                                tv_school.setText(parentsInfoBean.getData().getCurrent_campus());
                            }
                            // The parent photo must be non-null and non-empty, a stricter check
                            // than the teacher path, which only tests for null.
                            if(parentsInfoBean.getData().getPhoto() != null
                                    && parentsInfoBean.getData().getPhoto().length()>0){
                                M.Glide(parentsInfoBean.getData().getPhoto(),civ_header,MyInfoActivity.this);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError==", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete==", "2");
                    }
                });
    }

    /**
     * Only delegates to the superclass; the picked image comes back through the picker's
     * OnResultCallbackListener, not through this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 图片压缩
     */
    private void yasuo(ArrayList<String> lists) {

        // Compresses the picked images with Luban into the directory from SdcardUtil.getPath();
        // ignoreBy(100) is a threshold in kilobytes, so images of about 100 KB or less are passed
        // on as they are.
        Luban.with(this)
                .load(lists)
                .ignoreBy(100)
                .setTargetDir(SdcardUtil.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {

                        // Empty paths and GIFs are excluded from compression; for example
                        // "IMG.GIF" lowercases to "img.gif" and matches, so it is not compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onSuccess(File file) {
                        // Each compressed result is uploaded as it arrives; postFile uses only the
                        // path from these arguments.
                        postFile(file.getAbsolutePath(),1,"");


                    }

                    @Override
                    public void onError(Throwable e) {

                        // A compression failure ends the chain here with a toast, so no upload or
                        // avatar update happens.
                        Toast.makeText(MyInfoActivity.this,"图片压缩失败",Toast.LENGTH_SHORT).show();
                    }
                }).launch();

    }


    //retrofit请求网络
    private void postFile(String filePath, int img_id, String min_url) {
        //创建 retrofit
        Retrofit retrofit = new Retrofit.Builder()//构速器
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("https://api.example"))        //域名
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //文件
        File file = new File(filePath);
        // Wraps the compressed file as the multipart part named "file", keeping the file's own
        // name; the token is sent alongside it.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(
                "file", file.getName(), requestFile);

        // A new Retrofit instance with a Gson converter is built for every upload, separate from
        // the one behind Api().
        ApiService fileUploadServer = retrofit.create(ApiService.class);

        Call<PostFiel> call = fileUploadServer.post_file(
                Config.Token,
                body);
        // The upload runs asynchronously; on Android, Retrofit delivers these callbacks on the
        // main thread, so the toasts and the follow-up request can start here.
        call.enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                Log.e("response====",response.toString());
                // When the body, data or url is missing, the user is told the change failed.
                if(response.body()!=null
                        && response.body().getData()!=null
                        && response.body().getData().getUrl()!=null
                ){
                    // Stored before the follow-up request because the avatar observers read the
                    // field, not their argument, when they update the header and cache.
                    newAvatarUrl = response.body().getData().getUrl();
                    Log.e("student_img_new===",newAvatarUrl);
                    // The same identity flag that chose the profile request picks the endpoint; 0
                    // updates the teacher avatar and any other value updates the parent avatar.
                    if (Config.IDENTITY==0){
                        setTeacherAvatar(newAvatarUrl);
                    }else {
                        setParentAvatar(newAvatarUrl);
                    }
                }else {
                    Toast.makeText(MyInfoActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                Log.e("onFailure",String.valueOf(t.getMessage()));
                // A network or conversion failure gets the same failure toast as a response
                // without a URL.
                Toast.makeText(MyInfoActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the uploaded URL to the parent avatar endpoint; on code 1 it refreshes the header,
     * shows success and rewrites the cached user photo, and any other code does nothing visible.
     */
    private void setParentAvatar(String avatar) {

        Api().setParentAvatar(
                Config.Token,
                avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChildrenListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChildrenListEntity childrenListEntity) {
                        Log.e("onNext==", "1");
                        // The header and cache are only changed once the server reports code 1, so
                        // a rejected update leaves both as they were.
                        if(childrenListEntity.getCode()==1 ){
                            M.Glide(newAvatarUrl,civ_header,MyInfoActivity.this);
                            Toast.makeText(MyInfoActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                            //更新缓存数据
                            String UserJson = (String) SharedPreferenceUtil.get(MyInfoActivity.this,"UserJson","");
                            Gson gson = new Gson();
                            LoginEntity loginEntity = gson.fromJson(UserJson,LoginEntity.class);
                            // Round-trips the cached JSON through LoginEntity to change only the
                            // photo; fields in the stored JSON that LoginEntity does not map are
                            // dropped when it is re-serialized.
                            loginEntity.getData().getUser().setPhoto(newAvatarUrl);
                            String newUser = gson.toJson(loginEntity);
                            // Overwrites the same "UserJson" key that initData and the identity
                            // switch read, so later reads see the new photo.
                            SharedPreferenceUtil.put(MyInfoActivity.this,"UserJson",newUser);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("请求onError==", String.valueOf(e.getMessage()));
                        Log.e("请求1onError==", e.toString());
                        // Request errors show the failure toast, leaving the header and the cached
                        // photo as they were.
                        Toast.makeText(MyInfoActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete==", "1");
                    }
                });
    }

    /**
     * Teacher counterpart of setParentAvatar, with the same refresh and cache rewrite on code 1
     * but sent to the teacher endpoint.
     */
    private void setTeacherAvatar(String avatar) {

        Api().setTeacherAvatar(
                Config.Token,
                avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChildrenListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChildrenListEntity childrenListEntity) {
                        Log.e("onNext==", "1");
                        // As in the parent path, only code 1 changes the header and the cached
                        // photo; other codes are ignored silently.
                        if(childrenListEntity.getCode()==1 ){
                            M.Glide(newAvatarUrl,civ_header,MyInfoActivity.this);
                            Toast.makeText(MyInfoActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                            String UserJson = (String) SharedPreferenceUtil.get(MyInfoActivity.this,"UserJson","");
                            Gson gson = new Gson();
                            LoginEntity loginEntity = gson.fromJson(UserJson,LoginEntity.class);
                            // Same cache round trip as the parent path: parse, set the photo to
                            // newAvatarUrl, re-serialize, and store under "UserJson".
                            loginEntity.getData().getUser().setPhoto(newAvatarUrl);
                            String newUser = gson.toJson(loginEntity);
                            SharedPreferenceUtil.put(MyInfoActivity.this,"UserJson",newUser);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("请求onError==", String.valueOf(e.getMessage()));
                        // Unlike the parent path, only the error message is logged before the
                        // failure toast.
                        Toast.makeText(MyInfoActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete==", "1");
                    }
                });
    }


}
