/*
 * Rebuilds a DownloadRecord from a Parcel by reading its fields in a fixed order, turning null
 * strings into empty ones.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import oe.ParamChecks;

public final class RecordCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        ParamChecks.checkParameterNotNull(parcel, "source");
        // Reads must match the order the fields were written: three ints, two longs, then two
        // strings; any mismatch shifts every later field.
        int readInt = parcel.readInt();
        int readInt2 = parcel.readInt();
        int readInt3 = parcel.readInt();
        long readLong = parcel.readLong();
        long readLong2 = parcel.readLong();
        String readString = parcel.readString();
        // A null string becomes "", so neither string field of the record is null.
        String safeString = readString == null ? "" : readString;
        String readString2 = parcel.readString();
        return new DownloadRecord(readInt, readInt2, readInt3, readLong, readLong2, safeString, readString2 == null ? "" : readString2);
    }

    @Override
    public Object[] newArray(int i) {
        return new DownloadRecord[i];
    }
}
