/*
 * Shows the detail of one notice, fetched by the "TzId" extra, with a menu to recall or forward
 * it. initData styles the screen from the "label" extra and sets the menu icon's visibility, then
 * requests the detail. onNext stores the response in myTzxqEntity, which preview, the image click
 * and the forward action read later. Recall goes from showNoticeDialog to chehui, which deletes
 * the notice, raises the refresh flags of Tz_Rv_Fragment and All_Fragment, returns "position" with
 * RESULT_OK and closes. When Config.IDENTITY is 1, a successful load also sets that RESULT_OK
 * result.
 */
package com.brilario.clasmanage.ui.jxt.activity.TZ;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.entity.ActiveSignEntity;
import com.brilario.clasmanage.entity.TzxqEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Tz.Tz_Rv_Fragment;
import com.brilario.clasmanage.ui.my.view.PromptDialog;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.view.image.ImagePagerActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class TzxbActivity extends BaseActivity2 {

    ImageView includeBack;

    TextView includeName;

    ImageView include_right;

    RelativeLayout rl_body;

    ImageView iv_bg;

    ImageView select_img;

    EditText tv_content;

    TextView tv_name,tv_teacher_name,tv_time;

    PopupWindow tydpPopupwindow;

    String TzId;

    private PromptDialog mPromptDialog;


    @Override
    protected int getContentView() {
        return R.layout.activity_tzxb;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        tv_name = findViewById(R.id.tv_name);
        include_right = findViewById(R.id.tv_jlxq_sc);
        rl_body = findViewById(R.id.rl_body);
        iv_bg = findViewById(R.id.iv_bg);
        select_img = findViewById(R.id.select_img);
        tv_content = findViewById(R.id.tv_content);
        tv_teacher_name = findViewById(R.id.tv_teacher_name);
        tv_time = findViewById(R.id.tv_time);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when "label" is missing, and equals would then throw, so
        // every caller must pass it. The "警示" label switches the title and paints both the body
        // and the background image view with the same dark color.
        if(getIntent().getStringExtra("label").equals("警示")){
            includeName.setText("警示详情");
            rl_body.setBackgroundColor(Color.parseColor("#3D444D"));
            iv_bg.setBackgroundColor(Color.parseColor("#3D444D"));
        }
        if (Config.IDENTITY == 0) {
            include_right.setVisibility(View.VISIBLE);
        } else {
            include_right.setVisibility(View.GONE);
        }



        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close = true;
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        // Not focusable, so the content is shown read-only.
        tv_content.setFocusableInTouchMode(false);
        tv_content.setFocusable(false);
        TzId = bundle.getString("TzId");
        // This is set after the Config.IDENTITY check above, so it is the visibility that holds.
        // isMy 0 hides the menu icon, and a missing isMy also reads as 0 from getInt; any other
        // value shows it.
        if (bundle.getInt("isMy") == 0) {
            include_right.setVisibility(View.GONE);
        } else {
            include_right.setVisibility(View.VISIBLE);
        }

        // The wait dialog is dismissed in onComplete or onError.
        WaitDialog.show(this, "请稍候...");
        Api().tzxq(Config.Token, TzId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TzxqEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TzxqEntity tzxqEntity) {
                        // The response is stored before its code is checked, so a failed response
                        // also replaces myTzxqEntity. The image click and the forward action need
                        // it to be non-null with data.
                        myTzxqEntity = tzxqEntity;
                        if (tzxqEntity.getCode() == 1) {
                            // Returns before any view is touched if tv_content was never bound.
                            if (tv_content == null) {
                                return;
                            }
                            // Way 2 hides the menu icon whatever isMy said.
                            if (tzxqEntity.getData().getWay() == 2){
                                include_right.setVisibility(View.GONE);
                            }

                            tv_name.setText(tzxqEntity.getData().getTitle());
                            tv_teacher_name.setText(tzxqEntity.getData().getTeacher_name());
                            tv_time.setText(tzxqEntity.getData().getDate());

                            RequestOptions options = new RequestOptions();
                            // Only the first image is shown, and getImages() is expected to be
                            // non-null. An empty list, or a null first entry, leaves select_img at
                            // the visibility set in its layout.
                            if (tzxqEntity.getData().getImages().size() > 0 && tzxqEntity.getData().getImages().get(0) != null) {
                                Glide.with(TzxbActivity.this).load(tzxqEntity.getData().getImages().get(0)).apply(options).into(select_img);
                                select_img.setVisibility(View.VISIBLE);
                            }
                            DebugLog.e("11111===" + tzxqEntity.getData().getContent());
                            tv_content.setText(tzxqEntity.getData().getContent());
                            // For identity 1, the caller gets "position" back (0 if none was
                            // passed) with RESULT_OK as soon as the detail loads. The result is
                            // delivered when this activity finishes.
                            if (Config.IDENTITY == 1) {
                                Intent data = new Intent();
                                data.putExtra("position", getIntent().getIntExtra("position", 0));
                                setResult(RESULT_OK, data);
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


    TzxqEntity myTzxqEntity;

    /**
     * Opens ImagePagerActivity with a one-element list that holds only the first image, starting
     * at index 0 and marked as remote. The caller checks that the list is not empty.
     */
    private void preview() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(myTzxqEntity.getData().getImages().get(0));
        Intent intent = new Intent();
        intent.putExtra("image_urls", list);
        intent.putExtra("from", "ChooseGoodsAdapter");
        intent.putExtra("image_index", Integer.valueOf(0));
        intent.putExtra("is_local", false);
        intent.setClass(this, ImagePagerActivity.class);
        startActivity(intent);
    }

    /**
     * Collects the URL-like substrings of the input, one slot per match.
     */
    public static String[] judgeString(String jsonString) {

        // 正则表达式规则
        String regEx = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(jsonString);

        // find starts from the end of the previous match, so matches don't overlap and come out in
        // input order. With no match, the result is an empty array, not null.
        List<String> temps = new ArrayList<>();
        // 字符串是否与正则表达式相匹配
        while (matcher.find()) {
            temps.add(matcher.group());
        }
        return temps.toArray(new String[0]);

    }

    @Override
    protected void setEvent() {
        include_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionPop();
            }
        });

        select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview only when the loaded detail has at least one image, so the
                // response must have arrived before select_img is tapped.
                if (myTzxqEntity.getData().getImages().size() > 0) {
                    preview();
                }
            }
        });

    }


    private void optionPop() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_tzxq, null);
        // The popup covers the whole window. A background drawable must be set for outside
        // touches to dismiss it.
        tydpPopupwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tydpPopupwindow.setOutsideTouchable(true);
        tydpPopupwindow.setTouchable(true);
        tydpPopupwindow.setFocusable(true);
        tydpPopupwindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        // Shown at the bottom of the window and raised by the value that
        // M.getNavigationBarHeight(this) returns.
        tydpPopupwindow.showAtLocation(contentView, Gravity.BOTTOM, 0, M.getNavigationBarHeight(this));

        // The "喜报" and "警示" labels hide the forward entry, tv_zhuanfa, so only recall and cancel
        // stay reachable for them. The null label case fails here as it does in initData.
        if(getIntent().getStringExtra("label").equals("喜报")||
                getIntent().getStringExtra("label").equals("警示")){
            contentView.findViewById(R.id.tv_zhuanfa).setVisibility(View.GONE);
        }


        contentView.findViewById(R.id.tv_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tydpPopupwindow.dismiss();
            }
        });

        // Recall asks for confirmation first. The popup closes right away, while the prompt dialog
        // stays open.
        contentView.findViewById(R.id.tv_chehui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoticeDialog();
                tydpPopupwindow.dismiss();
            }
        });

        contentView.findViewById(R.id.tv_zhuanfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TzxbActivity.this, FbtzA_ctivity.class);
                // The whole detail response goes to FbtzA_ctivity as JSON under "data", in
                // forward mode.
                intent.putExtra("type", "zhuanfa");
                intent.putExtra("data", new Gson().toJson(myTzxqEntity));
                startActivity(intent);
                tydpPopupwindow.dismiss();

            }
        });

    }


    /**
     * No view here registers the activity itself as its listener; each click goes through an
     * anonymous listener.
     */
    @Override
    public void onClick(View v) {


    }

    boolean close = false;

    public void showNoticeDialog() {
        // The dialog is built and wired once, then reused; later calls only show it again.
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this, R.style.PromptDialog);
            mPromptDialog.setTitleText("确定要撤回吗？");
            mPromptDialog.setContentText("撤回之后对方接收的本条消息也将被删除");
            mPromptDialog.setPositiveListener("确定", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    // Both flags are raised on confirmation, before chehui sends the delete, so
                    // they stay set even if the delete fails. chehui raises them again on success.
                    Tz_Rv_Fragment.DO_REFRESH = true;
                    All_Fragment.DO_REFRESH = true;

                    chehui();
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

    private void chehui() {
        WaitDialog.show(this, "请稍候...");
        // Sends the delete for TzId on the IO scheduler and handles the reply on the main thread.
        Api().getDeleteNotice(Config.Token, TzId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ActiveSignEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ActiveSignEntity activeSignEntity) {
                // The wait dialog is closed on any response. Only code 1 goes on to show the
                // message and close the screen; other codes leave the screen open without any
                // message.
                WaitDialog.dismiss();
                if (activeSignEntity.getCode() == 1) {
                    Tz_Rv_Fragment.DO_REFRESH = true;
                    All_Fragment.DO_REFRESH = true;
                    // The "" + prefix turns a null message into the text "null" instead of
                    // throwing.
                    Toast.makeText(ctx, "" + activeSignEntity.getMsg(), Toast.LENGTH_SHORT).show();
                    Intent data = new Intent();
                    // The caller's "position" (0 if none was passed) is returned so it can
                    // identify which entry was recalled.
                    data.putExtra("position", getIntent().getIntExtra("position", 0));
                    setResult(RESULT_OK, data);
                    finish();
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
    public void finish() {
        super.finish();
    }

}
