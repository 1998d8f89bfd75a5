package com.brilario.clasmanage.ui.jxt.fragment.Tz;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.entity.StudentCkEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given list in one column; the list and flags come through the constructors and are
 * kept across recreation in the saved state.
 */
@Layout(4860)
@SuppressLint("ValidFragment")
public class Tz_Ck_Fragment extends BaseFragment {
    @BindView(4462)
    RecyclerView tzRvWckRv;
    Tz_Ck_Adapter tz_ck_adapter;
    List<StudentCkEntity> commentListBean = new ArrayList<>();
    private boolean isVisible = false;
    int Type;

    public Tz_Ck_Fragment() {
    }

    public Tz_Ck_Fragment(List<StudentCkEntity> commentListBean, int Type) {
        this.commentListBean = commentListBean;
        this.Type = Type;
    }

    /**
     * isVisible is read once, when initView builds the adapter, so it has to be set here (or
     * restored in onCreate) before the view is created.
     */
    public Tz_Ck_Fragment(List<StudentCkEntity> commentListBean, int Type, boolean isVisible) {
        this.commentListBean = commentListBean;
        this.Type = Type;
        this.isVisible = isVisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            commentListBean = (List<StudentCkEntity>) savedInstanceState.getSerializable("list");
            isVisible = savedInstanceState.getBoolean("isVisible");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("list", new ArrayList<>(commentListBean));
        outState.putBoolean("isVisible", isVisible);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(View view) {
        // The adapter is built over the list handed to the constructor or restored in onCreate.
        tz_ck_adapter = new Tz_Ck_Adapter(R.layout.item_jxt_tzxq_zy, commentListBean, isVisible);
        // A span count of 1 gives one entry per row, like a vertical list.
        tzRvWckRv.setLayoutManager(new GridLayoutManager(getContext(), 1));
        tzRvWckRv.setAdapter(tz_ck_adapter);
    }

    @Override
    protected void initListener() {

    }
}
