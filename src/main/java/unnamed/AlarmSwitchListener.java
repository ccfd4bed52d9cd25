/*
 * Reacts to the reminder switch. Turning it on opens a date picker, and its result goes to the
 * settings activity's listener. Turning it off clears the saved reminder time and refreshes the
 * time label.
 */
package unnamed;

import android.widget.CompoundButton;

import com.telnovel.tpoxiaozhan.SettingActivity;

import java.util.Date;

class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingListAdapter adapter;

	AlarmSwitchListener(SettingListAdapter settingListAdapter) {
		adapter = settingListAdapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean check) {
		if (check) {
			// The picker starts at the current date and time.
			new DatePickerBuilder(this.adapter.activity.getSupportFragmentManager())
					.setListener(SettingActivity.getListener(this.adapter.activity))
					.setInitialDate(new Date())
					.setMode(0)
					.build()
					.show();
		} else {
			ExamPreferences.setRemindTime(this.adapter.activity, (Date) null);
			SettingActivity.updateTimeLabelForActivity(this.adapter.activity,
					SettingActivity.getReminderTime(this.adapter.activity));
		}
	}

}
