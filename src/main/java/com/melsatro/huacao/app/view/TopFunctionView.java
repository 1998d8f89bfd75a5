/*
 * Provides a top bar with a title and a back button that slides in from above when shown and
 * slides upward out of view when hidden. Every constructor leads to the three-argument one, which
 * inflates the bar's layout into this FrameLayout and binds the title and back views, so setTitle
 * works any time after construction. show and hide each check the current visibility first, so
 * repeated calls do nothing. Each attaches a 400 ms decelerating translate animation measured in
 * the view's own height.
 */
package com.melsatro.huacao.app.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.melsatro.huacao.app.App;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.util.MyUtils;

public class TopFunctionView extends FrameLayout {
    private static final int HIDE_TIMEOUT_IN_MS = 10 * 1000;

    private AppCompatTextView mTitle;
    private AppCompatImageButton mBack;

    public TopFunctionView(@NonNull Context context) {
        this(context, null);
    }

    public TopFunctionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // 初始化Views
    private void initView() {
        // The background colour is read through the App singleton's application context rather
        // than through getContext().
        this.setBackgroundColor(App.getInstance()
                .getApplicationContext()
                .getResources()
                .getColor(R.color.windowBackgroundTransparency));
        // Passing this as the root attaches the inflated layout as children, so the ids looked up
        // below are found inside this view.
        inflate(getContext(), R.layout.view_safe_top_function, this);
        mTitle = findViewById(R.id.function_title);
        mBack = findViewById(R.id.function_back);

        mBack.setOnClickListener(v -> {
            // The back button acts only in landscape, where it sets the requested orientation to
            // unspecified; in portrait a tap does nothing here.
            if (ScreenUtils.isLandscape()) {
                MyUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Shows the controller.
     */
    public void show() {
        // Returns early when already VISIBLE; an INVISIBLE or GONE bar is made visible and
        // animated.
        if (isVisible()) {
            return;
        }
        this.setVisibility(VISIBLE);

        this.setAnimation(moveToViewLocation());
    }

    /**
     * True only for VISIBLE, so INVISIBLE counts as hidden.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }


    /**
     * Hides the controller.
     */
    public void hide() {
        if (!isVisible()) {
            return;
        }
        this.setVisibility(GONE);
        this.setAnimation(moveToViewBottom());
    }

    private final Runnable hideControlViewTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };


    private void resetHideTask() {
    }

    /**
     * 由上方慢慢显示
     */
    private TranslateAnimation moveToViewLocation() {
        // Y moves from -1.0 to 0 of the view's own height: a 120 px bar starts 120 px above its
        // place and eases down into it.
        TranslateAnimation showAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, -1.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        showAction.setInterpolator(new DecelerateInterpolator());
        showAction.setDuration(400);
        return showAction;
    }

    /**
     * 由上方慢慢隐藏，到屏幕外
     */
    private TranslateAnimation moveToViewBottom() {
        // Mirror of the show animation: Y goes from 0 to -1.0 of the view's own height, so a 120
        // px bar ends 120 px above its place.
        TranslateAnimation hideAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, -1.0F);
        hideAction.setInterpolator(new DecelerateInterpolator());
        hideAction.setDuration(400);
        return hideAction;
    }
}
