/*
 * Lists StudentCkEntity rows vertically through Dc_Rv_ck_Adapter. Unlike the other fragments here,
 * it builds the adapter as soon as the list arrives, either in the constructor or in onCreate on
 * recreation, and initView only attaches it.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Wj;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.jxtadapter.DcAdapter.Dc_Rv_ck_Adapter;
import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.entity.StudentCkEntity;

import java.util.ArrayList;
import java.util.List;

@Layout(4864)
@SuppressLint("ValidFragment")
public class WJ_ycy_Rv_Fragment extends BaseFragment {
    @BindView(4604)
    RecyclerView zyRvWckRv;
    Dc_Rv_ck_Adapter dc_rv_ck_adapter;
    List<StudentCkEntity> commentListBean = new ArrayList<>();

    public WJ_ycy_Rv_Fragment() {
    }

    public WJ_ycy_Rv_Fragment(List<StudentCkEntity> commentListBean) {
        this.commentListBean = commentListBean;
        // The adapter is built here because initView does not create one, and it is given the same
        // list object, not a copy.
        dc_rv_ck_adapter = new Dc_Rv_ck_Adapter(R.layout.item_jxt_zyxq, commentListBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            commentListBean = (List<StudentCkEntity>) savedInstanceState.getSerializable("list");
            // The restored list gets a fresh adapter, since the one built by the constructor
            // belonged to the previous instance.
            dc_rv_ck_adapter = new Dc_Rv_ck_Adapter(R.layout.item_jxt_zyxq, commentListBean);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("list", new ArrayList<>(commentListBean));
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(View view) {
        // With the no-argument constructor and no saved state, no adapter exists, and the
        // RecyclerView is left without one.
        if (dc_rv_ck_adapter != null) {
            zyRvWckRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            zyRvWckRv.setAdapter(dc_rv_ck_adapter);
        }
    }

    @Override
    protected void initListener() {

    }

}
