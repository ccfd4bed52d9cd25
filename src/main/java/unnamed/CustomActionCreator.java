/*
 * Rebuilds PlaybackStateCompat.CustomAction objects from a Parcel and makes typed arrays of them.
 * The two Parcelable.Creator methods only delegate to readAction, which calls the action's Parcel
 * constructor, and to newActionArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.PlaybackStateCompat;

public final class CustomActionCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        return readAction(p);
    }

    @Override
    public Object[] newArray(int size) {
        return newActionArray(size);
    }
    public PlaybackStateCompat.CustomAction readAction(Parcel p) {
        return new PlaybackStateCompat.CustomAction(p, null);
    }

    public PlaybackStateCompat.CustomAction[] newActionArray(int size) {
        return new PlaybackStateCompat.CustomAction[size];
    }
}
