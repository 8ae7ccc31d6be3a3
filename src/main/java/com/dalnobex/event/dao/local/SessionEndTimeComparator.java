/*
 * Orders lectures by the strings from getStartTime. It passes both to DateTimeUtil.compareDates
 * with the yyyy-MM-dd HH:mm:ss pattern and returns that result unchanged.
 */
package com.dalnobex.event.dao.local;

import com.dalnobex.event.dao.model.session.LectureDetail;

import com.dalnobex.event.utils.DateTimeUtil;

import java.util.Comparator;

final class SessionEndTimeComparator implements Comparator<LectureDetail> {
    public static final SessionEndTimeComparator INSTANCE = new SessionEndTimeComparator();

    @Override
    public final int compare(LectureDetail o1, LectureDetail o2) {
        return DateTimeUtil.getInstance().compareDates(o1.getStartTime(), o2.getStartTime(), "yyyy-MM-dd HH:mm:ss");
    }
}
