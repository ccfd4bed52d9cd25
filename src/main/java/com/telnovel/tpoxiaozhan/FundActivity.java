/*
 * Hosts a writing fragment and a speaking fragment under a tab bar with a sliding underline image,
 * and records on entry that the latest fund id has been seen. onCreate binds the views, hides both
 * fragments and registers global-layout listeners on the writing tab and the back button. It then
 * places the underline, shows the opening fragment and updates the preferences. Tab state, slide
 * coordinates and the moving flag live in fields that code outside this class reaches through the
 * static accessors, which take the activity as their first argument. currentTab starts as a small
 * number and becomes a tab button id once the underline is placed.
 */
package com.telnovel.tpoxiaozhan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.telnovel.fragment.FundSpeakingFragment;
import com.telnovel.fragment.FundWritingFragment;

import unnamed.FundLayoutHeightListener;
import unnamed.FundLayoutWidthListener;
import unnamed.FundTabClickListener;

/**
 * 基金学习界面
 */
public class FundActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout writingSlot, speakingSlot, animationLayer;
	/**
	 * Holds 1 or 2 only until syncAfterBackground runs. That method reads it to pick the starting
	 * slot and then overwrites it with the matching tab button view id. isAppInForeground switches
	 * on those ids, so a leftover 1 or 2 matches no case there and moves nothing.
	 */
	private int currentTab = 1;
	private View writingIndicator, speakingIndicator;
	/**
	 * moveSliderInto sets slideWidth, slideHeight and startX, and syncAfterBackground computes
	 * endX as offsetX + baseX. baseX, offsetX, pendingOffset and endX otherwise change only
	 * through the static setters and start at 0.
	 */
	private int slideWidth, slideHeight, baseX, offsetX, startX, endX, 
				pendingOffset;
	private boolean isMoving = false;
	private Button writingTabButton, speakingTabButton;
	private ImageButton backButton, introButton;
	private ImageView slideImage;
	private FundWritingFragment writingFragment;
	private FundSpeakingFragment speakingFragment;

	/**
	 * Created during construction, before onCreate, with a reference to this activity. Both tab
	 * buttons share this listener rather than this class's onClick.
	 */
	private View.OnClickListener tabClickListener = new FundTabClickListener(this);

	/**
	 * 返回按钮
	 */
	public static ImageButton getBackButton(FundActivity activity) {
		return activity.backButton;
	}

	/**
	 * 写作导航按钮
	 */
	public static Button getWritingTabButton(FundActivity activity) {
		return activity.writingTabButton;
	}

	/**
	 * 写作
	 */
	public static FundWritingFragment getWritingFragment(FundActivity activity) {
		return activity.writingFragment;
	}

	/**
	 * 口语
	 */
	public static FundSpeakingFragment getSpeakingFragment(FundActivity activity) {
		return activity.speakingFragment;
	}

	/**
	 * 修改当前的tab
	 */
	public static void setCurrentTab(FundActivity activity, int currentTab) {
		// Callers set the value space: syncAfterBackground expects 1 or 2, while isAppInForeground
		// expects a tab button view id.
		activity.currentTab = currentTab;
	}

	/**
	 * 得到当前的tab
	 */
	public static int getCurrentTab(FundActivity activity) {
		return activity.currentTab;
	}

	/**
	 * 动画所在布局
	 */
	public static RelativeLayout getAnimationLayer(FundActivity activity) {
		return activity.animationLayer;
	}

	/**
	 * 设置baseX
	 */
	public static void setBaseX(FundActivity activity, int baseX) {
		activity.baseX = baseX;
	}

	/**
	 * 得到baseX
	 */
	public static int getBaseX(FundActivity activity) {
		return activity.baseX;
	}

	/**
	 * 得到水平偏移
	 */
	public static int getOffsetX(FundActivity activity) {
		return activity.offsetX;
	}

	/**
	 * 设置水平偏移
	 */
	public static void setOffsetX(FundActivity activity, int offsetX) {
		activity.offsetX = offsetX;
	}
	
	/**
	 * 设置是否是移动
	 * @param isMoving
	 */
	public static void setMoving(FundActivity activity, boolean isMoving) {
		activity.isMoving = isMoving;
	}


	/**
	 * 是否是移动状态
	 */
	public static boolean isMoving(FundActivity activity) {
		return activity.isMoving;
	}

	/**
	 * 设置结束点的水平坐标
	 */
	public static void setEndX(FundActivity activity, int endX) {
		activity.endX = endX;
	}

	/**
	 * 得到结束点的水平坐标
	 */
	public static int getEndX(FundActivity activity) {
		return activity.endX;
	}

	/**
	 * 设置pendingOffset
	 */
	public static void setPendingOffset(FundActivity activity, int pendingOffset) {
		activity.pendingOffset = pendingOffset;
	}

	/**
	 * 得到pendingOffset
	 */
	public static int getPendingOffset(FundActivity activity) {
		return activity.pendingOffset;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fund);

		writingIndicator = findViewById(R.id.fund_indicator_writing);
		speakingIndicator = findViewById(R.id.fund_indicator_speaking);

		//back button
		backButton = (ImageButton) findViewById(R.id.fund_back_button);
		//tab button
		writingTabButton = (Button) findViewById(R.id.fund_tab_writing);
		speakingTabButton = (Button) findViewById(R.id.fund_tab_speaking);
		introButton = (ImageButton) findViewById(R.id.fund_intro_button);
		introButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		writingTabButton.setOnClickListener(tabClickListener);
		speakingTabButton.setOnClickListener(tabClickListener);

		writingFragment = (FundWritingFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fund_writing);
		// Both fragments come from the layout and are hidden first. syncAfterBackground then shows
		// one of them depending on currentTab, so these lookups must succeed before it runs.
		writingFragment.hidePage();

		speakingFragment = (FundSpeakingFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fund_speaking);
		speakingFragment.hidePage();

		//获取view的宽度
		writingTabButton.getViewTreeObserver().addOnGlobalLayoutListener(
				new FundLayoutWidthListener(this));

		//获取view的高度
		backButton.getViewTreeObserver().addOnGlobalLayoutListener(
				new FundLayoutHeightListener(this));

		// endX computed inside uses baseX and offsetX as they stand now, which is 0 unless the
		// setters were already called. This call runs after the layout listeners are registered.
		syncAfterBackground();
		// Runs once per creation and may set the activity result.
		saveFundId();
	}
	
	/**
	 * 初始化滑动条
	 */
	private void syncAfterBackground() {
		animationLayer = (RelativeLayout) findViewById(R.id.fund_top_container);

		writingSlot = (RelativeLayout) findViewById(R.id.fund_writing_layout);
		speakingSlot = (RelativeLayout) findViewById(R.id.fund_speaking_layout);

		//初始化片段
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// CENTER_HORIZONTAL with -1 (RelativeLayout.TRUE) centers the underline in its slot, and
		// ALIGN_PARENT_BOTTOM puts it on the slot's bottom edge.
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

		slideImage = new ImageView(this);
		slideImage.setLayoutParams(layoutParams);

		// The tag "first" is how moveSliderInto finds this image again inside the slot.
		slideImage.setTag("first");
		slideImage.setImageResource(R.drawable.move_line);

		// Example: with the default currentTab of 1, the underline goes into writingSlot at child
		// index 1 and currentTab becomes R.id.fund_tab_writing. The speaking fragment is shown and
		// slides in with in_anim while writing stays hidden. Adding at index 1 needs the slot to
		// already hold at least one child.
		switch (currentTab) {
		case 1:
			writingSlot.addView(slideImage, 1, layoutParams);
			currentTab = R.id.fund_tab_writing;
			writingFragment.hidePage();
			speakingFragment.showPage();
			playFragmentAnimation(true, speakingFragment);
			break;

		case 2:
			speakingSlot.addView(slideImage, 1, layoutParams);
			currentTab = R.id.fund_tab_speaking;
			speakingFragment.hidePage();
			writingFragment.showPage();
			break;
		}

		endX = offsetX + baseX;
	}
	
	/**
	 * 定位当前tab
	 */
	public static void slideToCurrentTab (FundActivity activity) {
		// Lets outside code trigger the private step that lifts the underline out of the current
		// slot.
		activity.isAppInForeground();
	}
	
	/**
	 * 滑动条缩放消失的处理
	 */
	private void isAppInForeground() {
		switch (currentTab) {
		case R.id.fund_tab_writing:
			moveSliderInto(writingSlot);
			break;

		case R.id.fund_tab_speaking:
			moveSliderInto(speakingSlot);
			break;
		}
	}
	
	/**
	 * 缩放滑动条
	 */
	private void moveSliderInto(RelativeLayout slot) {
		// Precondition: slot must still contain the image tagged "first". This method removes that
		// image, so a second call on the same slot gets null and fails at getHeight.
		ImageView slideImage = (ImageView) slot.findViewWithTag("first");
		slideWidth = (int) getResources().getDimension(
				R.dimen.slide_line_width);
		// Height and positions are read from the laid-out image, so this must run after layout;
		// before that they are 0.
		slideHeight = slideImage.getHeight();
		LayoutParams lp = new LayoutParams(slideWidth, slideHeight);
		int left = slideImage.getLeft();
		// Each margin is the parent's position plus the image's position inside it, placing the
		// image one level up. For example, a parent left of 200 and an image left of 30 give a
		// leftMargin of 230.
		int leftMargin = ((RelativeLayout) slideImage.getParent()).getLeft()
				+ left;
		lp.leftMargin = leftMargin;
		int top = slideImage.getTop();
		int topMargin = ((RelativeLayout) slideImage.getParent()).getTop()
				+ top;
		lp.topMargin = topMargin;
		int sl = slideImage.getLeft();
		// startX repeats the left-margin computation and records where the moving copy begins.
		startX = ((RelativeLayout) slideImage.getParent()).getLeft()
				+ sl;
		ImageView slideNew = new ImageView(this);
		slideNew.setTag("move");
		slideNew.setImageResource(R.drawable.move_line);
		// The original is removed from the slot. A fresh copy tagged "move" is added to
		// animationLayer at child index 1, at the measured spot with the fixed dimension width, so
		// it no longer belongs to either slot.
		slot.removeView(slideImage);
		animationLayer.addView(slideNew, 1, lp);
	}

	/**
	 * 动画效果
	 * @param first
	 * @param fragment
	 */
	public void playFragmentAnimation(boolean first, Fragment fragment) {
		Animation animation;
		// true selects in_anim, false selects out_anim.
		if (first) {
			animation = AnimationUtils.loadAnimation(this, R.anim.in_anim);
		} else {
			animation = AnimationUtils.loadAnimation(this, R.anim.out_anim);
		}
		// getView is null until the fragment's view exists, so the fragment must already have a
		// view.
		View view = fragment.getView();
		view.startAnimation(animation);
	}
	
	/**
	 * 页面切换事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fund_back_button:
			this.finish();
			// overridePendingTransition directly after finish replaces the default exit animation.
			overridePendingTransition(R.anim.in_anim, R.anim.out_next_anim);
			break;

		case R.id.fund_tab_writing:
			writingIndicator.setBackgroundColor(getResources().getColor(
					R.color.blue));
			speakingIndicator.setBackgroundColor(getResources().getColor(
					R.color.background_grayish));
			writingFragment.hidePage();
			speakingFragment.showPage();
			break;

		case R.id.fund_tab_speaking:
			writingIndicator.setBackgroundColor(getResources().getColor(
					R.color.background_grayish));
			speakingIndicator.setBackgroundColor(getResources().getColor(
					R.color.blue));
			speakingFragment.hidePage();
			writingFragment.showPage();
			break;
		case R.id.fund_intro_button:
			// Opens the introduction screen with its own enter and exit animations.
			startActivity(new Intent(this, IntroduceActivity.class));
			overridePendingTransition(R.anim.out_anim, R.anim.in_back_anim);
			break;
		}
	}
	
	/**
	 * 按后退键页面切换效果
	 */
	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super, so the back key uses the same exit animation
		// as the back button.
		this.finish();
		overridePendingTransition(R.anim.in_anim, R.anim.out_next_anim);
	}
	
	/**
	 * 记录最近ID为已看过的ID
	 */
	private void saveFundId() {
		SharedPreferences sp = getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        // Both values default to an empty string, so when neither key exists they are equal and
        // nothing is written.
        String new_id = sp.getString("new_id", "");
        String fund_new_id = sp.getString("fund_new_id", "");//保存当前最近ID到已经看过ID中
        // Example: new_id "12" and fund_new_id "9" differ, so "12" is copied into fund_new_id and
        // RESULT_OK is set. On the next entry both are "12" and nothing changes.
        if(!TextUtils.equals(new_id, fund_new_id)){//返回进来处理
        	Editor e = sp.edit();
    		e.putString("fund_new_id", new_id);
    		// commit writes synchronously. Because the result is set only on a change, a caller
    		// that started this screen for a result can tell whether the seen id moved.
    		e.commit();
    		setResult(RESULT_OK);
        }
	}

}
