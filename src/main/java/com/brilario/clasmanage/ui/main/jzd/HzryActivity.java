/*
 * Screen with a search field and a RecyclerView, bound by HzryActivity_ViewBinding from the
 * activity_hzry layout. Data and event setup are empty for now, so the only behaviour is that the
 * back button closes the screen.
 */
package com.brilario.clasmanage.ui.main.jzd;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.R2;
import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.base.instant.click.ClickView;

@Layout(R2.layout.activity_hzry)
public class HzryActivity extends BaseActivity {

    /**
     * These four fields are filled when the binding is made and set back to null by its unbind.
     */
    @BindView(R2.id.include_back)
    ImageView includeBack;
    @BindView(R2.id.hzry_dc)
    LinearLayout hzryDc;
    @BindView(R2.id.hzry_search)
    EditText hzrySearch;
    @BindView(R2.id.hzry_rv)
    RecyclerView hzryRv;

    @Override
    protected void setEvent() {

    }

    @Override
    protected void initData() {

    }

    @ClickView({R2.id.include_back})
    @SuppressLint("InvalidR2Usage")
    public void onViewClicked(View view) {
        if (view.getId() == R.id.include_back) {
            finish();

        }
    }
}
