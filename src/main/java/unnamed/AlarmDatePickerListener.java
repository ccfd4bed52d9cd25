/*
 * Receives the reminder date picker's result. A chosen date is saved through the settings
 * activity. Cancelling clears the stored reminder time, refreshes its label and turns the reminder
 * switch off.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.SettingActivity;

import java.util.Date;

public class AlarmDatePickerListener extends DatePickerCallback {

	final SettingActivity activity;

	public AlarmDatePickerListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDateSelected(Date date) {
		activity.saveReminderTime(date);
	}

	@Override
	public void onDateCancelled() {
		ExamPreferences.setRemindTime(activity, (Date) null);
		SettingActivity.updateTimeLabelForActivity(activity, SettingActivity.getReminderTime(activity));
		SettingActivity.getReminderSwitch(activity).setChecked(false);
	}

}
