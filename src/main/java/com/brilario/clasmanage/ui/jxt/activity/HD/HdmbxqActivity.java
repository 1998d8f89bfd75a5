/*
 * Shows one template item passed in under "hdmb_item": its title, its content in a read-only text
 * field, and its image when an image URL is present. The submit button returns the same item under
 * the same key with RESULT_OK and closes. HdMbActivity forwards that result to its own caller.
 */
package com.brilario.clasmanage.ui.jxt.activity.HD;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.brilario.clasmanage.bean.HDMBBean;
import com.brilario.clasmanage.view.DebugLog;

@TopNavigationBar(color = Color.TRANSPARENT, setBarBiack = 0)
@SlideLip(slidelip = false)
public class HdmbxqActivity extends BaseActivity2 {

    ImageView includeBack;
    TextView includeName;
    TextView titleText;
    EditText contextText;
    ImageView ima;
    Button hdButtonTj;

    @Override
    protected int getContentView() {
        return R.layout.activity_hdmbxq;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        titleText = findViewById(R.id.title_text);
        contextText = findViewById(R.id.context_text);
        ima = findViewById(R.id.ima);
        hdButtonTj = findViewById(R.id.hd_button_tj);
    }

    @Override
    protected void initData() {

        includeName.setText("模板详情");
        // The starting Intent must carry extras holding an ItemBean under "hdmb_item", as
        // HdMbActivity puts there.
        itemBean = (HDMBBean.DataBean.ItemBean) getIntent().getExtras().getSerializable("hdmb_item");
        DebugLog.e("itemBean===" + itemBean);

        //填充详情
        titleText.setText(itemBean.getTitle());
        contextText.setText(itemBean.getContent());
        // Turning off clicks and focus keeps the EditText as display only, so the content cannot
        // be changed here.
        contextText.setClickable(false);
        contextText.setFocusable(false);
        // Only a non-null, non-empty image string makes the view visible. Otherwise its visibility
        // is left as the layout sets it.
        if(itemBean.getImage()!=null&&itemBean.getImage().length()>0){
            ima.setVisibility(View.VISIBLE);
            // Center crop fills the image view, cutting off the image's edges rather than leaving
            // empty bands.
            RequestOptions options = RequestOptions.centerCropTransform();
            Glide.with(this).load(itemBean.getImage()).apply(options).into(ima);
        }
    }

    @Override
    protected void setEvent() {

        includeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        hdButtonTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回数据
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // The item is returned unchanged under the key that HdMbActivity logs and forwards
                // for request code 1.
                b.putSerializable("hdmb_item", itemBean);
                DebugLog.e("====tz1" + itemBean);
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Set once in initData and read by the submit button, so it holds the item this screen was
     * opened with.
     */
    HDMBBean.DataBean.ItemBean itemBean;
}
