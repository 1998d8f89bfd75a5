/*
 * Lets the user choose which classes, teachers and parents should receive something, and returns
 * those choices to the calling activity. initData either loads the class list from the API,
 * removing people the caller asked to exclude, or restores the entity from an earlier selection
 * passed back as "AllDate". The inner Jsjl_Adapter draws one row per class, with two nested lists
 * for teachers and parents. Those nested lists hold the same bean objects as the entity, so every
 * toggle changes the shared data in place. The confirm click reads those check flags, fills the id
 * and name lists, and finishes with RESULT_OK.
 */
package com.brilario.clasmanage.ui.jxt.fragment.Jl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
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

/**
 * Screen that holds the selection state. The fields below are set up in initData and read by the
 * confirm listener. getClassListEntity is also the object handed back to the caller under
 * "AllDate".
 */
public class JsjlActivity extends BaseActivity2 {

    /**
     * 接收对象
     */
    RecyclerView jlList;
    /**
     * 确定
     */
    TextView jsjlSure;
    /**
     * 班级列表
     */
    getClassListEntity getClassListEntity = new getClassListEntity();
    /**
     * Backing list for the adapter in the API path. initData makes it the entity's data and the
     * adapter's data, so adding to it in onNext is what makes rows appear and what is later
     * serialized with the entity.
     */
    List<getClassListEntity.DataBean> list = new ArrayList<>();
    ImageView includeBack;
    TextView includeName;
    Jsjl_Adapter jsjl_adapter;
    /**
     * Result lists, created as ArrayList in initData. The confirm listener casts them to ArrayList
     * for the Bundle, and that cast holds only because of how initData creates them.
     */
    List<String> Classid;
    List<String> Teacherid;
    List<String> Parentid;
    List<String> ClassName;

    /**
     * People the caller wants excluded: parents come from "screenPersion" and teachers from
     * "screenPersion1". onNext matches them by id against the fetched data. outStudent also
     * decides which message appears when nothing is selected.
     */
    private ArrayList<getClassListEntity.DataBean.ParentBean> outStudent = new ArrayList<>();
    private ArrayList<getClassListEntity.DataBean.TeacherBean> outTeacher = new ArrayList<>();
    /**
     * Passed as the second argument of getClassList. It is read from the intent's "class_id"
     * extra, so it is null when that extra is missing.
     */
    private String class_id = "";
    private int isShowTeacher = 0;
    /**
     * Subscription of the class list request. onDestroy disposes it so that a late response is no
     * longer delivered to this activity after it has been destroyed.
     */
    private Disposable classListDisposable;

    @Override
    protected int getContentView() {
        return R.layout.activity_jsjl;
    }

    @Override
    protected void initView() {
        includeBack = (ImageView) findViewById(R.id.include_back);
        includeName = (TextView) findViewById(R.id.include_name);
        jlList = (RecyclerView) findViewById(R.id.jl_list);
        jsjlSure = (TextView) findViewById(R.id.jsjl_sure);
    }

