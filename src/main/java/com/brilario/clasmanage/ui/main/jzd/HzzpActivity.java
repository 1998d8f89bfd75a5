/*
 * Screen using the activity_hzzp layout with no data or event setup yet; its only action is
 * closing when the back button is clicked.
 */
package com.brilario.clasmanage.ui.main.jzd;

import android.annotation.SuppressLint;
import android.view.View;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.R2;
import com.brilario.clasmanage.base.BaseActivity;
import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.base.instant.click.ClickView;

@Layout(R2.layout.activity_hzzp)
public class HzzpActivity extends BaseActivity {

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
