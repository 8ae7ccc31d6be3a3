/*
 * Callback for clicks in the home menu list. It passes the clicked view holder and the module
 * type, plus the parent and item views for item clicks.
 */
package com.dalnobex.event.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

public interface MenuItemListener {
    void onMenuClick(@NotNull RecyclerView.ViewHolder holder, int moduleType);

    void onMenuItemClick(@NotNull RecyclerView.ViewHolder holder, @NotNull ViewGroup parentView, @NotNull View menuView, int moduleType);
}
