package com.dalnobex.event.helper.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Call back interface to handle when an ItemView is clicked
 */
public interface OnItemViewClickListener {
    /**
     * Call back interface to handle when an ItemView is clicked from the adapter
     *
     * @param item     The data that was provided to an adapter
     * @param view     The parent ViewGroup
     * @param viewItem The clicked view
     * @param position The position within the adapter where the item was clicked.
     */
    void onItemViewClick(Object item, ViewGroup view, View viewItem, int position);
}
