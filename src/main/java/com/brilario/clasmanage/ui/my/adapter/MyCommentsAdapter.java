/*
 * Shows comments grouped by date. Each outer row displays a group's date and fills an embedded
 * NoScrollListView with that group's entries through a MyCommentsTwoAdapter. The constructor's
 * list is held by reference and must not be null, since getCount reads its size directly.
 */
package com.brilario.clasmanage.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.WddpListEntity;
import com.brilario.clasmanage.ui.my.view.NoScrollListView;

import java.util.List;

public class MyCommentsAdapter extends BaseAdapter {
	List<WddpListEntity.DataBeanX> mList;
	Context mContext;

	public MyCommentsAdapter(Context context, List<WddpListEntity.DataBeanX> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_comments_one, null);
			holder.tv_time = convertView.findViewById(R.id.tv_time);
			holder.no_listview = convertView.findViewById(R.id.no_listview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WddpListEntity.DataBeanX data = mList.get(position);
		holder.tv_time.setText(data.getDate());

		// A new inner adapter is set on every bind because a recycled row may have shown another
		// date's entries; the non-scrolling list then grows to fit them all inside the outer row.
		holder.no_listview.setAdapter(new MyCommentsTwoAdapter(mContext,data.getList()));
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_time;
		private NoScrollListView no_listview;
	}
}
