/*
 * Wraps a MediaRecorder-based recorder behind the IAudioRecoder interface and exposes start, stop
 * and the finished file's path. StratAudio clears the path, hands fresh settings to the recorder
 * and starts it; EndAudio stops it, and the recorder reports the outcome through the listener set
 * in the constructor, whose onStop stores the path. The inner recorder keeps a FREE / RECODERING /
 * STOPING status so that start, stop and cancel act only in the right state, and on a failed start
 * or stop it releases the MediaRecorder and deletes the partial file.
 */
package com.brilario.clasmanage.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.elvetia.audiohandle.recoder.AudioRecoderData;
import com.elvetia.audiohandle.recoder.AudioRecoderListener;
import com.elvetia.audiohandle.recoder.AudioRecoderStatus;
import com.elvetia.audiohandle.recoder.IAudioRecoder;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具
 * Records from the microphone into a file. The screens create it as a field (before the activity
 * has a base context), so the context is only used once StratAudio is called.
 * getFilePath() stays null from StratAudio until EndAudio has finished the file; the screens poll
 * it to start the upload.
 */
public class AudioUtils {
    private static final String TAG = "AudioUtils";
    /**
     * The recording screens show a ten-minute limit.
     */
    private static final int MAX_LENGTH = 10 * 60 * 1000;
    /**
     * Sampling rate in Hz, passed to MediaRecorder as is.
     */
    private static final int SAMPLEING_RATE = 44100;

    private final Context context;
    private final IAudioRecoder recoder;
    /**
     * Written by the listener when the recorder stops, read by the polling screens.
     */
    private String filePath;

