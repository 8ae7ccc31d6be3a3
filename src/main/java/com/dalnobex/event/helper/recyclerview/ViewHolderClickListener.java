/*
 * Adds to the item-click callback a second method that also passes the ViewHolder, the clicked
 * view and an id.
 */
package com.dalnobex.event.helper.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ViewHolderClickListener extends OnItemViewClickListener {
    void onViewHolderClick(@org.jetbrains.annotations.NotNull Object item, @org.jetbrains.annotations.NotNull RecyclerView.ViewHolder holder, @org.jetbrains.annotations.NotNull View v, int id);
}
