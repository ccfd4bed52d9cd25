package com.telnovel.toefltom;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.BaseActivity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.QuestionActivity;
import com.telnovel.tpoxiaozhan.TestContainerActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultGridAdapter;

/**
 * Result of a submitted reading or listening section: time taken, score and the answer sheet.
 * Extras: test_time (seconds), type ("reading" or "listening"), and for listening prefix, section
 * and, when only some questions were practised, numbers. The answers are the application's
 * shared lists; a cell of the sheet reopens its question in review mode.
 */
public class ResultActivity extends BaseActivity {

	private CustomApplication app;
	private String type;
	private ArrayList<Integer> numbers;

	/* Accessors for ResultGridAdapter */

	public static List<String> getCorrectAnswers(ResultActivity activity) {
		return activity.app.standardAnswers;
	}

	public static List<String> getUserAnswers(ResultActivity activity) {
		return activity.app.userAnswers;
	}

	public static CustomApplication getApp(ResultActivity activity) {
		return activity.app;
	}

	public static String getType(ResultActivity activity) {
		return activity.type;
	}

	public static void launchSectionFor(ResultActivity activity, int index, String type) {
		activity.launchSection(index, type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		app = CustomApplication.getInstance();

		Intent intent = getIntent();
		long testTime = intent.getLongExtra("test_time", 0);
		type = intent.getStringExtra("type");
		String prefix = intent.getStringExtra("prefix");
		if (prefix == null) {
			prefix = app.currentPrefix;
		}
		int section = intent.getIntExtra("section", app.currentSection);
		numbers = intent.getIntegerArrayListExtra("numbers");

		TextView titleView = (TextView) findViewById(R.id.result_title_text);
		titleView.setText(prefix.toUpperCase() + " " + (type != null ? type : "reading") + " " + section);
		TextView scoreView = (TextView) findViewById(R.id.result_score_text);
		scoreView.setText("正确 " + app.countCorrect() + "/" + app.standardAnswers.size());
		TextView timeView = (TextView) findViewById(R.id.result_time_text);
		timeView.setText("用时 " + testTime / 60 + "分" + testTime % 60 + "秒");

		ListView sheet = (ListView) findViewById(R.id.result_grid_list);
		sheet.setAdapter(new ResultGridAdapter(this, null));
	}

	/**
	 * Reopens the section at the given question; the caller has already put the application in
	 * review mode.
	 */
	private void launchSection(int index, String type) {
		Intent intent;
		if ("listening".equals(type)) {
			intent = new Intent(this, TestContainerActivity.class);
			// The same subset of questions that was submitted.
			if (numbers != null) {
				intent.putIntegerArrayListExtra("wrong_numbers", numbers);
			}
		} else {
			intent = new Intent(this, QuestionActivity.class);
		}
		intent.putExtra("questionIndex", index);
		startActivity(intent);
	}
}
