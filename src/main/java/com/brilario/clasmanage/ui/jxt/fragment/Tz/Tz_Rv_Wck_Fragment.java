/*
 * Shows StudentCkEntity rows in a one-column grid through Tz_Wck_Adapter. The list and the name
 * flag arrive through a constructor. Because the platform rebuilds fragments with the no-argument
 * constructor, onSaveInstanceState stores both values and onCreate puts them back before initView
 * reads them to build the adapter. Type is stored, but it is neither saved nor read in this class.
 */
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
import com.brilario.clasmanage.view.DebugLog;

import java.util.ArrayList;
import java.util.List;

@Layout(4859)
@SuppressLint("ValidFragment")
public class Tz_Rv_Wck_Fragment extends BaseFragment {
    @BindView(4462)
    RecyclerView tzRvWckRv;
    Tz_Wck_Adapter tz_wck_adapter;
    /**
     * Starts empty, so a fragment made with the no-argument constructor and no saved state shows
     * no rows.
     */
    List<StudentCkEntity> uncommentListBean = new ArrayList<>();
    int Type;
    private boolean isVisible = false;

    public Tz_Rv_Wck_Fragment() {
    }

    public Tz_Rv_Wck_Fragment(List<StudentCkEntity> uncommentListBean, int Type) {
        this.uncommentListBean = uncommentListBean;
        this.Type = Type;
    }

    /**
     * isVisible is read only when initView builds the adapter, so it has to be given here (or
     * restored in onCreate).
     */
    public Tz_Rv_Wck_Fragment(List<StudentCkEntity> uncommentListBean, int Type, boolean isVisible) {
        this.uncommentListBean = uncommentListBean;
        this.Type = Type;
        DebugLog.e("wck===" + isVisible);
        this.isVisible = isVisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation; a fresh fragment keeps the values from its constructor.
        if (savedInstanceState != null) {
            uncommentListBean = (List<StudentCkEntity>) savedInstanceState.getSerializable("list");
            isVisible = savedInstanceState.getBoolean("isVisible");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is copied into an ArrayList before saving. It must therefore not be null, and
        // the restored fragment gets its own list rather than the caller's.
        outState.putSerializable("list", new ArrayList<>(uncommentListBean));
        outState.putBoolean("isVisible", isVisible);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(View view) {
        DebugLog.e("2wck===" + isVisible);
        // The adapter is built over the list handed to the constructor or restored in onCreate.
        tz_wck_adapter = new Tz_Wck_Adapter(R.layout.item_jxt_tzxq_zy, uncommentListBean, isVisible);
        // A GridLayoutManager with a span count of 1 lays the rows out as a single vertical
        // column.
        tzRvWckRv.setLayoutManager(new GridLayoutManager(getContext(), 1));
        tzRvWckRv.setAdapter(tz_wck_adapter);
    }

    @Override
    protected void initListener() {

    }
}
