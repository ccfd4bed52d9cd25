package com.telnovel.widget;

import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose saved state unnamed.SavedStateCreator rebuilds from a parcel.
 */
public class BBaoScrollView extends ScrollView {

	public BBaoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class SavedState extends View.BaseSavedState {

		public SavedState(Parcel source) {
			super(source);
		}
	}
}
