/*
 * Wraps a call to initToolTip on the lecture detail activity in a Runnable, reaching that activity
 * through the LectureDetailBinder it was built with.
 */
package com.dalnobex.event.ui.session.lecture.detail;

final class ToolTipRunnable implements Runnable {
    final LectureDetailBinder owner;

    ToolTipRunnable(LectureDetailBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.initToolTip();
    }
}
