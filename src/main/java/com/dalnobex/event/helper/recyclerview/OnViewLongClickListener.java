package com.dalnobex.event.helper.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Long-press counterpart of OnViewClickListener, taking the same arguments.
 */
public interface OnViewLongClickListener {
    void onViewLongClick(@f.b.a.e_2 ViewGroup group, @f.b.a.d_2 View v, int position);
}
