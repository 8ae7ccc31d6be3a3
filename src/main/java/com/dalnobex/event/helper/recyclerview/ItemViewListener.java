/*
 * Callback that receives an item with its parent, root view and position.
 */
package com.dalnobex.event.helper.recyclerview;

import android.view.View;
import android.view.ViewGroup;

public interface ItemViewListener<T> {
    void onItemView(T item, ViewGroup group, View rootLayout, int position);
}
