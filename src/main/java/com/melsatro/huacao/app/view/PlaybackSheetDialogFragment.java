/*
 * Shows a bottom sheet for picking a playback time range, with start and end time labels, a close
 * icon and a playback button. onCreate sets the sheet style, and onCreateView inflates the layout
 * and keeps references to its views. onStart turns off cancelling and gives the sheet full height,
 * then posts work that finds the sheet's BottomSheetBehavior. That work sets the peek height to a
 * third of the display and registers a callback that snaps back to collapsed whenever a drag
 * starts. Host code fills the labels, enables the button and uses isUnSelectTime to tell whether
 * either label still shows its placeholder.
 */
package com.melsatro.huacao.app.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.melsatro.huacao.app.R;

public class PlaybackSheetDialogFragment extends BottomSheetDialogFragment{

    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private ImageView close;
    private TextView startTime,endTime;
    private MaterialButton playback;
    private PlaybackListener mListener;
    private boolean isPlayback;

    public interface PlaybackListener{
        void startPlayback();
        void closeVideoPlayback();
        void startTime();
        void endTime();
    }




    /**
     * Resetting to collapsed as soon as a drag begins keeps the sheet fixed at its peek height, so
     * the user cannot drag it open or closed.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            //拖动时强制回到折叠状态
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);//点击外部不可dismiss
            // Finds the sheet container that the material bottom sheet dialog wraps the content
            // in.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;//将高度设置MATCH_PARENT打开就是全屏
        }
        final View view = getView();
        // Posted so the lookup runs after the view is attached to its parent, whose
        // CoordinatorLayout params carry the sheet behavior.
        view.post(() -> {
            View parent = (View) view.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            // The cast expects the parent's behavior to be a BottomSheetBehavior. The callback
            // above depends on this field being set here.
            mBottomSheetBehavior = (BottomSheetBehavior<View>) behavior;
            mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);

            //从这里动态给peekheight设置值，所以这里我们设置动态获取高度
            WindowManager wm = getActivity().getWindowManager();
            // Uses integer division, so a 1920-pixel display gives a peek height of 640.
            int peekHeight = wm.getDefaultDisplay().getHeight() / 3;
            //设置BottomSheetBehavior 折叠时的默认高度
            mBottomSheetBehavior.setPeekHeight(peekHeight);
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL,R.style.TransBottomSheetDialogStyle);
    }

    public static PlaybackSheetDialogFragment newInstance() {
        return new PlaybackSheetDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_bottom_playback,container);
        close = view.findViewById(R.id.playback_close);
        startTime = view.findViewById(R.id.playback_start_time);
        endTime = view.findViewById(R.id.playback_end_time);
        playback = view.findViewById(R.id.playback_btn_playback);
        return view;
    }


    /**
     * Returns true if either label still equals its placeholder string, meaning a start or end
     * time has not been chosen. It may only be called after onCreateView has bound the labels.
     */
    public boolean isUnSelectTime(){
        return startTime.getText().equals(getString(R.string.safe_campus_start_time))||endTime.getText().equals(getString(R.string.safe_campus_end_time));
    }

    public void setStartTime(String time){
        this.startTime.setText(time);

    }

    public void setEndTime(String time){
        this.endTime.setText(time);

    }
    /**
     * Turns the playback button on or off. The host decides when, for example once both times are
     * chosen.
     */
    public void setEnablePlayback(boolean enable){
        playback.setEnabled(enable);
    }

    public void setOnPlaybackListener(PlaybackListener listener){
        this.mListener = listener;
    }
}
