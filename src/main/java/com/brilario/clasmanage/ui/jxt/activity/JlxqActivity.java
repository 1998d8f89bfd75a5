/*
 * Shows one record, identified by the "JlId" extra, with its header fields and a list of replies,
 * and lets the user add a reply, delete their reply, withdraw the whole record or forward it.
 * initData wires the views and calls getDetail. getDetail's callback refills the shared mList in
 * place and then calls setMy, which picks out the current user's own reply. Each change (submit,
 * delete) calls getDetail again so the screen matches the server. Withdrawing, or a successful
 * forward (request 101), raises the static DO_REFRESH flags of two fragments and finishes the
 * activity.
 */
package com.brilario.clasmanage.ui.jxt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.entity.ChxqEntity;
import com.brilario.clasmanage.entity.JlxpEntity;
import com.brilario.clasmanage.entity.LoginEntity;
import com.brilario.clasmanage.entity.TjjlEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.ui.fragment.JxtFragment;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Jl.FbxqActivity;
import com.brilario.clasmanage.ui.jxt.fragment.Jl_Rv_Fragment;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.utils.KeyBoardUtils;
import com.brilario.clasmanage.utils.SharedPreferenceUtil;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.widget.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class JlxqActivity extends BaseActivity2 {

    /**
     * Bound by findViewById in initView; initData and the network callbacks dereference them, so
     * initView has to run before any of those.
     */
    ImageView includeBack;
    TextView includeName;
    LinearLayout teacherLin;
    TextView titleTv;
    TextView jlXqlist;
    Button fbxqBut;
    TextView jlLsName;
    TextView jlBj;
    TextView tv_status;
    TextView jlTime;
    ImageView jlxqImg;
    LinearLayout titie;
    ImageView tvJlxqCz;
    LinearLayout jlxqCy;
    LinearLayout jlxqTj;
    EditText addRyPricePeople;
    Button tjBut;
    RecyclerView jlxqRv2;

    /**
     * Hidden when the server rejects a submitted reply in getDataTJ.
     */
    RelativeLayout rlTj;
    TextView jlxqTv1;
    CircleImageView jlxqPhoto;
    TextView jlxqName;
    TextView jlglData;
    LinearLayout jlxqItem;
    TextView jlxqContent;

    /**
     * Container for the current user's own reply; setMy makes it visible only when a list entry
     * matches the logged-in user, and hides it otherwise.
     */
    RelativeLayout rl_my;

    /**
     * Tapping it opens the delete confirmation; getDetail hides it when the record's status is not
     * 1, so deletion is offered only while the record is in progress.
     */
    TextView massageSc;//信息删除
    /**
     * Tapping this overlay closes the input panel (jlxqTj) and brings back the bar jlxqCy without
     * submitting anything.
     */
    View v_mengban;
    JlxqAdapter jlxqAdapter;

    /**
     * Holds the text last read from the input field by getDataTJ; it is sent as the reply body.
     */
    String content = "";
    String jlId;
    int stuid=-1;


    /**
     * Backing list of the adapter; getDetail clears and refills this same object, so the adapter
     * keeps seeing it, and setMy scans it for the user's reply.
     */
    private List<JlxpEntity.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Latest successful detail response, null until the first load succeeds; the forward action
     * passes it to FbxqActivity only when it is set.
     */
    private JlxpEntity mEntity=null;

    @Override
    protected int getContentView() {
        return R.layout.activity_jlxq;
    }

    @Override
    protected void initView() {
        // The four click listeners registered below all route to onClick, which dispatches on the
        // view id.
        includeBack = (ImageView) findViewById(R.id.include_back);
        includeName = (TextView) findViewById(R.id.include_name);
        teacherLin = (LinearLayout) findViewById(R.id.teacher_lin);
        titleTv = (TextView) findViewById(R.id.title_tv);
        jlXqlist = (TextView) findViewById(R.id.jl_xqlist);
        fbxqBut = (Button) findViewById(R.id.fbxq_but);
        jlLsName = (TextView) findViewById(R.id.jl_ls_name);
        jlBj = (TextView) findViewById(R.id.jl_bj);
        tv_status = (TextView) findViewById(R.id.tv_status);
        jlTime = (TextView) findViewById(R.id.jl_time);
        jlxqImg = (ImageView) findViewById(R.id.jlxq_img);
        titie = (LinearLayout) findViewById(R.id.titie);
        tvJlxqCz = (ImageView) findViewById(R.id.tv_jlxq_cz);
        jlxqCy = (LinearLayout) findViewById(R.id.jlxq_cy);
        jlxqTj = (LinearLayout) findViewById(R.id.jlxq_tj);
        addRyPricePeople = (EditText) findViewById(R.id.add_ry_price_people);
        tjBut = (Button) findViewById(R.id.tj_but);
        jlxqRv2 = (RecyclerView) findViewById(R.id.jlxq_rv2);
        rlTj = (RelativeLayout) findViewById(R.id.rl_tj2);
        jlxqTv1 = (TextView) findViewById(R.id.jlxq_tv1);
        jlxqPhoto = (CircleImageView) findViewById(R.id.jlxq_photo);
        jlxqName = (TextView) findViewById(R.id.jlxq_name);
        jlglData = (TextView) findViewById(R.id.jlgl_data);
        jlxqItem = (LinearLayout) findViewById(R.id.jlxq_item);
        jlxqContent = (TextView) findViewById(R.id.jlxq_content);
        massageSc = (TextView) findViewById(R.id.massage_sc);
        rl_my = (RelativeLayout) findViewById(R.id.rl_my);
        v_mengban = findViewById(R.id.v_mengban);
        fbxqBut.setOnClickListener(this);
        includeBack.setOnClickListener(this);
        tjBut.setOnClickListener(this);
        v_mengban.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        includeName.setText("接龙详情");
        // Record id used by every server call on this screen: detail, submit, delete and withdraw.
        jlId = getIntent().getExtras().getString("JlId");

        // The operations icon (forward/withdraw popup) stays hidden when identity is 1 or when the
        // caller did not mark the user as author; a missing "is_author" extra reads as 0, so it is
        // hidden by default.
        if(Config.IDENTITY==1 ||getIntent().getIntExtra("is_author",0)==0){
            tvJlxqCz.setVisibility(View.INVISIBLE);
        }

        // Returning false stops the list from scrolling vertically by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // Local alias of the field, the same list object, so the adapter and getDetail share it.
        List<JlxpEntity.DataBean.ListBean> mList = this.mList;
        setRv(jlxqRv2, 1, 0, 0);
        jlxqAdapter = new JlxqAdapter(R.layout.jlxq_item, mList);
        jlxqRv2.setAdapter(jlxqAdapter);
        jlxqRv2.setLayoutManager(linearLayoutManager);

        // Lets the keyboard's Enter key submit the reply without the submit button.
        addRyPricePeople.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 回车键
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {

                    // Enter arrives as ACTION_DOWN then ACTION_UP; DOWN is consumed without
                    // submitting and UP submits, so one press sends exactly one request. A null
                    // event (no key event) returns false and is left to the default handling.
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }

                    stuid=-1;
                    getDataTJ();

                    return true;
                }
                return false;
            }
        });

        tvJlxqCz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shopPopup();
            }
        });

        massageSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog();
            }
        });

        // Initial load; the list and the user's own reply stay empty until this response arrives.
        getDetail();
    }

    /**
     * Shows the wait dialog, requests the record on an IO thread and handles the result on the
     * main thread. Only a response with code 1 updates the screen; other codes and errors just
     * dismiss the dialog, leaving the previous content.
     */
    private void getDetail() {


        WaitDialog.show(this, "请稍候...");

        Api().jlxq(Config.Token, jlId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JlxpEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JlxpEntity jlxqEntity) {

                        WaitDialog.dismiss();

                        if (jlxqEntity.getCode() == 1) {
                            mEntity=jlxqEntity;
                            // Status 1 is shown as in progress; any other value hides the
                            // participation bar and the delete entry and shows the record as
                            // ended.
                            if (jlxqEntity.getData().getStatus()==1){
                                tv_status.setText("进行中");
                                tv_status.setTextColor(Color.parseColor("#FFAB13"));
                                tv_status.setBackgroundResource(R.drawable.yellow_shape_text);
                            }else{
                                jlxqCy.setVisibility(View.GONE);
                                massageSc.setVisibility(View.GONE);
                                tv_status.setText("已结束");
                                tv_status.setTextColor(Color.parseColor("#8C9198"));
                                tv_status.setBackgroundResource(R.drawable.gray_shape_text);
                            }
                            titleTv.setText(jlxqEntity.getData().getTitle());
                            jlLsName.setText(jlxqEntity.getData().getTeacher_name());
                            jlBj.setText(jlxqEntity.getData().getClass_name());
                            jlTime.setText(jlxqEntity.getData().getDate());
                            jlXqlist.setText(jlxqEntity.getData().getContent());

                            // Teacher photo is cropped to a circle by Glide.
                            RequestOptions options = RequestOptions.circleCropTransform();
                            Glide.with(JlxqActivity.this).load(jlxqEntity.getData().getTeacher_photo()).apply(options).into(jlxqImg);

                            // Clear-then-add replaces the contents without replacing the list
                            // object the adapter holds; notifyDataSetChanged redraws every row
                            // afterwards.
                            mList.clear();
                            if (jlxqEntity.getData().getList().size() > 0) {
                                mList.addAll(jlxqEntity.getData().getList());
                            }
                            jlxqAdapter.notifyDataSetChanged();
                            // Must follow the refill, because setMy searches mList for the current
                            // user's reply.
                            setMy();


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
     * Reads the cached login JSON stored under "UserJson" and compares each reply's user_id with
     * both the user's id and identity_no. The first match is copied into rl_my with its 1-based
     * position and the main button reads "修改接龙" (edit); with no match the panel is hidden and the
     * button reads "参加接龙" (join). Example: a match at index 2 displays "3", the same number the
     * adapter gives that row.
     */
    private void setMy() {

        String jsonInfo = (String) SharedPreferenceUtil.get(JlxqActivity.this, "UserJson", "");
        LoginEntity loginEntity = new Gson().fromJson(jsonInfo, LoginEntity.class);
        String userId = loginEntity.getData().getUser().getId();
        String identityNo = loginEntity.getData().getUser().getIdentity_no();


        boolean found=false;

        for (int i = 0; i < mList.size(); i++) {
            DebugLog.e(userId+"==-=User_id==="+mList.get(i).getUser_id());
            // String.valueOf lets a numeric or text user_id be compared as text against either
            // identifier.
            if (String.valueOf(mList.get(i).getUser_id()).equals(userId) || String.valueOf(mList.get(i).getUser_id()).equals(identityNo)) {

                found=true;
                rl_my.setVisibility(View.VISIBLE);

                Glide.with(JlxqActivity.this).load(mList.get(i).getPhoto()).into(jlxqPhoto);
                jlxqName.setText(mList.get(i).getUsername());
                jlglData.setText(mList.get(i).getCreate_time());
                jlxqContent.setText(mList.get(i).getContent());
                jlxqTv1.setText(String.valueOf(i + 1));

                fbxqBut.setText("修改接龙");
                // Stops at the first match, so only one entry is ever shown as the user's own.
                break;

            }
        }
        if (!found){
            fbxqBut.setText("参加接龙");
            rl_my.setVisibility(View.GONE);
        }
    }

    //删除接龙消息
    private PromptDialog mPromptDialog;
    /**
     * The dialog is built once on first use and reused afterwards; confirming dismisses it and
     * calls delSolitaire, cancelling only dismisses.
     */
    public void showNoticeDialog() {

        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(JlxqActivity.this, R.style.PromptDialog);
            mPromptDialog.setTitleText("提示");
            mPromptDialog.setContentText("确定要删除该条接龙消息吗？");
            mPromptDialog.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    delSolitaire();
                }
            });
            mPromptDialog.setNegativeListener("取消", new PromptDialog.OnNegativeListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        mPromptDialog.show();
    }



    //撤回接龙消息
    private PromptDialog mPromptDialog2;
    /**
     * Built lazily and reused like the delete dialog; confirming calls chehui to withdraw the
     * whole record.
     */
    public void showNoticeDialog2() {

        if (mPromptDialog2 == null) {
            mPromptDialog2 = new PromptDialog(JlxqActivity.this, R.style.PromptDialog);
            mPromptDialog2.setTitleText("确定要撤回吗？");
            mPromptDialog2.setContentText("撤回之后对方接收的本条消息也将被删除");
            mPromptDialog2.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    chehui();
                }
            });
            mPromptDialog2.setNegativeListener("取消", new PromptDialog.OnNegativeListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        mPromptDialog2.show();
    }



    /**
     * Sends the withdraw request for jlId without a wait dialog. On code 1 it raises both
     * fragments' DO_REFRESH flags and finishes; other codes show a failure toast and stay on
     * screen; network errors are ignored silently.
     */
    private void chehui() {
        Api().delSolitaire(Config.Token, jlId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChxqEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChxqEntity chxqEntity) {

                        if (chxqEntity.getCode() == 1) {

                            M.toast(activity,"删除成功");

                            Jl_Rv_Fragment.DO_REFRESH = true;
                            All_Fragment.DO_REFRESH = true;
                            finish();
                        }else{

                            M.toast(activity,"删除失败");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    //    删除接龙
    private void delSolitaire() {


        // Removes the current user's reply: on code 1 it shows the server message, hides rl_my at
        // once and reloads the detail; other codes and errors only dismiss the wait dialog.
        WaitDialog.show(this, "请稍候...");

        Api().cancelSolitaire(Config.Token, jlId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        WaitDialog.dismiss();
                        if (baseBean.getCode() == 1) {

                            Toast.makeText(ctx, "" + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            // Hidden right away so the deleted reply disappears before the reload
                            // returns; setMy then decides visibility again from the new list.
                            rl_my.setVisibility(View.GONE);
                            getDetail();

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

    @Override
    protected void setEvent() {

    }

    @Override
    public void onClick(View v) {
        // The join/edit button opens the input panel over the bar, the submit button hides the
        // keyboard and submits, and the overlay closes the panel without submitting.
        switch (v.getId()) {
            case R.id.include_back:
                finish();
                break;
            case R.id.fbxq_but://参加接龙按钮

                showKeyboard();
                jlxqTj.setVisibility(View.VISIBLE);
                jlxqCy.setVisibility(View.GONE);


                break;
            case R.id.tj_but://提交按钮
                hintKbTwo();
                getDataTJ();

                break;

            case R.id.v_mengban://蒙版
                hintKbTwo();
                jlxqTj.setVisibility(View.GONE);
                jlxqCy.setVisibility(View.VISIBLE);


                break;

        }
    }

    //弹窗  发布需求，撤回，取消
    private void shopPopup() {


        // A new popup is inflated on every call; while it is shown the whole window is dimmed to
        // alpha 0.5, and the dismiss listener restores full opacity.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_jl, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView zf=view.findViewById(R.id.jl_zf);
        TextView ch=view.findViewById(R.id.jl_ch);
        TextView qx=view.findViewById(R.id.jl_qx);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        setBackgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);
            }
        });
        // Anchored to the bottom of the window, spanning its full width.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));

        //转发
        zf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forward opens FbxqActivity with request code 101, passing the loaded record as
                // "info" when available; the outcome is handled in onActivityResult.
                Intent i=new Intent();
                i.setClass(JlxqActivity.this, FbxqActivity.class);
                if(mEntity!=null){
                    i.putExtra("info",mEntity);
                }

                startActivityForResult(i, 101);
                popupWindow.dismiss();
            }
        });

        //撤回
        ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdraw goes through a confirmation dialog before any request is sent.
                showNoticeDialog2();
                popupWindow.dismiss();
            }
        });

        //取消
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });



    }

    //设置弹窗背景透明度
    private void setBackgroundAlpha(float alpha) {

        // Changes the alpha of this activity's whole window; 1 restores it to fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);

    }

    //参与接龙消息
    private void getDataTJ() {

        // An empty field shows a toast and sends nothing; whitespace-only text has length greater
        // than 0 and is sent.
        content = addRyPricePeople.getText().toString();

        if (content.length() == 0) {
            Toast.makeText(this, "接龙内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }




        // On code 1 the panel closes, the field is cleared and getDetail reloads the list, which
        // also lets setMy relabel the button. Other codes hide rlTj and show the server's message;
        // network errors show a generic failure toast.
        Api().tjjl(Config.Token, jlId,content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TjjlEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TjjlEntity tjjlEntity) {
                        if (tjjlEntity.getCode() == 1) {

                            M.toast(activity, "提交成功");

                            jlxqTj.setVisibility(View.GONE);
                            jlxqCy.setVisibility(View.VISIBLE);
                            addRyPricePeople.setText("");



                            getDetail();

                        }else {
                            rlTj.setVisibility(View.GONE);
                            Toast.makeText(JlxqActivity.this.ctx, "" + tjjlEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        M.toast(activity, "提交失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 隐藏软键盘
     */
    public void hintKbTwo() {
        // Closes the soft keyboard attached to the reply input field.
        KeyBoardUtils.closeKeybord(addRyPricePeople, this);
    }

    private void showKeyboard() {
        // Requests the soft keyboard for the reply input field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(addRyPricePeople, 0);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Binds one reply per row: name, time, content and photo, plus a row number taken from the
     * adapter position plus one, so the third row shows "3".
     */
    class JlxqAdapter extends BaseQuickAdapter<JlxpEntity.DataBean.ListBean, BaseViewHolder> {

        public JlxqAdapter(int layoutResId, @Nullable List<JlxpEntity.DataBean.ListBean> data) {

            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, JlxpEntity.DataBean.ListBean item) {

            CircleImageView jlxqPhoto = helper.itemView.findViewById(R.id.jlxq_photo);

            TextView jlxqTv1 = helper.itemView.findViewById(R.id.jlxq_tv1);

            jlxqTv1.setText(String.valueOf(helper.getAdapterPosition() + 1));

            helper.setText(R.id.jlxq_name, item.getUsername())
                    .setText(R.id.jlgl_data, item.getCreate_time())
                    .setText(R.id.jlxq_content, item.getContent());

            Glide.with(mContext).load(item.getPhoto()).into(jlxqPhoto);
        }
    }


    /**
     * Only request 101 with RESULT_OK is handled: it raises both refresh flags, returns RESULT_OK
     * with "position" set to JxtFragment.JIELONG to the caller and finishes; any other result
     * leaves the screen as it is and does not reload it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==101&&resultCode==RESULT_OK){

            Jl_Rv_Fragment.DO_REFRESH = true;
            All_Fragment.DO_REFRESH = true;
            Intent i = new Intent();
            i.putExtra("position", JxtFragment.JIELONG);
            setResult(RESULT_OK, i);
            finish();
        }
    }
}
