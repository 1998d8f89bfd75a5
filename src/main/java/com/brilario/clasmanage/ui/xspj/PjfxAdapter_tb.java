/*
 * Shows a list of float values as text rows that share a fixed total height equally. The height is
 * applied to each row's container when the row view is first inflated.
 */
package com.brilario.clasmanage.ui.xspj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilario.clasmanage.R;

import java.util.List;

public class PjfxAdapter_tb extends BaseAdapter {

    Context context;
    List<Float> arr;
    int height;

    public PjfxAdapter_tb(Context context, List<Float> arr, int h) {
        this.context = context;
        this.arr = arr;
        this.height = h;
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the Float stored there.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only newly inflated rows get their height set, so recycled rows keep the height computed
        // when they were created.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tb, parent, false);
            holder.value = (TextView) convertView.findViewById(R.id.item_tb_value);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.item_tb_linear);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.linear.getLayoutParams();
            // Integer division: a height of 700 over 3 values gives rows of 233, dropping the
            // remainder of 1. An empty list never reaches getView, so no division by zero happens.
            params.height = height / arr.size();
            holder.linear.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Shows the float's string form, for example 4.5 becomes "4.5".
        holder.value.setText(""+arr.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView value;
        LinearLayout linear;
    }
}
