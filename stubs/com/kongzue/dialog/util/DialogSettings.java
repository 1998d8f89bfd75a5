// Stand-in for Kongzue dialog v3's DialogSettings, written from the callers.
package com.kongzue.dialog.util;

/** Global dialog settings; WaitDialog reads cancelable. */
public class DialogSettings {
    public enum STYLE {
        STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS
    }

    public static boolean isUseBlur = false;
    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static boolean cancelable = false;
}
