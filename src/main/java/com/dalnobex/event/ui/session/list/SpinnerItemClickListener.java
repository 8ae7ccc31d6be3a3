/*
 * Handles a pick in the session list's popup spinner. It records that an item was clicked, closes
 * the popup, then selects the clicked position in the activity.
 */
package com.dalnobex.event.ui.session.list;

import android.view.View;
import android.view.ViewGroup;

import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener;
import com.dalnobex.event.utils.FullSizePopupSpinner;

import java.util.concurrent.atomic.AtomicBoolean;

final class SpinnerItemClickListener implements OnItemViewClickListener {
    final SessionListActivity activity;
    final AtomicBoolean itemClicked;

    SpinnerItemClickListener(SessionListActivity activity, AtomicBoolean itemClicked) {
        this.activity = activity;
        this.itemClicked = itemClicked;
    }

    @Override
    public final void onItemViewClick(Object item, ViewGroup parent, View view, int position) {
        // The AtomicBoolean comes from whoever built this listener and is set before the popup
        // closes, so it already reads true when dismiss runs.
        this.itemClicked.set(true);
        FullSizePopupSpinner.SpinnerPopupWindow popupWindow = this.activity.mPopupWindow;
        if (popupWindow != null) {
            // A null popup is skipped, but the selected position is still set.
            popupWindow.dismiss();
        }
        this.activity.setSelectedItemPosition(position);
    }
}
