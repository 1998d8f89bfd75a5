/*
 * Binds one class row in a selectable class list, showing the class name, whether the class is
 * checked, and whether its member lists are expanded. Each bind counts the checked teachers and
 * students, then writes those counts into the row and into the headers of two nested lists. It
 * builds a fresh teacher adapter and a fresh student adapter over the class bean's own lists, so
 * the nested lists change the same beans the counts read. A click on a nested item flips that
 * member's checked flag, recounts the list and rewrites the labels.
 */
package com.brilario.clasmanage.adapter.jxtadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.entity.getClassPersonListEntity;

import java.util.List;

public class Jxt_Class_Adapter extends BaseQuickAdapter<getClassPersonListEntity.DataBean, BaseViewHolder> {
    private Jxt_StudentAdapter class_adapter;
    private Jxt_TeacherAdapter jxt_teacherAdapter;
    private int checkedStudentCount=0;
    private int checkedTeacherCount=0;

    public Jxt_Class_Adapter(int layoutResId, List<getClassPersonListEntity.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, getClassPersonListEntity.DataBean item) {
        ImageView checked_img = helper.itemView.findViewById(R.id.checked_img);
        ImageView show_Img = helper.itemView.findViewById(R.id.show_Img);
        TextView class_name = helper.itemView.findViewById(R.id.class_name);
        TextView class_teacher = helper.itemView.findViewById(R.id.class_teacher);
        TextView class_num = helper.itemView.findViewById(R.id.class_num);
        RecyclerView class_recycler = helper.itemView.findViewById(R.id.class_recycler);
        RecyclerView teacher_recycler = helper.itemView.findViewById(R.id.teacher_recycler);
        // Headers and footers are inflated again on every bind, so each nested adapter gets its
        // own views and never shares them with another row.
        View header = mLayoutInflater.inflate(R.layout.header_teacher_and_student, null);
        View header_two = mLayoutInflater.inflate(R.layout.header_teacher, null);
        View footer = mLayoutInflater.inflate(R.layout.footer_teacher_and_student, null);
        View footer_two = mLayoutInflater.inflate(R.layout.footer_teacher, null);
        TextView teacher_num = header.findViewById(R.id.teacher_num);
        // The student count goes into the view with id teacher_num inside header_two, which later
        // heads the student list.
        TextView student_num = header_two.findViewById(R.id.teacher_num);
        // The checked state is shown only through the image's enabled flag.
        if (item.isChecked()) {
            checked_img.setEnabled(true);
        } else {
            checked_img.setEnabled(false);
        }
        // The arrow image is disabled while expanded and enabled while collapsed, the opposite of
        // the lists' visibility.
        if (item.isShow()) {
            show_Img.setEnabled(false);
            class_recycler.setVisibility(View.VISIBLE);
            teacher_recycler.setVisibility(View.VISIBLE);
        } else {
            show_Img.setEnabled(true);
            class_recycler.setVisibility(View.GONE);
            teacher_recycler.setVisibility(View.GONE);
        }
        // checkedStudentCount and checkedTeacherCount are fields shared by every row and by the
        // click handlers, so they are zeroed before each count.
        checkedStudentCount=0;
        checkedTeacherCount=0;
        class_name.setText(item.getClass_name());
        // For example, three teachers with two checked give checkedTeacherCount 2, so the row
        // reads "教师2/3" and the header reads "教师（2/3）".
        for (int i = 0; i < item.getTeacher().size(); i++) {
            if (item.getTeacher().get(i).isChecked()){
                checkedTeacherCount++;
            }
        }
        class_teacher.setText("教师"+checkedTeacherCount+"/"+item.getTeacher().size());
        teacher_num.setText("教师（"+checkedTeacherCount+"/"+item.getTeacher().size()+"）");
        // Only the student count feeds the row's "成员" member label; teachers are not included in
        // it.
        for (int j = 0; j < item.getStudent().size(); j++) {
            if (item.getStudent().get(j).isChecked()){
                checkedStudentCount++;
            }
        }
        student_num.setText("学生（"+checkedStudentCount+"/"+item.getStudent().size()+"）");
        class_num.setText("成员"+checkedStudentCount+"/"+item.getStudent().size());
        // Registering show_re as a child view sends its clicks to this adapter's item-child-click
        // listener, which lives outside this class.
        helper.addOnClickListener(R.id.show_re);
        class_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        teacher_recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Both nested adapters wrap the item's own teacher and student lists rather than copies,
        // so toggling an entry changes the class data in place.
        class_adapter = new Jxt_StudentAdapter(R.layout.item_class_select, item.getStudent());
        jxt_teacherAdapter = new Jxt_TeacherAdapter(R.layout.item_class_select, item.getTeacher());
        class_recycler.setAdapter(class_adapter);
        teacher_recycler.setAdapter(jxt_teacherAdapter);
        jxt_teacherAdapter.addHeaderView(header);
        jxt_teacherAdapter.addFooterView(footer);
        class_adapter.addHeaderView(header_two);
        class_adapter.addFooterView(footer_two);
        // A teacher click flips the tapped entry, recounts every teacher of this class from the
        // captured item, and updates both the row label and the header label.
        jxt_teacherAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The count is reset first because the loop below only adds to the field.
                checkedTeacherCount=0;
               List<getClassPersonListEntity.DataBean.TeacherBean> da =  jxt_teacherAdapter.getData();
                if (da.get(position).isChecked()){
                    da.get(position).setChecked(false);
                }else{
                    da.get(position).setChecked(true);
                }
                for (int i = 0; i < item.getTeacher().size(); i++) {
                    if (item.getTeacher().get(i).isChecked()){
                        checkedTeacherCount++;
                    }
                }
                class_teacher.setText("教师"+checkedTeacherCount+"/"+item.getTeacher().size());
                teacher_num.setText("教师（"+checkedTeacherCount+"/"+item.getTeacher().size()+"）");
                // Redraws the nested list so the tapped entry shows its new checked state.
                adapter.notifyDataSetChanged();
            }
        });
        // A student click works the same way but updates the student header and the row's member
        // label.
        class_adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                checkedStudentCount=0;
                List<getClassPersonListEntity.DataBean.StudentBean> da =  class_adapter.getData();
                if (da.get(position).isChecked()){
                    da.get(position).setChecked(false);
                }else{
                    da.get(position).setChecked(true);
                }
                for (int i = 0; i < item.getStudent().size(); i++) {
                    if (item.getStudent().get(i).isChecked()){
                        checkedStudentCount++;
                    }
                }
                student_num.setText("学生（"+checkedStudentCount+"/"+item.getStudent().size()+"）");
                class_num.setText("成员"+checkedStudentCount+"/"+item.getStudent().size());
                adapter.notifyDataSetChanged();
            }
        });
    }
}
