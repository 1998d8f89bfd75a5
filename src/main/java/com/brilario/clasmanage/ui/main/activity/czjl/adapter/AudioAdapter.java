/*
 * Binds each recording entry to a list row, showing a clickable delete icon only in set mode and
 * reading the file's length with a short-lived MediaPlayer. The length picks one of two row
 * widths, converted from dp with the Activity's display density, and is shown as minutes and
 * seconds; a failed read falls back to the narrow width and empty text.
 */
package com.brilario.clasmanage.ui.main.activity.czjl.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.VideoEntity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AudioAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {
   boolean isSet;
    /**
     * Cast to Activity in convert to read display metrics, so a non-Activity context throws
     * ClassCastException.
     */
    private Context mContext;
    public AudioAdapter(int layoutResId, @Nullable List<VideoEntity> data, boolean isSet, Context mContext) {
        super(layoutResId, data);
        this.isSet = isSet;
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoEntity item) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        TextView time = helper.itemView.findViewById(R.id.text_time);
        ImageView delet = helper.itemView.findViewById(R.id.delet_text);
        RelativeLayout father =  helper.itemView.findViewById(R.id.father_layout);
        ViewGroup.LayoutParams layoutParams = father.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        if (isSet){
            delet.setVisibility(View.VISIBLE);
            // Routes icon taps to the adapter's child-click listener.
            helper.addOnClickListener(R.id.delet_text) ;
        }else {
            delet.setVisibility(View.GONE);
        }
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density  = dm.density;
        try {
            mediaPlayer.setDataSource(item.getVideoPath());
            // prepare() is synchronous, so binding waits until the file is opened.
            mediaPlayer.prepare();

            int duration = mediaPlayer.getDuration() ;
            // Whole minutes by integer division: 359999 ms gives 5 and stays narrow, while 360000
            // ms gives 6 and is widened.
            int mm = duration  / 1000 / 60;
            // Recordings longer than five minutes get a wider item (dp converted to px)
            if (mm > 5){
                // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 211 dp
                // becomes 422 px.
                layoutParams.width = (int) (211*density + 0.5f);
                time.setEnabled(true);
                father.setLayoutParams(layoutParams);
            }else {
                layoutParams.width = (int) (154*density + 0.5f);
                time.setEnabled(false);
                father.setLayoutParams(layoutParams);
            }
            // getDuration can return -1 when unknown; the text is then cleared.
            if (duration > 0) {
                int totalSec = duration / 1000;
                // For example 125000 ms gives 125 s and the text "02:05".
                String ms = String.format(Locale.US, "%02d:%02d", totalSec / 60, totalSec % 60);
                time.setText(ms);
            } else {
                time.setText("");
            }
        } catch (IOException e) {
            e.printStackTrace();
            layoutParams.width = (int) (154*density + 0.5f);
            time.setEnabled(false);
            father.setLayoutParams(layoutParams);
            time.setText("");
        } finally {
            mediaPlayer.release();
        }
    }

}
