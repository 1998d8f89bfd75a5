/*
 * Bottom control bar that inflates its layout, forwards taps on its controls to a
 * BottomFragmentListener, and slides itself in and out with show and hide. From portrait, the
 * screen button requests landscape and reveals the landscape-only controls. From landscape it only
 * requests portrait, and undoing those view changes is left to backLandscape. Collect and adjust
 * only show a toast.
 */
package com.melsatro.huacao.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.melsatro.huacao.app.App;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.util.MyUtils;
import com.melsatro.huacao.app.util.ToastUtil;

public class BottomFunctionView extends FrameLayout {

    private static final int HIDE_TIMEOUT_IN_MS = 10000;

    public BottomFunctionView(@NonNull Context context) {
        this(context, null);
    }

    public BottomFunctionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomFunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        setBackgroundColor(App.getInstance().getApplicationContext().getResources().getColor(R.color.windowBackgroundTransparency));
        // Inflating into this view must come before the findViewById calls below, which look for
        // the layout's children inside it.
        inflate(getContext(), R.layout.view_safe_bottom_function, this);
        switchScreenImage = (ImageView) findViewById(R.id.switch_screen_view);
        linearLayout = (LinearLayout) findViewById(R.id.layout_function_landscape);
        LinearLayout collect = (LinearLayout) findViewById(R.id.layout_bottom_collect);
        LinearLayout voiceLayout = (LinearLayout) findViewById(R.id.layout_bottom_voice);
        LinearLayout playbackLayout = (LinearLayout) findViewById(R.id.layout_bottom_playback);
        LinearLayout switchLayout = (LinearLayout) findViewById(R.id.layout_bottom_switch);
        LinearLayout adjust = (LinearLayout) findViewById(R.id.layout_bottom_adjust);
        voice = (ImageView) findViewById(R.id.voice);
        switchArticulation = (TextView) findViewById(R.id.tv_switch_articulation);

        switchScreenImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果当前屏幕为竖屏，则切换至横屏
                if (ScreenUtils.isPortrait()) {
                    Activity activity = MyUtils.getActivity(BottomFunctionView.this);
                    // Besides requesting landscape, this branch shows the three landscape-only
                    // views and swaps the icon to the minimum image.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    linearLayout.setVisibility(VISIBLE);
                    switchScreenImage.setImageResource(R.drawable.ic_minimum_white_nor_24);
                    voice.setVisibility(VISIBLE);
                    switchArticulation.setVisibility(VISIBLE);
                } else if (ScreenUtils.isLandscape()) {
                    Activity activity = MyUtils.getActivity(BottomFunctionView.this);
                    // Only the orientation is requested here; the icon and the landscape-only
                    // views are reset by backLandscape.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        switchArticulation.setOnClickListener(v -> {
            // Each listener checks mListener, so taps before setBottomFragmentListener do nothing.
            if (mListener != null)
                mListener.switchArticulation();


        });
        voice.setOnClickListener(v -> {
            if (mListener != null)
                mListener.voice();
        });

        /*五个事件的监听*/
        voiceLayout.setOnClickListener(v -> {
            // The voice layout calls record(), while the separate voice icon above calls voice().
            if (mListener != null)
                mListener.record();
        });
        playbackLayout.setOnClickListener(v -> {
            if (mListener != null)
                mListener.playback();
        });
        switchLayout.setOnClickListener(v -> {
            if (mListener != null)
                mListener.bottomSwitch();
        });
        collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(R.string.alert_developing);
            }
        });
        adjust.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(R.string.alert_developing);
            }
        });


    }

    /**
     * Swaps the voice icon image; voice is set in initView, which every constructor runs.
     */
    public void setVoiceSrc(int resId) {
        voice.setImageResource(resId);
    }


    /**
     * Restores the portrait look: the maximum icon returns and the landscape-only views become
     * INVISIBLE, which keeps their layout space unlike GONE, then the bar hides.
     */
    public void backLandscape() {
        switchScreenImage.setImageResource(R.drawable.ic_maximum_white_nor_24);
        linearLayout.setVisibility(INVISIBLE);
        voice.setVisibility(INVISIBLE);
        switchArticulation.setVisibility(INVISIBLE);
        hide();
    }

    /**
     * Returns early when already VISIBLE, so a repeated call does not restart the slide-in.
     */
    public void show() {
        if (isVisible())
            return;
        setVisibility(VISIBLE);
        setAnimation(moveToViewLocation());
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * A view that is INVISIBLE counts as hidden here, so hide leaves it INVISIBLE rather than
     * making it GONE.
     */
    public void hide() {
        if (!isVisible()) {
            return;
        }
        setVisibility(GONE);
        setAnimation(moveToViewBottom());
    }

    /**
     * Slides in vertically from one full own height below (Y 1.0 of self) to its place (0.0) over
     * 400 ms with deceleration; X does not move.
     */
    private TranslateAnimation moveToViewLocation() {
        TranslateAnimation showAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

        showAction.setInterpolator(new DecelerateInterpolator());
        showAction.setDuration(400);
        return showAction;
    }

    /**
     * Mirror of moveToViewLocation: Y goes from 0.0 to 1.0 of the view's own height, so the view
     * ends one full height lower after 400 ms.
     */
    private TranslateAnimation moveToViewBottom() {
        TranslateAnimation hideAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);

        hideAction.setInterpolator(new DecelerateInterpolator());
        hideAction.setDuration(400);
        return hideAction;
    }

    private void resetHideTask() {
    }

    private final Runnable hideControlViewTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };


    /**
     * Null until setBottomFragmentListener is called; passing null again turns the callbacks off.
     */
    private BottomFragmentListener mListener;
    /**
     * Set in initView from the inflated layout; package-visible rather than private.
     */
    ImageView switchScreenImage;
    TextView switchArticulation;
    ImageView voice;
    LinearLayout linearLayout;

    public void setBottomFragmentListener(BottomFragmentListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for the bar's controls: voice comes from the voice icon and switchArticulation
     * from the articulation text. playback, bottomSwitch and record come from the playback, switch
     * and voice layouts.
     */
    public interface BottomFragmentListener {
        void voice();

        void switchArticulation();

        void playback();

        void bottomSwitch();
        void record();
    }

}
