/*
 * Sorts products A to Z by the catalog name in their exhibitor extras, ignoring case. A product
 * with no extras or an empty catalog name sorts after every named one, and two unnamed products
 * compare equal.
 */
package com.dalnobex.event.dao.local;

import app.exhibitor.ExhibitorDetail;

import com.dalnobex.event.dao.model.product.Product;

import java.util.Comparator;

final class ExhibitorComparator<T> implements Comparator<Product> {
    public static final ExhibitorComparator INSTANCE = new ExhibitorComparator();

    @Override
    public final int compare(Product o1, Product o2) {
        // try order by name -- a->z
        ExhibitorDetail detailA = o1.getExtras();
        String name1 = null, name2 = null;
        if (detailA != null) {
            name1 = detailA.getCatalogName();
        }
        ExhibitorDetail detailB = o2.getExtras();
        if (detailB != null) {
            name2 = detailB.getCatalogName();
        }
        // Unnamed-last rule: both blank gives 0, only the first blank gives 1 so it moves after,
        // and only the second blank gives -1.
        if ((name1 == null || name1.length() == 0) && (name2 == null || name2.length() == 0)) {
            return 0;
        } else if (name1 == null || name1.length() == 0) {
            return 1;
        } else if (name2 == null || name2.length() == 0) {
            return -1;
        }
        return kotlin.text.StringsKt.compareTo(name1, name2, true);
    }
}
