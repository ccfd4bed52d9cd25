/*
 * Rebuilds MediaSessionCompat.Token objects from a Parcel for the Parcelable machinery.
 * createFromParcel delegates to readToken, which reads either a parcelable or a binder depending
 * on the SDK level, and newArray returns a typed Token array.
 */
package unnamed;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;

public final class TokenCreator implements Parcelable.Creator {

	public MediaSessionCompat.Token readToken(Parcel parcel) {
		Object inner;
		// API 21 and up store a parcelable token, older versions a binder
		if (Build.VERSION.SDK_INT >= 21) {
			inner = parcel.readParcelable((ClassLoader) null);
		} else {
			inner = parcel.readStrongBinder();
		}

		return new MediaSessionCompat.Token(inner);
	}

	public MediaSessionCompat.Token[] newTokenArray(int size) {
		return new MediaSessionCompat.Token[size];
	}

	@Override
	public Object[] newArray(int size) {
		return newTokenArray(size);
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readToken(source);
	}
}
