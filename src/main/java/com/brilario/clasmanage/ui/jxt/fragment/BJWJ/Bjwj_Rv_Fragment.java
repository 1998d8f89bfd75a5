/*
 * Shows the list returned by the file-list API, opens a separate screen when a menu entry is
 * tapped, and lets users whose Config.IDENTITY is not 1 tick folders and upload images, one video,
 * documents or audio into them. The upload entry opens a folder-selection popup. Its OK stores the
 * comma-joined folder ids in selectIds and opens a media-type popup, whose four entries launch
 * different pickers. Images go through mImageList: each one is compressed and then uploaded, one
 * index at a time, with every step posting the next index to mHandler. Documents and audio are
 * read from the PickerManager singleton and uploaded the same way, while a video is uploaded
 * directly. Each successful upload whose reply has code 1000 is then registered against the
 * selected folders by uploadToService.
 */
package com.brilario.clasmanage.ui.jxt.fragment.BJWJ;

import android.app.Activity;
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
import androidx.appcompat.app.AppCompatActivity;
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
import com.brilario.clasmanage.base.BaseFragment2;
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

public class Bjwj_Rv_Fragment extends BaseFragment2 {

    LinearLayout jxtMatterLi;
    RecyclerView wjRv;
    PopupWindow popupSelectFile, popupSelectFolder;
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;
    private static int REQUEST_CODE = 19293;
    /**
     * Request code for the Matisse video picker; onActivityResult matches it, together with
     * RESULT_OK, to upload the single chosen video.
     */
    private static int REQUEST_CODE_VIDEO = 19294;
    /**
     * Request codes for the document picker (1) and the audio picker (2); for both, the chosen
     * files are read from PickerManager rather than from the returned Intent.
     */
    private static int REQ_CODE = 1;
    private static int REQ_CODE2 = 2;
    /**
     * Images picked in the gallery; index i is the step index carried in msg.what for both
     * compression and upload, and yasuo overwrites each entry's path and size with the compressed
     * file's before upload.
     */
    private List<LocalMedia> mImageList = new ArrayList<>();
    /**
     * Comma-joined folder ids from the folder popup, kept in a field because the picker results
     * and upload callbacks that need them arrive later, outside showPop.
     */
    private String selectIds;

    @Override
    protected int getContentView() {
        return R.layout.fragment_bjwj_rv;
    }


