/*
 * Binds one mixed list of feed items to eight registered row types, each with its own layout.
 * Every item goes through convert to one of six fill methods, chosen by its view type: types 1, 4
 * and 8 share the homework layout and initZuoYe, and the other types each have their own method.
 * Each fill method looks up views by id and copies item fields into them. It then sets badges,
 * state labels and the ck_lin or ll_chakan area from is_author, is_read, is_online and status, and
 * from the shared Config.IDENTITY value. Rows are recycled, so most of these settings are written
 * in both branches so that no earlier row's state stays behind.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.JxtAllListEntity;
import com.brilario.clasmanage.entity.JxtAllListEntity.DataBeanX;

import java.util.List;

/**
 * The element type supplies its own item type. The base adapter returns that type from
 * getItemViewType and inflates the layout registered for it in the constructor.
 */
public class Jxt_ListAdapter2 extends BaseMultiItemQuickAdapter<JxtAllListEntity.DataBeanX.DataBean, BaseViewHolder> {

    /**
     * Each number registered here must equal the item type a DataBean reports and must also have a
     * case in convert. Adding a row type means changing both places.
     */
    public Jxt_ListAdapter2(List<JxtAllListEntity.DataBeanX.DataBean> data) {
        super(data);
        addItemType(1, R.layout.item_jxt_zuoye_item);
        addItemType(2, R.layout.item_jxt_tz_item);
        addItemType(3, R.layout.item_jxt_huodong_item);
        // Types 4 and 8 reuse the type 1 layout, so initZuoYe must find the same ids in all three.
        addItemType( 4, R.layout.item_jxt_zuoye_item);
        addItemType(5, R.layout.item_jxt_dc_item);
        addItemType(6, R.layout.item_jxt_jl_item);
        addItemType(7, R.layout.item_jxt_qj_item);
        addItemType(8, R.layout.item_jxt_zuoye_item);
    }


    /**
     * Called by the base adapter each time a row is bound. Dispatch uses the registered type, not
     * the item's fields, and a type with no case here gets no binding at all.
     */
    @Override
    protected void convert(BaseViewHolder helper, DataBeanX.DataBean datas) {
        switch (helper.getItemViewType()) {
            case 1:
            case 4:
            case 8:
                initZuoYe(helper, datas);
                break;
            case 2:
                initTongZhi(helper, datas);
                break;
            case 3:
                initHuoDong(helper, datas);
                break;
            case 5:
                initDiaoCha(helper, datas);
                break;
            case 6:
                initJieLong(helper, datas);
                break;
            case 7:
                initQingJia(helper, datas);

                break;
        }
    }

