/*
 * Binds one student row for a homework, with the layout chosen on two axes: type, set through
 * setType, and Is_online, fixed at construction. These decide the review label and colour, whether
 * the check area and jump_dp are visible, and whether checked_img mirrors isChecked. Every branch
 * loads the photo as a circle with Glide, sets the parent and student names, and registers jump_dp
 * as a child click target.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.graphics.Color;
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

public class Zy_Adapter  extends BaseQuickAdapter<StudentCkEntity, BaseViewHolder> {
    /**
     * Read on every bind, where 0 selects the offline branches.
     */
    int Is_online;//0:线下

    public Zy_Adapter(int layoutResId, List<StudentCkEntity> data, int is_online) {
        super(layoutResId, data);
        Is_online = is_online;
    }

    /**
     * Defaults to 0; because convert reads it at bind time, a new value only affects rows bound
     * after the call.
     */
    int type;
    public void setType(int type){
        this.type=type;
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


        // Type 0 behaves like Zy_Ck_Adapter, and any other type like Zy_Wck_Adapter.
        if (type==0){

            if (Is_online==0){//线下
                // An evaluate_time of 0 means no review yet and shows "去点评"; any other value shows
                // "已点评".
                if (item.getEvaluate_time()==0){
                    dianpin_tv.setText("去点评");
                }else {
                    dianpin_tv.setText("已点评");
                    dianpin_tv.setTextColor(Color.parseColor("#8C9198"));
                }
                // This runs after the if, so offline type-0 rows end gray whichever label was
                // chosen.
                dianpin_tv.setTextColor(Color.parseColor("#8C9198"));
                checklayout.setVisibility(View.GONE);

                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(mContext).load(item.getPhoto()).apply(options).into(header_img);
                father_name.setText(item.getParent_name());
                student_name.setText(item.getStudent_name());
                helper.addOnClickListener(R.id.jump_dp);

            }else{
                // Online rows show the check area only until a review exists, and the label turns
                // orange while unreviewed.
                jump_dp.setVisibility(View.VISIBLE);
                if (item.getEvaluate_time()==0){
                    dianpin_tv.setText("去点评");
                    dianpin_tv.setTextColor(Color.parseColor("#FFAB13"));
                    checklayout.setVisibility(View.VISIBLE);
                }else {
                    dianpin_tv.setText("已点评");
                    dianpin_tv.setTextColor(Color.parseColor("#8C9198"));
                    checklayout.setVisibility(View.GONE);
                }

                if(item.isChecked()){
                    checked_img.setEnabled(true);
                }else{
                    checked_img.setEnabled(false);
                }

                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(mContext).load(item.getPhoto()).apply(options).into(header_img);
                father_name.setText(item.getParent_name());
                student_name.setText(item.getStudent_name());
                helper.addOnClickListener(R.id.jump_dp);
            }
        }else{
            // For other types, offline rows always read "去点评" in orange with the check area shown;
            // evaluate_time is not consulted.
            if (Is_online==0){
                if(item.isChecked()){
                    checked_img.setEnabled(true);
                }else{
                    checked_img.setEnabled(false);
                }
                dianpin_tv.setTextColor(Color.parseColor("#FFAB13"));
                dianpin_tv.setText("去点评");

                RequestOptions options = RequestOptions.circleCropTransform();
                Glide.with(mContext).load(item.getPhoto()).apply(options).into(header_img);
                father_name.setText(item.getParent_name());
                student_name.setText(item.getStudent_name());
                helper.addOnClickListener(R.id.jump_dp);

                checklayout.setVisibility(View.VISIBLE);
            }else{
                // Online rows of other types hide both the check area and jump_dp, so the
                // registered jump_dp click cannot fire while it is gone.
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
}
