/*
 * Keeps a TimePicker's hour in step with an AM/PM NumberPicker, then reports the resulting hour
 * and minute to the holder's listener.
 */
package unnamed;

import android.widget.NumberPicker;

/**
 * Listener to handle number value change.
 */
class NumberPickerValueListener implements NumberPicker.OnValueChangeListener {

    final TimePickerHolder holder;

    NumberPickerValueListener(TimePickerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Value 1 selects the afternoon half, so hour 9 becomes 21. Any other value moves hour 21
        // back to 9. Hours already in the chosen half are left unchanged.
        if (picker.getValue() == 1) {
            if (holder.timePicker.getCurrentHour() < 12) {
                holder.timePicker.setCurrentHour(holder.timePicker.getCurrentHour() + 12);
            }
        } else {
            if (holder.timePicker.getCurrentHour() >= 12) {
                holder.timePicker.setCurrentHour(holder.timePicker.getCurrentHour() - 12);
            }
        }
        holder.listener.onTimeSet(holder.timePicker.getCurrentHour(), holder.timePicker.getCurrentMinute());
    }
}
