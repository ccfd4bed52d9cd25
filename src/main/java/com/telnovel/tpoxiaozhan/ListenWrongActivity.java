/*
 * Hosts a list fragment for one category, named by the "category_name" and "wrong_flag" intent
 * extras. It stores 2 in the application-wide categoryScreenOpen field. On creation it reuses a
 * fragment restored into the container, or else adds a new one, then configures and reloads it. A
 * matching OK result from a child screen refreshes the list and passes RESULT_OK back to this
 * screen's caller. A content overlay starts hidden; syncAfterBackground shows it and
 * isAppInForeground hides it again.
 */
package com.telnovel.tpoxiaozhan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import unnamed.LectureListFragment;
import unnamed.WrongListenFragment;
import unnamed.ListenWrongCloseListener;

public class ListenWrongActivity extends BaseActivity {

	private LectureListFragment wrongListFragment;
	private RelativeLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen_wrong);

		// Shared application state that other screens can read; it is set on every creation.
		CustomApplication.getInstance().categoryScreenOpen = 2;

		String categoryName = getIntent().getStringExtra("category_name");
		String wrongFlag = getIntent().getStringExtra("wrong_flag");
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(categoryName);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// Looking the fragment up first lets a recreated activity reuse the one the fragment
		// manager restored, rather than adding a second copy to the same container.
		wrongListFragment = (LectureListFragment) fragmentManager.findFragmentById(R.id.fragment_container);
		if (wrongListFragment == null) {
			// wrongFlag reaches the fragment only here, so a restored fragment keeps whatever flag
			// it was first created with.
			wrongListFragment = LectureListFragment.newInstance(wrongFlag);
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_container, wrongListFragment);
			fragmentTransaction.show(wrongListFragment);
			fragmentTransaction.commit();
		}
		wrongListFragment.setTitleFixed(true);
		// The fragment, new or restored, gets its fixed title and category before its list loads.
		wrongListFragment.setCategoryAndReload(categoryName);

		// The close listener holds this activity, so the close action runs outside this class.
		findViewById(R.id.btn_close).setOnClickListener(new ListenWrongCloseListener(this));

		contentLayout = (RelativeLayout) findViewById(R.id.content);
		// The overlay stays hidden until syncAfterBackground shows it.
		contentLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; it pairs with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only an OK result for the fragment's request code is handled; every other result is
		// ignored here.
		if(resultCode == Activity.RESULT_OK && requestCode == WrongListenFragment.REQUEST_CODE) {
			// Passing OK upward lets the screen that opened this one know that data changed.
			setResult(Activity.RESULT_OK);
			wrongListFragment.refresh();
		}
	}

	public void syncAfterBackground() {
		// bringToFront reorders the overlay within its parent so it draws over its siblings.
		contentLayout.setVisibility(View.VISIBLE);
		contentLayout.bringToFront();
	}

	public void isAppInForeground() {
		contentLayout.setVisibility(View.INVISIBLE);
	}
}
