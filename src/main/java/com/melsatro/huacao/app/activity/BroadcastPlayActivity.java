/*
 * Sends audio to remote broadcast devices grouped by campus: a microphone recording encoded to
 * MP3, a music file held on the server, or a local music file. Picking areas fills a campus id
 * list and a campus-to-device map that every network request reuses. Recordings and local files
 * are uploaded, then a play request follows, and the file plays on the phone with a progress bar;
 * server music needs only the play request, and its progress is timed by the clock. The integer
 * mStatus gates every button and each step moves it, while reset returns to idle but keeps the
 * area selection.
 */
package com.melsatro.huacao.app.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.api.HttpData;
import com.melsatro.huacao.app.api.HttpManager;
import com.melsatro.huacao.app.api.UploadObserver;
import com.melsatro.huacao.app.entity.Broadcast;
import com.melsatro.huacao.app.entity.BroadcastArea;
import com.melsatro.huacao.app.entity.BroadcastMusic;
import com.melsatro.huacao.app.entity.BroadcastUploadResult;
import com.melsatro.huacao.app.entity.LocalMusic;
import com.melsatro.huacao.app.util.FileUtil;
import com.melsatro.huacao.app.util.StringUtil;
import com.melsatro.huacao.app.util.ToastUtil;
import com.melsatro.huacao.app.util.UserUtil;
import com.melsatro.huacao.app.util.mp3.DataEncodeThread;
import com.melsatro.huacao.app.util.mp3.LameUtil;
import com.melsatro.huacao.app.util.mp3.PCMFormat;
import com.melsatro.huacao.app.util.mp3.RingBuffer;
import com.melsatro.huacao.app.view.DialogCustom;
import com.melsatro.huacao.app.view.DialogUpload;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import static android.media.AudioFormat.CHANNEL_IN_MONO;

/**
 * --------------------------------------------
 * Describe: 播放广播
 * --------------------------------------------
 */
public class BroadcastPlayActivity extends BaseActivity {

    /**
     * Screen states held in mStatus. PLAYING is playback of an uploaded recording; the PREPARE
     * states mean a server or local track is chosen but not yet sent, and SERVER_PLAYING and
     * LOCAL_PLAYING follow a successful play request.
     */
    private static final int STATUS_NO = 0;
    private static final int STATUS_RECORDING = 1;
    private static final int STATUS_PLAYING = 2;
    private static final int STATUS_SERVER_PREPARE = 3;
    private static final int STATUS_SERVER_PLAYING = 4;
    private static final int STATUS_LOCAL_PREPARE = 5;
    private static final int STATUS_LOCAL_PLAYING = 6;

    /**
     * The same rate is passed to LameUtil.init as both the input and the output rate.
     */
    private static final int DEFAULT_SAMPLING_RATE = 8000;//采样率
    /**
     * Frames between encoder notifications, and the unit the read buffer is rounded up to; at 8000
     * Hz, 160 frames span 20 ms.
     */
    private static final int FRAME_COUNT = 160;   //录音回调的帧数间隔
    /**
     * Set to PCM_16BIT in init; initAudioRecorder reads its bytes per frame and its AudioFormat
     * constant, so init must run before the first recording.
     */
    private PCMFormat audioFormat;        //采集精度
    private AudioRecord audioRecord;        //采集音频的核心类
    /**
     * Bytes per read, always a whole multiple of FRAME_COUNT frames; computed in initAudioRecorder
     * and used as the recorder buffer, the read length and the encoder's buffer size.
     */
    private int bufferSize;
    /**
     * Reused by the read thread for every read before the bytes are copied into ringBuffer.
     */
    private byte[] buffer;
    private RingBuffer ringBuffer;  //环形缓冲区，用于存放录制的音频
    /**
     * Created anew for each recording in initAudioRecorder; stopRecord sends it PROCESS_STOP and
     * joins it, and onAudioAllow then checks isWriteFailed on it.
     */
    private DataEncodeThread encodeThread;
    private static final int BIT_RATE = 32;  //比特率

    @BindView(R.id.title)
    AppCompatTextView mTitle;
    @BindView(R.id.broadcast_title)
    AppCompatEditText mBroadcastTitle;
    @BindView(R.id.select_area)
    AppCompatTextView mSelectArea;
    @BindView(R.id.select_local)
    CardView mSelectLocal;
    @BindView(R.id.select_server)
    CardView mSelectServer;
    @BindView(R.id.record_text)
    AppCompatTextView mRecordText;
    @BindView(R.id.record_time)
    Chronometer mRecordTime;
    @BindView(R.id.record_view)
    CardView mRecordView;
    @BindView(R.id.record_play_duration)
    AppCompatTextView mRecordPlayDuration;
    @BindView(R.id.record_play_time)
    AppCompatTextView mRecordPlayTime;
    @BindView(R.id.record_play_progress)
    ProgressBar mRecordPlayProgress;
    @BindView(R.id.action)
    AppCompatImageView mActionBtn;
    @BindView(R.id.volume)
    AppCompatSeekBar mVolumeBar;
    @BindView(R.id.pick_music)
    AppCompatTextView mPickMusic;
    @BindView(R.id.music_view)
    CardView mMusicView;
    @BindView(R.id.music_play_progress)
    ProgressBar mMusicPlayProgress;
    @BindView(R.id.music_play_duration)
    AppCompatTextView mMusicPlayDuration;
    @BindView(R.id.music_play_time)
    AppCompatTextView mMusicPlayTime;
    @BindView(R.id.music_action_text)
    AppCompatTextView mMusicActionText;

