/*
 * Parcelable creator for BBaoScrollView.SavedState. The untyped createFromParcel and newArray
 * delegate to typed helpers that rebuild a state from a Parcel or allocate an array of the given
 * size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnovel.widget.BBaoScrollView;

public class SavedStateCreator implements Parcelable.Creator {

	public BBaoScrollView.SavedState createState(Parcel parcel) {
		return new BBaoScrollView.SavedState(parcel);
	}

	public BBaoScrollView.SavedState[] newStateArray(int size) {
		return new BBaoScrollView.SavedState[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createState(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newStateArray(size);
	}
}
