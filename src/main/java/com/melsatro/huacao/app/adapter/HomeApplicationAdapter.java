/*
 * Shows app icons in a RecyclerView with one extra "more" tile at the end. Rows are bound from a
 * private copy of the data set through setData, and the last position always shows the more tile.
 * Each click is routed through CustomClickListener to the listener's viewMore or onClick. Logos
 * load through Glide using the context taken from the first parent.
 */
package com.melsatro.huacao.app.adapter;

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

public class HomeApplicationAdapter extends RecyclerView.Adapter<HomeApplicationAdapter.ViewHolder> {

    private ArrayList<IconApplication> mData = new ArrayList<>();
    private OnItemClickLister mOnItemClickLister;
    /**
     * Taken from the first parent in onCreateViewHolder and reused for every Glide load.
     */
    private Context mContext;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_application, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The last slot is the more tile. With 3 apps the count is 4, so positions 0–2 show apps
        // and position 3 shows more.
        if (position == getItemCount() - 1) {
            viewHolder.picture.setImageResource(R.drawable.ic_application_more);
            viewHolder.name.setText("更多...");
        } else {
            IconApplication application = mData.get(position);
            Glide.with(mContext)
                    .load(application.getLogo())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(viewHolder.picture);
            viewHolder.name.setText(application.getName());
        }

        // The listener uses the position captured when the row was bound. setData redraws all
        // rows, which binds fresh listeners.
        viewHolder.itemView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                // Clicks made before a listener is set are ignored.
                if (mOnItemClickLister == null) {
                    return;
                }

                if (position == getItemCount() - 1) {
                    mOnItemClickLister.viewMore();
                } else {
                    mOnItemClickLister.onClick(mData.get(position));
                }
            }

            @Override
            protected void onFastClick() {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Always one more than the number of apps, so an empty list still shows the more tile.
        return (mData == null ? 0 : mData.size()) + 1;
    }

    /**
     * Copies the given apps into the adapter's own list. A null or empty list leaves only the more
     * tile.
     */
    public void setData(List<IconApplication> data) {
        mData.clear();
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.mOnItemClickLister = onItemClickLister;
    }

    public interface OnItemClickLister {
        public void viewMore();

        public void onClick(IconApplication entity);

    }

    /**
     * The fields are filled by ButterKnife.bind through the generated binding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_picture)
        AppCompatImageView picture;
        @BindView(R.id.tv_name)
        AppCompatTextView name;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }
}
