/*
 * Binds each StudentCkEntity to one row. The read time goes into dianpin_tv, the photo is loaded
 * by Glide with a circular crop into header_img, and the student name goes into father_name while
 * student_name is cleared. Taps on check_layout are registered as child clicks for the adapter's
 * listener.
 */
package com.brilario.clasmanage.adapter.jxtadapter.DcAdapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.StudentCkEntity;

import java.util.List;

/*
    家长查看List适配器

    */
public class Dc_Wck_Adapter extends BaseQuickAdapter<StudentCkEntity, BaseViewHolder> {


    public Dc_Wck_Adapter(int layoutResId, @Nullable List<StudentCkEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentCkEntity item) {

        // The views are looked up on the row's itemView each time a row is bound; none of them is
        // cached in the holder.
        ImageView header_img = helper.itemView.findViewById(R.id.header_img);
        TextView father_name = helper.itemView.findViewById(R.id.father_name);
        TextView student_name = helper.itemView.findViewById(R.id.student_name);
        TextView dianpin_tv = helper.itemView.findViewById(R.id.dianpin_tv);

        /*
                设置阅读时间
         */

        dianpin_tv.setText(item.getRead_time());

        /*
                请求头像
         */
        RequestOptions requestOptions = RequestOptions.circleCropTransform();


        // mContext is the context held by BaseQuickAdapter; Glide ties the image request to it.
        Glide.with(mContext).load(item.getPhoto()).apply(requestOptions).into(header_img);

        father_name.setText(item.getStudent_name());
        // Set explicitly to empty so that a recycled row does not keep text from an earlier item.
        student_name.setText("");

        // Only check_layout reports clicks, and they go through BaseQuickAdapter's item-child
        // click listener, not its item click listener.
        helper.addOnClickListener(R.id.check_layout);
    }
}
