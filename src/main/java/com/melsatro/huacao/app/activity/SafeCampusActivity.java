/*
 * Shows four camera tiles, each with its own TextureView and HikVideoPlayer, above a tab pager
 * whose fragments pick which cameras to show. A pick stores a CameraPosition for a tile;
 * getVideoUrl then fetches an rtsp address over HTTP, and startRealPlay hands it and the tile's
 * surface to the player on a worker thread. Per-tile arrays indexed 0 to 3 hold the shared state:
 * mPlayerStatus, mUrl, mSoundStatus and mStopThread. Tiles marked STOPPING by onPause, surface
 * loss or connecting while paused are started again by onResume or the surface listeners. The
 * selected tile is the target of sound, voice talk and ranged playback, and every player callback
 * is posted to the UI thread.
 */
package com.melsatro.huacao.app.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.WorkerThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.api.ErrorObserver;
import com.melsatro.huacao.app.api.HttpData;
import com.melsatro.huacao.app.api.HttpManager;
import com.melsatro.huacao.app.entity.CameraPosition;
import com.melsatro.huacao.app.entity.PlayerStatus;
import com.melsatro.huacao.app.entity.VideoUrl;
import com.melsatro.huacao.app.fragment.NullFragment;
import com.melsatro.huacao.app.fragment.SafetyCameraFragment;
import com.melsatro.huacao.app.fragment.SafetyRecordFragment;
import com.melsatro.huacao.app.fragment.SafetyWarningFragment;
import com.melsatro.huacao.app.util.DateUtils;
import com.melsatro.huacao.app.util.MyLog;
import com.melsatro.huacao.app.util.MyUtils;
import com.melsatro.huacao.app.util.ScreenUtil;
import com.melsatro.huacao.app.util.StringUtil;
import com.melsatro.huacao.app.util.ToastUtil;
import com.melsatro.huacao.app.view.BottomFunctionView;
import com.melsatro.huacao.app.view.CustomBottomSheetDialogFragment;
import com.melsatro.huacao.app.view.FixViewPager;
import com.melsatro.huacao.app.view.PlaybackSheetDialogFragment;
import com.melsatro.huacao.app.view.TopFunctionView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @description 安全校园
 */
