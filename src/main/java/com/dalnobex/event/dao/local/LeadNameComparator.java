/*
 * Sorts leads A to Z by name, ignoring case. A null or empty name sorts after every non-empty one,
 * and two blank names compare equal.
 */
package com.dalnobex.event.dao.local;

import com.dalnobex.event.dao.model.leads.Lead;

import java.util.Comparator;

final class LeadNameComparator<T> implements Comparator<Lead> {
    public static final LeadNameComparator INSTANCE = new LeadNameComparator();

    @Override
    public final int compare(Lead o1, Lead o2) {
        // try order by name--a->z
        String name1 = o1.getName(), name2 = o2.getName();
        if ((name1 == null || name1.length() == 0) && (name2 == null || name2.length() == 0)) {
            return 0;
        }
        if (name1 == null || name1.length() == 0) {
            return 1;
        }
        if (name2 == null || name2.length() == 0) {
            return -1;
        }
        // Kotlin's compareTo with ignoreCase set to true, so Anna and anna tie.
        return kotlin.text.StringsKt.compareTo(name1, name2, true);
    }
}
