/*
 * Audio version of the picker flow. It uses the same layout and the same shared
 * PickerManager.files. initData clears that list, wires Mp3FileAdapter to mData, and then either
 * scans or asks for storage read permission first. The scan runs getMusicList on a plain
 * background thread and posts the list back to the main thread, which replaces mData. Row taps
 * flip the entity's flag and add or remove it in the shared list. The commit button needs at least
 * one pick.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.adapter.Mp3FileAdapter;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.adapter.OnFileItemClickListener;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.model.FileEntity;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.util.Mp3ScannerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择音频
 * Lists the audio files of the media store (Mp3ScannerTask.getMusicList) with Mp3FileAdapter.
 * Tapping a row ticks it; the commit button ends with RESULT_OK. The ticked files are left in
 * PickerManager.getInstance().files, which the caller reads; leaving without committing empties it.
 */
public class Mp3PickerActivity extends BaseActivity2 {
    /**
     * The only request code onRequestPermissionsResult acts on.
     */
    private static final int REQUEST_STORAGE = 1;

    private ImageView mBack;
    private TextView mTitle;
    private TextView mCommit;
    private TextView mEmpty;
    private RecyclerView mFileList;
    private final List<FileEntity> mData = new ArrayList<>();
    private Mp3FileAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_file_picker;
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.include_back);
        mTitle = findViewById(R.id.include_name);
        mCommit = findViewById(R.id.tv_commit);
        mEmpty = findViewById(R.id.tv_empty);
        mFileList = findViewById(R.id.rv_file_list);
    }

    @Override
    protected void initData() {
        // Drops whatever an earlier picker session left in the shared list.
        PickerManager.getInstance().files.clear();
        mTitle.setText("选择音频");
        mEmpty.setText("没有找到音频");
        mEmpty.setVisibility(View.GONE);
        mFileList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new Mp3FileAdapter(this, mData);
        mAdapter.setOnItemClickListener(new OnFileItemClickListener() {
            @Override
            public void click(int position) {
                // Guards against negative or out-of-range positions before indexing mData.
                if (position < 0 || position >= mData.size()) {
                    return;
                }
                toggle(mData.get(position));
                // Rebinds the tapped row after its flag changed.
                mAdapter.notifyItemChanged(position);
            }
        });
        mFileList.setAdapter(mAdapter);
        // Starts the label at 确定(0), matching the list just cleared.
        refreshCommit();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            scan();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    protected void setEvent() {
        mBack.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_back) {
            onBackPressed();
        } else if (id == R.id.tv_commit) {
            // Committing with nothing picked shows a hint and stays open.
            if (PickerManager.getInstance().files.isEmpty()) {
                Toast.makeText(this, "请选择音频", Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared so a cancelled session hands back an empty list; the header back button also
        // ends up here.
        PickerManager.getInstance().files.clear();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // The length check covers an interrupted request, which delivers an empty grantResults
        // array.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scan();
        } else {
            Toast.makeText(this, "需要存储权限才能选择音频", Toast.LENGTH_SHORT).show();
            // No scan runs without permission, so the empty text shows at once.
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the media store off the main thread. getMusicList is called directly rather than
     * through the task so that a missing media store (no cursor) ends in an empty list instead of
     * a crash on the worker thread.
     */
    private void scan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If getMusicList throws, addAll never runs, so found stays empty and the empty
                // text is shown.
                List<FileEntity> found = new ArrayList<>();
                try {
                    found.addAll(Mp3ScannerTask.getMusicList(getApplicationContext()));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Final copy so the main-thread runnable can capture it.
                final List<FileEntity> files = found;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the activity closed during the scan, since its views are
                        // going away.
                        if (isFinishing()) {
                            return;
                        }
                        // Replaces the rows instead of merging, so a repeated scan never
                        // duplicates them.
                        mData.clear();
                        mData.addAll(files);
                        mAdapter.notifyDataSetChanged();
                        mEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private void toggle(FileEntity entity) {
        // contains and remove match by path through FileEntity.equals, and the contains check
        // keeps one path from being added twice.
        List<FileEntity> picked = PickerManager.getInstance().files;
        entity.setSelected(!entity.isSelected());
        if (entity.isSelected()) {
            if (!picked.contains(entity)) {
                picked.add(entity);
            }
        } else {
            picked.remove(entity);
        }
        refreshCommit();
    }

    private void refreshCommit() {
        // The count comes from the shared list, not from mData, so it equals the number of picked
        // entries.
        mCommit.setText("确定(" + PickerManager.getInstance().files.size() + ")");
    }
}
