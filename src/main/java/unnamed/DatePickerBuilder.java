package unnamed;

import android.support.v4.app.FragmentManager;

import java.util.Date;

/**
 * Sets up the date picker dialog. Mode 0 shows only the time page (a daily reminder time); any
 * other mode shows a date page and a time page.
 */
public class DatePickerBuilder {
	private final FragmentManager fragmentManager;
	private DatePickerCallback listener;
	private Date initialDate;
	private int mode;

	public DatePickerBuilder(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public DatePickerBuilder setListener(DatePickerCallback listener) {
		this.listener = listener;
		return this;
	}

	public DatePickerBuilder setInitialDate(Date initialDate) {
		this.initialDate = initialDate;
		return this;
	}

	public DatePickerBuilder setMode(int mode) {
		this.mode = mode;
		return this;
	}

	public DateTimePickerDialog build() {
		return new DateTimePickerDialog(fragmentManager, listener, initialDate != null ? initialDate : new Date(), mode);
	}
}
