/*
 * Adapts a list of exam years for an AdapterView. Each row shows a year, and the item's select
 * value decides the row's style. Views are reused through a ViewHolder kept in the row's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.brilario.clasmanage.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.ExaminationListEntity;

import java.util.List;

public class YearAdapter extends BaseAdapter {

	List<ExaminationListEntity.DataBeanX> mList;
	Context mContext;

	public YearAdapter(Context mContext, List<ExaminationListEntity.DataBeanX> mList) {
		this.mList = mList;
		this.mContext = mContext;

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
		// The position stands in as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so it is inflated and its holder is
		// stored as the tag; a recycled row just reads the holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_year, null);

			holder.tv_center = (TextView) convertView.findViewById(R.id.tv_center);
			holder.tv_select = convertView.findViewById(R.id.tv_select);
			holder.ll_main = convertView.findViewById(R.id.ll_main);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ExaminationListEntity.DataBeanX dataBeanX = mList.get(position);
		holder.tv_center.setText(dataBeanX.getYear());
		// The value "0" marks the chosen year, which gets the tv_select view, a white background
		// and 16sp text; any other value hides tv_select and uses grey at 14sp. getSelect() must
		// not be null, since equals is called on it.
		if (dataBeanX.getSelect().equals("0")){
			holder.tv_select.setVisibility(View.VISIBLE);
			holder.ll_main.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.tv_center.setTextSize(16);
		} else {
			holder.tv_select.setVisibility(View.GONE);
			holder.ll_main.setBackgroundColor(Color.parseColor("#F9F9F9"));
			holder.tv_center.setTextSize(14);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_center;
		private TextView tv_select;
		private LinearLayout ll_main;
	}

}
