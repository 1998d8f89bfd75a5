/*
 * Binds list rows for nine item types from JxtAllListEntity.DataBeanX.DataBean items through
 * BaseMultiItemQuickAdapter. The constructor links each type number to a row layout. convert then
 * picks a binder method by the holder's view type. Each binder looks up its views, fills text from
 * the item, and turns colors, the unread badge and the lower panel on or off from the item's
 * status, is_author, is_read and is_online values and from the global Config.IDENTITY. Some
 * binders register child clicks on ck_lin so the host can react to taps on that panel.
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
import com.brilario.clasmanage.view.DebugLog;

import java.util.List;

public class Jxt_ListAdapter extends BaseMultiItemQuickAdapter<JxtAllListEntity.DataBeanX.DataBean, BaseViewHolder> {


    /**
     * Types 1, 4 and 9 share item_jxt_zuoye_item and are all bound by initZuoYe, so any view that
     * initZuoYe looks up must exist in that one layout.
     */
    public Jxt_ListAdapter(List<JxtAllListEntity.DataBeanX.DataBean> data) {
        super(data);
        addItemType(1, R.layout.item_jxt_zuoye_item);
        addItemType(2, R.layout.item_jxt_tz_item);
        addItemType(3, R.layout.item_jxt_huodong_item);
        addItemType(4, R.layout.item_jxt_zuoye_item);
        addItemType(5, R.layout.item_jxt_dc_item);
        addItemType(6, R.layout.item_jxt_jl_item);
        addItemType(7, R.layout.item_jxt_qj_item);
        addItemType(8, R.layout.item_jxt_xxzuoye_item);
        addItemType(9, R.layout.item_jxt_zuoye_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, JxtAllListEntity.DataBeanX.DataBean item) {
        // The view type comes from the type registered for the item. A value with no case here,
        // such as any number outside 1 to 9, leaves the row unbound.
        switch (helper.getItemViewType()) {
            case 1:
            case 4:
                initZuoYe(helper, item);
                break;
            case 2:
                initTongZhi(helper, item);
                break;
            case 3:
                initHuoDong(helper, item);
                break;
            case 5:
                initDiaoCha(helper, item);
                break;
            case 6:
                initJieLong(helper, item);
                break;
            case 7:
                initQingJia(helper, item);
                break;
            case 8:
                initXXZuoYe(helper, item);
                break;
            case 9:
                initZuoYe(helper, item);
                break;
        }
    }

    /*
     * 请假
     * */
    private void initQingJia(BaseViewHolder helper, JxtAllListEntity.DataBeanX.DataBean item) {
        // Leave rows use their own ids, such as tv_status and date_start_time, from
        // item_jxt_qj_item.
        TextView title = helper.itemView.findViewById(R.id.title);
        TextView tvStatus = helper.itemView.findViewById(R.id.tv_status);
        TextView tvContent = helper.itemView.findViewById(R.id.tv_content);
        TextView tvName = helper.itemView.findViewById(R.id.tv_name);
        TextView dateStartTime = helper.itemView.findViewById(R.id.date_start_time);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView tvRead = helper.itemView.findViewById(R.id.tv_read);
        TextView tvClass = helper.itemView.findViewById(R.id.tv_class);
        tvClass.setText(item.getClass_name());
        // The title is the student name with a fixed suffix, and the day count gets a unit, so a
        // day value of 3 shows "3天".
        title.setText(item.getStudent_name() + "的请假");
        dateStartTime.setText(item.getDate());
        tvContent.setText(item.getContent());
        tvName.setText(item.getParent_name());
        yellowTv.setText(item.getDay() + "天");
        tvStatus.setText(item.getLeave_type());
        // tv_read shows only when the item is unread and Config.IDENTITY is not 1. Both branches
        // set visibility because holders are reused across items and would otherwise keep the
        // previous row's state.
        if (item.getIs_read() == 1 || Config.IDENTITY == 1) {
            tvRead.setVisibility(View.GONE);
        } else {
            tvRead.setVisibility(View.VISIBLE);
        }

    }


    /*
     * 接龙
     * */
    private void initJieLong(BaseViewHolder helper, JxtAllListEntity.DataBeanX.DataBean item) {
        // Chain rows read from item_jxt_jl_item, whose type label has its own id, type_jl_tv.
        TextView leixingTv = helper.itemView.findViewById(R.id.type_jl_tv);
        TextView stateTextTv = helper.itemView.findViewById(R.id.state_text);
        TextView title = helper.itemView.findViewById(R.id.title);
        TextView contentTv = helper.itemView.findViewById(R.id.content_tv);
        TextView classTv = helper.itemView.findViewById(R.id.class_tv);
        TextView teacherTv = helper.itemView.findViewById(R.id.teacher_tv);
        TextView dateTv = helper.itemView.findViewById(R.id.date_tv);
        TextView statusTv = helper.itemView.findViewById(R.id.state_tv);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView grayTv = helper.itemView.findViewById(R.id.gray_tv);
        TextView massageNum = helper.itemView.findViewById(R.id.massage_num);
        LinearLayout ckLin = helper.itemView.findViewById(R.id.ck_lin);
        leixingTv.setText("接龙");
        title.setText(item.getTitle());
        contentTv.setText(item.getContent());
        classTv.setText(item.getClass_name());
        teacherTv.setText(item.getTeacher_name());
        dateTv.setText(item.getDate());
        // Unlike the other binders, the slash follows the view count here: view_num 12 and
        // total_num 40 show "12/" and "40".
        yellowTv.setText(item.getView_num() + "/");
        grayTv.setText(item.getTotal_num() + "");
        // A status of 1 shows the in-progress chip in #FFAB13 with the yellow shape. Any other
        // value, including 0, shows the ended chip in #8C9198 with the gray shape. Several other
        // binders use the same rule.
        if (item.getStatus() == 1) {
            stateTextTv.setText("进行中");
            stateTextTv.setTextColor(Color.parseColor("#FFAB13"));
            stateTextTv.setBackgroundResource(R.drawable.yellow_shape_text);
        } else {
            stateTextTv.setText("已结束");
            stateTextTv.setTextColor(Color.parseColor("#8C9198"));
            stateTextTv.setBackgroundResource(R.drawable.gray_shape_text);
        }
        // When Config.IDENTITY is 0 and the item is the user's own, ck_lin shows and its taps go
        // to the adapter's child-click listener. Otherwise the panel hides, and a state of 1 reads
        // "未参与" while any other value reads "已参与".
        if (Config.IDENTITY == 0 && item.getIs_author() == 1) {
            ckLin.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.ck_lin);
            statusTv.setTextColor(Color.parseColor("#8C9198"));
            statusTv.setText("已提交");

        } else {
            ckLin.setVisibility(View.GONE);
            statusTv.setTextColor(Color.parseColor("#FFAB13"));
            if (item.getState() == 1) {
                statusTv.setText("未参与");
            } else {
                statusTv.setText("已参与");
            }
        }
        // This block runs after the one above, so the status color it sets is the one the row
        // keeps. Own items hide the badge. Other items show "1" until is_read is 1.
        if (item.getIs_author() == 1) {
            massageNum.setVisibility(View.GONE);
            statusTv.setTextColor(Color.parseColor("#8C9198"));
        } else {
            statusTv.setTextColor(Color.parseColor("#ffab13"));
            if (item.getIs_read() == 1) {
                massageNum.setVisibility(View.GONE);
            } else {
                massageNum.setVisibility(View.VISIBLE);
                massageNum.setText("1");
            }
        }

    }

    /*
     * 调查
     * */
    private void initDiaoCha(BaseViewHolder helper, JxtAllListEntity.DataBeanX.DataBean item) {
        // Survey rows use dc-specific ids, except yellow_tv, massage_num and ck_lin, which share
        // the names used by other layouts.
        TextView leixingTv = helper.itemView.findViewById(R.id.type_dc_tv);
        TextView stateTextTv = helper.itemView.findViewById(R.id.state_dc_text);
        TextView title = helper.itemView.findViewById(R.id.title_dc_tv);
        TextView classTv = helper.itemView.findViewById(R.id.class_dc_tv);
        TextView teacherTv = helper.itemView.findViewById(R.id.teacher_dc_tv);
        TextView dateTv = helper.itemView.findViewById(R.id.date_dc_tv);
        TextView statusTv = helper.itemView.findViewById(R.id.state_dc_tv);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView grayTv = helper.itemView.findViewById(R.id.gray_dc_tv);
        TextView massageNum = helper.itemView.findViewById(R.id.massage_num);
        LinearLayout ckLin = helper.itemView.findViewById(R.id.ck_lin);
        if (item.getStatus() == 1) {
            stateTextTv.setText("进行中");
            stateTextTv.setTextColor(Color.parseColor("#FFAB13"));
            stateTextTv.setBackgroundResource(R.drawable.yellow_shape_text);
        } else {
            stateTextTv.setText("已结束");
            stateTextTv.setTextColor(Color.parseColor("#8C9198"));
            stateTextTv.setBackgroundResource(R.drawable.gray_shape_text);
        }
        // For the author, ck_lin shows, the status is fixed and grey, and the unread badge stays
        // hidden. This binder registers no click on ck_lin. Other users get the server's
        // status_text and a badge of "1" while unread.
        if (item.getIs_author() == 1) {//我是作者
            ckLin.setVisibility(View.VISIBLE);
            statusTv.setText("已参与");
            statusTv.setTextColor(Color.parseColor("#8C9198"));
            if (item.getTotal_num() - item.getView_num() == 0) {
                massageNum.setVisibility(View.GONE);
            } else {
                massageNum.setVisibility(View.GONE);
                massageNum.setText((item.getTotal_num() - item.getView_num()) + "");
            }
        } else {
            ckLin.setVisibility(View.GONE);
            if (item.getIs_read() == 1) {
                massageNum.setVisibility(View.GONE);
            } else {
                massageNum.setVisibility(View.VISIBLE);
                massageNum.setText("1");
            }
            statusTv.setText(item.getStatus_text());
            statusTv.setTextColor(Color.parseColor("#FFAB13"));
        }

        leixingTv.setText("调查");
        title.setText(item.getTitle());
        classTv.setText(item.getClass_name());
        teacherTv.setText(item.getTeacher_name());
        dateTv.setText(item.getDate());
        // view_num 12 and total_num 40 show "12" and "/40".
        yellowTv.setText(item.getView_num() + "");
        grayTv.setText("/" + item.getTotal_num());

    }

    /*
     * 活动
     * */
    private void initHuoDong(BaseViewHolder helper, JxtAllListEntity.DataBeanX.DataBean item) {
        // Activity rows bind from item_jxt_huodong_item, using the same view ids as the homework
        // and notice binders.
        TextView leixingTv = helper.itemView.findViewById(R.id.leixing_text);
        TextView stateTextTv = helper.itemView.findViewById(R.id.state_text);
        TextView title = helper.itemView.findViewById(R.id.title);
        TextView contentTv = helper.itemView.findViewById(R.id.content_tv);
        TextView classTv = helper.itemView.findViewById(R.id.class_tv);
        TextView teacherTv = helper.itemView.findViewById(R.id.teacher_tv);
        TextView dateTv = helper.itemView.findViewById(R.id.date_tv);
        TextView statusTv = helper.itemView.findViewById(R.id.state_tv);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView grayTv = helper.itemView.findViewById(R.id.gray_tv);
        TextView massageNum = helper.itemView.findViewById(R.id.massage_num);
        LinearLayout ckLin = helper.itemView.findViewById(R.id.ck_lin);
        leixingTv.setText("活动");
        title.setText(item.getTitle());
        contentTv.setText(item.getContent());
        classTv.setText(item.getClass_name());
        teacherTv.setText(item.getTeacher_name());
        dateTv.setText(item.getDate());
        yellowTv.setText(item.getView_num() + "");
        grayTv.setText("/" + item.getTotal_num());
        if (item.getStatus() == 1) {
            stateTextTv.setText("进行中");
            stateTextTv.setTextColor(Color.parseColor("#FFAB13"));
            stateTextTv.setBackgroundResource(R.drawable.yellow_shape_text);
        } else {
            stateTextTv.setText("已结束");
            stateTextTv.setTextColor(Color.parseColor("#8C9198"));
            stateTextTv.setBackgroundResource(R.drawable.gray_shape_text);
        }

        // Authors see the fixed "已报名" text in grey with the panel visible. The badge is hidden in
        // both branches.
        if (item.getIs_author() == 1) {//我是作者
            ckLin.setVisibility(View.VISIBLE);
            statusTv.setText("已报名");
            statusTv.setTextColor(Color.parseColor("#8C9198"));
            if (item.getTotal_num() - item.getView_num() == 0) {
                massageNum.setVisibility(View.GONE);
            } else {
                massageNum.setVisibility(View.GONE);
                massageNum.setText((item.getTotal_num() - item.getView_num()) + "");
            }
        } else {
            ckLin.setVisibility(View.GONE);
            if (item.getIs_read() == 1) {
                massageNum.setVisibility(View.GONE);
            } else {
                massageNum.setVisibility(View.VISIBLE);
                massageNum.setText("1");
            }
            // Only the exact text "已报名" counts as signed up; otherwise "未报名" is shown when
            // is_online is 0, and the server's status_text when it is not.
            if (item.getStatus_text().equals("已报名")) {
                statusTv.setText("已报名");
            } else if (item.getIs_online() == 0) {
                statusTv.setText("未报名");
            } else {
                statusTv.setText(item.getStatus_text());
            }
            statusTv.setTextColor(Color.parseColor("#FFAB13"));
        }
        // Registered on every activity row, whether or not ck_lin is visible for it.
        helper.addOnClickListener(R.id.ck_lin);
    }

    /*
     * 通知
     * */
    private void initTongZhi(BaseViewHolder helper, JxtAllListEntity.DataBeanX.DataBean item) {
        // Notice rows also carry an icon, leixin_cone, and control visibility of the ll_chakan
        // panel rather than ck_lin.
        TextView leixingTv = helper.itemView.findViewById(R.id.leixing_text);
        ImageView leixinImage = helper.itemView.findViewById(R.id.leixin_cone);
        TextView stateTextTv = helper.itemView.findViewById(R.id.state_text);
        TextView title = helper.itemView.findViewById(R.id.title);
        TextView contentTv = helper.itemView.findViewById(R.id.content_tv);
        TextView classTv = helper.itemView.findViewById(R.id.class_tv);
        TextView teacherTv = helper.itemView.findViewById(R.id.teacher_tv);
        TextView dateTv = helper.itemView.findViewById(R.id.date_tv);
        TextView statusTv = helper.itemView.findViewById(R.id.state_tv);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView grayTv = helper.itemView.findViewById(R.id.gray_tv);
        TextView massageNum = helper.itemView.findViewById(R.id.massage_num);
        LinearLayout ll_chakan = helper.itemView.findViewById(R.id.ll_chakan);
        // The label picks the type text and a matching pair of icon and background. A label other
        // than the three listed leaves those views as they were.
        if (item.getLabel().equals("通知")) {
            leixingTv.setText(item.getLabel());
            leixinImage.setImageResource(R.mipmap.icon_worktz2);
            leixingTv.setBackgroundResource(R.mipmap.icon_worktz1);
        } else if (item.getLabel().equals("喜报")) {
            leixingTv.setText(item.getLabel());
            leixinImage.setImageResource(R.mipmap.icon_news2);
            leixingTv.setBackgroundResource(R.mipmap.icon_news1);
        } else if (item.getLabel().equals("警示")) {
            leixingTv.setText(item.getLabel());
            leixinImage.setImageResource(R.mipmap.icon_caution2);
            leixingTv.setBackgroundResource(R.mipmap.icon_caution1);
        }

        // Authors never see the badge. Others see "1" until is_read is 1, and the status color set
        // here is kept for the row.
        if (item.getIs_author() == 1) {
            massageNum.setVisibility(View.GONE);
            statusTv.setTextColor(Color.parseColor("#8C9198"));
        } else {
            statusTv.setTextColor(Color.parseColor("#ffab13"));
            if (item.getIs_read() == 1) {
                massageNum.setVisibility(View.GONE);
            } else {
                massageNum.setVisibility(View.VISIBLE);
                massageNum.setText("1");
            }

        }

        title.setText(item.getTitle());
        contentTv.setText(item.getContent());
        classTv.setText(item.getClass_name());
        teacherTv.setText(item.getTeacher_name());
        dateTv.setText(item.getDate());
        yellowTv.setText(item.getView_num() + "");
        grayTv.setText("/" + item.getTotal_num());
        // Registers child clicks on ck_lin for every notice row, while the panel toggled below is
        // ll_chakan.
        helper.addOnClickListener(R.id.ck_lin);
        statusTv.setText(item.getStatus_text());

        // ll_chakan shows only for the user's own notices when Config.IDENTITY is 0.
        if (Config.IDENTITY == 0 && item.getIs_author() == 1) {
            ll_chakan.setVisibility(View.VISIBLE);
        } else {
            ll_chakan.setVisibility(View.GONE);
        }
    }

    /*
     * 作业
     * */
    private void initZuoYe(BaseViewHolder helper, JxtAllListEntity.DataBeanX.DataBean item) {

        // Bound for item types 1, 4 and 9, all of which use the same layout.
        TextView leixingTv = helper.itemView.findViewById(R.id.leixing_text);
        TextView stateTextTv = helper.itemView.findViewById(R.id.state_text);
        TextView title = helper.itemView.findViewById(R.id.title);
        TextView contentTv = helper.itemView.findViewById(R.id.content_tv);
        TextView classTv = helper.itemView.findViewById(R.id.class_tv);
        TextView teacherTv = helper.itemView.findViewById(R.id.teacher_tv);
        TextView dateTv = helper.itemView.findViewById(R.id.date_tv);
        TextView statusTv = helper.itemView.findViewById(R.id.state_tv);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView grayTv = helper.itemView.findViewById(R.id.gray_tv);
        TextView massageNum = helper.itemView.findViewById(R.id.massage_num);
        LinearLayout ckLin = helper.itemView.findViewById(R.id.ck_lin);

        // Type 9 gets its own label at text size 12, and every other type gets size 14. Both
        // branches set the size because reused rows keep the last one.
        if (item.getType() == 9) {
            leixingTv.setText("校外作业");
            leixingTv.setTextSize(12);
        } else {
            leixingTv.setText("作业");
            leixingTv.setTextSize(14);
        }

        title.setText(item.getTitle());
        contentTv.setText(item.getContent());
        // An empty content string collapses the content view, so the row has no blank line.
        if (item.getContent().length() > 0) {
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        classTv.setText(item.getClass_name());
        teacherTv.setText(item.getTeacher_name());
        dateTv.setText(item.getDate());
        yellowTv.setText(item.getView_num() + "");
        grayTv.setText("/" + item.getTotal_num());
        // The state chip is always hidden in homework rows, so status lives only in state_tv.
        stateTextTv.setVisibility(View.GONE);
        // For authors the badge is hidden, and is_online decides the text: 0 gives "已查看" and any
        // other value gives "已提交".
        if (item.getIs_author() == 1) {
            massageNum.setVisibility(View.GONE);
            if (item.getIs_online() == 0) {
                statusTv.setText("已查看");
            } else {
                // Logs the adapter position of author rows that have is_online set.
                DebugLog.e("kanweihzi===" + helper.getAdapterPosition());
                statusTv.setText("已提交");
            }
        } else {
            // For others, status and is_online together pick the text. For example, status 1 with
            // is_online 0 gives "未查看" and a badge of "1" whatever is_read is. Status 1 with
            // is_online 1 and is_read 0 gives "未提交" with the badge. Status 2 or 3 hides the badge.
            // Statuses outside 1 to 3 match no case.
            switch (item.getStatus()) {
                case 1://未提交
                    if (item.getIs_online() != 0) {
                        if (item.getIs_read() == 1) {
                            massageNum.setVisibility(View.GONE);
                        } else {
                            massageNum.setVisibility(View.VISIBLE);
                            massageNum.setText("1");
                        }
                        statusTv.setText("未提交");
                    } else {
                        statusTv.setText("未查看");
                        massageNum.setVisibility(View.VISIBLE);
                        massageNum.setText("1");
                    }
                    break;
                case 2://已提交
                    if (item.getIs_online() != 0) {
                        DebugLog.e("2kanweihzi===" + helper.getAdapterPosition());
                        massageNum.setVisibility(View.GONE);
                        statusTv.setText("已提交");
                    } else {
                        massageNum.setVisibility(View.GONE);
                        statusTv.setText("已查看");
                    }
                    break;
                case 3://已点评
                    massageNum.setVisibility(View.GONE);
                    statusTv.setText("已点评");
                    break;
            }

        }

        // Own items with Config.IDENTITY 0 get the panel, a child-click registration and grey
        // status. Everyone else gets the panel hidden and the status in #FFAB13.
        if (Config.IDENTITY == 0 && item.getIs_author() == 1) {
            ckLin.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.ck_lin);
            statusTv.setTextColor(Color.parseColor("#8C9198"));
        } else if (Config.IDENTITY == 0 && item.getType() == 9) {
            ckLin.setVisibility(View.VISIBLE);
            statusTv.setTextColor(Color.parseColor("#8C9198"));
        } else {
            ckLin.setVisibility(View.GONE);
            statusTv.setTextColor(Color.parseColor("#FFAB13"));
        }
    }

    /*
     * 线下作业
     * */
    private void initXXZuoYe(BaseViewHolder helper, JxtAllListEntity.DataBeanX.DataBean item) {

        // Offline homework rows use item_jxt_xxzuoye_item, which has no content view and no state
        // chip.
        TextView leixingTv = helper.itemView.findViewById(R.id.leixing_text);
        TextView title = helper.itemView.findViewById(R.id.title);
        TextView classTv = helper.itemView.findViewById(R.id.class_tv);
        TextView teacherTv = helper.itemView.findViewById(R.id.teacher_tv);
        TextView dateTv = helper.itemView.findViewById(R.id.date_tv);
        TextView statusTv = helper.itemView.findViewById(R.id.state_tv);
        TextView yellowTv = helper.itemView.findViewById(R.id.yellow_tv);
        TextView grayTv = helper.itemView.findViewById(R.id.gray_tv);
        TextView massageNum = helper.itemView.findViewById(R.id.massage_num);
        LinearLayout ckLin = helper.itemView.findViewById(R.id.ck_lin);

        leixingTv.setText("线下作业");
        title.setText(item.getTitle());
        classTv.setText(item.getClass_name());
        teacherTv.setText(item.getTeacher_name());
        dateTv.setText(item.getDate());
        // Here the count is comment_num, not view_num. comment_num 5 and total_num 40 show "5" and
        // "/40".
        yellowTv.setText(item.getComment_num() + "");
        grayTv.setText("/" + item.getTotal_num());


        // Authors get grey status and no badge. is_online 0 reads "已点评" and any other value reads
        // "已提交".
        if (item.getIs_author() == 1) {
            statusTv.setTextColor(Color.parseColor("#8C9198"));
            massageNum.setVisibility(View.GONE);
            if (item.getIs_online() == 0) {
                statusTv.setText("已点评");
            } else {
                statusTv.setText("已提交");
            }
        } else {
            statusTv.setTextColor(Color.parseColor("#FFAB13"));
            // Non-authors follow the same status and is_online mapping as initZuoYe, with the
            // status always in #FFAB13.
            switch (item.getStatus()) {
                case 1://未提交
                    if (item.getIs_online() != 0) {
                        if (item.getIs_read() == 1) {
                            massageNum.setVisibility(View.GONE);
                        } else {
                            massageNum.setVisibility(View.VISIBLE);
                            massageNum.setText("1");
                        }
                        statusTv.setText("未提交");
                    } else {
                        statusTv.setText("未查看");
                        massageNum.setVisibility(View.VISIBLE);
                        massageNum.setText("1");
                    }
                    break;

                case 2://已提交
                    if (item.getIs_online() != 0) {
                        massageNum.setVisibility(View.GONE);
                        statusTv.setText("已提交");
                    } else {
                        massageNum.setVisibility(View.GONE);
                        statusTv.setText("已查看");
                    }
                    break;

                case 3://已点评
                    massageNum.setVisibility(View.GONE);
                    statusTv.setText("已点评");
                    break;
            }

        }

        // Only the user's own items, when Config.IDENTITY is 0, show ck_lin and route its taps to
        // the child-click listener.
        if (Config.IDENTITY == 0 && item.getIs_author() == 1) {
            ckLin.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.ck_lin);
        } else {
            ckLin.setVisibility(View.GONE);
        }

    }

}
