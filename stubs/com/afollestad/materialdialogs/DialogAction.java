// Stand-in for material-dialogs 0.9's DialogAction, written from the callers.
package com.afollestad.materialdialogs;

/** Which button of a MaterialDialog was pressed. */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
