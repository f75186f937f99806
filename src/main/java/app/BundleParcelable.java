/*
 * Wraps a Bundle of extras as a parcelable, written as a single field inside an object header;
 * reading back goes through CREATOR.
 */
package app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelable extends z7.SafeParcelableBase {
    public static final Parcelable.Creator<BundleParcelable> CREATOR = new CheckedChangeListener(0);
    public final Bundle extras;
    public t.Listener listener;

    public BundleParcelable(Bundle bundle) {
        this.extras = bundle;
    }

    // Writes the extras bundle as field 2 inside a parcel object header.
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is handed to the closing call on the last line, so both calls
        // must stay paired around the field writes.
        int headerPosition = com.bumptech.glide.c_2.T(parcel, 20293);
        com.bumptech.glide.c_2.O(parcel, 2, this.extras);
        com.bumptech.glide.c_2.V(parcel, headerPosition);
    }
}