    public AudioUtils(Context context) {
        this.context = context;
        this.recoder = new MediaAudioRecoder();
        this.recoder.setAudioRecoderListener(new AudioRecoderListener() {
            @Override
            public void onStart() {
                Log.i(TAG, "recording started");
            }

            @Override
            public void onSoundSize(int SoundSize) {
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "recording cancelled");
            }

            @Override
            public void onFail(Exception e, String errorInfo) {
                // Failures are only logged; filePath stays null, so a polling screen never sees a
                // result.
                Log.e(TAG, errorInfo, e);
            }

            @Override
            public void onStop(AudioRecoderData audioRecoderDate) {
                filePath = audioRecoderDate.getFilePath();
            }
        });
    }

    /**
     * 开始录音
     */
    public void StratAudio() {
        // Cleared first so a screen polling getFilePath does not pick up the previous recording.
        filePath = null;
        // A new AudioRecoderData each time, so no path or length from the last recording carries
        // over. If a recording is already running, start returns without effect, but the path has
        // still been cleared and the settings replaced.
        recoder.setAudioData(new AudioRecoderData.Builder()
                .setMAX_LENGTH(MAX_LENGTH)
                .setMIN_LENGTH(0)
                .setSAMPLEING_RATE(SAMPLEING_RATE)
                .setSaveFolderPath(getSaveFolderPath())
                .create());
        recoder.start();
    }

    /**
     * 结束录音; the file path is available as soon as this returns.
     */
    public void EndAudio() {
        recoder.stop();
    }

    /**
     * Path of the finished recording, or null while recording or when it failed.
     */
    public String getFilePath() {
        return filePath;
    }

    private String getSaveFolderPath() {
        // App-specific music folder on external storage; it is null when that storage is
        // unavailable, and the internal files folder is used instead. start creates whichever
        // folder is chosen.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "audio");
        }
        return dir.getAbsolutePath();
    }

    /**
     * IAudioRecoder on android.media.MediaRecorder, AAC in an MPEG-4 (.m4a) file.
     */
    private static class MediaAudioRecoder implements IAudioRecoder {
        private MediaRecorder mediaRecorder;
        private AudioRecoderData audioRecoderData;
        private AudioRecoderListener audioRecoderListener;
        private AudioRecoderStatus status = AudioRecoderStatus.FREE;
        private String recordingPath;
        private long startTime;

        @Override
        public void start() {
            // A second start during a recording, or a start before setAudioData, is ignored.
            if (status != AudioRecoderStatus.FREE || audioRecoderData == null) {
                return;
            }
            File folder = new File(audioRecoderData.getSaveFolderPath());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // A new name per start from the current time in milliseconds, so recordings keep
            // separate files unless two start within the same millisecond.
            recordingPath = new File(folder, "audio_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
            mediaRecorder = new MediaRecorder();
            try {
                // MediaRecorder needs this order: source, then output format, then encoder, then
                // the output file and prepare before start; a call out of order throws
                // IllegalStateException, which the catch below handles.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // Zero or negative values leave the recorder's defaults.
                if (audioRecoderData.getSAMPLEING_RATE() > 0) {
                    mediaRecorder.setAudioSamplingRate(audioRecoderData.getSAMPLEING_RATE());
                }
                if (audioRecoderData.getMAX_LENGTH() > 0) {
                    mediaRecorder.setMaxDuration(audioRecoderData.getMAX_LENGTH());
                }
                mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        // At the length limit the recorder stops writing; finish the file.
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                            // stop() takes its normal path here, so onStop delivers the file and
                            // getFilePath turns non-null without EndAudio being called.
                            stop();
                        }
                    }
                });
                mediaRecorder.setOutputFile(recordingPath);
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IOException | RuntimeException e) {
                // Releases the half-set recorder and removes any file it created; status is still
                // FREE, so start can be tried again.
                releaseRecorder();
                deleteRecording();
                putERR(e, "录音启动失败");
                return;
            }
            startTime = SystemClock.elapsedRealtime();
            status = AudioRecoderStatus.RECODERING;
            if (audioRecoderListener != null) {
                audioRecoderListener.onStart();
            }
        }

        @Override
        public void stop() {
            if (status != AudioRecoderStatus.RECODERING) {
                return;
            }
            // STOPING makes a second stop, or a cancel, during this one return at once.
            status = AudioRecoderStatus.STOPING;
            // elapsedRealtime does not jump when the wall clock is changed; started at 5000 ms and
            // stopped at 65000 ms gives a length of 60000.
            long length = SystemClock.elapsedRealtime() - startTime;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // MediaRecorder throws when it got no data, e.g. when stopped right after start.
                releaseRecorder();
                deleteRecording();
                status = AudioRecoderStatus.FREE;
                putERR(e, "录音失败");
                return;
            }
            releaseRecorder();
            status = AudioRecoderStatus.FREE;
            // With the MIN_LENGTH of 0 that StratAudio sets, no length counts as too short.
            if (length < audioRecoderData.getMIN_LENGTH()) {
                deleteRecording();
                putERR(null, "录音时间太短");
                return;
            }
            // The data object carries the path and length to onStop, where AudioUtils takes the
            // path.
            audioRecoderData.setFilePath(recordingPath);
            audioRecoderData.setLength(length);
            if (audioRecoderListener != null) {
                audioRecoderListener.onStop(audioRecoderData);
            }
        }

        @Override
        public void cancel() {
            if (status != AudioRecoderStatus.RECODERING) {
                return;
            }
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ignored) {
                // Nothing is kept anyway.
            }
            releaseRecorder();
            deleteRecording();
            status = AudioRecoderStatus.FREE;
            if (audioRecoderListener != null) {
                audioRecoderListener.onCancel();
            }
        }

        @Override
        public void destroy() {
            // cancel acts only while recording; releaseRecorder then frees a recorder left in any
            // other state, and does nothing when there is none.
            cancel();
            releaseRecorder();
        }

        @Override
        public void setAudioRecoderListener(AudioRecoderListener audioRecoderListener) {
            this.audioRecoderListener = audioRecoderListener;
        }

        @Override
        public void setAudioData(AudioRecoderData audioRecoderData) {
            this.audioRecoderData = audioRecoderData;
        }

        @Override
        public void putERR(Exception e, String errorInfo) {
            if (audioRecoderListener != null) {
                audioRecoderListener.onFail(e, errorInfo);
            }
        }

        private void releaseRecorder() {
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }

        private void deleteRecording() {
            if (recordingPath != null) {
                // Clearing the path afterwards keeps a later delete from hitting the same name.
                new File(recordingPath).delete();
                recordingPath = null;
            }
        }
    }
}
