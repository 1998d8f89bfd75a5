/*
 * Shows one notice template in detail. Tzmb_Activity passes it in as the serializable "tzmb_item"
 * extra, and initData displays its title, its content as read-only text and its image through
 * Glide. The button listener installed in setEvent passes the same item on to FbtzA_ctivity, along
 * with its title and content as separate string extras, and closes this screen. The back control
 * just closes it.
 */
package com.brilario.clasmanage.ui.jxt.activity.TZ;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.TzMbBean;
import com.brilario.clasmanage.view.DebugLog;

@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class TzmbxqActivity extends BaseActivity2 {

    private static final int TZXZ_ID = 1999;

    ImageView includeBack;

    TextView includeName;

    TextView titleText;

    EditText contextText;

    ImageView ima;

    Button hdButtonTj;

    /**
     * Set in initData from the extras. The button handler in setEvent reads it, so initData must
     * run before that button can be used.
     */
    TzMbBean.DataBean.ItemBean itemBean;


    @Override
    protected int getContentView() {
        return R.layout.activity_tzmbxq;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        titleText = findViewById(R.id.title_text);
        contextText = findViewById(R.id.context_text);
        ima = findViewById(R.id.ima);
        hdButtonTj = findViewById(R.id.hd_button_tj);
        hdButtonTj.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hd_button_tj) {
            finish();
        }
    }

    @Override
    protected void initData() {
        includeName.setText("模板详情");
        // The intent must carry extras holding "tzmb_item". With no extras, getExtras() returns
        // null; with no such key, itemBean is null and the next line throws.
        itemBean = (TzMbBean.DataBean.ItemBean) getIntent().getExtras().getSerializable("tzmb_item");

        titleText.setText(itemBean.getTitle());
        contextText.setText(itemBean.getContent());
        // Turning off click and focus makes the EditText display-only, so the template text can't
        // be edited on this screen.
        contextText.setClickable(false);
        contextText.setFocusable(false);
        // Center-crop scales the image to fill ima and cuts off whatever overflows.
        RequestOptions options = RequestOptions.centerCropTransform();
        Glide.with(this).load(itemBean.getImage()).apply(options).into(ima);
        Log.e("TagRun", "initData: ------" + itemBean.getImage());
    }

    @Override
    protected void setEvent() {
        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hdButtonTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.e("-=-=111");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("tzmb_item", itemBean);
                // The title and content travel twice: inside the serialized item and as the plain
                // "title" and "contextText" strings.
                intent.putExtra("title", itemBean.getTitle());
                intent.putExtra("contextText", itemBean.getContent());
                intent.putExtras(bundle);
                // finish() only asks for this activity to close; the lines after it still run, so
                // FbtzA_ctivity still starts and this screen is not left beneath it.
                finish();
                DebugLog.e("-=-=122");
                intent.setClass(TzmbxqActivity.this, FbtzA_ctivity.class);
                startActivity(intent);
            }
        });
    }
}
