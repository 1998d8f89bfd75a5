/*
 * Shows a list of StudentCkEntity rows through See_Adapter in a RecyclerView that Butterknife
 * binds. The list arrives through a constructor, is saved as an ArrayList in onSaveInstanceState,
 * and is read back in onCreate, where a new adapter is built for it before initView runs. initView
 * registers the root view with a ViewPagerForScrollView at position 0 when one was given, then
 * attaches the adapter unless the list is empty. checkedAllStudent sets or clears the checked flag
 * of every row in the adapter's data.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Hd;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.ui.jxt.adapter.See_Adapter;
import com.brilario.clasmanage.utils.ViewPagerForScrollView;
import com.brilario.clasmanage.view.DebugLog;

import java.util.ArrayList;
import java.util.List;

@Layout(4867)
@SuppressLint("ValidFragment")
public class Hd_Unsee_Fragment extends BaseFragment {
    @BindView(R.id.zy_rv_ck_rv)
    RecyclerView zyRvCkRv;
    See_Adapter zy_ck_adapter;
    ViewPagerForScrollView viewPager;
    List<StudentCkEntity> commentListBean = new ArrayList<>();

    public Hd_Unsee_Fragment() {
    }

    public Hd_Unsee_Fragment(List<StudentCkEntity> commentListBean) {
        viewPager = viewPager;
        this.commentListBean = commentListBean;
         zy_ck_adapter = new See_Adapter(R.layout.item_see, commentListBean);

    }

    /**
     * With a ViewPagerForScrollView given, initView registers this page's view with it.
     */
    public Hd_Unsee_Fragment(List<StudentCkEntity> commentListBean, ViewPagerForScrollView viewPager) {
        this.viewPager = viewPager;
        this.commentListBean = commentListBean;
        zy_ck_adapter = new See_Adapter(R.layout.item_see, commentListBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the fragment is recreated; the system then uses the
        // no-argument constructor, so the saved list and a new adapter replace the empty defaults.
        if (savedInstanceState != null) {
            commentListBean = (List<StudentCkEntity>) savedInstanceState.getSerializable("list");
            zy_ck_adapter = new See_Adapter(R.layout.item_see, commentListBean);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies into an ArrayList so the bundle value is Serializable whatever list type was
        // passed in; each StudentCkEntity must also be serializable when the bundle is written.
        outState.putSerializable("list", new ArrayList<>(commentListBean));
    }

    @Override
    protected void initView(View view) {
        if (viewPager != null) {
            DebugLog.e("-=-=" + viewPager);
            viewPager.setObjectForPosition(view, 0);
        }
        // With an empty list the RecyclerView gets no layout manager or adapter.
        if (commentListBean.size() == 0) {
            return;
        }
        if (zy_ck_adapter != null) {
            zyRvCkRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            zyRvCkRv.setAdapter(zy_ck_adapter);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Changes only the checked flags on the adapter's data objects; true checks every row and
     * false clears every row.
     */
    public void checkedAllStudent(boolean isChecked) {
        if (isChecked) {
            List<StudentCkEntity> data = zy_ck_adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setChecked(true);

            }
        } else {
            List<StudentCkEntity> data = zy_ck_adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setChecked(false);
            }
        }
    }
}
