/*
 * Parcelable.Creator that rebuilds MediaSessionCompat.QueueItem objects from a Parcel and
 * allocates typed arrays of them; the generic methods delegate to createItem and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;

public final class QueueItemCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return this.createItem(in);
	}

	@Override
	public Object[] newArray(int size) {
		return this.createArray(size);
	}

	public MediaSessionCompat.QueueItem createItem(Parcel parcel) {
		return new MediaSessionCompat.QueueItem(parcel, null);
	}

	public MediaSessionCompat.QueueItem[] createArray(int size) {
		return new MediaSessionCompat.QueueItem[size];
	}
}
