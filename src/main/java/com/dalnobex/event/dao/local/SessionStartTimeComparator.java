/*
 * Orders lectures by start time. It passes the two getStartTime strings to
 * DateTimeUtil.compareDates with the yyyy-MM-dd HH:mm:ss pattern and returns what it gives.
 */
package com.dalnobex.event.dao.local;

import com.dalnobex.event.dao.model.session.LectureDetail;

import com.dalnobex.event.utils.DateTimeUtil;

import java.util.Comparator;

final class SessionStartTimeComparator implements Comparator<LectureDetail> {
    public static final SessionStartTimeComparator INSTANCE = new SessionStartTimeComparator();

    @Override
    public final int compare(LectureDetail o1, LectureDetail o2) {
        return DateTimeUtil.getInstance().compareDates(o1.getStartTime(), o2.getStartTime(), "yyyy-MM-dd HH:mm:ss");
    }
}
