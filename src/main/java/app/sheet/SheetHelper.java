/*
 * Holds either a bottom or side sheet behavior whose settle runnable it posts to the sheet's view,
 * or, with the no-argument constructor, a lock-guarded registry that hands out sequential ids and
 * stores new entries in an IntKeyMap by id. The kind field picks the mode, and counter and
 * scheduled are reused by both.
 */
package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import j4.Entry;

import app.listeners.SideSettleRunnable;

import t.IntKeyMap;

public final class SheetHelper {

    public final Object store;
    public final Object lock;

    /**
     * In settle mode this holds the last requested position; in registry mode it is the next id to
     * hand out, starting at 0.
     */
    public int counter;

    /**
     * Set once the settle runnable has been posted, so repeated requests only update counter; in
     * registry mode a true value makes new entries be cancelled rather than stored.
     */
    public boolean scheduled;

    // 0: bottom sheet settling, 2: side sheet settling, 1: entry id registry
    public final int kind;

    public SheetHelper() {
        kind = 1;
        lock = new Object();
        store = new IntKeyMap(0);
    }

    public SheetHelper(BottomSheetBehavior sheet) {
        kind = 0;
        this.store = sheet;
        lock = new SettleRunnable(0, this);
    }

    public SheetHelper(SideSheetBehavior sheet) {
        kind = 2;
        this.store = sheet;
        lock = new SideSettleRunnable(19, this);
    }

    /**
     * Does nothing while the sheet's view reference is unset or cleared; the default branch serves
     * the side sheet.
     */
    public void scheduleSettle(int posX) {
        switch (kind) {
            case 0:
                BottomSheetBehavior bottomSheet = (BottomSheetBehavior) store;

                if (bottomSheet.U != null && bottomSheet.U.get() != null) {
                    counter = posX;
                    // Two calls before the runnable runs post it only once, and the later posX
                    // wins.
                    if (!scheduled) {
                        ((View) bottomSheet.U.get())
                                .postOnAnimation((SettleRunnable) lock);
                        scheduled = true;
                    }
                }
                break;
            default:
                SideSheetBehavior sideSheet = (SideSheetBehavior) store;

                if (sideSheet.p != null && sideSheet.p.get() != null) {
                    counter = posX;

                    if (!scheduled) {
                        ((View) sideSheet.p.get())
                                .postOnAnimation((SideSettleRunnable) lock);
                        scheduled = true;
                    }
                }
        }
    }

    public Entry createEntry(Object task) {
        Entry entry;

        synchronized (lock) {
            int id = nextId();

            entry = new Entry(id, task);

            // Even a cancelled entry has consumed an id, so ids are never reused.
            if (scheduled) {
                entry.cancel();
            } else {
                ((IntKeyMap) store).put(id, entry);
            }
        }

        return entry;
    }

    /**
     * Re-entering the same lock from createEntry is allowed because Java monitors are reentrant;
     * three calls return 0, 1, 2.
     */
    public int nextId() {
        int result;

        synchronized (lock) {
            result = counter++;
        }

        return result;
    }

}
