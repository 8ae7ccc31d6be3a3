/*
 * Orders SessionDetail items by the natural order of starttime, and a null starttime on either
 * side throws a NullPointerException from the !! operator.
 */
package com.dalnobex.event.dao.local

import com.dalnobex.event.dao.model.session.SessionDetail

internal object SessionNameComparator : Comparator<SessionDetail> {
    override fun compare(session1: SessionDetail, session2: SessionDetail): Int {
        return session1.starttime!!.compareTo(session2.starttime!!)
    }
}
