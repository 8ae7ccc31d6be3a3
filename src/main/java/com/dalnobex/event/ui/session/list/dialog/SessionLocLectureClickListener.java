/*
 * Turns a click on a LectureDetail row in the session location dialog into navigation to
 * LectureDetailActivity. The lecture id and name go in a Bundle, and clicks on any other item type
 * are ignored.
 */
package com.dalnobex.event.ui.session.list.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalnobex.event.dao.model.session.LectureDetail;
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener;
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity;

/**
 * Lecture item berfungsi membawa user ke laman detail dari item lecture tersebut
 */
final class SessionLocLectureClickListener implements OnItemViewClickListener {

    final SessionLocListDialog dialog;

    SessionLocLectureClickListener(SessionLocListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemViewClick(Object o, ViewGroup viewGroup, View view, int i) {
        if (o instanceof LectureDetail) {
            Bundle args = new Bundle();
            LectureDetail item = (LectureDetail) o;
            // putInt takes a primitive, so a null id is stored as 0 instead of being unboxed,
            // which would throw.
            args.putInt("lt_id", item.getId()==null?0:item.getId());
            args.putString("lt_name", item.getName());
            dialog.baseActivity.navigateTo(
                    LectureDetailActivity.class, args);
        }
    }
}
