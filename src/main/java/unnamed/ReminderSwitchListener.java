/*
 * Reacts to the reminder switch in a menu row. Switching on opens a date picker that starts at
 * today and reports to the activity's date listener, but only when no remind time is stored.
 * Switching off clears the time and redraws the label.
 */
package unnamed;

import android.widget.CompoundButton;

import com.telnovel.toefltom.wxapi.WXEntryActivity;

import java.util.Date;

class ReminderSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final WordListAdapter adapter;

	ReminderSwitchListener(WordListAdapter wordListAdapter) {
		adapter = wordListAdapter;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (ExamPreferences.getRemindTime(adapter.activity) == null)
				new DatePickerBuilder(
						adapter.activity.getSupportFragmentManager())
						.setListener(WXEntryActivity.getDateListener(adapter.activity))
						.setInitialDate(new Date())
						.setMode(0).build().show();
		} else {
			ExamPreferences.setRemindTime(adapter.activity, null);
			WXEntryActivity.showLastSyncTimeOf(adapter.activity,
					WXEntryActivity.getTimeView(adapter.activity));
		}
	}
}
