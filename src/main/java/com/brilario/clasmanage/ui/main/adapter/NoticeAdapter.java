/*
 * Lists notices in a RecyclerView, giving the first row a layout with a picture, title and
 * description and every later row a title and time layout. getItemViewType picks the layout by
 * position, onCreateViewHolder inflates it, and onBindViewHolder fills whichever holder it gets
 * from the adapter's own copy of the data. setData replaces that copy, addData appends to it,
 * clearData empties it, and a tap on a row hands that row's entry to the registered listener.
 */
package com.brilario.clasmanage.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.HomeBean;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int TYPE_FIRST = 1;
    private static final int TYPE_OTHERS = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter: setData and addData copy incoming entries into it, so later changes to
     * the caller's list are not reflected until one of those is called again.
     */
    private ArrayList<HomeBean.DataBean> mData = new ArrayList<>();
    private OnItemClickLister mOnItemClickLister;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context and inflater are taken lazily from the first parent and then reused for
        // every later row.
        if (mContext == null)
            mContext = parent.getContext();
        if (mInflater == null)
            mInflater = LayoutInflater.from(mContext);

        // Stays null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder hold = null;
        switch (viewType) {
            case TYPE_FIRST:
                View first = mInflater.inflate(R.layout.item_notice_first2, parent, false);
                hold = new FirstHolder(first);
                break;
            case TYPE_OTHERS:
                View other = mInflater.inflate(R.layout.item_notice_other2, parent, false);
                hold = new OthersHolder(other);
                break;
        }
        return hold;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HomeBean.DataBean dataBean = mData.get(position);

        if (holder instanceof FirstHolder) {
            // DiskCacheStrategy.ALL keeps both the downloaded image and its resized version on
            // disk, and fitCenter scales the image to fit inside the picture view.
            Glide.with(mContext).load(dataBean.getThumb())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(((FirstHolder) holder).mPicture);
            ((FirstHolder) holder).mTitle.setText(dataBean.getTitle());
            ((FirstHolder) holder).mDescription.setText(dataBean.getDescription());

        }

        if (holder instanceof OthersHolder) {
            ((OthersHolder) holder).mTitle.setText(dataBean.getTitle());
            ((OthersHolder) holder).mTime.setText(dataBean.getUpdatetime());

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until setOnItemClickLister has been called.
                if (mOnItemClickLister != null)
                    mOnItemClickLister.onClick(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list leaves the adapter empty rather than failing.
     */
    public void setData(List<HomeBean.DataBean> data) {
        mData.clear();
        if (data != null && data.size() > 0)
            mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current entries; null or empty input only triggers a refresh.
     */
    public void addData(List<HomeBean.DataBean> data) {
        if (data != null && data.size() > 0)
            mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickLister(OnItemClickLister clickLister) {
        this.mOnItemClickLister = clickLister;
    }

    public interface OnItemClickLister {
        void onClick(HomeBean.DataBean dataBean);
    }

    static class OthersHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.time)
        TextView mTime;

        OthersHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class FirstHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.picture)
        ImageView mPicture;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.description)
        TextView mDescription;

        FirstHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 gets the picture layout; with 3 entries, positions 1 and 2 get the title and
        // time layout.
        if (position == 0) {
            return TYPE_FIRST;
        }

        return TYPE_OTHERS;
    }
}
