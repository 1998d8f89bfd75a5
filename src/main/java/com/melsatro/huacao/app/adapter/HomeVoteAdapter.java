/*
 * Feeds a banner carousel with one full-size image per Vote: onCreateHolder builds a plain image
 * view that fills the page, and onBindView loads the vote's image URL into it through the app's
 * Glide API. The loading context is taken from the first parent seen in onCreateHolder, and
 * RecyclerView always creates a holder before binding it.
 */
package com.melsatro.huacao.app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melsatro.huacao.app.entity.Vote;
import com.melsatro.huacao.app.util.GlideApp;
import com.youth.banner.adapter.BannerAdapter;

public class HomeVoteAdapter extends BannerAdapter<Vote, HomeVoteAdapter.ViewHolder> {

    private Context mContext;

    public HomeVoteAdapter() {
        super(null);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }

        // No layout file is inflated, and FIT_XY stretches the image to both dimensions, so its
        // aspect ratio is not kept.
        final AppCompatImageView imageView = new AppCompatImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ViewHolder(imageView);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;

        public ViewHolder(AppCompatImageView view) {
            super(view);
            imageView = view;
        }
    }

    @Override
    public void onBindView(ViewHolder holder, Vote data, int position, int size) {
        // DATA keeps only the original downloaded bytes in the disk cache, not the resized result.
        GlideApp.with(mContext).load(data.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.imageView);
    }

}
