/*
 * Shows the entries of one folder passed in the "bjwj" extra and lets the user browse, search,
 * open, upload into, rename, delete and create subfolders. Lists come from getFileList into mList,
 * the list the adapter was built with: getDate refills it with folders before files, and SetDate
 * refills it in server order for searches and after edits. Tapping an entry goes through jump,
 * which opens a nested copy of this activity for a folder, or a viewer, player or download chosen
 * by mimetype. Uploads run as chains of Handler messages whose bundle "type" picks the step and
 * whose what is the index, so one file is compressed or sent at a time and each finished step
 * posts the next. Selection mode is marked by includeRight being visible, and the entries' checked
 * flags, checkedCount, checkedids and mReNameBean carry the selection into delete and rename.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.imageselector.utils.StringUtils;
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
import com.brilario.clasmanage.network.download.DownloadListener;
import com.brilario.clasmanage.network.download.DownloadUtil;
import com.brilario.clasmanage.ui.AudioAndVideoPlayActivity2;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.FilePickerActivity;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.Mp3PickerActivity;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.PickerManager;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.ui.my.view.RenameFileDialog;
import com.brilario.clasmanage.utils.FilesUtil;
import com.brilario.clasmanage.utils.GlideEnginePic;
import com.brilario.clasmanage.utils.SdcardUtil;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;
import com.brilario.clasmanage.view.pop.AudioPopupWindow;
import com.brilario.clasmanage.x5.X5Activity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Relies on the base class calling initView before initData and setEvent, since both use the view
 * fields found there; the response handled in getDate also uses bjwjAdapter, which setEvent
 * creates.
 */
public class BjwjActivity extends BaseActivity2 {

    ImageView includeBack;
    TextView includeName;
    EditText seekLayout;
    RecyclerView wjRv;
    LinearLayout jxtMatterLi;
    TextView includeRight;
    LinearLayout setName;
    LinearLayout deletLayout;
    LinearLayout jxtDeletLi;
    TextView set_name_text;
    BjwjAdapter bjwjAdapter;
    /**
     * The folder being shown; its id is the parent_id for listing, searching, creating folders and
     * recording uploads.
     */
    BjwjEntity.DataBean bjwj;

    LinearLayout createNewFile;
    LinearLayout updateFile;

    TextView tv_nodata;
    ImageView iv_clear;

    /**
     * Plays audio entries from jump; created once in initData and reused for every audio tap.
     */
    private AudioPopupWindow customPopupWindow;
    /**
     * Rename dialog, built on first use and reused, so its positive listener reads mReNameBean at
     * click time rather than capturing an entry.
     */
    private RenameFileDialog mPromptDialog;
    private RenameFileDialog mNewPromptDialog;
    /**
     * Entry targeted by rename, reset and reassigned on every showRenameFileDialog call before the
     * dialog shows.
     */
    private BjwjEntity.DataBean mReNameBean;
    /**
     * One progress dialog created lazily by showProgressDialog and reused for every download,
     * whose progress callbacks rewrite its message.
     */
    private ProgressDialog mProgressDialog;
    private PromptDialog mDelPromptDialog;
    /**
     * Subscription of the latest SetDate request; each new request disposes the previous one in
     * onSubscribe, so a slower response to an older search text never overwrites the list.
     */
    private Disposable mSearchDisposable;
    /**
     * String ids of the checked entries, rebuilt by the delete button and read by the delete
     * dialog's positive listener when it is confirmed.
     */
    List<String> checkedids = new ArrayList<>();
    /**
     * The adapter is constructed with this list, so getDate and SetDate clear and refill it in
     * place and then call notifyDataSetChanged instead of assigning a new list.
     */
    private List<BjwjEntity.DataBean> mList = new ArrayList<>();
    /**
     * Passed to Matisse as the request code and matched in onActivityResult to start the video
     * upload.
     */
    private static int REQUEST_CODE_VIDEO = 19294;

    @Override
    protected void initData() {
        ButterKnife.bind(this);
        // The "bjwj" extra is required: its name and id are read immediately, and its id is reused
        // by every later request.
        bjwj = (BjwjEntity.DataBean) getIntent().getSerializableExtra("bjwj");
        includeName.setText(bjwj.getName());
        // Initial load uses an empty name key, i.e. no filter, and goes through getDate so folders
        // are listed first.
        getDate(bjwj.getId(), "");
        // With IDENTITY 1 the jxtMatterLi bar is hidden; any other value shows it.
        if (Config.IDENTITY == 1) {
            jxtMatterLi.setVisibility(View.GONE);
        } else {
            jxtMatterLi.setVisibility(View.VISIBLE);
        }
        customPopupWindow = new AudioPopupWindow(this);
    }

    private static int REQUEST_CODE = 19293;

    @Override
    protected void initView() {
        includeName = (TextView) findViewById(R.id.include_name);
        seekLayout = (EditText) findViewById(R.id.seek_layout);
        wjRv = (RecyclerView) findViewById(R.id.wj_rv);
        jxtMatterLi = (LinearLayout) findViewById(R.id.jxt_matter_li);
        includeRight = (TextView) findViewById(R.id.include_right);
        includeBack = (ImageView) findViewById(R.id.include_back);
        createNewFile = findViewById(R.id.create_new_file);
        updateFile = findViewById(R.id.update_file);
        set_name_text = findViewById(R.id.set_name_text);
        setName = findViewById(R.id.set_name);
        deletLayout = findViewById(R.id.delet_layout);
        jxtDeletLi = findViewById(R.id.jxt_delet_li);
        tv_nodata=findViewById(R.id.tv_nodata);
        iv_clear=findViewById(R.id.iv_clear);
    }

