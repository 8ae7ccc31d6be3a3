package com.dalnobex.event.ui.home.adapter

import android.content.Context
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener

/**
 * The exhibitor tools: the same tiles as the visitor modules, shown as a list.
 */
class ExToolGridAdapter(context: Context, onItemViewClickListener: OnItemViewClickListener)
    : MenuGridAdapter(context, onItemViewClickListener)