    @Override
    protected void setEvent() {
        jsjlSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's data is the same list the entity holds, so the flags set below are
                // saved into the entity that is returned as "AllDate".
                List<getClassListEntity.DataBean> data = jsjl_adapter.getData();
                // Ids and class names are rebuilt from the checked flags on every confirm. A class
                // is checked, and listed once in class_ids and class_names, when any of its parents
                // or teachers is, so the names pair by index with the checked classes of AllDate.
                Parentid.clear();
                Teacherid.clear();
                Classid.clear();
                ClassName.clear();
                // Example: class A has parent p1 checked and no teachers checked, and class B has
                // nothing checked. The result is Parentid = [p1], Teacherid = [], Classid = [A's
                // id], ClassName = [A's name], and B's flag is set to false.
                for (int i = 0; i < data.size(); i++) {
                    boolean any = false;
                    for (int i1 = 0; i1 < data.get(i).getParent().size(); i1++) {
                        if (data.get(i).getParent().get(i1).isChecked()) {
                            Parentid.add(data.get(i).getParent().get(i1).getId());
                            any = true;
                        }
                    }
                    for (int j = 0; j < data.get(i).getTeacher().size(); j++) {
                        if (data.get(i).getTeacher().get(j).isChecked()) {
                            Teacherid.add(data.get(i).getTeacher().get(j).getId());
                            any = true;
                        }
                    }
                    data.get(i).setChecked(any);
                    if (any) {
                        Classid.add(data.get(i).getClass_id() + "");
                        ClassName.add(data.get(i).getClass_name() + "");
                    }
                }
                // No class has a checked member, so nothing is returned. If excluded parents were
                // passed in, the message says there are no recipients; otherwise it asks the user
                // to choose a class. The activity stays open in both cases.
                if (Classid.size() == 0) {
                    if (outStudent.size() > 0) {
                        Toast.makeText(JsjlActivity.this, "暂无接收人员", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(JsjlActivity.this, "请选择要接收的班级", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("teacher_ids", (ArrayList<String>) Teacherid);
                    bundle.putStringArrayList("parent_ids", (ArrayList<String>) Parentid);
                    bundle.putStringArrayList("class_ids", (ArrayList<String>) Classid);
                    bundle.putStringArrayList("class_names", (ArrayList<String>) ClassName);
                    // The whole entity, check flags included, goes back to the caller. The caller
                    // can pass it in again as "AllDate" so initData restores the same selection
                    // without another request.
                    bundle.putSerializable("AllDate", getClassListEntity);
                    intent.putExtras(bundle);
                    // setResult must come before finish so the caller receives RESULT_OK together
                    // with these extras.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // The subscription is null when no request was made, which is the case when "AllDate" was
        // supplied.
        if (classListDisposable != null) {
            classListDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        isShowTeacher = intent.getIntExtra("isShowTeacher", 0);
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The four result lists are created here. The confirm listener clears and fills them, so
        // it depends on initData having run first.
        Classid = new ArrayList<>();
        Teacherid = new ArrayList<>();
        Parentid = new ArrayList<>();
        ClassName = new ArrayList<>();
        includeName.setText("选择接收对象");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        jlList.setLayoutManager(layoutManager);
        jlList.setFocusable(false);
        // The list is still empty here. The entity and the first adapter share it, and rows appear
        // only after onNext adds to it.
        getClassListEntity.setData(list);
        jsjl_adapter = new Jsjl_Adapter(R.layout.item_jxt_class_selsct, getClassListEntity.getData());
        jlList.setAdapter(jsjl_adapter);
        class_id = getIntent().getStringExtra("class_id");
        // These extras are optional. When present, they are cast to ArrayList of the entity's bean
        // types and added to the exclusion lists.
        if (getIntent().getSerializableExtra("screenPersion") != null) {
            outStudent.addAll((ArrayList<getClassListEntity.DataBean.ParentBean>) getIntent().getSerializableExtra("screenPersion"));
        }
        if (getIntent().getSerializableExtra("screenPersion1") != null) {
            outTeacher.addAll((ArrayList<getClassListEntity.DataBean.TeacherBean>) getIntent().getSerializableExtra("screenPersion1"));
        }
        // With no earlier selection, the list is fetched from the API behind a wait dialog.
        // Otherwise the else branch restores the earlier entity.
        if (getIntent().getSerializableExtra("AllDate") == null) {
            WaitDialog.show(this, "请稍候...");
            //调接口
            Api().getClassList(Config.Token, class_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<getClassListEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            classListDisposable = d;
                        }

                        @Override
                        public void onNext(getClassListEntity getClassListEntity) {
                            WaitDialog.dismiss();
                            if (getClassListEntity.getCode() == 1) {
                                // If there are no classes, the method returns before any row
                                // listener is set and list stays empty. Confirm then shows a
                                // message instead of returning a result.
                                if (getClassListEntity.getData() == null || getClassListEntity.getData().size() == 0) {
                                    return;
                                }
                                // A class list with only one class starts with that class
                                // expanded, so its member lists are visible at once.
                                if (getClassListEntity.getData().size() == 1) {
                                    getClassListEntity.getData().get(0).setShow(true);
                                }
                                // Excluded parents are matched by id only against the parents of
                                // the class at index 0. Matches are collected first and removed
                                // afterwards, so the index loop over that parent list does not
                                // shift while it scans.
                                if (outStudent.size() > 0) {
                                    List<getClassListEntity.DataBean.ParentBean> toRemove = new ArrayList<>();
                                    for (int i = 0; i < outStudent.size(); i++) {
                                        for (int j = 0; j < getClassListEntity.getData().get(0).getParent().size(); j++) {
                                            if (outStudent.get(i).getId().equals(getClassListEntity.getData().get(0).getParent().get(j).getId())) {
                                                toRemove.add(getClassListEntity.getData().get(0).getParent().get(j));
                                            }
                                        }
                                    }
                                    for (int i = 0; i < toRemove.size(); i++) {
                                        getClassListEntity.getData().get(0).getParent().remove(toRemove.get(i));
                                    }
                                }
                                // Teachers are excluded the same way, also only against the class
                                // at index 0.
                                if (outTeacher.size() > 0) {
                                    List<getClassListEntity.DataBean.TeacherBean> toRemove = new ArrayList<>();
                                    for (int i = 0; i < outTeacher.size(); i++) {
                                        for (int j = 0; j < getClassListEntity.getData().get(0).getTeacher().size(); j++) {
                                            if (outTeacher.get(i).getId().equals(getClassListEntity.getData().get(0).getTeacher().get(j).getId())) {
                                                toRemove.add(getClassListEntity.getData().get(0).getTeacher().get(j));
                                            }
                                        }
                                    }
                                    for (int i = 0; i < toRemove.size(); i++) {
                                        getClassListEntity.getData().get(0).getTeacher().remove(toRemove.get(i));
                                    }
                                }
                                // notifyDataSetChanged is needed because the adapter already holds
                                // list by reference and cannot see the added rows otherwise.
                                list.addAll(getClassListEntity.getData());
                                jsjl_adapter.notifyDataSetChanged();
                                // A row click toggles the whole class: the class flag flips, and
                                // every parent and teacher of that class gets the new value. For
                                // example, an unchecked class with 0 of 5 parents checked becomes
                                // checked with all 5 parents and all of its teachers checked.
                                jsjl_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        List<getClassListEntity.DataBean> data = jsjl_adapter.getData();
                                        if (data.get(position).isChecked()) {
                                            data.get(position).setChecked(false);
                                            for (int j = 0; j < data.get(position).getParent().size(); j++) {
                                                data.get(position).getParent().get(j).setChecked(false);
                                            }
                                            for (int j = 0; j < data.get(position).getTeacher().size(); j++) {
                                                data.get(position).getTeacher().get(j).setChecked(false);
                                            }
                                        } else {
                                            data.get(position).setChecked(true);
                                            for (int j = 0; j < data.get(position).getParent().size(); j++) {
                                                data.get(position).getParent().get(j).setChecked(true);
                                            }
                                            for (int j = 0; j < data.get(position).getTeacher().size(); j++) {
                                                data.get(position).getTeacher().get(j).setChecked(true);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // The child click comes from the view registered with
                                // helper.addOnClickListener(R.id.show_re) in convert. It only
                                // flips whether the row's member lists are shown.
                                jsjl_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        List<getClassListEntity.DataBean> data = jsjl_adapter.getData();
                                        if (data.get(position).isShow()) {
                                            data.get(position).setShow(false);
                                        } else {
                                            data.get(position).setShow(true);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure, only the dialog is closed. The list stays empty and no
                            // row listeners are set.
                            WaitDialog.dismiss();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Restore path: the field now points to the entity returned earlier. A new adapter
            // over its data replaces the one built above, so confirm reads and writes these
            // restored objects. Excluded people are not filtered again in this path.
            getClassListEntity = (getClassListEntity) getIntent().getSerializableExtra("AllDate");
            jsjl_adapter = new Jsjl_Adapter(R.layout.item_jxt_class_selsct, getClassListEntity.getData());
            jlList.setAdapter(jsjl_adapter);
            // These are the same row-click and child-click handlers as in the API path. They are
            // attached right away because the data is already present.
            jsjl_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List<getClassListEntity.DataBean> data = jsjl_adapter.getData();
                    if (data.get(position).isChecked()) {
                        data.get(position).setChecked(false);
                        for (int j = 0; j < data.get(position).getParent().size(); j++) {
                            data.get(position).getParent().get(j).setChecked(false);
                        }
                        for (int j = 0; j < data.get(position).getTeacher().size(); j++) {
                            data.get(position).getTeacher().get(j).setChecked(false);
                        }
                    } else {
                        data.get(position).setChecked(true);
                        for (int j = 0; j < data.get(position).getParent().size(); j++) {
                            data.get(position).getParent().get(j).setChecked(true);
                        }
                        for (int j = 0; j < data.get(position).getTeacher().size(); j++) {
                            data.get(position).getTeacher().get(j).setChecked(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            jsjl_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List<getClassListEntity.DataBean> data = jsjl_adapter.getData();
                    if (data.get(position).isShow()) {
                        data.get(position).setShow(false);
                    } else {
                        data.get(position).setShow(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Binds one class row. The two nested lists are built from the row's own teacher and parent
     * lists, so a check in a nested list changes the entity directly. The row flag and the counts
     * are then recomputed, and the outer list is redrawn.
     */
    class Jsjl_Adapter extends BaseQuickAdapter<getClassListEntity.DataBean, BaseViewHolder> {
        private int checkedMembers = 0;
        private int checkedTeachers = 0;

        public Jsjl_Adapter(int layoutResId, @Nullable List<getClassListEntity.DataBean> data) {
            super(layoutResId, data);
        }


        /**
         * Runs on every bind, and most clicks call notifyDataSetChanged. So the views, headers and
         * nested adapters are rebuilt from the flags each time instead of being kept between
         * binds.
         */
        @Override
        protected void convert(BaseViewHolder helper, getClassListEntity.DataBean item) {
            ImageView checkedImg = helper.itemView.findViewById(R.id.checked_img);
            ImageView showImg = helper.itemView.findViewById(R.id.show_Img);
            TextView className = helper.itemView.findViewById(R.id.class_name);
            TextView class_teacher = helper.itemView.findViewById(R.id.class_teacher);
            TextView class_num = helper.itemView.findViewById(R.id.class_num);
            RecyclerView parentRecycler = helper.itemView.findViewById(R.id.class_recycler);
            RecyclerView teacherRecycler = helper.itemView.findViewById(R.id.teacher_recycler);

            // Header and footer views are inflated fresh on each bind, with no parent, and
            // attached to the new nested adapters further down.
            View teacherHeader = mLayoutInflater.inflate(R.layout.header_teacher_and_student, null);
            View parentHeader = mLayoutInflater.inflate(R.layout.header_teacher, null);
            View teacherFooter = mLayoutInflater.inflate(R.layout.footer_teacher_and_student, null);
            View parentFooter = mLayoutInflater.inflate(R.layout.footer_teacher, null);

            TextView teacher_num = teacherHeader.findViewById(R.id.teacher_num);
            // Both headers use the id teacher_num for their count label, so student_num is the
            // parent header's label found under that same id.
            TextView student_num = parentHeader.findViewById(R.id.teacher_num);

            ImageView teacher_checked_img = teacherHeader.findViewById(R.id.checked_img);
            ImageView student_checked_img = parentHeader.findViewById(R.id.checked_img);

            int checkedTeacherCount = 0;
            for (getClassListEntity.DataBean.TeacherBean record : item.getTeacher()) {
                if (record.isChecked()) {
                    checkedTeacherCount++;
                }
            }
            // The header image's enabled state shows whether at least one teacher is checked. The
            // header click below reads this state back to decide what to do.
            if (checkedTeacherCount > 0) {
                teacher_checked_img.setEnabled(true);
            } else {
                teacher_checked_img.setEnabled(false);
            }
            // All-or-none toggle: if any teacher is checked, a click unchecks all of them; if none
            // is checked, it checks all. For example, 2 of 3 checked becomes 0 of 3. checkClass
            // then updates the row flag, and the full rebind refreshes the counts.
            teacherHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (teacher_checked_img.isEnabled()) {
                        for (getClassListEntity.DataBean.TeacherBean record : item.getTeacher()) {
                            record.setChecked(false);
                        }
                    } else {
                        for (getClassListEntity.DataBean.TeacherBean record : item.getTeacher()) {
                            record.setChecked(true);
                        }
                    }
                    checkClass(item);
                    notifyDataSetChanged();
                }
            });
            int checkedParentCount = 0;
            for (getClassListEntity.DataBean.ParentBean record : item.getParent()) {
                if (record.isChecked()) {
                    checkedParentCount++;
                }
            }
            if (checkedParentCount > 0) {
                student_checked_img.setEnabled(true);
            } else {
                student_checked_img.setEnabled(false);
            }
            // Same all-or-none toggle for the parent list. parentHeader is inflated from
            // header_teacher.
            parentHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (student_checked_img.isEnabled()) {
                        for (getClassListEntity.DataBean.ParentBean record : item.getParent()) {
                            record.setChecked(false);
                        }
                    } else {
                        for (getClassListEntity.DataBean.ParentBean record : item.getParent()) {
                            record.setChecked(true);
                        }
                    }
                    checkClass(item);
                    notifyDataSetChanged();
                }
            });
            // The row image mirrors the class flag, which checkClass, the row click and the nested
            // clicks keep up to date.
            if (item.isChecked()) {
                checkedImg.setEnabled(true);
            } else {
                checkedImg.setEnabled(false);
            }
            // showImg is enabled when the row is collapsed and disabled when it is expanded. Both
            // nested lists follow isShow together.
            if (item.isShow()) {
                showImg.setEnabled(false);
                parentRecycler.setVisibility(View.VISIBLE);
                teacherRecycler.setVisibility(View.VISIBLE);
            } else {
                showImg.setEnabled(true);
                parentRecycler.setVisibility(View.GONE);
                teacherRecycler.setVisibility(View.GONE);
            }

            // checkedMembers and checkedTeachers are adapter fields shared by every row, not stored
            // per row. They hold the parent and teacher counts of the most recent bind or nested
            // click; the nested click listeners recount both for their own row before setting its
            // checked flag.
            checkedMembers = 0;
            checkedTeachers = 0;
            className.setText(item.getClass_name());
            for (int j = 0; j < item.getTeacher().size(); j++) {
                if (item.getTeacher().get(j).isChecked()) {
                    checkedTeachers++;
                }
            }
            // Example: 3 teachers with 2 checked gives "教师2/3" here. 5 parents with none checked
            // gives "成员0/5" below.
            class_teacher.setText("教师" + checkedTeachers + "/" + item.getTeacher().size());
            teacher_num.setText("教师（" + checkedTeachers + "/" + item.getTeacher().size() + "）");
            for (int j = 0; j < item.getParent().size(); j++) {
                if (item.getParent().get(j).isChecked()) {
                    checkedMembers++;
                }
            }
            student_num.setText("家长（" + checkedMembers + "/" + item.getParent().size() + "）");
            class_num.setText("成员" + checkedMembers + "/" + item.getParent().size());
            // Routes clicks on show_re to the outer adapter's child click listener set in
            // initData.
            helper.addOnClickListener(R.id.show_re);

            parentRecycler.setLayoutManager(new LinearLayoutManager(mContext));
            teacherRecycler.setLayoutManager(new LinearLayoutManager(mContext));

            // The nested adapters get the row's own lists, not copies made here. Their getData()
            // entries are therefore the same objects that confirm reads.
            Jxt_jl_StudentAdapter class_adapter = new Jxt_jl_StudentAdapter(R.layout.item_class_select, item.getParent());
            Jxt_Jl_TeacherAdapter jxt_teacherAdapter = new Jxt_Jl_TeacherAdapter(R.layout.item_class_select, item.getTeacher());
            parentRecycler.setAdapter(class_adapter);
            teacherRecycler.setAdapter(jxt_teacherAdapter);
            jxt_teacherAdapter.addHeaderView(teacherHeader);
            jxt_teacherAdapter.addFooterView(teacherFooter);
            class_adapter.addHeaderView(parentHeader);
            class_adapter.addFooterView(parentFooter);

            // helper.getPosition() is the outer row holding this item. It is used to set that
            // row's class flag from inside the nested click.
            jxt_teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Recounts checked teachers after the toggle. The class row stays checked
                    // while any teacher (checkedTeachers) or parent (checkedMembers) is checked.
                    // It is unchecked only when both counts are 0.
                    checkedTeachers = 0;
                    List<getClassListEntity.DataBean.TeacherBean> data = jxt_teacherAdapter.getData();
                    if (data.get(position).isChecked()) {
                        data.get(position).setChecked(false);

                    } else {
                        data.get(position).setChecked(true);
                    }
                    for (int j = 0; j < item.getTeacher().size(); j++) {
                        if (item.getTeacher().get(j).isChecked()) {
                            checkedTeachers++;
                        }

                    }
                    checkedMembers = 0;
                    for (int j = 0; j < item.getParent().size(); j++) {
                        if (item.getParent().get(j).isChecked()) {
                            checkedMembers++;
                        }
                    }
                    List<getClassListEntity.DataBean> data1 = jsjl_adapter.getData();
                    if (checkedTeachers == 0 && checkedMembers == 0) {
                        data1.get(helper.getPosition()).setChecked(false);
                        jsjl_adapter.notifyDataSetChanged();
                    } else {
                        data1.get(helper.getPosition()).setChecked(true);
                        jsjl_adapter.notifyDataSetChanged();
                    }
                    class_teacher.setText("教师" + checkedTeachers + "/" + item.getTeacher().size());
                    teacher_num.setText("教师（" + checkedTeachers + "/" + item.getTeacher().size() + "）");
                    adapter.notifyDataSetChanged();
                }
            });
            // Parent counterpart of the teacher click above. It recounts checkedMembers and
            // updates the row flag and the labels.
            class_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    checkedMembers = 0;
                    List<getClassListEntity.DataBean.ParentBean> data = class_adapter.getData();
                    if (data.get(position).isChecked()) {
                        data.get(position).setChecked(false);

                    } else {
                        data.get(position).setChecked(true);
                    }
                    for (int j = 0; j < item.getParent().size(); j++) {
                        if (item.getParent().get(j).isChecked()) {
                            checkedMembers++;
                        }
                    }
                    checkedTeachers = 0;
                    for (int j = 0; j < item.getTeacher().size(); j++) {
                        if (item.getTeacher().get(j).isChecked()) {
                            checkedTeachers++;
                        }
                    }
                    List<getClassListEntity.DataBean> data1 = jsjl_adapter.getData();
                    if (checkedMembers == 0 && checkedTeachers == 0) {
                        data1.get(helper.getPosition()).setChecked(false);

                        jsjl_adapter.notifyDataSetChanged();
                    } else {
                        data1.get(helper.getPosition()).setChecked(true);
                        jsjl_adapter.notifyDataSetChanged();
                    }
                    student_num.setText("家长（" + checkedMembers + "/" + item.getParent().size() + "）");
                    class_num.setText("成员" + checkedMembers + "/" + item.getParent().size());
                    adapter.notifyDataSetChanged();
                }
            });
        }

        /** The class row is checked while any of its teachers or parents is. */
        private void checkClass(getClassListEntity.DataBean item) {
            // Example: all teachers unchecked and one parent checked gives true. With every member
            // unchecked, including a class that has no members at all, the flag becomes false.
            boolean any = false;
            for (getClassListEntity.DataBean.TeacherBean record : item.getTeacher()) {
                any |= record.isChecked();
            }
            for (getClassListEntity.DataBean.ParentBean record : item.getParent()) {
                any |= record.isChecked();
            }
            item.setChecked(any);
        }
    }




}
