/*
 * Binds one student row for the unreviewed list, with Is_online fixed at construction. Offline
 * rows make checked_img mirror isChecked and always read "去点评". Online rows hide both the check
 * area and jump_dp. Every bind loads the photo as a circle, sets the parent and student names and
 * registers jump_dp as a child click target.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.StudentCkEntity;

import java.util.List;

public class Zy_Wck_Adapter   extends BaseQuickAdapter<StudentCkEntity, BaseViewHolder> {
    /**
     * Set by the constructor and read on every bind; 0 selects the offline branch.
     */
    int Is_online;//0:线下

    public Zy_Wck_Adapter(int layoutResId, List<StudentCkEntity> data, int is_online) {
        super(layoutResId, data);
        Is_online = is_online;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentCkEntity item) {
        ImageView header_img = helper.itemView.findViewById(R.id.header_img);
        TextView father_name = helper.itemView.findViewById(R.id.father_name);
        TextView student_name = helper.itemView.findViewById(R.id.student_name);
        TextView dianpin_tv = helper.itemView.findViewById(R.id.dianpin_tv);
        ImageView checked_img = helper.itemView.findViewById(R.id.checked_img);
        LinearLayout jump_dp= helper.itemView.findViewById(R.id.jump_dp);
        RelativeLayout checklayout= helper.itemView.findViewById(R.id.check_layout);
        // Offline rows never check evaluate_time and set no text colour, so the label keeps the
        // colour the row already has.
        if (Is_online==0){
            if(item.isChecked()){
                checked_img.setEnabled(true);
            }else{
                checked_img.setEnabled(false);
            }
            dianpin_tv.setText("去点评");

            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(mContext).load(item.getPhoto()).apply(options).into(header_img);
            father_name.setText(item.getParent_name());
            student_name.setText(item.getStudent_name());
            helper.addOnClickListener(R.id.jump_dp);
        }else{
            // With jump_dp gone, its registered click cannot be tapped, so online rows here offer
            // no way into a review.
            checklayout.setVisibility(View.GONE);
            //去点评
            jump_dp.setVisibility(View.GONE);

            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(mContext).load(item.getPhoto()).apply(options).into(header_img);
            father_name.setText(item.getParent_name());
            student_name.setText(item.getStudent_name());
            helper.addOnClickListener(R.id.jump_dp);
        }
    }
}
