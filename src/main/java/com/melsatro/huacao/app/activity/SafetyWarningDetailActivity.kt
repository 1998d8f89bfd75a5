/*
 * Shows one safety warning, lets some users report it upward or mark it invalid, and plays back
 * the camera recording from around the warning time. init reads the warning from the intent and
 * sets the buttons from the user's safetyRole and the warning's happenStatus. It then creates the
 * player and requests a playback URL; a good URL leads to startPlayback, which starts the player
 * on a worker thread, and the player's callback updates the state and views on the UI thread.
 * mPlayerStatus and mStopThread are shared between the lifecycle methods and those threads:
 * onPause stops a running stream on a new thread, and the next start waits for that thread. A
 * successful report or invalid marking sets isReport, so finish returns RESULT_OK.
 */
package com.melsatro.huacao.app.activity

import android.view.TextureView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.WorkerThread
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.hikvision.open.hikvideoplayer.HikVideoPlayer
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory
import com.melsatro.huacao.app.R
import com.melsatro.huacao.app.api.ErrorObserver
import com.melsatro.huacao.app.api.HttpData
import com.melsatro.huacao.app.api.HttpManager
import com.melsatro.huacao.app.entity.Leader
import com.melsatro.huacao.app.entity.PlayerStatus
import com.melsatro.huacao.app.entity.SafetyWarning
import com.melsatro.huacao.app.entity.VideoUrl
import com.melsatro.huacao.app.util.DateUtils
import com.melsatro.huacao.app.util.MyLog
import com.melsatro.huacao.app.util.StringUtil
import com.melsatro.huacao.app.util.ToastUtil
import com.melsatro.huacao.app.util.UserUtil
import com.melsatro.huacao.app.view.DialogSafetyReport

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class SafetyWarningDetailActivity : BaseActivity(), HikVideoPlayerCallback {
    /**
     * Set only after a successful report or invalid marking for a role other than "1" or "3", and
     * read in finish.
     */
    private var isReport = false

    private var mVideoPlayer: HikVideoPlayer? = null
    /**
     * Null until init gets past its checks, then IDLE. It is LOADING while starting, SUCCESS,
     * FAILED or EXCEPTION from the callback, and STOPPING after onPause or after a success that
     * arrives when the screen is no longer resumed.
     */
    private var mPlayerStatus: PlayerStatus? = null
    /**
     * Holds the last thread that ran stopPlay from onPause. startPlayback joins it, so a new
     * playback does not begin while the previous stop is still running.
     */
    private var mStopThread: Thread? = null


    private var mSafetyWaning: SafetyWarning? = null

    /**
     * Together with endTime, this is the window requested in getPlaybackVideoUrl and then
     * formatted in startPlayback, so startPlayback must only run after getPlaybackVideoUrl has set
     * both.
     */
    private lateinit var startTime: Date
    private lateinit var endTime: Date

    override fun getContentView(): Int {
        return R.layout.activity_warning_detail
    }

    override fun init() {
        val titleLayout = findViewById<View>(R.id.title_layout)
        val title = titleLayout.findViewById<AppCompatTextView>(R.id.title)
        title.text = getString(R.string.safe_campus_title)
        mSafetyWaning = intent.getParcelableExtra("key")
        // When the warning or its id is missing, init returns after the toast, so the player is
        // never created and no URL is requested.
        if (mSafetyWaning == null || StringUtil.isBlank(mSafetyWaning?.id)) {
            ToastUtil.showLong(R.string.error_data)
            return
        }

        val user = UserUtil.getUser()
        // Roles other than "1" and "3" see the report and invalid buttons only while happenStatus
        // is 1 or 3. Roles "1" and "3" never see them, and a warning with happenStatus 3 is
        // reported for them automatically.
        if (user.safetyRole != "1" && UserUtil.getUser().safetyRole != "3") {
            if (mSafetyWaning?.happenStatus == 1 || mSafetyWaning?.happenStatus == 3) {
                (findViewById<View>(R.id.bt_report) as AppCompatButton).visibility = View.VISIBLE
                (findViewById<View>(R.id.bt_invalid) as AppCompatButton).visibility = View.VISIBLE
            } else {
                (findViewById<View>(R.id.bt_report) as AppCompatButton).visibility = View.GONE
                (findViewById<View>(R.id.bt_invalid) as AppCompatButton).visibility = View.GONE
            }
        } else {
            (findViewById<View>(R.id.bt_report) as AppCompatButton).visibility = View.GONE
            (findViewById<View>(R.id.bt_invalid) as AppCompatButton).visibility = View.GONE
            // report's success branch checks the role again and does nothing for these roles, so
            // isReport stays false and no status button appears.
            if (mSafetyWaning?.happenStatus == 3) report()
        }

        (findViewById<View>(R.id.tv_camera_name) as TextView).text = mSafetyWaning?.area

        // The player exists before the URL request, so startPlayback and the callbacks can use it.
        mVideoPlayer = HikVideoPlayerFactory.provideHikVideoPlayer()
        mPlayerStatus = PlayerStatus.IDLE
        getPlaybackVideoUrl()
    }

    override fun setListener() {
        super.setListener()
        val titleLayout = findViewById<View>(R.id.title_layout)
        titleLayout.findViewById<AppCompatImageButton>(R.id.back).setOnClickListener { finish() }
        // Retry link on the fail view; it requests a new URL and time window instead of reusing
        // the old URL.
        findViewById<TextView>(R.id.tv_re_get_one).setOnClickListener { getPlaybackVideoUrl() }

        (findViewById<View>(R.id.bt_report) as AppCompatButton).setOnClickListener { getLeaders() }
        (findViewById<View>(R.id.bt_invalid) as AppCompatButton).setOnClickListener { igonre() }
    }

    /**
     * A warning reported or marked invalid here tells the list to reload (RESULT_OK).
     */
    override fun finish() {
        if (isReport) setResult(RESULT_OK)
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        MyLog.e(TAG, "onResume: onSurfaceTextureAvailable")

        // Only a playback stopped by onPause (STOPPING) is restarted, and only once the texture
        // surface exists.
        if (findViewById<TextureView>(R.id.texture_video_one_view).isAvailable) {
            // Playback was stopped in onPause, request it again
            if (mPlayerStatus == PlayerStatus.STOPPING) {
                getPlaybackVideoUrl()
                MyLog.d(TAG, "onSurfaceTextureAvailable: startRealPlay")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        MyLog.e(TAG, "onPause: onSurfaceTextureDestroyed")
        // This local shadows the field startTime and only measures how long onPause takes, for the
        // log.
        val startTime = System.currentTimeMillis()
        (findViewById<TextureView>(R.id.texture_video_one_view)).run {
            if (isAvailable) {
                // Only a stream already in SUCCESS is stopped here. A stream still LOADING is left
                // alone; onPlayerStatus stops it if it connects after the screen stopped being
                // resumed.
                when (mPlayerStatus) {
                    PlayerStatus.SUCCESS -> {
                        mPlayerStatus = PlayerStatus.STOPPING
                        // stopPlay runs off the UI thread so onPause returns quickly. The thread
                        // is kept so the next startPlayback can join it.
                        mStopThread = Thread {
                            mVideoPlayer?.stopPlay()
                        }.apply { start() }
                        MyLog.d(TAG, "onSurfaceTextureDestroyed: stopPlay")
                    }
                    else -> return@run
                }
            }
        }
        val endTime = System.currentTimeMillis()

        MyLog.e(TAG, "onPause: 花费时间" + (endTime - startTime))
    }

    /**
     * Fetches the leader list and shows it in the report dialog. Only the confirm button sends
     * report(); cancel does nothing.
     */
    private fun getLeaders() {
        val observer = object : ErrorObserver<HttpData<ArrayList<Leader>>>(this) {
            override fun onStart(d: Disposable) {
                showLoadingDialog(getString(R.string.send_request), false)
            }

            override fun onFailed(t: Throwable) {
                dismissLoadingDialog()
            }

            override fun onSuccess(data: HttpData<ArrayList<Leader>>) {
                dismissLoadingDialog()
                DialogSafetyReport.Builder(this@SafetyWarningDetailActivity)
                    .setLeaders(data.get())
                    .onCancelClick { }
                    .onSureClick { report() }
                    .show()
            }
        }
        HttpManager.getInstance().geLeaders(observer)
    }

    /**
     * Marks the warning invalid by id. On success, for roles other than "1" and "3", both action
     * buttons are hidden and the status button shows the invalid label instead.
     */
    private fun igonre() {
        val observer = object : ErrorObserver<HttpData<Any>>(this@SafetyWarningDetailActivity) {
            override fun onStart(d: Disposable) {
                showLoadingDialog(getString(R.string.send_request), false)
            }

            override fun onFailed(t: Throwable) {
                dismissLoadingDialog()
            }

            override fun onSuccess(data: HttpData<Any>) {
                dismissLoadingDialog()

                val user = UserUtil.getUser()
                if (user.safetyRole != "1" && UserUtil.getUser().safetyRole != "3") {
                    ToastUtil.showLong("已无效处理")
                    (findViewById<View>(R.id.bt_report_status) as AppCompatButton).visibility =
                        View.VISIBLE
                    (findViewById<View>(R.id.bt_invalid) as AppCompatButton).visibility =
                        View.GONE
                    (findViewById<View>(R.id.bt_report) as AppCompatButton).visibility = View.GONE
                    (findViewById<View>(R.id.bt_report_status) as AppCompatButton).text = "无效"
                    isReport = true
                }
            }
        }
        HttpManager.getInstance().igonre(observer, mSafetyWaning?.id)
    }

    /**
     * Sends the report by warning id. It is called from the dialog's confirm button and from init
     * for happenStatus 3.
     */
    fun report() {
        val observer = object : ErrorObserver<HttpData<Any>>(this@SafetyWarningDetailActivity) {
            override fun onStart(d: Disposable) {
                showLoadingDialog(getString(R.string.send_request), false)
            }

            override fun onFailed(t: Throwable) {
                dismissLoadingDialog()
            }

            override fun onSuccess(data: HttpData<Any>) {
                dismissLoadingDialog()
                val user = UserUtil.getUser()
                if (user.safetyRole != "1" && UserUtil.getUser().safetyRole != "3") {
                    ToastUtil.showLong("上报成功")
                    (findViewById<View>(R.id.bt_report_status) as AppCompatButton).visibility =
                        View.VISIBLE
                    (findViewById<View>(R.id.bt_invalid) as AppCompatButton).visibility =
                        View.GONE
                    (findViewById<View>(R.id.bt_report) as AppCompatButton).visibility = View.GONE
                    (findViewById<View>(R.id.bt_report_status) as AppCompatButton).text = "已上报"
                    isReport = true
                }
            }
        }
        HttpManager.getInstance().report(observer, mSafetyWaning?.id)
    }

    private fun getPlaybackVideoUrl() {

        val observer = object : ErrorObserver<HttpData<VideoUrl>>(this) {
            override fun onStart(d: Disposable) {
                visibleFailView(false)
                visibleGetUrlProgressBar(true)
            }

            override fun onFailed(t: Throwable) {
                visibleFailView(true)
                visibleGetUrlProgressBar(false)
            }

            override fun onSuccess(data: HttpData<VideoUrl>) {
                // A blank URL is handled like a failed request: toast, fail view shown, spinner
                // hidden.
                if (StringUtil.isBlank(data.get().url)) {
                    ToastUtil.showShort(R.string.error_data)
                    visibleFailView(true)
                    visibleGetUrlProgressBar(false)
                    return
                }
                startPlayback(data.get().url)
            }
        }
        // The warning time is parsed with the pattern yyyy.MM.dd HH:mm:ss and becomes the start of
        // the playback window.
        startTime = DateUtils.parseDate(
            mSafetyWaning?.time,
            "yyyy.MM.dd HH:mm:ss"
        )

        // Playback covers at most two minutes from the warning time
        val startTimeLong = startTime.time
        // The elapsed time is cut to whole minutes before the compare. For a warning at 10:00:00
        // and now 10:05:00, 5 > 2, so the end is 10:02:00. At 10:02:59 the cut gives 2, which is
        // not > 2, so the end is now and the window is 2 min 59 s.
        endTime = if (((Date().time - startTimeLong) / 60 / 1000).toInt()>2) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = startTimeLong + 1000 * 60 * 2
            calendar.time
        } else {
            Date()
        }

        // Start and end go to the server as epoch milliseconds, together with the camera and
        // branch of the warning.
        HttpManager.getInstance().getVideoPlaybackUrl(
            observer,
            mSafetyWaning?.cameraIndexCode,
            startTime.time,
            endTime.time,
            mSafetyWaning?.branchid
        )
    }

    private fun startPlayback(url: String) {
        val startCalendar = Calendar.getInstance()
        startCalendar.time = startTime
        // These locals shadow the fields. They hold the same window formatted as strings for the
        // player.
        val startTime = DateUtils.calendarToyyyy_MM_dd_T_HH_mm_SSSZ(startCalendar)
        val endCalendar = Calendar.getInstance()
        endCalendar.time = endTime
        val endTime = DateUtils.calendarToyyyy_MM_dd_T_HH_mm_SSSZ(endCalendar)
        mPlayerStatus = PlayerStatus.LOADING
        visibleGetUrlProgressBar(true)
        visibleFailView(false)
        // The surface is taken from the texture on the UI thread and handed to the player before
        // playback starts on the worker thread.
        mVideoPlayer?.setSurfaceTexture(findViewById<TextureView>(R.id.texture_video_one_view).surfaceTexture)
        // The worker thread joins this copy, the stop thread in place right now, even if onPause
        // later replaces the field.
        val stopThread = mStopThread
        Thread {
            stopThread?.join()
            // The activity is passed as the callback. A false return is reported through
            // onPlayerStatus as FAILED with the player's lastError, so the UI handles it like a
            // callback failure.
            if (mVideoPlayer?.startPlayback(url, startTime, endTime, this) != true) {
                onPlayerStatus(
                    HikVideoPlayerCallback.Status.FAILED,
                    mVideoPlayer?.lastError ?: throw NullPointerException()
                )
            }
        }.start()
    }

    @WorkerThread
    override fun onPlayerStatus(status: HikVideoPlayerCallback.Status, errorCode: Int) {
        // Player callbacks arrive off the UI thread, so every state change and view update is
        // posted to it.
        runOnUiThread {
            when (status) {
                HikVideoPlayerCallback.Status.SUCCESS -> {
                    // Playback that connects after the screen was left is stopped, and onResume
                    // starts it again.
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        mPlayerStatus = PlayerStatus.STOPPING
                        // This stop runs on the UI thread. onResume restarts because the status is
                        // now STOPPING.
                        mVideoPlayer?.stopPlay()
                        visibleGetUrlProgressBar(false)
                        return@runOnUiThread
                    }
                    mPlayerStatus = PlayerStatus.SUCCESS
                    MyLog.d(
                        TAG,
                        "播放成功: "
                    )
                    visibleGetUrlProgressBar(false)
                    // Keeps the screen awake while the recording plays.
                    findViewById<TextureView>(R.id.texture_video_one_view).keepScreenOn = true
                }
                HikVideoPlayerCallback.Status.FAILED -> {
                    MyLog.d(
                        TAG,
                        "播放失败FAILED: "
                    )
                    mPlayerStatus = PlayerStatus.FAILED
                    visibleGetUrlProgressBar(false)
                    visibleFailView(true)
                }
                HikVideoPlayerCallback.Status.EXCEPTION -> {
                    MyLog.d(
                        TAG,
                        "播放失败EXCEPTION: "
                    )
                    mPlayerStatus = PlayerStatus.EXCEPTION
                    // After an exception the stream is stopped before the fail view offers a
                    // retry.
                    mVideoPlayer?.stopPlay()
                    visibleGetUrlProgressBar(false)
                    visibleFailView(true)
                }
            }
        }
    }

    /**
     * The spinner is set to GONE rather than INVISIBLE, so it takes no space while hidden.
     */
    private fun visibleGetUrlProgressBar(isVisible: Boolean) {
        (findViewById<View>(R.id.progress_bar_one) as ProgressBar)
            .visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Shows or hides the fail layout with its retry link; hidden layouts also go to GONE.
     */
    private fun visibleFailView(isVisible: Boolean) {
        (findViewById<View>(R.id.layout_fail_one) as ConstraintLayout)
            .visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
