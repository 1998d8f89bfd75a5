/*
 * Downloads a file on an RxJava io thread through a Retrofit call built for each request, writes
 * the body to disk while reporting whole percentages, and tells a DownloadListener how it ended.
 * download builds the URL and runs the call synchronously on that thread, then hands the body to
 * write, which creates the folder, streams the bytes and closes the body. One lazily made
 * OkHttpClient, shared by all calls, sends every request through ServerHost.Rewrite.
 */
package com.brilario.clasmanage.network.download;

import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.network.ServerHost;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Downloads one file to a local path, reporting progress.
 */
public class DownloadUtil {

    /**
     * Made once by client() under the class lock and reused by every download.
     */
    private static OkHttpClient client;

    /**
     * Fetches baseUrl + fileName ({@link ApiService#downloadFileUrl}) on a background thread and
     * writes it to localPath, creating its folder. The listener hears onStart, onProgress as the
     * percentage grows, then onFinish(localPath) or onFail(reason); a failed download leaves no
     * partial file behind.
     */
    public static void download(final String baseUrl, final String fileName, final String localPath, final DownloadListener listener) {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                File target = new File(localPath);
                try {
                    // Adds a trailing slash because Retrofit rejects a base URL without one, then
                    // applies the server setting.
                    String base = ServerHost.url(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(base).client(client()).build();
                    Response<ResponseBody> response = retrofit.create(ApiService.class).downloadFileUrl(fileName).execute();
                    if (!response.isSuccessful() || response.body() == null) {
                        listener.onFail("文件下载失败(" + response.code() + ")");
                        return;
                    }
                    write(response.body(), target, listener);
                    listener.onFinish(localPath);
                } catch (IOException | RuntimeException e) {
                    // A malformed base URL makes Retrofit throw a RuntimeException, which lands
                    // here too; when getMessage is null, the text reads "null".
                    target.delete();
                    listener.onFail("文件下载失败：" + e.getMessage());
                }
            }
        });
    }

    private static void write(ResponseBody body, File target, DownloadListener listener) throws IOException {
        File folder = target.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // contentLength is -1 when the length is unknown; then the loop reports 0 once and only
        // the final call reports 100.
        long total = body.contentLength();
        long written = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // The product is taken in long, so large files don't overflow; 4096 of 10000 bytes
                // gives 409600 / 10000 = 40.
                int percent = total > 0 ? (int) (written * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    listener.onProgress(percent);
                }
            }
        } finally {
            body.close();
        }
        // Makes listeners see 100 at the end even when the length was unknown or fewer bytes
        // arrived than announced.
        if (lastPercent != 100) {
            listener.onProgress(100);
        }
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new ServerHost.Rewrite()).build();
        }
        return client;
    }
}
