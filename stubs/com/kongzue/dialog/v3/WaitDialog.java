// Stand-in for Kongzue dialog v3's WaitDialog, written from the callers.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.DialogSettings;

/** One shared "please wait" dialog: a spinner and a message; show replaces any shown one. */
public class WaitDialog {
    private static Dialog sDialog;

    private WaitDialog() {
    }

    public static WaitDialog show(AppCompatActivity context, String message) {
        dismiss();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        content.addView(text);
        // This stub builds a plain platform dialog and ignores DialogSettings.style and isUseBlur,
        // which the library applies to its wait dialog's look.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setCancelable(DialogSettings.cancelable);
        dialog.setCanceledOnTouchOutside(DialogSettings.cancelable);
        sDialog = dialog;
        if (!context.isFinishing()) {
            dialog.show();
        }
        return new WaitDialog();
    }

    public static void dismiss() {
        Dialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException | IllegalStateException ignored) {
                // The activity's window is already gone.
            }
        }
    }
}
