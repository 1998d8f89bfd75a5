/*
 * Screen for editing a group: it loads the group's name, its current members and the other
 * students, and shows them in two lists. Tapping a student moves them between the lists. Saving
 * sends the name and the comma-joined ids of the current members. A confirm dialog can dissolve
 * the group instead. itemlist holds the two member lists, and the adapters are built on those same
 * list objects, so moves made through itemlist appear once the adapters are notified. initData
 * uses the views found in initView, so initView has to run first.
 */
package com.brilario.clasmanage.ui.xspj.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.TextChange;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.bean.BjxzItem;
import com.brilario.clasmanage.entity.BjxzEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiError;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.view.DebugLog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BjxzAcitivty extends BaseActivity2 {

    ImageView back;
    TextView bjxzJs;
    TextView bc;
    RecyclerView rv1;
    RecyclerView rv2;
    EditText name1;
    TextView name2;
    /**
     * Index 0 holds the current members and index 1 the other students. The adapters and both
     * click handlers depend on this order.
     */
    List<List<BjxzItem>> itemlist = new ArrayList<List<BjxzItem>>();
    CulAdapter culAdapter;
    OtherAdapter otherAdapter;
    /**
     * Built on first use by showNoticeDialog and reused afterwards.
     */
    private PromptDialog mDelPromptDialog;
    /**
     * Read from the "IdTag" extra and parsed with Integer.valueOf on each request, so a
     * non-numeric value throws NumberFormatException.
     */
    private String groupId;
    /**
     * Rebuilt by baocun from the current members just before each save.
     */
    String postid = "";

    @Override
    protected void initData() {
        // groupId must be set before data(), because data() parses it for the request.
        groupId = getIntent().getStringExtra("IdTag");
        data();
        setRv(rv1, 0, 0, 4);
        setRv(rv2, 0, 0, 4);
        rv1.setNestedScrollingEnabled(false);
        rv2.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.include_back);
        bc = (TextView) findViewById(R.id.bjxz_bc);
        rv1 = (RecyclerView) findViewById(R.id.bjxz_rv_1);
        rv2 = (RecyclerView) findViewById(R.id.bjxz_rv_2);
        name1 = (EditText) findViewById(R.id.bjxz_name1);
        name2 = (TextView) findViewById(R.id.bjxz_name2);
        bjxzJs = (TextView) findViewById(R.id.bjxz_js);

        // The activity itself is the listener; onClick picks the action by view id.
        back.setOnClickListener(this);
        bc.setOnClickListener(this);
        bjxzJs.setOnClickListener(this);


    }

    @Override
    protected void setEvent() {
        // Only logs the current length; the name is checked for emptiness in baocun.
        name1.addTextChangedListener(new TextChange() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                M.log("count", name1.getText().length());
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bjxz;
    }

    @SuppressLint({"InvalidRUsage", "CheckResult"})
    private void data() {
        // The request runs on the IO scheduler and the result is handled on the main thread, so
        // the lambda can touch views directly. Errors are only logged.
        Api().bjxz_list(Config.Token, Integer.valueOf(groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getCode() == 1) {
                        name1.setText("" + bean.getData().getName());
                        // Puts the cursor after the loaded name so typing continues at its end.
                        name1.setSelection(bean.getData().getName().length());

                        List<BjxzEntity.DataBean.CurrentBean> thisItem = bean.getData().getCurrent();
                        List<BjxzEntity.DataBean.OtherBean> otherItem = bean.getData().getOther();

                        List<BjxzItem> this_arr = new ArrayList<BjxzItem>();
                        List<BjxzItem> other_arr = new ArrayList<BjxzItem>();

                        for (int a = 0; a < thisItem.size(); a++) {

                            BjxzEntity.DataBean.CurrentBean d = thisItem.get(a);
                            // The "" + concatenation turns a null name, photo or gender into the
                            // text "null" rather than leaving a null.
                            BjxzItem item = new BjxzItem(d.getId(), d.getId_number(), "" + d.getName(), "" + d.getPhoto(), "" + d.getGender(), d.getWeek_score());
                            this_arr.add(item);
                        }

                        // Added first so it lands at index 0; other_arr follows at index 1.
                        itemlist.add(this_arr);

                        for (int b = 0; b < otherItem.size(); b++) {
                            BjxzEntity.DataBean.OtherBean d = otherItem.get(b);
                            BjxzItem item = new BjxzItem(d.getId(), d.getId_number(), "" + d.getName(), "" + d.getPhoto(), "" + d.getGender(), d.getWeek_score());
                            other_arr.add(item);
                        }

                        itemlist.add(other_arr);

                        // The adapter is created once around the list at itemlist index 0; after
                        // that the list is only changed in place and the adapter notified.
                        if (culAdapter == null) {
                            culAdapter = new CulAdapter(R.layout.item_stu_eva, itemlist.get(0));
                            rv1.setAdapter(culAdapter);
                        } else {
                            culAdapter.notifyDataSetChanged();
                        }
                        if (otherAdapter == null) {
                            otherAdapter = new OtherAdapter(R.layout.item_stu_eva, itemlist.get(1));
                            rv2.setAdapter(otherAdapter);
                        } else {
                            otherAdapter.notifyDataSetChanged();
                        }


                        culAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                            switch (view.getId()) {
                                case R.id.item_fram:
                                    // The student is appended before removal because position
                                    // indexes the source list. For example, current [A,B,C] with a
                                    // tap at 1 becomes [A,C] and B is added to the end of the
                                    // other list. Both adapters are notified because both lists
                                    // changed.
                                    itemlist.get(1).add(itemlist.get(0).get(position));
                                    itemlist.get(0).remove(position);
                                    culAdapter.notifyDataSetChanged();
                                    otherAdapter.notifyDataSetChanged();
                                    break;
                            }
                        });

                        otherAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                            switch (view.getId()) {
                                case R.id.item_fram: {
                                    // The same move in reverse: a tapped student leaves the other
                                    // list and is appended to the current members.
                                    itemlist.get(0).add(itemlist.get(1).get(position));
                                    itemlist.get(1).remove(position);
                                    culAdapter.notifyDataSetChanged();
                                    otherAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        });


                    } else if (bean.getCode() == 401) {
                        ApiError.refreshToken();
                    }
                }, throwable -> Log.e("错误请求", "onError: " + throwable));
    }

    /**
     * The dialog is built once and reused. The confirm action reads groupId when tapped and closes
     * the screen only on code 1. Code 401 triggers a token refresh, and other codes are ignored.
     */
    public void showNoticeDialog() {
        if (mDelPromptDialog == null) {
            mDelPromptDialog = new PromptDialog(this, R.style.PromptDialog);
            mDelPromptDialog.setTitleText("解散小组");
            mDelPromptDialog.setContentText("您确定解散小组吗？");
            mDelPromptDialog.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    // The dialog closes before the request, so it is gone whatever the result. The
                    // screen closes only in the success branch.
                    dialog.dismiss();
                    Api().jsgoup(Config.Token, Integer.valueOf(groupId)).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bean -> {
                                if (bean.getCode() == 1) {
                                    M.toast(activity, "小组解散成功");
                                    finish();
                                } else if (bean.getCode() == 401) {

                                    ApiError.refreshToken();
                                }
                            }, throwable -> Log.e("错误请求", "onError: " + throwable));
                }
            });
            mDelPromptDialog.setNegativeListener("取消", new PromptDialog.OnNegativeListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        mDelPromptDialog.show();
    }

    /**
     * Builds a new AlertDialog each time it is called. Its confirm button sends the same dissolve
     * request as showNoticeDialog, and its cancel button only shows a toast.
     */
    private void js() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("您确定解散小组吗？");
        // The returned builder is ignored here because setPositiveButton changes the same builder
        // and returns it; the next line continues that chain.
        setPositiveButton(builder);
        setNegativeButton(builder).create().show();
    }

    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        return builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Api().jsgoup(Config.Token, Integer.valueOf(groupId)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            if (bean.getCode() == 1) {
                                M.toast(activity, "小组解散成功");
                                finish();
                            } else if (bean.getCode() == 401) {

                                ApiError.refreshToken();
                            }
                        });
            }
        });
    }

    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                M.toast(activity, "取消");
            }
        });
    }

    /**
     * Rows for the current members, each showing the delete marker. Registering item_fram as a
     * child click target is what lets the move handler in data() fire.
     */
    class CulAdapter extends BaseQuickAdapter<BjxzItem, BaseViewHolder> {

        public CulAdapter(int layoutResId, @Nullable List<BjxzItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, BjxzItem item) {
            M.Glide("" + item.getPhoto(), (ImageView) holder.getView(R.id.item_image), BjxzAcitivty.this);
            holder.getView(R.id.item_stu_eva_del).setVisibility(View.VISIBLE);
            holder.setText(R.id.item_name, "" + item.getName())
                    .setText(R.id.item_score, "" + item.getWeek_score())
                    .addOnClickListener(R.id.item_fram);
        }
    }

    /**
     * Rows for the other students, each showing the add marker instead of the delete marker.
     */
    class OtherAdapter extends BaseQuickAdapter<BjxzItem, BaseViewHolder> {

        public OtherAdapter(int layoutResId, @Nullable List<BjxzItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, BjxzItem item) {
            M.Glide("" + item.getPhoto(), (ImageView) holder.getView(R.id.item_image), BjxzAcitivty.this);
            holder.getView(R.id.item_stu_eva_add).setVisibility(View.VISIBLE);
            holder.setText(R.id.item_name, "" + item.getName())
                    .setText(R.id.item_score, "" + item.getWeek_score())
                    .addOnClickListener(R.id.item_fram);
        }
    }

    /**
     * Checks three things in order before saving: the list has loaded, at least one current member
     * remains, and the name is not empty. Each failure shows a toast and stops.
     */
    private void baocun() {

        // culAdapter is still null until the load in data() has succeeded.
        if (culAdapter == null) {
            M.toast(activity, "小组人员不能为空");
            return;
        }
        DebugLog.e("itemlist===" + itemlist.size() + "===" + culAdapter.getData().size());

        // getData() is the same list as itemlist index 0, so moving every student out empties it.
        if (culAdapter.getData().size() <= 0) {
            M.toast(activity, "小组人员不能为空");
            return;
        }
        if (M.getEditTextString(name1).length() == 0) {
            M.toast(activity, "小组名称不能为空");
            return;
        }


        // start a fresh id list so a retried save does not repeat ids
        postid = "";
        // Joins the current members' ids in list order; ids 5, 9 and 12 become "5,9,12".
        for (int a = 0; a < itemlist.get(0).size(); a++) {
            if (postid.equals("")) {
                postid = postid + itemlist.get(0).get(a).getId();
            } else {
                postid = postid + "," + itemlist.get(0).get(a).getId();
            }
        }

        Log.e("postid", postid + "");
        Api().editgoup(Config.Token, Integer.valueOf(groupId), M.getEditTextString(name1), postid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Code 1 closes the screen. Code 401 shows the server message and
                        // refreshes the token. Any other code shows the server message and keeps
                        // the screen open for another try.
                        if (baseBean.getCode() == 1) {
                            M.toast(BjxzAcitivty.this, "保存成功");
                            finish();
                        } else if (baseBean.getCode() == 401) {
                            M.toast(BjxzAcitivty.this, baseBean.getMsg());
                            ApiError.refreshToken();
                        } else {
                            M.toast(BjxzAcitivty.this, baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request error is only logged; no toast is shown and the screen stays
                        // open.
                        Log.e("错误请求", "onError: " + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without saving. bjxz_bc runs the save checks, and bjxz_js opens
        // the dissolve confirmation.
        switch (v.getId()) {
            case R.id.include_back:
                finish();
                break;
            case R.id.bjxz_bc:
                baocun();
                break;
            case R.id.bjxz_js:
                showNoticeDialog();
                break;
        }

    }
}
