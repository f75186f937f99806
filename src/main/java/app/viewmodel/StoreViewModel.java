package app.viewmodel;

import androidx.lifecycle.m0;
import androidx.lifecycle.s0_2;

import collection.ValueStore;

public class StoreViewModel extends s0_2 {

    public static final m0 FACTORY = new m0(3);

    public final ValueStore store = new ValueStore();

    @Override
    public final void b() {
        ValueStore storeRef = store;
        int size = storeRef.size;
        if (size > 0) {
            // Stored entries never have the expected entry type, so any entry fails the cast
            storeRef.values[0].getClass();
            throw new ClassCastException();
        }
        Object[] items = storeRef.values;
        for (int i = 0; i < size; i++) {
            items[i] = null;
        }
        storeRef.size = 0;
    }
}
