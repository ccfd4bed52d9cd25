/*
 * Two-tab screen. Tab 0 shows a reading-type list fragment in one container. Tab 1 shows a lecture
 * detail list in a second container, and a category grid can slide up over it when the header is
 * tapped. The selected category title is loaded from SharedPreferences, updated through
 * selectCategory and passed to the grid and detail fragments each time they switch, while
 * expandState tells updateDropDownIcon which arrow image to show. The screen also shows a one-time
 * guide, offers an overlay that fragments can show or hide, reports the time spent on the screen
 * when the user backs out, and keeps a screen-open flag on the application singleton set from
 * creation to destruction.
 */
package com.telnovel.tpoxiaozhan;

import android.content.Context;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import unnamed.AppUtils;
import unnamed.ListenCategoryFragment;
import unnamed.LectureListFragment;
import unnamed.FragmentReadingType;
import unnamed.WrongListenFragment;

public class CategoryActivity extends BaseActivity implements View.OnClickListener {
	private Button firstTabButton;
	private Button secondTabButton;
	private View firstTabIndicator;
	private View secondTabIndicator;
	private FragmentManager fragmentManager;
	private FrameLayout fragmentContainer;
	private FragmentReadingType listFragment;
	private ListenCategoryFragment gridFragment;
	private LectureListFragment detailFragment;
	/**
	 * Category title shown in the header; it is handed to the grid in slideToShow and to the
	 * detail fragment in switchToDetail.
	 */
	private String currentTitle;
	private TextView titleView;
	/**
	 * Written by selectCategory; onCreate starts it at 1.
	 */
	private int selectedIndex;
	private LinearLayout headerLayout;
	private LinearLayout bottomBar;
	private ImageView dropDownIcon;
	/**
	 * 1 while slideToShow has shown the grid and 0 after switchToDetail; updateDropDownIcon
	 * chooses the pack-up or drop-down image from it.
	 */
	private int expandState;
	private RelativeLayout tipLayout;
	private RelativeLayout overlayLayout;
	/**
	 * Visit start in milliseconds; onBackPressed reports the time elapsed since then.
	 */
	private long startTime;
	



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		
		startTime = System.currentTimeMillis();

