/*
 * Loads the same teacher and parent data as the person list into two RecyclerViews. Unlike that
 * screen, it builds the adapters and fetches data for every identity, and it shows a toast when
 * loading fails. ButterKnife.bind in initData fills the annotated view fields through
 * SearchListActivity_ViewBinding. getDate keeps its subscription so that onDestroy can dispose it,
 * and a successful return from AddPersionActivity reloads the data.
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.entity.ParentListEntity;
import com.brilario.clasmanage.widget.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Layout(4717)
public class SearchListActivity extends BaseActivity {

    /**
     * These fields are null until ButterKnife.bind runs in initData and are set back to null when
     * the binding is unbound.
     */
    @BindView(3525)
    ImageView includeBack;
    @BindView(3527)
    TextView includeName;
    @BindView(4112)
    EditText seekLayout;
    @BindView(3528)
    TextView includeRight;
    @BindView(4064)
    RecyclerView rv_teacher;
    @BindView(4059)
    RecyclerView rv_parent;
    @BindView(4391)
    TextView tv_parent;
    @BindView(4425)
    TextView tv_teacher;

    private ParentAdapter mParentAdapter;
    private TeacherAdapter mTeacherAdapter;
    private static int REQUEST_CODE = 19293;
    private List<ParentListEntity.DataBean.ParentBean> mListP = new ArrayList<>();
    private List<ParentListEntity.DataBean.TeacherBean> mListT = new ArrayList<>();
    /**
     * Holds the most recent request's subscription; each getDate call overwrites it, so only the
     * latest request is disposed in onDestroy.
     */
    private Disposable mDisposable;

    @Override
    protected void initData() {

        // Binding has to come before the first use of includeRight just below, or that field is
        // still null.
        ButterKnife.bind(this);

        // Here identity only decides whether the add button is visible; the lists load for every
        // user.
        if (Config.IDENTITY == 1){
            includeRight.setVisibility(View.VISIBLE);
        }else {
            includeRight.setVisibility(View.GONE);
        }

        // Both adapters wrap mListT and mListP directly, so getDate updates them by refilling
        // these lists and calling notifyDataSetChanged.
        mTeacherAdapter = new TeacherAdapter(R.layout.item_persion_list,mListT,this);
        mParentAdapter = new ParentAdapter(R.layout.item_persion_list,mListP,this);
        rv_teacher.setLayoutManager(new LinearLayoutManager(this));
        rv_teacher.setAdapter(mTeacherAdapter);
        rv_parent.setLayoutManager(new LinearLayoutManager(this));
        rv_parent.setAdapter(mParentAdapter);

        // Runs after the adapters exist, because onNext notifies them.
        getDate();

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
                startActivityForResult(new Intent(SearchListActivity.this, AddPersionActivity.class),10086);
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

                if (editable.toString().length() > 0){

                }else {

                }
            }
        });

    }

    /**
     * Shows a wait dialog, requests on an IO thread and handles the result on the main thread. The
     * dialog is closed by onError (which also shows a toast) or by onComplete.
     */
    public void getDate(){
        WaitDialog.show(this,"请稍候...");
        Api().getParentList(Config.Token,Config.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new  Observer<ParentListEntity>(){
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that onDestroy can stop a request that is still running.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ParentListEntity value) {
                        // Any response code other than 1 is ignored silently; only a thrown error
                        // shows the failure toast.
                        if (value.getCode() == 1){
                            if (value.getData() != null){
                                // An empty teacher list keeps whatever rows were already loaded.
                                if (value.getData().getTeacher().size() > 0){
                                    mListT.clear();
                                    mListT.addAll(value.getData().getTeacher());
                                    mTeacherAdapter.notifyDataSetChanged();
                                }
                            }

                            if (value.getData() != null){
                                if (value.getData().getParent().size() > 0){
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
                        Toast.makeText(SearchListActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Binds a parent row with only the parent's name and avatar.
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

            tv_name.setText(item.getParent_name());
            // Glide loads only when there is a photo path; otherwise the image is cleared.
            if (item.getPhoto() != null){
                RequestOptions options = new RequestOptions();
                Glide.with(mContext)
                        .load(item.getPhoto())//传图片路径
                        .apply(options)
                        .into(img_header);
            } else {
                // Clears any avatar left in a recycled row when this parent has no photo.
                Glide.with(mContext).clear(img_header);
            }

        }
    }

    /**
     * Binds a teacher row with only the teacher's name and avatar; the role line is not filled
     * here.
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

            tv_name.setText(item.getTeacher_name());
            if (item.getPhoto() != null){
                RequestOptions options = new RequestOptions();
                Glide.with(mContext)
                        .load(item.getPhoto())//传图片路径
                        .apply(options)
                        .into(img_header);
            } else {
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

    @Override
    protected void onDestroy() {
        // Disposing before super stops later onNext or onError callbacks from touching the views
        // and dialog of an activity that is being destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
