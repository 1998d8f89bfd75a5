/*
 * Shows a list of classes fetched from the server, and each row can expand to show that class's
 * teachers and parents with a check toggle for each person. initData wires the back button,
 * requests the class list off the main thread and, back on the main thread, builds Dc_jsbjAdapter
 * over the returned DataBean list. Taps on a row's show_re child flip that row's show flag and
 * rebind every row. convert then builds fresh nested teacher and parent adapters for the row.
 * Checked flags live on the entity objects themselves, so each bind and each nested tap recomputes
 * the counts shown in a row from those flags.
 */
package com.brilario.clasmanage.ui.jxt.activity.QJ;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.jxtadapter.Jxt_Jl_TeacherAdapter;
import com.brilario.clasmanage.adapter.jxtadapter.Jxt_jl_StudentAdapter;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.getClassListEntity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Dc_jsbjActivity extends BaseActivity2 {

    ImageView includeBack;
    TextView includeName;
    RecyclerView dcjlList;
    TextView dcjsSure;
    getClassListEntity getClassListEntity;
    Dc_jsbjAdapter dc_jsbjAdapter;
    /**
     * Kept so that onDestroy can cancel the class-list request if it is still pending.
     */
    Disposable classListDisposable;

    List<String> Classid;
    List<String> Teacherid;
    List<String> Parentid;
    List<String>ClassName;
    @Override
    protected int getContentView() {
        return R.layout.activity_dc_jsbj;
    }

    /**
     * The views found here are used in initData, so initView has to run before it.
     */
    @Override
    protected void initView() {
        includeBack = (ImageView) findViewById(R.id.include_back);
        includeName = (TextView) findViewById(R.id.include_name);
        dcjlList = (RecyclerView) findViewById(R.id.dcjl_list);
        dcjsSure = (TextView) findViewById(R.id.dcjs_sure);
    }

    @Override
    protected void initData() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Classid=new ArrayList<>();
        Teacherid=new ArrayList<>();
        Parentid=new ArrayList<>();
        ClassName=new ArrayList<>();
        includeName.setText("选择接收对象");
        dcjlList.setLayoutManager(new LinearLayoutManager(this));

        // Fetches the class list with the stored token on an IO thread and delivers the result on
        // the main thread, which onNext needs because it sets the RecyclerView adapter.
        Api().getClassList(Config.Token,"").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<getClassListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        classListDisposable = d;
                    }

                    @Override
                    public void onNext(getClassListEntity result) {
                      getClassListEntity=result;
                            // A new adapter is made for each emission, so a later emission
                            // replaces the whole list instead of merging into it. result.getData()
                            // is passed as the adapter's data, so toggles below mutate those same
                            // DataBean objects.
                            dc_jsbjAdapter = new Dc_jsbjAdapter(R.layout.item_jxt_class_selsct, result.getData());
                            dcjlList.setAdapter(dc_jsbjAdapter);
                            dc_jsbjAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    List<getClassListEntity.DataBean> data1 = dc_jsbjAdapter.getData();
                                    // Checking or unchecking a class gives the same value to every
                                    // parent and teacher in it. After the rebind, convert recounts
                                    // those flags, so the row reads n/n or 0/n.
                                    if (data1.get(position).isChecked()){
                                       data1.get(position).setChecked(false);
                                       for (int i=0;i<data1.get(position).getParent().size();i++){
                                           data1.get(position).getParent().get(i).setChecked(false);
                                       }
                                       for (int i=0;i<data1.get(position).getTeacher().size();i++){
                                           data1.get(position).getTeacher().get(i).setChecked(false);
                                       }
                                    }else {
                                        data1.get(position).setChecked(true);
                                        for (int i=0;i<data1.get(position).getParent().size();i++){
                                            data1.get(position).getParent().get(i).setChecked(true);
                                        }
                                        for (int i=0;i<data1.get(position).getTeacher().size();i++){
                                            data1.get(position).getTeacher().get(i).setChecked(true);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // Replaces the listener above; only the expand/collapse toggle stays active
                            dc_jsbjAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                List<getClassListEntity.DataBean> data = dc_jsbjAdapter.getData();
                                // Only the show flag changes here. The full-list notify makes
                                // convert rerun for every row, and convert is where the nested
                                // lists' visibility is actually applied.
                                if (data.get(position).isShow()){
                                    data.get(position).setShow(false);
                                }else {
                                    data.get(position).setShow(true);
                                }
                                adapter.notifyDataSetChanged();
                                }
                            });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast appears; no adapter is set, so the list stays
                        // empty.
                        Toast.makeText(Dc_jsbjActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void onDestroy() {
        // classListDisposable stays null if onSubscribe never ran, hence the check. Disposing
        // keeps onNext from touching the views of a destroyed activity.
        if (classListDisposable != null) {
            classListDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * The two nested-adapter fields and the two counters are reassigned on every convert call, so
     * between binds they belong to whichever row was bound last.
     */
    class  Dc_jsbjAdapter extends BaseQuickAdapter<getClassListEntity.DataBean, BaseViewHolder> {
        private Jxt_Jl_TeacherAdapter jxt_teacherAdapter;
        private Jxt_jl_StudentAdapter class_adapter;
        /**
         * checkedMembers counts checked parents and checkedTeachers counts checked teachers; they
         * are fields shared by every row, so each use starts them at zero.
         */
        private int checkedMembers=0;
        private int checkedTeachers=0;
        public Dc_jsbjAdapter(int layoutResId, @Nullable List<getClassListEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final getClassListEntity.DataBean item) {
            ImageView checked_img=(ImageView)  helper.itemView.findViewById(R.id.checked_img);
            ImageView Show_Img=(ImageView)helper.itemView.findViewById(R.id.show_Img);
            TextView class_name=(TextView)helper.itemView.findViewById(R.id.class_name);
            TextView class_teacher=(TextView)helper.itemView.findViewById(R.id.class_teacher);
            TextView class_num = (TextView) helper.itemView.findViewById(R.id.class_num);
            RecyclerView Class_recycler=  (RecyclerView)helper.itemView.findViewById(R.id.class_recycler);
            RecyclerView Teacher_recycler=  (RecyclerView)helper.itemView.findViewById(R.id.teacher_recycler);
            // Headers and footers are inflated with a null parent on every bind and attached to
            // that bind's new nested adapters, so each bind gets its own copies.
            View header_teacher_student = mLayoutInflater.inflate(R.layout.header_teacher_and_student, null);
            View header_teacher = mLayoutInflater.inflate(R.layout.header_teacher, null);
            View footer_teacher_student = mLayoutInflater.inflate(R.layout.footer_teacher_and_student, null);
            View footer_teacher = mLayoutInflater.inflate(R.layout.footer_teacher, null);
            TextView header_teacher_student_num = (TextView) header_teacher_student.findViewById(R.id.teacher_num);
            // This view is taken from the header_teacher layout but is attached to the parents
            // list below, so it displays parent counts.
            TextView header_student_num = (TextView) header_teacher .findViewById(R.id.teacher_num);
            // The checkbox image's enabled state mirrors the class's checked flag.
            if (item.isChecked()){
                checked_img.setEnabled(true);
            }else {
                checked_img.setEnabled(false);
            }

            // Show_Img takes the inverse of isShow: enabled while collapsed, disabled while
            // expanded. GONE removes both nested lists from layout while collapsed.
            if (item.isShow()){
                Show_Img.setEnabled(false);
                Class_recycler.setVisibility(View.VISIBLE);
                Teacher_recycler.setVisibility(View.VISIBLE);
            }else {
                Show_Img.setEnabled(true);
                Class_recycler.setVisibility(View.GONE);
                Teacher_recycler.setVisibility(View.GONE);
            }
            // The reset is needed because the counters are shared by all rows; without it, this
            // row's count would add onto the previous row's. Example: row A has 2 of 3 teachers
            // checked and row B has 1 of 4, so binding B after A must show 1/4, not 3/4.
            checkedMembers=0;
            checkedTeachers=0;
            class_name.setText(item.getClass_name());
            for (int i=0;i<item.getTeacher().size();i++){
                if (item.getTeacher().get(i).isChecked()){
                    checkedTeachers++;
                }
            }
            // Labels take the form checked/total. For example, 2 checked of 5 teachers ends in
            // 2/5.
            class_teacher.setText("教师"+checkedTeachers+"/"+item.getTeacher().size());
            header_teacher_student_num.setText("教师（"+checkedTeachers+"/"+item.getTeacher().size()+"）");
            for (int i=0;i<item.getParent().size();i++){
                if (item.getParent().get(i).isChecked()){
                    checkedMembers++;
                }
            }
            header_student_num.setText("家长（"+checkedMembers+"/"+item.getParent().size()+"）");
            class_num.setText("成员"+checkedMembers+"/"+item.getParent().size());
            // Registers show_re as a child-click target, which routes taps there to the activity's
            // expand/collapse listener with this row's position.
            helper.addOnClickListener(R.id.show_re);

            Class_recycler.setLayoutManager(new LinearLayoutManager(mContext));
            Teacher_recycler.setLayoutManager(new LinearLayoutManager(mContext));
            // Both nested adapters wrap the entity's own lists. Toggles made through them change
            // the same ParentBean and TeacherBean objects that this row's counts are computed
            // from.
            class_adapter = new Jxt_jl_StudentAdapter(R.layout.item_class_select, item.getParent());
            jxt_teacherAdapter=new Jxt_Jl_TeacherAdapter(R.layout.item_class_select, item.getTeacher());
            Class_recycler.setAdapter(class_adapter);
            Teacher_recycler.setAdapter(jxt_teacherAdapter);
            jxt_teacherAdapter.addHeaderView(header_teacher_student);
            jxt_teacherAdapter.addFooterView(footer_teacher_student);
            class_adapter.addHeaderView(header_teacher);
            class_adapter.addFooterView(footer_teacher);
            // The listener captures this row's item and TextViews, so it updates this row's labels
            // even though the counter field is shared. It resets and recounts instead of
            // incrementing, so repeated taps stay consistent. Example: with 3 teachers and 1
            // checked, tapping an unchecked one gives checkedTeachers 2 and labels ending in 2/3.
            jxt_teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    checkedTeachers=0;
                    List<getClassListEntity.DataBean.TeacherBean> data = item.getTeacher();
                    if (data.get(position).isChecked()){
                        data.get(position).setChecked(false);
                    }else {
                        data.get(position).setChecked(true);
                    }
                    for (int i=0;i<item.getTeacher().size();i++){
                        if (item.getTeacher().get(i).isChecked()){
                            checkedTeachers++;
                        }
                    }
                    class_teacher.setText("教师"+checkedTeachers+"/"+item.getTeacher().size());
                    header_teacher_student_num.setText("教师（"+checkedTeachers+"/"+item.getTeacher().size()+"）");
                    // Only the nested teacher list is refreshed. The row's own labels were set
                    // directly just above, so the outer row needs no rebind for them.
                    adapter.notifyDataSetChanged();
                }
            });
            // Does the same toggle and recount as the teacher listener, applied to parents and to
            // the member and parent labels. Unlike the class-level toggle, it never changes the
            // class's own checked flag.
            class_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    checkedMembers=0;
                    List<getClassListEntity.DataBean.ParentBean> data = item.getParent();
                    if (data.get(position).isChecked()){
                        data.get(position).setChecked(false);
                    }else {
                        data.get(position).setChecked(true);
                    }
                    for (int i=0;i<item.getParent().size();i++){
                        if (item.getParent().get(i).isChecked()){
                            checkedMembers++;
                        }
                    }
                    header_student_num.setText("家长（"+checkedMembers+"/"+item.getParent().size()+"）");
                    class_num.setText("成员"+checkedMembers+"/"+item.getParent().size());
                    // The notify redraws the parent entries with their new flags. Checks made here
                    // persist on the entity and are recounted the next time convert binds this
                    // row.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
