/*
 * Reads and writes per-user study settings in the private "user_info" preferences file: the last
 * chosen TPO, per-test guide flags, per-TPO download flags, a question-load flag, the exam date
 * and a daily reminder time. setExamTime stores the exam date as a "yyyy-MM-dd" string, and
 * getDaysUntilExam, getExamDate and both display helpers parse that string back. setRemindTime
 * keeps the stored "HH:mm" value and a daily alarm broadcast to AlarmReceiver in step, setting or
 * cancelling both together.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telnovel.service.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ExamPreferences {
	// TPO名称简化
	public static final String[] tpoNames = new String[] { "TPO1", "TPO2", "TPO3", "TPO4", "TPO5", "TPO6", "TPO7",
			"TPO8", "TPO9", "TPO10", "TPO11", "TPO12", "TPO13", "TPO14", "TPO15", "TPO16", "TPO17", "TPO18", "TPO19",
			"TPO20", "TPO21", "TPO22", "TPO23", "TPO24", "TPO25", "TPO26", "TPO27", "TPO28", "TPO29", "TPO30", "TPO31",
			"TPO32", "TPO33", "TPO34" , "TPO extra 1" , "TPO extra 2"
	};

	// 获取上次选择的TPO
	public static String getLastSelectTpo(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String lastSelectTpo = sp.getString("last_select_tpo", "");
		// An empty or never-saved value falls back to "tpo1".
		if (lastSelectTpo.equalsIgnoreCase(""))
			return "tpo1";
		else
			return lastSelectTpo;
	}

	// 保存上次选择的TPO
	public static void setLastSelectTpo(Context context, String lastTpo)
	{
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("last_select_tpo", lastTpo);
		editor.commit();
	}
	
	public static boolean shouldShowTestGuide(Context context , int testIndex)
	{
		if (context == null)
			return false;
		
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Defaults to false; it becomes true for a test index only after markTestGuideShown has
		// been called with that same index.
		return sp.getBoolean("show_test_guide_next_time_" + testIndex, false);
	}
	
	public static void markTestGuideShown(Context context , int testIndex){
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("show_test_guide_next_time_" + testIndex, true);
		editor.commit();
	}
	
	public static boolean isDownloadFinished(Context context , String tpo)
	{
		if (context == null)
			return false;
		
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// The key carries the tpo string exactly as passed, so the setter and reader must use the
		// same spelling and case.
		return sp.getBoolean("download_finished_" + tpo, false);
	}
	
	public static void setDownloadFinished(Context context , String tpo , boolean finished)
	{
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("download_finished_" + tpo, finished);
		editor.commit();
	}
	
	public static boolean isLoadQuestionFinished(Context context){
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		return sp.getBoolean("load_question_finished", false);
	}
	
	public static void setLoadQuestionFinished(Context context , boolean finished){
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("load_question_finished", finished);
		editor.commit();
	}

	/**
	 * Used both to parse the stored exam date and to parse today's date; setExamTime pads month
	 * and day to two digits to fit this pattern.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Display form without zero padding, so a month of 3 prints as "3" rather than "03".
	 */
	private static SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy | M | d");

	// 获取离考试还有几天
	public static long getDaysUntilExam(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);

		try {
			Calendar c = Calendar.getInstance();

			// Today is rebuilt as a date string and parsed again so that both dates fall at
			// midnight and their difference is a whole number of days; parsing this pattern also
			// accepts the unpadded single-digit month and day.
			String time = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
			String examTime = sp.getString("exam_time", "");
			Date today = dateFormat.parse(time);
			Date examDate = dateFormat.parse(examTime);

			// Dividing by 86,400,000 ms and rounding absorbs a one-hour daylight-saving shift: 23
			// hours gives 0.96, which rounds to 1. An exam that has already passed gives a
			// negative count.
			return Math.round((examDate.getTime() - today.getTime()) / (1000.0 * 60 * 60 * 24));
		} catch (Exception e) {
			// Reached when no exam date is stored, because parsing the empty default throws, and
			// on any other parse failure.
			return 0;
		}
	}
	
	public static String getUserInfoValue(String key, Context context){
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Returns null, not an empty string, when the key was never set.
		return sp.getString(key, null);
	}
	
	public static void setUserInfoValue(String key , String value,Context context){
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void clearExamTime(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Putting null removes the key, so later readers see their empty-string default and treat
		// the exam as unset.
		editor.putString("exam_time", null);
		editor.commit();
	}
	
	// 设置考试日期
	public static void setExamTime(Context context, int year, int month, int day)
	{
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sp.edit();
		// month is zero-based like Calendar.MONTH, hence the +1: month 0 and day 5 give "-01-05"
		// after the year.
		String examStr = String.format("%d-%02d-%02d", year,month+1,day);
		editor.putString("exam_time", examStr);
		editor.commit();
	}

	// 未设置考试时间水印
	public static String getExamTimeHint(Context context) {
		Date examDate = ExamPreferences.getExamDate(context);
		
		// The countdown hint needs all three conditions: a parsable date, at least one day left
		// and a logged-in user. An exam today gives 0 days, so the prompt is shown instead.
		if (examDate != null && ExamPreferences.getDaysUntilExam(context) > 0 && UserPrefs.isLoggedIn(context)) {
			return "距" + displayDateFormat.format(examDate) + "日托福考试";
		} else {
			return "快来填写下次考试时间吧!";
		}
	}
	
	public static String getExamTimeDisplay(Context context){
		Date examDate = ExamPreferences.getExamDate(context);
		
		// Unlike the hint, this ignores login state. It returns an empty string when the date is
		// unset or not in the future.
		if (examDate != null && ExamPreferences.getDaysUntilExam(context) > 0) {
			return displayDateFormat.format(examDate);
		}else{
			return "";
		}
	}

	public static Date getExamDate(Context context) {
		Date examDate = null;
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String dateStr = sp.getString("exam_time", "");
		
		if (dateStr.isEmpty())
			return null;
		
		try {
			examDate = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			return null;
		}
		
		return examDate;
	}
	
	public static String getRawExamTime(Context context){
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String examTime = sp.getString("exam_time", "");
		return examTime;
	}

	public static Date getRemindTime(Context context) {
		Date date = null;
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String dateStr = sp.getString("remind_time", "");
		// Parsing "HH:mm" alone gives a Date on the epoch day in the default time zone, so only
		// its hour and minute carry meaning.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		
		if (dateStr.isEmpty())
			return null;
		
		try {
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			return null;
		}
		return date;
	}

	public static void setRemindTime(Context context, Date date) {
		SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		// 取消提醒
		if (date == null) {
			// A null date both removes the stored time and cancels the alarm.
			editor.putString("remind_time", null);
			
			// 取消定时器
			// 创建PendingIntent
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.setAction("android.alarm.remind.learning");
			// cancel finds the alarm only if this PendingIntent matches the scheduled one, with
			// the same receiver class, action and request code 0.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			manager.cancel(pendingIntent);
		} else {
			// Any seconds in the given date are dropped, and hour and minute are read back from
			// this formatted string.
			String timeStr = new SimpleDateFormat("HH:mm").format(date);
			editor.putString("remind_time", timeStr);

			// 创建定时器
			{
				Calendar calendar = Calendar.getInstance();
				String[] splits = timeStr.split(":");
				int hour = Integer.parseInt(splits[0]);
				int minute = Integer.parseInt(splits[1]);

				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				// The alarm is set for the next occurrence of that time and repeats daily. A time
				// already past today starts tomorrow.
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				// Because the test is <=, a time equal to the current moment is also pushed to
				// tomorrow.
				if (calendar.getTimeInMillis() <= System.currentTimeMillis())
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				
				// 创建PendingIntent
				Intent intent = new Intent(context, AlarmReceiver.class);
				intent.setAction("android.alarm.remind.learning");
				// Reusing the request code with FLAG_UPDATE_CURRENT gives the same PendingIntent,
				// and setRepeating with an existing PendingIntent replaces its alarm, so changing
				// the time leaves one alarm rather than two.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
			}
		}

		editor.commit();
	}
}
