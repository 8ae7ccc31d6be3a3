/*
 * Orders session items by getStarttime. It hands both strings to DateTimeUtil.compareDates with
 * the yyyy-MM-dd HH:mm:ss pattern and returns what that call gives.
 */
package com.dalnobex.event.dao.local;

import java.util.Comparator;

import com.dalnobex.event.dao.model.session.SessionDetail;

import com.dalnobex.event.utils.DateTimeUtil;

final class SessionItemTimeComparator implements Comparator<SessionDetail> {
    public static final SessionItemTimeComparator INSTANCE = new SessionItemTimeComparator();

    @Override
    public final int compare(SessionDetail o1, SessionDetail o2) {
        return DateTimeUtil.getInstance().compareDates(o1.getStarttime(), o2.getStarttime(), "yyyy-MM-dd HH:mm:ss");
    }
}
