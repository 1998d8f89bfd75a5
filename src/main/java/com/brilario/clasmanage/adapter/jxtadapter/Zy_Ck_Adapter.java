/*
 * Binds one student row of a homework's list, where Is_online, fixed at construction, picks
 * between two layouts. Offline rows hide the check area and show a gray label, "去点评" or "已点评",
 * depending on whether evaluate_time is 0. Online rows show the check area and make checked_img
 * mirror isChecked. Each bind logs the student's name and evaluate time through DebugLog, loads
 * the photo as a circle, sets the names and registers jump_dp as a child click target.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.view.DebugLog;

import java.util.List;

public class Zy_Ck_Adapter extends BaseQuickAdapter<StudentCkEntity, BaseViewHolder> {
    /**
     * data may be null; is_online is stored for the life of the adapter.
     */
    public Zy_Ck_Adapter(int layoutResId, @Nullable List<StudentCkEntity> data, int is_online) {
        super(layoutResId, data);
        Is_online = is_online;
    }

    /**
     * Set only by the constructor; 0 selects the offline branch.
     */
    int Is_online;//0:线下

    @Override
    protected void convert(BaseViewHolder helper, StudentCkEntity item) {
        ImageView header_img = helper.itemView.findViewById(R.id.header_img);
        TextView father_name = helper.itemView.findViewById(R.id.father_name);
        TextView student_name = helper.itemView.findViewById(R.id.student_name);
        TextView dianpin_tv = helper.itemView.findViewById(R.id.dianpin_tv);
        ImageView checked_img = helper.itemView.findViewById(R.id.checked_img);
        RelativeLayout checklayout = helper.itemView.findViewById(R.id.check_layout);
        // The name and evaluate time are joined without a separator, e.g. a student "A" with time
        // 0 logs "=-=-=A0".
        DebugLog.e("=-=-=" + item.getStudent_name() + item.getEvaluate_time());
        if (Is_online == 0) {
            if (item.getEvaluate_time() == 0) {
                dianpin_tv.setText("去点评");
            } else {
                dianpin_tv.setText("已点评");
                dianpin_tv.setTextColor(Color.parseColor("#8C9198"));
            }
            // Runs after the if, so offline labels are gray whether or not a review exists.
            dianpin_tv.setTextColor(Color.parseColor("#8C9198"));
            checklayout.setVisibility(View.GONE);

            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(mContext).load(item.getPhoto()).apply(options).into(header_img);
            father_name.setText(item.getParent_name());
            student_name.setText(item.getStudent_name());
            // The jump_dp click is registered in both branches, so the host learns of taps through
            // its child-click listener.
            helper.addOnClickListener(R.id.jump_dp);

        } else {


            // Online rows show the check area only while the evaluate time is 0. The label is
            // orange until a review exists, as in Zy_Adapter.
            if (item.getEvaluate_time() == 0) {
                dianpin_tv.setText("去点评");
                dianpin_tv.setTextColor(Color.parseColor("#FFAB13"));
                checklayout.setVisibility(View.VISIBLE);
            } else {
                dianpin_tv.setText("已点评");
                dianpin_tv.setTextColor(Color.parseColor("#8C9198"));
                checklayout.setVisibility(View.GONE);
            }

            // Both states are set so a recycled row reflects only this student's checked flag.
            if (item.isChecked()) {
                checked_img.setEnabled(true);
            } else {
                checked_img.setEnabled(false);
            }

            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(mContext).load(item.getPhoto()).apply(options).into(header_img);
            father_name.setText(item.getParent_name());
            student_name.setText(item.getStudent_name());
            helper.addOnClickListener(R.id.jump_dp);

        }
    }
}
