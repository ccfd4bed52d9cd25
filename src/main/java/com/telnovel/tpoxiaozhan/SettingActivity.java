/*
 * Shows the settings list and routes taps on it. The row order fixed in syncAfterBackground
 * decides which position opens downloads, feedback, the share panel or the about screen. The
 * reminder switch and time label are not looked up here; they are handed in through static setters
 * and driven by the remind time stored in ExamPreferences. saveReminderTime stores a date and
 * refreshes the label, and refreshSwitchForActivity checks the switch only when a time is stored.
 * The analytics agent is told of each resume and pause.
 */
package com.telnovel.tpoxiaozhan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.telnovel.fragment.FragmentShare;
import com.telnovel.toefltom.AboutActivity;
import com.telnovel.toefltom.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DatePickerCallback;
import unnamed.AlarmDatePickerListener;
import unnamed.SettingListAdapter;
import unnamed.ExamPreferences;

public class SettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Mixes group markers ("first", "second", "third") with "label||key" rows; keys holds only the
	 * markers.
	 */
	private List<String> titles = null;
	private List<String> keys = new ArrayList<String>();
	private TextView reminderTime;
	private SwitchButton reminderSwitch;
	private ListView settingsList;
	private FragmentShare shareFragment;
	/**
	 * The date-picker callback is built at construction with a reference to this activity and is
	 * exposed through getListener.
	 */
	private DatePickerCallback listener = new AlarmDatePickerListener(this);

	public static List getTitles(SettingActivity settingActivity) {
		return settingActivity.titles;
	}
	public static List getKeys(SettingActivity settingActivity) {
		return settingActivity.keys;
	}
	public static TextView getReminderTime(SettingActivity settingActivity) {
		return settingActivity.reminderTime;
	}
	public static void setReminderTime(SettingActivity settingActivity, TextView reminderTime) {
		settingActivity.reminderTime = reminderTime;
	}
	public static void setReminderSwitch(SettingActivity settingActivity, SwitchButton reminderSwitch) {
		settingActivity.reminderSwitch = reminderSwitch;
	}
	public static SwitchButton getReminderSwitch(SettingActivity settingActivity) {
		return settingActivity.reminderSwitch;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		settingsList = (ListView) findViewById(R.id.settings);
		// 填充列表数据即可
		syncAfterBackground();
		// The lists are filled just before the adapter is created and attached.
		SettingListAdapter adapter = new SettingListAdapter(this, null);
		settingsList.setAdapter(adapter);
		settingsList.setOnItemClickListener(this);

		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);

		shareFragment = (FragmentShare) getSupportFragmentManager().findFragmentById(R.id.share_fragment);
		// The share panel starts hidden; tapping the share row shows it.
		shareFragment.hideFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.no_change, R.anim.push_right_out);
	}

	/**
	 * Resulting positions: 0 first, 1 download, 2 remind, 3 second, 4 share, 5 advice, 6 third, 7
	 * about. onItemClick depends on this order, so inserting a row here shifts every position it
	 * checks.
	 */
	public void syncAfterBackground() {
		// 行索引,显示的内容
		this.titles = new ArrayList<String>();
		// 填充keys数组来显示我们需要的大分组
		keys.add("first");
		keys.add("second");
		keys.add("third");
		// 填充titles列表,key-value健值
		titles.add("first");
		titles.add("下载管理||download");
		titles.add("学习提醒||remind");
		titles.add("second");
		titles.add("分享给朋友||share");
		titles.add("给我们意见||advice");
		titles.add("third");
		titles.add("关于我们||about_us");
	}

	public static DatePickerCallback getListener(SettingActivity settingActivity) {
		return settingActivity.listener;
	}
	
	public void saveReminderTime(Date date) {
		ExamPreferences.setRemindTime(this, date);
		// The label is refreshed from what was just stored in preferences, not from the argument.
		// reminderTime must already have been set through setReminderTime.
		updateTimeLabel(reminderTime);
	}

	public static void refreshSwitchForActivity(SettingActivity settingActivity) {
		settingActivity.isAppInForeground();
	}

	/**
	 * The switch follows only whether a remind time is stored: null leaves it unchecked, and any
	 * date checks it.
	 */
	private void isAppInForeground() {
		Date remindTime =ExamPreferences.getRemindTime(this);
		if(remindTime==null){
			reminderSwitch.setChecked(false);
		}else{
			reminderSwitch.setChecked(true);
		}
	}
	
	public static void updateTimeLabelForActivity(SettingActivity settingActivity,TextView reminderTime) {
		settingActivity.updateTimeLabel(reminderTime);
	}

	/**
	 * With no stored time the label is hidden but keeps its space. Otherwise the time is shown in
	 * 24-hour form in the device's default time zone, so 9:05 pm appears as "21:05".
	 */
	private void updateTimeLabel(TextView reminderTime) {
		Date date = ExamPreferences.getRemindTime(this);
		if(date==null){
			reminderTime.setVisibility(View.INVISIBLE);
		}else{
			reminderTime.setVisibility(View.VISIBLE);
			SimpleDateFormat format=new SimpleDateFormat("HH:mm");
			reminderTime.setText(format.format(date));
		}
	}

	/**
	 * Positions include the group markers, so taps on the markers (0, 3, 6) and on the reminder
	 * row (2) do nothing here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 证明点击了下载
		if (position == 1) {
			Intent intent = new Intent(this, DownloadManageActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (position == 5) {
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
		} else if (position == 4) {
			shareFragment.showFragment();
		} else if (position == 7) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	}
}
