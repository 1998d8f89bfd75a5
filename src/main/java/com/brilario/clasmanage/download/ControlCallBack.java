package com.brilario.clasmanage.download;

/**
 * Handed to DownloadCenterListener.onStart: controls the download that started. Its id is the
 * download's URL, as in the other listener callbacks.
 */
public interface ControlCallBack {

    String getFileId();

    /**
     * Stops the download and keeps what was written; the listeners get onPaused.
     */
    void pause();

    /**
     * Stops the download and deletes its file; the listeners get onDeleted.
     */
    void delete();
}
