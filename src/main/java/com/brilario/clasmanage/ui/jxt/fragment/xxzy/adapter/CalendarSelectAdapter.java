/*
 * Drives a calendar grid in a RecyclerView where one month header row is followed by day cells,
 * and lets the user pick a single day. Each DateBean in the shared list carries its type, display
 * strings and selection flags. Binding reads those flags to colour cells, and a click rewrites
 * them across the whole list before redrawing. The chosen adapter position is kept in
 * mSingleElection, which getSingleDate turns back into a date string and clearSelect resets to -1.
 * The page number decides which month arrows appear and is handed to the hosting activity when a
 * day is picked.
 */
package com.brilario.clasmanage.ui.jxt.fragment.xxzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.jxt.activity.SwitchIdentityActivity;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.ClassDateActivity;
import com.brilario.clasmanage.ui.my.bean.DateBean;
import com.brilario.clasmanage.view.DebugLog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CalendarSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DateBean> list;
    /**
     * View type codes: a DateBean whose type is 0 maps to TYPE_MONTH, and any other type maps to
     * TYPE_DAY.
     */
    private final int TYPE_MONTH = 0;
    private final int TYPE_DAY = 1;
    /**
     * Only whether this is non-null matters in this class: day cells get a click listener only
     * while it is set, and neither callback method is called here.
     */
    public OnItemSelect onItemSelect;
    /**
     * Index of this month among the pages. 0 hides the previous arrow, 1 shows both arrows, and
     * any other value hides the next arrow.
     */
    private int page = 0;
    /**
     * Adapter position of the chosen day, or -1 when nothing is chosen. It is written by clicks,
     * by setSingleElection and by the second constructor, and reset by clearSelect.
     */
    private int mSingleElection = -1;

    public CalendarSelectAdapter(Context context, List<DateBean> list,int page) {
        this.context = context;
        this.list = list;
        this.page = page;
    }

    /**
     * The initial chosen position lets a preselected day be reported by getSingleDate before any
     * click.
     */
    public CalendarSelectAdapter(Context context, List<DateBean> list,int page,int mSingleElection) {
        this.context = context;
        this.list = list;
        this.page = page;
        this.mSingleElection = mSingleElection;
    }
    public void setSingleElection(int mSingleElection) {
        this.mSingleElection = mSingleElection;
        DebugLog.e("5kkk==="+mSingleElection);
    }

    public void initSelect(){
        clearSelect();
    }

    /**
     * Resets every item's select flag, range flag and bottom marker, and forgets the chosen
     * position, so getSingleDate returns an empty string afterwards. It does not call
     * notifyDataSetChanged, so the views keep their old look until the adapter is next refreshed.
     */
    public void clearSelect() {
        for (int i = 0; i< list.size(); i++){
            list.get(i).setSelect(false);
            list.get(i).setSelectRange(false);
            list.get(i).setBottomString("");
        }
        DebugLog.e("-11kkk==="+mSingleElection);
        mSingleElection = -1;
        DebugLog.e("-1kkk==="+mSingleElection);
    }

    /**
     * Swaps the list reference and redraws all rows; the chosen position is left unchanged.
     */
    public void setData(List<DateBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // Month rows inflate item_month and every other view type inflates item_day, matching
        // getItemViewType.
        if (viewType == TYPE_MONTH) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_month, parent, false);
            holder = new MonthViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
            holder = new DayViewHolder(view);
        }
        return holder;
    }

    /**
     * Month rows get their arrows from page and a title built from the yyyy-MM date: the hyphen is
     * replaced by the year character and the month character is appended. Day rows show their
     * centre and bottom strings. A selectable day is coloured as today when TimeUtils reports a
     * zero-day span from now, and as selectable otherwise; a selected day then overrides that with
     * the selected colour and background.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Captured by the click listener below. Every click ends with notifyDataSetChanged, so all
        // rows are rebound and recapture their current positions.
        final int fPosition = holder.getAdapterPosition();
        if (holder instanceof MonthViewHolder) {
            if (page == 0){
                ((MonthViewHolder) holder).tvPrev.setText("");
                ((MonthViewHolder) holder).tvNext.setText(">");
            }else if (page == 1){
                ((MonthViewHolder) holder).tvPrev.setText("<");
                ((MonthViewHolder) holder).tvNext.setText(">");
            }else{
                ((MonthViewHolder) holder).tvPrev.setText("<");
                ((MonthViewHolder) holder).tvNext.setText("");
            }
            ((MonthViewHolder) holder).tvMonth.setText(list.get(i).getDate().replace("-","年") + "月");
        }

        else {
            //布局中显示位置中的Text
            ((DayViewHolder) holder).tvCenter.setText(list.get(fPosition).getCenterString());
            ((DayViewHolder) holder).tvBottom.setText(list.get(fPosition).getBottomString());
            // Holders are recycled, so a listener kept in the tag by an earlier binding is removed
            // first. If onItemSelect is null, no new listener is attached.
            if (((DayViewHolder) holder).llDay.getTag() instanceof View.OnClickListener) {
                ((DayViewHolder) holder).llDay.setOnClickListener(null);
            }
                //当前日期是否可以选择
                if (list.get(fPosition).isCanSelect()){
                    //当前日期
                    if (TimeUtils.getTimeSpanByNow(list.get(i).getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), 24 * 60 * 60 * 1000) == 0){
                        ((DayViewHolder) holder).tvCenter.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_today));
                    }else {
                        ((DayViewHolder) holder).tvCenter.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_can_select));
                    }
                    //是否是选中的日期
                    if (list.get(fPosition).isSelect()){
                        ((DayViewHolder) holder).tvCenter.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_select));
                        ((DayViewHolder) holder).tvCenter.setBackgroundResource(R.drawable.time_select1);
                        ((DayViewHolder) holder).tvBottom.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_can_select));

                    } else {
                        ((DayViewHolder) holder).tvCenter.setBackgroundResource(R.color.color_calendar_background_normal);
                        ((DayViewHolder) holder).llDay.setBackgroundResource(R.color.color_calendar_background_normal);
                    }
                }else {
                    ((DayViewHolder) holder).llDay.setBackgroundColor(ContextCompat.getColor(context, R.color.color_calendar_background_normal));
                    ((DayViewHolder) holder).tvCenter.setTextColor(ContextCompat.getColor(context, R.color.color_calendar_can_not_select));
                }

                if (onItemSelect != null) {
                    View.OnClickListener clickListener = v -> {
                        // This stored position is what getSingleDate later reads.
                        mSingleElection = fPosition;
                        DebugLog.e("-2kkk==="+mSingleElection);
                        // Only one day stays selected: every item loses its select flag and dot
                        // marker before the clicked one gets them. The range flag is left as it
                        // is.
                        for (int i1 = 0; i1< list.size(); i1++){
                            list.get(i1).setSelect(false);
                            list.get(i1).setBottomString("");
                        }
                        list.get(fPosition).setSelect(true);
                        list.get(fPosition).setBottomString(".");
                        // Passes this page to clearFragmentSelect on the hosting activity when it
                        // is ClassDateActivity or SwitchIdentityActivity; any other context gets
                        // no call.
                        if (context instanceof ClassDateActivity) {
                            ((ClassDateActivity)context).clearFragmentSelect(page);
                        } else if (context instanceof SwitchIdentityActivity) {
                            ((SwitchIdentityActivity)context).clearFragmentSelect(page);
                        }
                        // A full redraw is used because both the old and the new selected cells
                        // changed, and the old position is not tracked separately.
                        notifyDataSetChanged();
                    };
                    ((DayViewHolder) holder).llDay.setOnClickListener(clickListener);
                    ((DayViewHolder) holder).llDay.setTag(clickListener);
                }
        }
    }
    /**
     * Returns the date at the chosen position, or an empty string when the position is 0 or less.
     * In lists built by CalendarFragment, position 0 is the month header, whose date holds only
     * yyyy-MM.
     */
    public String getSingleDate(){
        DebugLog.e("2kkk==="+mSingleElection);
        String date;
        if (mSingleElection > 0) {
            date = list.get(mSingleElection).getDate();
        } else {
            date = "";
        }
        DebugLog.e("3kkk==="+date);
        DebugLog.e("33kkk==="+list.get(0).getDate());
        DebugLog.e("33kkk==="+list.get(1).getDate());
        DebugLog.e("33kkk==="+list.get(2).getDate());
        DebugLog.e("33kkk==="+list.get(3).getDate());
        DebugLog.e("33kkk==="+list.get(4).getDate());
        return date;
    }
    public void setOnItemSelect(OnItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the month header; every other type is a day cell, including the blank
        // leading cells.
        return list.get(position).getType() == 0 ? TYPE_MONTH : TYPE_DAY;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == list ? 0 : list.size();
    }

    /**
     * 日历月份TextView
     */
    class MonthViewHolder extends RecyclerView.ViewHolder {

        TextView tvMonth;
        TextView tvPrev;
        TextView tvNext;

        public MonthViewHolder(View itemView) {
            super(itemView);
            tvMonth = itemView.findViewById(R.id.tv_month);
            tvPrev = itemView.findViewById(R.id.tv1);
            tvNext = itemView.findViewById(R.id.tv2);
        }
    }

    /**
     * 日历中的一天
     */
    class DayViewHolder extends RecyclerView.ViewHolder {

        /**
         * llDay is the whole cell: it receives the click listener, whose reference is also kept in
         * its tag.
         */
        LinearLayout llDay;
        TextView tvCenter;
        TextView tvBottom;

        public DayViewHolder(View itemView) {
            super(itemView);
            llDay = itemView.findViewById(R.id.ll_day);
            tvCenter = itemView.findViewById(R.id.tv_center);
            tvBottom = itemView.findViewById(R.id.tv_bottom);
        }
    }

    public interface OnItemSelect {

        void onItemClick(int position);

        /**
         * @param startDate 开始时间
         * @param endDate   结束时间
         */
        void onItemRangeSelect(String startDate, String endDate);

    }

}
