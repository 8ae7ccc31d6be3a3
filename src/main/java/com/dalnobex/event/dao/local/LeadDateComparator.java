/*
 * Sorts leads by date, using updatedAt when it is non-empty and createdAt otherwise. Leads with
 * neither date go last, and two such leads compare equal.
 */
package com.dalnobex.event.dao.local;

import com.dalnobex.event.dao.model.leads.Lead;

import com.dalnobex.event.utils.DateTimeUtil;

import java.util.Comparator;

final class LeadDateComparator<T> implements Comparator<Lead> {
    public static final LeadDateComparator INSTANCE = new LeadDateComparator();

    @Override
    public final int compare(Lead o1, Lead o2) {
        // try order by created/updated date -- newest first
        CharSequence updated2 = o2.getUpdatedAt();
        // The operands are swapped: date1 comes from o2 and date2 from o1, which reverses the
        // order compareDates would give for o1 against o2.
        String date1 = (updated2 != null && updated2.length() != 0) ? o2.getUpdatedAt() : o2.getCreatedAt();
        CharSequence updated1 = o1.getUpdatedAt();
        String date2 = (updated1 != null && updated1.length() != 0) ? o1.getUpdatedAt() : o1.getCreatedAt();
        if ((date1 == null || date1.length() == 0) && (date2 == null || date2.length() == 0)) {
            return 0;
        }
        if (date1 == null || date1.length() == 0) {
            return 1;
        }
        if (date2 == null || date2.length() == 0) {
            return -1;
        }
        // Both strings are handed to compareDates with the yyyy-MM-dd HH:mm:ss pattern, and its
        // result is returned as is.
        return DateTimeUtil.getInstance().compareDates(date1, date2, "yyyy-MM-dd HH:mm:ss");
    }
}
