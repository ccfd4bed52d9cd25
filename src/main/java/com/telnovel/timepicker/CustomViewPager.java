/*
 * ViewPager that takes its height from its first child and shares touch events with a TimePicker
 * or DatePicker on its pages. onMeasure also looks up both pickers, so they are null until the
 * first measure pass. dispatchTouchEvent lets clear horizontal drags page the pager and hands
 * other events to the picker chosen by the current page and the mode.
 */
package com.telnovel.timepicker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.telnovel.tpoxiaozhan.R;

public class CustomViewPager extends ViewPager {

	private float downX;
	private float downY;
	private float moveX;
	private float moveY;
	private float touchSlop;
	private TimePicker timePicker;
	private DatePicker datePicker;
	private int mode;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public CustomViewPager(Context context) {
		super(context);
		initTouchSlop(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop(context);
	}

	/**
	 * 初始化touchslop
	 */
	private void initTouchSlop(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledPagingTouchSlop();
	}

	/**
	 * 为了实现自适应高度，重写了测量方法
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getChildCount() > 0) {
			View view = getChildAt(0);
			if (view != null) {
				// The child is measured with the pager's own specs, and its height becomes both
				// the pager's measured height and the layout params height.
				view.measure(widthMeasureSpec, heightMeasureSpec);
				int h = view.getMeasuredHeight();
				setMeasuredDimension(getMeasuredWidth(), h);
				android.view.ViewGroup.LayoutParams params = getLayoutParams();
				params.height = h;
			}
		}

		datePicker = (DatePicker) findViewById(R.id.datePicker);
		timePicker = (TimePicker) findViewById(R.id.timePicker);

	}

	/**
	 * 自定义ViewPager 解决日期与时间控件之间滑动冲突问题
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			moveX = ev.getX();
			moveY = ev.getY();
			// Only a move past the slop that is wider than it is tall goes to normal pager
			// dispatch; e.g. with a slop of 16, dx 20 and dy 5 pages the pager, while dx 20 and dy
			// 30 goes to the picker.
			if (isHorizontalSwipe(downX, downY, moveX, moveY)) {
				return super.dispatchTouchEvent(ev);
			}
			break;

		default:
			break;
		}

		switch (getCurrentItem()) {
		case 0:
			// 第0页按模式把事件分发给时间或日期控件
			if (mode == 0) {
				timePicker.dispatchTouchEvent(ev);
			} else {
				if (datePicker != null) {
					datePicker.dispatchTouchEvent(ev);
				}
			}
			break;

		case 1:
			if (timePicker != null) {
				timePicker.dispatchTouchEvent(ev);
			}
			break;

		default:
			break;
		}
		// Once the picker has seen the event, the pager's own onTouchEvent handles it as well.
		return super.onTouchEvent(ev);
	}

	/**
	 * 判断是否水平移动
	 */
	private boolean isHorizontalSwipe(float downX, float downY, float moveX, float moveY) {
		float x = moveX - downX;
		// 移动的距离大于TouchSlop 水平移动的距离大于竖直移动的距离
		return Math.abs(x) > touchSlop && Math.abs(x) > Math.abs(moveY - downY);
	}
}