		ImageButton btnBack = (ImageButton) findViewById(R.id.back_btn);
		btnBack.setOnClickListener(this);
		firstTabButton = (Button) findViewById(R.id.first_tab_button);
		secondTabButton = (Button) findViewById(R.id.second_tab_button);
		firstTabIndicator = findViewById(R.id.first_tab_indicator);
		secondTabIndicator = findViewById(R.id.second_tab_indicator);
		firstTabButton.setOnClickListener(this);
		secondTabButton.setOnClickListener(this);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragcontain_category);
		fragmentManager = getFragmentManager();
		// Fragments are looked up by tag (and the list by its container id) so that a recreated
		// activity reuses the restored fragments instead of adding them a second time.
		gridFragment = (ListenCategoryFragment) getSupportFragmentManager().findFragmentByTag("grid");
		detailFragment = (LectureListFragment) getSupportFragmentManager().findFragmentByTag("detail");
		listFragment = (FragmentReadingType) getSupportFragmentManager().findFragmentById(R.id.fragcontain_category);
		// All three fragments are added in one transaction, unless a recreated screen restored
		// them. Grid and detail sit in the same container with grid added last, so visibility must
		// always be set explicitly.
		if (gridFragment == null) {
			gridFragment = new ListenCategoryFragment();
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			detailFragment = LectureListFragment
					.newInstance("-1");
			mFragmentTransaction.add(R.id.fragmentMain0,
					detailFragment, "detail");
			mFragmentTransaction.add(R.id.fragmentMain0,
					gridFragment, "grid");
			listFragment = new FragmentReadingType();
			mFragmentTransaction.add(R.id.fragcontain_category,
					listFragment);
			mFragmentTransaction.commit();
		}
		selectedIndex = 1;

		expandState = 0;

		bottomBar = (LinearLayout) findViewById(R.id.category_bottom_bar);
		headerLayout = (LinearLayout) findViewById(R.id.category_top_layout);
		headerLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.category_title);
		currentTitle = loadSavedTitle();
		titleView.setText(currentTitle);
		dropDownIcon = (ImageView) findViewById(R.id.category_drop_btn);

		// Reset to 0 in onDestroy, so it reads 1 only while this screen exists.
		CustomApplication.getInstance().categoryScreenOpen = 1;

		// Opens on the first tab. selectTab(0) first runs showDetail(false), which hides the grid
		// and shows the detail list, and then its own transaction hides both and shows the list
		// fragment. It needs bottomBar, titleView, currentTitle and dropDownIcon, so it must stay
		// after they are set.
		onClick(this.firstTabButton);
		tipLayout = (RelativeLayout) findViewById(R.id.category_tip_layout);
		if (!AppUtils
				.isCategoryGuideShown(this)) {
			// Setting a listener makes the layout clickable, so it takes taps while it is shown;
			// onClick has no case for its id, so only the inner tip view dismisses the guide and
			// records it.
			tipLayout.setOnClickListener(this);
			tipLayout.setFocusable(true);
			tipLayout.setVisibility(View.VISIBLE);
			tipLayout.findViewById(R.id.category_tip).setOnClickListener(this);
		} else {
			tipLayout.setVisibility(View.GONE);
		}
		
		overlayLayout = (RelativeLayout) findViewById(R.id.overlay_layout);
		// INVISIBLE keeps the overlay's space in the layout; showOverlay makes it visible again.
		overlayLayout.setVisibility(View.INVISIBLE);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Counts are refreshed on every return to the front, including coming back from screens
		// this one opened.
		listFragment.refreshCounts();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Updates only the title; the grid and detail fragments receive it on their next switch.
	 */
	public void selectCategory(int index) {
		selectedIndex = index;
		currentTitle = gridFragment.getItemName(selectedIndex);
		titleView.setText(currentTitle);
	}

	public void expandSelector() {
		slideToShow(gridFragment.getView());
		updateDropDownIcon();
	}

	/**
	 * The flag reaches the detail fragment as setTitleFixed: a tap on the header while the grid is
	 * visible passes true, and a tab change passes false.
	 */
	public void showDetail(boolean isFirstylistdisplay) {
		switchToDetail(gridFragment.getView(), isFirstylistdisplay);

		updateDropDownIcon();
	}

	public void switchToDetail(View item, boolean isAnimation) {
		// Reset before updateDropDownIcon reads it in showDetail, so the drop-down image is
		// chosen.
		expandState = 0;

		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		// Only an exit animation is set, so the grid slides out to the bottom as the detail list
		// appears.
		trans.setCustomAnimations(0, R.anim.slide_out_to_bottom);

		trans.hide(gridFragment);
		detailFragment.setTitleFixed(isAnimation);
		detailFragment.setCategoryTitle(currentTitle);
		trans.show(detailFragment);
		trans.commit();
	}

	/**
	 * Only the grid is shown and detail is left as it is; the grid was added last to the same
	 * container, so it appears on top of the detail list.
	 */
	public void slideToShow(View item) {
		expandState = 1;
		gridFragment.setCategory(currentTitle);
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.setCustomAnimations(R.anim.slide_in_from_bottom, 0);
		trans.show(gridFragment);
		trans.commit();

	}

	private void selectTab(int tabNumber) {
		resetTabColors();
		// showDetail commits its own transaction before the tab transaction below, so the tab
		// transaction decides what is finally visible.
		showDetail(false);
		bottomBar.setVisibility(View.INVISIBLE);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		hideListFragment(fragmentTransaction);
		switch (tabNumber) {
		case 0:
			firstTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.text_primary_orange));
			fragmentTransaction.hide(this.gridFragment);
			fragmentTransaction.hide(this.detailFragment);
			fragmentTransaction.show(this.listFragment);
			break;
		case 1:
			// The bottom bar shows only on tab 1; it was made invisible above for every tab.
			bottomBar.setVisibility(View.VISIBLE);
			secondTabIndicator.setBackgroundColor(getResources().getColor(
					R.color.text_primary_orange));
			fragmentTransaction.hide(listFragment);
			fragmentTransaction.hide(this.gridFragment);
			fragmentTransaction.show(this.detailFragment);
			break;
		}
		fragmentTransaction.commit();
	}

	private void resetTabColors() {
		secondTabIndicator.setBackgroundColor(Color.WHITE);
		firstTabIndicator.setBackgroundColor(Color.WHITE);
	}

	private void hideListFragment(FragmentTransaction fragmentTransaction) {
		if (listFragment != null) {
			fragmentTransaction.hide(listFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_tab_button:
			selectTab(0);
			break;
		case R.id.second_tab_button:
			selectTab(1);
			break;
		case R.id.category_tip:
			AppUtils.markCategoryGuideShown(this);
			tipLayout.setVisibility(View.GONE);
			break;

		case R.id.category_top_layout:
			// The header toggles the selector: it collapses the grid to the detail list when the
			// grid is visible and slides it up otherwise.
			if (gridFragment.isVisible()) {

				showDetail(true);

			} else {
				expandSelector();
			}
			break;
		case R.id.back_btn:
			onBackPressed();
			break;
		}
	}

	private void updateDropDownIcon() {
		if (expandState == 1) {
			// The drawable is looked up by name at runtime through getIdentifier instead of
			// through a generated R field.
			int pack_up_button_resource_id = getResources().getIdentifier(
					"lintening_pack_up_default_btn", "drawable",
					getPackageName());
			Drawable imgDrawable = getResources().getDrawable(
					pack_up_button_resource_id);

			dropDownIcon.setImageDrawable(imgDrawable);
		} else {
			int pack_up_button_resource_id = getResources().getIdentifier(
					"lintening_drop_down_default_btn", "drawable",
					getPackageName());
			Drawable imgDrawable = getResources().getDrawable(
					pack_up_button_resource_id);
			dropDownIcon.setImageDrawable(imgDrawable);
		}
	}

	
	public void showOverlay() {
		overlayLayout.setVisibility(View.VISIBLE);
		// bringToFront draws the overlay above its sibling views.
		overlayLayout.bringToFront();
		
	}
	
	public void hideOverlay() {
		overlayLayout.setVisibility(View.INVISIBLE);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CustomApplication.getInstance().categoryScreenOpen = 0;
	}

	@Override
	public void onBackPressed() {
		
		// Reports the visit length in milliseconds cast to int, for example 90000 for a 90-second
		// visit. This override does not call super.onBackPressed, so BaseActivity's leavingApp is
		// not set on this path.
		MobclickAgent.onEventValue(this, "UsedTime_QuestionType", null, (int) (System.currentTimeMillis()-startTime));
		
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for WrongListenFragment's request code reloads the detail list; other
		// results are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == WrongListenFragment.REQUEST_CODE) {
			detailFragment.refresh();
		}
	}
	
	private String loadSavedTitle() {
		SharedPreferences prefs = getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		// Reads "category_title" from the "user_info" preferences and falls back to the built-in
		// literal when the key is absent.
		String displayTitle = prefs.getString("category_title", "关于工作");
		return displayTitle;
	}

}
