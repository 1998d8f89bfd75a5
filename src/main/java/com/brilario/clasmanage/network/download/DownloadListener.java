package com.brilario.clasmanage.network.download;

/**
 * Callbacks of {@link DownloadUtil#download}. They come from the download's background thread.
 */
public interface DownloadListener {

    void onStart();

    /**
     * Percentage written so far, 0 to 100.
     */
    void onProgress(int progress);

    /**
     * The file is complete at localPath.
     */
    void onFinish(String localPath);

    void onFail(String errorInfo);
}
