package unnamed;

import java.util.Date;

/**
 * Told what the date picker dialog ends with: the picked date, or a cancel.
 */
public abstract class DatePickerCallback {

	public abstract void onDateSelected(Date date);

	public abstract void onDateCancelled();
}