public class SafeCampusActivity extends BaseActivity implements View.OnClickListener,  HikVideoPlayerCallback.VoiceTalkCallback,
                HikVideoPlayerCallback{
    /**
     * Each tile's TextureView, filled by findViewId; its SurfaceTexture is what the tile's player
     * is given to draw on.
     */
    private TextureView[] mTextureViewVideo;
    /**
     * Pager pages in tab order: camera picker, warnings, records, then two NullFragment pages at
     * positions 3 and 4, which the tab listener answers with a toast.
     */
    private List<Fragment> mTabs;
    /**
     * Kept as fields so setListener can attach pick listeners, and so a pick in one fragment can
     * push the selected ids to the other.
     */
    private SafetyCameraFragment mCameraFragment;
    private SafetyRecordFragment mRecordFragment;
    /**
     * Failure overlay, message, retry and detail views for each tile, in tile order 0 to 3 like
     * every other per-tile array.
     */
    private ConstraintLayout[] mLayoutFail;
    private TextView[] mAlertMsg;
    private TextView[] mReGet;
    private TextView[] mFailDetail;
    private ProgressBar[] mProgressBar;
    /**
     * Last live stream address fetched for each tile. The surface-available listeners reuse it;
     * onResume and the retry button fetch a new one.
     */
    private String[] mUrl;
    /**
     * Camera assigned to each tile, null until a pick fills it. getVideoUrl, getVoiceUrl and
     * getPlaybackVideoUrl read its code and branch id, so they need a camera on the tile they use.
     */
    private CameraPosition[] mCameraPositions;
    /**
     * Whether sound is on for each tile. It is boxed, so init sets every entry to false before
     * voice() and switchVideoBackground unbox it. voice() clears the other tiles and layoutViews
     * clears all of them, so at most one entry is ever true.
     */
    private Boolean[] mSoundStatus;
    /**
     * One player per tile, created in init; index i here drives the TextureView and status at
     * index i.
     */
    private HikVideoPlayer[] mVideoPlayer;
    /**
     * Per-tile state. It is IDLE until the first start and LOADING while a start is pending. The
     * player callbacks then set SUCCESS, FAILED or EXCEPTION. STOPPING marks a tile that was
     * stopped, and only those tiles are restarted by onResume and the surface listeners.
     */
    private PlayerStatus[] mPlayerStatus;
    /**
     * Index 0 to 3 of the selected tile. switchVideoBackground keeps it in step with
     * mSelectViewId. Sound, voice talk, playback and the fragment picks all act on this tile.
     */
    public int mSelectViewPosition = 0;
    /**
     * View id of the selected tile's background. It starts at tile one, so the first tap on tile
     * one toggles the function bars instead of selecting it again.
     */
    private int mSelectViewId = R.id.layout_video_one_background;
    /**
     * True while only the selected tile is shown; switchVideoView flips it after each change.
     */
    private boolean mIsOnlyVideoView;
    private PlaybackSheetDialogFragment mPlayBackSheet;
    private CustomBottomSheetDialogFragment mBottomVoiceSheet;
    @BindView(com.melsatro.huacao.app.R.id.back)
    AppCompatImageButton mBack;
    @BindView(com.melsatro.huacao.app.R.id.title)
    AppCompatTextView mTitle;
    @BindView(com.melsatro.huacao.app.R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(com.melsatro.huacao.app.R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(com.melsatro.huacao.app.R.id.view_pager)
    FixViewPager mViewPager;
    @BindView(com.melsatro.huacao.app.R.id.layout_collect)
    LinearLayout mLayoutCollect;
    @BindView(com.melsatro.huacao.app.R.id.layout_voice)
    LinearLayout mLayoutVoice;
    @BindView(com.melsatro.huacao.app.R.id.layout_playback)
    LinearLayout mLayoutPlayback;
    @BindView(com.melsatro.huacao.app.R.id.layout_switch)
    LinearLayout mLayoutSwitch;
    @BindView(com.melsatro.huacao.app.R.id.layout_adjust)
    LinearLayout mLayoutAdjust;
    /**
     * Container of all four tiles. Its height is three fifths of the screen width in portrait and
     * the full screen height in landscape.
     */
    @BindView(R.id.layout_video)
    ConstraintLayout mLayoutAllVideoView;
    @BindView(R.id.tv_campus_name)
    TextView mCampusName;
    /**
     * Bottom bar whose callbacks toggle sound, open voice talk or playback, and switch between one
     * tile and four.
     */
    @BindView(R.id.bottom_function_view)
    BottomFunctionView mBottomFunctionView;
    /**
     * Landscape-only top bar, titled with the selected camera's name by switchVideoBackground.
     */
    @BindView(R.id.top_function_view)
    TopFunctionView mTopFunctionView;

    // 语音视图
    @BindView(R.id.vertical_layout_bottom_voice)
    RelativeLayout mVerticalVoiceLayout;
    /**
     * Sized to the pager's height in showVoice before the vertical voice panel is shown.
     */
    @BindView(R.id.vertical_voice_layout)
    RelativeLayout verticalVoiceLayoutHeight;
    @BindView(R.id.vertical_voice_status)
    TextView mVerticalVoiceStatus;
    @BindView(R.id.vertical_tv_voice_alert)
    TextView mVerticalVoiceStatusAlert;
    @BindView(R.id.vertical_voice_status_picture)
    ImageView mVerticalVoiceStatusPicture;
    @BindView(R.id.vertical_iv_close)
    ImageView mVerticalVoiceClose;
    @BindView(R.id.landscape_voice_layout)
    ConstraintLayout mLandscapeVoiceLayout;
    @BindView(R.id.landscape_voice_status)
    TextView mLandscapeVoiceStatus;
    @BindView(R.id.landscape_tv_voice_alert)
    TextView mLandscapeVoiceStatusAlert;
    @BindView(R.id.landscape_voice_status_picture)
    ImageView mLandscapeVoiceStatusPicture;
    @BindView(R.id.landscape_iv_close)
    ImageView mLandscapeVoiceClose;
    /**
     * True from a successful talk start (startVoice) until endVoice. A tap on the status picture
     * uses it to choose between ending and starting a talk, and back in portrait uses it to decide
     * whether to close the talk.
     */
    private boolean mIsVoicing;
    /**
     * Tile whose player the current talk was started on.
     */
    private int mVoicePosition;
    /**
     * Each tile's last stop thread from onPause; a new live start on that tile waits for it.
     */
    private final Thread[] mStopThread = new Thread[4];

    // 回放视图
    @BindView(R.id.vertical_layout_bottom_playback)
    RelativeLayout mVerticalPlaybackLayout;
    /**
     * Sized to the pager's height in showPlayback, like the voice panel.
     */
    @BindView(R.id.vertical_playback_layout)
    RelativeLayout mVerticalPlaybackLayoutHeight;
    @BindView(R.id.vertical_playback_iv_close)
    ImageView mVerticalPlaybackClose;
    @BindView(R.id.vertical_playback_start_time)
    TextView mVerticalPlaybackStartTime;
    @BindView(R.id.vertical_playback_end_time)
    TextView mVerticalPlaybackEndTime;
    @BindView(R.id.vertical_playback_btn_playback)
    MaterialButton mVerticalPlaybackStart;

    @BindView(R.id.landscape_playback_layout)
    ConstraintLayout mLandscapePlaybackLayout;
    @BindView(R.id.landscape_playback_iv_close)
    ImageView mLandscapePlaybackClose;
    @BindView(R.id.landscape_playback_start_time)
    TextView mLandscapePlaybackStartTime;
    @BindView(R.id.landscape_playback_end_time)
    TextView mLandscapePlaybackEndTime;
    @BindView(R.id.landscape_playback_btn_playback)
    MaterialButton mLandscapePlaybackStart;
    /**
     * Subscription of the latest live-URL request; each getVideoUrl overwrites it in onStart.
     */
    private Disposable mDisposable;
    /**
     * Start and end of the playback range. showPlayback resets both to now, then the date and time
     * dialogs set them. Calendar.set(y, m, d, h, min) leaves seconds and milliseconds alone, so
     * these keep the values from when showPlayback ran.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    /**
     * Latest date and time dialogs; the start and end chains share these fields.
     */
    private DatePickerDialog mDpd;
    private TimePickerDialog mTpd;


    @Override
    protected int getContentView() {
        // Layout inflated for this screen; the ButterKnife views above are bound from it.
        return R.layout.activity_safe_campus;
    }

    /**
     * Builds the pager, the four players and the per-tile state. setListener indexes arrays and
     * fragments made here, so this must run before it.
     */
    @Override
    protected void init() {
        mTitle.setText(R.string.safe_campus_title);
        // Portrait height of the tile area, three fifths of the screen width, e.g. 1080 px wide
        // gives 648 px; layoutViews uses the same formula on return to portrait.
        mLayoutAllVideoView.getLayoutParams().height = ScreenUtil.getScreenWidth(this) * 3 / 5;

        // The order here sets tab positions: 0 camera, 1 warning, 2 record, 3 and 4 NullFragment.
        mTabs = new ArrayList<>();
        mCameraFragment = new SafetyCameraFragment();
        mTabs.add(mCameraFragment);
        mTabs.add(new SafetyWarningFragment());
        mRecordFragment = new SafetyRecordFragment();
        mTabs.add(mRecordFragment);
        mTabs.add(new NullFragment());
        mTabs.add(new NullFragment());

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed and the
        // others stay started. getItem returns the same instances held in mTabs, so the listeners
        // set on mCameraFragment and mRecordFragment belong to the pages the user sees.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public Fragment getItem(int i) {
                return mTabs.get(i);
            }
        };
        // A limit equal to the page count (5) keeps every page alive, so fragments and their
        // listeners persist while the user switches tabs.
        mViewPager.setOffscreenPageLimit(mTabs.size());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);

        // Fills the per-tile view arrays plus mUrl and mCameraPositions. The players and statuses
        // below, setListener and onResume all index them.
        findViewId();

        mVideoPlayer = new HikVideoPlayer[4];
        mVideoPlayer[0] = HikVideoPlayerFactory.provideHikVideoPlayer();
        mVideoPlayer[1] = HikVideoPlayerFactory.provideHikVideoPlayer();
        mVideoPlayer[2] = HikVideoPlayerFactory.provideHikVideoPlayer();
        mVideoPlayer[3] = HikVideoPlayerFactory.provideHikVideoPlayer();


        // All tiles start IDLE. onResume and the surface listeners act only on STOPPING or
        // SUCCESS, so nothing plays until a camera is picked.
        mPlayerStatus = new PlayerStatus[4];
        mPlayerStatus[0] = PlayerStatus.IDLE;
        mPlayerStatus[1] = PlayerStatus.IDLE;
        mPlayerStatus[2] = PlayerStatus.IDLE;
        mPlayerStatus[3] = PlayerStatus.IDLE;

        mSoundStatus = new Boolean[4];
        mSoundStatus[0] = false;
        mSoundStatus[1] = false;
        mSoundStatus[2] = false;
        mSoundStatus[3] = false;
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(v -> onBackPressed());
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 3 and 4 are the NullFragment pages; they show a toast but the pager
                // still moves to them.
                if (tab.getPosition() == 3 || tab.getPosition() == 4) {
                    ToastUtil.showShort(R.string.alert_developing);
                }
                // Passing false jumps to the page without the scroll animation.
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Tile taps go through onClick to switchVideoBackground, which either selects the tile or
        // toggles the function bars.
        mViewVideoBackground[0].setOnClickListener(this);
        mViewVideoBackground[1].setOnClickListener(this);
        mViewVideoBackground[2].setOnClickListener(this);
        mViewVideoBackground[3].setOnClickListener(this);

        setTextureViewListener();

        mReGet[0].setOnClickListener(this);
        mReGet[1].setOnClickListener(this);
        mReGet[2].setOnClickListener(this);
        mReGet[3].setOnClickListener(this);
        mFailDetail[0].setOnClickListener(this);
        mFailDetail[1].setOnClickListener(this);
        mFailDetail[2].setOnClickListener(this);
        mFailDetail[3].setOnClickListener(this);

        mLayoutCollect.setOnClickListener(this);
        mLayoutVoice.setOnClickListener(this);
        mLayoutPlayback.setOnClickListener(this);
        mLayoutSwitch.setOnClickListener(this);
        mLayoutAdjust.setOnClickListener(this);

        // Camera fragment picks: playStart fills tiles in list order, and selectCameraArea
        // replaces only the selected tile.
        mCameraFragment.setOnSelectedListener(new SafetyCameraFragment.SafetyCameraFragmentListener() {
            @Override
            public void playStart(List<CameraPosition> selectedCamera, ArrayList<String> selectedIds) {
                // The header shows the first camera's name. selectedCamera needs 1 to 4 entries:
                // get(0) fails on an empty list, and a fifth entry would index past the four-slot
                // arrays.
                mCampusName.setText(selectedCamera.get(0).getName());
                for (int i = 0; i < selectedCamera.size(); i++) {
                    // Each camera goes to tile i and its URL is fetched at once, so several
                    // requests can be in flight together, one per tile.
                    mCameraPositions[i] = selectedCamera.get(i);
                    getVideoUrl(i);
                    mRecordFragment.updateSelectedIds(selectedIds);
                }
            }

            @Override
            public void selectCameraArea(CameraPosition camera, ArrayList<String> selectedIds) {
                // Only the selected tile gets the new camera; the other tiles keep playing what
                // they had.
                mCameraPositions[mSelectViewPosition] = camera;
                mCampusName.setText(camera.getName());
                getVideoUrl(mSelectViewPosition);
                mRecordFragment.updateSelectedIds(selectedIds);
            }
        });
        // A record-fragment pick also targets the selected tile, and the camera fragment is told
        // the new selected ids so both lists agree.
        mRecordFragment.setOnSelectedListener((selectedCamera, selectedIds) -> {
            mCameraPositions[mSelectViewPosition] = selectedCamera;
            mCampusName.setText(selectedCamera.getName());
            getVideoUrl(mSelectViewPosition);
            mCameraFragment.updateSelectedIds(selectedIds);
        });
        mBottomFunctionView.setBottomFragmentListener(new BottomFunctionView.BottomFragmentListener() {
            @Override
            public void switchArticulation() {

            }

            @Override
            public void voice() {
                boolean isSound = mSoundStatus[mSelectViewPosition];
                if (mVideoPlayer[mSelectViewPosition].enableSound(!isSound)) {
                    // Other tiles are marked silent. E.g. with tile 0 on, toggling on tile 2
                    // leaves flags false,false,true,false, so switching back to tile 0 shows the
                    // muted icon.
                    for (int i = 0; i < 4; i++) {
                        if (i == mSelectViewPosition) {
                            mSoundStatus[i] = !isSound;
                            if (mSoundStatus[i]) {
                                mBottomFunctionView.setVoiceSrc(R.drawable.ic_safe_campus_adjust_voice);
                            } else {
                                mBottomFunctionView.setVoiceSrc(R.drawable.ic_safe_campus_no_voice);
                            }
                        } else {
                            mSoundStatus[i] = false;
                        }
                    }
                }
            }

            @Override
            public void record() {
                getAudio();
            }

            @Override
            public void playback() {
                showPlayback();
            }

            @Override
            public void bottomSwitch() {
                switchVideoView();
            }
        });

        // The panel roots get listeners too, so taps that land on a panel but not on a control
        // reach onClick and show the hint toast there.
        mVerticalVoiceLayout.setOnClickListener(this);
        mVerticalVoiceStatusPicture.setOnClickListener(this);
        mVerticalVoiceClose.setOnClickListener(this);
        mLandscapeVoiceLayout.setOnClickListener(this);
        mLandscapeVoiceStatusPicture.setOnClickListener(this);
        mLandscapeVoiceClose.setOnClickListener(this);

        mVerticalPlaybackLayout.setOnClickListener(this);
        mVerticalPlaybackClose.setOnClickListener(this);
        mVerticalPlaybackStartTime.setOnClickListener(this);
        mVerticalPlaybackEndTime.setOnClickListener(this);
        mVerticalPlaybackStart.setOnClickListener(this);

        mLandscapePlaybackLayout.setOnClickListener(this);
        mLandscapePlaybackClose.setOnClickListener(this);
        mLandscapePlaybackStartTime.setOnClickListener(this);
        mLandscapePlaybackEndTime.setOnClickListener(this);
        mLandscapePlaybackStart.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.e(TAG, "onResume: onSurfaceTextureAvailable");
        for (int i = 0; i < 4; i++) {
            if (mTextureViewVideo[i].isAvailable()) {
                // Only tiles stopped by onPause, by a destroyed surface or by connecting while
                // paused are STOPPING, so mCameraPositions[i] is already set. A fresh URL is
                // fetched rather than reusing mUrl[i].
                if (mPlayerStatus[i] == PlayerStatus.STOPPING) {
                    getVideoUrl(i);
                    MyLog.d(TAG, "onSurfaceTextureAvailable: startRealPlay");
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.e(TAG, "onPause: onSurfaceTextureDestroyed");
        long startTime = System.currentTimeMillis();

        for (int i = 0; i < 4; i++) {
            if (mTextureViewVideo[i].isAvailable()) {
                if (mPlayerStatus[i] == PlayerStatus.SUCCESS) {
                    // The state becomes STOPPING on the UI thread before stopPlay runs on a
                    // worker, so onResume and the surface listeners see the tile as stopped right
                    // away. Only SUCCESS tiles are stopped here; a loading tile is stopped when it
                    // connects while paused, and failed tiles are left alone.
                    mPlayerStatus[i] = PlayerStatus.STOPPING;
                    final int position = i;
                    // The thread replaces the tile's previous stop thread. startRealPlay joins
                    // whichever one is stored when it is called, so a quick resume does not start
                    // the tile while stopPlay is still running.
                    mStopThread[i] = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoPlayer[position].stopPlay();
                        }
                    });
                    mStopThread[i].start();
                    MyLog.d(TAG, "onSurfaceTextureDestroyed: stopPlay");
                }
            }
        }
        long end = System.currentTimeMillis();
        MyLog.e(TAG, "onPause: 花费时间" + (end - startTime));
    }

    @Override
    public void onBackPressed() {
        if (ScreenUtils.isLandscape()) {
            MyUtils.getActivity(mBottomFunctionView).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            if (mIsVoicing) {
                closeVoice();
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_collect:
            case R.id.layout_adjust:
                // 功能 待定
                ToastUtil.showShort(R.string.alert_developing);
                break;
            case R.id.layout_switch:
                switchVideoView();
                break;
            case R.id.layout_voice:
                getAudio();
                break;
            // The status picture starts a talk by fetching a talk URL first, or ends the running
            // one.
            case R.id.vertical_voice_status_picture:
            case R.id.landscape_voice_status_picture:
                if (mIsVoicing) {
                    endVoice();
                } else {
                    getVoiceUrl();
                }
                break;
            case R.id.vertical_layout_bottom_voice:
            case R.id.landscape_voice_layout:
                ToastUtil.showShort(R.string.safe_campus_alert_close_voice);
                break;
            // Close hides both orientations' panels. endVoice resets the panel and stops the talk,
            // then closeVoice calls stopVoiceTalk on the same player a second time.
            case R.id.vertical_iv_close:
            case R.id.landscape_iv_close:
                mLandscapeVoiceLayout.setVisibility(View.GONE);
                mVerticalVoiceLayout.setVisibility(View.GONE);
                endVoice();
                closeVoice();
                break;
            case R.id.layout_playback:
                showPlayback();
                break;
            // Hides both playback panels; the chosen times stay in mStartDate and mEndDate until
            // the next showPlayback resets them.
            case R.id.vertical_playback_iv_close:
                mLandscapePlaybackLayout.setVisibility(View.GONE);
                mVerticalPlaybackLayout.setVisibility(View.GONE);
                break;
            case R.id.vertical_playback_start_time:
                startDateDialog();
                break;
            case R.id.vertical_playback_end_time:
                endDateDialog();
                break;
            // This button is enabled only after checkVerticalTimeInterval accepts the range, and
            // the landscape one likewise.
            case R.id.vertical_playback_btn_playback:
                getPlaybackVideoUrl();
                break;
            case R.id.landscape_playback_iv_close:
                mLandscapePlaybackLayout.setVisibility(View.GONE);
                mVerticalPlaybackLayout.setVisibility(View.GONE);
                break;
            case R.id.landscape_playback_start_time:
                startDateDialog();
                break;
            case R.id.landscape_playback_end_time:
                endDateDialog();
                break;
            case R.id.landscape_playback_btn_playback:
                getPlaybackVideoUrl();
                break;
            case R.id.vertical_layout_bottom_playback:
            case R.id.landscape_playback_layout:
                ToastUtil.showShort(R.string.safe_campus_alert_close_playback);
                break;
            case R.id.layout_video_one_background:
            case R.id.layout_video_two_background:
            case R.id.layout_video_three_background:
            case R.id.layout_video_four_background:
                switchVideoBackground(v.getId());
                break;
            case R.id.tv_re_get_one:
            case R.id.tv_re_get_two:
            case R.id.tv_re_get_three:
            case R.id.tv_re_get_four:
                reGetVideo(v.getId());
                break;
            case R.id.tv_detail_one:
            case R.id.tv_detail_two:
            case R.id.tv_detail_three:
            case R.id.tv_detail_four:
                showFailDetail(v.getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        layoutViews();
    }

    // 视频布局
    private RelativeLayout[] mViewVideoBackground = new RelativeLayout[4];
    /**
     * Looks up the four views of each kind in tile order one to four. Every array must follow the
     * same order, because index i of each one means the same tile.
     */
    private void findViewId() {
        mViewVideoBackground[0] = findViewById(R.id.layout_video_one_background);
        mViewVideoBackground[1] = findViewById(R.id.layout_video_two_background);
        mViewVideoBackground[2] = findViewById(R.id.layout_video_three_background);
        mViewVideoBackground[3] = findViewById(R.id.layout_video_four_background);

        mTextureViewVideo = new TextureView[4];
        mTextureViewVideo[0] = findViewById(R.id.texture_video_one_view);
        mTextureViewVideo[1] = findViewById(R.id.texture_video_two_view);
        mTextureViewVideo[2] = findViewById(R.id.texture_video_three_view);
        mTextureViewVideo[3] = findViewById(R.id.texture_video_four_view);

        mLayoutFail = new ConstraintLayout[4];
        mLayoutFail[0] = findViewById(R.id.layout_fail_one);
        mLayoutFail[1] = findViewById(R.id.layout_fail_two);
        mLayoutFail[2] = findViewById(R.id.layout_fail_three);
        mLayoutFail[3] = findViewById(R.id.layout_fail_four);
        mAlertMsg = new TextView[4];
        mAlertMsg[0] = findViewById(R.id.tv_fail_one);
        mAlertMsg[1] = findViewById(R.id.tv_fail_two);
        mAlertMsg[2] = findViewById(R.id.tv_fail_three);
        mAlertMsg[3] = findViewById(R.id.tv_fail_four);
        mReGet = new TextView[4];
        mReGet[0] = findViewById(R.id.tv_re_get_one);
        mReGet[1] = findViewById(R.id.tv_re_get_two);
        mReGet[2] = findViewById(R.id.tv_re_get_three);
        mReGet[3] = findViewById(R.id.tv_re_get_four);
        mFailDetail = new TextView[4];
        mFailDetail[0] = findViewById(R.id.tv_detail_one);
        mFailDetail[1] = findViewById(R.id.tv_detail_two);
        mFailDetail[2] = findViewById(R.id.tv_detail_three);
        mFailDetail[3] = findViewById(R.id.tv_detail_four);
        mProgressBar = new ProgressBar[4];
        mProgressBar[0] = findViewById(R.id.progress_bar_one);
        mProgressBar[1] = findViewById(R.id.progress_bar_two);
        mProgressBar[2] = findViewById(R.id.progress_bar_three);
        mProgressBar[3] = findViewById(R.id.progress_bar_four);

        // Both start with null entries; the first pick for a tile fills its camera, and the first
        // successful fetch fills its URL.
        mUrl = new String[4];
        mCameraPositions = new CameraPosition[4];
    }

    private void reGetVideo(int id) {
        // Maps a retry button to its tile and fetches a new address rather than reusing mUrl.
        switch (id) {
            case R.id.tv_re_get_one:
                getVideoUrl(0);
                break;
            case R.id.tv_re_get_two:
                getVideoUrl(1);
                break;
            case R.id.tv_re_get_three:
                getVideoUrl(2);
                break;
            case R.id.tv_re_get_four:
                getVideoUrl(3);
                break;
            default:
                break;
        }
    }

    /**
     * The fail view's detail: the tile's player error, in hex as the talk status logs it (0 when
     * the stream address itself could not be had).
     */
    private void showFailDetail(int id) {
        // Finds the tile whose detail button was tapped. The error is shown as unsigned hex, e.g.
        // 255 shows "ff" and -1 shows "ffffffff".
        for (int i = 0; i < 4; i++) {
            if (mFailDetail[i].getId() == id) {
                ToastUtil.showShort(getString(R.string.safe_campus_fail_detail,
                        Integer.toHexString(mVideoPlayer[i].getLastError())));
            }
        }
    }

    /**
     * 切换选择框
     *
     * @param id
     */
    private void switchVideoBackground(int id) {
        // A tap on the tile that is already selected only shows or hides the bottom bar, and the
        // top bar too in landscape.
        if (id == mSelectViewId) {
            if (mBottomFunctionView.isVisible()) {
                mBottomFunctionView.hide();
                if (ScreenUtils.isLandscape()) {
                    mTopFunctionView.hide();
                }
            } else {
                mBottomFunctionView.show();
                if (ScreenUtils.isLandscape()) {
                    mTopFunctionView.show();
                }
            }
        } else {
            // The id is stored before the switch. Each case highlights the new tile with the shape
            // drawable, paints the other three black, and sets mSelectViewPosition.
            mSelectViewId = id;
            switch (id) {
                case R.id.layout_video_one_background:
                    mSelectViewPosition = 0;
                    mViewVideoBackground[0].setBackground(getResources().getDrawable(R.drawable.bg_safe_campus_video_shape));
                    mViewVideoBackground[1].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    mViewVideoBackground[2].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    mViewVideoBackground[3].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    break;
                case R.id.layout_video_two_background:
                    mSelectViewPosition = 1;
                    mViewVideoBackground[0].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    mViewVideoBackground[1].setBackground(getResources().getDrawable(R.drawable.bg_safe_campus_video_shape));
                    mViewVideoBackground[2].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    mViewVideoBackground[3].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    break;
                case R.id.layout_video_three_background:
                    mViewVideoBackground[0].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    mViewVideoBackground[1].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    mViewVideoBackground[2].setBackground(getResources().getDrawable(R.drawable.bg_safe_campus_video_shape));
                    mViewVideoBackground[3].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    mSelectViewPosition = 2;
                    break;
                case R.id.layout_video_four_background:
                    mViewVideoBackground[0].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    mViewVideoBackground[1].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    mViewVideoBackground[2].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    mViewVideoBackground[3].setBackground(getResources().getDrawable(R.drawable.bg_safe_campus_video_shape));
                    mSelectViewPosition = 3;
                    break;
                default:
                    break;
            }

            // The name and the voice icon are taken from the newly selected tile; a tile without a
            // camera has no name.
            String name = mCameraPositions[mSelectViewPosition] == null ? "" : mCameraPositions[mSelectViewPosition].getName();
            // The top bar is retitled even in portrait, where it is hidden, so it is current when
            // the screen turns.
            mCampusName.setText(name);
            mTopFunctionView.setTitle(name);
            // The bottom bar's sound icon follows the new tile's flag in mSoundStatus.
            if (mSoundStatus[mSelectViewPosition]) {
                mBottomFunctionView.setVoiceSrc(R.drawable.ic_safe_campus_adjust_voice);
            } else {
                mBottomFunctionView.setVoiceSrc(R.drawable.ic_safe_campus_no_voice);
            }
        }
    }

    private void setTextureViewListener() {
        // Four listeners, one per tile, that differ only in the index. A new surface restarts a
        // STOPPING tile with its cached mUrl, and a destroyed surface stops a SUCCESS tile.
        mTextureViewVideo[0].setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // On first layout the tile is IDLE, so a surface that becomes available does not
                // start anything until a camera has been picked.
                if (mPlayerStatus[0] == PlayerStatus.STOPPING) {
                    startRealPlay(0, mUrl[0]);
                    Log.d(TAG, "onSurfaceTextureAvailable0: startRealPlay");
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Here stopPlay runs synchronously on the UI thread, unlike in onPause. Returning
                // true lets the TextureView release the SurfaceTexture itself.
                if (mPlayerStatus[0] == PlayerStatus.SUCCESS) {
                    mPlayerStatus[0] = PlayerStatus.STOPPING;

                    mVideoPlayer[0].stopPlay();

                    Log.d(TAG, "onSurfaceTextureDestroyed0: stopPlay");
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // Same as tile 0's listener, for tile 1.
        mTextureViewVideo[1].setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mPlayerStatus[1] == PlayerStatus.STOPPING) {
                    startRealPlay(1, mUrl[1]);
                    Log.d(TAG, "onSurfaceTextureAvailable1: startRealPlay");
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mPlayerStatus[1] == PlayerStatus.SUCCESS) {
                    mPlayerStatus[1] = PlayerStatus.STOPPING;
                    mVideoPlayer[1].stopPlay();
                    Log.d(TAG, "onSurfaceTextureDestroyed1: stopPlay");

                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // Same as tile 0's listener, for tile 2.
        mTextureViewVideo[2].setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mPlayerStatus[2] == PlayerStatus.STOPPING) {
                    startRealPlay(2, mUrl[2]);
                    Log.d(TAG, "onSurfaceTextureAvailable2: startRealPlay");

                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mPlayerStatus[2] == PlayerStatus.SUCCESS) {
                    mPlayerStatus[2] = PlayerStatus.STOPPING;
                    mVideoPlayer[2].stopPlay();
                    Log.d(TAG, "onSurfaceTextureDestroyed2: stopPlay");

                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // Same as tile 0's listener, for tile 3.
        mTextureViewVideo[3].setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                if (mPlayerStatus[3] == PlayerStatus.STOPPING) {
                    startRealPlay(3, mUrl[3]);
                    Log.d(TAG, "onSurfaceTextureAvailable2: startRealPlay");

                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mPlayerStatus[3] == PlayerStatus.SUCCESS) {
                    mPlayerStatus[3] = PlayerStatus.STOPPING;
                    mVideoPlayer[3].stopPlay();
                    Log.d(TAG, "onSurfaceTextureDestroyed2: stopPlay");

                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Toggles between showing all four tiles and only the selected one. E.g. with tile 2 selected,
     * entering single mode hides tiles 0, 1 and 3. Hidden tiles can't be tapped, so the selection
     * cannot move while in single mode.
     */
    private void switchVideoView() {
        if (mIsOnlyVideoView) {
            switch (mSelectViewPosition) {
                case 0:
                    mViewVideoBackground[1].setVisibility(View.VISIBLE);
                    mViewVideoBackground[2].setVisibility(View.VISIBLE);
                    mViewVideoBackground[3].setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mViewVideoBackground[0].setVisibility(View.VISIBLE);
                    mViewVideoBackground[2].setVisibility(View.VISIBLE);
                    mViewVideoBackground[3].setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mViewVideoBackground[0].setVisibility(View.VISIBLE);
                    mViewVideoBackground[1].setVisibility(View.VISIBLE);
                    mViewVideoBackground[3].setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mViewVideoBackground[0].setVisibility(View.VISIBLE);
                    mViewVideoBackground[1].setVisibility(View.VISIBLE);
                    mViewVideoBackground[2].setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            switch (mSelectViewPosition) {
                case 0:
                    mViewVideoBackground[1].setVisibility(View.GONE);
                    mViewVideoBackground[2].setVisibility(View.GONE);
                    mViewVideoBackground[3].setVisibility(View.GONE);
                    break;
                case 1:
                    mViewVideoBackground[0].setVisibility(View.GONE);
                    mViewVideoBackground[2].setVisibility(View.GONE);
                    mViewVideoBackground[3].setVisibility(View.GONE);
                    break;
                case 2:
                    mViewVideoBackground[0].setVisibility(View.GONE);
                    mViewVideoBackground[1].setVisibility(View.GONE);
                    mViewVideoBackground[3].setVisibility(View.GONE);
                    break;
                case 3:
                    mViewVideoBackground[0].setVisibility(View.GONE);
                    mViewVideoBackground[1].setVisibility(View.GONE);
                    mViewVideoBackground[2].setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // Flipped after the views change, so the branch above reads the mode being left.
        mIsOnlyVideoView = !mIsOnlyVideoView;
    }

    /**
     * Fetches an rtsp address for the tile's camera. It needs mCameraPositions[position] set,
     * since the request reads its code and branch id. The spinner shown in onStart stays up until
     * startRealPlay's callback hides it.
     */
    private void getVideoUrl(int position) {
        ErrorObserver<HttpData<VideoUrl>> observer = new ErrorObserver<HttpData<VideoUrl>>(this) {
            @Override
            public void onStart(@NonNull Disposable d) {
                mDisposable = d;
                visibleFailView(position, false);
                visibleGetUrlProgressBar(position, true);
            }

            @Override
            public void onFailed(Throwable e) {
                // A failed request shows the tile's fail view with its retry button; the tile's
                // status is left as it was.
                visibleFailView(position, true);
                visibleGetUrlProgressBar(position, false);
            }

            @Override
            public void onSuccess(HttpData<VideoUrl> videoUrlHttpData) {
                // Cached so a recreated surface can restart the tile without a new request.
                mUrl[position] = videoUrlHttpData.get().getUrl();
                startRealPlay(position, mUrl[position]);
            }
        };
        HttpManager.getInstance().getVideoUrl(observer,
                mCameraPositions[position].getCode(),
                "rtsp",
                mCameraPositions[position].getBranchId());
    }

    /**
     * A tile that connects, live or in playback, after the screen was left is stopped at once and
     * marked STOPPING, so onResume starts it again. Returns whether it was stopped.
     */
    private boolean stopIfLeft(int position) {
        // Any state below RESUMED, including the state after onPause, counts as left.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return false;
        }
        mPlayerStatus[position] = PlayerStatus.STOPPING;
        mVideoPlayer[position].stopPlay();
        visibleGetUrlProgressBar(position, false);
        return true;
    }

    private void startRealPlay(int position, String url) {
        // Runs on the UI thread. It marks the tile LOADING, shows the spinner, gives the player
        // the tile's surface, then starts the blocking startRealPlay on a new thread. It is called
        // after a URL fetch and from the surface-available listeners.
        mPlayerStatus[position] = PlayerStatus.LOADING;
        visibleGetUrlProgressBar(position, true);
        visibleFailView(position, false);
        mVideoPlayer[position].setSurfaceTexture(mTextureViewVideo[position].getSurfaceTexture());

        // The stop thread current at call time is captured, so the worker waits for exactly the
        // stop that was pending when this start was requested.
        final Thread stopThread = mStopThread[position];
        new Thread(() -> {
            if (stopThread != null) {
                // An interrupted wait is ignored and the start goes ahead.
                try {
                    stopThread.join();
                } catch (InterruptedException ignored) {
                }
            }
            // Status callbacks come from the player's thread and are posted to the UI thread. A
            // false return from startRealPlay is handled below as FAILED.
            if (!mVideoPlayer[position].startRealPlay(url, (status, errorCode) -> runOnUiThread(() -> {
                switch (status) {
                    case SUCCESS:
                        // If the screen was left while connecting, the tile is stopped and marked
                        // STOPPING instead of SUCCESS, so onResume fetches a new URL and starts
                        // it.
                        if (stopIfLeft(position)) {
                            break;
                        }
                        mPlayerStatus[position] = PlayerStatus.SUCCESS;
                        MyLog.d(TAG, "播放成功: ");
                        visibleGetUrlProgressBar(position, false);
                        // Keeps the screen awake while this tile's view is showing video.
                        mTextureViewVideo[position].setKeepScreenOn(true);
                        break;
                    case FAILED:
                        MyLog.d(TAG, "播放失败FAILED: ");
                        mPlayerStatus[position] = PlayerStatus.FAILED;
                        visibleGetUrlProgressBar(position, false);
                        visibleFailView(position, true);
                        break;
                    case EXCEPTION:
                        MyLog.d(TAG, "播放失败EXCEPTION: ");
                        mPlayerStatus[position] = PlayerStatus.EXCEPTION;
                        // EXCEPTION stops the player and leaves the tile in EXCEPTION rather than
                        // STOPPING, so neither onResume nor the surface listeners restart it; only
                        // the retry button does.
                        mVideoPlayer[position].stopPlay();
                        visibleGetUrlProgressBar(position, false);
                        visibleFailView(position, true);
                        break;
                    default:
                        break;
                }
            }))) {
                // startRealPlay refused the request outright; the last error is logged and the
                // tile shows its fail view.
                runOnUiThread(() -> {
                    MyLog.d(TAG, "播放失败FAILED: " + mVideoPlayer[position].getLastError());
                    mPlayerStatus[position] = PlayerStatus.FAILED;
                    visibleGetUrlProgressBar(position, false);
                    visibleFailView(position, true);
                });
            }
        }).start();
    }

    private void visibleGetUrlProgressBar(int position, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden spinner takes no space in the tile layout.
        mProgressBar[position].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void visibleFailView(int position, boolean visible) {
        mLayoutFail[position].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void layoutViews() {
        // Portrait restores the 3/5 height and title bar and hides the top bar. It also mutes all
        // four players and resets the icon, so sound is off after every return to portrait.
        if (ScreenUtils.isPortrait()) {
            mLayoutAllVideoView.getLayoutParams().height = ScreenUtil.getScreenWidth(this) * 3 / 5;
            ScreenUtils.setNonFullScreen(this);
            mTitleLayout.setVisibility(View.VISIBLE);
            mTopFunctionView.setVisibility(View.GONE);
            mTopFunctionView.hide();
            for (int i = 0; i < 4; i++) {
                mSoundStatus[i] = false;
                mVideoPlayer[i].enableSound(false);
            }

            mBottomFunctionView.setVoiceSrc(R.drawable.ic_safe_campus_no_voice);
            mBottomFunctionView.backLandscape();
        } else if (ScreenUtils.isLandscape()) {
            // Landscape gives the tiles the full screen height, hides the title and goes full
            // screen with the top bar visible.
            mLayoutAllVideoView.getLayoutParams().height = ScreenUtil.getScreenHeight(this);
            mTitleLayout.setVisibility(View.GONE);
            ScreenUtils.setFullScreen(this);
            mTopFunctionView.show();
            mTopFunctionView.setVisibility(View.VISIBLE);
        }
    }

    private void showVoice() {
        // Voice talk needs the selected tile to be playing; otherwise only a toast is shown.
        if (mPlayerStatus[mSelectViewPosition] != PlayerStatus.SUCCESS) {
            ToastUtil.showShort(R.string.safe_campus_connect_fail);
        } else {
            // Only the vertical panel is sized here, to the pager's height. The panel shown is
            // chosen by the current orientation.
            verticalVoiceLayoutHeight.getLayoutParams().height = mViewPager.getHeight();
            if (ScreenUtils.isLandscape()) {
                mLandscapeVoiceLayout.setVisibility(View.VISIBLE);
            } else {
                mVerticalVoiceLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    private void getVoiceUrl() {
        // Fetches a talk address for the selected tile's camera. On failure the loading dialog is
        // dismissed here; on success it stays up until onTalkStatus dismisses it.
        ErrorObserver<HttpData<VideoUrl>> observer = new ErrorObserver<HttpData<VideoUrl>>(this) {
            @Override
            public void onStart(@NonNull Disposable d) {
                showLoadingDialog(getString(R.string.safe_campus_connect_voicing));
            }

            @Override
            public void onFailed(Throwable e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(HttpData<VideoUrl> data) {
                openVoice(data.get().getUrl());
            }
        };
        HttpManager.getInstance().getVoiceVideoUrl(observer,
                mCameraPositions[mSelectViewPosition].getCode(),
                mCameraPositions[mSelectViewPosition].getBranchId());
    }

    private void openVoice(String url) {
        // The speakerphone is turned on if it is off, before the talk starts.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && !audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }

        // Stored before the async start, so later stops in endVoice, closeVoice and onTalkStatus
        // reach this player even if another tile is selected in the meantime.
        mVoicePosition = mSelectViewPosition;
        // startVoiceTalk blocks, so it runs on the io scheduler and its result is observed on the
        // main thread. The result is routed into onTalkStatus: true as SUCCESS with code -1, false
        // as FAILED with the player's last error.
        Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            // The talk goes to mVoicePosition, the tile selected when openVoice was called.
            boolean isSuccess = mVideoPlayer[mVoicePosition].startVoiceTalk(url, SafeCampusActivity.this::onTalkStatus);
            emitter.onSuccess(isSuccess);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        if (isSuccess) {
                            onTalkStatus(Status.SUCCESS, -1);
                        } else {
                            onTalkStatus(Status.FAILED,
                                    mVideoPlayer[mVoicePosition].getLastError());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void startVoice() {
        // Switches only the current orientation's panel to the talking state, and sets mIsVoicing
        // so the next tap on the picture ends the talk.
        if (ScreenUtils.isLandscape()) {
            mLandscapeVoiceStatus.setText(R.string.safe_campus_voicing);
            mLandscapeVoiceStatusPicture.setImageResource(R.drawable.ic_safe_campus_over);
            mLandscapeVoiceStatusAlert.setText(R.string.safe_campus_end_voicing);
        } else {
            mVerticalVoiceStatus.setText(R.string.safe_campus_voicing);
            mVerticalVoiceStatusPicture.setImageResource(R.drawable.ic_safe_campus_over);
            mVerticalVoiceStatusAlert.setText(R.string.safe_campus_end_voicing);
        }
        mIsVoicing = true;
    }

    /**
     * Resets the panel to idle and stops the talk on the player it was started on.
     */
    private void endVoice() {
        // Only the current orientation's panel texts are reset.
        if (ScreenUtils.isLandscape()) {
            mLandscapeVoiceStatus.setText(R.string.safe_campus_voice);
            mLandscapeVoiceStatusPicture.setImageResource(R.drawable.ic_safe_campus_yu_yin);
            mLandscapeVoiceStatusAlert.setText(R.string.safe_campus_start_voicing);
        } else {
            mVerticalVoiceStatus.setText(R.string.safe_campus_voice);
            mVerticalVoiceStatusPicture.setImageResource(R.drawable.ic_safe_campus_yu_yin);
            mVerticalVoiceStatusAlert.setText(R.string.safe_campus_start_voicing);
        }
        mIsVoicing = false;
        mVideoPlayer[mVoicePosition].stopVoiceTalk();
    }

    // 无条件停止语音
    private void closeVoice() {
        mVideoPlayer[mVoicePosition].stopVoiceTalk();
    }

    @Override
    protected void onAudioAllow() {
        showVoice();
    }

    @Override
    public void onTalkStatus(Status status, int errorCode) {
        runOnUiThread(() -> {
            dismissLoadingDialog();
            switch (status) {
                case SUCCESS:
                    startVoice();
                    break;
                case FAILED:
                    // The error code is logged in hex, e.g. 255 as "ff".
                    MyLog.e(TAG, "i:" + Integer.toHexString(errorCode));
                    ToastUtil.showShort(R.string.safe_campus_voice_connect_fail);
                    break;
                case EXCEPTION:
                    // After an exception the talk is stopped on the player it was started on.
                    mVideoPlayer[mVoicePosition].stopVoiceTalk();
                    ToastUtil.showShort(R.string.safe_campus_voice_connect_fail);
                    break;
                default:
                    break;
            }
        });
    }

    private void showPlayback() {
        // Playback needs the selected tile to be playing live; otherwise only a toast is shown.
        if (mPlayerStatus[mSelectViewPosition] != PlayerStatus.SUCCESS) {
            ToastUtil.showShort(R.string.safe_campus_connect_fail);
        } else {
            // Both ends start at now. The placeholder labels set next are what the interval checks
            // compare against, to tell whether both times have been picked.
            mStartDate = Calendar.getInstance();
            mEndDate = Calendar.getInstance();
            mLandscapePlaybackStartTime.setText(R.string.safe_campus_start_time);
            mLandscapePlaybackEndTime.setText(R.string.safe_campus_end_time);
            mVerticalPlaybackStartTime.setText(R.string.safe_campus_start_time);
            mVerticalPlaybackEndTime.setText(R.string.safe_campus_end_time);
            // Both start buttons stay disabled until an interval check accepts a complete range.
            mLandscapePlaybackStart.setEnabled(false);
            mVerticalPlaybackStart.setEnabled(false);

            mVerticalPlaybackLayoutHeight.getLayoutParams().height = mViewPager.getHeight();
            if (ScreenUtils.isLandscape()) {
                mLandscapePlaybackLayout.setVisibility(View.VISIBLE);
            } else {
                mVerticalPlaybackLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void startDateDialog() {
        // Picking a date keeps the calendar's old hour and minute, then opens the start time
        // dialog.
        mDpd = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            mStartDate.set(year, monthOfYear, dayOfMonth);
            startTimeDialog();
        }, mStartDate.get(Calendar.YEAR), mStartDate.get(Calendar.MONTH), mStartDate.get(Calendar.DAY_OF_MONTH));
        // The start day cannot be after mEndDate's day; before an end is picked, mEndDate is the
        // time showPlayback ran.
        mDpd.setMaxDate(mEndDate);
        mDpd.show(getSupportFragmentManager(), "Datepickerdialog");

    }

    private void startTimeDialog() {
        // The picker's seconds are ignored; only hour and minute are set, on the day chosen
        // earlier. Only the current orientation's label is updated and checked.
        mTpd = TimePickerDialog.newInstance((view, hourOfDay, minute, second) -> {
            mStartDate.set(mStartDate.get(Calendar.YEAR),
                    mStartDate.get(Calendar.MONTH),
                    mStartDate.get(Calendar.DAY_OF_MONTH),
                    hourOfDay,
                    minute);
            if (ScreenUtils.isLandscape()) {
                mLandscapePlaybackStartTime.setText(DateUtils.formatDate(mStartDate.getTime(), "yyyy-MM-dd HH:mm"));
                checkLandscapeTimeInterval();
            } else {
                mVerticalPlaybackStartTime.setText(DateUtils.formatDate(mStartDate.getTime(), "yyyy-MM-dd HH:mm"));
                checkVerticalTimeInterval();
            }
        }, mStartDate.get(Calendar.HOUR_OF_DAY), mStartDate.get(Calendar.MINUTE), true);
        mTpd.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    private void endDateDialog() {
        // Same chain as the start: a date, then a time, stored in mEndDate.
        mDpd = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            mEndDate.set(year, monthOfYear, dayOfMonth);
            endTimeDialog();
        }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH));
        Calendar now = Calendar.getInstance();
        // The end day cannot be later than today.
        mDpd.setMaxDate(now);
        mDpd.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    private void endTimeDialog() {
        // Sets the end hour and minute; seconds and milliseconds stay as they were when
        // showPlayback ran.
        mTpd = TimePickerDialog.newInstance((view, hourOfDay, minute, second) -> {
            mEndDate.set(mEndDate.get(Calendar.YEAR),
                    mEndDate.get(Calendar.MONTH),
                    mEndDate.get(Calendar.DAY_OF_MONTH),
                    hourOfDay,
                    minute);
            if (ScreenUtils.isLandscape()) {
                mLandscapePlaybackEndTime.setText(DateUtils.formatDate(mEndDate.getTime(), "yyyy-MM-dd HH:mm"));
                checkLandscapeTimeInterval();
            } else {
                mVerticalPlaybackEndTime.setText(DateUtils.formatDate(mEndDate.getTime(), "yyyy-MM-dd HH:mm"));
                checkVerticalTimeInterval();
            }
        }, mEndDate.get(Calendar.HOUR_OF_DAY), mEndDate.get(Calendar.MINUTE), true);
        mTpd.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    private void checkLandscapeTimeInterval() {
        // Checks only after both labels have left their placeholders, i.e. after both times are
        // picked. It refuses an equal time, a start after the end, or a span of more than 3 days
        // as the helper counts them; otherwise it enables the landscape start button.
        if (!mLandscapePlaybackStartTime.getText().equals(getString(R.string.safe_campus_start_time))
                && !mLandscapePlaybackEndTime.getText().equals(getString(R.string.safe_campus_end_time))) {
            // 比较开始时刻
            int compare = DateUtils.compare(mStartDate.getTime(), mEndDate.getTime());
            // Equal times get the same toast as a start after the end.
            if (compare == 0) {
                ToastUtil.showShort(R.string.safe_campus_start_large_end_time);
                mLandscapePlaybackStart.setEnabled(false);
                return;
            }
            // if 开始时刻大于结束时刻
            if (mStartDate.after(mEndDate)) {
                ToastUtil.showShort(R.string.safe_campus_start_large_end_time);
                mLandscapePlaybackStart.setEnabled(false);
                return;
            }
            // if (结束时刻 - 开始时刻) > 3天
            int days = DateUtils.differentDaysByMillisecond(mStartDate.getTime(), mEndDate.getTime());
            // A span the helper counts as 4 days is refused; 3 days is accepted.
            if (days > 3) {
                ToastUtil.showShort(R.string.safe_campus_start_end_time_interval);
                mLandscapePlaybackStart.setEnabled(false);
                return;
            }
            mLandscapePlaybackStart.setEnabled(true);
        }
    }

    private void checkVerticalTimeInterval() {
        // Mirror of the landscape check for the vertical panel's labels and button.
        if (!mVerticalPlaybackStartTime.getText().equals(getString(R.string.safe_campus_start_time))
                && !mVerticalPlaybackEndTime.getText().equals(getString(R.string.safe_campus_end_time))) {
            // 比较开始时刻
            int compare = DateUtils.compare(mStartDate.getTime(), mEndDate.getTime());
            if (compare == 0) {
                ToastUtil.showShort(R.string.safe_campus_start_large_end_time);
                mVerticalPlaybackStart.setEnabled(false);
                return;
            }
            // if 开始时刻大于结束时刻
            if (mStartDate.after(mEndDate)) {
                ToastUtil.showShort(R.string.safe_campus_start_large_end_time);
                mVerticalPlaybackStart.setEnabled(false);
                return;
            }
            // if (结束时刻 - 开始时刻) > 3天
            int days = DateUtils.differentDaysByMillisecond(mStartDate.getTime(), mEndDate.getTime());
            if (days > 3) {
                ToastUtil.showShort(R.string.safe_campus_start_end_time_interval);
                mVerticalPlaybackStart.setEnabled(false);
                return;
            }
            mVerticalPlaybackStart.setEnabled(true);
        }
    }

    // 3. 回放视频获取地址
    private void getPlaybackVideoUrl() {
        // Requests a playback address for the selected tile's camera over the chosen range, sent
        // as epoch milliseconds. The tile is read again when the reply arrives, so playback goes
        // to the tile selected at that moment.
        ErrorObserver<HttpData<VideoUrl>> observer = new ErrorObserver<HttpData<VideoUrl>>(this) {
            @Override
            public void onStart(@NonNull Disposable d) {
                showLoadingDialog(getString(R.string.safe_campus_video_url));
            }

            @Override
            public void onFailed(Throwable e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(HttpData<VideoUrl> videoUrlHttpData) {
                dismissLoadingDialog();
                // A blank address shows an error toast and leaves the panels open so the user can
                // try again.
                if (StringUtil.isBlank(videoUrlHttpData.get().getUrl())) {
                    ToastUtil.showShort(R.string.error_data);
                    return;
                }
                startPlayback(mSelectViewPosition, videoUrlHttpData.get().getUrl());
                mLandscapePlaybackLayout.setVisibility(View.GONE);
                mVerticalPlaybackLayout.setVisibility(View.GONE);
            }
        };
        HttpManager.getInstance().getVideoPlaybackUrl(observer,
                mCameraPositions[mSelectViewPosition].getCode(),
                mStartDate.getTimeInMillis(),
                mEndDate.getTimeInMillis(),
                mCameraPositions[mSelectViewPosition].getBranchId());
    }

    // 4. 开始播放回放视频
    private void startPlayback(int position, String url) {
        // The range is formatted again by DateUtils into the string form the player's
        // startPlayback takes.
        String start = DateUtils.calendarToyyyy_MM_dd_T_HH_mm_SSSZ(mStartDate);
        String end = DateUtils.calendarToyyyy_MM_dd_T_HH_mm_SSSZ(mEndDate);
        // The tile shows loading at once. Unlike startRealPlay, this does not wait on the tile's
        // stop thread.
        mPlayerStatus[position] = PlayerStatus.LOADING;
        visibleGetUrlProgressBar(position, true);
        visibleFailView(position, false);
        // The live stream still running on this player is stopped before playback starts.
        mVideoPlayer[position].stopPlay();
        mVideoPlayer[position].setSurfaceTexture(mTextureViewVideo[position].getSurfaceTexture());

        new Thread(() -> {
            // Status goes through onPlayerStatus for this tile. A false return is reported there as
            // FAILED with the player's last error.
            if (!mVideoPlayer[position].startPlayback(url, start, end, (status, errorCode) -> onPlayerStatus(position, status, errorCode))) {
                // A refused start is reported as FAILED with the player's last error, through the
                // same status path as the callback.
                onPlayerStatus(position, Status.FAILED, mVideoPlayer[position].getLastError());
            }
        }).start();
    }

    // 5.设置播放回调，进行相应布局UI的修改
    @WorkerThread
    @Override
    public void onPlayerStatus(Status status, int errorCode) {
        // Interface-level reports have no tile index, so they go to the tile selected when the
        // report arrives.
        onPlayerStatus(mSelectViewPosition, status, errorCode);
    }

    @WorkerThread
    private void onPlayerStatus(int position, Status status, int errorCode) {
        // Called off the main thread by the player, so every view and state change is posted to
        // the UI thread. Updates go to the tile startPlayback was called for, even when another
        // tile was selected meanwhile.
        runOnUiThread(() -> {
            // Same handling as startRealPlay's callback. A playback tile left while connecting
            // becomes STOPPING, so onResume restarts it with a live URL from getVideoUrl, not with
            // playback.
            switch (status) {
                case SUCCESS:
                    if (stopIfLeft(position)) {
                        break;
                    }
                    mPlayerStatus[position] = PlayerStatus.SUCCESS;
                    MyLog.d(TAG, "播放成功: ");
                    visibleGetUrlProgressBar(position, false);
                    mTextureViewVideo[position].setKeepScreenOn(true);
                    break;
                case FAILED:
                    MyLog.d(TAG, "播放失败FAILED: ");
                    mPlayerStatus[position] = PlayerStatus.FAILED;
                    visibleGetUrlProgressBar(position, false);
                    visibleFailView(position, true);
                    break;
                case EXCEPTION:
                    MyLog.d(TAG, "播放失败EXCEPTION: ");
                    mPlayerStatus[position] = PlayerStatus.EXCEPTION;
                    // As in live play, EXCEPTION stops the player and leaves the tile for the
                    // retry button.
                    mVideoPlayer[position].stopPlay();
                    visibleGetUrlProgressBar(position, false);
                    visibleFailView(position, true);
                    break;
                default:
                    break;
            }
        });
    }
}
