/*
 * Reacts to the exam date picker: a chosen date is stored and sent to the server on a new thread,
 * while a cancel clears the stored date; both refresh the badge.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.HomeActivity;

import java.util.Calendar;
import java.util.Date;

public class HomeDateSelectListener extends DatePickerCallback{
	final HomeActivity activity;


	public HomeDateSelectListener(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	@Override
	public void onDateSelected(Date date) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH is zero-based, so January is stored as 0.
		ExamPreferences.setExamTime(activity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		HomeActivity.updateBadgeOf(activity);
		Thread updateUser = new Thread(new HomeUserUpdateTask(activity));
		updateUser.start();

	}

	@Override
	public void onDateCancelled() {
		ExamPreferences.clearExamTime(activity);
		HomeActivity.updateBadgeOf(activity);
	}
}
