/*
 * Lists News items with two layouts: position 0 gets a card with a thumbnail, title and
 * description, and every later position gets a compact row with a title and update time.
 * getItemViewType picks the type from the position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the fields by checking the holder's class. setData replaces
 * the list and addData appends to it, and both redraw the whole list.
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
import com.melsatro.huacao.app.entity.News;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<News> mData = new ArrayList<>();


    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_FIRST = 0x01;
    private static final int TYPE_OTHERS = 0x02;
    private OnItemClickLister mOnItemClickLister;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The adapter takes no context in its constructor, so the context and inflater come from
        // the first parent and are reused for later binds.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mContext);
        }
        View view;
        switch (viewType) {
            case TYPE_FIRST:
                view = mInflater.inflate(R.layout.item_notice_first, parent, false);
                return new FirstHolder(view);
            case TYPE_OTHERS:
                view = mInflater.inflate(R.layout.item_notice_others, parent, false);
                return new OthersHolder(view);
            default:
                // getItemViewType returns only the two types above, so it never leads here.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final News news = mData.get(position);
        // Each holder is exactly one of the two classes, so exactly one of these checks matches.
        if (holder instanceof FirstHolder) {
            Glide.with(mContext).load(news.getThumb()).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                    .into(((FirstHolder) holder).mPicture);
            ((FirstHolder) holder).mTitle.setText(news.getTitle());
            ((FirstHolder) holder).mDescription.setText(news.getDescription());
        }
        if (holder instanceof OthersHolder) {
            ((OthersHolder) holder).mTitle.setText(news.getTitle());
            ((OthersHolder) holder).mTime.setText(news.getUpdateTime());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLister != null) {
                    // Uses the position captured at bind time to read from mData when the tap
                    // happens.
                    mOnItemClickLister.onClick(mData.get(position));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    static class FirstHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.picture)
        AppCompatImageView mPicture;
        @BindView(R.id.title)
        AppCompatTextView mTitle;
        @BindView(R.id.description)
        AppCompatTextView mDescription;

        FirstHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }

    static class OthersHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        AppCompatTextView mTitle;
        @BindView(R.id.time)
        AppCompatTextView mTime;

        OthersHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }


    public void setData(List<News> newsList) {
        mData.clear();
        if (newsList != null && newsList.size() > 0) {
            mData.addAll(newsList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appended items follow the existing ones, so index 0 keeps the large layout. Null or empty
     * input adds nothing but still redraws.
     */
    public void addData(List<News> newsList) {
        if (newsList != null && newsList.size() > 0) {
            mData.addAll(newsList);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        mOnItemClickLister = onItemClickLister;
    }

    public interface OnItemClickLister {
        void onClick(News news);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, positions 0, 1 and 2 give types 1, 2 and 2.
        if (position == 0) {
            return TYPE_FIRST;
        } else {
            return TYPE_OTHERS;
        }
    }
}
