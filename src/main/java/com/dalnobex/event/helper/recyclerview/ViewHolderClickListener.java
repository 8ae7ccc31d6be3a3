package com.dalnobex.event.helper.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Click callback that also receives the ViewHolder and an id.
 */
public interface ViewHolderClickListener extends OnItemViewClickListener {
    void onViewHolderClick(@f.b.a.d_2 Object item, @f.b.a.d_2 RecyclerView.ViewHolder holder, @f.b.a.d_2 View v, int id);
}
