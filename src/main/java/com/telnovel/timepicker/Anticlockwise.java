/*
 * Countdown view built on Chronometer that shows a remaining number of seconds as mm:ss. resetTime
 * sets the total and remaining seconds, clears the elapsed count and redraws. The tick listener
 * created at construction gets the Chronometer's ticks and reaches the private state through the
 * static accessors, which take the instance as an argument.
 */
package com.telnovel.timepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.AnticlockwiseListener;
import unnamed.AnticlockwiseTickListener;

/**
 * 倒计时器
 * 
 */
@SuppressLint({ "ViewConstructor", "SimpleDateFormat" })
public class Anticlockwise extends Chronometer {

	private AnticlockwiseListener listener; // 监听器
	private long remainingTime;
	private long elapsedTime;
	private long totalTime; // 总时长
	private SimpleDateFormat formatter;

	// Both constructors attach this listener and create the formatter, and
	// updateText needs the formatter.
	OnChronometerTickListener tickListener = new AnticlockwiseTickListener(this);

	public Anticlockwise(Context context, AttributeSet attrs) {
		super(context, attrs);
		formatter = new SimpleDateFormat("mm:ss");
		// UTC keeps the local time zone offset out of the formatted Date, so the value reads as a
		// duration.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		setOnChronometerTickListener(tickListener);
	}

	// 供计时回调访问内部状态
	public static long getTotalTime(Anticlockwise anticlockwise) {
		return anticlockwise.totalTime;
	}

	public static long getRemainingTime(Anticlockwise anticlockwise) {
		return anticlockwise.remainingTime;
	}

	public static void setRemainingTime(Anticlockwise anticlockwise, long remainingTime) {
		anticlockwise.remainingTime = remainingTime;
	}

	public static void setElapsedTime(Anticlockwise anticlockwise, long elapsedTime) {
		anticlockwise.elapsedTime = elapsedTime;
	}

	public static long getElapsedTime(Anticlockwise anticlockwise) {
		return anticlockwise.elapsedTime;
	}

	public static AnticlockwiseListener getListener(Anticlockwise anticlockwise) {
		return anticlockwise.listener;
	}

	public Anticlockwise(Context context) {
		super(context);
		formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		setOnChronometerTickListener(tickListener);
	}

	// 设置接口 监听器
	public void setListener(AnticlockwiseListener listener) {
		this.listener = listener;
	}

	public String getElapsedText() {
		return elapsedTime + "";
	}

	/**
	 * 时间重置
	 * 
	 */
	public void resetTime(long time) {
		elapsedTime = 0L;
		remainingTime = time;
		totalTime = time;
		updateText();
	}

	public static void updateText(Anticlockwise anticlockwise) {
		anticlockwise.updateText();
	}

	/**
	 * 更新显示时间
	 */
	private void updateText() {
		// remainingTime is in seconds and is turned into milliseconds for Date; e.g. 125 shows
		// 02:05, and 3605 shows 00:05 because the pattern has no hour field.
		this.setText(formatter.format(new Date(remainingTime * 1000L)));
	}

}
