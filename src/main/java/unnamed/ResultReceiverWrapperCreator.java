/*
 * Parcelable creator that rebuilds MediaSessionCompat.ResultReceiverWrapper objects from a parcel
 * and allocates typed arrays of them. createFromParcel and newArray delegate to parseParcel and
 * newArrayOf.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;

public final class ResultReceiverWrapperCreator implements Parcelable.Creator<MediaSessionCompat.ResultReceiverWrapper> {
    public ResultReceiverWrapperCreator() {
    }

    public MediaSessionCompat.ResultReceiverWrapper parseParcel(Parcel in) {
        return new MediaSessionCompat.ResultReceiverWrapper(in);
    }

    public MediaSessionCompat.ResultReceiverWrapper[] newArrayOf(int size) {
        // The array elements start out null.
        return new MediaSessionCompat.ResultReceiverWrapper[size];
    }

    public MediaSessionCompat.ResultReceiverWrapper createFromParcel(Parcel in) {
        return this.parseParcel(in);
    }

    public MediaSessionCompat.ResultReceiverWrapper[] newArray(int size) {
        return this.newArrayOf(size);
    }
}
