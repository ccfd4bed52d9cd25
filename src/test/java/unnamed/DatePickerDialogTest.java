package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.telnovel.tpoxiaozhan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;

/**
 * The date picker dialog hands the date and time picked on its pages to its callback on "OK",
 * and reports a cancel on "Cancel".
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest {

    static class RecordingCallback extends DatePickerCallback {
        Date picked;
        boolean cancelled;

        @Override
        public void onDateSelected(Date date) {
            picked = date;
        }

        @Override
        public void onDateCancelled() {
            cancelled = true;
        }
    }

    private DateTimePickerDialog open(RecordingCallback callback) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Calendar initial = Calendar.getInstance();
        initial.set(2027, Calendar.MARCH, 1, 9, 30);
        DateTimePickerDialog dialog = new DatePickerBuilder(activity.getSupportFragmentManager())
                .setListener(callback).setInitialDate(initial.getTime()).setMode(1).build();
        dialog.show();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void okHandsThePickedDateAndTimeToTheCallback() {
        RecordingCallback callback = new RecordingCallback();
        DateTimePickerDialog dialog = open(callback);
        View view = dialog.getDialog().findViewById(R.id.date_picker_ok).getRootView();

        ((DatePicker) view.findViewById(R.id.datePicker)).updateDate(2027, Calendar.JUNE, 15);
        ((TimePicker) view.findViewById(R.id.timePicker)).setCurrentHour(18);
        view.findViewById(R.id.date_picker_ok).performClick();

        Calendar picked = Calendar.getInstance();
        picked.setTime(callback.picked);
        assertEquals(2027, picked.get(Calendar.YEAR));
        assertEquals(Calendar.JUNE, picked.get(Calendar.MONTH));
        assertEquals(15, picked.get(Calendar.DAY_OF_MONTH));
        assertEquals(18, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, picked.get(Calendar.MINUTE));
    }

    @Test
    public void cancelTellsTheCallbackWithoutADate() {
        RecordingCallback callback = new RecordingCallback();
        DateTimePickerDialog dialog = open(callback);

        dialog.getDialog().findViewById(R.id.date_picker_cancel).performClick();

        assertTrue(callback.cancelled);
        assertNull(callback.picked);
    }
}
