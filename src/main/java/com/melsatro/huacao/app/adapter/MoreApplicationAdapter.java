/*
 * Shows IconApplication entries, each with a logo, a name and an edit badge, and has an edit mode
 * switched by isEdit. The adapter keeps its own list in mData: setData replaces it, and
 * updateData(IconApplication) marks the entry with the same function id as added. In edit mode the
 * badge shows plus or minus according to isAdd, and a tap reports onAddClick only for entries
 * whose isAdd is true. Outside edit mode a tap reports onItemClick. Taps go through
 * CustomClickListener, and its fast-click callback does nothing here.
 */
package com.melsatro.huacao.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.entity.IconApplication;
import com.melsatro.huacao.app.util.CustomClickListener;

import java.util.ArrayList;
import java.util.List;

public class MoreApplicationAdapter extends RecyclerView.Adapter<MoreApplicationAdapter.ViewHolder> {

    /**
     * Entries are copied in by setData, so later changes to the caller's list are not seen here.
     */
    private ArrayList<IconApplication> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClickLister mOnItemClickLister;

    private boolean mIsEditable; //是否是编辑模式

    public MoreApplicationAdapter(Activity context) {
        mContext = context;
    }

    //设置是否编辑
    public void isEdit(boolean is) {
        mIsEditable = is;
        // Every row's badge and background depend on the flag, so the whole list is rebound.
        notifyDataSetChanged();
    }

    public void setData(List<IconApplication> list) {
        // Clearing first means null or empty input leaves the adapter empty.
        mData.clear();
        if (list != null && list.size() > 0) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateData(int position) {
        // Only redraws the row; the entry at that position must already have been changed.
        notifyItemChanged(position);
    }

    public void updateData(IconApplication iconApplication) {
        for (int i = 0; i < mData.size(); i++) {
            // equals is called on the argument's id, so that id must not be null. Only the first
            // match is flagged, then the loop returns; with no match nothing changes.
            if (iconApplication.getFnId().equals(mData.get(i).getFnId())) {
                mData.get(i).setAdd(true);
                notifyItemChanged(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_application, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        final IconApplication iconApplication = mData.get(position);
        if (mIsEditable) {
            viewHolder.edit.setVisibility(View.VISIBLE);
            // Both branches set the background because recycled holders may carry the other mode's
            // look.
            viewHolder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_icon_app_shape));
        } else {
            viewHolder.edit.setVisibility(View.GONE);
            viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        //显示加号减号
        if (iconApplication.isAdd()) {
            viewHolder.edit.setImageResource(R.drawable.ic_add);
        } else {
            viewHolder.edit.setImageResource(R.drawable.ic_un_add);
        }
        //显示图片
        Glide.with(mContext).load(iconApplication.getLogo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter()
                .into(viewHolder.picture);

        //显示title
        viewHolder.name.setText(iconApplication.getName());

        viewHolder.itemView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                // The mode and isAdd are read when the tap happens, and getAdapterPosition gives
                // the row's current position rather than the one at bind time.
                if (mOnItemClickLister != null) {
                    if (mIsEditable) {
                        // In edit mode a tap on an entry whose isAdd is false sends no callback.
                        if (iconApplication.isAdd()) {
                            mOnItemClickLister.onAddClick(viewHolder.getAdapterPosition(), iconApplication);
                        }
                    } else {
                        mOnItemClickLister.onItemClick(iconApplication);
                    }
                }
            }

            @Override
            protected void onFastClick() {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_picture)
        AppCompatImageView picture;
        @BindView(R.id.tv_name)
        AppCompatTextView name;
        @BindView(R.id.iv_edit)
        AppCompatImageView edit;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        mOnItemClickLister = onItemClickLister;
    }

    public interface OnItemClickLister {
        void onItemClick(IconApplication iconApplication);

        void onAddClick(int position, IconApplication iconApplication);

        void delete(int position);
    }
}
