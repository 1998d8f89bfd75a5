/*
 * Shows a list of StudentCkEntity rows in a vertical RecyclerView and lets the user tick rows by
 * tapping a child view inside each row. The list comes from a constructor, or, after the fragment
 * is recreated, from the copy saved in the instance state under "list". When a
 * ViewPagerForScrollView is supplied, the root view is registered with it at position 1.
 * getCheckedId and getStudentIds scan the same field for rows whose checked flag is set and return
 * their ids, as a list or as one comma-joined string.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Hd;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.ui.jxt.adapter.See_Adapter;
import com.brilario.clasmanage.utils.ViewPagerForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已查看回执
 */
@SuppressLint("ValidFragment")
@Layout(R.layout.fragment_hd_no_c)
public class Hd_see_Fragment extends BaseFragment {


    @BindView(R.id.zy_rv_wck_rv)
    RecyclerView zyRvWckRv;
    /**
     * Starts empty, so a fragment built with the no-argument constructor shows nothing until
     * onCreate restores a saved list.
     */
    List<StudentCkEntity> uncommentListBean = new ArrayList<>();
    ViewPagerForScrollView viewPager;
    See_Adapter zy_wck_adapter;

    public Hd_see_Fragment() {
    }

    public Hd_see_Fragment(List<StudentCkEntity> uncommentListBean, ViewPagerForScrollView viewPager) {
        this.viewPager = viewPager;
        this.uncommentListBean = uncommentListBean;
    }
    public Hd_see_Fragment(List<StudentCkEntity> uncommentListBean) {
        this.viewPager = viewPager;
        this.uncommentListBean = uncommentListBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore only on recreation; the system rebuilds the fragment with the no-argument
        // constructor, so the saved list is the only way the rows come back.
        if (savedInstanceState != null) {
            uncommentListBean = (List<StudentCkEntity>) savedInstanceState.getSerializable("list");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into a new ArrayList so the bundle always receives a Serializable list whatever
        // List type was passed in; each StudentCkEntity must itself serialize for saving to
        // succeed.
        outState.putSerializable("list", new ArrayList<>(uncommentListBean));
    }


    @Override
    protected void initView(View view) {


        if (viewPager != null) {
            viewPager.setObjectForPosition(view, 1);
        }
        // With no rows, no adapter is created.
        if (uncommentListBean.size()==0) return;
        // The adapter receives the rows held in uncommentListBean; row clicks below toggle flags
        // on entities obtained through the adapter's getData.
        zy_wck_adapter = new See_Adapter(R.layout.item_see, uncommentListBean);
        if (zy_wck_adapter != null) {
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            zyRvWckRv.setLayoutManager(layoutManager1);
            zyRvWckRv.setAdapter(zy_wck_adapter);
            zy_wck_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
            zy_wck_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    // Each click flips the checked flag of the tapped row, and the full refresh
                    // redraws it so the row shows its new state.
                    List<StudentCkEntity> data = zy_wck_adapter.getData();
                    if (data.get(position).isChecked()) {
                        data.get(position).setChecked(false);
                    } else {
                        data.get(position).setChecked(true);

                    }
                    zy_wck_adapter.notifyDataSetChanged();
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).isChecked();
                    }

                }
            });
        }

    }

    /**
     * Collects the id of every checked row as a string, in list order. With rows 3 and 8 checked
     * the result is ["3","8"]; with none checked it is an empty list.
     */
    public List<String> getCheckedId(){
        List<String> ids = new ArrayList<>();
        List<StudentCkEntity> data = uncommentListBean;

        for (int i = 0; i < data.size(); i++) {
            if(data.get(i).isChecked())
            ids.add(data.get(i).getId()+"");
        }
        return ids;

    }


    public void checkedAllStudent(boolean checked){

    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initListener() {

    }
    /**
     * Makes the same selection as getCheckedId, joined with commas. Rows 3 and 8 checked give
     * "3,8", and no checked rows give an empty string.
     */
    public String getStudentIds(){

        List<String> studentIds = new ArrayList<>();
        List<StudentCkEntity> data = uncommentListBean;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()){
                studentIds.add(data.get(i).getId()+"");
            }
        }
        return TextUtils.join(",", studentIds);
    }

}
