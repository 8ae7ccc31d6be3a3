package com.dalnobex.event.dao.local

import android.text.TextUtils
import com.dalnobex.event.dao.model.product.Product

/**
 * sorting list based on product category names
 */

internal object CategoryComparator : Comparator<Product> {

    override fun compare(first: Product, second: Product): Int {
        var res = 0
        val a = first.productCategory?.name
        val b = second.productCategory?.name

        // Null or empty names sort before non-empty names and compare as equal to each other.
        // Otherwise names compare ignoring case.
        if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            if (a == null) throw NullPointerException()
            if (b == null) throw NullPointerException()
            res = a.compareTo(b, ignoreCase = true)
        } else {
            res = TextUtils.isEmpty(b).compareTo(TextUtils.isEmpty(a))
        }

        return res
    }

}
