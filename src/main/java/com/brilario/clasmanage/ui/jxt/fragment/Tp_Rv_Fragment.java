/*
 * Shows a list of vote entries in a RecyclerView, fetched from one of two endpoints chosen by
 * Config.IDENTITY: 0 calls getTpList and every other value calls getParentTpList, both with type
 * 4, Config.Token and Config.id. lazyLoad and refreshLoad both start the request, and on success a
 * new Jxt_tpAdapter is built over the returned list and attached. An item-child click opens
 * Zyxq_Activity with that entry's id. On an HTTP 401 the saved login body is resent to the login
 * endpoint, and the new token and class id are written to Config and to shared preferences, the
 * same static state the list requests read.
 */
package com.brilario.clasmanage.ui.jxt.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseFragment;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.entity.JxttpEntity;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.network.LoginStore;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Zyxq_Activity;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.HttpException;

/**
 * The inflated layout must contain jxt_matter_li and data_rv, because the generated binding looks
 * both up as required views.
 */
@Layout(R.layout.fragment_recyclerview)
public class Tp_Rv_Fragment extends BaseFragment {
    @BindView(R.id.jxt_matter_li)
    LinearLayout jxtMatterLi;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    /**
     * Replaced by a fresh instance on every successful load, so it always holds the latest
     * response; it stays null until the first load succeeds.
     */
    Jxt_tpAdapter jxt_tpAdapter;

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {
        // Identity 0 takes the getDate path and any other value takes the getParentDate path;
        // refreshLoad repeats the same choice.
        if (Config.IDENTITY == 0) {
            getDate(4);
        } else {
            getParentDate(4);
        }

    }

    @Override
    protected void refreshLoad() {

        // The reload starts before the base class is called, but the request runs on the io
        // scheduler, so its result arrives after super.refreshLoad() has returned.
        if (Config.IDENTITY == 0) {
            getDate(4);
        } else {
            getParentDate(4);
        }

        super.refreshLoad();
    }

