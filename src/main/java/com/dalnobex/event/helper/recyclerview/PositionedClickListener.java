package com.dalnobex.event.helper.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Click callback that reports a row and a section, not a position.
 */
public interface PositionedClickListener {
    void onPositionedClick(@f.b.a.d_2 Object item, @f.b.a.d_2 RecyclerView.ViewHolder holder, @f.b.a.d_2 View v, int row, int section);
}
