/*
 * Shows the students of one class that fall into one evaluation band for one period, loaded from
 * the server when the screen opens. The caller supplies the period level (XspjKey), the band
 * (TypeTag, "1" to "4"), an XspjValue and optionally a class id. initData labels the header from
 * these, then data() fills the header numbers and the student list. Tapping a student opens the
 * per-student analysis with that student's details and the same level. The back button is wired
 * through XspjActivity_ViewBinding to onViewClicked.
 */
package com.brilario.clasmanage.ui.xspj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.R2;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.PjfxLevel;
import com.brilario.clasmanage.entity.XspjEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.ui.xspj.PjfxActivity_per;
import com.brilario.clasmanage.view.DebugLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class XspjActivity extends BaseActivity2 {

    ImageView back, typ;
    TextView date, time, zt, num, title, tv_score;
    RecyclerView rv;
    /**
     * Period level passed in by the caller. Its key picks the score label, is sent to the server
     * and is passed on to the per-student screen.
     */
    PjfxLevel level;
    /**
     * Rows shown by the adapter, filled by data().
     */
    List<XspjEntity.DataBean.ListBean> arr = new ArrayList<>();
    private Adapter adapter;
    LinearLayout ll_nodata;
    /** The class analysed (extra "ClassId"), else the saved class. */
    String classId;
    /**
     * Subscription of the list request, kept so onDestroy can cancel it.
     */
    private Disposable disposable;

    @Override
    protected int getContentView() {
        return R.layout.activity_xspj;
    }

    @SuppressLint("InvalidR2Usage")
    @Override
    protected void initData() {

        // XspjKey must be present, since level.getKey() is read right after without a null check.
        level = (PjfxLevel) getIntent().getSerializableExtra("XspjKey");
        classId = getIntent().getStringExtra("ClassId") != null ? getIntent().getStringExtra("ClassId") : Config.ClassId;

        title.setText("班级评价详情");
        // Keys 1 to 4 label the score column for week, month, term and school year. Any other key
        // leaves the layout's default text.
        if (level.getKey() == 1) {
            tv_score.setText("本周得分");
        } else if (level.getKey() == 2) {
            tv_score.setText("本月得分");
        } else if (level.getKey() == 3) {
            tv_score.setText("本学期得分");
        } else if (level.getKey() == 4) {
            tv_score.setText("本学年得分");
        }

        // The request starts before the adapter exists. Its result is delivered through the main
        // thread, so onNext runs only after initData has returned and the adapter is set.
        data();

        // Switching on a String throws NullPointerException if TypeTag is missing. Values other
        // than "1" to "4" leave the icon and status text as they are in the layout.
        switch (getIntent().getStringExtra("TypeTag")) {
            case "1":
                typ.setBackground(getDrawable(R.mipmap.fenxi_tuchu_icon));
                zt.setText("表现突出");
                break;
            case "2":
                typ.setBackground(getDrawable(R.mipmap.fenxi_yiban_icon));
                zt.setText("表现一般");
                break;
            case "3":
                typ.setBackground(getDrawable(R.mipmap.fenxi_xuyao_icon));
                zt.setText("需要关注");
                break;
            case "4":
                typ.setBackground(getDrawable(R.mipmap.fenxi_tebie_icon));
                zt.setText("特别关注");
                break;
        }

        setRv(rv, 1, 0, 0);
        adapter = new Adapter(R.layout.item_xspj, arr);
        rv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The matching listener is set on item_xspj_linear in convert().
                if (view.getId() == R.id.item_xspj_linear) {
                    jumpTo(position);
                }
            }
        });

    }

    @Override
    protected void initView() {
        back = findViewById(R.id.include_back);
        typ = findViewById(R.id.xspj_typ);
        date = findViewById(R.id.xspj_date);
        time = findViewById(R.id.xspj_time);
        rv = findViewById(R.id.xspj_rv);
        zt = findViewById(R.id.xspj_zt);
        num = findViewById(R.id.xspj_num);
        title = findViewById(R.id.include_name);
        tv_score = findViewById(R.id.tv_score);
        ll_nodata = findViewById(R.id.ll_nodata);

    }

    /**
     * Opens the per-student analysis for the tapped row. Each extra is built with "" + value, so a
     * null field arrives as the string "null" rather than as null.
     */
    private void jumpTo(int position) {


        Intent intent = new Intent(activity, PjfxActivity_per.class);
        DebugLog.e( "1=PjfxActivity_per");
        intent.putExtra("XspjKey", level);
        intent.putExtra("StuId", "" + arr.get(position).getStudent_id());//学生id
        intent.putExtra("StuName", "" + arr.get(position).getName());//学生名字
        intent.putExtra("StuImage", "" + arr.get(position).getPhoto());//学生头像
        intent.putExtra("Student_level", "" + arr.get(position).getScore_level());//当前评价等级
        intent.putExtra("Student_Level_Color", "" + arr.get(position).getScore_level_color());//当前评价等级背景颜色

        DebugLog.e( "1=Pjf==XspjKey" +level);
        DebugLog.e( "1=Pjf==StuId" +arr.get(position).getStudent_id());
        DebugLog.e( "1=Pjf==StuName" +arr.get(position).getName());
        DebugLog.e( "1=Pjf==StuImage" +arr.get(position).getPhoto());
        DebugLog.e( "1=Pjf==Student_level" + arr.get(position).getScore_level());
        DebugLog.e( "1=Pjf==Student_Level_Color" + arr.get(position).getScore_level_color());

        startActivity(intent);
    }

    @Override
    protected void setEvent() {

    }

    /**
     * Binds one student row with photo, name, score and diff, and colors the diff by its sign.
     */
    class Adapter extends BaseQuickAdapter<XspjEntity.DataBean.ListBean, BaseViewHolder> {
        public Adapter(int layoutResId, @Nullable List<XspjEntity.DataBean.ListBean> rs) {
            super(layoutResId, rs);
        }

        @Override
        protected void convert(BaseViewHolder helper, XspjEntity.DataBean.ListBean item) {
            M.Glide(item.getPhoto() + "", helper.getView(R.id.item_xspj_tx), activity);

            helper.setText(R.id.item_xspj_name, "" + item.getName())
                    .setText(R.id.item_xspj_score, "" + item.getScore())
                    .setText(R.id.item_xspj_qs, "" + item.getDiff())
                    .addOnClickListener(R.id.item_xspj_linear);

            TextView qs = helper.getView(R.id.item_xspj_qs);
            // Uses one color each for a positive, zero and negative diff, e.g. diff 3 takes the
            // first and -2 the last. The color is set on every bind because recycled views keep
            // the previous row's color.
            if (item.getDiff() > 0) {
                qs.setTextColor(getResources().getColor(R.color.color_5fd6a0));
            } else if (item.getDiff() == 0) {
                qs.setTextColor(getResources().getColor(R.color.color_3d444d));
            } else {
                qs.setTextColor(getResources().getColor(R.color.color_ff5455));
            }
        }

    }

    /**
     * Requests the list for TypeTag, classId, level key and XspjValue behind a wait dialog. On
     * code 1 it fills num, cycle and date, appends the list and toggles the empty view. On 401 it
     * triggers a token refresh. The dialog closes on any response and on error.
     */
    private void data() {
        WaitDialog.show(this, "请稍候...");
        Api().xspj(Config.Token, getIntent().getStringExtra("TypeTag"), classId, level.getKey() + "", getIntent().getStringExtra("XspjValue"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<XspjEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(XspjEntity entity) {
                        WaitDialog.dismiss();
                        if (entity.getCode() == 1) {
                            DebugLog.e( "1checha===");
                            num.setText(entity.getData().getNum() + "");
                            date.setText(entity.getData().getCycle() + "");
                            time.setText("" + entity.getData().getDate());
                            DebugLog.e( "2checha===");
                            List<XspjEntity.DataBean.ListBean> list = entity.getData().getList();
                            // The list is appended, not replaced. data() is called only from
                            // initData, so arr starts empty.
                            arr.addAll(list);
                            adapter.notifyDataSetChanged();
                            DebugLog.e( "3checha===");
                            // The empty view follows the size of this response alone.
                            if(list.size()==0){
                                ll_nodata.setVisibility(View.VISIBLE);
                            }else{
                                ll_nodata.setVisibility(View.GONE);
                            }

                            DebugLog.e( "4checha===");

                        } else if (entity.getCode() == 401) {
                            ApiError.refreshToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Left empty because the only click on this screen, back, reaches onViewClicked.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Cancels a pending request so its callback cannot update views of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Back closes the screen. The click is delivered through XspjActivity_ViewBinding.
     */
    @OnClick(R2.id.include_back)
    public void onViewClicked() {
        finish();
    }
}
