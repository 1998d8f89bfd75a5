/*
 * A non-cancelable prompt dialog with a title, content text and one positive button, configured
 * through chainable setters and built from those stored values in onCreate. Optional animations
 * play on the content root: onStart runs the in animation, and dismiss() plays the out animation
 * and dismisses for real once it ends. onCreate reads the stored fields once, so text, alignment
 * and button visibility must be set before the first show(). showUpdata and hintTitleText act on
 * the views directly and need show() first.
 */
package com.brilario.clasmanage.ui.my.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilario.clasmanage.R;

public class PromptDefineDialog extends Dialog implements View.OnClickListener{
	private View mDialogView;

	private View mBkgView;

	private View mDividerView;

	private View mBtnGroupView;

	private TextView mTitleTv;

	private TextView mContentTv;

	private TextView mPositiveBtn;

	private CharSequence mTitleText;

	private CharSequence mContentText;

	private CharSequence mPositiveText;

	private CharSequence mNegativeText;

	private OnPositiveListener mPositiveListener;

	private OnNegativeListener mNegativeListener;

	private boolean mIsShowAnim;

	private AnimationSet mAnimOut;

	private AnimationSet mAnimIn;


	private boolean mIsHintPositiveBtn = false;
	private boolean mIsHintNegativeBtn = false;
	private boolean mIsContentLeft = false;

	int layout_2 = R.layout.define_optiondialog_option;
	View contentView;
	View line;
	private LinearLayout ll_Content;


	public PromptDefineDialog(Context context) {
		super(context);
	}

	/**
	 * The second argument is kept in layout_2 while the style is always R.style.PromptDialog; only
	 * this constructor loads the animations that setAnimationEnable(true) relies on.
	 */
	public PromptDefineDialog(Context context,int theme) {
		super(context,  R.style.PromptDialog);
		this.layout_2 = theme;
		initAnim();
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content root is both the view that is animated and the one the delayed dismissal is
		// posted to.
		mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
		init(getContext());
	}


	private void initAnim() {
		mAnimIn = AnimationLoader.getInAnimation(getContext());
		mAnimOut = AnimationLoader.getOutAnimation(getContext());
		initAnimListener();
	}

	private void init(Context context) {
		// Neither the back key nor a touch outside closes it, so it closes only through code
		// calling dismiss(), such as a button listener.
		setCancelable(false);//设置不可取消
		setCanceledOnTouchOutside(false);

		setContentView(R.layout.define_optiondialog_option);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		//宽高设为WRAP_CONTENT，包裹内容
		attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(attributes);

		ll_Content = (LinearLayout) findViewById(R.id.ll_Content);
		line = findViewById(R.id.line);
		mTitleTv = (TextView) findViewById(R.id.tvTitle);
		mContentTv = (TextView) findViewById(R.id.tvContent);
		if (mIsContentLeft){
			mContentTv.setGravity(Gravity.LEFT);
		}

		mPositiveBtn = (TextView) findViewById(R.id.btnPositive);
		mPositiveBtn.setOnClickListener(this);
		// A null or empty title hides the title view entirely instead of leaving a blank line.
		if (mTitleText != null && mTitleText.length()>0){
			mTitleTv.setText(mTitleText);
		}else{
			mTitleTv.setVisibility(View.GONE);
		}

		mContentTv.setText(mContentText);
		mPositiveBtn.setText(mPositiveText);


		if (mIsHintPositiveBtn){
			mPositiveBtn.setVisibility(View.GONE);
		}
	}

	public void isContentLeft(boolean isLeft){
		mIsContentLeft = isLeft;
	}

	/**
	 * Blanks and disables the positive button and hides the divider. The content text becomes
	 * INVISIBLE so it keeps its space while ll_Content is shown in its place.
	 */
	public void showUpdata(){
		mPositiveBtn.setClickable(false);
		mPositiveBtn.setText("");
		line.setVisibility(View.GONE);
		mContentTv.setVisibility(View.INVISIBLE);
		ll_Content.setVisibility(View.VISIBLE);
	}

	public void hintPositiveBtn(boolean hint){

		mIsHintPositiveBtn = hint;
	}

	public void hintmNegativeBtn(boolean hint){
		mIsHintNegativeBtn = hint;

	}
//设置显示效果 监听事件
	public PromptDefineDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
		mPositiveText = text;
		mPositiveListener = listener;
		return this;
	}

	public PromptDefineDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
		mNegativeText = text;
		mNegativeListener = listener;
		return this;
	}

	public PromptDefineDialog setContentText(CharSequence text) {
		mContentText = text;
		return this;
	}

	public void hintTitleText(){
		mTitleTv.setVisibility(View.GONE);
	}

	public PromptDefineDialog setTitleText(CharSequence text) {
		mTitleText = text;
		return this;
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleText = title;
	}

	@Override
	public void show() {
		super.show();
	}


	private void initAnimListener() {
		mAnimOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting defers the real dismissal until the animation callback has returned, so
				// the window is not torn down while the end event is still being delivered.
				mDialogView.post(new Runnable() {
					@Override
					public void run() {
						callDismiss();
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		startWithAnimation(mIsShowAnim);
	}

	@Override
	public void dismiss() {
		dismissWithAnimation(mIsShowAnim);
	}

	private void startWithAnimation(boolean needAnim) {
		if (needAnim) {
			mDialogView.startAnimation(mAnimIn);
		}
	}

	private void dismissWithAnimation(boolean needAnim) {
		if (needAnim) {
			mDialogView.startAnimation(mAnimOut);
		} else {
			super.dismiss();
		}
	}

	/**
	 * Calls the superclass directly, because the overridden dismiss() would start the out
	 * animation again instead of closing.
	 */
	private void callDismiss() {
		super.dismiss();
	}

	/**
	 * The flag is read on every onStart and dismiss, so it can be changed between showings.
	 */
	public PromptDefineDialog setAnimationEnable(boolean enable) {
		mIsShowAnim = enable;
		return this;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// init registers this listener only on btnPositive, and this branch passes the dialog to
		// the listener given to setPositiveListener.
		if (R.id.btnPositive == id) {
			mPositiveListener.onClick(this);

		} else if (R.id.btnNegative == id) {
			mNegativeListener.onClick(this);

		}
	}


	public interface OnPositiveListener {
		void onClick(PromptDefineDialog dialog);
	}

	public interface OnNegativeListener {
		void onClick(PromptDefineDialog dialog);
	}



}
