/*
 * Broadcast menu screen. init sets the title, and taps close the screen, open the play or record
 * screen, or show an in-development toast for book, plan and settings.
 */
package com.melsatro.huacao.app.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.util.ToastUtil;

public class BroadcastActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_broadcast;
    }

    /**
     * Filled by ButterKnife.bind in BaseActivity.onCreate before init runs.
     */
    @BindView(R.id.title)
    AppCompatTextView mTitle;

    @Override
    protected void init() {
        mTitle.setText("数字广播");
    }

    @OnClick({R.id.back, R.id.play, R.id.book, R.id.record, R.id.plan, R.id.setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.play:
                startActivity(new Intent(this,BroadcastPlayActivity.class));
                break;
            case R.id.book:
            case R.id.plan:
            case R.id.setting:
                // Book, plan and settings share this case and open nothing.
                ToastUtil.showLong(R.string.alert_developing);
                break;
            case R.id.record:
                startActivity(new Intent(this,BroadcastRecordActivity.class));
                break;
        }
    }
}
