/*
 * Lets the user pick which classes, students and teachers receive something, then returns their
 * ids to the calling screen as the activity result. The class list either arrives in the "AllDate"
 * extra or is fetched from the server. When it is fetched, students passed in "screenPersion" are
 * first removed from it. The outer adapter draws one row per class, each with nested student and
 * teacher lists. The checked and show flags on the entity beans are the state that every click
 * handler reads and writes. The confirm button walks those flags to build the id lists.
 */
package com.brilario.clasmanage.ui.jxt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.jxtadapter.Jxt_StudentAdapter;
import com.brilario.clasmanage.adapter.jxtadapter.Jxt_TeacherAdapter;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.getClassPersonListEntity;
import com.brilario.clasmanage.view.DebugLog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class Jsbj_Activity extends BaseActivity2 {


    /**
     * These views are bound in initView, and initData and setEvent use them, so initView must run
     * before either of those.
     */
    ImageView includeBack;
    TextView includeName;
    RecyclerView bjList;
    TextView dpdrSure;

    /**
     * Created in initData and later cast to ArrayList for the result Bundle; the cast works
     * because each one is created as an ArrayList.
     */
    List<String> TeacherIds;
    List<String> ParentIds;
    List<String> ClassIds;

    /**
     * Filled together with ClassIds, with one entry per checked person, before removeDuplicate
     * collapses the repeats.
     */
    List<String> ClassIName;

    /**
     * Holds the class list currently shown. It is returned under "AllDate" so that a later launch
     * can restore the same check state without fetching again.
     */
    getClassPersonListEntity getClassListEntity;

    Jxt_Class_Adapter jxt_class_adapter;

    /**
     * Read from the "isShowTeacher" extra. A value of 1 hides the teacher section of every row;
     * any other value shows it.
     */
    private int isShowTeacher = 0;
    /**
     * Students received as "screenPersion". Their ids are removed from the first fetched class so
     * that they cannot be picked again.
     */
    private ArrayList<getClassPersonListEntity.DataBean.StudentBean> outStudent = new ArrayList<>();
    private String class_id = "";
    private String subject_id = "";
    /**
     * Kept so onDestroy can cancel the request. It stays null on the "AllDate" path, where no
     * request is made.
     */
    private Disposable classListDisposable;

    @Override
    protected int getContentView() {
        return R.layout.activity_jsbj;
    }

    @Override
    protected void initData() {
        isShowTeacher = getIntent().getIntExtra("isShowTeacher", 0);
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TeacherIds = new ArrayList<>();
        ParentIds = new ArrayList<>();
        ClassIds = new ArrayList<>();
        ClassIName = new ArrayList<>();
        includeName.setText("选择接收对象");
        bjList.setLayoutManager(new LinearLayoutManager(this));
        bjList.setFocusable(false);

        // Either value is null when its extra is absent, and it is passed to the request
        // unchanged.
        class_id = getIntent().getStringExtra("class_id");
        subject_id = getIntent().getStringExtra("subject_id");
        DebugLog.e("1class_id===" + getIntent().getStringExtra("class_id"));
        if (getIntent().getSerializableExtra("screenPersion") != null) {
            outStudent.addAll((ArrayList<getClassPersonListEntity.DataBean.StudentBean>) getIntent().getSerializableExtra("screenPersion"));
        }
        // If "AllDate" is present, the saved list is reused. Otherwise the list is fetched from
        // the server.
        if (getIntent().getSerializableExtra("AllDate") == null) {
            WaitDialog.show(Jsbj_Activity.this, "请稍候...");
            DebugLog.e("2class_id===" + class_id);
            // The request runs on the io scheduler, and results arrive on the main thread because
            // onNext builds views and adapters.
            Api().getClassPersonList(Config.Token, class_id, subject_id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<getClassPersonListEntity>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                    classListDisposable = disposable;
                }

                @Override
                public void onNext(getClassPersonListEntity getClassListEntity) {
                    // The dialog is dismissed before any check, so it closes even when the code is
                    // not 1 or the data is empty. In those cases nothing is shown and
                    // jxt_class_adapter stays null.
                    WaitDialog.dismiss();

                    if (getClassListEntity.getCode() == 1) {
                        if (getClassListEntity.getData() != null && getClassListEntity.getData().size() != 0) {
                            // Only the students of the first class are filtered. For example, if
                            // outStudent holds ids 5 and 7 and class 0 has students 3, 5 and 7,
                            // delete collects 5 and 7, and only 3 remains.
                            if (outStudent.size() > 0) {
                                List<getClassPersonListEntity.DataBean.StudentBean> delete = new ArrayList<>();

                                for (int i1 = 0; i1 < outStudent.size(); i1++) {
                                    for (int i2 = 0; i2 < getClassListEntity.getData().get(0).getStudent().size(); i2++) {
                                        if (outStudent.get(i1).getId() == getClassListEntity.getData().get(0).getStudent().get(i2).getId()) {
                                            delete.add(getClassListEntity.getData().get(0).getStudent().get(i2));
                                        }
                                    }
                                }
                                // Matches are collected first and removed in a second pass,
                                // because removing inside the scan would shift indices and skip
                                // the next element.
                                for (int i1 = 0; i1 < delete.size(); i1++) {
                                    getClassListEntity.getData().get(0).getStudent().remove(delete.get(i1));
                                }
                            }
                            // Stored after the filtering, so the "AllDate" returned later no
                            // longer contains the removed students.
                            Jsbj_Activity.this.getClassListEntity = getClassListEntity;
                            // When there is only one class, its row is expanded at once.
                            if (getClassListEntity.getData().size() == 1) {
                                getClassListEntity.getData().get(0).setShow(true);
                            }
                            jxt_class_adapter = new Jxt_Class_Adapter(R.layout.item_jxt_class_selsct, getClassListEntity.getData());
                            bjList.setAdapter(jxt_class_adapter);
                            // Tapping a class row flips its flag and copies the new value to every
                            // student and teacher in it. For example, if a class is unchecked with
                            // 1 of 4 students checked, one tap checks all 4 and all its teachers.
                            jxt_class_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    List<getClassPersonListEntity.DataBean> mList = jxt_class_adapter.getData();
                                    if (mList.get(position).isChecked()) {
                                        mList.get(position).setChecked(false);
                                        for (int i = 0; i < mList.get(position).getStudent().size(); i++) {
                                            mList.get(position).getStudent().get(i).setChecked(false);
                                        }
                                        for (int i = 0; i < mList.get(position).getTeacher().size(); i++) {
                                            mList.get(position).getTeacher().get(i).setChecked(false);
                                        }
                                    } else {
                                        mList.get(position).setChecked(true);
                                        for (int i = 0; i < mList.get(position).getStudent().size(); i++) {
                                            mList.get(position).getStudent().get(i).setChecked(true);
                                        }
                                        for (int i = 0; i < mList.get(position).getTeacher().size(); i++) {
                                            mList.get(position).getTeacher().get(i).setChecked(true);
                                        }
                                    }
                                    // A full refresh rebinds every row, which rebuilds the nested
                                    // lists and header counts from the updated flags.
                                    jxt_class_adapter.notifyDataSetChanged();
                                }
                            });
                            // Reached through the show_re view registered in convert. It toggles
                            // whether the row's nested lists are visible.
                            jxt_class_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    List<getClassPersonListEntity.DataBean> mList = jxt_class_adapter.getData();
                                    if (mList.get(position).isShow()) {
                                        mList.get(position).setShow(false);
                                    } else {
                                        mList.get(position).setShow(true);
                                    }
                                    jxt_class_adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // On failure, jxt_class_adapter stays null, so the confirm button does
                    // nothing.
                    WaitDialog.dismiss();
                    Toast.makeText(Jsbj_Activity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {

            // On this path, neither the outStudent filtering nor the automatic expansion is
            // applied. The check and show flags are used exactly as they were saved.
            getClassListEntity = (com.brilario.clasmanage.entity.getClassPersonListEntity) getIntent().getSerializableExtra("AllDate");

            // The listeners below behave the same as on the fetch path.
            jxt_class_adapter = new Jxt_Class_Adapter(R.layout.item_jxt_class_selsct, getClassListEntity.getData());
            bjList.setAdapter(jxt_class_adapter);
            jxt_class_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List<getClassPersonListEntity.DataBean> mList = jxt_class_adapter.getData();
                    if (mList.get(position).isChecked()) {
                        mList.get(position).setChecked(false);
                        for (int i = 0; i < mList.get(position).getStudent().size(); i++) {
                            mList.get(position).getStudent().get(i).setChecked(false);
                        }
                        for (int i = 0; i < mList.get(position).getTeacher().size(); i++) {
                            mList.get(position).getTeacher().get(i).setChecked(false);
                        }
                    } else {
                        mList.get(position).setChecked(true);
                        for (int i = 0; i < mList.get(position).getStudent().size(); i++) {
                            mList.get(position).getStudent().get(i).setChecked(true);
                        }
                        for (int i = 0; i < mList.get(position).getTeacher().size(); i++) {
                            mList.get(position).getTeacher().get(i).setChecked(true);
                        }
                    }
                    jxt_class_adapter.notifyDataSetChanged();
                }
            });
            jxt_class_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List<getClassPersonListEntity.DataBean> mList = jxt_class_adapter.getData();
                    if (mList.get(position).isShow()) {
                        mList.get(position).setShow(false);
                    } else {
                        mList.get(position).setShow(true);
                    }
                    jxt_class_adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void initView() {
        includeBack = (ImageView) findViewById(R.id.include_back);
        includeName = (TextView) findViewById(R.id.include_name);
        bjList = (RecyclerView) findViewById(R.id.bj_list);
        dpdrSure = (TextView) findViewById(R.id.dpdr_sure);
    }

    @Override
    protected void setEvent() {
        dpdrSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is null until a fetch succeeds or "AllDate" is supplied, so a press
                // before then is ignored.
                if (jxt_class_adapter == null) {
                    return;
                }
                if (jxt_class_adapter.getData() == null) {
                    if (outStudent.size() > 0) {
                        Toast.makeText(Jsbj_Activity.this, "暂无接收人员", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Jsbj_Activity.this, "请选择要接收的班级", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    List<getClassPersonListEntity.DataBean> mList = jxt_class_adapter.getData();

                    // Only ParentIds and TeacherIds are cleared on each press. ClassIds and
                    // ClassIName are left as they are, but they keep entries only after a press
                    // that finishes the activity. A press that finds nothing leaves them empty, so
                    // nothing carries over.
                    ParentIds.clear();
                    TeacherIds.clear();
                    for (int i = 0; i < mList.size(); i++) {
                        // Each checked student adds its id as a string. Its class id and class
                        // name are added once per checked person, and the repeats are removed
                        // below.
                        for (int i1 = 0; i1 < mList.get(i).getStudent().size(); i1++) {
                            if (mList.get(i).getStudent().get(i1).isChecked()) {
                                ParentIds.add("" + mList.get(i).getStudent().get(i1).getId());
                                ClassIds.add("" + mList.get(i).getClass_id());
                                ClassIName.add("" + mList.get(i).getClass_name());
                            }
                        }
                        for (int i1 = 0; i1 < mList.get(i).getTeacher().size(); i1++) {
                            if (mList.get(i).getTeacher().get(i1).isChecked()) {
                                TeacherIds.add(mList.get(i).getTeacher().get(i1).getId());
                                ClassIds.add("" + mList.get(i).getClass_id());
                                ClassIName.add("" + mList.get(i).getClass_name());
                            }
                        }
                    }
                    // For example, two checked students and one checked teacher of class 12 give
                    // ["12","12","12"], which becomes ["12"]. ParentIds and TeacherIds are not
                    // deduplicated.
                    removeDuplicate(ClassIds);
                    removeDuplicate(ClassIName);
                    // The list is empty only when no student or teacher in any class is checked. A
                    // class flag that is set but has no checked people does not count.
                    if (ClassIName.size() == 0) {
                        Toast.makeText(activity, "请选择接收的班级", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        Bundle mbundle = new Bundle();
                        mbundle.putStringArrayList("teacher_ids", (ArrayList<String>) TeacherIds);
                        mbundle.putStringArrayList("parent_ids", (ArrayList<String>) ParentIds);
                        mbundle.putStringArrayList("class_ids", (ArrayList<String>) ClassIds);
                        mbundle.putStringArrayList("class_names", (ArrayList<String>) ClassIName);
                        // The whole list with its flags is sent back, so the caller can reopen
                        // this screen with the same selection.
                        mbundle.putSerializable("AllDate", getClassListEntity);
                        intent.putExtras(mbundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }


            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Disposing the subscription stops onNext or onError from touching views after the
        // activity is gone.
        if (classListDisposable != null) {
            classListDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 去除list中多个重复元素，仅保留一个
     *
     * @param list list不允许为null
     */
    private static void removeDuplicate(List<String> list) {
        // LinkedHashSet keeps the order of first occurrence, so [a,b,a,c] becomes [a,b,c]. The
        // list is emptied and refilled, so the caller's list object itself is kept.
        LinkedHashSet<String> set = new LinkedHashSet<>(list.size());
        set.addAll(list);
        list.clear();
        list.addAll(set);
    }

    /**
     * Binds one row per class, with nested student and teacher adapters. It is an inner class so
     * that it can read isShowTeacher and jxt_class_adapter.
     */
    public class Jxt_Class_Adapter extends BaseQuickAdapter<getClassPersonListEntity.DataBean, BaseViewHolder> {

        private int checkedMembers = 0;
        private int checkedTeachers = 0;

        public Jxt_Class_Adapter(int layoutResId, List<getClassPersonListEntity.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, getClassPersonListEntity.DataBean item) {
            ImageView checked_img = (ImageView) helper.itemView.findViewById(R.id.checked_img);
            ImageView show_img = (ImageView) helper.itemView.findViewById(R.id.show_Img);
            TextView class_name = (TextView) helper.itemView.findViewById(R.id.class_name);
            TextView class_teacher = (TextView) helper.itemView.findViewById(R.id.class_teacher);
            TextView class_num = (TextView) helper.itemView.findViewById(R.id.class_num);
            RecyclerView class_recycler = (RecyclerView) helper.itemView.findViewById(R.id.class_recycler);
            RecyclerView teacher_recycler = (RecyclerView) helper.itemView.findViewById(R.id.teacher_recycler);

            // Headers and footers are inflated again on every bind, so each rebind attaches new
            // views with counts taken from the current flags.
            View teacher_header = mLayoutInflater.inflate(R.layout.header_teacher_and_student, null);
            // The student header uses a different layout but is read through the same teacher_num
            // and checked_img ids.
            View student_header = mLayoutInflater.inflate(R.layout.header_teacher, null);
            View teacher_footer = mLayoutInflater.inflate(R.layout.footer_teacher_and_student, null);
            View student_footer = mLayoutInflater.inflate(R.layout.footer_teacher, null);
            TextView teacher_num = (TextView) teacher_header.findViewById(R.id.teacher_num);
            TextView student_num = (TextView) student_header.findViewById(R.id.teacher_num);


            ImageView teacher_checked_img = (ImageView) teacher_header.findViewById(R.id.checked_img);
            ImageView student_checked_img = (ImageView) student_header.findViewById(R.id.checked_img);

            // The header icon is enabled when at least one teacher in the class is checked.
            int checkedTeacherCount = 0;
            for (getClassPersonListEntity.DataBean.TeacherBean p : item.getTeacher()) {
                if (p.isChecked()) {
                    checkedTeacherCount++;
                }
            }
            if (checkedTeacherCount > 0) {
                teacher_checked_img.setEnabled(true);
            } else {
                teacher_checked_img.setEnabled(false);
            }

            // If any teacher is checked, a tap clears all of them; if none is checked, it checks
            // all of them. For example, with 1 of 3 checked, a tap leaves 0 of 3. The class flag
            // is not updated here.
            teacher_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (teacher_checked_img.isEnabled()) {
                        for (getClassPersonListEntity.DataBean.TeacherBean p : item.getTeacher()) {
                            p.setChecked(false);
                        }
                    } else {
                        for (getClassPersonListEntity.DataBean.TeacherBean p : item.getTeacher()) {
                            p.setChecked(true);
                        }
                    }

                    // This refreshes this outer adapter, so every row is rebound and its counts
                    // and nested lists are redrawn.
                    notifyDataSetChanged();
                }
            });
            int checkedStudentCount = 0;
            for (getClassPersonListEntity.DataBean.StudentBean p : item.getStudent()) {
                if (p.isChecked()) {
                    checkedStudentCount++;
                }
            }
            // Same rule as for teachers: enabled when any student is checked, and a header tap
            // then clears all students or checks all of them.
            if (checkedStudentCount > 0) {
                student_checked_img.setEnabled(true);
            } else {
                student_checked_img.setEnabled(false);
            }
            student_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (student_checked_img.isEnabled()) {
                        for (getClassPersonListEntity.DataBean.StudentBean p : item.getStudent()) {
                            p.setChecked(false);
                        }
                    } else {
                        for (getClassPersonListEntity.DataBean.StudentBean p : item.getStudent()) {
                            p.setChecked(true);
                        }
                    }
                    notifyDataSetChanged();
                }
            });


            // The row's check icon reflects the class flag alone, not the people in the class.
            if (item.isChecked()) {
                checked_img.setEnabled(true);
            } else {
                checked_img.setEnabled(false);
            }

            // show_img is disabled while the row is expanded and enabled while it is collapsed.
            if (item.isShow()) {
                show_img.setEnabled(false);
                class_recycler.setVisibility(View.VISIBLE);
                teacher_recycler.setVisibility(View.VISIBLE);
            } else {
                show_img.setEnabled(true);
                class_recycler.setVisibility(View.GONE);
                teacher_recycler.setVisibility(View.GONE);
            }
            // checkedMembers and checkedTeachers are adapter fields reset on each bind. After
            // binding, they hold the counts of the most recently bound row.
            checkedMembers = 0;
            checkedTeachers = 0;
            class_name.setText(item.getClass_name());
            for (int i = 0; i < item.getTeacher().size(); i++) {
                if (item.getTeacher().get(i).isChecked()) {
                    checkedTeachers++;
                }
            }

            // The count is shown as checked over total; for example, 2 of 5 teachers checked shows
            // 2/5.
            teacher_num.setText("教师（" + checkedTeachers + "/" + item.getTeacher().size() + "）");
            for (int i = 0; i < item.getStudent().size(); i++) {
                if (item.getStudent().get(i).isChecked()) {
                    checkedMembers++;
                }

            }
            student_num.setText("学生（" + checkedMembers + "/" + item.getStudent().size() + "）");
            // The member count covers students only.
            class_num.setText("成员" + checkedMembers + "/" + item.getStudent().size());

            class_recycler.setLayoutManager(new LinearLayoutManager(mContext));
            teacher_recycler.setLayoutManager(new LinearLayoutManager(mContext));
            // New nested adapters are created on every bind, so their headers and footers are
            // attached fresh each time.
            Jxt_StudentAdapter class_adapter = new Jxt_StudentAdapter(R.layout.item_class_select, item.getStudent());
            Jxt_TeacherAdapter jxt_teacherAdapter = new Jxt_TeacherAdapter(R.layout.item_class_select, item.getTeacher());
            class_recycler.setAdapter(class_adapter);
            teacher_recycler.setAdapter(jxt_teacherAdapter);
            // When isShowTeacher is 1, the teacher list is hidden even if the row is expanded, and
            // no teacher header is added. The teacher footer is still added in both cases.
            if (isShowTeacher == 1) {
                teacher_recycler.setVisibility(View.GONE);
                class_teacher.setText("");

            } else {
                teacher_recycler.setVisibility(View.VISIBLE);
                class_teacher.setText("教师" + checkedTeachers + "/" + item.getTeacher().size());
                jxt_teacherAdapter.addHeaderView(teacher_header);
            }
            jxt_teacherAdapter.addFooterView(teacher_footer);
            class_adapter.addHeaderView(student_header);
            class_adapter.addFooterView(student_footer);
            jxt_teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The teacher and student counts of this class are recomputed from scratch.
                    checkedTeachers = 0;
                    checkedMembers = 0;
                    for (int i = 0; i < item.getStudent().size(); i++) {
                        if (item.getStudent().get(i).isChecked()) {
                            checkedMembers++;
                        }
                    }
                    List<getClassPersonListEntity.DataBean.TeacherBean> mList = jxt_teacherAdapter.getData();

                    // Only the tapped teacher is flipped. The count is taken after the flip.
                    if (mList.get(position).isChecked()) {
                        mList.get(position).setChecked(false);
                    } else {
                        mList.get(position).setChecked(true);
                    }

                    for (int i = 0; i < item.getTeacher().size(); i++) {
                        if (item.getTeacher().get(i).isChecked()) {
                            checkedTeachers++;
                        }
                    }
                    class_teacher.setText("教师" + checkedTeachers + "/" + item.getTeacher().size());
                    teacher_num.setText("教师（" + checkedTeachers + "/" + item.getTeacher().size() + "）");
                    jxt_teacherAdapter.notifyDataSetChanged();
                    // The class flag is set when at least one teacher or student in the class is
                    // checked. For example, if 0 students and 1 teacher are checked, unchecking
                    // that teacher gives 0 and 0, which clears the class flag.
                    List<getClassPersonListEntity.DataBean> mlist = jxt_class_adapter.getData();

                    if (checkedTeachers == 0 && checkedMembers == 0) {
                        // helper.getPosition() gives this row's position from its view holder,
                        // which selects the class bean to update.
                        mlist.get(helper.getPosition()).setChecked(false);
                        jxt_class_adapter.notifyDataSetChanged();
                    } else {
                        mlist.get(helper.getPosition()).setChecked(true);
                        jxt_class_adapter.notifyDataSetChanged();
                    }
                }


            });

            class_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Both counts of this class are recomputed after the toggle, and the class
                    // flag is then updated from them.
                    checkedMembers = 0;
                    checkedTeachers = 0;
                    for (int i = 0; i < item.getTeacher().size(); i++) {
                        if (item.getTeacher().get(i).isChecked()) {
                            checkedTeachers++;
                        }
                    }
                    List<getClassPersonListEntity.DataBean.StudentBean> mList = class_adapter.getData();

                    // Only the tapped student is flipped. Teachers were counted before the flip
                    // and students are counted after it.
                    if (mList.get(position).isChecked()) {
                        mList.get(position).setChecked(false);
                    } else {
                        mList.get(position).setChecked(true);
                    }


                    for (int i = 0; i < item.getStudent().size(); i++) {
                        if (item.getStudent().get(i).isChecked()) {
                            checkedMembers++;
                        }

                    }

                    List<getClassPersonListEntity.DataBean> mlist = jxt_class_adapter.getData();

                    // Same rule as for teachers: the class stays checked while any teacher or
                    // student in it is checked.
                    if (checkedTeachers == 0 && checkedMembers == 0) {
                        mlist.get(helper.getPosition()).setChecked(false);
                        jxt_class_adapter.notifyDataSetChanged();
                    } else {
                        mlist.get(helper.getPosition()).setChecked(true);
                        jxt_class_adapter.notifyDataSetChanged();
                    }
                    // These labels are set after the outer refresh has been requested; the rebind
                    // that follows draws the same counts from the flags.
                    student_num.setText("学生（" + checkedMembers + "/" + item.getStudent().size() + "）");
                    class_num.setText("成员" + checkedMembers + "/" + item.getStudent().size());
                    class_adapter.notifyDataSetChanged();
                }
            });
            // Registers show_re so that its clicks reach the OnItemChildClickListener set in
            // initData, which toggles the row's expansion.
            helper.addOnClickListener(R.id.show_re);
        }
    }
}
