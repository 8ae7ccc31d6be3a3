/*
 * Orders session filters by their name field read as a date. It passes both names to
 * DateTimeUtil.compareDates with the dd MMM yyyy pattern and returns that result unchanged.
 */
package com.dalnobex.event.dao.local;

import com.dalnobex.event.dao.model.session.SessionFilterDetail;

import com.dalnobex.event.utils.DateTimeUtil;

import java.util.Comparator;

final class SessionFilterNameComparator implements Comparator<SessionFilterDetail> {
    public static final SessionFilterNameComparator INSTANCE = new SessionFilterNameComparator();

    @Override
    public final int compare(SessionFilterDetail o1, SessionFilterDetail o2) {
        return DateTimeUtil.getInstance().compareDates(o1.name, o2.name, "dd MMM yyyy");
    }
}
