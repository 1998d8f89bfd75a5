/*
 * Looks up BroadcastPlayActivity's views by id under a source view, casts each one to its declared
 * type, stores it in the activity's fields, and wires click listeners and a title text watcher
 * that forward to the activity's onViewClicked and afterTextChanged. Every id is required, so the
 * constructor must run after the activity's layout is set. unbind undoes this work in order: it
 * nulls the activity's fields, detaches each listener through the view kept for it, then drops
 * those kept views.
 */
package com.melsatro.huacao.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatro.huacao.app.R;

/**
 * Binds BroadcastPlayActivity's views, its click handler and the title's text watcher. Each view
 * with a listener is kept so unbind can detach it.
 */
public class BroadcastPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null here marks the binding as
   * released.
   */
  private BroadcastPlayActivity target;

  private View viewBroadcastTitle;

  /**
   * The same watcher instance must be kept, because removeTextChangedListener only removes the
   * exact object that was added.
   */
  private TextWatcher viewBroadcastTitleTextWatcher;

  /**
   * Each view field holds a view that received a click listener, so unbind can still reach it
   * after the activity's fields are nulled; a view bound without a listener needs no such field.
   */
  private View viewSelectArea;

  private View viewSelectLocal;

  private View viewSelectServer;

  private View viewAction;

  private View viewPickMusic;

  private View viewBack;

  private View viewMusicAction;

  @UiThread
  public BroadcastPlayActivity_ViewBinding(BroadcastPlayActivity target) {
    // The decor view is the search root, so every id must exist somewhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BroadcastPlayActivity_ViewBinding(final BroadcastPlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing or the type does not match. The message names the
    // field or method.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    // For a view that is both a field and a listener source, findRequiredView runs first and
    // castView second, and the message names both, so a missing id reports the field and the
    // method it was meant for.
    view = Utils.findRequiredView(source, R.id.broadcast_title, "field 'mBroadcastTitle' and method 'afterTextChanged'");
    target.mBroadcastTitle = Utils.castView(view, R.id.broadcast_title, "field 'mBroadcastTitle'", AppCompatEditText.class);
    // Kept apart from target.mBroadcastTitle because unbind nulls the activity's field before it
    // removes the watcher.
    viewBroadcastTitle = view;
    viewBroadcastTitleTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Only the after-change callback is forwarded.
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(viewBroadcastTitleTextWatcher);
    view = Utils.findRequiredView(source, R.id.select_area, "field 'mSelectArea' and method 'onViewClicked'");
    target.mSelectArea = Utils.castView(view, R.id.select_area, "field 'mSelectArea'", AppCompatTextView.class);
    viewSelectArea = view;
    // A DebouncingOnClickListener drops a click that arrives right after another debounced click,
    // before the main thread has run again, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to this one handler, which receives the clicked view
        // itself; that view is the only thing that tells the buttons apart here.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_local, "field 'mSelectLocal' and method 'onViewClicked'");
    // select_local and select_server are cast to CardView, so the layout must declare these ids as
    // a CardView or a subclass, or castView throws.
    target.mSelectLocal = Utils.castView(view, R.id.select_local, "field 'mSelectLocal'", CardView.class);
    viewSelectLocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_server, "field 'mSelectServer' and method 'onViewClicked'");
    target.mSelectServer = Utils.castView(view, R.id.select_server, "field 'mSelectServer'", CardView.class);
    viewSelectServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A plain field with no listener uses findRequiredViewAsType, which finds and casts the view
    // in one step and stores no extra reference for unbind.
    target.mRecordText = Utils.findRequiredViewAsType(source, R.id.record_text, "field 'mRecordText'", AppCompatTextView.class);
    target.mRecordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'mRecordTime'", Chronometer.class);
    target.mRecordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'mRecordView'", CardView.class);
    target.mRecordPlayDuration = Utils.findRequiredViewAsType(source, R.id.record_play_duration, "field 'mRecordPlayDuration'", AppCompatTextView.class);
    target.mRecordPlayTime = Utils.findRequiredViewAsType(source, R.id.record_play_time, "field 'mRecordPlayTime'", AppCompatTextView.class);
    target.mRecordPlayProgress = Utils.findRequiredViewAsType(source, R.id.record_play_progress, "field 'mRecordPlayProgress'", ProgressBar.class);
    // The id action fills the field mActionBtn; field names do not have to match ids, and only the
    // message ties the two together.
    view = Utils.findRequiredView(source, R.id.action, "field 'mActionBtn' and method 'onViewClicked'");
    target.mActionBtn = Utils.castView(view, R.id.action, "field 'mActionBtn'", AppCompatImageView.class);
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVolumeBar = Utils.findRequiredViewAsType(source, R.id.volume, "field 'mVolumeBar'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.pick_music, "field 'mPickMusic' and method 'onViewClicked'");
    target.mPickMusic = Utils.castView(view, R.id.pick_music, "field 'mPickMusic'", AppCompatTextView.class);
    viewPickMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMusicView = Utils.findRequiredViewAsType(source, R.id.music_view, "field 'mMusicView'", CardView.class);
    target.mMusicPlayProgress = Utils.findRequiredViewAsType(source, R.id.music_play_progress, "field 'mMusicPlayProgress'", ProgressBar.class);
    target.mMusicPlayDuration = Utils.findRequiredViewAsType(source, R.id.music_play_duration, "field 'mMusicPlayDuration'", AppCompatTextView.class);
    target.mMusicPlayTime = Utils.findRequiredViewAsType(source, R.id.music_play_time, "field 'mMusicPlayTime'", AppCompatTextView.class);
    target.mMusicActionText = Utils.findRequiredViewAsType(source, R.id.music_action_text, "field 'mMusicActionText'", AppCompatTextView.class);
    // back and music_action get a listener but no activity field, so the view fields kept here are
    // the only references unbind has to them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_action, "method 'onViewClicked'");
    viewMusicAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastPlayActivity target = this.target;
    // A second unbind is rejected, because the references are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, including those that also got
    // listeners; a newly bound field must be added both to the constructor and to this list.
    target.mTitle = null;
    target.mBroadcastTitle = null;
    target.mSelectArea = null;
    target.mSelectLocal = null;
    target.mSelectServer = null;
    target.mRecordText = null;
    target.mRecordTime = null;
    target.mRecordView = null;
    target.mRecordPlayDuration = null;
    target.mRecordPlayTime = null;
    target.mRecordPlayProgress = null;
    target.mActionBtn = null;
    target.mVolumeBar = null;
    target.mPickMusic = null;
    target.mMusicView = null;
    target.mMusicPlayProgress = null;
    target.mMusicPlayDuration = null;
    target.mMusicPlayTime = null;
    target.mMusicActionText = null;

    // Listeners are removed before the references are dropped, so views cannot call back into the
    // target.
    ((TextView) viewBroadcastTitle).removeTextChangedListener(viewBroadcastTitleTextWatcher);
    // The watcher is removed before this reference is dropped; a new TextWatcher created at this
    // point would match nothing and remove nothing.
    viewBroadcastTitleTextWatcher = null;
    viewBroadcastTitle = null;
    // Setting a null click listener drops the anonymous DebouncingOnClickListener, which holds the
    // final target captured by the constructor.
    viewSelectArea.setOnClickListener(null);
    viewSelectArea = null;
    viewSelectLocal.setOnClickListener(null);
    viewSelectLocal = null;
    viewSelectServer.setOnClickListener(null);
    viewSelectServer = null;
    viewAction.setOnClickListener(null);
    viewAction = null;
    viewPickMusic.setOnClickListener(null);
    viewPickMusic = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMusicAction.setOnClickListener(null);
    // Once the last view field is cleared, this binding keeps no reference to the activity or its
    // views.
    viewMusicAction = null;
  }
}
