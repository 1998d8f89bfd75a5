/*
 * Lists a class's file folders from getFileList and lets the user upload pictures, one video,
 * documents or audio into ticked folders. getDate fills the list, and tapping an item whose ismenu
 * is 1 opens BjwjActivity. An upload runs through showPop, which collects the ticked folder ids,
 * and then SelectFile, which stores those ids in selectIds and opens a picker. Picker results
 * start a chain of MyHandler messages in which msg.what is the next index. Images are first
 * compressed one by one by yasuo, then each item is sent by postFile, whose HTTP 200 answer posts
 * the next index and registers the stored file through uploadToService. The chain relies on the
 * shared fields selectIds and mImageList and on the file list held by PickerManager.
 */
package com.brilario.clasmanage.ui.jxt.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.jxtadapter.BjwjAdapter;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.entity.BjwjEntity;
import com.brilario.clasmanage.entity.PostFielBean;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.BjwjActivity;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.FilePickerActivity;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.Mp3PickerActivity;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.PickerManager;
import com.brilario.clasmanage.utils.FilesUtil;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.utils.SdcardUtil;
import com.brilario.clasmanage.view.DebugLog;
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

public class BjwjParentActivity extends BaseActivity2 {

    RecyclerView wjRv;
    ImageView includeBack;
    TextView includeName;
    LinearLayout jxtMatterLi;
    BjwjAdapter bjwjAdapter;
    PopupWindow popupSelectFolder, popupSelectFile;
    /**
     * Images picked in the gallery, in order. yasuo rewrites each entry's path and size to its
     * compressed file, and MyHandler's image uploads read those rewritten values by index.
     */
    private List<LocalMedia> mImageList = new ArrayList<>();
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    /**
     * Request codes for the document and audio pickers. Their results are read from PickerManager,
     * not from the returned Intent.
     */
    private static int REQ_CODE = 1;
    private static int REQ_CODE2 = 2;
    private static int REQUEST_CODE = 19293;
    /**
     * Request code for the Matisse video picker, matched in onActivityResult.
     */
    private static int REQUEST_CODE_VIDEO = 19294;
    /**
     * Built with the no-argument Handler constructor while the activity is created, so its
     * messages run one at a time on the main thread's looper. Each chain step is posted only after
     * the previous one finishes, so compressions and uploads happen one after another.
     */
    private final MyHandler mHandler = new BjwjParentActivity.MyHandler();
    /**
     * Comma-joined folder ids set by SelectFile. MyHandler reads this field at each step, so every
     * postFile and uploadToService call in a chain sends the value current at that moment as the
     * target.
     */
    private String selectIds;


    @Override
    protected void initData() {

        // Requests the list with id 0 when the screen starts.
        getDate(0);
    }

    @Override
    protected void initView() {
        // setEvent uses includeBack, so it depends on these lookups having run first.
        wjRv=findViewById(R.id.wj_rv);
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        includeName.setText("班级文件");
    }

