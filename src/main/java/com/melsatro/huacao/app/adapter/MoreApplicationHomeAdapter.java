/*
 * Holds the chosen IconApplication entries, each drawn with a delete badge, and supports removing,
 * appending and reordering them. A tap on an entry removes it from mData and passes it to
 * OnItemClickLister.delete, but only when a listener is set. getShowId returns the function ids in
 * the current display order, which reflects swaps, deletions and additions.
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
import java.util.Collections;
import java.util.List;

public class MoreApplicationHomeAdapter extends RecyclerView.Adapter<MoreApplicationHomeAdapter.ViewHolder> {

    private ArrayList<IconApplication> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClickLister mOnItemClickLister;

    public MoreApplicationHomeAdapter(Activity context) {
        mContext = context;
    }


    /**
     * Null or empty input leaves the list empty after the clear.
     */
    public void setData(List<IconApplication> list) {
        mData.clear();
        if (list != null && list.size() > 0) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void deleteOne(int position) {
        // The position must be in range, or ArrayList.remove throws IndexOutOfBoundsException.
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void addOne(IconApplication iconApplication) {
        mData.add(iconApplication);
        // The entry goes at the end; with three items it lands at index 3, which is size minus one
        // after the add.
        notifyItemInserted(mData.size() - 1);
    }

    public List<String> getShowId() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            list.add(mData.get(i).getFnId());
        }
        return list;
    }

    public void itemMoved(int fromPosition, int toPosition) {
        // Swaps only these two entries and sends no change notification. For example, swapping 0
        // and 2 in [A, B, C] gives [C, B, A], not [B, C, A].
        Collections.swap(mData, fromPosition, toPosition);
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

        // Every row gets the same background and delete badge, since this list has no mode.
        viewHolder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_icon_app_shape));

        viewHolder.edit.setImageResource(R.drawable.ic_delete_picture);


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
                if (mOnItemClickLister != null) {
                    // Without a registered listener a tap changes nothing.
                    mData.remove(viewHolder.getAdapterPosition());
                    notifyItemRemoved(viewHolder.getAdapterPosition());
                    mOnItemClickLister.delete(iconApplication);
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
        void delete(IconApplication iconApplication);
    }
}
