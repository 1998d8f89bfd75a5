/*
 * Drives a scrolling calendar list that mixes month header rows and day rows and lets the user
 * pick a start day and an end day. Selection lives in two places kept in step: mSelectRange holds
 * the start and end list indices (-1 when unset), and each DateBean carries select, selectRange
 * and a bottom label of "1" for start, "2" for end or empty otherwise. Row taps and the public
 * onItemClick, setRange and setSingleElection methods run a small state machine (nothing picked,
 * start only, start and end). They mark the beans, report through OnItemSelect, push the chosen
 * dates to the host SelectDateActivity, then call notifyDataSetChanged so onBindViewHolder
 * repaints colours and backgrounds from the bean flags. The context must be a SelectDateActivity,
 * since clearSelect casts it and the constructor already calls clearSelect.
 */
package com.brilario.clasmanage.ui.my.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.my.SelectDateActivity;
import com.brilario.clasmanage.ui.my.bean.DateBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CalendarRangeAdapter extends RecyclerView.Adapter< RecyclerView.ViewHolder> {

    /**
     * The public selection methods call this without a null check, so it must be set through
     * setOnItemSelect before setRange, setSingleElection, onItemClick or refreshRange run.
     */
    public OnItemSelect onItemSelect;
    private List<DateBean> list;
    private Context context;
    /**
     * Index 0 is the start and index 1 the end, as positions in list with month rows counted; -1
     * means unset. Picks made through the row click listener can leave the end before the start.
     */
    private int[] mSelectRange = new int[2];
    /**
     * Compared with DateBean.getType() in getItemViewType and used as the view type passed to
     * onCreateViewHolder.
     */
    private final int TYPE_MONTH = 0;
    private final int TYPE_DAY = 1;
    /**
     * Position last chosen by setSingleElection, -1 until then; the row click listener unmarks
     * that day when it records a new start.
     */
    private int mSingleElection=-1;

    public CalendarRangeAdapter(Context context, List<DateBean> list) {
        this.context = context;
        this.list = list;
        initSelect();
    }

    /**
     * Returns the live array, so writes by the caller change the adapter's selection directly.
     */
    public int[] getSelectRange() {
        return mSelectRange;
    }

    /**
     * Sets only the indices; bean flags, labels and the display stay as they are until the next
     * selection or redraw.
     */
    public void setSelectRange(int item1, int item2) {
        mSelectRange[0] = item1;
        mSelectRange[1] = item2;
    }

    /**
     * Starts with nothing selected; through clearSelect this also resets the host activity.
     */
    public void initSelect() {
        clearSelect();
    }

    //回调当前选择范围
    public void refreshRange(int s, int e) {
        // Reports the dates at s and e without changing any selection state.
        onItemSelect.onItemRangeSelect(list.get(s).getDate(), list.get(e).getDate());
    }

//******设置日历范围////
    public void setRange(int s, int e) {
        //设置开始日期
        clearSelect();
        // Selects s as start and e as end in one step, in either order. It fires onItemClick(s),
        // then onItemRangeSelect with the start date first, and fills both date fields in the
        // activity. Neither index is bounds-checked.
        mSelectRange[0] = s;
        list.get(s).setSelect(true);
        list.get(s).setBottomString("1");
        //方法回调参数
        onItemSelect.onItemClick(s);
        //显示回填页面日历选择
        ((SelectDateActivity) context).setTv_start(list.get(s).getDate());
        //设置结束日期
        mSelectRange[1] = e;
        list.get(e).setSelect(true);
        list.get(e).setBottomString("2");
        //循环设置开始结束之间选择背景
        if (mSelectRange[1] > mSelectRange[0]) {
            // Marks only the days strictly between the two ends, whichever comes first; e.g. s=5,
            // e=9 marks 6, 7 and 8, and s=9, e=5 marks the same three through the second loop.
            for (int i = mSelectRange[0] + 1; i < mSelectRange[1]; i++) {
                list.get(i).setSelectRange(true);
                list.get(i).setBottomString("");
            }
        } else {
            for (int i = mSelectRange[1] + 1; i < mSelectRange[0]; i++) {
                list.get(i).setSelectRange(true);
                list.get(i).setBottomString("");
            }
        }
        //方法回调参数
        onItemSelect.onItemRangeSelect(list.get(mSelectRange[0]).getDate(), list.get(mSelectRange[1]).getDate());
        //显示回填页面日历选择
        ((SelectDateActivity) context).setTv_end(list.get(e).getDate());
        // A single redraw once every flag is set, so onBindViewHolder paints the start, end and
        // in-between backgrounds together.
        notifyDataSetChanged();
    }

    /**
     * Marks one day without setting mSelectRange[0]: clearSelect leaves both indices at -1, so the
     * next row tap still starts a fresh selection and unmarks this day first.
     */
    public void setSingleElection(int position) {
        mSingleElection=position;
        clearSelect();
          list.get(position).setSelect(true);
          list.get(position).setBottomString("1");
        //方法回调参数
           onItemSelect.onItemClick(position);
        //显示回填页面日历选择
        ((SelectDateActivity) context).setTv_start(list.get(position).getDate());
        notifyDataSetChanged();
    }



   //单击设置开始结束之间背景事件
    public void onItemClick(int position) {
        Log.e("onItemClick==", position + "==" + mSelectRange[0] + "==" + mSelectRange[1]);
        // Public counterpart of the row click listener. With nothing picked, the tapped day
        // becomes the start.
        if (mSelectRange[0] == -1 && mSelectRange[1] == -1) {  //无开始，无结束
            clearSelect();  //清空
            mSelectRange[0] = position;
            list.get(position).setSelect(true);
            list.get(position).setBottomString("1");
            //方法回调参数
            onItemSelect.onItemClick(position);
            //显示回填页面日历选择
            ((SelectDateActivity) context).setTv_start(list.get(position).getDate());
            notifyDataSetChanged();
        } else if (mSelectRange[0] != -1 && mSelectRange[1] == -1) {  //有开始无结束
            onItemSelect.onItemClick(position);
            if (position < mSelectRange[0]) {  //结束时间小于开始时间()
                clearSelect();
                mSelectRange[0] = position;
                list.get(position).setSelect(true);
                list.get(position).setBottomString("1");
                //显示回填页面日历选择
                ((SelectDateActivity) context).setTv_start(list.get(position).getDate());
            } else if (position > mSelectRange[0]) { //结束时间大于开始时间
                //这里已经写好的回调方法，在onItemClick和onItemRangeSelect做你需要的操作就OK了,如需重置，调用clearSelect方法
                mSelectRange[1] = position;
                // E.g. start 5, tap 8: the end becomes 8, and days 6 and 7 are marked in range
                // before onItemRangeSelect reports both dates.
                list.get(position).setSelect(true);
                list.get(position).setBottomString("2");
                if (mSelectRange[1] > mSelectRange[0]) {
                    for (int i = mSelectRange[0] + 1; i < mSelectRange[1]; i++) {
                        list.get(i).setSelectRange(true);
                        list.get(i).setBottomString("");
                    }
                } else {
                    for (int i = mSelectRange[1] + 1; i < mSelectRange[0]; i++) {
                        list.get(i).setSelectRange(true);
                        list.get(i).setBottomString("");
                    }
                }
                //方法回调参数
                onItemSelect.onItemRangeSelect(list.get(mSelectRange[0]).getDate(), list.get(mSelectRange[1]).getDate());
                //显示回填页面日历选择
                ((SelectDateActivity) context).setTv_end(list.get(position).getDate());
            } else {
                // Tapping the start again clears the selection, which also resets the activity
                // through clearSelect.
                clearSelect();
            }
            notifyDataSetChanged();
        } else {   //有开始有结束
            // With both ends set, any tap discards the range and starts a new one at the tapped
            // day.
            clearSelect();  //清空
            mSelectRange[0] = position;
            list.get(position).setSelect(true);
            list.get(position).setBottomString("1");
            //方法回调参数
            onItemSelect.onItemClick(position);
            //显示回填页面日历选择
            ((SelectDateActivity) context).setTv_start(list.get(position).getDate());
            notifyDataSetChanged();
        }
    }

    //清空所有选择
    public void clearSelect() {
        // Resets every bean, month rows included, then both indices. It does not redraw, so
        // callers call notifyDataSetChanged afterwards.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(false);
            list.get(i).setSelectRange(false);
            list.get(i).setBottomString("");
        }
        mSelectRange[0] = -1;
        mSelectRange[1] = -1;
        //活动重置
        ((SelectDateActivity) context).clearSelect();
    }

    /**
     * Redraw hook for callers that changed beans or indices from outside.
     */
    public void notifySelect() {
        notifyDataSetChanged();
    }

