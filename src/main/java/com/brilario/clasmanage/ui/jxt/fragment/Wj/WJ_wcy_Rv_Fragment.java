/*
 * Lists StudentCkEntity rows vertically through Dc_Wck_Adapter. Tapping a row opens Wjxq_Activity
 * with the WjId held by the host activity and that row's student id. The list and the host
 * activity arrive through the constructor. On recreation the list comes back from saved state and
 * the host is taken from getActivity(), because the platform rebuilds fragments with the
 * no-argument constructor.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Wj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.jxtadapter.DcAdapter.Dc_Wck_Adapter;
import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.ui.jxt.activity.Wjxq_Activity;

import java.util.ArrayList;
import java.util.List;

@Layout(4863)
@SuppressLint("ValidFragment")
public class WJ_wcy_Rv_Fragment extends BaseFragment {
    @BindView(4604)
    RecyclerView zyRvWckRv;
    Dc_Wck_Adapter dc_wck_adapter;
    List<StudentCkEntity> uncommentListBean = new ArrayList<>();
    int Type;
    /**
     * Must be a Wjxq_Activity, because the row click casts it and reads its WjId; any other
     * activity makes that cast throw.
     */
    Activity FatherActivity;

    public WJ_wcy_Rv_Fragment() {
    }

    public WJ_wcy_Rv_Fragment(List<StudentCkEntity> uncommentListBean, int Type, Activity FatherActivity) {
        this.uncommentListBean = uncommentListBean;
        this.Type = Type;
        this.FatherActivity = FatherActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            uncommentListBean = (List<StudentCkEntity>) savedInstanceState.getSerializable("list");
            // The reference passed to the constructor does not survive recreation, so the current
            // host is used in its place.
            FatherActivity = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the list is saved; Type is not, so it is zero after recreation.
        outState.putSerializable("list", new ArrayList<>(uncommentListBean));
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(View view) {
        dc_wck_adapter = new Dc_Wck_Adapter(R.layout.item_jxt_xq, uncommentListBean);
        if (dc_wck_adapter != null) {
            zyRvWckRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            zyRvWckRv.setAdapter(dc_wck_adapter);
            dc_wck_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Wjxq_Activity mFatherActivity = (Wjxq_Activity) FatherActivity;
                    // The position indexes the adapter's current data, so it picks the entity of
                    // the row that was tapped.
                    List<StudentCkEntity> studentCkEntity = dc_wck_adapter.getData();
                    Intent intent = new Intent(getActivity(), Wjxq_Activity.class);
                    intent.putExtra("WjId", mFatherActivity.WjId);
                    // The row's id is passed as a String extra, not as a number.
                    intent.putExtra("studentId", "" + studentCkEntity.get(position).getId());
                    // Starts the activity from the host, so the fragment must still be attached
                    // when a row is tapped.
                    getActivity().startActivity(intent);
                }
            });
            dc_wck_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    dc_wck_adapter.getData();
                    // Redraws every row; this listener does not change the data itself.
                    dc_wck_adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void initListener() {

    }
}
