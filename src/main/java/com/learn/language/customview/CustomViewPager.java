/*
 * A ViewPager whose swiping can be switched off: while the flag is false it neither intercepts nor
 * consumes touch events, so drags do not change pages.
 */
package com.learn.language.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

	/**
	 * Starts true, so the pager behaves like a plain ViewPager until setPagingEnabled(false) is
	 * called; only touch handling reads it.
	 */
	private boolean pagingEnabled = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return pagingEnabled ? super.onTouchEvent(e) : false;
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

}