    @Override
    protected void setEvent() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BjwjActivity.this.finish();
            }
        });
        setName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameFileDialog();
            }
        });

        updateFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads go into the current folder; its id is stored as a string in selectIds by
                // SelectFile.
                SelectFile(bjwj.getId() + "");
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which hides this icon and reloads the
                // unfiltered list.
                seekLayout.setText("");
            }
        });
        seekLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit sends a SetDate request with the whole text; empty text requests the
                // unfiltered list. Older requests are cancelled through mSearchDisposable, so only
                // the latest text fills the list.
                if (editable.toString().length()>0){
                    iv_clear.setVisibility(View.VISIBLE);
                    SetDate(bjwj.getId(), editable.toString());
                } else {
                    iv_clear.setVisibility(View.GONE);
                    SetDate(bjwj.getId(), "");
                }
            }
        });
        deletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids of all checked entries; with none it only shows a toast,
                // otherwise the confirmation dialog deletes them.
                List<BjwjEntity.DataBean> list = bjwjAdapter.getData();
                checkedids.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        checkedids.add(list.get(i).getId() + "");
                    }
                }
                if (checkedids.size() == 0) {
                    Toast.makeText(ctx, "请选择您要删除的文件", Toast.LENGTH_SHORT).show();
                } else {
                    DebugLog.e("kanshanchu==1=" + checkedids.get(0));
                    showNoticeDialog();
                }
            }
        });
        // includeRight is visible only in selection mode; tapping it leaves that mode, hides the
        // checkboxes and clears every checked flag. checkedCount is not touched here; the next
        // long press sets it back to 0.
        includeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                includeRight.setVisibility(View.INVISIBLE);
                jxtDeletLi.setVisibility(View.GONE);
                jxtMatterLi.setVisibility(View.VISIBLE);
                bjwjAdapter.showAllCheckBox(false);
                List<BjwjEntity.DataBean> list = bjwjAdapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    // Clearing the flags matters because delete and rename pick their targets from
                    // isChecked on the adapter's data.
                    list.get(i).setChecked(false);
                }
            }
        });

        createNewFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewFileDialog();
            }
        });

        // Built on mList so that the in-place refills in getDate and SetDate show up after
        // notifyDataSetChanged.
        bjwjAdapter = new BjwjAdapter(R.layout.item_jxt_bjwj, mList);
        wjRv.setLayoutManager(new LinearLayoutManager(this));
        wjRv.setAdapter(bjwjAdapter);
        // A long press enters selection mode for any IDENTITY; only IDENTITY 0 can toggle entries
        // afterwards, since the item click below checks it.
        bjwjAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press enters selection mode and resets checkedCount to zero.
                bjwjAdapter.showAllCheckBox(true);
                jxtMatterLi.setVisibility(View.GONE);
                jxtDeletLi.setVisibility(View.VISIBLE);
                includeRight.setVisibility(View.VISIBLE);
                checkedCount = 0;
                return false;
            }
        });
        // Outside selection mode, or for any IDENTITY other than 0, a tap opens the entry through
        // jump.
        bjwjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (Config.IDENTITY == 0) {
                    // In selection mode a tap toggles the entry and adjusts checkedCount. Rename
                    // is enabled only when exactly one entry is checked: one tap gives
                    // checkedCount = 1 and enables it, a second checked entry gives
                    // checkedCount = 2 and disables it again.
                    if (includeRight.getVisibility() == View.VISIBLE) {
                        List<BjwjEntity.DataBean> list = bjwjAdapter.getData();
                        if (list.get(position).isChecked()) {
                            checkedCount--;
                            list.get(position).setChecked(false);
                        } else {
                            if (!list.get(position).isChecked()) {
                                list.get(position).setChecked(true);
                                checkedCount++;
                            }
                        }
                        DebugLog.e("xxxx====" + checkedCount);
                        if (checkedCount == 1) {
                            // Dark text with a clickable row marks rename as available; the light
                            // colour with clicks off marks it unavailable.
                            set_name_text.setTextColor(Color.parseColor("#585858"));
                            setName.setClickable(true);
                        } else {
                            set_name_text.setTextColor(Color.parseColor("#eeeeee"));
                            setName.setClickable(false);
                        }
                        // Redraws all rows so the changed checkbox state appears.
                        bjwjAdapter.notifyDataSetChanged();
                    } else {
                        jump(adapter, position);
                    }
                } else {
                    jump(adapter, position);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued compression and upload steps of a running chain so the handler does not
        // keep posting steps after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bjwj;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Built once and reused; the positive listener reads checkedids when confirmed, so it always
     * works on the latest selection. One delete request is sent per id, and each successful one
     * leaves selection mode and reloads the list with the current search text, so three ids give
     * up to three toasts and reloads.
     */
    public void showNoticeDialog() {
        // 构建对话框
        if (mDelPromptDialog == null) {
            mDelPromptDialog = new PromptDialog(this, R.style.PromptDialog);
            // 设置标题
            mDelPromptDialog.setTitleText("删除文件");
            // 设置内容
            mDelPromptDialog.setContentText("确定要删除文件吗？");
            // 设置确定按钮点击事件
            mDelPromptDialog.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    for (int i = 0; i < checkedids.size(); i++) {
                        Api().delete(Config.Token, Integer.valueOf(checkedids.get(i)))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<BjwjEntity>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(BjwjEntity bjwjEntity) {
                                        // Only a response code of 1 counts as deleted; any other
                                        // code is ignored without a message.
                                        if (bjwjEntity.getCode() == 1) {
                                            bjwjAdapter.showAllCheckBox(false);
                                            includeRight.setVisibility(View.INVISIBLE);
                                            jxtDeletLi.setVisibility(View.GONE);
                                            jxtMatterLi.setVisibility(View.VISIBLE);
                                            Toast.makeText(ctx, "删除成功", Toast.LENGTH_SHORT).show();
                                            // The reload replaces the entries with fresh ones from
                                            // the server, so their checked flags go away with
                                            // them.
                                            SetDate(bjwj.getId(), seekLayout.getText().toString());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Toast.makeText(ctx, "请求失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
            });

            // 设置取消按钮点击事件
            mDelPromptDialog.setNegativeListener("取消", new PromptDialog.OnNegativeListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        mDelPromptDialog.show();
    }

    /**
     * An entry with ismenu 1 is a folder: it is passed as "bjwj" to a new instance of this
     * activity, so nested folders stack and Back returns to the parent. For files the mimetype
     * string chooses the action; an empty mimetype or a value not listed in the switch does
     * nothing.
     */
    private void jump(BaseQuickAdapter adapter, int position) {
        if (((BjwjEntity.DataBean) adapter.getData().get(position)).getIsmenu() == 1) {
            Intent intent = new Intent();
            intent.setClass(this, BjwjActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bjwj", (BjwjEntity.DataBean) adapter.getData().get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            BjwjEntity.DataBean bean = (BjwjEntity.DataBean) adapter.getData().get(position);
            if (!StringUtils.isEmptyString(bean.getMimetype())) {
                Intent intent = new Intent();
                switch (bean.getMimetype()) {
                    case "mp3":
                    case "wav":
                    case "ape":
                    case "amr":
                        // Audio types stream from the entry's URL in the popup player without
                        // downloading.
                        customPopupWindow.start(bean.getUrl(), bean.getName());
                        break;
                    case "doc":
                    case "docx":
                    case "pdf":
                    case "xlsx":
                    case "xls":
                    case "ppt":
                    case "pptx":
                    case "txt":
                        // Documents are downloaded to external storage before opening, so the
                        // write permission is needed. Without it the permission is requested with
                        // code 18 and this tap ends there; a later tap with the permission granted
                        // downloads.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            downloadFile(bean.getUrl(), bean.getName(), bean.getMimetype(), new downloadFileListener() {
                                @Override
                                public void success(String path) {
                                    // The dialog removal, toast and activity start touch the UI,
                                    // so both listener methods switch to the main thread with
                                    // runOnUiThread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeProgressDialog();
                                            Toast.makeText(BjwjActivity.this, "已下载至：" + path, Toast.LENGTH_LONG).show();
                                            // The downloaded local path and the display name are
                                            // handed to X5Activity, which opens the file.
                                            Intent intent = new Intent(BjwjActivity.this, X5Activity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("path", path);
                                            bundle.putString("name", bean.getName());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                                }

                                @Override
                                public void fail(String code) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeProgressDialog();
                                            Toast.makeText(BjwjActivity.this, code + "", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                        }
                        break;
                    case "jpg":
                    case "png":
                    case "jpeg":
                    case "webp":
                        // Images are shown from their remote URL, with no download.
                        openImagePager(bean.getUrl(), bean.getName());
                        break;
                    case "mp4":
                    case "video/*":
                        intent.setClass(this, AudioAndVideoPlayActivity2.class);
                        intent.putExtra("title", bean.getName());
                        intent.putExtra("Url", bean.getUrl());
                        startActivity(intent);
                        break;
                }
            }
        }
    }

    /**
     * Request code for the storage permission asked for in jump.
     */
    private final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;

    /**
     * Splits the URL after its last slash into a base and a file name for DownloadUtil, e.g.
     * "/files/2/report.pdf" gives base "/files/2/" and name "report.pdf"; without a slash the base
     * is empty and the name is the whole string. The local file is named after the display name
     * fileName instead, under Download on external storage.
     */
    private void downloadFile(String fileUrl, String fileName, String mime, downloadFileListener listener) {
        String path = Environment.getExternalStorageDirectory().getPath();
        int i = fileUrl.lastIndexOf("/") + 1;
        String url = fileUrl.substring(0, i);
        String name = fileUrl.substring(i, fileUrl.length());
        DebugLog.e("url--url===" + url);
        DebugLog.e("url--name===" + name);
        // The target is built from the display name, which carries the file's extension (uploads
        // and renames add it) and can contain "../" or other path parts. The check below refuses
        // any path that resolves outside Download.
        String localPath = path + "/Download/" + fileName;
        if (!isInsideDir(new File(path + "/Download"), new File(localPath))) {
            listener.fail("文件下载失败");
            return;
        }
        // The path passed to onFinish, not localPath here, is what success receives and what
        // X5Activity opens.
        DownloadUtil.download(url, name, localPath, new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(final int currentLength) {
                // Each progress callback rewrites the one reused dialog's message, e.g. 40 gives
                // "…40/100%"; passing false keeps it from being cancelled until
                // removeProgressDialog runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog("文件下载中..." + currentLength + "/100%", false);
                    }
                });
            }

            @Override
            public void onFinish(String localPath) {
                listener.success(localPath);
            }

            @Override
            public void onFail(String errorInfo) {
                listener.fail(errorInfo);
            }
        });
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing. The separator
     * appended to dir makes "/x/Download2/a" fail against "/x/Download/", and makes dir itself
     * fail too, since "/x/Download" does not start with "/x/Download/". If either path cannot be
     * resolved, the result is false and the download is refused.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates the dialog only once; later calls just replace the message and cancel flag and show
     * the same instance.
     */
    public void showProgressDialog(String message, boolean isCancel) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(isCancel);
        mProgressDialog.show();
    }

    /**
     * 移除loading
     */
    public void removeProgressDialog() {
        // Only dismisses, so the dialog stays available for the next download.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Shows a wait dialog, then loads the entries of parent_id whose names match namekey. IDENTITY
     * + 1 and Config.id are passed through to getFileList unchanged.
     */
    public void getDate(int parent_id, String namekey) {
        WaitDialog.show(this, "请稍候...");
        Api().getFileList(Config.Token, parent_id, namekey, Config.IDENTITY + 1, Config.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BjwjEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BjwjEntity bjwjEntity) {
                        WaitDialog.dismiss();
                        // Returns early when the view fields are null, so the response leaves the
                        // views alone.
                        if (includeName == null) {
                            return;
                        }
                        if (bjwjEntity.getCode() == 1) {
                            if (tv_nodata == null) {
                                return;
                            }
                            // A null or empty data list leaves mList as it was; the no-data label
                            // then reflects whatever the list held before.
                            if (bjwjEntity.getData() != null) {
                                if (bjwjEntity.getData().size() > 0) {
                                    mList.clear();
                                    List<BjwjEntity.DataBean> folders = new ArrayList<>();
                                    List<BjwjEntity.DataBean> files = new ArrayList<>();
                                    // Splits entries by ismenu, with 0 meaning file, and puts all
                                    // folders first while keeping server order inside each group:
                                    // [file A, folder B, file C] becomes [B, A, C].
                                    for (BjwjEntity.DataBean dataBean : bjwjEntity.getData()) {
                                        if (dataBean.getIsmenu() == 0) {
                                            files.add(dataBean);
                                        } else {
                                            folders.add(dataBean);
                                        }
                                    }
                                    mList.addAll(folders);
                                    mList.addAll(files);
                                }
                            }
                            if (mList.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            } else {
                                // Scrolls to the top so a reload starting at a deeper position
                                // still shows the first entries.
                                wjRv.scrollToPosition(0);
                                tv_nodata.setVisibility(View.GONE);
                            }
                            bjwjAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only closes the wait dialog; the list and no-data label
                        // stay as they were.
                        WaitDialog.dismiss();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The same request as getDate, without the wait dialog and without reordering, so entries
     * appear in server order. Used for search text and for refreshes after delete, rename and
     * folder creation. Unlike getDate, null data still clears the list.
     */
    public void SetDate(int parent_id, String namekey) {
        DebugLog.e("seektext==" + namekey);
        Api().getFileList(Config.Token, parent_id, namekey, Config.IDENTITY + 1, Config.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BjwjEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing the previous subscription drops its response, so only the most
                        // recent search fills mList.
                        if (mSearchDisposable != null) {
                            mSearchDisposable.dispose();
                        }
                        mSearchDisposable = d;
                    }

                    @Override
                    public void onNext(BjwjEntity bjwjEntity) {
                        // Non-1 codes and errors leave the list unchanged without any message.
                        if (bjwjEntity.getCode() == 1) {
                            mList.clear();
                            if (bjwjEntity.getData() != null) {
                                mList.addAll(bjwjEntity.getData());
                            }
                            if (mList.size() > 0) {
                                wjRv.scrollToPosition(0);
                            }
                            if (mList.size() == 0) {
                                tv_nodata.setVisibility(View.VISIBLE);
                            } else {
                                tv_nodata.setVisibility(View.GONE);
                            }
                            bjwjAdapter.notifyDataSetChanged();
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


    /**
     * Created on the first SelectFile call and reused; later calls only toggle it.
     */
    PopupWindow popupSelectFile;
    /**
     * Images picked for upload; yasuo rewrites each entry's path and size to its compressed copy
     * before the "image" chain uploads it.
     */
    private List<LocalMedia> mImageList = new ArrayList<>();
    /**
     * Id of the folder that uploads go into, as a string; set by SelectFile and passed by every
     * chain step to postFile and then uploadToService.
     */
    private String selectIds;
    /**
     * Number of checked entries during selection mode; rename is enabled only while it is exactly
     * 1.
     */
    int checkedCount = 0;

    /**
     * REQ_CODE is the request code for FilePickerActivity and REQ_CODE2 the one for
     * Mp3PickerActivity; onActivityResult tells the two results apart by these.
     */
    private static int REQ_CODE = 1;
    private static int REQ_CODE2 = 2;

    /**
     * Created while the activity is constructed on the main thread, so every chain step runs on
     * the main thread.
     */
    private final MyHandler mHandler = new MyHandler();

    /**
     * Runs one step of an upload chain per message: "yasuo" compresses mImageList[what], "image"
     * uploads it, "audio" and any other type upload PickerManager's files[what], and "video" does
     * nothing. Each branch checks what against its list's size, which is how a chain ends after
     * its last item. Every message sent in this class sets a type in its bundle.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            String type = msg.getData().getString("type");
            if (type.equals("yasuo")) {
                if (msg.what < mImageList.size()) {
                    yasuo(mImageList.get(msg.what).getPath(), msg.what);
                }
            } else if (type.equals("video")) {

            } else {
                if (type.equals("image")) {
                    if (msg.what < mImageList.size()) {
                        // The upload name is the text after the last slash of the compressed path,
                        // e.g. ".../cache/abc.jpg" gives "abc.jpg"; the size is the one yasuo
                        // stored.
                        int slashIndex = mImageList.get(msg.what).getPath().lastIndexOf("/");
                        String fileName = mImageList.get(msg.what).getPath().substring(slashIndex + 1, mImageList.get(msg.what).getPath().length());
                        postFile(selectIds, mImageList.get(msg.what).getPath(), fileName, String.valueOf(mImageList.get(msg.what).getSize()), msg.what, mImageList.size(), "image");
                    }
                } else if (type.equals("audio")) {
                    // Audio and office files both come from the shared PickerManager files list,
                    // filled by the picker activities; they differ only in the type passed on, so
                    // the chain keeps its own type.
                    if (msg.what < PickerManager.getInstance().files.size()) {
                        DebugLog.e("ppp===" + PickerManager.getInstance().files.get(msg.what).getPath());
                        postFile(selectIds, PickerManager.getInstance().files.get(msg.what).getPath(), PickerManager.getInstance().files.get(msg.what).getName(), PickerManager.getInstance().files.get(msg.what).getSize(), msg.what, PickerManager.getInstance().files.size(), "audio");
                    }
                } else {
                    if (msg.what < PickerManager.getInstance().files.size()) {
                        postFile(selectIds, PickerManager.getInstance().files.get(msg.what).getPath(), PickerManager.getInstance().files.get(msg.what).getName(), PickerManager.getInstance().files.get(msg.what).getSize(), msg.what, PickerManager.getInstance().files.size(), "office");
                    }
                }
            }
        }
    }

    /**
     * Stores the target folder id, then toggles the picker popup: it hides it if showing,
     * otherwise shows it over the whole screen and dims the window to alpha 0.3. The dismiss
     * listener sets the alpha back to 1.0 on every way the popup closes.
     */
    private void SelectFile(String id) {
        selectIds = id;
        View popupView = getLayoutInflater().inflate(R.layout.pop_bjwj_select_file, null);
        LinearLayout pic_img = popupView.findViewById(R.id.pic_img);
        LinearLayout pic_video = popupView.findViewById(R.id.pic_video);
        LinearLayout pic_file = popupView.findViewById(R.id.pic_file);
        LinearLayout pic_audio = popupView.findViewById(R.id.pic_audio);
        LinearLayout close_img = popupView.findViewById(R.id.close_img);
        if (popupSelectFile == null) {
            popupSelectFile = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupSelectFile.setOutsideTouchable(true);
            popupSelectFile.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupSelectFile.setOutsideTouchable(true);
            popupSelectFile.setTouchable(true);
        }

        if (popupSelectFile.isShowing()) {
            popupSelectFile.dismiss();
        } else {
            popupSelectFile.showAtLocation(popupView, Gravity.TOP, 0, 0);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.3f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(layoutParams);
        }
        popupSelectFile.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
            }
        });

        pic_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up to 10 images; picker compression is off because yasuo compresses them
                // afterwards.
                popupSelectFile.dismiss();
                PictureSelector.create(BjwjActivity.this)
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
                                // An empty result does nothing. Otherwise the picked images
                                // replace mImageList and the chain starts with compression of
                                // index 0.
                                if (result.size() > 0) {
                                    WaitDialog.show(BjwjActivity.this, "正在上传...");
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

        pic_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
                // One video at most; the chosen path comes back through onActivityResult under
                // REQUEST_CODE_VIDEO.
                Matisse.from(BjwjActivity.this)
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
                        .forResult(REQUEST_CODE_VIDEO);
            }
        });

        pic_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
                // Audio and office pickers return through onActivityResult, which reads the chosen
                // files from PickerManager instead of the result intent.
                Intent intent = new Intent(BjwjActivity.this, Mp3PickerActivity.class);
                startActivityForResult(intent, REQ_CODE2);
            }
        });

        pic_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectFile.dismiss();
                Intent intent = new Intent(BjwjActivity.this, FilePickerActivity.class);
                startActivityForResult(intent, REQ_CODE);
            }
        });

    }

    /**
     * Returns the text after the last slash, e.g. "/a/b/v.mp4" gives "v.mp4"; a path with no slash
     * gives null.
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The video upload is a one-item chain: index 0, total 1, type "video". The follow-up
        // message postFile sends is ignored by the handler's empty "video" branch.
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == RESULT_OK) {
            WaitDialog.show(this, "正在上传...");
            DebugLog.e("路劲1jieguo====" + Matisse.obtainPathResult(data).get(0));
            DebugLog.e("名3jieguo====" + getFileName(Matisse.obtainPathResult(data).get(0)));
            DebugLog.e("大小4jieguo====" + FilesUtil.getFileOrFilesSize(Matisse.obtainPathResult(data).get(0), 1));
            // Size comes from FilesUtil with unit argument 1, the same call yasuo uses for
            // compressed images.
            String size = String.valueOf(FilesUtil.getFileOrFilesSize(Matisse.obtainPathResult(data).get(0), 1));
            postFile(selectIds, Matisse.obtainPathResult(data).get(0), getFileName(Matisse.obtainPathResult(data).get(0)), size, 0, 1, "video");
        }
        // These two branches check only the request code and whether PickerManager holds files,
        // not resultCode, then start the matching chain at index 0.
        if (requestCode == REQ_CODE && PickerManager.getInstance().files.size() > 0) {
            WaitDialog.show(this, "正在上传...");
            Bundle bundle = new Bundle();
            bundle.putString("type", "office");
            Message msg = Message.obtain();
            msg.setData(bundle);
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
        if (requestCode == REQ_CODE2 && PickerManager.getInstance().files.size() > 0) {
            WaitDialog.show(this, "正在上传...");
            Bundle bundle = new Bundle();
            bundle.putString("type", "audio");
            Message msg = Message.obtain();
            msg.setData(bundle);
            msg.what = 0;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Compresses the image at position index into SdcardUtil.getPath() and updates its path and
     * size in mImageList. It then posts compression of index + 1, and after the last image it
     * starts the upload chain at 0. Images under 100 KB and GIFs are not compressed. On error the
     * wait dialog closes, a toast is shown, and no further message is posted.
     */
    private void yasuo(String path, int index) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        Luban.with(this)
                .load(paths)
                .ignoreBy(100)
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

                        DebugLog.e("压缩后===" + FilesUtil.getFileOrFilesSize(file.getAbsolutePath(), 1));
                        // The size is truncated to int before it is stored on the LocalMedia
                        // entry.
                        int size = (int) FilesUtil.getFileOrFilesSize(file.getAbsolutePath(), 1);
                        DebugLog.e("name=yasuo=" + index + "===" + mImageList.size());
                        // Replacing the path makes the later "image" step upload the compressed
                        // file instead of the original.
                        mImageList.get(index).setPath(file.getAbsolutePath());
                        mImageList.get(index).setSize(size);
                        // index is always below the size here, so the next index is always posted.
                        // The handler's bounds check stops the chain after the last image.
                        if (index < mImageList.size()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "yasuo");
                            Message msg = Message.obtain();
                            msg.setData(bundle);
                            msg.what = index + 1;
                            mHandler.sendMessage(msg);
                        }
                        // For the last image both messages go out: the "yasuo" one for index + 1
                        // is dropped by the handler's bounds check, and this one starts uploads at
                        // 0. With three images, compression runs 0, 1, 2 and then uploads run 0,
                        // 1, 2.
                        if (index == mImageList.size() - 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "image");
                            Message msg = Message.obtain();
                            msg.setData(bundle);
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        Toast.makeText(BjwjActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();

    }

    /**
     * Uploads one file of a chain, where index is its position and total the chain length. The
     * file is sent as a multipart part named "files". On success, uploadToService records the
     * returned server file name in folder id.
     */
    private void postFile(String id, String filePath, String name, String size, int index, int total, String type) {
        // A new Retrofit instance with a Gson converter is built for every file instead of reusing
        // the one behind Api().
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("http://api.example"))
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();
        File file = new File(filePath);
        // The whole file is the body of a single part named "files", with the file's own name as
        // the part's filename.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
        ApiService retrofitZl = retrofit.create(ApiService.class);
        // Retrofit delivers enqueue callbacks on the Android main thread, so the handler messages,
        // dialogs and toasts below run there.
        retrofitZl.upload2(Config.Token, Config.Token, Config.Token, part).enqueue(new retrofit2.Callback<PostFielBean>() {
            @Override
            public void onResponse(Call<PostFielBean> call, Response<PostFielBean> response) {
                DebugLog.e("cha=response===" + response.toString());
                // The wait dialog closes only when the response for the last index arrives, and
                // the completion toast needs that response to be 200.
                if (index == total - 1) {
                    WaitDialog.dismiss();
                    if (response.code() == 200) {
                        Toast.makeText(BjwjActivity.this, "上传完成", Toast.LENGTH_SHORT).show();
                    }

                }
                if (response.code() == 200) {
                    // Posts the next index of the same type; for index = total - 1, the handler's
                    // bounds check ends the chain. A non-200 response or a failure posts nothing,
                    // so the rest of the chain is not sent.
                    if (index < total) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        Message msg = Message.obtain();
                        msg.setData(bundle);
                        msg.what = index + 1;
                        mHandler.sendMessage(msg);
                    }
                    // The picker popup is dismissed on every response, including those for earlier
                    // indexes.
                    popupSelectFile.dismiss();
                    // Only application code 1000 with a non-empty returned filename is recorded.
                    // The mimetype is the text after the filename's last dot, e.g. "a1b2.jpg"
                    // gives "jpg"; a name with no dot gives the whole name, since lastIndexOf
                    // returns -1.
                    if (response.body().getCode() == 1000) {
                        if (response.body().getData().getFilename() == null || response.body().getData().getFilename().length() == 0) {
                            return;
                        } else {
                            String fielname = response.body().getData().getFilename();
                            String mimetype;
                            int dotIndex = fielname.lastIndexOf(".");
                            mimetype = fielname.substring(dotIndex + 1, fielname.length());
                            uploadToService(id, response.body().getData().getFilename(), name, size, mimetype);
                        }
                    }
                } else {
                    // On a non-200 response the dialogs close and the HTTP message is shown; no
                    // next-index message is posted.
                    WaitDialog.dismiss();
                    popupSelectFile.dismiss();
                    Toast.makeText(BjwjActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<PostFielBean> call, Throwable t) {
                WaitDialog.dismiss();
                popupSelectFile.dismiss();
                Toast.makeText(BjwjActivity.this, "文件上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records an uploaded file in folder parent_id: fielpath is the name the server returned and
     * fielname the display name. A display name without one of the listed extensions gets "." +
     * mimetype, e.g. "notes" with "txt" becomes "notes.txt", while "clip.mp4" stays as it is. The
     * check is case-sensitive.
     */
    private void uploadToService(String parent_id, String fielpath, String fielname, String size, String mimetype) {
        DebugLog.e("2fielpath----" + fielpath);
        DebugLog.e("2fielname----" + fielname);
        DebugLog.e("2fielmimetype----" + mimetype);
        if (!fielname.endsWith(".mp3") &&
                !fielname.endsWith(".ape") &&
                !fielname.endsWith(".amr") &&
                !fielname.endsWith(".wav") &&
                !fielname.endsWith(".pdf") &&
                !fielname.endsWith(".docx") &&
                !fielname.endsWith(".doc") &&
                !fielname.endsWith(".xlsx") &&
                !fielname.endsWith(".xls") &&
                !fielname.endsWith(".pptx") &&
                !fielname.endsWith(".ppt") &&
                !fielname.endsWith(".txt") &&
                !fielname.endsWith(".jpeg") &&
                !fielname.endsWith(".jpg") &&
                !fielname.endsWith(".png") &&
                !fielname.endsWith(".webp") &&
                !fielname.endsWith(".mp4")) {

            fielname = fielname + "." + mimetype;
        }
        Api().uploadToService(Config.Token, parent_id, fielpath, fielname, size, mimetype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Success reloads through getDate, so each file of a chain triggers its
                        // own reload and the list shows folders first.
                        if (baseBean.getCode() == 1) {
                            getDate(bjwj.getId(), "");
                        } else {
                            Toast.makeText(BjwjActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BjwjActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the last checked entry as the target. mReNameBean is reset on each call.
     */
    public void showRenameFileDialog() {
        // Scans the whole list, so with several checked entries the last one wins; with none it
        // shows a toast and returns.
        List<BjwjEntity.DataBean> list = bjwjAdapter.getData();
        mReNameBean = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                mReNameBean = list.get(i);
            }
        }
        if (mReNameBean == null) {
            Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
            return;
        }
        // 构建对话框
        if (mPromptDialog == null) {
            mPromptDialog = new RenameFileDialog(this, R.style.PromptDialog);
            // 设置标题
            mPromptDialog.setTitleText("重命名");
            // 设置确定按钮点击事件
            mPromptDialog.setPositiveListener("确定", new RenameFileDialog.OnPositiveListener() {
                @Override
                public void onClick(RenameFileDialog dialog) {
                    dialog.dismiss();
                    if (mReNameBean == null) {
                        Toast.makeText(ctx, "请选择您要重命名的文件", Toast.LENGTH_SHORT).show();
                    } else {
                        String name = mPromptDialog.getContent();
                        String filename;
                        // Appends the entry's current mimetype when the typed name lacks a listed
                        // extension, e.g. "report" with "pdf" becomes "report.pdf". An entry with
                        // an empty mimetype keeps the typed name as is.
                        if (!name.endsWith(".mp3") &&
                                !name.endsWith(".ape") &&
                                !name.endsWith(".amr") &&
                                !name.endsWith(".wav") &&
                                !name.endsWith(".pdf") &&
                                !name.endsWith(".docx") &&
                                !name.endsWith(".doc") &&
                                !name.endsWith(".xlsx") &&
                                !name.endsWith(".xls") &&
                                !name.endsWith(".pptx") &&
                                !name.endsWith(".ppt") &&
                                !name.endsWith(".txt") &&
                                !name.endsWith(".jpeg") &&
                                !name.endsWith(".jpg") &&
                                !name.endsWith(".png") &&
                                !name.endsWith(".webp") &&
                                !name.endsWith(".mp4") &&
                                mReNameBean.getMimetype().length() > 0) {

                            filename = name + "." + mReNameBean.getMimetype();
                        } else {
                            filename = name;
                        }
                        Api().rename(Config.Token, mReNameBean.getId(), filename)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<BjwjEntity>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(BjwjEntity bjwjEntity) {
                                        if (bjwjEntity.getCode() != 1) {
                                            Toast.makeText(BjwjActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Toast.makeText(BjwjActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                                        // Reloads with an empty key even if search text is still
                                        // in the field; the fresh entries carry no checked flags,
                                        // and the selection-mode views are reset below.
                                        SetDate(bjwj.getId(), "");
                                        includeRight.setVisibility(View.INVISIBLE);
                                        jxtDeletLi.setVisibility(View.GONE);
                                        jxtMatterLi.setVisibility(View.VISIBLE);
                                        bjwjAdapter.showAllCheckBox(false);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Toast.makeText(BjwjActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
            });

            // 设置取消按钮点击事件
            mPromptDialog.setNegativeListener("取消", new RenameFileDialog.OnNegativeListener() {
                @Override
                public void onClick(RenameFileDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        // The dialog is reused, so the selected entry's current name is set as its content each
        // time before it shows.
        mPromptDialog.setContent(mReNameBean.getName());
        mPromptDialog.show();
    }


    /**
     * 新建文件夹的弹窗
     */
    public void showNewFileDialog() {
        // 构建对话框
        if (mNewPromptDialog == null) {
            mNewPromptDialog = new RenameFileDialog(this, R.style.PromptDialog);
            // 设置标题
            mNewPromptDialog.setTitleText("新建文件夹");
            // 设置确定按钮点击事件
            mNewPromptDialog.setPositiveListener("确定", new RenameFileDialog.OnPositiveListener() {
                @Override
                public void onClick(RenameFileDialog dialog) {
                    // An empty name shows a toast and keeps the dialog open; no request is sent.
                    if (mNewPromptDialog.getContent().length() == 0) {
                        Toast.makeText(BjwjActivity.this, "文件夹名称不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Creates the folder under the current folder's id with the typed name.
                    Api().createMenu(Config.Token, bjwj.getId(), mNewPromptDialog.getContent())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BjwjEntity>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(BjwjEntity bjwjEntity) {
                                    if (bjwjEntity.getCode() == 1) {
                                        Toast.makeText(BjwjActivity.this, "创建成功！", Toast.LENGTH_SHORT).show();
                                        SetDate(bjwj.getId(), "");
                                        // The dialog closes only on success; on a non-1 code or an
                                        // error it stays open with the typed name.
                                        mNewPromptDialog.dismiss();
                                    } else {
                                        Toast.makeText(BjwjActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(BjwjActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            });

            // 设置取消按钮点击事件
            mNewPromptDialog.setNegativeListener("取消", new RenameFileDialog.OnNegativeListener() {
                @Override
                public void onClick(RenameFileDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        mNewPromptDialog.show();
    }

    /**
     * Bridges DownloadListener to jump: success gets the local path, fail gets an error text; both
     * are called from the download callbacks, so implementations switch to the UI thread
     * themselves.
     */
    private interface downloadFileListener {

        void success(String localPath);

        void fail(String error);
    }

    /**
     * Opens the pager with a one-item list of the remote URL and its name, starting at index 0
     * with is_local false.
     */
    private void openImagePager(String url, String name) {
        ArrayList<String> imageUrls = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        imageUrls.add(url);
        titles.add(name);
        Intent intent = new Intent();
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_titles", titles);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", Integer.valueOf(0));
        intent.putExtra("is_local", false);
        intent.putExtra("isShowMore", 1);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    /**
     * Puts every file into one form body as a part named "files" with its own file name. OkHttp's
     * MultipartBody.Builder refuses to build with no parts, so an empty list throws.
     */
    public static MultipartBody filesToMultipartBody(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //主要部分 循环往multipartBody添加数据
            builder.addFormDataPart("files", file.getName(), requestBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * One "files" part per file, in list order; an empty list gives an empty list of parts.
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * Sends all given files in a single uploadFilesWithParts request instead of a chain. A 200
     * response closes the wait dialog and popup and shows a toast; it does not call
     * uploadToService or reload the list. A non-200 response or a failure closes the same dialogs
     * and shows a message.
     */
    private void postFiless(List<File> fileList) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(com.brilario.clasmanage.network.ServerHost.url("http://api.example"))
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();
        List<MultipartBody.Part> part = filesToMultipartBodyParts(fileList);
        DebugLog.e("fileList----" + fileList);
        ApiService retrofitZl = retrofit.create(ApiService.class);
        retrofitZl.uploadFilesWithParts(Config.Token, Config.Token, Config.Token, part).enqueue(new retrofit2.Callback<PostFielBean>() {
            @Override
            public void onResponse(Call<PostFielBean> call, Response<PostFielBean> response) {
                DebugLog.e("response----" + response + "===");
                if (response.code() == 200) {
                    WaitDialog.dismiss();
                    popupSelectFile.dismiss();
                    Toast.makeText(BjwjActivity.this, "文件上传完成", Toast.LENGTH_SHORT).show();
                    if (response.body().getCode() == 1000) {
                        if (response.body().getData().getFilename() == null || response.body().getData().getFilename().length() == 0) {
                            return;
                        } else {
                            String fielname = response.body().getData().getFilename();
                            int dotIndex = fielname.lastIndexOf(".");
                            fielname.substring(dotIndex + 1, fielname.length());
                        }
                    }
                } else {
                    WaitDialog.dismiss();
                    popupSelectFile.dismiss();
                    Toast.makeText(BjwjActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<PostFielBean> call, Throwable t) {
                WaitDialog.dismiss();
                popupSelectFile.dismiss();
                Toast.makeText(BjwjActivity.this, "文件上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
