/*
 * Handles the exam date picker: a chosen date is stored through ExamPreferences and shown in the
 * activity's info text while the exam still lies ahead, and cancelling removes the stored date.
 */
package unnamed;

import android.util.Log;

import com.telnovel.tpoxiaozhan.PersonalDataActivity;

import java.util.Calendar;
import java.util.Date;

public class ExamDatePickListener extends DatePickerCallback {
    final PersonalDataActivity activity;
    
    public ExamDatePickListener(PersonalDataActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDateSelected(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, so a date in March is stored with month 2.
        ExamPreferences.setExamTime(activity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Log.d("PersonalDataActivity", "AppParam.getExamTimeInData=" + ExamPreferences.getExamTimeDisplay(activity));
        long remainDays = ExamPreferences.getDaysUntilExam(activity);
        // A remaining count of zero or less clears the label instead of showing the date.
        if(remainDays > 0) {
            PersonalDataActivity.getInfoText(activity).setText(ExamPreferences.getExamTimeDisplay(activity));
        } else {
            PersonalDataActivity.getInfoText(activity).setText("");
        }
    }

    @Override
    public void onDateCancelled() {
        ExamPreferences.clearExamTime(activity);
    }
}
