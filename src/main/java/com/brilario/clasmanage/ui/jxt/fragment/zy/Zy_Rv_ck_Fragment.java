/*
 * Lists StudentCkEntity rows in a RecyclerView through Zy_Ck_Adapter, lets the user tick rows, and
 * keeps the host Zyxq_Activity's count and all-ticked flag in step. The list comes through the
 * constructor and, with Is_online, is saved to and restored from the instance-state bundle.
 * Tapping a row's child view always opens Zyxq_Dp_Activity for that row. Select-all and clear-all
 * only change rows whose evaluate time is 0. The host reads the selection through getCheckedId and
 * getStudentIds and the row count through getDateSize.
 */
package com.brilario.clasmanage.ui.jxt.fragment.zy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.jxtadapter.Zy_Ck_Adapter;
import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Zyxq_Activity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Zyxq_Dp_Activity;
import com.brilario.clasmanage.view.DebugLog;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.zy_rv_ck_fragment)
@SuppressLint("ValidFragment")
public class Zy_Rv_ck_Fragment extends BaseFragment {
    @BindView(R.id.zy_rv_ck_rv)
    RecyclerView zyRvCkRv;
    Zy_Ck_Adapter zy_ck_adapter;
    /**
     * Empty by default so onSaveInstanceState can copy it when the no-argument constructor was
     * used.
     */
    List<StudentCkEntity> commentListBean = new ArrayList<>();
    /**
     * Cast to Zyxq_Activity wherever it is used; onCreate resets it from getActivity() after
     * recreation.
     */
    Activity FatherActivity;
    /**
     * Only handed to the adapter here; child clicks open the same screen whatever its value.
     */
    int Is_online;

    /**
     * Needed for system recreation, after which onCreate restores the fields from the bundle.
     */
    public Zy_Rv_ck_Fragment() {
    }

