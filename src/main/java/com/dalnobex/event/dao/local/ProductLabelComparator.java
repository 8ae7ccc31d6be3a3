/*
 * Sorts exhibitor details A to Z by catalog name, ignoring case. Null or empty names go last and
 * compare equal to each other.
 */
package com.dalnobex.event.dao.local;

import app.exhibitor.ExhibitorDetail;

import java.util.Comparator;

final class ProductLabelComparator<T> implements Comparator<ExhibitorDetail> {
    public static final ProductLabelComparator INSTANCE = new ProductLabelComparator();

    @Override
    public final int compare(ExhibitorDetail o1, ExhibitorDetail o2) {
        // try order by name -- a->z
        String name1 = o1.getCatalogName(),
                name2 = o2.getCatalogName();
        if ((name1 == null || name1.length() == 0) && (name2 == null || name2.length() == 0)) {
            return 0;
        } else if (name1 == null || name1.length() == 0) {
            return 1;
        } else if (name2 == null || name2.length() == 0) {
            return -1;
        }
        // Case is ignored, so apex and Apex compare as 0.
        return kotlin.text.StringsKt.compareTo(name1, name2, true);
    }
}
