/*
 * Binds score records to a sticky-header list. Each row shows a remark, a creation time and a
 * signed score, grouped under headers taken from each record's sort letters. The list from the
 * constructor or setData is held by reference and read by every row, header and section method.
 * getHeaderId gives each row's group. getSectionForPosition and getPositionForSection map rows to
 * and from upper-cased first-character codes.
 */
package com.brilario.clasmanage.ui.my.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.WddpListEntity;
import com.brilario.clasmanage.view.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MemberManagementAdapter extends MemberManagementBaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	private Context mContext;
	private List<WddpListEntity.DataBeanX.DataBean> list = null;
	private DisplayMetrics dm = new DisplayMetrics();

	/**
	 * mContext must be an Activity, because the constructor casts it to read the default display's
	 * metrics into dm.
	 */
	public MemberManagementAdapter(Context mContext, List<WddpListEntity.DataBeanX.DataBean> list) {
		this.mContext = mContext;
		this.list = list;
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	public void setData(List<WddpListEntity.DataBeanX.DataBean> list) {
		this.list = list;
		// Makes the attached list rebind every visible row and header against the new list.
		notifyDataSetChanged();
	}

	@Override
	public List<WddpListEntity.DataBeanX.DataBean> getData() {
		return list;
	}

	@Override
	public ArrayList<WddpListEntity.DataBeanX.DataBean> getSelectedlist() {

			// Each call returns a new empty list, and the add and remove methods below keep no
			// state.
			return new ArrayList<>();

	}

	@Override
	public void selectedlistAdd(WddpListEntity.DataBeanX.DataBean  member) {
	}

	@Override
	public void selectedlistRemove(WddpListEntity.DataBeanX.DataBean  member) {
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public WddpListEntity.DataBeanX.DataBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_comments_two, null);

			viewHolder.tv_remark = convertView.findViewById(R.id.tv_remark);
			viewHolder.tv_create_time = convertView.findViewById(R.id.tv_create_time);
			viewHolder.tv_score = convertView.findViewById(R.id.tv_score);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final WddpListEntity.DataBeanX.DataBean  member = list.get(position);
		viewHolder.tv_remark.setText(member.getRemark());
		viewHolder.tv_create_time.setText(member.getCreate_time());
		// Zero counts as non-negative: a score of 5 shows "+5分", 0 shows "+0分", and -3 shows "-3分"
		// because String.valueOf already supplies the minus sign; each sign gets its own text
		// color.
		if (member.getScore() >= 0){
			viewHolder.tv_score.setText("+"+String.valueOf(member.getScore())+"分");
			viewHolder.tv_score.setTextColor(Color.parseColor("#5FD6A0"));
		} else {
			viewHolder.tv_score.setText(String.valueOf(member.getScore())+"分");
			viewHolder.tv_score.setTextColor(Color.parseColor("#FF5455"));
		}

		return convertView;

	}

	@Override
	public void onSynchronization(WddpListEntity.DataBeanX.DataBean  member) {

	}

	@Override
	public Object[] getSections() {
		return list.toArray();
	}
	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置
	 */
	public int getPositionForSection(int section) {
		// Scans from the top and returns the first row whose upper-cased sort string starts with
		// the given char code, so section 66 matches the first "b…" or "B…" row; -1 when none
		// matches. A null or empty sort string throws here, unlike getSectionForPosition.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase(Locale.getDefault()).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
	@Override
	public int getSectionForPosition(int position) {
		// Returns the upper-cased first char code, so "b" gives 66. Any failure, such as
		// a bad position or a null or empty string, yields 0.
		char a = 0;
		try {
			a = list.get(position).getSortLetters().toUpperCase(Locale.getDefault()).charAt(0);
		} catch (Exception e) {
		}
		return a;
	}
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;

		if (convertView == null) {
			holder = new HeaderViewHolder();
			// Inflated against parent without attaching, so the header takes its layout params
			// from the list while the list adds it itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_comments_one, parent, false);
			holder.text = convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		String headerChar =  list.get(position).getSortLetters();

		holder.text.setText(headerChar);

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {

		// Rows that return the same group id share one header view, so rows of a group must sit
		// next to each other for their header to stay together.
		return  list.get(position).getGroupID();

	}

	class HeaderViewHolder {
		TextView text;
	}

	class ViewHolder {

		TextView tv_remark,tv_create_time,tv_score;

	}

}
