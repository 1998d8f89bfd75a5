/*
 * Binds one date group's score records to rows showing the remark, the creation time and a signed
 * score. Rows are recycled through a ViewHolder kept in each view's tag, so inflation and view
 * lookup happen only when a row is first created. The list must not be null, as every method reads
 * it directly.
 */
package com.brilario.clasmanage.ui.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.WddpListEntity;

import java.util.List;

public class MyCommentsTwoAdapter extends BaseAdapter {

	List<WddpListEntity.DataBeanX.DataBean> mList;
	Context mContext;
	int mWidth;

	public MyCommentsTwoAdapter(Context context, List<WddpListEntity.DataBeanX.DataBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_comments_two, null);

			holder.tv_remark = convertView.findViewById(R.id.tv_remark);
			holder.tv_create_time = convertView.findViewById(R.id.tv_create_time);
			holder.tv_score = convertView.findViewById(R.id.tv_score);

			convertView.setTag(holder);

		} else {
			// A recycled row already carries its holder, so its views are reused and only their
			// contents are replaced below.
			holder = (ViewHolder) convertView.getTag();
		}

		WddpListEntity.DataBeanX.DataBean data = mList.get(position);

		holder.tv_remark.setText(data.getRemark());
		holder.tv_create_time.setText(data.getCreate_time());
		// A score of 0 or more gets a leading "+", so 2 shows "+2分"; -4 shows "-4分" with its own
		// sign and a different color.
		if (data.getScore() >= 0){
			holder.tv_score.setText("+"+String.valueOf(data.getScore())+"分");
			holder.tv_score.setTextColor(Color.parseColor("#5FD6A0"));
		} else {
			holder.tv_score.setText(String.valueOf(data.getScore())+"分");
			holder.tv_score.setTextColor(Color.parseColor("#FF5455"));
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_remark,tv_create_time,tv_score;
	}
}
