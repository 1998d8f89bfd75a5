// Stand-in for AndroidAutoSize's CustomAdapt, written from the callers.
package me.jessyan.autosize.internal;

/** An activity's own design size: the width (or height) in dp its layouts are drawn for. */
public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
