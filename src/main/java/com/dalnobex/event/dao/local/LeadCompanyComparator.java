/*
 * Sorts leads A to Z by the value of getCreatedBy, ignoring case. Leads where that value is null
 * or empty go after all others, and two such leads compare equal.
 */
package com.dalnobex.event.dao.local;

import com.dalnobex.event.dao.model.leads.Lead;

import java.util.Comparator;

final class LeadCompanyComparator<T> implements Comparator<Lead> {
    public static final LeadCompanyComparator INSTANCE = new LeadCompanyComparator();

    @Override
    public final int compare(Lead o1, Lead o2) {
        // try order by name--a->z
        String companyName1 = o1.getCreatedBy(), companyName2 = o2.getCreatedBy();
        if ((companyName1 == null || companyName1.length() == 0)
                && (companyName2 == null || companyName2.length() == 0)) {
            return 0;
        }
        // Returns 1 so that a blank first lead moves after the second.
        if (companyName1 == null || companyName1.length() == 0) {
            return 1;
        }
        if (companyName2 == null || companyName2.length() == 0) {
            return -1;
        }
        return kotlin.text.StringsKt.compareTo(companyName1, companyName2, true);
    }
}
