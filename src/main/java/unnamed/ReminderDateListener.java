/*
 * Date picker callback for the reminder. A chosen date is passed to the activity, while cancelling
 * clears the stored remind time, refreshes the time label and turns the sync switch off.
 */
package unnamed;


import com.telnovel.toefltom.wxapi.WXEntryActivity;

import java.util.Date;

public class ReminderDateListener extends DatePickerCallback {
	final WXEntryActivity activity;

	public ReminderDateListener(WXEntryActivity wxEntryActivity) {
		activity = wxEntryActivity;
	}

	@Override
	public void onDateSelected(Date date) {
		activity.onDateSelected(date);
	}

	@Override
	public void onDateCancelled() {
		ExamPreferences.setRemindTime(activity, null);
		WXEntryActivity.showLastSyncTimeOf(activity, WXEntryActivity.getTimeView(activity));
		WXEntryActivity.getSyncSwitch(activity).setChecked(false);
	}
}