    /**
     * 可点击view 绑定监听事件
     */
    @Override
    protected void setEvent() {

        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BjwjParentActivity.this.finish();
            }
        });
    }

    /**
     * 获取界面布局Layout
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_bjwj_parent;
    }

    /**
     * Fetches the list on the IO scheduler and handles the answer on the main thread. The first
     * answer builds the adapter, layout manager and item click handler, and later answers only
     * swap the data, so the click handler is registered once. An error just closes the wait dialog
     * and leaves the old list on screen.
     */
    public void getDate(int Id){
        WaitDialog.show(this,"请稍候...");
        Api().getFileList(Config.Token, Id, "",Config.IDENTITY + 1,Config.id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BjwjEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BjwjEntity bjwjEntity) {
                WaitDialog.dismiss();
                if (bjwjAdapter==null){
                    bjwjAdapter=new BjwjAdapter(R.layout.item_jxt_bjwj,bjwjEntity.getData());
                    wjRv.setLayoutManager(new LinearLayoutManager(BjwjParentActivity.this));
                    wjRv.setAdapter(bjwjAdapter);
                    bjwjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Only items whose ismenu is 1 open a detail screen. The whole
                            // DataBean is passed serialized under the key "bjwj", so it must stay
                            // Serializable. Taps on other items do nothing.
                            if (((BjwjEntity.DataBean)adapter.getData().get(position)).getIsmenu()==1){
                                Intent intent=new Intent();
                                intent.setClass(BjwjParentActivity.this, BjwjActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bjwj", (BjwjEntity.DataBean) adapter.getData().get(position));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }


                        }
                    });
                }else {
                    // Replaces the list that the popups later read through getData(), so a folder
                    // selection always works from the latest answer.
                    bjwjAdapter.setNewData(bjwjEntity.getData());
                    bjwjAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shows the folder checklist. It needs bjwjAdapter to exist, meaning getDate has delivered at
     * least once, because the rows come from bjwjAdapter.getData(). Ticks are stored on the
     * DataBean objects themselves, so they survive closing and reopening the popup until getDate
     * replaces those objects.
     */
    private void showPop(){
        // Captured by the OK handler below and emptied on each press, so pressing OK twice does
        // not duplicate ids.
        List<String> ids=new ArrayList<>();
        View view=getLayoutInflater().inflate(R.layout.pop_jxt_bjwj_pop,null);
        RecyclerView select_rv=view.findViewById(R.id.class_select_rv);
        TextView close_tv=view.findViewById(R.id.close_tv);
        TextView ok_tv=view.findViewById(R.id.ok_tv);
        Bjwj_Pop_Adapter pop_adapter=new Bjwj_Pop_Adapter(R.layout.bjwj_select_item,bjwjAdapter.getData());
        setRv(select_rv,0,0,1);
        select_rv.setAdapter(pop_adapter);

        if (popupSelectFolder == null) {
            // Full-screen and focusable, so it takes touches. The transparent background drawable
            // gives the window a background so that outside-touch dismissal can work.
            popupSelectFolder = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupSelectFolder.setOutsideTouchable(true);
            popupSelectFolder.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupSelectFolder.setOutsideTouchable(true);
            popupSelectFolder.setTouchable(true);
        }
        // The window is made once; each call shows this call's view, whose OK collects the
        // folders ticked now.
        popupSelectFolder.setContentView(view);
        // Acts as a toggle: a call while the popup is open only closes it. When it opens, the
        // activity window is dimmed to 30% alpha, and the dismiss listener below sets alpha back
        // to 1.
        if (popupSelectFolder.isShowing()) {
            popupSelectFolder.dismiss();
        } else {
            popupSelectFolder.showAtLocation(view, Gravity.TOP, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.3f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);

        }
        // Set on every call, replacing the previous listener. It covers the close button, outside
        // touches and OK alike, because each of them ends in dismiss().
        popupSelectFolder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Tapping a row flips its checked flag, and notifyDataSetChanged reruns convert for all
        // rows so the tick image updates.
        pop_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BjwjEntity.DataBean bjwjEntity=(BjwjEntity.DataBean)adapter.getData().get(position);

                if (bjwjEntity.isChecked()){
                    bjwjEntity.setChecked(false);
                }else {
                    bjwjEntity.setChecked(true);
                }
                adapter.notifyDataSetChanged();

            }
        });

        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFolder.dismiss();
            }
        });

        // Collects the ids of ticked rows in list order and joins them with commas; for example,
        // ticked folders with ids 3 and 7 give "3,7". With nothing ticked the popup stays open and
        // a toast asks for a folder.
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ids.clear();
                List<BjwjEntity.DataBean> dataBeans=pop_adapter.getData();
                for (int i=0;i<dataBeans.size();i++){
                    if (dataBeans.get(i).isChecked()){
                        ids.add(dataBeans.get(i).getId()+"");
                    }
                }
                if (ids.size()!=0){
                    popupSelectFolder.dismiss();
                    SelectFile(TextUtils.join(",",ids));
                }else {
                    Toast.makeText(BjwjParentActivity.this,"请先选择文件夹",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Stores the folder ids and shows the picker for images, video, documents and audio. Each
     * choice first closes the popup and then starts its picker. Images come back through a
     * callback, and the other three come back through onActivityResult.
     */
    private void SelectFile(String ids){
        selectIds=ids;
        View view=getLayoutInflater().inflate(R.layout.pop_bjwj_select_file,null);
        LinearLayout pic_li=view.findViewById(R.id.pic_img);
        LinearLayout video_li=view.findViewById(R.id.pic_video);
        LinearLayout file_li=view.findViewById(R.id.pic_file);
        LinearLayout mpe_li=view.findViewById(R.id.pic_audio);
        LinearLayout close_li=view.findViewById(R.id.close_img);
        new Bjwj_Pop_Adapter(R.layout.bjwj_select_item,bjwjAdapter.getData());

        // The popup is built once with the view inflated on the first call, and its content is not
        // replaced afterwards, so the buttons the user touches are the ones wired on that first
        // call. Those handlers read only fields, so they still act on the current selectIds. The
        // view given to showAtLocation serves as the anchor for the window token.
        if (popupSelectFile == null) {
            popupSelectFile = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupSelectFile.setOutsideTouchable(true);
            popupSelectFile.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupSelectFile.setOutsideTouchable(true);
            popupSelectFile.setTouchable(true);
        }
        // Same toggle and dimming as in showPop.
        if (popupSelectFile.isShowing()) {
            popupSelectFile.dismiss();
        } else {
            popupSelectFile.showAtLocation(view, Gravity.TOP, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.3f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);

        }
        popupSelectFile.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        close_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
            }
        });
        pic_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
                // Allows up to 10 images. The picker's own compression is off, and each image is
                // compressed by yasuo before upload.
                PictureSelector.create(BjwjParentActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(10)//最大值
                        .isPreviewImage(true)
                        .isCompress(false)
                        .isWeChatStyle(true)
                        .imageEngine(GlideEnginePic.createGlideEngine())
                        .minimumCompressSize(100)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {

                                // An empty result does nothing. Otherwise the list is replaced and
                                // a "yasuo" message with what 0 starts compressing from the first
                                // image. The wait dialog stays up until the last upload answers
                                // with HTTP 200 or a step fails.
                                if (result.size()>0){
                                    WaitDialog.show(BjwjParentActivity.this,"正在上传...");
                                    mImageList.clear();
                                    mImageList.addAll(result);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "yasuo");
                                    Message msg = Message.obtain();
                                    msg.setData(bundle);
                                    msg.what = 0;
                                    mHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        video_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();

                // Single video only (maxSelectable 1). The chosen path arrives in onActivityResult
                // under REQUEST_CODE_VIDEO.
                Matisse.from(BjwjParentActivity.this)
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
                        .forResult(REQUEST_CODE_VIDEO);
            }
        });
        file_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
                // onActivityResult reads the choice from PickerManager.getInstance().files rather
                // than from the returned Intent.
                Intent intent = new Intent(BjwjParentActivity.this, FilePickerActivity.class);
                startActivityForResult(intent, REQ_CODE);
            }
        });
        mpe_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
                // The audio picker's result is read from the same PickerManager list as documents.
                Intent intent = new Intent(BjwjParentActivity.this, Mp3PickerActivity.class);
                startActivityForResult(intent, REQ_CODE2);
            }
        });
    }

    /**
     * Returns the text after the last '/'; for example, "/a/b/c.mp4" gives "c.mp4". A path without
     * '/' gives null, and a path ending in '/' gives an empty string.
     */
    public String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start + 1, pathandname.length());
        } else {
            return null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The video goes straight to postFile as position 0 of 1. Its size comes from FilesUtil
        // with 1 as the second argument and is passed on as text.
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == RESULT_OK) {
            WaitDialog.show(BjwjParentActivity.this,"正在上传...");
            String size = String.valueOf(FilesUtil.getFileOrFilesSize(Matisse.obtainPathResult(intent).get(0), 1));
            postFile(selectIds,Matisse.obtainPathResult(intent).get(0),getFileName(Matisse.obtainPathResult(intent).get(0)),size,0,1,"video");

        } if (requestCode == REQ_CODE && PickerManager.getInstance().files.size()>0) {
            WaitDialog.show(BjwjParentActivity.this,"正在上传...");
            Bundle bundle = new Bundle();
            bundle.putString("type", "office");
            Message msg = Message.obtain();
            msg.setData(bundle);
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
        // Audio is posted with type "audio", which MyHandler handles in the same branch as
        // documents.
        if (requestCode == REQ_CODE2 && PickerManager.getInstance().files.size()>0) {
            WaitDialog.show(BjwjParentActivity.this,"正在上传...");
            Bundle bundle = new Bundle();
            bundle.putString("type", "audio");
            Message msg = Message.obtain();
            msg.setData(bundle);
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Uploads one file as the multipart part "files" through a Retrofit instance built for this
     * call, then continues the chain. position is the item's index and fileNum the size of its
     * batch, and type names the MyHandler branch that picks the next item. The part takes its name
     * from the file on disk, while fileName and filesize are only forwarded to uploadToService.
     */
    private void postFile(String fileId, String filePath, String fileName, String filesize, int position,int fileNum,String type) {
        //创建 retrofit 对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("https://api.upload.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestFile);
        DebugLog.e("fielpath----"+filePath);
        ApiService api = retrofit.create(ApiService.class);
        // The token is passed as all three leading arguments of upload2. Retrofit on Android
        // delivers enqueue callbacks on the main thread, so the dialog, toast and popup calls
        // inside run there.
        api.upload2(Config.Token,Config.Token,Config.Token,part).enqueue(new Callback<PostFielBean>() {
            @Override
            public void onResponse(Call<PostFielBean> call, Response<PostFielBean> response) {

                DebugLog.e("zuihou----"+position+"==="+fileNum);
                // On the last item (position equal to fileNum-1) the wait dialog closes and
                // completion is shown as soon as its transfer answers with HTTP 200, before any
                // registration through uploadToService finishes. A single video is sent as
                // position 0 of 1, so its first 200 answer ends the dialog.
                if (position==fileNum-1 && response.code()==200){
                    WaitDialog.dismiss();
                    Toast.makeText(BjwjParentActivity.this,"上传完成",Toast.LENGTH_SHORT).show();
                }
                // On HTTP 200 the next index is posted before the body's code is checked, so the
                // chain advances whatever that code is. Registration of this item then runs
                // alongside the next upload.
                if (response.code()==200){
                    // Always true for positions inside the batch. The handler ends the chain once
                    // position+1 reaches the batch size; for example, with 3 images the answer for
                    // position 2 posts what 3, which fails 3 < 3. For type "video" the handler
                    // does nothing.
                    if(position<fileNum){
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        Message msg = Message.obtain();
                        msg.setData(bundle);
                        msg.what = position+1;
                        mHandler.sendMessage(msg);
                    }
                    popupSelectFile.dismiss();
                    // Only code 1000 with a non-empty stored name goes on to registration.
                    // Otherwise the item is uploaded but not registered.
                    if (response.body().getCode() == 1000) {
                        if (response.body().getData().getFilename() == null || response.body().getData().getFilename().length() == 0) {

                            return;
                        } else {
                            // The extension is the text after the last '.'; for example,
                            // "test.mp4" gives "mp4". A name with no dot gives the whole name,
                            // because lastIndexOf returns -1.
                            String serverFileName = response.body().getData().getFilename();//test.mp4
                            //取得'.'在字符串中的索引
                            int dotIndex = serverFileName.lastIndexOf(".");
                            //取得后缀字符串
                            String mimetype = serverFileName.substring(dotIndex + 1, serverFileName.length());
                            // fileId carries the comma-joined folder ids, and the server's stored
                            // file name is sent as the url argument.
                            uploadToService(fileId,response.body().getData().getFilename(), fileName, filesize,mimetype);
                        }
                    }
                }else {
                    // Any other status ends the chain because no next message is posted, and the
                    // response's status message is shown.
                    WaitDialog.dismiss();
                    popupSelectFile.dismiss();
                    Toast.makeText(BjwjParentActivity.this,response.message(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PostFielBean> responseBodyCall, Throwable t) {
                // A network failure also ends the chain. Items sent before this one stay uploaded.
                WaitDialog.dismiss();
                popupSelectFile.dismiss();
                Toast.makeText(BjwjParentActivity.this,"文件上传失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Compresses the image at position index of mImageList into SdcardUtil.getPath(), then moves
     * the chain on to index+1. Luban leaves images under 100 KB as they are.
     */
    private void yasuo(String imagePath, int index) {
        // Holds one path per call, so onSuccess fires once, for this image only.
        ArrayList<String> mImgPicPathList = new ArrayList<>();
        mImgPicPathList.add(imagePath);
        Luban.with(BjwjParentActivity.this)
                .load(mImgPicPathList)
                .ignoreBy(100)                                  //  忽略不压缩图片的大小
                .setTargetDir(SdcardUtil.getPath())                        //  设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // GIFs and empty paths are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {

                        // 压缩成功后调用，返回压缩后的图片文件
                        DebugLog.e("压缩后===" + FilesUtil.getFileOrFilesSize(file.getAbsolutePath(), 1));
                        int size = (int) FilesUtil.getFileOrFilesSize(file.getAbsolutePath(), 1);
                        DebugLog.e("name=yasuo=" + index + "===" + mImageList.size());
                        // The LocalMedia entry now points at the compressed file, which is what
                        // MyHandler later uploads.
                        mImageList.get(index).setPath(file.getAbsolutePath());
                        mImageList.get(index).setSize(size);
                        // index is below the size here, since get(index) just succeeded, so the
                        // next "yasuo" message is always posted. MyHandler ignores it after the
                        // last image.
                        if (index < mImageList.size()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "yasuo");
                            Message msg = Message.obtain();
                            msg.setData(bundle);
                            msg.what = index + 1;
                            mHandler.sendMessage(msg);
                        }
                        // After the last image, both a "yasuo" message past the end and an "image"
                        // message with what 0 are posted. The first is ignored and the second
                        // starts the uploads. For example, with 2 images, index 0 posts yasuo 1,
                        // and index 1 posts yasuo 2 (ignored) and image 0.
                        if (index == mImageList.size() - 1) {

                            Bundle bundle = new Bundle();
                            bundle.putString("type", "image");
                            Message msg = Message.obtain();
                            msg.setData(bundle);
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                        }
                    }

                    // A failed compression ends the chain before any upload starts, so none of the
                    // batch is sent.
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        WaitDialog.dismiss();
                        Toast.makeText(BjwjParentActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();

                    }
                }).launch();
    }

    /**
     * Runs the next step of a chain named by the "type" string. "yasuo" compresses the image at
     * index what, "image" uploads it, "video" does nothing, and any other type uploads the
     * PickerManager file at index what. Each branch checks the index against its list size, and
     * that check is how every chain ends.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the index of the next item to compress or upload
            String type = msg.getData().getString("type");
            DebugLog.e("type===" + type);
            if (type.equals("yasuo")) {
                if (msg.what < mImageList.size()) {
                    yasuo(mImageList.get(msg.what).getPath(), msg.what);
                }
            } else if (type.equals("video")){
                // the single video is uploaded directly from onActivityResult
            }else if(type.equals("image")){
                if (msg.what<mImageList.size()){
                    // Takes the name after the last '/'. With no '/', lastIndexOf gives -1 and the
                    // whole path is used.
                    int sta = mImageList.get(msg.what).getPath().lastIndexOf("/");
                    String fileName=mImageList.get(msg.what).getPath().substring(sta + 1, mImageList.get(msg.what).getPath().length());

                    // fileNum is the image count, so postFile closes the dialog when the last
                    // image answers.
                    postFile(selectIds,  mImageList.get(msg.what).getPath(),fileName,String.valueOf(mImageList.get(msg.what).getSize()),msg.what,mImageList.size(),"image");
                }
            }else {
                // Documents and audio both land here and are sent with type "office", so later
                // messages of an audio batch come back to this branch too. The picker's size value
                // is passed on unchanged.
                if (msg.what<PickerManager.getInstance().files.size()){
                    postFile(selectIds,  PickerManager.getInstance().files.get(msg.what).getPath(),PickerManager.getInstance().files.get(msg.what).getName(),PickerManager.getInstance().files.get(msg.what).getSize(),msg.what,PickerManager.getInstance().files.size(),"office");
                }
            }
        }
    }

    /**
     * Registers an uploaded file under the chosen folders, on the IO scheduler with results on the
     * main thread. An error shows a toast but does not stop the upload chain, which has already
     * moved on.
     */
    private void uploadToService(String fileId,String url, String fileName, String filesize,String mimetype) {
        DebugLog.e("canshu===id==="+fileId);
        DebugLog.e("canshu===url==="+url);
        DebugLog.e("canshu===name==="+fileName);
        DebugLog.e("canshu===filesize==="+filesize);
        DebugLog.e("canshu===mimetype==="+mimetype);
        // The registration answer is not used; only a failed request shows a message.
        Api().uploadToService(Config.Token, fileId, url, fileName, filesize,mimetype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean certifyBean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BjwjParentActivity.this,"文件上传失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Sets the activity window's alpha; for example, 0.3f dims it and 1f restores it, the same
     * values the popups set inline.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Overrides onClick from BaseActivity2's hierarchy with no action. Clicks on this screen go to
     * listeners set directly on views.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Row adapter for the folder checklist. It shows each folder's name and marks the checked
     * state by enabling or disabling the tick image.
     */
    class Bjwj_Pop_Adapter extends BaseQuickAdapter<BjwjEntity.DataBean, BaseViewHolder>{

        public Bjwj_Pop_Adapter(int layoutId, @Nullable List<BjwjEntity.DataBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, BjwjEntity.DataBean bjwjEntity) {
            ImageView imageView=baseViewHolder.itemView.findViewById(R.id.class_select);
            TextView textView=baseViewHolder.itemView.findViewById(R.id.select_class_tv);
            if (bjwjEntity.isChecked()){
                imageView.setEnabled(true);
            }else {
                imageView.setEnabled(false);
            }
            textView.setText(bjwjEntity.getName());
        }
    }
}
