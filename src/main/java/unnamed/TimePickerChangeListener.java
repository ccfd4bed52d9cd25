/*
 * Passes every hour and minute change from the TimePicker straight to the holder's listener, with
 * the hour in the 24-hour form the picker reports.
 */
package unnamed;

import android.widget.TimePicker;

/**
 * Listener to handle time change event.
 */
class TimePickerChangeListener implements TimePicker.OnTimeChangedListener {

    final TimePickerHolder holder;

    TimePickerChangeListener(TimePickerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        holder.listener.onTimeSet(hourOfDay, minute);
    }
}
