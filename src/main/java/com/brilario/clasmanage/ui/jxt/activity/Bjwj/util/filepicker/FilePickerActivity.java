/*
 * Shows a document list the user ticks into a shared selection. initData clears
 * PickerManager.files, builds the commit label and the nested FileAdapter over mData, then scans
 * at once or asks for storage read permission first. When permission is granted,
 * onRequestPermissionsResult starts the scan. Scan results replace mData in place, and the adapter
 * reads that same list. A tap flips the entity's flag and keeps the shared list in step, and the
 * label shows that list's size.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.adapter.FilePickerViewHolder;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.adapter.OnFileItemClickListener;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.model.FileEntity;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.util.FileScannerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择文件
 * Lists the documents on the device (FileScannerTask: the media store's doc/pdf/ppt/xls files and
 * the documents in Download). Tapping a row ticks it; the commit button ends with RESULT_OK. The
 * ticked files are left in PickerManager.getInstance().files, which the caller reads; leaving
 * without committing empties it.
 */
public class FilePickerActivity extends BaseActivity2 {
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult;
     * results for any other code are ignored there.
     */
    private static final int REQUEST_STORAGE = 1;

    private ImageView mBack;
    private TextView mTitle;
    private TextView mCommit;
    private TextView mEmpty;
    private RecyclerView mFileList;
    /**
     * FileAdapter is given this same list object, so refilling it in place and notifying the
     * adapter is enough to redraw the rows.
     */
    private final List<FileEntity> mData = new ArrayList<>();
    private FileAdapter mAdapter;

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
        // Each session starts with nothing picked; otherwise the shared list would still hold the
        // files of an earlier session.
        PickerManager.getInstance().files.clear();
        mTitle.setText("选择文件");
        mEmpty.setText("没有找到文件");
        // Stays hidden until a scan finishes with no files or permission is refused.
        mEmpty.setVisibility(View.GONE);
        mFileList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FileAdapter(mData);
        mAdapter.setOnItemClickListener(new OnFileItemClickListener() {
            @Override
            public void click(int position) {
                // Drops -1 (RecyclerView.NO_POSITION, which getAdapterPosition gives for a row no
                // longer bound) and any position past the end of mData.
                if (position < 0 || position >= mData.size()) {
                    return;
                }
                toggle(mData.get(position));
                // Rebinds only this row so its tick icon follows the flipped flag.
                mAdapter.notifyItemChanged(position);
            }
        });
        mFileList.setAdapter(mAdapter);
        // Shows 确定(0) right away, since the shared list was just cleared.
        refreshCommit();
        // With permission already held the scan starts at once; otherwise the list stays empty
        // until the user answers the system dialog.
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
            // The header back button takes the cancel path too, so it also empties the picked
            // list.
            onBackPressed();
        } else if (id == R.id.tv_commit) {
            // Committing with nothing ticked only shows a hint and keeps the screen open.
            if (PickerManager.getInstance().files.isEmpty()) {
                Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
                return;
            }
            // No Intent is attached; the selection travels only through PickerManager.files.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared before finishing so a cancelled session hands back an empty list.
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
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before the first result is read.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            scan();
        } else {
            Toast.makeText(this, "需要存储权限才能选择文件", Toast.LENGTH_SHORT).show();
            // Without permission no scan runs, so the empty text is shown straight away.
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void scan() {
        new FileScannerTask(getApplicationContext(), new FileScannerTask.FileScannerListener() {
            @Override
            public void scannerResult(List<FileEntity> files) {
                // The activity may have been closed while the task ran; its views are then left
                // alone.
                if (isFinishing()) {
                    return;
                }
                // Replaces rather than merges, so scanning twice never duplicates rows.
                mData.clear();
                mData.addAll(files);
                mAdapter.notifyDataSetChanged();
                mEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).execute();
    }

    private void toggle(FileEntity entity) {
        // Keeps the entity's flag and the shared list in step; contains and remove go through
        // FileEntity.equals, so they match an entry with the same path even when it is another
        // object.
        List<FileEntity> picked = PickerManager.getInstance().files;
        entity.setSelected(!entity.isSelected());
        if (entity.isSelected()) {
            // The contains check stops one path from being added twice.
            if (!picked.contains(entity)) {
                picked.add(entity);
            }
        } else {
            picked.remove(entity);
        }
        refreshCommit();
    }

    private void refreshCommit() {
        // For example, three ticked files give 确定(3).
        mCommit.setText("确定(" + PickerManager.getInstance().files.size() + ")");
    }

    /**
     * Document rows: the type's icon, the name, the size and the tick.
     */
    private static class FileAdapter extends RecyclerView.Adapter<FilePickerViewHolder> {
        /**
         * The activity's mData itself, read directly by getItemCount and onBindViewHolder.
         */
        private final List<FileEntity> mData;
        /**
         * While null, row taps do nothing.
         */
        private OnFileItemClickListener mListener;

        FileAdapter(List<FileEntity> data) {
            mData = data;
        }

        void setOnItemClickListener(OnFileItemClickListener listener) {
            mListener = listener;
        }

        @NonNull
        @Override
        public FilePickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_picker, parent, false);
            return new FilePickerViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final FilePickerViewHolder holder, int position) {
            FileEntity entity = mData.get(position);
            holder.tvName.setText(entity.getName());
            holder.tvDetail.setText(sizeText(entity.getSize()));
            // An entity with no matched type gets the default file icon instead of failing on
            // null.
            holder.ivType.setImageResource(entity.getFileType() != null
                    ? entity.getFileType().getIconStyle() : R.mipmap.ic_default_file_32);
            // Drawn from the entity's flag on every bind, so a recycled row shows the state of the
            // item now bound to it.
            holder.ivChoose.setImageResource(entity.isSelected() ? R.mipmap.duoxuan_s_icon : R.mipmap.duoxuan_n_icon);
            // A new listener is set on every bind; it reads the holder's adapter position when
            // tapped, not the position it had when bound.
            holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.click(holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Whole kilobytes by integer division: "2048" gives 2KB, "1500" gives 1KB and anything
         * under 1024 gives 0KB; a string that is not a whole number is shown as it is, and null as
         * empty.
         */
        private static String sizeText(String size) {
            if (size == null) {
                return "";
            }
            try {
                return Long.parseLong(size) / 1024 + "KB";
            } catch (NumberFormatException e) {
                return size;
            }
        }
    }
}