    public Zy_Rv_ck_Fragment(List<StudentCkEntity> commentListBean, Activity activity, int is_online) {
        this.commentListBean = commentListBean;
        this.FatherActivity = activity;
        this.Is_online = is_online;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only on recreation and holds what onSaveInstanceState stored.
        if (savedInstanceState != null) {
            commentListBean = (List<StudentCkEntity>) savedInstanceState.getSerializable("list");
            Is_online = savedInstanceState.getInt("Is_online");
            FatherActivity = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList so the stored value is Serializable whatever List type the
        // field holds.
        outState.putSerializable("list", new ArrayList<>(commentListBean));
        outState.putInt("Is_online", Is_online);
    }

    /**
     * zy_ck_adapter is null until initView runs, so this must come after it.
     */
    public void setNewdata(List<StudentCkEntity> data) {
        zy_ck_adapter.setNewData(data);
    }

    @Override
    protected void initView(View view) {
        zy_ck_adapter = new Zy_Ck_Adapter(R.layout.item_jxt_xq, commentListBean, Is_online);
        if (zy_ck_adapter != null) {
            zyRvCkRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            zyRvCkRv.setAdapter(zy_ck_adapter);
            zy_ck_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Flips the tapped row and recounts all ticked rows. For example, with 3 rows
                    // and 1 ticked, tapping an unticked row gives 2, which is not 3, so
                    // setAllChecked(false).
                    List<StudentCkEntity> data = zy_ck_adapter.getData();
                    if (data.get(position).isChecked()) {
                        data.get(position).setChecked(false);
                    } else {
                        data.get(position).setChecked(true);
                    }
                    // Redraws every row so the checkboxes match the entity flags.
                    zy_ck_adapter.notifyDataSetChanged();
                    int checkedCount = 0;
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isChecked()) {
                            checkedCount++;
                        }
                    }
                    Zyxq_Activity zyxq_activity = (Zyxq_Activity) FatherActivity;

                    zyxq_activity.setButtonNum(checkedCount);

                    DebugLog.e("keyi===" + checkedCount);
                    DebugLog.e("keyi===" + (zy_ck_adapter.getData().size() - 1));
                    if (checkedCount == zy_ck_adapter.getData().size()) {
                        zyxq_activity.setAllChecked(true);
                    } else {
                        zyxq_activity.setAllChecked(false);
                    }
                }
            });

            zy_ck_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The studentId extra is filled from the row's getId(), and the teacher id
                    // from the host's zyId field.
                    Zyxq_Activity zyxq_activity = (Zyxq_Activity) FatherActivity;
                    List<StudentCkEntity> data = zy_ck_adapter.getData();

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Zyxq_Dp_Activity.class);
                    intent.putExtra("ZyId", data.get(position).getZyid());
                    intent.putExtra("techerZyId", zyxq_activity.zyId);
                    intent.putExtra("evaluate_level_id", data.get(position).getEvaluate_level_id());
                    intent.putExtra("studentId", data.get(position).getId());
                    // Request code 7788 is used on the host activity, so that activity's
                    // onActivityResult receives the result.
                    getActivity().startActivityForResult(intent, 7788);
                }


            });
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 获取选中的作业id
     */
    public List<String> getCheckedId() {
        // Returns null, not an empty list, when the adapter has no data list, so callers must
        // check for null.
        List<String> zyids = new ArrayList<>();
        if (zy_ck_adapter.getData() != null) {
            List<StudentCkEntity> data = zy_ck_adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isChecked()) {
                    zyids.add("" + data.get(i).getId());
                }
            }
            return zyids;
        } else {
            return null;
        }

    }

    /**
     * 获取列表数据条数
     */
    public Integer getDateSize() {
        // Counts every row whatever its evaluate time; throws if called before initView.
        return zy_ck_adapter.getData().size();

    }

    /**
     * 全选学生
     */
    public void checkedAllStudent(boolean isChecked) {
        // The toast branch runs only when the adapter has no data list; otherwise rows are changed
        // in place and redrawn.
        Zyxq_Activity zyxq_activity = (Zyxq_Activity) FatherActivity;
        List<StudentCkEntity> data = zy_ck_adapter.getData();
        if (data != null) {
            if (isChecked) {
                List<StudentCkEntity> data1 = zy_ck_adapter.getData();
                int checkedCount = 0;
                for (int i = 0; i < data1.size(); i++) {
                    // Select-all only touches rows whose evaluate time is 0, and checkedCount
                    // counts just those. For example, 5 rows with 2 at time 0 gives
                    // checkedCount = 2. Other rows keep their checked state.
                    if (data1.get(i).getEvaluate_time() == 0) {
                        data1.get(i).setChecked(true);
                        checkedCount++;
                    }
                }
                zy_ck_adapter.notifyDataSetChanged();
                // The host is sent the number of rows ticked by this pass, not a recount of all
                // ticked rows.
                zyxq_activity.setButtonNum(checkedCount);
                zyxq_activity.setAllChecked(isChecked);
            } else {
                // Only rows at evaluate time 0 are cleared, and the host count is set to 0 without
                // a recount.
                List<StudentCkEntity> data1 = zy_ck_adapter.getData();
                for (int i = 0; i < data1.size(); i++) {
                    if (data1.get(i).getEvaluate_time() == 0) {
                        data1.get(i).setChecked(false);
                    }
                }
                zy_ck_adapter.notifyDataSetChanged();
                zyxq_activity.setButtonNum(0);
                zyxq_activity.setAllChecked(isChecked);
            }
        } else {
            Toast.makeText(zyxq_activity, "暂无学生提交作业", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 用 , 拼接好的student_id 用于跳转页面
     */
    public String getStudentIds() {
        // Comma-joins the student ids of ticked rows in list order, for example 7 and 9 give
        // "7,9".
        List<String> studentIds = new ArrayList<>();
        List<StudentCkEntity> data = zy_ck_adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                studentIds.add("" + data.get(i).getStudent_id());

            }
        }
        return TextUtils.join(",", studentIds);
    }
}
