package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.telnovel.timepicker.CustomViewPager;
import com.telnovel.timepicker.SlidingTabLayout;
import com.telnovel.tpoxiaozhan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The date picker dialog built by DatePickerBuilder: tabs over a pager holding a date page (unless
 * the mode is 0) and a time page. "OK" hands the picked date and time to the callback; "Cancel",
 * back or a touch outside tells it the pick was cancelled.
 */
public class DateTimePickerDialog extends DialogFragment implements View.OnClickListener,
		DatePicker.OnDateChangedListener, TimePickerHolder.TimeChangedListener {

	private final FragmentManager fragmentManager;
	private final DatePickerCallback listener;
	private final Calendar calendar = Calendar.getInstance();
	private final int mode;
	private SlidingTabLayout tabs;
	private int timeTab;

	DateTimePickerDialog(FragmentManager fragmentManager, DatePickerCallback listener, Date initialDate, int mode) {
		this.fragmentManager = fragmentManager;
		this.listener = listener;
		this.mode = mode;
		calendar.setTime(initialDate);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// The pickers need the Holo widgets: under the app's pre-Holo theme the time picker's AM/PM
		// child is a Button, which CustomTimePicker cannot take as a NumberPicker.
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	/**
	 * The system's way back in when the screen is recreated with the picker open. The listener went
	 * with the old screen, so the picker closes at once.
	 */
	public DateTimePickerDialog() {
		this(null, null, new Date(), 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (listener == null) {
			dismiss();
		}
	}

	public void show() {
		show(fragmentManager, "DateTimePickerDialog");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.date_picker_dialog, container, false);
		CustomViewPager pager = (CustomViewPager) view.findViewById(R.id.date_picker_pager);
		tabs = (SlidingTabLayout) view.findViewById(R.id.date_picker_tabs);

		List<View> pages = new ArrayList<View>();
		List<String> titles = new ArrayList<String>();
		if (mode != 0) {
			View datePage = inflater.inflate(R.layout.date_picker_date_page, pager, false);
			((DatePicker) datePage.findViewById(R.id.datePicker)).init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
			pages.add(datePage);
			titles.add(dateTitle());
		}
		View timePage = inflater.inflate(R.layout.date_picker_time_page, pager, false);
		new TimePickerHolder(timePage, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		timeTab = pages.size();
		pages.add(timePage);
		titles.add(timeTitle());

		pager.setMode(mode);
		pager.setAdapter(new DatePickerPagerAdapter(pages, titles));
		tabs.setViewPager(pager);

		view.findViewById(R.id.date_picker_ok).setOnClickListener(this);
		view.findViewById(R.id.date_picker_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.date_picker_ok) {
			dismiss();
			if (listener != null) {
				listener.onDateSelected(calendar.getTime());
			}
		} else {
			dismiss();
			if (listener != null) {
				listener.onDateCancelled();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (listener != null) {
			listener.onDateCancelled();
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		calendar.set(year, monthOfYear, dayOfMonth);
		tabs.setTabTitle(0, dateTitle());
	}

	@Override
	public void onTimeSet(int hourOfDay, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		if (tabs != null) {
			tabs.setTabTitle(timeTab, timeTitle());
		}
	}

	private String dateTitle() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
	}

	private String timeTitle() {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(calendar.getTime());
	}
}
