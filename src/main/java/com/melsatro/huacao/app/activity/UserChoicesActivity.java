/*
 * Lets the user pick teacher or parent and returns the choice to the caller. The launching
 * intent's boolean "key" extra decides whether the back button is shown. A pick writes a UserUtil
 * type constant into that same intent under "key" and finishes with RESULT_OK.
 */
package com.melsatro.huacao.app.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.util.UserUtil;

public class UserChoicesActivity extends BaseActivity {

    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.back)
    AppCompatImageButton back;
    private boolean mIsMustChoice;

    @Override
    protected int getContentView() {
        return R.layout.activity_user_choices;
    }

    @Override
    protected boolean isCheckLogin() {
        return false;
    }

    @Override
    protected boolean isCheckRole() {
        return false;
    }

    @Override
    protected void init() {
        mIsMustChoice = getIntent().getBooleanExtra("key", false);
        if (mIsMustChoice) {
            // INVISIBLE rather than GONE keeps the button's space, so the rest of the layout does
            // not shift.
            back.setVisibility(View.INVISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.back, R.id.type_teacher, R.id.type_parents})
    public void onViewClicked(View view) {
        // Reusing the incoming intent sends its other extras back unchanged alongside the
        // overwritten "key".
        Intent intent = getIntent();

        switch (view.getId()) {
            case R.id.type_teacher:
                intent.putExtra("key", UserUtil.USE_TYPE_TEACHER);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.type_parents:
                intent.putExtra("key", UserUtil.USE_TYPE_PARENTS);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.back:
                // No result is set here, so the caller receives RESULT_CANCELED and no type.
                finish();
                break;
            default:
                break;
        }
    }
}
