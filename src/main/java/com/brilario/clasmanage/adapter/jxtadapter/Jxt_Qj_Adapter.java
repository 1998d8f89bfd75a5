/*
 * Binds leave-request items to rows of a layout the caller supplies, one item per convert call
 * from the base adapter. Each row shows class, a student-based title, one date string, content,
 * parent name, the day count with a unit suffix and the leave type. It also shows a read marker
 * that is hidden when the item is read or when Config.IDENTITY is 1.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.bean.QjLBBean;

import java.util.List;

public class Jxt_Qj_Adapter extends BaseQuickAdapter<QjLBBean.DataBeanX.DataBean, BaseViewHolder> {

    /**
     * layoutResId must contain every id that convert looks up, from title through tv_class,
     * because each view is used without a null check.
     */
    public Jxt_Qj_Adapter(int layoutResId, @Nullable List<QjLBBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QjLBBean.DataBeanX.DataBean datas) {
        TextView title = helper.itemView.findViewById(R.id.title);

        TextView tvStatus = helper.itemView.findViewById(R.id.tv_status);
        TextView tvContent = helper.itemView.findViewById(R.id.tv_content);
        TextView tvName = helper.itemView.findViewById(R.id.tv_name);
        TextView startTime = helper.itemView.findViewById(R.id.date_start_time);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView tv_read = helper.itemView.findViewById(R.id.tv_read);//已读
        TextView tvClass = helper.itemView.findViewById(R.id.tv_class);//班级
        tvClass.setText(datas.getClass_name());
        title.setText(datas.getStudent_name() + "的请假");
        // This shows the single date field, whereas the leave rows in the mixed list join start
        // and end dates with a hyphen.
        startTime.setText(datas.getDate());
        tvContent.setText(datas.getContent());
        tvName.setText(datas.getParent_name());
        yellowTv.setText(datas.getDay() + "天");
        tvStatus.setText(datas.getLeave_type());
        if (datas.getIs_read() == 1 || Config.IDENTITY == 1) {
            tv_read.setVisibility(View.GONE);
        } else {
            tv_read.setVisibility(View.VISIBLE);
        }

    }
}
