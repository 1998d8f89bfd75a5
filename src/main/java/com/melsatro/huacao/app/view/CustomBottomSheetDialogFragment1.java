/*
 * Plain dialog with the dialog_wheel theme that shows layout_bottom_voice; the constructor stores
 * url, and onCreate sets the content view when the dialog is created, at the latest on first show.
 */
package com.melsatro.huacao.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.melsatro.huacao.app.R;

public class CustomBottomSheetDialogFragment1 extends Dialog {

    private String url;

    public CustomBottomSheetDialogFragment1(Context context, String url) {
        super(context,R.style.dialog_wheel);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bottom_voice);
    }
}
