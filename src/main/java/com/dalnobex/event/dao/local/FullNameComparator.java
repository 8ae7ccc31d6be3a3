package com.dalnobex.event.dao.local;

import app.exhibitor.ExhibitorDetail;

import java.util.Comparator;

import kotlin.text.StringsKt;

// Orders case-insensitively, with empty values sorted last.
final class FullNameComparator<T> implements Comparator<ExhibitorDetail> {
    public static final FullNameComparator instance = new FullNameComparator();

    @Override
    public final int compare(ExhibitorDetail e1, ExhibitorDetail e2) {
        // Keys on getCatalogName(), the exhibitor's name; a null and an empty name count the same,
        // so two such entries compare equal.
        String c1 = e1.getCatalogName();
        String c2 = e2.getCatalogName();

        if ((c1 == null || c1.length() == 0) && (c2 == null || c2.length() == 0))
            return 0;

        if (c1 == null || c1.length() == 0)
            return 1;

        if (c2 == null || c2.length() == 0)
            return -1;
        else
            return StringsKt.compareTo(c1, c2, true);
    }
}
