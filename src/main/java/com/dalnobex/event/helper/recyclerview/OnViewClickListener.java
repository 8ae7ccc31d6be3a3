package com.dalnobex.event.helper.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click callback for a view at an adapter position, without the item.
 */
public interface OnViewClickListener {
    void onViewClick(@f.b.a.e_2 ViewGroup group, @f.b.a.d_2 View v, int position);
}
