/*
 * Orders items by the place of their name in a given list (kind 1: category groups by name).
 * Names the list lacks go after the listed ones, alphabetically.
 */
package app.sorting;

import app.data.CategoryGroup;

import java.util.Comparator;
import java.util.List;

public final class OrderComparator implements Comparator {
    public final List order;

    public OrderComparator(int kind, List order) {
        this.order = order;
    }

    @Override
    public final int compare(Object first, Object second) {
        String firstName = ((CategoryGroup) first).name;
        String secondName = ((CategoryGroup) second).name;
        int rankA = rank(firstName);
        int rankB = rank(secondName);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        return String.CASE_INSENSITIVE_ORDER.compare(firstName == null ? "" : firstName, secondName == null ? "" : secondName);
    }

    private int rank(String name) {
        int index = order.indexOf(name);
        return index < 0 ? Integer.MAX_VALUE : index;
    }
}
