/*
 * Click callback that receives a parent ViewGroup, which may be null, the clicked view and its
 * position.
 */
package com.dalnobex.event.helper.recyclerview;

import android.view.View;
import android.view.ViewGroup;

public interface OnViewClickListener {
    void onViewClick(@org.jetbrains.annotations.Nullable ViewGroup group, @org.jetbrains.annotations.NotNull View v, int position);
}