    /**
     * Count of checked devices across all areas, used only to build the area label.
     */
    private int mBroadCastTotal;
    /**
     * Request codes that onActivityResult uses to tell the area picker and the two music pickers
     * apart.
     */
    private static final int REQUEST_BROADCAST_SELECT = 1;
    private static final int REQUEST_MUSIC_SERVER_SELECT = 3;
    private static final int REQUEST_MUSIC_LOCAL_SELECT = 2;
    /**
     * Area list last returned by the area picker, where each area holds devices with a checked
     * flag; it is passed back to the picker on the next pick.
     */
    private ArrayList<BroadcastArea> mAreaList;
    /**
     * Distinct campus ids that have at least one checked device, in first-seen order. Empty means
     * no area is selected, which blocks recording, music picking and volume changes.
     */
    private ArrayList<Integer> mAreaIdList = new ArrayList<>();
    /**
     * Campus id to the ids of its checked devices; sent with the volume, play and stop requests.
     */
    private HashMap<Integer, ArrayList<Integer>> mDeviceIdMap = new HashMap<>();
    /**
     * Last volume the server accepted; the seek bar snaps back to it when a volume request fails.
     */
    private int mCurVolume = 54;
    private String mRecordFileName;
    /**
     * Current screen state; read by every click handler and by back, and written by the picker
     * results, the recording toggle, the play methods and reset.
     */
    private int mStatus = STATUS_NO;
    /**
     * Full path of the current recording, set in initAudioRecorder and used to upload, play or
     * delete it.
     */
    private String mRecordFilePath;
    /**
     * One player shared by recording playback and local music playback; release frees it and sets
     * the field to null, which reset checks for.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private BroadcastMusic mBroadcastMusic;
    private LocalMusic mLocalMusic;
    /**
     * Wall clock time when server playback began; the progress timer measures elapsed time from
     * it.
     */
    private long mServerStartTime;
    /**
     * Upload progress dialog, created when the upload subscribes and dismissed on success or
     * error.
     */
    private DialogUpload mDialogUpload;
    /**
     * Trimmed title sent with the last play request; afterTextChanged restores it while a
     * recording plays.
     */
    private String mBroadcastTitleStr;
    /**
     * Stream of the record file, opened in initAudioRecorder, handed to the encode thread and
     * closed in stopRecord.
     */
    private FileOutputStream os = null;
    /**
     * Set by startRecord and cleared by stopRecord. False ends the read loop.
     */
    private volatile boolean isRecording = false;

    /**
     * Drives the server music progress every 50 ms; cancelled by reset and by release.
     */
    private Timer mPlayServerTimer;
    /**
     * Drives progress for local music or recording playback every 50 ms; cancelled by reset and by
     * release.
     */
    private Timer mPlayUploadTimer;

    /**
     * One handle per kind of request; each request disposes its own earlier handle before
     * starting, and release disposes all five.
     */
    private Disposable mDisposableSetVolume;
    private Disposable mDisposablePlay;
    private Disposable mDisposableStop;
    private Disposable mDisposableUpload;
    private Disposable mDisposablePlayUpload;


    @Override
    protected int getContentView() {
        return R.layout.activity_broadcast_play;
    }

