/*
 * Runnable that fills the event guide screen's title and description from the activity's edition
 * data. It then waits for the next layout pass to decide whether the "show more" link appears, and
 * finally shows the description block. The listener is registered before the layout becomes
 * visible, so the line count is measured on the first frame drawn with the new text.
 */
package com.dalnobex.event.ui.guide;

import android.view.View;
import android.view.ViewTreeObserver;

import app.auth.Edition;
import app.auth.EventInfo2;

final class GuideTextUpdater implements Runnable {
    final EventGuideActivity activity;

    GuideTextUpdater(EventGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EventInfo2 eventInfo = activity.mAppEdition.getEvent();
        // A missing event clears the title to null instead of throwing.
        this.activity.getTextEventTitle().setText(eventInfo != null ? eventInfo.getFullName() : null);
        Edition editionInfo = activity.mAppEdition.getEdition();
        this.activity.getExpandableTextView().setText(editionInfo != null ? editionInfo.getDescription() : null);
        // Line count is only valid after layout, so measuring is deferred to a pre-draw callback.
        this.activity.getExpandableTextView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself makes the measurement one-shot, so it does not run on every
                // later frame.
                activity.getExpandableTextView().getViewTreeObserver().removeOnPreDrawListener(this);
                // Only offer "show more" once the description reaches the line limit
                int lineCount = activity.getExpandableTextView().getLineCount();
                // For example, with a limit of 4, three lines hide the link and four lines show
                // it.
                activity.getTextShowMore().setVisibility(lineCount < activity.getMaxLines() ? View.GONE : View.VISIBLE);
                // Returning false cancels this draw pass so the frame is redrawn with the updated
                // link visibility.
                return false;
            }
        });
        this.activity.getLayoutDescription().setVisibility(View.VISIBLE);
    }
}