    @Override
    protected void initView(View view) {
        jxtMatterLi = (LinearLayout) findViewById(R.id.jxt_matter_li);
        wjRv = (RecyclerView) findViewById(R.id.wj_rv);
        // Users with Config.IDENTITY 1 get no upload entry; for everyone else, its click handler
        // is only attached once a list has loaded.
        if (Config.IDENTITY == 1) {
            jxtMatterLi.setVisibility(View.GONE);
        } else {
            jxtMatterLi.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {
        // The first load asks for id 0.
        getDate(0);
    }

    @Override
    protected void refreshLoad() {
        super.refreshLoad();
    }

    @Override
    public void onClick(View v) {


    }

    BjwjAdapter bjwjAdapter;

    /**
     * Fetches the list on the io scheduler and handles it on the main thread; the first result
     * builds the adapter, and later results replace its data in place. Errors are ignored, so the
     * list keeps whatever it showed before.
     */
    public void getDate(int id) {
        Api().getFileList(Config.Token, id, "", Config.IDENTITY + 1, Config.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BjwjEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BjwjEntity entity) {

                if (bjwjAdapter == null) {
                    bjwjAdapter = new BjwjAdapter(R.layout.item_jxt_bjwj, entity.getData());
                    wjRv.setLayoutManager(new LinearLayoutManager(getActivity()));
                    wjRv.setAdapter(bjwjAdapter);

                    bjwjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Only entries whose getIsmenu() is 1 react to a tap; the whole
                            // DataBean is passed as a Serializable extra under "bjwj".
                            if (((BjwjEntity.DataBean) adapter.getData().get(position)).getIsmenu() == 1) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), BjwjActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bjwj", (BjwjEntity.DataBean) adapter.getData().get(position));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    });

                } else {
                    bjwjAdapter.setNewData(entity.getData());
                    bjwjAdapter.notifyDataSetChanged();

                }

                // Attached here rather than in initListener because showPop reads bjwjAdapter's
                // data and needs the adapter to exist; each reload only replaces this listener
                // with an identical one.
                jxtMatterLi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPop();
                    }
                });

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
     * Toggles the folder-selection popup: a call while it is showing only dismisses it. The
     * popup's adapter wraps the same DataBean list as the main adapter, so ticks made here are
     * stored on those objects and stay set until unticked or until a reload replaces the list.
     */
    private void showPop() {
        List<String> ids = new ArrayList<>();

        View view = getLayoutInflater().inflate(R.layout.pop_jxt_bjwj_pop, null);
        RecyclerView classSelectRv = view.findViewById(R.id.class_select_rv);
        TextView closeTv = view.findViewById(R.id.close_tv);
        TextView okTv = view.findViewById(R.id.ok_tv);
        Bjwj_Pop_Adapter bjwj_pop_adapter = new Bjwj_Pop_Adapter(R.layout.bjwj_select_item, bjwjAdapter.getData());
        // The loop body runs once, with i equal to 0.
        for (int i = 0; i < 1; i++) {
            setRv(classSelectRv, i, 0, 1);
        }
        classSelectRv.setAdapter(bjwj_pop_adapter);
        if (popupSelectFolder == null) {
            // Built only on the first call; it is full-screen and focusable, so it takes input
            // while shown.
            popupSelectFolder = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            //点击空白处时，隐藏掉pop窗口
            popupSelectFolder.setOutsideTouchable(true);
            popupSelectFolder.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupSelectFolder.setOutsideTouchable(true);
            popupSelectFolder.setTouchable(true);
        }
        // The window is made once; each call shows this call's view, whose OK collects the
        // folders ticked now.
        popupSelectFolder.setContentView(view);
        if (popupSelectFolder.isShowing()) {
            popupSelectFolder.dismiss();
        } else {
            popupSelectFolder.showAtLocation(view, Gravity.TOP, 0, 0);
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // Dims the activity window to 30% opacity while the popup shows; the dismiss listener
            // below sets alpha back to 1, so each dismissal restores the window.
            lp.alpha = 0.3f;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(lp);
        }
        popupSelectFolder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        bjwj_pop_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BjwjEntity.DataBean dataBean = ((BjwjEntity.DataBean) adapter.getData().get(position));
                // Flips the tick on the shared DataBean and redraws the whole list, so convert
                // shows the new state.
                if (dataBean.isChecked()) {
                    dataBean.setChecked(false);
                } else {
                    dataBean.setChecked(true);
                }

                adapter.notifyDataSetChanged();
            }
        });
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFolder.dismiss();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on each OK: for example, ticked folders with ids 3 and 7 give "3,7".
                // With nothing ticked, a toast asks for a folder first and the popup stays open.
                ids.clear();
                List<BjwjEntity.DataBean> bjwjList = bjwj_pop_adapter.getData();
                for (int i = 0; i < bjwjList.size(); i++) {
                    if (bjwjList.get(i).isChecked())
                        ids.add(bjwjList.get(i).getId() + "");
                }
                if (ids.size() == 0) {
                    Toast.makeText(getActivity(), "请先选择文件夹", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissing first lets the dismiss listener restore alpha 1 before SelectFile
                // dims the window again; in the reverse order, the late restore would undo the new
                // dim.
                popupSelectFolder.dismiss();
                SelectFile(TextUtils.join(",", ids));


            }
        });
    }

    /**
     * Shows the media-type popup for the given folder ids and wires each of its four entries to a
     * picker; every entry dismisses the popup before launching its picker.
     */
    private void SelectFile(String selectIds) {
        this.selectIds = selectIds;
        View view = getLayoutInflater().inflate(R.layout.pop_bjwj_select_file, null);
        LinearLayout picImg = view.findViewById(R.id.pic_img);
        LinearLayout picVideo = view.findViewById(R.id.pic_video);
        LinearLayout picFile = view.findViewById(R.id.pic_file);
        LinearLayout picAudio = view.findViewById(R.id.pic_audio);
        LinearLayout closeImg = view.findViewById(R.id.close_img);
        new Bjwj_Pop_Adapter(R.layout.bjwj_select_item, bjwjAdapter.getData());
        // Created only on the first call, with that call's view as its content.
        if (popupSelectFile == null) {
            popupSelectFile = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            //点击空白处时，隐藏掉pop窗口
            popupSelectFile.setOutsideTouchable(true);
            popupSelectFile.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupSelectFile.setOutsideTouchable(true);
            popupSelectFile.setTouchable(true);
        }
        if (popupSelectFile.isShowing()) {
            popupSelectFile.dismiss();
        } else {
            popupSelectFile.showAtLocation(view, Gravity.TOP, 0, 0);
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.3f;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(lp);
        }
        popupSelectFile.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
            }
        });
        picImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
                // Gallery of up to 10 images with the picker's own compression turned off;
                // compression is done afterwards by yasuo.
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(10)
                        .isPreviewImage(true)
                        .isCompress(false)
                        .isWeChatStyle(true)
                        .imageEngine(GlideEnginePic.createGlideEngine())
                        .minimumCompressSize(100)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // An empty result does nothing. Otherwise the wait dialog stays up
                                // across the whole compress-then-upload chain, which starts with a
                                // "yasuo" message for index 0.
                                if (result.size() > 0) {
                                    WaitDialog.show((AppCompatActivity) getActivity(), "正在上传...");
                                    mImageList.clear();
                                    mImageList.addAll(result);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "yasuo");
                                    Message imgMsg = Message.obtain();
                                    imgMsg.setData(bundle);
                                    imgMsg.what = 0;
                                    mHandler.sendMessage(imgMsg);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        picVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
                // Picks exactly one video, with capture off; its path comes back through
                // onActivityResult under REQUEST_CODE_VIDEO.
                Matisse.from(getActivity())
                        .choose(MimeType.ofVideo(), false)//只显示视频
                        .countable(true)//true:选中后显示数字;false:选中后显示对号
                        .capture(false)//选择时是否显示拍照
                        .captureStrategy(new CaptureStrategy(true, "com.zhihu.matisse.sample.fileprovider", "test"))
                        .maxSelectable(1)//可选的最大数
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//方向
                        .thumbnailScale(0.85f)//缩略图比例
                        .imageEngine(new GlideEngine())//图片加载方式
                        .theme(R.style.Matisse_Dracula)//黑色主题
                        .showSingleMediaType(true)//显示单一媒体类型
                        .originalEnable(true)//启用/禁用原图选项。
                        .maxOriginalSize(10)//设置原图大小限制
                        .autoHideToolbarOnSingleTap(true)//单击选择媒体时自动隐藏/显示工具栏
                        .forResult(REQUEST_CODE_VIDEO);
            }
        });
        picFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
                Intent intent = new Intent(getActivity(), FilePickerActivity.class);
                // Started on the host activity with REQ_CODE (1); the chosen files are later read
                // from PickerManager, not from the result Intent.
                getActivity().startActivityForResult(intent, REQ_CODE);
            }
        });
        picAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
                Intent intent = new Intent(getActivity(), Mp3PickerActivity.class);
                // Same flow as the document picker, with REQ_CODE2 (2).
                getActivity().startActivityForResult(intent, REQ_CODE2);
            }
        });
    }

    /**
     * Returns the text after the last '/': "/sdcard/DCIM/a.mp4" gives "a.mp4", a path ending in
     * '/' gives an empty string, and a path with no '/' gives null.
     */
    public String getFileName(String name) {
        int start = name.lastIndexOf("/");
        if (start != -1) {
            return name.substring(start + 1, name.length());
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == Activity.RESULT_OK) {
            WaitDialog.show((AppCompatActivity) getActivity(), "正在上传...");
            // The video is sent as position 0 of 1 file, so its 200 response both closes the wait
            // dialog and, since 0 < 1, posts a "video" message for index 1, which the handler
            // ignores. The size is whatever FilesUtil returns for unit argument 1.
            String size = String.valueOf(FilesUtil.getFileOrFilesSize(Matisse.obtainPathResult(data).get(0), 1));
            postFile(selectIds, Matisse.obtainPathResult(data).get(0), getFileName(Matisse.obtainPathResult(data).get(0)), size, 0, 1, "video");
        }


        // Documents and audio are checked only by whether PickerManager holds files, not by
        // resultCode; each starts its upload chain at index 0.
        if (requestCode == REQ_CODE && PickerManager.getInstance().files.size() > 0) {
            WaitDialog.show((AppCompatActivity) getActivity(), "正在上传...");
            Bundle bundle = new Bundle();
            bundle.putString("type", "office");
            Message imgMsg = Message.obtain();
            imgMsg.setData(bundle);
            imgMsg.what = 0;
            mHandler.sendMessage(imgMsg);
        }

        if (requestCode == REQ_CODE2 && PickerManager.getInstance().files.size() > 0) {
            WaitDialog.show((AppCompatActivity) getActivity(), "正在上传...");
            Bundle bundle = new Bundle();
            bundle.putString("type", "audio");
            Message imgMsg = Message.obtain();
            imgMsg.setData(bundle);
            imgMsg.what = 0;
            mHandler.sendMessage(imgMsg);


        }


    }

    /**
     * Uploads one file as the multipart part "files". On HTTP 200 it posts the next index of the
     * same type to mHandler and then registers this file. position and fileNum are the index and
     * the total count; the chain ends when the handler finds the next index out of range, or at
     * the first failure, which closes the wait dialog and leaves later files unsent.
     */
    private void postFile(String selectIds, String fielPath, String filename, String filesize, int position, int fileNum, String type) {
        // A new Retrofit is built on every call, with ServerHost.url supplying the base URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("http://api.upload.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(fielPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);

        DebugLog.e("fielpath----" + fielPath);
        ApiService apiService = retrofit.create(ApiService.class);
        // Config.Token is passed for all three leading arguments of upload2.
        apiService.upload2(Config.Token, Config.Token, Config.Token, part).enqueue(new Callback<PostFielBean>() {
            @Override
            public void onResponse(Call<PostFielBean> call, Response<PostFielBean> response) {
                DebugLog.e("zuihou----" + position + "===" + fileNum);
                // Only the last file's 200 closes the wait dialog and shows the completion toast:
                // with 3 files, that is the response for position 2.
                if (position == fileNum - 1 && response.code() == 200) {
                    WaitDialog.dismiss();
                    Toast.makeText(getActivity(), "上传完成", Toast.LENGTH_SHORT).show();
                }

                // The next upload is queued before the body is checked, so a reply whose code is
                // not 1000 still lets the remaining files upload, but that file is not registered.
                if (response.code() == 200) {
                    // 上传下一个文件
                    if (position < fileNum) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        Message imgMsg = Message.obtain();
                        imgMsg.setData(bundle);
                        imgMsg.what = position + 1;
                        mHandler.sendMessage(imgMsg);
                    }


                    popupSelectFile.dismiss();
                    if (response.body().getCode() == 1000) {
                        if (response.body().getData().getFilename() == null || response.body().getData().getFilename().length() == 0) {
                            return;
                        }
                        // The file type is the text after the last '.': "x/report.docx" gives
                        // "docx". With no '.', lastIndexOf gives -1, so the whole name is used.
                        String filetype = response.body().getData().getFilename().substring(response.body().getData().getFilename().lastIndexOf(".") + 1, response.body().getData().getFilename().length());
                        // Registers the file under the comma-joined folder ids, passing the
                        // server's filename as the URL along with the local name and size.
                        uploadToService(selectIds, response.body().getData().getFilename(), filename, filesize, filetype);
                    }
                } else {
                    // Any status other than 200 ends the chain here, because no further message is
                    // posted.
                    WaitDialog.dismiss();
                    popupSelectFile.dismiss();
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PostFielBean> call, Throwable t) {
                WaitDialog.dismiss();
                popupSelectFile.dismiss();
                Toast.makeText(getActivity(), "文件上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Row adapter for the folder popup; rows only show the name and tick state, and toggling is
     * done by the click listener in showPop.
     */
    class Bjwj_Pop_Adapter extends BaseQuickAdapter<BjwjEntity.DataBean, BaseViewHolder> {

        public Bjwj_Pop_Adapter(int layoutResId, @Nullable List<BjwjEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BjwjEntity.DataBean item) {
            ImageView classSelectDefault = helper.itemView.findViewById(R.id.class_select);
            TextView selectClassTv = helper.itemView.findViewById(R.id.select_class_tv);
            // The tick icon's enabled state stands for the DataBean's checked flag.
            if (item.isChecked()) {
                classSelectDefault.setEnabled(true);
            } else {
                classSelectDefault.setEnabled(false);
            }
            selectClassTv.setText(item.getName());
        }
    }

    /**
     * One handler drives both the compression chain and the upload chains; each step posts the
     * next index as msg.what, so files are processed one after another, not in parallel.
     */
    private final MyHandler mHandler = new MyHandler();

    // 每条消息处理一个文件，msg.what 为文件下标
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Every sender puts a "type" string in the bundle; equals would throw on a message
            // without one.
            String type = msg.getData().getString("type");
            DebugLog.e("type===" + type);
            if (type.equals("yasuo")) {
                // An out-of-range index is how each chain stops: the step after the last posts the
                // list size as what, and that message falls through here.
                if (msg.what < mImageList.size()) {
                    yasuo(mImageList.get(msg.what).getPath(), msg.what);
                }
            } else if (type.equals("video")) {
                // 视频只有一个文件，在 onActivityResult 中直接上传
            } else if (type.equals("image")) {
                if (msg.what < mImageList.size()) {
                    // The name is the text after the last '/'; with no '/', start is -1 and the
                    // whole path is used.
                    int start = mImageList.get(msg.what).getPath().lastIndexOf("/");
                    String filename = mImageList.get(msg.what).getPath().substring(start + 1, mImageList.get(msg.what).getPath().length());
                    postFile(selectIds, mImageList.get(msg.what).getPath(), filename, String.valueOf(mImageList.get(msg.what).getSize()), msg.what, mImageList.size(), "image");
                }
            } else {

                // Handles "office" and "audio" alike and uploads each file as type "office", so
                // follow-up messages also land in this branch.
                if (msg.what < PickerManager.getInstance().files.size()) {
                    postFile(selectIds, PickerManager.getInstance().files.get(msg.what).getPath(), PickerManager.getInstance().files.get(msg.what).getName(), PickerManager.getInstance().files.get(msg.what).getSize(), msg.what, PickerManager.getInstance().files.size(), "office");
                }
            }
        }
    }

    /**
     * Compresses one image with Luban into SdcardUtil.getPath(); ignoreBy(100) is Luban's size
     * threshold in KB, below which files are not compressed. The filter keeps empty paths and GIFs
     * out of compression.
     */
    private void yasuo(String path, int position) {
        List<String> list = new ArrayList<>();
        list.add(path);
        Luban.with(getActivity()).load(list).ignoreBy(100).setTargetDir(SdcardUtil.getPath()).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(new OnCompressListener() {

            @Override
            public void onStart() {
            }

            // Overwrites the entry with the compressed file's path and size, then posts the next
            // index. With 3 images, index 2 posts "yasuo" 3, which the handler ignores, and
            // "image" 0, which starts the uploads.
            @Override
            public void onSuccess(File file) {
                DebugLog.e("压缩后===" + FilesUtil.getFileOrFilesSize(file.getAbsolutePath(), 1));
                int CompressSize = (int) FilesUtil.getFileOrFilesSize(file.getAbsolutePath(), 1);
                DebugLog.e("name=yasuo=" + position + "===" + mImageList.size());
                mImageList.get(position).setPath(file.getAbsolutePath());
                mImageList.get(position).setSize(CompressSize);
                // Always true here, because position came from a bounds-checked message.
                if (position < mImageList.size()) {

                    Bundle bundle = new Bundle();
                    bundle.putString("type", "yasuo");
                    Message imgMsg = Message.obtain();
                    imgMsg.setData(bundle);
                    imgMsg.what = position + 1;
                    mHandler.sendMessage(imgMsg);

                }
                // 全部压缩完成后开始上传
                if (position == mImageList.size() - 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "image");
                    Message imgMsg = Message.obtain();
                    imgMsg.setData(bundle);
                    imgMsg.what = 0;
                    mHandler.sendMessage(imgMsg);
                }
            }

            // A failure stops the whole chain: no later image is compressed and none is uploaded.
            @Override
            public void onError(Throwable e) {
                WaitDialog.dismiss();
                Toast.makeText(getActivity(), "图片压缩失败", Toast.LENGTH_SHORT).show();
            }
        }).launch();

    }

    /**
     * Records an already uploaded file in the selected folders; parentId may hold several ids
     * separated by commas. Success is silent, and only errors show a toast.
     */
    private void uploadToService(String parentId, String netfileurl, String filename, String filesize, String mimetype) {
        DebugLog.e("canshu===id===" + parentId);
        DebugLog.e("canshu===url===" + netfileurl);
        DebugLog.e("canshu===name===" + filename);
        DebugLog.e("canshu===filesize===" + filesize);
        DebugLog.e("canshu===mimetype===" + mimetype);
        Api().uploadToService(Config.Token, parentId, netfileurl, filename, filesize, mimetype).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseBean baseBean) {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), "文件上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    // 设置页面背景透明度
    public void setBackgroundAlpha(float f) {
        // Same alpha change the popups make inline; passing 1f restores full opacity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = f;
        getActivity().getWindow().setAttributes(lp);
    }
}