    @Override
    protected void init() {
        // Tints the volume thumb, shows the default volume and fixes the sample format that
        // initAudioRecorder later reads.
        mTitle.setText("播放广播");
        mVolumeBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.broadcast_volume_bar), PorterDuff.Mode.SRC_ATOP);
        mVolumeBar.setProgress(mCurVolume);
        audioFormat = PCMFormat.PCM_16BIT;
    }

    @OnClick({R.id.back, R.id.select_area, R.id.select_local, R.id.select_server, R.id.action, R.id.pick_music, R.id.music_action})
    public void onViewClicked(View view) {
        // Each button is routed by mStatus; states without a branch in a switch do nothing.
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.select_area:
                // Areas can be re-picked only when idle or when a track is prepared but not yet
                // sent.
                switch (mStatus) {
                    case STATUS_NO:
                    case STATUS_SERVER_PREPARE:
                    case STATUS_LOCAL_PREPARE:
                        Intent intent = new Intent(this, BroadcastSelectActivity.class);
                        // The current area list goes to the picker so it starts from the last
                        // selection.
                        intent.putExtra("key", mAreaList);
                        startActivityForResult(intent, REQUEST_BROADCAST_SELECT);
                        break;
                    case STATUS_RECORDING:
                        ToastUtil.showLong("请先关闭录音！");
                        break;
                    case STATUS_PLAYING:
                    case STATUS_SERVER_PLAYING:
                    case STATUS_LOCAL_PLAYING:
                        ToastUtil.showLong("正在播放录音！");
                        break;
                }
                break;
            case R.id.select_local:
                switch (mStatus) {
                    case STATUS_PLAYING:
                        ToastUtil.showLong("正在播放录音！");
                        break;
                    case STATUS_RECORDING:
                        ToastUtil.showLong("请先关闭录音！");
                        break;
                    case STATUS_NO:
                        // Both music sources need a device map to play on, so an area must be
                        // selected first; in prepare or music playing states this card does
                        // nothing.
                        if (mAreaIdList == null || mAreaIdList.isEmpty()) {
                            ToastUtil.showLong("请先选择广播区域！");
                        } else {
                            selectLocal();
                        }
                        break;
                }
                break;
            case R.id.select_server:
                switch (mStatus) {
                    case STATUS_PLAYING:
                        ToastUtil.showLong("正在播放录音！");
                        break;
                    case STATUS_RECORDING:
                        ToastUtil.showLong("请先关闭录音！");
                        break;
                    case STATUS_NO:
                        if (mAreaIdList == null || mAreaIdList.isEmpty()) {
                            ToastUtil.showLong("请先选择广播区域！");
                        } else if (mAreaIdList.size() > 1) {
                            ToastUtil.showLong("默认音频不支持多校区播放！");
                        } else {
                            selectServer();
                        }
                        break;
                }
                break;
            case R.id.action:
                // The same button starts and stops recording: in both states the area and title
                // checks lead to getAudio, while in the prepare and music playing states the
                // button does nothing.
                switch (mStatus) {
                    case STATUS_NO:
                    case STATUS_RECORDING:
                        if (mAreaIdList == null || mAreaIdList.isEmpty()) {
                            ToastUtil.showLong("请先选择广播区域！");
                        } else {
                            // A title is required before recording starts, because the later play
                            // request sends it.
                            if (TextUtils.isEmpty(mBroadcastTitle.getText().toString())) {
                                ToastUtil.showLong("请先输入播放标题！");
                            } else {
                                getAudio();
                            }
                        }
                        break;
                    case STATUS_PLAYING:
                        ToastUtil.showLong("正在播放录音！");
                        break;
                }
                break;
            case R.id.pick_music:
                // In a prepare state the pick text reopens the matching picker so the track can be
                // swapped; the new result replaces the old one.
                if (STATUS_SERVER_PREPARE == mStatus) {
                    selectServer();
                } else if (STATUS_LOCAL_PREPARE == mStatus) {
                    selectLocal();
                } else {
                    ToastUtil.showLong("正在播放广播，无法选择！");
                }
                break;
            case R.id.music_action:
                // While music plays, stopping needs a confirm dialog; when prepared, a title check
                // precedes sending. Server music needs only a play request, while a local track is
                // uploaded first with isRecord false.
                switch (mStatus) {
                    case STATUS_SERVER_PLAYING:
                    case STATUS_LOCAL_PLAYING:
                        new DialogCustom.Builder(this)
                                .titleText("结束音频")
                                .contentText("确定结束本次音频？")
                                .onCancelClick(new DialogCustom.ActionButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull DialogCustom dialog) {
                                    }
                                })
                                .onSureClick(new DialogCustom.ActionButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull DialogCustom dialog) {
                                        stop();
                                    }
                                })
                                .show();
                        break;
                    case STATUS_SERVER_PREPARE:
                        if (TextUtils.isEmpty(mBroadcastTitle.getText().toString())) {
                            ToastUtil.showLong("请先输入播放标题！");
                        } else {
                            playServer();
                        }
                        break;
                    case STATUS_LOCAL_PREPARE:
                        if (TextUtils.isEmpty(mBroadcastTitle.getText().toString())) {
                            ToastUtil.showLong("请先输入播放标题！");
                        } else {
                            uploadFile(false, mLocalMusic.getPath());
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void setListener() {
        // The volume is sent only when the user lets go of the thumb, so one drag makes one
        // request, and only once the area selection gives a device map to send it to.
        super.setListener();
        mVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mAreaIdList != null && !mAreaIdList.isEmpty()) {
                    setVolume(seekBar.getProgress());
                }
            }
        });
    }

    @OnTextChanged(value = R.id.broadcast_title, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // While a recording plays, any edit that changes the trimmed title is undone by restoring
        // mBroadcastTitleStr. The restore calls this method again, but the restored text trims to
        // the stored value, so it stops there; the cursor then moves to the end.
        if (STATUS_PLAYING == mStatus && !s.toString().trim().equals(mBroadcastTitleStr)) {
            ToastUtil.showLong("正在播放录音，不能编辑标题");
            mBroadcastTitle.setText(mBroadcastTitleStr);
            mBroadcastTitle.setSelection(mBroadcastTitle.getText().length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results are handled; a cancelled picker changes nothing.
        if (RESULT_OK == resultCode) {
            if (REQUEST_BROADCAST_SELECT == requestCode) {
                mAreaList = data.getParcelableArrayListExtra("key");
                // The selection is rebuilt from scratch: ids, device map and count are cleared
                // before the checked devices are walked.
                mAreaIdList.clear();
                mDeviceIdMap.clear();
                mBroadCastTotal = 0;
                String text = "";
                if (mAreaList != null && !mAreaList.isEmpty()) {
                    // Example: campus 7 with checked devices A and B plus campus 9 with C gives
                    // ids [7, 9], the map {7: [A, B], 9: [C]}, a total of 3, and a label of A's
                    // name followed by the suffix for 3.
                    for (BroadcastArea area : mAreaList) {
                        for (Broadcast broadcast : area.getPositionList()) {
                            if (broadcast.isChecked()) {
                                if (!mAreaIdList.contains(area.getCampusId())) {
                                    mAreaIdList.add(area.getCampusId());
                                }
                                mBroadCastTotal += 1;
                                ArrayList<Integer> deviceIdList = mDeviceIdMap.get(area.getCampusId());
                                if (deviceIdList == null) {
                                    deviceIdList = new ArrayList<>();
                                    mDeviceIdMap.put(area.getCampusId(), deviceIdList);
                                }
                                deviceIdList.add(broadcast.getDevID());
                                // The label uses the first checked device whose name is not empty.
                                if (TextUtils.isEmpty(text)) {
                                    text = broadcast.getDevName();
                                }
                            }
                        }
                    }
                    if (mBroadCastTotal > 1) {
                        text += " 等" + mBroadCastTotal + "个区域";
                    }
                }
                mSelectArea.setText(text);
                // Any prepared track is dropped and the screen goes idle, since the device map it
                // would play on has changed; an empty selection leaves an empty label and empty
                // lists.
                reset();
            } else if (REQUEST_MUSIC_SERVER_SELECT == requestCode) {
                mBroadcastMusic = data.getParcelableExtra("key");
                if (mBroadcastMusic != null) {
                    // Enters SERVER_PREPARE: the source cards hide, the music card shows and the
                    // record button is drawn as disabled.
                    mStatus = STATUS_SERVER_PREPARE;
                    mActionBtn.setImageResource(R.drawable.btn_broadcast_not_enable);
                    mSelectLocal.setVisibility(View.GONE);
                    mSelectServer.setVisibility(View.GONE);
                    mMusicView.setVisibility(View.VISIBLE);

                    String name = FileUtil.getFileNameWithoutExt(mBroadcastMusic.getName());
                    // The track name becomes the title only when the user has not typed one.
                    if (TextUtils.isEmpty(mBroadcastTitle.getText().toString().trim())) {
                        mBroadcastTitle.setText(name);
                    }
                    mPickMusic.setText(name);
                    mMusicPlayTime.setText(StringUtil.getGapTime(0));
                    // Server music duration is in seconds and is scaled to milliseconds; for
                    // example 180 gives a progress maximum of 180000, matching the clock-based
                    // progress in playServerMusic.
                    mMusicPlayDuration.setText(StringUtil.getGapTime(mBroadcastMusic.getDuration() * 1000));
                    mMusicPlayProgress.setMax(mBroadcastMusic.getDuration() * 1000);
                    mMusicPlayProgress.setProgress(0);
                    mMusicActionText.setText("播放");
                    mMusicActionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_play, 0, 0, 0);
                }
            } else if (REQUEST_MUSIC_LOCAL_SELECT == requestCode) {
                mLocalMusic = data.getParcelableExtra("key");
                if (mLocalMusic != null) {
                    // Enters LOCAL_PREPARE with the same layout changes as the server case.
                    mStatus = STATUS_LOCAL_PREPARE;
                    mActionBtn.setImageResource(R.drawable.btn_broadcast_not_enable);
                    mSelectLocal.setVisibility(View.GONE);
                    mSelectServer.setVisibility(View.GONE);
                    mMusicView.setVisibility(View.VISIBLE);

                    String name = FileUtil.getFileNameWithoutExt(mLocalMusic.getName());
                    if (TextUtils.isEmpty(mBroadcastTitle.getText().toString().trim())) {
                        mBroadcastTitle.setText(name);
                    }
                    mPickMusic.setText(name);
                    mMusicPlayTime.setText(StringUtil.getGapTime(0));
                    // Local music duration is used as is, in milliseconds, as the progress
                    // maximum.
                    mMusicPlayDuration.setText(StringUtil.getGapTime(mLocalMusic.getDuration()));
                    mMusicPlayProgress.setMax(mLocalMusic.getDuration());
                    mMusicPlayProgress.setProgress(0);
                    mMusicActionText.setText("播放");
                    mMusicActionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_play, 0, 0, 0);
                }
            }
        }
    }

    @Override
    protected void onAudioAllow() {
        super.onAudioAllow();
        // Toggles recording: when recording it stops capture, waits for encoding and offers the
        // file for broadcast; otherwise it starts the chronometer and capture.
        if (mStatus == STATUS_RECORDING) {
            stopRecord();
            mRecordTime.stop();
            mActionBtn.setImageResource(R.drawable.btn_broadcast_start);
            mRecordText.setText("点击开始录音");
            // State returns to idle before the dialog, so the screen behaves as idle while the
            // user decides.
            mStatus = STATUS_NO;
            // A recording whose file could not be written whole is deleted, not offered.
            if (encodeThread != null && encodeThread.isWriteFailed()) {
                new File(mRecordFilePath).delete();
                ToastUtil.showLong("录音保存失败！");
                reset();
                return;
            }
            // Cancel deletes the file and resets; confirm uploads it as a recording, so any upload
            // or play failure resets the screen.
            new DialogCustom.Builder(this)
                    .titleText("播放录音")
                    .contentText("确定播放本次录音？")
                    .onCancelClick(new DialogCustom.ActionButtonCallback() {
                        @Override
                        public void onClick(@NonNull DialogCustom dialog) {
                            File recordFile = new File(mRecordFilePath);
                            if (recordFile.exists()) {
                                recordFile.delete();
                            }
                            reset();
                        }
                    })
                    .onSureClick(new DialogCustom.ActionButtonCallback() {
                        @Override
                        public void onClick(@NonNull DialogCustom dialog) {
                            uploadFile(true, mRecordFilePath);
                        }
                    })
                    .show();
        } else {
            // The UI switches to recording before startRecord runs; if setup fails there,
            // startRecord stops the chronometer and resets.
            mStatus = STATUS_RECORDING;
            mActionBtn.setImageResource(R.drawable.btn_broadcast_recording);
            mRecordText.setText("点击结束录音");
            mRecordTime.setBase(SystemClock.elapsedRealtime());
            mRecordTime.start();
            mRecordTime.setVisibility(View.VISIBLE);
            startRecord();

        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through back, so it is blocked the same way as the on-screen
        // button.
        back();
    }

    @Override
    protected void release() {
        // Cancels any in-flight request and both timers and frees the player; the player field
        // becomes null, which reset checks before touching it.
        super.release();
        if (mDisposableSetVolume != null && !mDisposableSetVolume.isDisposed()) {
            mDisposableSetVolume.dispose();
        }
        if (mDisposablePlay != null && !mDisposablePlay.isDisposed()) {
            mDisposablePlay.dispose();
        }
        if (mDisposableUpload != null && !mDisposableUpload.isDisposed()) {
            mDisposableUpload.dispose();
        }
        if (mDisposablePlayUpload != null && !mDisposablePlayUpload.isDisposed()) {
            mDisposablePlayUpload.dispose();
        }
        if (mDisposableStop != null && !mDisposableStop.isDisposed()) {
            mDisposableStop.dispose();
        }
        if (mPlayServerTimer != null) {
            mPlayServerTimer.cancel();
        }
        if (mPlayUploadTimer != null) {
            mPlayUploadTimer.cancel();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void back() {
        // Leaves only when nothing is recording or playing; otherwise shows a toast and stays.
        switch (mStatus) {
            case STATUS_NO:
            case STATUS_LOCAL_PREPARE:
            case STATUS_SERVER_PREPARE:
                finish();
                break;
            case STATUS_RECORDING:
                ToastUtil.showLong("请先关闭录音！");
                break;
            case STATUS_PLAYING:
            case STATUS_LOCAL_PLAYING:
            case STATUS_SERVER_PLAYING:
                ToastUtil.showLong("正在播放录音！");
                break;
        }
    }

    private void selectServer() {
        Intent intent = new Intent(this, BroadcastSelectServerActivity.class);
        // Passes the first campus id as a string; the click check makes it the only one.
        intent.putExtra("key", mAreaIdList.get(0).toString());
        startActivityForResult(intent, REQUEST_MUSIC_SERVER_SELECT);
    }

    private void selectLocal() {
        Intent intent = new Intent(this, BroadcastSelectLocalActivity.class);
        startActivityForResult(intent, REQUEST_MUSIC_LOCAL_SELECT);
    }

    //-----------------------------------------------
    //                     录音
    //-----------------------------------------------

    private void initAudioRecorder() throws IOException {
        // Sizes the read buffer, creates the recorder, ring buffer and encoder, opens the output
        // file and wires notifications. The buffer size feeds the recorder, ring buffer and encode
        // thread, and the stream must be open before the encode thread gets it.
        int bytesPerFrame = audioFormat.getBytesPerFrame();
        // The platform minimum in bytes becomes frames and is rounded up to a multiple of
        // FRAME_COUNT. Example with 2 bytes per frame: a 1000 byte minimum is 500 frames, 500 %
        // 160 is 20, so 140 are added for 640 frames, a bufferSize of 1280 bytes and a ring buffer
        // of 12800.
        int frameSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLING_RATE, CHANNEL_IN_MONO, audioFormat.getAudioFormat()) / bytesPerFrame;
        if (frameSize % FRAME_COUNT != 0) {
            frameSize += (FRAME_COUNT - frameSize % FRAME_COUNT);
            Log.d(TAG, "Frame size: " + frameSize);
        }

        bufferSize = frameSize * bytesPerFrame;

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, DEFAULT_SAMPLING_RATE,
                CHANNEL_IN_MONO, audioFormat.getAudioFormat(), bufferSize);

        // Ten reads of room let the read thread run ahead of the encoder.
        ringBuffer = new RingBuffer(10 * bufferSize);
        buffer = new byte[bufferSize];

        // The encoder gets the input sample rate, one channel, the output sample rate and
        // BIT_RATE.
        LameUtil.init(DEFAULT_SAMPLING_RATE, 1, DEFAULT_SAMPLING_RATE, BIT_RATE);

        // Name is the user id, an underscore, the date and time to the second from a Locale.CHINA
        // calendar, and .mp3.
        String fileName = UserUtil.getUserId() + DateFormat.format("_yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".mp3";
        mRecordFileName = fileName;
        // Recordings go to HuaCao/record under external storage; mkdirs runs only when the folder
        // is missing.
        File recordDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HuaCao/record/");
        if (!recordDir.exists()) {
            recordDir.mkdirs();// 创建文件夹
        }
        mRecordFilePath = recordDir.getAbsolutePath() + File.separator + fileName;
        // Opening the stream can throw IOException, which startRecord catches to release the
        // recorder and reset.
        os = new FileOutputStream(mRecordFilePath);
        encodeThread = new DataEncodeThread(ringBuffer, os, bufferSize);
        encodeThread.start();
        // The encode thread is notified on its own handler each time the recorder passes another
        // FRAME_COUNT frames.
        audioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
        audioRecord.setPositionNotificationPeriod(FRAME_COUNT);
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        // Returns while a read loop is running. isRecording is set before the read thread starts.
        if (isRecording) {
            return;
        }

        Log.d(TAG, "开始录制");

        Log.d(TAG, "BufferSize = " + bufferSize);
        try {
            // audioRecord is null on first use and after each stopRecord, so every recording sets
            // up a new recorder, encoder and file.
            if (audioRecord == null) {
                initAudioRecorder();
            }
            audioRecord.startRecording();
            // Set only after startRecording succeeds, so the loop below runs as soon as the thread
            // starts.
            isRecording = true;
            // The thread keeps its own reference because stopRecord sets the field to null while
            // the loop may still be finishing a read.
            final AudioRecord record = audioRecord;
            new Thread() {
                @Override
                public void run() {
                    while (isRecording) {
                        int bufferReadResult = record.read(buffer, 0, bufferSize);
                        // Only positive counts are copied; zero or error codes are dropped and the
                        // loop reads again.
                        if (bufferReadResult > 0) {
                            ringBuffer.write(buffer, bufferReadResult);
                        }
                    }
                }
            }.start();
        } catch (IOException e) {
            Log.i("failed!", String.valueOf(e.getMessage()));
            // On failure the half-made recorder is released and the screen reset.
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            mRecordTime.stop();
            reset();
        }
    }

    /**
     * 结束录音,关闭相关资源
     */
    public void stopRecord() {
        // Clearing the flag first ends the read loop before the recorder is stopped and released.
        isRecording = false;
        try {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();//释放资源
                audioRecord = null;
            }

            // 通知转码线程结束
            Message.obtain(encodeThread.getHandler(), DataEncodeThread.PROCESS_STOP).sendToTarget();
            Log.d(TAG, "必须让lame转码线程执行完");
            encodeThread.join();
            Log.d(TAG, "lame转码执行完了");
        } catch (InterruptedException e) {
            Log.d(TAG, "执行转码发生错误");
        } finally {
            // The stream is closed even when the join is interrupted.
            if (null != os) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //-----------------------------------------------
    //                    end
    //-----------------------------------------------

    public void reset() {
        // Stops any playback and both progress timers and shows the idle layout; the area
        // selection, device map and title are kept.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        if (mPlayServerTimer != null) {
            mPlayServerTimer.cancel();
        }
        if (mPlayUploadTimer != null) {
            mPlayUploadTimer.cancel();
        }
        mMusicView.setVisibility(View.INVISIBLE);
        mSelectLocal.setVisibility(View.VISIBLE);
        mSelectServer.setVisibility(View.VISIBLE);
        // The music card goes INVISIBLE while the record card goes GONE; playRecord's timer posts
        // updates only while the record card is visible.
        mRecordView.setVisibility(View.GONE);
        mRecordTime.setVisibility(View.INVISIBLE);
        mActionBtn.setImageResource(R.drawable.btn_broadcast_start);
        mRecordText.setText("点击开始录音");
        mStatus = STATUS_NO;
    }


    public void playServerMusic() {
        // The audio plays on the devices, not the phone, so progress is estimated from the wall
        // clock instead of read from a player.
        mStatus = STATUS_SERVER_PLAYING;
        mActionBtn.setImageResource(R.drawable.btn_broadcast_not_enable);
        mServerStartTime = System.currentTimeMillis();

        mMusicActionText.setText("暂停");
        mMusicActionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_stop, 0, 0, 0);

        // Every 50 ms elapsed time is compared with the duration in milliseconds. Example: for 180
        // s of music, at 90000 ms the bar shows 90000 of 180000; past 180000 ms reset runs on the
        // UI thread and cancels this timer.
        mPlayServerTimer = new Timer();
        mPlayServerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final long currentPosition = System.currentTimeMillis() - mServerStartTime;
                if (currentPosition > mBroadcastMusic.getDuration() * 1000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reset();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMusicPlayTime.setText(StringUtil.getGapTime(currentPosition));
                            mMusicPlayProgress.setProgress((int) currentPosition);
                        }
                    });
                }
            }
        }, 0, 50);
    }

    public void playLocalMusic(String path) {
        // Called after the devices accepted the play request, so the phone plays the same file to
        // show real progress.
        mStatus = STATUS_LOCAL_PLAYING;
        mActionBtn.setImageResource(R.drawable.btn_broadcast_not_enable);

        mMusicActionText.setText("暂停");
        mMusicActionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_broadcast_stop, 0, 0, 0);

        try {
            // reset clears the player's previous source so it can take a new one; prepareAsync
            // returns at once and the prepared listener finishes the setup.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    reset();
                }
            });

            // On prepare the player's duration in milliseconds replaces the picker's value, then a
            // 50 ms timer mirrors the position and playback starts.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    mMusicPlayDuration.setText(StringUtil.getGapTime(mMediaPlayer.getDuration()));
                    mMusicPlayProgress.setMax(mMediaPlayer.getDuration());
                    mPlayUploadTimer = new Timer();
                    mPlayUploadTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMusicPlayTime.setText(StringUtil.getGapTime(mMediaPlayer.getCurrentPosition()));
                                    mMusicPlayProgress.setProgress(mediaPlayer.getCurrentPosition());
                                }
                            });
                        }
                    }, 0, 50);
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            // A setDataSource failure resets the screen.
            e.printStackTrace();
            reset();
        }
    }

    public void playRecord(String path) {
        // Enters PLAYING, which blocks title edits, area picking and back until playback completes
        // and reset runs.
        mStatus = STATUS_PLAYING;
        mActionBtn.setImageResource(R.drawable.btn_broadcast_not_enable);
        mRecordText.setText("正在播放录音");
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mRecordFilePath);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    reset();
                }
            });

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mediaPlayer) {
                    mRecordPlayDuration.setText(StringUtil.getGapTime(mMediaPlayer.getDuration()));
                    mRecordPlayProgress.setMax(mMediaPlayer.getDuration());
                    // The record card shows only once the player is prepared.
                    mRecordView.setVisibility(View.VISIBLE);
                    mPlayUploadTimer = new Timer();
                    mPlayUploadTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Updates are posted only while the record card is visible; reset
                            // hides it, so none are posted after reset.
                            if (mRecordView.getVisibility() == View.VISIBLE) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRecordPlayTime.setText(StringUtil.getGapTime(mMediaPlayer.getCurrentPosition()));
                                        mRecordPlayProgress.setProgress(mediaPlayer.getCurrentPosition());
                                    }
                                });
                            }
                        }
                    }, 0, 50);
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            reset();
        }
    }

    //-----------------------------------------------
    //                    net
    //-----------------------------------------------


    private void setVolume(final int volume) {
        // Cancels a pending volume request so only the newest one reports back.
        if (mDisposableSetVolume != null && !mDisposableSetVolume.isDisposed()) {
            mDisposableSetVolume.dispose();
        }
        ErrorObserver<HttpData<Object>> observer = new ErrorObserver<HttpData<Object>>(this) {
            @Override
            public void onStart(@io.reactivex.annotations.NonNull Disposable d) {
                mDisposableSetVolume = d;
            }

            @Override
            public void onFailed(Throwable t) {
                // The bar returns to the last accepted volume. Example: from 54 dragged to 80, a
                // failure puts it back at 54, while a success makes 80 the new fallback.
                mVolumeBar.setProgress(mCurVolume);
                BroadcastPlayActivity.this.dismissLoadingDialog();
                ToastUtil.showLong("音量设置失败！");
            }

            @Override
            public void onSuccess(HttpData<Object> objectHttpData) {
                mCurVolume = volume;
                ToastUtil.showLong("音量设置成功！");
            }
        };
        HttpManager.getInstance().broadcastSetVolume(observer, mDeviceIdMap, volume);
    }

    private void playServer() {
        if (mDisposablePlay != null && !mDisposablePlay.isDisposed()) {
            mDisposablePlay.dispose();
        }
        ErrorObserver<HttpData<Object>> observer = new ErrorObserver<HttpData<Object>>(this) {
            @Override
            public void onStart(@io.reactivex.annotations.NonNull Disposable d) {
                mDisposablePlay = d;
                showLoadingDialog(BroadcastPlayActivity.this.getString(R.string.send_request), false);
            }

            @Override
            public void onFailed(Throwable t) {
                dismissLoadingDialog();
                // A failed play request drops the prepared track and returns to idle.
                reset();
            }

            @Override
            public void onSuccess(HttpData<Object> objectHttpData) {
                dismissLoadingDialog();
                playServerMusic();
                ToastUtil.showLong("音频播放成功！");
            }
        };
        // The trimmed title is stored before the request, so it matches what the server receives.
        mBroadcastTitleStr = mBroadcastTitle.getText().toString().trim();
        HttpManager.getInstance().broadcastPlayServer(observer, mBroadcastTitleStr, mDeviceIdMap, mBroadcastMusic.getServerMusicID());
    }

    private void stop() {
        if (mDisposableStop != null && !mDisposableStop.isDisposed()) {
            mDisposableStop.dispose();
        }
        ErrorObserver<HttpData<Object>> observer = new ErrorObserver<HttpData<Object>>(this) {
            @Override
            public void onStart(@io.reactivex.annotations.NonNull Disposable d) {
                mDisposableStop = d;
                showLoadingDialog(BroadcastPlayActivity.this.getString(R.string.send_request), false);
            }

            @Override
            public void onFailed(Throwable t) {
                // On failure only the dialog closes and the state stays playing, so the user can
                // try again.
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(HttpData<Object> objectHttpData) {
                reset();
                ToastUtil.showLong("操作成功！");
                dismissLoadingDialog();
            }
        };
        HttpManager.getInstance().broadcastStop(observer, mDeviceIdMap);
    }

    private void uploadFile(final boolean isRecord, final String path) {
        // isRecord marks a recording: its failures reset the screen, while a local track stays
        // prepared so it can be retried.
        if (mDisposableUpload != null && !mDisposableUpload.isDisposed()) {
            mDisposableUpload.dispose();
        }
        UploadObserver<HttpData<ArrayList<Map<Integer, ArrayList<BroadcastUploadResult>>>>> observer =
                new UploadObserver<HttpData<ArrayList<Map<Integer, ArrayList<BroadcastUploadResult>>>>>(this) {

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        mDisposableUpload = d;
                        mDialogUpload = new DialogUpload.Builder(BroadcastPlayActivity.this).contentText("上传中").show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isRecord) {
                            reset();
                        }
                        if (mDialogUpload != null && mDialogUpload.isShowing()) {
                            mDialogUpload.dismiss();
                        }
                        ToastUtil.showShort("音频上传失败！");
                    }

                    @Override
                    public void onProgress(final int progress) {
                        // Progress is applied through runOnUiThread so the dialog is changed on
                        // the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialogUpload.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(HttpData<ArrayList<Map<Integer, ArrayList<BroadcastUploadResult>>>> data) {
                        if (mDialogUpload != null && mDialogUpload.isShowing()) {
                            mDialogUpload.dismiss();
                        }

                        // Keeps the first result of each campus; a later map with the same campus
                        // id overwrites it. Example: [{7: [r1, r2]}, {9: [r3]}] gives {7: r1, 9:
                        // r3}.
                        HashMap<Integer, BroadcastUploadResult> uploadResultHashMap = new HashMap<>();
                        ArrayList<Map<Integer, ArrayList<BroadcastUploadResult>>> resultList = data.get();
                        if (resultList != null && !resultList.isEmpty()) {
                            for (Map<Integer, ArrayList<BroadcastUploadResult>> campusResults : resultList) {
                                for (Map.Entry<Integer, ArrayList<BroadcastUploadResult>> entry : campusResults.entrySet()) {
                                    ArrayList<BroadcastUploadResult> list = entry.getValue();
                                    if (list != null && !list.isEmpty()) {
                                        uploadResultHashMap.put(entry.getKey(), list.get(0));
                                    }
                                }
                            }
                        }

                        // With no usable result nothing is played; a recording resets, a local
                        // track stays prepared.
                        if (!uploadResultHashMap.isEmpty()) {
                            ToastUtil.showLong("音频上传成功！");
                            playUpload(isRecord, uploadResultHashMap, path);
                        } else {
                            if (isRecord)
                                reset();
                        }
                    }
                };
        // The upload sends the campus id list, not the device map; the device map goes with the
        // play request that follows.
        HttpManager.getInstance().broadcastUpload(observer, path, mAreaIdList);
    }

    private void playUpload(final boolean isRecord, HashMap<Integer, BroadcastUploadResult> uploadResultHashMap, final String path) {
        // Asks the devices in mDeviceIdMap to play the uploaded file, named per campus by its
        // upload result, then plays the same file on the phone as a recording or as a local track.
        if (mDisposablePlayUpload != null && !mDisposablePlayUpload.isDisposed()) {
            mDisposablePlayUpload.dispose();
        }
        ErrorObserver<HttpData<Object>> observer = new ErrorObserver<HttpData<Object>>(this) {
            @Override
            public void onStart(@io.reactivex.annotations.NonNull Disposable d) {
                mDisposablePlayUpload = d;
                showLoadingDialog(BroadcastPlayActivity.this.getString(R.string.send_request), false);
            }

            @Override
            public void onFailed(Throwable t) {
                dismissLoadingDialog();
                if (isRecord) {
                    reset();
                }
            }

            @Override
            public void onSuccess(HttpData<Object> objectHttpData) {
                dismissLoadingDialog();
                if (isRecord) {
                    playRecord(path);
                } else {
                    playLocalMusic(path);
                }
                ToastUtil.showLong("音频播放成功！");
            }
        };
        // This stored title is what afterTextChanged restores during recording playback.
        mBroadcastTitleStr = mBroadcastTitle.getText().toString().trim();
        HttpManager.getInstance().broadcastPlayUpload(observer, mBroadcastTitleStr, mDeviceIdMap, uploadResultHashMap);
    }

    //-----------------------------------------------
    //                    end
    //-----------------------------------------------
}
