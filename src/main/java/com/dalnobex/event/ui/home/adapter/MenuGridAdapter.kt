/*
 * Binds app modules to grid tiles and reports a tap as the module at that tile's position;
 * ExToolGridAdapter reuses it unchanged. The click listener is attached once per created view. The
 * holder keeps no view references, so the views are looked up again on every bind.
 */
package com.dalnobex.event.ui.home.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.dao.model.module.AppEditionModule
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.iadc102019.R

/**
 * One tile per module: its icon in the primary color, its name and, when set, its subtitle.
 * A tap passes the module to the click listener.
 */
open class MenuGridAdapter(context: Context, onItemViewClickListener: OnItemViewClickListener)
    : BaseRecyclerViewAdapter<AppEditionModule, RecyclerView.ViewHolder>(context, onItemViewClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.menu_grid_item_view, parent, false)
        val holder = object : RecyclerView.ViewHolder(view) {}
        view.setOnClickListener {
            // The position is read at tap time, so it follows any moves since binding; NO_POSITION
            // means the holder is removed or waiting for layout, and getItem must not receive it.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION)
                recyclerViewClickListener?.onItemViewClick(getItem(position), parent, it, position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val module = getItem(position)
        val icon = holder.itemView.findViewById<AppCompatImageView>(R.id.menu_icon)
        icon.setImageResource(module.menuIconDrawable)
        // ImageViewCompat makes the tint apply on older platform versions too, and every icon
        // takes the same primary color.
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(mPrimaryColor))
        holder.itemView.findViewById<TextView>(R.id.menu_title).text = module.appModule?.name
        val subTitle = holder.itemView.findViewById<TextView>(R.id.text_sub_title)
        subTitle.text = module.subTitle
        // A null or empty subtitle hides its view with GONE, so the tile takes no space for it.
        subTitle.visibility = if (module.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
