/*
 * Shows a list of FileEntity items as file-picker rows in a RecyclerView. Each row shows the name,
 * a size in KB, a selection tick and a fixed music icon. The adapter only displays state: the tick
 * comes from each entity's isSelected flag, and a tapped row's position goes to an optional
 * listener set through setOnItemClickListener.
 */
package com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.jxt.activity.Bjwj.util.filepicker.model.FileEntity;

import java.util.List;

public class Mp3FileAdapter extends RecyclerView.Adapter<FilePickerViewHolder> {
    /**
     * The list is held by reference rather than copied, so changes the caller makes to it appear
     * once the adapter is notified.
     */
    private List<FileEntity> mData;
    private Context mContext;
    /**
     * This may stay null, in which case row taps do nothing.
     */
    private OnFileItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnFileItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The context is used both to inflate rows and to load the icon with Glide.
     */
    public Mp3FileAdapter(Context context, List<FileEntity> files) {
        this.mContext = context;
        this.mData = files;
    }

    @NonNull
    @Override
    public FilePickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_file_picker, parent, false);
        FilePickerViewHolder holder = new FilePickerViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final FilePickerViewHolder holder, int position) {
        final FileEntity fileEntity = mData.get(position);
        holder.tvName.setText(fileEntity.getName());
        // This MIME type text is replaced just below by the size text, so the detail line ends up
        // showing the size or nothing.
        holder.tvDetail.setText(fileEntity.getMimeType());
        if (fileEntity.isSelected()) {
            holder.ivChoose.setImageResource(R.mipmap.duoxuan_s_icon);
        } else {
            holder.ivChoose.setImageResource(R.mipmap.duoxuan_n_icon);
        }
        RequestOptions mOptions = new RequestOptions();
        mOptions.centerCrop();
        if (fileEntity.getSize() != null) {
            // The size string is parsed as a long and divided by 1024 using integer division, so
            // "1500" shows "1KB" and "2048" shows "2KB". A non-numeric string throws
            // NumberFormatException.
            holder.tvDetail.setText(Long.valueOf(fileEntity.getSize()) / 1024 + "KB");
        } else {
            holder.tvDetail.setText("");
        }

        // Every row gets the same music icon whatever the entity's file type, center-cropped by
        // the options above.
        Glide.with(mContext).
                load(R.mipmap.ic_music_32).apply(mOptions).into(holder.ivType);
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays right after rows move. It can be RecyclerView.NO_POSITION (-1) while
                    // the row is being removed.
                    onItemClickListener.click(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


}
