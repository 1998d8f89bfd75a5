/*
 * Runs URL-to-file downloads and reports each step to every registered listener on the main
 * thread. download() normalises the URL into a map key, creates a Task and starts an OkHttp call.
 * The client's interceptor feeds byte counts back by URL, and each count finds its Task through
 * the map. A Task runs as DOWNLOADING until it ends as DONE or ERROR, or, after pause() or
 * delete() cancels the call, as PAUSED or with its file deleted. A Task leaves the map when it
 * finishes, so the same URL can then be downloaded again.
 */
package com.brilario.clasmanage.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载中心
 * Downloads a URL into a file with OkHttp. Progress comes through ProgressInterceptor /
 * ProgressResponseBody. Every registered DownloadCenterListener hears every download, on the main
 * thread; a download's id in those callbacks is its URL.
 */
public class DownloadCenter {
    /**
     * volatile, so the double-checked locking in getInstance() cannot hand another thread a
     * half-built object.
     */
    private static volatile DownloadCenter instance;

    /**
     * Copy-on-write, so the main thread can loop over the listeners while other threads add or
     * remove them without a ConcurrentModificationException.
     */
    private final List<DownloadCenterListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Running downloads, keyed by the request URL as ProgressInterceptor reports it.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final OkHttpClient client;

    private DownloadCenter() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor(new ProgressListener() {
                    @Override
                    public void update(String url, long bytesRead, long contentLength, boolean done) {
                        // Updates for a URL with no Task, such as those arriving after it left the
                        // map, are dropped.
                        Task task = tasks.get(url);
                        if (task != null) {
                            task.onProgress(bytesRead, contentLength, done);
                        }
                    }
                }))
                .build();
    }

    public static DownloadCenter getInstance() {
        if (instance == null) {
            synchronized (DownloadCenter.class) {
                if (instance == null) {
                    instance = new DownloadCenter();
                }
            }
        }
        return instance;
    }

    public void addListener(DownloadCenterListener listener) {
        // null is ignored, and a listener already present is not added a second time, so it hears
        // each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadCenterListener listener) {
        listeners.remove(listener);
    }

    /**
     * Downloads url into target (missing folders are made, an existing file is replaced).
     * progressInterval is the least time in milliseconds between two onProgress reports; the last
     * one is always reported. A URL that is already downloading is not started twice.
     */
    public void download(String url, File target, int progressInterval) {
        // A null or unparseable url gets no Task: every listener gets onError with the url as
        // given, possibly null, and nothing else happens.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            final String fileId = url;
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadCenterListener listener : listeners) {
                        listener.onError(fileId, new IllegalArgumentException("bad url: " + fileId));
                    }
                }
            });
            return;
        }
        String key = httpUrl.url().toString();
        // A second call for a URL still in the map returns with no callback at all.
        if (tasks.containsKey(key)) {
            return;
        }
        Task task = new Task(key, url, target, progressInterval);
        // The Task goes into the map before start(), so the interceptor can find it from the first
        // byte.
        tasks.put(key, task);
        task.start();
    }

    private static void post(Runnable runnable) {
        // All listener calls go through the main looper's queue, so they run in the order they
        // were posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private class Task implements ControlCallBack {
        private final String key;
        private final String fileId;
        private final File target;
        private final int progressInterval;
        /**
         * Written on OkHttp's threads and by pause() or delete() on the caller's thread, hence
         * volatile.
         */
        private volatile DownloadTaskState state = DownloadTaskState.CREATED;
        private Call call;
        private long lastReport;
        /**
         * Set once the target file is opened for writing; a failure before that leaves any older
         * file of that name alone.
         */
        private volatile boolean writing;

        Task(String key, String fileId, File target, int progressInterval) {
            this.key = key;
            this.fileId = fileId;
            this.target = target;
            this.progressInterval = progressInterval;
        }

        void start() {
            // The call is created before the state turns DOWNLOADING, so a pause() or delete()
            // from a listener's onStart has a call to cancel.
            call = client.newCall(new Request.Builder().url(key).build());
            state = DownloadTaskState.DOWNLOADING;
            // onStart is posted before enqueue, so it reaches listeners ahead of any progress,
            // success or error for this task.
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadCenterListener listener : listeners) {
                        listener.onStart(Task.this);
                    }
                }
            });
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    finishWithError(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx reply such as 404 becomes an IOException "HTTP 404" before any
                        // file is opened, so an older file at target stays.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        writeBody(response.body());
                        // The state becomes DONE before the Task leaves the map and before
                        // onSuccess is posted, so a delete() from onSuccess takes the
                        // finished-task branch.
                        state = DownloadTaskState.DONE;
                        tasks.remove(key);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                for (DownloadCenterListener listener : listeners) {
                                    listener.onSuccess(fileId);
                                }
                            }
                        });
                    } catch (IOException | RuntimeException e) {
                        // Runtime errors while writing take the same path, so the Task still
                        // leaves the map and listeners hear of it.
                        finishWithError(e);
                    } finally {
                        // Closed whether writing succeeded or not.
                        response.close();
                    }
                }
            });
        }

        private void writeBody(ResponseBody body) throws IOException {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                // If the folders cannot be made, opening the stream below throws, and the download
                // fails with writing still false.
                parent.mkdirs();
            }
            InputStream in = body.byteStream();
            // Opening the stream truncates any existing file, which is why writing is set only
            // after this line succeeds.
            OutputStream out = new FileOutputStream(target);
            writing = true;
            try {
                byte[] buffer = new byte[8192];
                int count;
                // A cancelled call makes read() throw. That ends the loop and reaches
                // finishWithError through onResponse's catch.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
        }

        void onProgress(final long bytesRead, final long contentLength, final boolean done) {
            long now = SystemClock.elapsedRealtime();
            // With progressInterval 500, updates at 1000, 1200 and 1600 ms send the first and the
            // third; an update marked done always goes out. An interval of 0 or less sends every
            // update.
            if (!done && now - lastReport < progressInterval) {
                return;
            }
            lastReport = now;
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadCenterListener listener : listeners) {
                        listener.onProgress(fileId, bytesRead, contentLength, done);
                    }
                }
            });
        }

        /**
         * A failure after pause() or delete() is the cancelled call, reported as such.
         */
        private void finishWithError(final Throwable e) {
            // Removed first, so later progress updates find no Task and the URL can be downloaded
            // again.
            tasks.remove(key);
            // PAUSING means pause() cancelled the call: the partial file is kept, and listeners
            // get onPaused instead of onError.
            if (state == DownloadTaskState.PAUSING) {
                state = DownloadTaskState.PAUSED;
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (DownloadCenterListener listener : listeners) {
                            listener.onPaused(fileId);
                        }
                    }
                });
                return;
            }
            // DELETING means delete() cancelled the call, so the file goes and listeners get
            // onDeleted instead of onError.
            if (state == DownloadTaskState.DELETING) {
                deleteFile();
                return;
            }
            state = DownloadTaskState.ERROR;
            // Only a file this Task opened is deleted; a failure before opening leaves any older
            // file of that name.
            if (writing) {
                deleteTarget();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadCenterListener listener : listeners) {
                        listener.onError(fileId, e);
                    }
                }
            });
        }

        private void deleteFile() {
            deleteTarget();
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadCenterListener listener : listeners) {
                        listener.onDeleted(fileId);
                    }
                }
            });
        }

        /**
         * Only a file is removed: a target that is a folder (a caller gave no file name) stays.
         */
        private void deleteTarget() {
            if (target.isFile()) {
                target.delete();
            }
        }

        @Override
        public String getFileId() {
            return fileId;
        }

        @Override
        public void pause() {
            // Only a running download can be paused; in any other state this does nothing.
            if (state == DownloadTaskState.DOWNLOADING) {
                state = DownloadTaskState.PAUSING;
                call.cancel();
            }
        }

        @Override
        public void delete() {
            // While the call runs, cancelling it lets finishWithError delete the file and post
            // onDeleted.
            if (state == DownloadTaskState.DOWNLOADING || state == DownloadTaskState.PAUSING) {
                state = DownloadTaskState.DELETING;
                call.cancel();
            } else if (state != DownloadTaskState.DELETING) {
                state = DownloadTaskState.DELETING;
                // The two-argument remove takes the entry out only if it still maps to this Task,
                // not to a newer one for the same URL.
                tasks.remove(key, this);
                Task running = tasks.get(key);
                // If a newer Task for this URL writes to the same file, the file is left alone and
                // no onDeleted is sent.
                if (running == null || !running.target.equals(target)) {
                    deleteFile();
                }
            }
        }
    }
}
