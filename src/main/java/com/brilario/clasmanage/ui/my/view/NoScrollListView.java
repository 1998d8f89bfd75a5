/*
 * A ListView that reports the full height of all its rows instead of a scrollable window, so it
 * can sit inside another scrolling container and show every item. The size Integer.MAX_VALUE >> 2
 * is used because MeasureSpec keeps the mode in the top two bits of the int, leaving 30 bits for
 * the size.
 */
package com.brilario.clasmanage.ui.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context) {
		super(context);
	}

	// 高度是number过多的话，就会超出容身的范围，
	// 因此，重写onMeasure方法，在width，height上做文章，使用这个控件可以像LinearLayout一样放在ScrollView里面
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//有： View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.EXACTLY, View.MeasureSpec.AT_MOST分别代表某一方向上的布局要求，UNSPECIFIED未指明，EXACTLY 精准，AT_MOST适应大小。
		// 这里是将heightMeasureSpec替换为AT_MOST对应的MeasureSpec，从而实现高度自适应
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
