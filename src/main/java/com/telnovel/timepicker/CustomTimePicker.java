/*
 * TimePicker that, at construction, finds its hour, minute and AM/PM NumberPicker children by the
 * platform's internal view ids and uses reflection to put an app drawable in place of each one's
 * private selection divider.
 */
package com.telnovel.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;

public class CustomTimePicker extends TimePicker {

	public CustomTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			Class<?> idClass = Class.forName("com.android.internal.R$id");
			Field hourFiled = idClass.getField("hour");
			Field minuteFiled = idClass.getField("minute");
			Field amFiled = idClass.getField("amPm");

			// The internal id fields are static ints, so getInt(null) reads them without an
			// instance.
			NumberPicker hourNumPicker = (NumberPicker) findViewById(hourFiled.getInt(null));
			NumberPicker minutNumPicker = (NumberPicker) findViewById(minuteFiled.getInt(null));
			NumberPicker amNumPicker = (NumberPicker) findViewById(amFiled.getInt(null));

			// 通过反射替换NumberPicker的分割线
			Class<?> numberpickerClass = Class.forName("android.widget.NumberPicker");
			Field dividerFiled = numberpickerClass.getDeclaredField("mSelectionDivider");
			dividerFiled.setAccessible(true);

			dividerFiled.set(hourNumPicker, getResources().getDrawable(2130837717));

			dividerFiled.set(minutNumPicker, getResources().getDrawable(2130837717));

			dividerFiled.set(amNumPicker, getResources().getDrawable(2130837717));
		} catch (ClassNotFoundException e) {
			// Each listed reflection failure is logged and construction still completes, and any
			// divider not yet replaced keeps its default drawable.
			Log.e("CustomTimePicker", "ClassNotFoundException in CustomTimePicker", e);
		} catch (NoSuchFieldException e) {
			Log.e("CustomTimePicker", "NoSuchFieldException in CustomTimePicker", e);
		} catch (IllegalAccessException e) {
			Log.e("CustomTimePicker", "IllegalAccessException in CustomTimePicker", e);
		} catch (IllegalArgumentException e) {
			Log.e("CustomTimePicker", "IllegalArgumentException in CustomTimePicker", e);
		}
	}
}
