/*
 * Click callback that reports the item, its ViewHolder and the clicked view, with a row and a
 * section number instead of one flat position.
 */
package com.dalnobex.event.helper.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface PositionedClickListener {
    void onPositionedClick(@org.jetbrains.annotations.NotNull Object item, @org.jetbrains.annotations.NotNull RecyclerView.ViewHolder holder, @org.jetbrains.annotations.NotNull View v, int row, int section);
}