//刷新
    public void setData(List<DateBean> list) {
        // Replaces the list but keeps mSelectRange, so the old indices stay in effect against the
        // new list until a clear or a new selection.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Month rows and day rows use separate layouts and holders, chosen by getItemViewType.
        if (viewType == TYPE_MONTH) {
            view = LayoutInflater.from(context).inflate(R.layout.item_month, parent, false);
            holder = new MonthViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
            holder = new DayViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int position) {
        // The holder's adapter position, captured as final for the click listener below.
        final int index = viewholder.getAdapterPosition();
        if (viewholder instanceof MonthViewHolder) {
            MonthViewHolder monthHolder = (MonthViewHolder) viewholder;
            // Builds the month text from the bean's date by replacing each hyphen with 年 and
            // appending 月, e.g. a yyyy-MM value becomes yyyy年MM月.
            String date = list.get(position).getDate().replace("-", "年") + "月";
            monthHolder.tvMonth.setText(date);
        } else {
            DayViewHolder dayHolder = (DayViewHolder) viewholder;
            dayHolder.tvCenter.setText(list.get(index).getCenterString());
            dayHolder.tvBottom.setText(list.get(index).getBottomString());
            // A recycled holder may still carry the listener set for a previous day. The tag
            // records that one was set, so it is removed before this day decides whether it is
            // clickable.
            if(dayHolder.llDay.getTag() instanceof View.OnClickListener){  //为view设置过OnClickListener
                dayHolder.llDay.setOnClickListener(null);
            }
            // Beans that cannot be selected are drawn as blank days with no listener.
            if (list.get(index).isCanSelect()) {
                // Dates are parsed as yyyy-MM-dd. A positive day span from now is a future day,
                // greyed and left without a listener; zero is today and negative is a past day,
                // and both are clickable.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                //为未來时间
                if (TimeUtils.getTimeSpanByNow(list.get(position).getDate(), format, TimeConstants.DAY) > 0) {
                    dayHolder.tvCenter.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_can_not_select));
                } else {
                    if (TimeUtils.getTimeSpanByNow(list.get(position).getDate(), format, TimeConstants.DAY) < 0) { //过去时间,可点回填
                        dayHolder.tvCenter.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_can_select));
                    } else {
                        dayHolder.tvCenter.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_today));
                    }

                    if (list.get(index).isSelect()) {
                        // With only a start, the selected day keeps the plain background; the
                        // gradient ends appear once an end exists.
                        if(mSelectRange[1] ==-1){   //只有开始时间
                            dayHolder.llDay.setBackgroundResource(R.color.color_calendar_background_normal);
                        }else {
                            // The two gradients swap with direction, so the earlier list position
                            // gets jianbain and the later one gets jianbain1; e.g. start 9, end 5
                            // gives the start jianbain1 and the end jianbain.
                            if(mSelectRange[0]==index&&mSelectRange[1]!=-1){  //选择的开始时间
                                if(mSelectRange[0]>mSelectRange[1]){
                                    dayHolder.llDay.setBackgroundResource(R.drawable.jianbain1);
                                }else {
                                    dayHolder.llDay.setBackgroundResource(R.drawable.jianbain);
                                }
                            }else if(mSelectRange[1]==index&&mSelectRange[1]!=-1){  //选择的结束时间
                                if(mSelectRange[0]>mSelectRange[1]){
                                    dayHolder.llDay.setBackgroundResource(R.drawable.jianbain);
                                }else {
                                    dayHolder.llDay.setBackgroundResource(R.drawable.jianbain1);
                                }
                            }
                        }
                        // Text colour and centre background shared by both ends, whichever
                        // background branch ran above.
                        dayHolder.tvCenter.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_select));
                        dayHolder.tvCenter.setBackgroundResource(R.drawable.time_select1);
                        dayHolder.tvBottom.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_can_select));

                    } else if (list.get(index).isSelectRange()) {
                        // Days between the two ends get the range background and the range marker
                        // behind the number.
                        dayHolder.llDay.setBackgroundResource(R.color.color_calendar_background_select_range);
                        dayHolder.tvCenter.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_can_select));

                        dayHolder.tvCenter.setBackgroundResource(R.drawable.time_select2);
                        dayHolder.tvBottom.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_can_select));
                    } else {
                        // Unselected days reset both backgrounds, which is needed because holders
                        // are reused across positions.
                        dayHolder.tvCenter.setBackgroundResource(R.color.color_calendar_background_normal);
                        dayHolder.llDay.setBackgroundResource(R.color.color_calendar_background_normal);
                    }
                    // Rows bound before setOnItemSelect is called get no click listener until they
                    // are bound again.
                    if (onItemSelect != null) {
                        View.OnClickListener onClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With nothing picked, the tapped day becomes the start, and a day
                                // still marked by setSingleElection is unmarked first.
                                if (mSelectRange[0] == -1 && mSelectRange[1] == -1) {//无开始、结束
                                   mSelectRange[0] = index;
                                    if(mSingleElection>0){
                                        list.get(mSingleElection).setSelect(false);
                                    }
                                    list.get(index).setSelect(true);
                                    list.get(index).setBottomString("1");
                                    onItemSelect.onItemClick(index);
                                    ((SelectDateActivity) context).setTv_start(list.get(index).getDate());
                                    notifyDataSetChanged();
                                } else if (mSelectRange[0] != -1 && mSelectRange[1] == -1) {//有开始，无结束
                                    //这里已经写好的回调方法，在onItemClick和onItemRangeSelect做你需要的操作就OK了,如需重置，调用clearSelect方法
                                    onItemSelect.onItemClick(index);
                                    // Tapping the start again clears everything. Any other day
                                    // becomes the end, even one before the start; e.g. start 5,
                                    // tap 2 fills 3 and 4 through the second loop.
                                    if (index == mSelectRange[0]) {//与选择开始时间一样
                                        clearSelect();
                                    } else {
                                        mSelectRange[1] = index; //设置结束时间
                                        list.get(index).setSelect(true);
                                        list.get(index).setBottomString("2");
                                        if(mSelectRange[1]>mSelectRange[0]){
                                            for(int i=mSelectRange[0]+1;i<mSelectRange[1];i++){
                                                list.get(i).setSelectRange(true);
                                                list.get(i).setBottomString("");
                                            }
                                        }else {
                                            for(int i=mSelectRange[1]+1;i<mSelectRange[0];i++){
                                                list.get(i).setSelectRange(true);
                                                list.get(i).setBottomString("");
                                            }
                                        }
                                        // Reports the start date first and the end date second, so
                                        // the start may be the later date.
                                        onItemSelect.onItemRangeSelect(list.get(mSelectRange[0]).getDate(), list.get(mSelectRange[1]).getDate());
                                        ((SelectDateActivity) context).setTv_end(list.get(index).getDate());
                                     }
                                    notifyDataSetChanged();
                                } else {//有开始，有结束,重新选择开始时间
                                    // A tap after a full range starts over at the tapped day.
                                    clearSelect();  //清空
                                    mSelectRange[0] = index;
                                    list.get(index).setSelect(true);
                                    list.get(index).setBottomString("1");
                                    onItemSelect.onItemClick(index);
                                      ((SelectDateActivity) context).setTv_start(list.get(index).getDate());
                                    notifyDataSetChanged();
                                }
                            }
                        };
                        dayHolder.llDay.setOnClickListener(onClick);
                        // The tag marks this row as having a listener, so the next bind removes it
                        // first.
                        dayHolder.llDay.setTag(onClick);//为view设置过OnClickListener
                    }
                }
            } else {    //不显示日期
                // Not selectable: plain backgrounds and the greyed text colour.
                dayHolder.llDay.setBackgroundColor(ContextCompat.getColor(context, R.color.color_calendar_background_normal));
                dayHolder.tvCenter.setBackgroundResource(R.color.color_calendar_background_normal);
                dayHolder.tvCenter.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_can_not_select));
            }
        }
    }


    public void setOnItemSelect(OnItemSelect onItem) {
        this.onItemSelect = onItem;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than TYPE_MONTH is treated as a day row.
        return list.get(position).getType() == TYPE_MONTH ? TYPE_MONTH : TYPE_DAY;
    }


    @Override
    public int getItemCount() {
        // Gives 0 when the list is null.
        return list == null ? 0 : list.size();
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView tvMonth;

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);

            tvMonth = itemView.findViewById(R.id.tv_month);
        }
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llDay;
        TextView tvCenter;
        TextView tvBottom;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);

            llDay = itemView.findViewById(R.id.ll_day);
            tvCenter = itemView.findViewById(R.id.tv_center);
            tvBottom = itemView.findViewById(R.id.tv_bottom);
        }
    }


    /**
     * onItemClick receives the tapped index on each start or end tap. onItemRangeSelect fires once
     * both ends are set.
     */
    public interface OnItemSelect {
        void onItemClick(int index);
        //startTime和endTime格式yyyy-MM-dd
        void onItemRangeSelect(String start, String end);
    }
}
