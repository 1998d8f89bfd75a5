/*
 * Chooses one of three displays for a local file in initData: a not-found message, the UTF-8 text
 * of a .txt file, or a saved-to message that the X5 file reader may then cover. The readerOpened
 * flag records that openFileReader was called, and onDestroy reads it to decide whether the reader
 * needs closing.
 */
package com.brilario.clasmanage.x5;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 文件预览: shows the local file given by the extras "path" (its location) and "name" (the title).
 * A .txt file is shown as text. Other documents go to the X5 file reader when the X5 core is
 * loaded; otherwise the screen says where the file was saved.
 */
public class X5Activity extends BaseActivity2 {

    ImageView include_back;
    TextView include_name;
    TextView x5_content;
    private boolean readerOpened;

    @Override
    protected int getContentView() {
        return R.layout.activity_x5;
    }

    @Override
    protected void initView() {
        include_back = findViewById(R.id.include_back);
        include_name = findViewById(R.id.include_name);
        x5_content = findViewById(R.id.x5_content);
        include_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("path");
        String name = getIntent().getStringExtra("name");
        include_name.setText(name == null ? "" : name);
        // A missing extra, a directory or a path that does not exist all end here; the title has
        // already been set from the name extra.
        if (path == null || !new File(path).isFile()) {
            x5_content.setText("文件不存在");
            return;
        }
        // The extension check ignores case, so NOTE.TXT is also read as text rather than passed to
        // the reader.
        if (path.toLowerCase().endsWith(".txt")) {
            try {
                x5_content.setText(readText(path));
            } catch (IOException e) {
                x5_content.setText("文件读取失败：" + path);
            }
            return;
        }
        // This text is set before the core check, so the path is still shown when the X5 core is
        // not inited and no reader opens.
        x5_content.setText("文件已保存至：" + path);
        if (QbSdk.isTbsCoreInited()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("local", "true");
            QbSdk.openFileReader(this, path, params, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.i("X5Activity", "file reader: " + value);
                }
            });
            readerOpened = true;
        }
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks and decodes it only after the loop, so
     * a multi-byte UTF-8 character split across two chunks still decodes correctly;
     * try-with-resources closes the stream even when a read throws.
     */
    private String readText(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    @Override
    protected void setEvent() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.include_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set only on the reader branch, so a screen that showed text or an error
        // never calls closeFileReader.
        if (readerOpened) {
            QbSdk.closeFileReader(this);
        }
        super.onDestroy();
    }
}
