package unnamed;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.telnovel.tpoxiaozhan.R;

/**
 * The time page of the date picker dialog: passes every change of its TimePicker, including an
 * AM/PM flip, to the listener as a 24-hour time.
 */
class TimePickerHolder {

    interface TimeChangedListener {
        void onTimeSet(int hourOfDay, int minute);
    }

    final TimeChangedListener listener;
    final TimePicker timePicker;

    TimePickerHolder(View page, TimeChangedListener listener, int hourOfDay, int minute) {
        this.listener = listener;
        this.timePicker = (TimePicker) page.findViewById(R.id.timePicker);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener(new TimePickerChangeListener(this));
        // The AM/PM spinner is the picker's internal "amPm" child; where it is reachable its flips
        // are reported too.
        int amPmId = page.getResources().getIdentifier("amPm", "id", "android");
        View amPm = amPmId != 0 ? timePicker.findViewById(amPmId) : null;
        if (amPm instanceof NumberPicker) {
            ((NumberPicker) amPm).setOnValueChangedListener(new NumberPickerValueListener(this));
        }
    }
}
