/*
 * Sorts exhibitor details by their getLabel() value, ignoring case, and places entries whose label
 * is null or empty after all others; instance is one shared object, and compare keeps no state
 * between calls.
 */
package com.dalnobex.event.dao.local;

import app.exhibitor.ExhibitorDetail;

import java.util.Comparator;

import kotlin.text.StringsKt;

// Orders case-insensitively, with empty values sorted last.
final class LastNameComparator<T> implements Comparator<ExhibitorDetail> {
    public static final LastNameComparator instance = new LastNameComparator();

    @Override
    public final int compare(ExhibitorDetail e1, ExhibitorDetail e2) {
        String l1 = e1.getLabel();
        String l2 = e2.getLabel();

        // Two missing labels compare equal, so a stable sort such as List.sort keeps their input
        // order.
        if ((l1 == null || l1.length() == 0) && (l2 == null || l2.length() == 0))
            return 0;

        if (l1 == null || l1.length() == 0)
            return 1;

        if (l2 == null || l2.length() == 0)
            return -1;
        else
            return StringsKt.compareTo(l1, l2, true);
    }
}
