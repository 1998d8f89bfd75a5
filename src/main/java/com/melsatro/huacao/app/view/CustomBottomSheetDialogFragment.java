/*
 * Full-height bottom sheet dialog that shows a voice status and snaps back when dragged. onStart
 * makes the dialog non-cancelable and stretches the sheet container to full height on a
 * transparent background. Once the view is laid out, it sets the peek height to the display
 * height. startVoice and endVoice swap the status text, image and hint and set isVoicing.
 */
package com.melsatro.huacao.app.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melsatro.huacao.app.R;

public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private CustomBottomListener mListener;

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null){
            // With cancelable off, neither back nor a touch outside dismisses the sheet.
            dialog.setCancelable(false);
            // design_bottom_sheet is the Material library's container for the sheet content; a
            // MATCH_PARENT height lets the sheet fill the screen.
            View design_bottom_sheet = dialog.findViewById(R.id.design_bottom_sheet);
            design_bottom_sheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            design_bottom_sheet.setBackgroundResource(android.R.color.transparent);
        }
        View view = getView();
        // Posted so it runs after the view is attached; only then does its parent carry
        // CoordinatorLayout.LayoutParams holding the behavior.
        view.post(() ->{
            mBottomSheetBehavior = (BottomSheetBehavior<View>) ((CoordinatorLayout.LayoutParams)
                    ((View) view.getParent()).getLayoutParams()).getBehavior();
            mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);

            Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
            int height = defaultDisplay.getHeight();
            // Peek height equals the display height in pixels, e.g. 1920 on a 1920-pixel-tall
            // display, so the collapsed state already shows the whole sheet.
            mBottomSheetBehavior.setPeekHeight(height);
        });


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NORMAL,R.style.TransBottomSheetDialogStyle);
    }

    public static CustomBottomSheetDialogFragment newInstance(){
        return new CustomBottomSheetDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_bottom_voice, container);
        close = view.findViewById(R.id.voice_close);
        status = view.findViewById(R.id.voice_status);
        statusPicture = view.findViewById(R.id.voice_status_picture);
        voiceAlert = view.findViewById(R.id.tv_voice_alert);

        return view;
    }

    /**
     * Shows the voicing state; must be called after onCreateView has bound the four views.
     */
    public void startVoice(){
        status.setText(R.string.safe_campus_voicing);
        statusPicture.setImageResource(R.drawable.ic_safe_campus_yu_yin);
        voiceAlert.setText(R.string.safe_campus_end_voicing);
        isVoicing = true;
    }
    /**
     * Reverses startVoice: idle status text and image, the start hint, and isVoicing false.
     */
    public void endVoice(){
        status.setText(R.string.safe_campus_voice);
        statusPicture.setImageResource(R.drawable.ic_safe_campus_over);
        voiceAlert.setText(R.string.safe_campus_start_voicing);

        isVoicing = false;
    }

    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private ImageView close;
    private TextView status;
    private ImageView statusPicture;
    private TextView voiceAlert;
    private boolean isVoicing = false;

    // Keeps the sheet from being dragged: any drag snaps it back to collapsed
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                // Setting the state from inside the callback ends the drag; collapsed is full
                // height here, given the peek height set in onStart.
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }


    };
    public void setOnCustomListener(CustomBottomListener listener){
        mListener = listener;
    }

    public interface CustomBottomListener{
        void startVoice();
        void endVoice();
    }


}
