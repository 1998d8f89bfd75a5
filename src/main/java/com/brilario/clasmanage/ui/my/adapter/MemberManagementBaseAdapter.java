/*
 * Abstract BaseAdapter contract for member rows that adds replacing and reading the backing list,
 * keeping a selected list and a per-member synchronization hook. Subclasses such as
 * MemberManagementAdapter supply all of these plus BaseAdapter's own view methods.
 */
package com.brilario.clasmanage.ui.my.adapter;

import android.widget.BaseAdapter;

import com.brilario.clasmanage.entity.WddpListEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class MemberManagementBaseAdapter extends BaseAdapter {
	/**
	 * Sets the data of the list
	 */
	public abstract void setData(List<WddpListEntity.DataBeanX.DataBean > list);

	public abstract List<WddpListEntity.DataBeanX.DataBean > getData();

	public abstract ArrayList<WddpListEntity.DataBeanX.DataBean> getSelectedlist();

	public abstract void selectedlistAdd(WddpListEntity.DataBeanX.DataBean  member);

	public abstract void selectedlistRemove(WddpListEntity.DataBeanX.DataBean member);

	public abstract void onSynchronization(WddpListEntity.DataBeanX.DataBean member);
}
