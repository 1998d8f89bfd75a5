/*
 * Shows a class's teachers and parents in two lists filled by one server request, with a search
 * box that narrows both lists by name. initView must run before initData and setEvent, because
 * they use the view fields it fills. initData builds the adapters and starts getDate only when
 * Config.IDENTITY is 1. setEvent wires the back button, the add button (which opens
 * AddPersionActivity) and the search filter. A successful return from AddPersionActivity triggers
 * getDate again so the lists are reloaded.
 */
package com.brilario.clasmanage.ui.jxt.activity.persion;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.ParentListEntity;
import com.brilario.clasmanage.widget.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PersonListActivity extends BaseActivity2 {

    ImageView includeBack;
    TextView includeName;
    EditText seekLayout;
    TextView includeRight;
    RecyclerView rv_teacher;
    RecyclerView rv_parent;
    TextView tv_parent;
    TextView tv_teacher;

    private ParentAdapter mParentAdapter;
    private TeacherAdapter mTeacherAdapter;
    private static int REQUEST_CODE = 19293;
    /**
     * Full lists from the server; the adapters are built around these exact objects, so getDate
     * refills them in place instead of replacing them.
     */
    private List<ParentListEntity.DataBean.ParentBean> mListP = new ArrayList<>();
    private List<ParentListEntity.DataBean.TeacherBean> mListT = new ArrayList<>();
    /**
     * Filtered copies shown while the search box has text; rebuilt on every text change.
     */
    private List<ParentListEntity.DataBean.ParentBean> mListPS = new ArrayList<>();
    private List<ParentListEntity.DataBean.TeacherBean> mListTS = new ArrayList<>();
    /**
     * Search bar container, hidden together with the teacher section when the caller asks not to
     * show teachers.
     */
    View search;

    @Override
    protected void initData() {

        ButterKnife.bind(this);

        // Only identity 1 gets adapters, the add button and a data load; any other identity sees
        // empty lists and no add button.
        if (Config.IDENTITY == 1){
            includeRight.setVisibility(View.VISIBLE);
            mTeacherAdapter = new TeacherAdapter(R.layout.item_persion_list,mListT,this);
            mParentAdapter = new ParentAdapter(R.layout.item_persion_list,mListP,this);
            rv_teacher.setLayoutManager(new LinearLayoutManager(this));
            rv_teacher.setAdapter(mTeacherAdapter);
            rv_parent.setLayoutManager(new LinearLayoutManager(this));
            rv_parent.setAdapter(mParentAdapter);
            getDate();
        }else {
            includeRight.setVisibility(View.GONE);
        }

        // The extra defaults to true, so the teacher section and search bar are hidden only when
        // the caller passes false explicitly.
        if (!getIntent().getBooleanExtra("isShowTeacher",true)){
            tv_teacher.setVisibility(View.GONE);
            rv_teacher.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initView() {

        includeBack =  findViewById(R.id.include_back);
        includeName =  findViewById(R.id.include_name);
        seekLayout =  findViewById(R.id.seek_layout);
        includeRight =  findViewById(R.id.include_right);
        rv_teacher =  findViewById(R.id.rv_teacher);
        rv_parent =  findViewById(R.id.rv_parent);
        tv_parent =  findViewById(R.id.tv_parent);
        tv_teacher =  findViewById(R.id.tv_teacher);
        search=findViewById(R.id.search);
    }

    @Override
    protected void setEvent() {

        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        includeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal 10086 must match the check in onActivityResult, or a successful add
                // will not reload the lists.
                startActivityForResult(new Intent(PersonListActivity.this, AddPersionActivity.class),10086);
            }
        });

        seekLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Matching is a case-sensitive substring test on the name, so typing "Ann" keeps
                // "Anna" but drops "ann" and "Bob".
                if (editable.toString().length() > 0){
                    // Cleared first so that results from the previous keystroke do not pile up.
                    mListTS.clear();
                    for (ParentListEntity.DataBean.TeacherBean teacherBean : mListT) {

                        if (teacherBean.getTeacher_name().contains(editable.toString())){
                            mListTS.add(teacherBean);
                        }
                    }
                    // setNewData points the adapter at the filtered copy while the full list stays
                    // intact, which is what lets the empty-text branch restore it.
                    mTeacherAdapter.setNewData(mListTS);
                    mTeacherAdapter.notifyDataSetChanged();

                    mListPS.clear();
                    for (ParentListEntity.DataBean.ParentBean parentBean : mListP) {
                        if (parentBean.getParent_name().contains(editable.toString())){
                            mListPS.add(parentBean);
                        }
                    }
                    mParentAdapter.setNewData(mListPS);
                    mParentAdapter.notifyDataSetChanged();
                }else {
                    // Empty text switches both adapters back to the full lists.
                    mTeacherAdapter.setNewData(mListT);
                    mParentAdapter.setNewData(mListP);
                    mTeacherAdapter.notifyDataSetChanged();
                    mParentAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_person_list;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows a wait dialog, runs the request on an IO thread and handles the result on the main
     * thread, where it is safe to touch views. The dialog is dismissed by onError or onComplete,
     * so it stays up until the stream ends either way.
     */
    public void getDate(){
        WaitDialog.show(this,"请稍候...");
        Api().getParentList(Config.Token,Config.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new  Observer<ParentListEntity>(){
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ParentListEntity value) {
                        // Only code 1 updates the screen; any other code leaves the lists and
                        // headers as they were.
                        if (value.getCode() == 1){
                            if (value.getData() != null){
                                // An empty teacher list is ignored rather than shown, so
                                // previously loaded rows and the old count stay on screen.
                                if (value.getData().getTeacher().size() > 0){
                                    // The header shows the count, e.g. three teachers give
                                    // "教师（3)".
                                    tv_teacher.setText("教师（"+value.getData().getTeacher().size()+")");
                                    mListT.clear();
                                    mListT.addAll(value.getData().getTeacher());
                                    mTeacherAdapter.notifyDataSetChanged();
                                }
                            }

                            if (value.getData() != null){
                                if (value.getData().getParent().size() > 0){
                                    // Same pattern for parents, e.g. twelve parents give "成员（12)".
                                    tv_parent.setText("成员（"+value.getData().getParent().size()+")");
                                    mListP.clear();
                                    mListP.addAll(value.getData().getParent());
                                    mParentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Binds a parent row: the parent's name, the child's name after a "孩子：" prefix, and the
     * avatar.
     */
    class ParentAdapter extends BaseQuickAdapter<ParentListEntity.DataBean.ParentBean, BaseViewHolder> {

        private Context mContext;

        public ParentAdapter(int layoutResId, @Nullable List<ParentListEntity.DataBean.ParentBean> data,Context context) {
            super(layoutResId, data);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, ParentListEntity.DataBean.ParentBean item) {
            CircleImageView img_header = helper.itemView.findViewById(R.id.img_header);
            TextView tv_name = helper.itemView.findViewById(R.id.tv_name);
            TextView tv = helper.itemView.findViewById(R.id.tv);

            tv.setText("孩子："+item.getStudent_name());

            tv_name.setText(item.getParent_name());
            // Glide loads only when a photo path is present; otherwise the image is cleared.
            if (item.getPhoto() != null){
                RequestOptions options = new RequestOptions();
                Glide.with(mContext)
                        .load(item.getPhoto())//传图片路径
                        .apply(options)
                        .into(img_header);
            } else {
                // Rows are recycled, so clearing cancels any pending load and removes an avatar
                // left over from the row's previous item.
                Glide.with(mContext).clear(img_header);
            }

        }
    }

    /**
     * Binds a teacher row: the teacher's name, the role name on the second line, and the avatar.
     */
    class TeacherAdapter extends BaseQuickAdapter<ParentListEntity.DataBean.TeacherBean, BaseViewHolder> {

        private Context mContext;

        public TeacherAdapter(int layoutResId, @Nullable List<ParentListEntity.DataBean.TeacherBean> data,Context context) {
            super(layoutResId, data);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, ParentListEntity.DataBean.TeacherBean item) {
            CircleImageView img_header = helper.itemView.findViewById(R.id.img_header);
            TextView tv_name = helper.itemView.findViewById(R.id.tv_name);
            TextView tv = helper.itemView.findViewById(R.id.tv);

            tv_name.setText(item.getTeacher_name());
            tv.setText(item.getRole_name());
            if (item.getPhoto() != null){
                RequestOptions options = new RequestOptions();
                Glide.with(mContext)
                        .load(item.getPhoto())//传图片路径
                        .apply(options)
                        .into(img_header);
            } else {
                // Clears a recycled row's old avatar when this teacher has no photo.
                Glide.with(mContext).clear(img_header);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10086){
            if (resultCode == RESULT_OK){
                getDate();
            }
        }

    }
}