    /*获取投票老师数据集*/
    public void getDate(int type) {
        (Api().getTpList(Config.Token, type, Config.id)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JxttpEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Runs on the main thread because of observeOn, which is needed here since it
                    // touches dataRv.
                    @Override
                    public void onNext(JxttpEntity jxttpEntity) {
                        // The entry list sits two levels down: the response wrapper, then its data
                        // object, then the list. The same list backs the adapter and the click
                        // lookup below.
                        List<JxttpEntity.DataBeanX.DataBean> data = jxttpEntity.getData().getData();
                        // This path renders rows with item_jxt_jl_item, while getParentDate uses
                        // item_jxt_tp_item; both are filled by the same convert.
                        jxt_tpAdapter = new Jxt_tpAdapter(R.layout.item_jxt_jl_item, data);
                        // A new layout manager and adapter are set on each load, so the previous
                        // list is replaced rather than appended to.
                        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
                        dataRv.setAdapter(jxt_tpAdapter);
                        jxt_tpAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                                adapter.getData();

                                Intent intent = new Intent(getActivity(), Zyxq_Activity.class);
                                // The position indexes the list captured from onNext. The id goes
                                // out as a String extra under "TpId", so an id of 57 is sent as
                                // "57" and the receiver must read it as a string.
                                intent.putExtra("TpId", "" + data.get(position).getId());
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an HTTP 401 is acted on; the saved login request is replayed to get
                        // a new token.
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            String json = (String) SharedPreferenceUtil.get(getActivity(), "UserBody", "");
                            // The stored UserBody JSON is wrapped as the value of "params", so a
                            // saved {"x":1} is sent as {"params":{"x":1}}.
                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"params\":" + json + "}");
                            LoginStore.createApi(ApiService.class)
                                    .loginInfo(body)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<LoginEntity>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onNext(LoginEntity loginBeanHttpResultData) {
                                            // The code 1000 is what this branch treats as a
                                            // successful login; any other code only shows the
                                            // failure toast and leaves the stored credentials
                                            // unchanged.
                                            if (loginBeanHttpResultData.getCode() == 1000) {
                                                M.toast(getActivity(), "登录成功");
                                                // Setting Config.Token lets the next getDate or
                                                // getParentDate call use the new token; this
                                                // callback does not reissue the list request itself.
                                                Config.Token = loginBeanHttpResultData.getData().getToken();
                                                Config.ClassId = loginBeanHttpResultData.getData().getUser().getClassId();
                                                // The values are stored as strings through + "", so
                                                // ClassId is saved in its text form.
                                                SharedPreferenceUtil.put(getActivity(), "Token", loginBeanHttpResultData.getData().getToken() + "");
                                                SharedPreferenceUtil.put(getActivity(), "ClassId", loginBeanHttpResultData.getData().getUser().getClassId() + "");
                                                // The same body is saved again so that a later 401
                                                // can repeat this login.
                                                SharedPreferenceUtil.put(getActivity(), "UserBody", json + "");
                                            } else {
                                                M.toast(getActivity(), "登录失败");
                                            }

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // String.valueOf turns a null message into "null", so
                                            // trim() cannot throw.
                                            Log.e("onError", String.valueOf(e.getMessage()).trim());
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same flow as getDate, but it calls getParentTpList and renders rows with item_jxt_tp_item;
     * the 401 recovery is identical.
     */
    public void getParentDate(int type) {
        (Api().getParentTpList(Config.Token, type, Config.id)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JxttpEntity>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JxttpEntity jxttpEntity) {
                        List<JxttpEntity.DataBeanX.DataBean> data = jxttpEntity.getData().getData();
                        jxt_tpAdapter = new Jxt_tpAdapter(R.layout.item_jxt_tp_item, data);
                        dataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
                        dataRv.setAdapter(jxt_tpAdapter);
                        jxt_tpAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // Reads the list from the adapter at click time instead of using
                                // the list captured in onNext.
                                List<JxttpEntity.DataBeanX.DataBean> data = adapter.getData();

                                Intent intent = new Intent(getActivity(), Zyxq_Activity.class);
                                intent.putExtra("TpId", "" + data.get(position).getId());
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same 401 handling as in getDate: the saved body is replayed, and on code
                        // 1000 Token, ClassId and UserBody are stored.
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            String json = (String) SharedPreferenceUtil.get(getActivity(), "UserBody", "");
                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"params\":" + json + "}");
                            LoginStore.createApi(ApiService.class)
                                    .loginInfo(body)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<LoginEntity>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onNext(LoginEntity loginBeanHttpResultData) {
                                            if (loginBeanHttpResultData.getCode() == 1000) {
                                                M.toast(getActivity(), "登录成功");
                                                Config.Token = loginBeanHttpResultData.getData().getToken();
                                                Config.ClassId = loginBeanHttpResultData.getData().getUser().getClassId();
                                                SharedPreferenceUtil.put(getActivity(), "Token", loginBeanHttpResultData.getData().getToken() + "");
                                                SharedPreferenceUtil.put(getActivity(), "ClassId", loginBeanHttpResultData.getData().getUser().getClassId() + "");
                                                SharedPreferenceUtil.put(getActivity(), "UserBody", json + "");
                                            } else {
                                                M.toast(getActivity(), "登录失败");
                                            }

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("onError", String.valueOf(e.getMessage()).trim());
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A non-static inner adapter used for both row layouts, so every view that convert writes to
     * must exist in item_jxt_jl_item and in item_jxt_tp_item; findViewById returns null for a
     * missing id, and setText on that null throws.
     */
    class Jxt_tpAdapter extends BaseQuickAdapter<JxttpEntity.DataBeanX.DataBean, BaseViewHolder> {


        /**
         * The data may be null, as the annotation allows.
         */
        public Jxt_tpAdapter(int layoutResId, @Nullable List<JxttpEntity.DataBeanX.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JxttpEntity.DataBeanX.DataBean item) {
            // Views are looked up by id on every bind instead of being cached in the holder.
            TextView type_tv = (TextView) helper.itemView.findViewById(R.id.leixing_text);
            TextView state_text = (TextView) helper.itemView.findViewById(R.id.state_text);
            TextView title_text = (TextView) helper.itemView.findViewById(R.id.title);
            TextView content_text = (TextView) helper.itemView.findViewById(R.id.content_tv);
            TextView class_text = (TextView) helper.itemView.findViewById(R.id.class_tv);
            TextView tec_text = (TextView) helper.itemView.findViewById(R.id.teacher_tv);
            TextView time_text = (TextView) helper.itemView.findViewById(R.id.date_tv);
            TextView state_tv = (TextView) helper.itemView.findViewById(R.id.state_tv);
            TextView yellow_tv = (TextView) helper.itemView.findViewById(R.id.yellow_tv);
            TextView gray_tv = (TextView) helper.itemView.findViewById(R.id.gray_tv);
            TextView massage_num = (TextView) helper.itemView.findViewById(R.id.massage_num);
            LinearLayout ck_lin = (LinearLayout) helper.itemView.findViewById(R.id.ck_lin);

            // The type label is the same fixed text for every row, whatever the item holds.
            type_tv.setText("投票");
            title_text.setText(item.getTitle());
            content_text.setText(item.getContent());
            class_text.setText(item.getClass_name());
            tec_text.setText(item.getTeacher_name());
            time_text.setText(item.getDate());
            // The view count and the total go into two views so that they read as a ratio;
            // view_num 12 and total_num 30 show "12" next to "/30".
            yellow_tv.setText(item.getView_num() + "");
            gray_tv.setText("/" + item.getTotal_num());
            // The state label is hidden on every row.
            state_text.setVisibility(View.GONE);
        }
    }
}
