/*
 * Parcelable saved state that carries, beside the superclass state, a keyed collection of Bundles
 * in states; writeToParcel and the Parcel constructor must keep the same field order so a written
 * instance reads back intact.
 */
package app.state;

import app.sheet.SavedStateCreator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import t.j_2;

import y0.b_2;

public final class ExtendableSavedState extends b_2 {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new SavedStateCreator(11);
    public final j_2 states;

    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        this.states = new j_2(0);
    }

    @Override
    public final String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // The count is written first so the reader can size both arrays before reading them back.
        j_2 stateMap = this.states;
        int size = stateMap.w;
        parcel.writeInt(size);
        String[] keys = new String[size];
        Bundle[] bundles = new Bundle[size];
        for (int index = 0; index < size; index++) {
            keys[index] = (String) stateMap.f(index);
            bundles[index] = (Bundle) stateMap.j(index);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }

    /**
     * Reads in the exact order writeToParcel wrote: the superclass part, the count, the key array,
     * then the Bundle array; reordering any step misaligns everything after it.
     */
    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int size = parcel.readInt();
        String[] keys = new String[size];
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[size];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new j_2(size);
        for (int index = 0; index < size; index++) {
            this.states.put(keys[index], bundles[index]);
        }
    }
}
