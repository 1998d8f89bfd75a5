/*
 * Shows a list of StudentCkEntity rows in a RecyclerView and lets the user tick rows, reporting
 * the tick count and an all-ticked flag to the host Zyxq_Activity after each change. The list
 * arrives through the constructor and goes into Zy_Wck_Adapter in initView. It is saved to and
 * restored from the instance-state bundle together with Is_online, and setNewdata can later swap
 * in another list. The host reads the selection back through getCheckedId and getStudentIds, and
 * can tick or clear every row with checkedAllStudent. Tapping a row's child view either calls
 * yjdpPops on the host or opens Zyxq_Dp_Activity, depending on Is_online.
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
import com.brilario.clasmanage.adapter.jxtadapter.Zy_Wck_Adapter;
import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.entity.StudentCkEntity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Zyxq_Activity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Zyxq_Dp_Activity;
import com.brilario.clasmanage.view.DebugLog;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.zy_rv_wck_fragment)
@SuppressLint("ValidFragment")
public class Zy_Rv_Wck_Fragment extends BaseFragment {
    @BindView(R.id.zy_rv_wck_rv)
    RecyclerView zyRvWckRv;
    Zy_Wck_Adapter zy_wck_adapter;
    /**
     * Starts as an empty list so onSaveInstanceState has something to copy even when the
     * no-argument constructor was used.
     */
    List<StudentCkEntity> uncommentListBean = new ArrayList<>();
    int Type;
    /**
     * Every callback casts this to Zyxq_Activity, so the host must be that class. After recreation
     * it is reset from getActivity() in onCreate.
     */
    Activity FatherActivity;
    /**
     * 0 sends child clicks to the host's yjdpPops popup; any other value opens Zyxq_Dp_Activity.
     */
    int Is_online;

    /**
     * Used when the system recreates the fragment; the fields are then filled from the saved
     * bundle in onCreate.
     */
    public Zy_Rv_Wck_Fragment() {
    }

    /**
     * The list is stored as given, not copied, and toString on it means a null list throws here.
     */
    public Zy_Rv_Wck_Fragment(List<StudentCkEntity> uncommentListBean,
                              int type, Activity activity, int is_online) {
        this.uncommentListBean = uncommentListBean;
        DebugLog.e("uncommentListBean===" + uncommentListBean.toString());
        Type = type;
        FatherActivity = activity;
        Is_online = is_online;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment gets a non-null bundle, which holds the list and Is_online
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            uncommentListBean = (List<StudentCkEntity>) savedInstanceState.getSerializable("list");
            Is_online = savedInstanceState.getInt("Is_online");
            FatherActivity = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Wrapped in a new ArrayList because the field's List type need not be Serializable, while
        // ArrayList is, so getSerializable in onCreate can read it back.
        outState.putSerializable("list", new ArrayList<>(uncommentListBean));
        outState.putInt("Is_online", Is_online);
    }

    @Override
    protected void initView(View view) {
        // zyRvWckRv must already be bound when this runs, and the adapter field stays null until
        // it does.
        zy_wck_adapter = new Zy_Wck_Adapter(R.layout.item_jxt_xq, uncommentListBean,Is_online);
        if (zy_wck_adapter != null) {
            zyRvWckRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            zyRvWckRv.setAdapter(zy_wck_adapter);
            zy_wck_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Flips the tapped row, then recounts every ticked row instead of keeping a
                    // running counter. For example, with 4 rows of which 3 are ticked, tapping the
                    // fourth gives a count of 4, which equals the size, so setAllChecked(true);
                    // tapping it again gives 3 and false.
                    List<StudentCkEntity> data = zy_wck_adapter.getData();
                    if (data.get(position).isChecked()) {
                        data.get(position).setChecked(false);
                    } else {
                        data.get(position).setChecked(true);
                    }

                    // Redraws all rows so each checkbox matches its entity's checked flag.
                    zy_wck_adapter.notifyDataSetChanged();
                    int checkedCount=0;
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isChecked()){
                            checkedCount++;
                        }
                    }
                    Zyxq_Activity zyxq_activity = (Zyxq_Activity) FatherActivity;
                    zyxq_activity.setButtonNum(checkedCount);
                    DebugLog.e("keyi===" + checkedCount);
                    DebugLog.e("keyi===" + (zy_wck_adapter.getData().size() - 1));
                    // A tap needs at least one row, so size is never 0 here.
                    if (checkedCount==zy_wck_adapter.getData().size()){
                        zyxq_activity.setAllChecked(true);
                    }else {
                        zyxq_activity.setAllChecked(false);
                    }
                }
            });

            zy_wck_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    Zyxq_Activity zyxq_activity = (Zyxq_Activity) FatherActivity;
                    List<StudentCkEntity> data = zy_wck_adapter.getData();
                    // In the else branch, startActivityForResult is called on the host activity
                    // with request code 7788, so the result reaches the activity rather than this
                    // fragment.
                    if (Is_online == 0) {
                        zyxq_activity.yjdpPops(data.get(position).getStudent_id());
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Zyxq_Dp_Activity.class);
                        intent.putExtra("ZyId", data.get(position).getZyid());
                        // The teacher id comes from the host's zyId field, not from the tapped
                        // row.
                        intent.putExtra("techerZyId", zyxq_activity.zyId);
                        intent.putExtra("evaluate_level_id", data.get(position).getEvaluate_level_id());
                        intent.putExtra("studentId",data.get(position).getStudent_id());
                        getActivity().startActivityForResult(intent, 7788);
                    }
                }
            });
        }
    }

    /**
     * Needs initView to have run first, since zy_wck_adapter is null until then.
     */
    public void setNewdata(List<StudentCkEntity> data) {
        zy_wck_adapter.setNewData(data);
        DebugLog.e("1uncommentListBean===" + data.toString());
    }

    /**
     * 获取选中的作业id
     */
    public List<String> getCheckedId() {
        // Collects getId of each ticked row as a string, in list order; with nothing ticked the
        // list is empty.
        List<String> zyIds = new ArrayList<>();
        List<StudentCkEntity> data = zy_wck_adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                zyIds.add(""+data.get(i).getId());
            }
        }
        return zyIds;
    }

    /**
     * 全选学生
     */
    public void checkedAllStudent(boolean isChecked) {
        // Ticks or clears every row, redraws, and sends the host either the full size or 0 along
        // with the flag. The toast is only shown when the adapter has no data list.
        Zyxq_Activity zyxq_activity = (Zyxq_Activity) FatherActivity;
        List<StudentCkEntity> data = zy_wck_adapter.getData();
        if (data != null) {
            if (isChecked) {
                List<StudentCkEntity> data1 = zy_wck_adapter.getData();
                for (int i = 0; i < data1.size(); i++) {
                    data1.get(i).setChecked(true);
                }
                zy_wck_adapter.notifyDataSetChanged();
                zyxq_activity.setButtonNum(data1.size());
                zyxq_activity.setAllChecked(isChecked);
            } else {
                List<StudentCkEntity> data1 = zy_wck_adapter.getData();
                for (int i = 0; i < data1.size(); i++) {
                    data1.get(i).setChecked(false);
                }
                zy_wck_adapter.notifyDataSetChanged();
                zyxq_activity.setButtonNum(0);
                zyxq_activity.setAllChecked(isChecked);
            }
        } else {
            Toast.makeText(zyxq_activity, "暂无作业可点评", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 用 , 拼接好的student_id 用于跳转页面
     *
     */
    public String getStudentIds() {
        // Joins the student ids of the ticked rows with commas, for example ticked ids 12 and 15
        // give "12,15".
        List<String> studentIds = new ArrayList<>();
        List<StudentCkEntity> data = zy_wck_adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                studentIds.add(""+data.get(i).getStudent_id());
            }
        }
        return TextUtils.join(",", studentIds);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }
}
