/*
 * Shows a calendar grid of days in a RecyclerView, each cell with its centre text and up to two
 * status dots chosen from the day's status string. Data comes from the constructor or from
 * setData, which swaps the whole list and rebinds every cell. Every cell, whatever view type
 * getItemViewType reports, is built from the day layout and bound through DayViewHolder.
 */
package com.brilario.clasmanage.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.adapter.CalendarSelectAdapter;
import com.brilario.clasmanage.ui.my.bean.DateBean;

import java.util.List;

/**
 * 日历适配器
 */
public class KaoQinCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final int TYPE_MONTH = 0;  //月份数据
    private final int TYPE_DAY = 1;    //日期数据

    private Context context;
    private List<DateBean> list;
    private int page = 0;

    public KaoQinCalendarAdapter(Context context, List<DateBean> list, int page) {
        this.context = context;
        this.list = list;
        this.page = page;
    }

    /**
     * Replaces the list reference and refreshes all rows; a null list gives zero items through
     * getItemCount.
     */
    public void setData(List<DateBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored here, so the cast to DayViewHolder in onBindViewHolder holds
        // for every row, month entries included.
        View view = LayoutInflater.from(context).inflate(R.layout.item_kaoqin_day, parent, false);
        DayViewHolder viewHolder = new DayViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int index = holder.getAdapterPosition();
        DayViewHolder viewHolder = (DayViewHolder) holder;
        viewHolder.tvCenter.setText(list.get(index).getCenterString());
        viewHolder.tvBottom1.setText(list.get(index).getBottomString());
        // Both dot views carry the same bottom text, and the status checks below decide which of
        // them shows.
        viewHolder.tvBottom2.setText(list.get(index).getBottomString());

        //清除item点击
        if (viewHolder.llDay.getTag() instanceof View.OnClickListener) {
            viewHolder.llDay.setOnClickListener(null);
        }


        // Status "1" hides the first dot and removes the second; INVISIBLE still reserves the
        // dot's space while GONE does not.
        if (list.get(index).getStatus().equals("1")){
            viewHolder.tvBottom1.setVisibility(View.INVISIBLE);
            viewHolder.tvBottom2.setVisibility(View.GONE);

        }else if (!list.get(index).getStatus().equals("1")){
            //是否展示小圆点
            if (list.get(index).getStatus().length() > 1){
                viewHolder.tvBottom1.setVisibility(View.VISIBLE);
                viewHolder.tvBottom2.setVisibility(View.VISIBLE);
                viewHolder.tvBottom1.setBackgroundResource(R.drawable.kaoqin_status1);
                viewHolder.tvBottom2.setBackgroundResource(R.drawable.kaoqin_status4);
            }else {
                // A one-character status shows a single dot: "2" uses status1, "4" status2, "3"
                // status4, and "5" or "6" status3; any other character, such as "0" or "7", hides
                // it.
                viewHolder.tvBottom1.setVisibility(View.VISIBLE);
                viewHolder.tvBottom2.setVisibility(View.GONE);
                if (list.get(index).getStatus().equals("2")){
                    viewHolder.tvBottom1.setBackgroundResource(R.drawable.kaoqin_status1);
                }
                else if (list.get(index).getStatus().equals("4")){
                    viewHolder.tvBottom1.setBackgroundResource(R.drawable.kaoqin_status2);
                }
                else if (list.get(index).getStatus().equals("3")){
                    viewHolder.tvBottom1.setBackgroundResource(R.drawable.kaoqin_status4);
                }
                else if (list.get(index).getStatus().equals("5")||list.get(index).getStatus().equals("6")){
                    viewHolder.tvBottom1.setBackgroundResource(R.drawable.kaoqin_status3);
                }else {
                    //不展示小圆点
                    viewHolder.tvBottom1.setVisibility(View.INVISIBLE);
                    viewHolder.tvBottom2.setVisibility(View.GONE);

                }
            }
        }else {
            viewHolder.tvBottom1.setVisibility(View.INVISIBLE);
            viewHolder.tvBottom2.setVisibility(View.GONE);
        }
    }

    public CalendarSelectAdapter.OnItemSelect onItemSelect;

    public void setOnItemSelect(CalendarSelectAdapter.OnItemSelect onItemSelect){
        this.onItemSelect = onItemSelect;
    }
    public interface OnItemSelect {
        /**
         * 选择日期数据返回
         *
         */
        void onItemClick(int position);

        /**
         * 范围选择日期数据返回
         *
         * @param startDate 开始日期
         * @param endDate   结束日期
         */
        void onItemRangeSelect(String startDate, String endDate);
    }

    @Override
    public int getItemViewType(int position) {
        // Only an entry type of 0 reports the month type; every other value, such as 2, counts as
        // a day.
        return list.get(position).getType() == TYPE_MONTH ? TYPE_MONTH : TYPE_DAY;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 月份 View
     */
    class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView tvMonth;
        TextView tv1, tv2;

        public MonthViewHolder(View view) {
            super(view);
            tvMonth = view.findViewById(R.id.tv_month);
            tv1 = view.findViewById(R.id.tv1);
            tv2 = view.findViewById(R.id.tv2);
        }

    }

    /**
     * 日期 View
     */
    class DayViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llDay;
        TextView tvCenter;
        TextView tvBottom1;
        TextView tvBottom2;

        /**
         * Looks up the day container, the centre text and the two dot views once per holder, so
         * binding only sets text, visibility and backgrounds.
         */
        public DayViewHolder(View view) {
            super(view);
            llDay = view.findViewById(R.id.ll_day);
            tvCenter = view.findViewById(R.id.tv_center);
            tvBottom1 = (TextView) view.findViewById(R.id.tv_bottom1);
            tvBottom2 = (TextView) view.findViewById(R.id.tv_bottom2);
        }
    }

}
