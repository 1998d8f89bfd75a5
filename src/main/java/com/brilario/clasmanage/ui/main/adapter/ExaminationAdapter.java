/*
 * Feeds exam entries to a list-style view, where each row shows the entry's name on a dot
 * background chosen by its select flag. Rows are recycled through a ViewHolder kept in the view's
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.brilario.clasmanage.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.ExaminationListEntity;

import java.util.List;

public class ExaminationAdapter extends BaseAdapter {

    List<ExaminationListEntity.DataBeanX.DataBean> mList;

    Context mContext;

    public ExaminationAdapter(Context context, List<ExaminationListEntity.DataBeanX.DataBean> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_examination, null);
            holder.tv_center = view.findViewById(R.id.tv_center);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        ExaminationListEntity.DataBeanX.DataBean dataBean = mList.get(position);
        holder.tv_center.setText(dataBean.getName());
        // A select value of "0" picks the yellow dot drawable, and any other value, such as "1",
        // picks the gray one.
        if (dataBean.getSelect().equals("0")){
            holder.tv_center.setBackgroundResource(R.drawable.dot_yellow);
        }else {
            holder.tv_center.setBackgroundResource(R.drawable.dot_gray);
        }
        return view;
    }

    /**
     * Caches the row's TextView so recycled rows skip the lookup.
     */
    private class ViewHolder {
        private TextView tv_center;
    }
}