    /**
     * Fills a leave row. The date line joins the start and end dates with a hyphen, so start "A"
     * and end "B" show "A-B". day 2 shows "2天", and the title is the student name with a fixed
     * suffix.
     */
    private void initQingJia(BaseViewHolder helper, DataBeanX.DataBean datas) {
        TextView title = helper.itemView.findViewById(R.id.title);

        TextView tvStatus = helper.itemView.findViewById(R.id.tv_status);
        TextView tvContent = helper.itemView.findViewById(R.id.tv_content);
        TextView tvName = helper.itemView.findViewById(R.id.tv_name);
        TextView startTime = helper.itemView.findViewById(R.id.date_start_time);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView tv_read = helper.itemView.findViewById(R.id.tv_read);//已读

        title.setText(datas.getStudent_name() + "的请假");
        startTime.setText(datas.getStart_date() + "-" + datas.getEnd_date());
        tvContent.setText(datas.getContent());
        tvName.setText(datas.getParent_name());
        yellowTv.setText(datas.getDay() + "天");
        tvStatus.setText(datas.getLeave_type());
        // The read marker is hidden when the item is read or when Config.IDENTITY is 1, and shown
        // otherwise. Visibility is set in both branches so a recycled row cannot keep the other
        // state.
        if (datas.getIs_read() == 1 || Config.IDENTITY == 1) {
            tv_read.setVisibility(View.GONE);
        } else {
            tv_read.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills a chain-type row with a fixed type label. gray_tv shows view_num with a unit suffix,
     * so 5 shows "5人".
     */
    private void initJieLong(BaseViewHolder helper, DataBeanX.DataBean datas) {
        TextView typeJlTv = helper.itemView.findViewById(R.id.type_jl_tv);
        TextView titleTv = helper.itemView.findViewById(R.id.title);
        TextView classTv = helper.itemView.findViewById(R.id.class_tv);
        TextView teacherTv = helper.itemView.findViewById(R.id.teacher_tv);
        TextView dateTv = helper.itemView.findViewById(R.id.date_tv);
        TextView stateTv = helper.itemView.findViewById(R.id.state_tv);
        TextView grayTv = helper.itemView.findViewById(R.id.gray_tv);
        TextView stateText = helper.itemView.findViewById(R.id.state_text);

        grayTv.setText(datas.getView_num() + "人");
        typeJlTv.setText("接龙");
        titleTv.setText(datas.getTitle());
        classTv.setText(datas.getClass_name());
        // A null teacher name is written as an empty string, so the previous row's name is
        // cleared.
        if (datas.getTeacher_name() != null) {
            teacherTv.setText(datas.getTeacher_name());
        } else {
            teacherTv.setText("");
        }
        dateTv.setText(datas.getDate());
        // is_online 1 gives the submitted label and 0 gives the viewed label. Any other value
        // leaves stateTv's text unchanged.
        if (datas.getIs_online() == 1) {
            stateTv.setText("已提交");
        } else if (datas.getIs_online() == 0) {
            stateTv.setText("已查看");
        }
        // Only status 1 gets the in-progress text with the yellow drawable, and every other status
        // value gets the ended text with the gray drawable. Text, color and background are set
        // together so a recycled row switches fully.
        if (datas.getStatus() == 1) {
            //进行中
            stateText.setText("进行中");
            stateText.setTextColor(Color.parseColor("#FFAB13"));
            stateText.setBackgroundResource(R.drawable.yellow_shape_text);
        } else {
            //已结束
            stateText.setText("已结束");
            stateText.setTextColor(Color.parseColor("#8C9198"));
            stateText.setBackgroundResource(R.drawable.gray_shape_text);
        }
    }

    /**
     * Fills a survey row with a fixed type label, title, class, teacher and date, then the same
     * is_online-based state text as the chain row.
     */
    private void initDiaoCha(BaseViewHolder helper, DataBeanX.DataBean datas) {
        TextView typeTv = helper.itemView.findViewById(R.id.type_dc_tv);
        TextView stateText = helper.itemView.findViewById(R.id.state_dc_text);
        TextView titleTv = helper.itemView.findViewById(R.id.title_dc_tv);
        TextView classTv = helper.itemView.findViewById(R.id.class_dc_tv);
        TextView teacherTv = helper.itemView.findViewById(R.id.teacher_dc_tv);
        TextView dateTv = helper.itemView.findViewById(R.id.date_dc_tv);
        TextView stateTv = helper.itemView.findViewById(R.id.state_dc_tv);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView grayTv = helper.itemView.findViewById(R.id.gray_tv);

        typeTv.setText("调查");
        titleTv.setText(datas.getTitle());
        classTv.setText(datas.getClass_name());
        teacherTv.setText(datas.getTeacher_name());
        dateTv.setText(datas.getDate());
        if (datas.getIs_online() == 1) {
            stateTv.setText("已提交");
        } else if (datas.getIs_online() == 0) {
            stateTv.setText("已查看");
        }
    }

    /**
     * Fills an activity row. The type label, the status style and the state label depend on
     * status, is_author, is_read, is_online and status_text.
     */
    private void initHuoDong(BaseViewHolder helper, DataBeanX.DataBean datas) {
        TextView leixing = helper.itemView.findViewById(R.id.leixing_text);
        TextView statTv = helper.itemView.findViewById(R.id.state_text);
        TextView titleTv = helper.itemView.findViewById(R.id.title);
        TextView contentTv = helper.itemView.findViewById(R.id.content_tv);
        TextView classTv = helper.itemView.findViewById(R.id.class_tv);
        TextView teacherTv = helper.itemView.findViewById(R.id.teacher_tv);
        TextView dateTv = helper.itemView.findViewById(R.id.date_tv);
        TextView stateTv = helper.itemView.findViewById(R.id.state_tv);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView grayTv = helper.itemView.findViewById(R.id.gray_tv);
        TextView massageNum = helper.itemView.findViewById(R.id.massage_num);
        LinearLayout llCakan = helper.itemView.findViewById(R.id.ck_lin);
        leixing.setText("活动");
        titleTv.setText(datas.getTitle());
        contentTv.setText(datas.getContent());
        classTv.setText(datas.getClass_name());
        teacherTv.setText(datas.getTeacher_name());
        dateTv.setText(datas.getDate());
        // yellow_tv and gray_tv read together as a fraction: view_num 12 and total_num 30 show
        // "12" and "/30".
        yellowTv.setText("" + datas.getView_num());
        grayTv.setText("/" + datas.getTotal_num());
        // Same rule as the chain row: status 1 is styled in progress, and any other value is
        // styled ended.
        if (datas.getStatus() == 1) {
            //进行中
            statTv.setText("进行中");
            statTv.setTextColor(Color.parseColor("#FFAB13"));
            statTv.setBackgroundResource(R.drawable.yellow_shape_text);
        } else {
            //已结束
            statTv.setText("已结束");
            statTv.setTextColor(Color.parseColor("#8C9198"));
            statTv.setBackgroundResource(R.drawable.gray_shape_text);
        }
        //是否是我创建的
        if (datas.getIs_author() == 1) {//是我创建的
            // For the item's author, ck_lin is shown and the state label is fixed to the signed-up
            // text in the gray color, whatever status_text holds.
            llCakan.setVisibility(View.VISIBLE);
            stateTv.setText("已报名");
            stateTv.setTextColor(Color.parseColor("#8C9198"));
            if ((datas.getTotal_num() - datas.getView_num()) == 0) {
                massageNum.setVisibility(View.GONE);
            } else {
                massageNum.setVisibility(View.GONE);
                massageNum.setText("" + (datas.getTotal_num() - datas.getView_num()));
            }
        } else {//不是我创建的
            // For everyone else, ck_lin is hidden. The badge shows a fixed "1" while the item is
            // unread and is hidden once it is read.
            llCakan.setVisibility(View.GONE);
            //未查看、已查看
            if (datas.getIs_read() == 1) {
                massageNum.setVisibility(View.GONE);
            } else {
                massageNum.setVisibility(View.VISIBLE);
                massageNum.setText("1");
            }
            // status_text must not be null here, or equals throws NullPointerException. If it is
            // not the signed-up text and is_online is not 0, the server's status_text is shown.
            if (datas.getStatus_text().equals("已报名")) {
                stateTv.setText("已报名");
                stateTv.setTextColor(Color.parseColor("#FFAB13"));
            } else if (datas.getIs_online() == 0) {
                stateTv.setText("未报名");
                stateTv.setTextColor(Color.parseColor("#8C9198"));
            } else {
                stateTv.setText(datas.getStatus_text());
            }
        }
        // Registers ck_lin so that taps on it reach the adapter's item-child-click listener
        // instead of the plain row click.
        helper.addOnClickListener(R.id.ck_lin);
    }

    //类型 通知 喜报 警示
    private void initTongZhi(BaseViewHolder helper, DataBeanX.DataBean datas) {
        TextView leixing = helper.itemView.findViewById(R.id.leixing_text);
        ImageView leixingCone = helper.itemView.findViewById(R.id.leixin_cone);
        TextView statTv = helper.itemView.findViewById(R.id.state_text);
        TextView titleTv = helper.itemView.findViewById(R.id.title);
        TextView contentTv = helper.itemView.findViewById(R.id.content_tv);
        TextView classTv = helper.itemView.findViewById(R.id.class_tv);
        TextView teacherTv = helper.itemView.findViewById(R.id.teacher_tv);
        TextView dateTv = helper.itemView.findViewById(R.id.date_tv);
        TextView stateTv = helper.itemView.findViewById(R.id.state_tv);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView grayTv = helper.itemView.findViewById(R.id.gray_tv);
        TextView massageNum = helper.itemView.findViewById(R.id.massage_num);
        LinearLayout llCakan = helper.itemView.findViewById(R.id.ll_chakan);
        // Label picks the text, the icon and the background together. A label outside the three
        // compared strings leaves all three as the recycled row had them, and a null label throws
        // on equals.
        if (datas.getLabel().equals("通知")) {
            leixing.setText(datas.getLabel());
            leixingCone.setImageResource(R.mipmap.icon_worktz2);
            leixing.setBackgroundResource(R.mipmap.icon_worktz1);
        } else if (datas.getLabel().equals("喜报")) {
            leixing.setText(datas.getLabel());
            leixingCone.setImageResource(R.mipmap.icon_news2);
            leixing.setBackgroundResource(R.mipmap.icon_news1);
        } else if (datas.getLabel().equals("警示")) {
            leixing.setText(datas.getLabel());
            leixingCone.setImageResource(R.mipmap.icon_caution2);
            leixing.setBackgroundResource(R.mipmap.icon_caution1);
        }
        // The author never sees a badge. Others see "1" until is_read becomes 1.
        if (datas.getIs_author() == 1) {//是我创建的
            massageNum.setVisibility(View.GONE);
        } else {//不是我创建的
            if (datas.getIs_read() == 1) {
                massageNum.setVisibility(View.GONE);
            } else {
                massageNum.setVisibility(View.VISIBLE);
                massageNum.setText("1");
            }
        }

        titleTv.setText(datas.getTitle());
        contentTv.setText(datas.getContent());
        classTv.setText(datas.getClass_name());
        teacherTv.setText(datas.getTeacher_name());
        dateTv.setText(datas.getDate());

        yellowTv.setText("" + datas.getView_num());
        grayTv.setText("/" + datas.getTotal_num());

        helper.addOnClickListener(R.id.ck_lin);
        // State text here is the server's status_text as given, with no mapping from status or
        // is_online.
        stateTv.setText(datas.getStatus_text());

        // ll_chakan appears only when Config.IDENTITY is 0 and is_author is 1. Every other
        // combination hides it.
        if (Config.IDENTITY == 0 && datas.getIs_author() == 1) {
            llCakan.setVisibility(View.VISIBLE);
        } else {
            llCakan.setVisibility(View.GONE);
        }
    }

    //初始化作业，
    private void initZuoYe(BaseViewHolder helper, DataBeanX.DataBean datas) {
        // Fills rows of types 1, 4 and 8 with a fixed homework label. state_text is always hidden
        // for these rows, so progress shows through stateTv and the badge instead.
        TextView leixing = helper.itemView.findViewById(R.id.leixing_text);
        TextView statTv = helper.itemView.findViewById(R.id.state_text);
        TextView titleTv = helper.itemView.findViewById(R.id.title);
        TextView contentTv = helper.itemView.findViewById(R.id.content_tv);
        TextView classTv = helper.itemView.findViewById(R.id.class_tv);
        TextView teacherTv = helper.itemView.findViewById(R.id.teacher_tv);
        TextView dateTv = helper.itemView.findViewById(R.id.date_tv);
        TextView stateTv = helper.itemView.findViewById(R.id.state_tv);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView grayTv = helper.itemView.findViewById(R.id.gray_tv);
        TextView massageNum = helper.itemView.findViewById(R.id.massage_num);
        LinearLayout llCakan = helper.itemView.findViewById(R.id.ck_lin);
        leixing.setText("作业");
        titleTv.setText(datas.getTitle());
        contentTv.setText(datas.getContent());
        classTv.setText(datas.getClass_name());
        teacherTv.setText(datas.getTeacher_name());
        dateTv.setText(datas.getDate());
        // Same fraction as the activity row: view_num over total_num, such as "12" and "/30".
        yellowTv.setText("" + datas.getView_num());
        grayTv.setText("/" + datas.getTotal_num());
        statTv.setVisibility(View.GONE);
        //如果是我创建的
        if (datas.getIs_author() == 1) {
            // For authors the state is gray and the badge is hidden. is_online 0 gives the viewed
            // text, and any other value gives the submitted text.
            stateTv.setTextColor(Color.parseColor( "#8C9198"));
            massageNum.setVisibility(View.GONE);
            if (datas.getIs_online() == 0) {
                stateTv.setText("已查看");
            } else {
                stateTv.setText("已提交");
            }
        } else {//不是我创建的
            // For non-authors the color is set once, and status then picks the label and badge.
            // For example, status 1 with is_online 1 and is_read 0 shows the not-submitted text
            // with a "1" badge.
            stateTv.setTextColor(Color.parseColor( "#FFAB13"));
            // Status 1 with is_online 0 shows the not-viewed text with a badge. Statuses 2 and 3
            // hide the badge, and a status outside 1 to 3 leaves the text and badge as they were.
            switch (datas.getStatus()) {
                case 1:
                    if (datas.getIs_online() == 0) {
                        stateTv.setText("未查看");
                        massageNum.setVisibility(View.VISIBLE);
                        massageNum.setText("1");
                    } else {
                        //是否是我已读
                        if (datas.getIs_read() == 1) {
                            massageNum.setVisibility(View.GONE);
                        } else {
                            massageNum.setVisibility(View.VISIBLE);
                            massageNum.setText("1");
                        }
                        stateTv.setText("未提交");
                    }

                    break;
                case 2:

                    if (datas.getIs_online() == 0) {
                        massageNum.setVisibility(View.GONE);
                        stateTv.setText("已查看");
                    } else {
                        massageNum.setVisibility(View.GONE);
                        stateTv.setText("已提交");
                    }

                    break;
                case 3: //已点评
                    massageNum.setVisibility(View.GONE);
                    stateTv.setText("已点评");
                    break;
            }
        }

        // ck_lin is shown and registered for child clicks only when Config.IDENTITY is 0 and the
        // item is authored by the user. Otherwise it is hidden, and this bind registers no
        // listener.
        if (Config.IDENTITY == 0 && datas.getIs_author() == 1) {
            llCakan.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.ck_lin);
        } else {
            llCakan.setVisibility(View.GONE);
        }
    }
}
