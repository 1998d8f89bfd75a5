// Stand-in for Luban 1.1's OnCompressListener, written from the callers.
package top.zibin.luban;

import java.io.File;

/** Called on the main thread, once per loaded image. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
