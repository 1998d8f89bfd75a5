/*
 * Shows a local document named by intent extras: "key" carries the path and KEY_SHARED_NAME the
 * title. init adds a TbsReaderView to the tbs frame and calls tryOpen, which delegates to open.
 * open tries the embedded reader first, then plain-text display, an external app or QbSdk's own
 * reader, and reports which one with a return code. mReaderOpened is set from each tryOpen result,
 * so the next tryOpen stops the old reader before opening a new file. The more button passes the
 * same path to FileUtil.openFile, whatever the viewer managed.
 */
package com.melsatro.huacao.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.util.FileUtil;
import com.melsatro.huacao.app.util.StorageUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import io.reactivex.annotations.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Tbs文件查看器
 */
public class OfficeReaderActivity extends BaseActivity {
    /**
     * Intent extra holding the name shown as the title; the path comes from the separate extra
     * "key".
     */
    public static final String KEY_SHARED_NAME = "file_name";
    @BindView(R.id.back)
    ImageButton mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.more)
    ImageView mMore;
    @BindView(R.id.activity_file_display)
    LinearLayout mLayout;
    @BindView(R.id.tbs)
    FrameLayout mReaderLayout;
    TbsReaderView mReaderView;
    /**
     * True only when the last tryOpen returned 0, which includes the plain-text case where the
     * reader view is hidden; a hand-off to another viewer (2) leaves it false.
     */
    boolean mReaderOpened = false;
    private String mFilePath;

    @Override
    public void init() {
        String filename = getIntent().getStringExtra(KEY_SHARED_NAME);
        // The caller must supply "key": if it is missing, mFilePath is null and new
        // File(mFilePath) below throws NullPointerException.
        mFilePath = getIntent().getStringExtra("key");
        // The callback body is empty, so actions reported by the reader are ignored.
        mReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {

            }
        });
        mReaderLayout.addView(mReaderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mTitle.setText(filename);
        // The return code is dropped; on 1 or 3 the screen shows only the empty reader area.
        tryOpen(new File(mFilePath));
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtil.openFile(OfficeReaderActivity.this, new File(mFilePath));
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_file_display;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReaderView != null) {
            mReaderView.onStop();
        }

    }

    /**
     * Returns 0 when the file opened inside mReaderView (or as text in its place), 2 when it was
     * handed to QbSdk.openFileReader or another app, 3 for an unsupported extension, and 1 for a
     * null or missing file or a failed precondition.
     */
    public int tryOpen(File file) {
        if (null != file && file.exists()) {
            if (mReaderOpened) {
                this.resetReaderView();
            }

            int ret = this.open(file);
            this.mReaderOpened = ret == 0;
            return ret;
        } else {
            return 1;
        }
    }

    private void resetReaderView() {
        mReaderView.onStop();
    }

    /**
     * Null checks come first and return 1; after that the order of the branches picks the viewer.
     * For example, with the X5 core present, a file the embedded reader rejects but QbSdk supports
     * gets 2, and an unknown extension gets 3.
     */
    private int open(@NonNull File file) {
        if (mReaderView == null) {
            return 1;
        } else {
            Context appContext = this.getApplicationContext();
            if (appContext == null) {
                return 1;
            } else {
                String filePath = file.getPath();
                String fileExt = this.parseFormat(filePath);
                // preOpen(ext, false) asks whether the embedded reader can take this extension;
                // openFile then gets the path and a StorageUtils temp directory under the keys
                // "filePath" and "tempPath".
                if (mReaderView.preOpen(fileExt, false)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", filePath);
                    bundle.putString("tempPath", StorageUtils.getTempDir(appContext).getPath());
                    mReaderView.openFile(bundle);
                    return 0;
                } else if (QbSdk.getTbsVersion(appContext) <= 0) {
                    // Without the X5 core neither TBS reader shows anything: a text file is shown
                    // as text, any other file goes to an app that views its type.
                    if ("txt".equalsIgnoreCase(fileExt)) {
                        return showText(file);
                    }
                    FileUtil.openFile(this, file);
                    return 2;
                } else if (QbSdk.isSuportOpenFile(fileExt, 1)) {
                    // style "1" and local "false" are passed to openFileReader as given, with no
                    // result callback, so success is not checked here.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("style", "1");
                    params.put("local", "false");

                    QbSdk.openFileReader(appContext, filePath, params, null);
                    return 2;
                } else {
                    Log.e(TAG, "Unsupport format");
                    return 3;
                }
            }
        }
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8. The visibility swap runs only
     * after a full read, so on IOException it returns 1 and the reader view stays visible.
     */
    private int showText(File file) {
        TextView text = findViewById(R.id.file_text);
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            text.setText(out.toString("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + file, e);
            return 1;
        }
        mReaderView.setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);
        return 0;
    }

    /**
     * Returns everything after the last dot of the whole path. "/sdcard/a.report.docx" gives
     * "docx". With no dot, lastIndexOf is -1 and +1 makes 0, so "/sdcard/readme" comes back
     * unchanged. A dot only in a folder, as in "/data/v1.2/notes", gives "2/notes".
     */
    private String parseFormat(String filePath) {
        return filePath.substring(filePath.lastIndexOf(".") + 1);
    }
}
