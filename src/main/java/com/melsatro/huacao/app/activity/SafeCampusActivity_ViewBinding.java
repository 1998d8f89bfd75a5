/*
 * Connects 36 view fields of SafeCampusActivity to views of its inflated layout by id, and sets
 * each back to null on unbind. The layout must contain all of them at binding time. That includes
 * the title bar, video area, function views, action rows, tab strip, view pager, and both the
 * vertical and landscape voice and playback panels.
 */
package com.melsatro.huacao.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.melsatro.huacao.app.R;
import com.melsatro.huacao.app.view.BottomFunctionView;
import com.melsatro.huacao.app.view.FixViewPager;
import com.melsatro.huacao.app.view.TopFunctionView;

public class SafeCampusActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind relies on a null here to detect a second call.
   */
  private SafeCampusActivity target;

  @UiThread
  public SafeCampusActivity_ViewBinding(SafeCampusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeCampusActivity_ViewBinding(SafeCampusActivity target, View source) {
    // Each lookup finds the id under source, checks the view against the given class and stores it
    // in the named field. A missing id or a wrong type throws, with the quoted field description
    // in the message.
    this.target = target;

    // Fields map one to one onto the clears in unbind below. A field added here must also be
    // nulled there, or the activity keeps that view after unbind.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", AppCompatImageButton.class);
    // BottomFunctionView and TopFunctionView are app view classes, so the layout must use those
    // exact classes or subclasses of them.
    target.mLayoutAllVideoView = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mLayoutAllVideoView'", ConstraintLayout.class);
    target.mBottomFunctionView = Utils.findRequiredViewAsType(source, R.id.bottom_function_view, "field 'mBottomFunctionView'", BottomFunctionView.class);
    target.mTopFunctionView = Utils.findRequiredViewAsType(source, R.id.top_function_view, "field 'mTopFunctionView'", TopFunctionView.class);
    // The type check is a cast, so any TextView subclass in the layout passes, the same way the
    // AppCompatTextView title does.
    target.mCampusName = Utils.findRequiredViewAsType(source, R.id.tv_campus_name, "field 'mCampusName'", TextView.class);
    // The five action rows are bound as LinearLayout. Changing their root element in the layout to
    // another type makes binding throw when the activity starts.
    target.mLayoutCollect = Utils.findRequiredViewAsType(source, R.id.layout_collect, "field 'mLayoutCollect'", LinearLayout.class);
    target.mLayoutVoice = Utils.findRequiredViewAsType(source, R.id.layout_voice, "field 'mLayoutVoice'", LinearLayout.class);
    target.mLayoutPlayback = Utils.findRequiredViewAsType(source, R.id.layout_playback, "field 'mLayoutPlayback'", LinearLayout.class);
    target.mLayoutSwitch = Utils.findRequiredViewAsType(source, R.id.layout_switch, "field 'mLayoutSwitch'", LinearLayout.class);
    target.mLayoutAdjust = Utils.findRequiredViewAsType(source, R.id.layout_adjust, "field 'mLayoutAdjust'", LinearLayout.class);
    // Only binds the tab strip and the pager; nothing here connects the tabs to the pager's pages.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", FixViewPager.class);
    // verticalVoiceLayoutHeight and mVerticalVoiceLayout are two different RelativeLayouts with
    // separate ids. Swapping the ids would still pass the type check, so only the id keeps them
    // apart.
    target.verticalVoiceLayoutHeight = Utils.findRequiredViewAsType(source, R.id.vertical_voice_layout, "field 'verticalVoiceLayoutHeight'", RelativeLayout.class);
    target.mVerticalVoiceLayout = Utils.findRequiredViewAsType(source, R.id.vertical_layout_bottom_voice, "field 'mVerticalVoiceLayout'", RelativeLayout.class);
    target.mVerticalVoiceStatus = Utils.findRequiredViewAsType(source, R.id.vertical_voice_status, "field 'mVerticalVoiceStatus'", TextView.class);
    target.mVerticalVoiceClose = Utils.findRequiredViewAsType(source, R.id.vertical_iv_close, "field 'mVerticalVoiceClose'", ImageView.class);
    target.mVerticalVoiceStatusPicture = Utils.findRequiredViewAsType(source, R.id.vertical_voice_status_picture, "field 'mVerticalVoiceStatusPicture'", ImageView.class);
    target.mVerticalVoiceStatusAlert = Utils.findRequiredViewAsType(source, R.id.vertical_tv_voice_alert, "field 'mVerticalVoiceStatusAlert'", TextView.class);
    // The landscape voice panel is bound as a ConstraintLayout, while its vertical counterpart is
    // a RelativeLayout. The two panels therefore cannot share a field type.
    target.mLandscapeVoiceLayout = Utils.findRequiredViewAsType(source, R.id.landscape_voice_layout, "field 'mLandscapeVoiceLayout'", ConstraintLayout.class);
    target.mLandscapeVoiceStatus = Utils.findRequiredViewAsType(source, R.id.landscape_voice_status, "field 'mLandscapeVoiceStatus'", TextView.class);
    target.mLandscapeVoiceClose = Utils.findRequiredViewAsType(source, R.id.landscape_iv_close, "field 'mLandscapeVoiceClose'", ImageView.class);
    target.mLandscapeVoiceStatusPicture = Utils.findRequiredViewAsType(source, R.id.landscape_voice_status_picture, "field 'mLandscapeVoiceStatusPicture'", ImageView.class);
    target.mLandscapeVoiceStatusAlert = Utils.findRequiredViewAsType(source, R.id.landscape_tv_voice_alert, "field 'mLandscapeVoiceStatusAlert'", TextView.class);
    // Vertical playback mirrors the voice pair: an outer RelativeLayout field named ...Height, an
    // inner bottom layout, then the close icon, start and end time labels and a MaterialButton.
    target.mVerticalPlaybackLayoutHeight = Utils.findRequiredViewAsType(source, R.id.vertical_playback_layout, "field 'mVerticalPlaybackLayoutHeight'", RelativeLayout.class);
    target.mVerticalPlaybackLayout = Utils.findRequiredViewAsType(source, R.id.vertical_layout_bottom_playback, "field 'mVerticalPlaybackLayout'", RelativeLayout.class);
    target.mVerticalPlaybackClose = Utils.findRequiredViewAsType(source, R.id.vertical_playback_iv_close, "field 'mVerticalPlaybackClose'", ImageView.class);
    target.mVerticalPlaybackStartTime = Utils.findRequiredViewAsType(source, R.id.vertical_playback_start_time, "field 'mVerticalPlaybackStartTime'", TextView.class);
    target.mVerticalPlaybackEndTime = Utils.findRequiredViewAsType(source, R.id.vertical_playback_end_time, "field 'mVerticalPlaybackEndTime'", TextView.class);
    target.mVerticalPlaybackStart = Utils.findRequiredViewAsType(source, R.id.vertical_playback_btn_playback, "field 'mVerticalPlaybackStart'", MaterialButton.class);
    // Landscape playback has one ConstraintLayout and no separate outer wrapper, unlike the
    // vertical side.
    target.mLandscapePlaybackLayout = Utils.findRequiredViewAsType(source, R.id.landscape_playback_layout, "field 'mLandscapePlaybackLayout'", ConstraintLayout.class);
    target.mLandscapePlaybackClose = Utils.findRequiredViewAsType(source, R.id.landscape_playback_iv_close, "field 'mLandscapePlaybackClose'", ImageView.class);
    target.mLandscapePlaybackStartTime = Utils.findRequiredViewAsType(source, R.id.landscape_playback_start_time, "field 'mLandscapePlaybackStartTime'", TextView.class);
    target.mLandscapePlaybackEndTime = Utils.findRequiredViewAsType(source, R.id.landscape_playback_end_time, "field 'mLandscapePlaybackEndTime'", TextView.class);
    target.mLandscapePlaybackStart = Utils.findRequiredViewAsType(source, R.id.landscape_playback_btn_playback, "field 'mLandscapePlaybackStart'", MaterialButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeCampusActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so the activity no longer holds its views. Any read
    // of these fields after unbind sees null.
    target.mTitleLayout = null;
    target.mTitle = null;
    target.mBack = null;
    target.mLayoutAllVideoView = null;
    target.mBottomFunctionView = null;
    target.mTopFunctionView = null;
    target.mCampusName = null;
    target.mLayoutCollect = null;
    target.mLayoutVoice = null;
    target.mLayoutPlayback = null;
    target.mLayoutSwitch = null;
    target.mLayoutAdjust = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.verticalVoiceLayoutHeight = null;
    target.mVerticalVoiceLayout = null;
    target.mVerticalVoiceStatus = null;
    target.mVerticalVoiceClose = null;
    target.mVerticalVoiceStatusPicture = null;
    target.mVerticalVoiceStatusAlert = null;
    target.mLandscapeVoiceLayout = null;
    target.mLandscapeVoiceStatus = null;
    target.mLandscapeVoiceClose = null;
    target.mLandscapeVoiceStatusPicture = null;
    target.mLandscapeVoiceStatusAlert = null;
    target.mVerticalPlaybackLayoutHeight = null;
    target.mVerticalPlaybackLayout = null;
    target.mVerticalPlaybackClose = null;
    target.mVerticalPlaybackStartTime = null;
    target.mVerticalPlaybackEndTime = null;
    target.mVerticalPlaybackStart = null;
    target.mLandscapePlaybackLayout = null;
    target.mLandscapePlaybackClose = null;
    target.mLandscapePlaybackStartTime = null;
    target.mLandscapePlaybackEndTime = null;
    target.mLandscapePlaybackStart = null;
  }
}
