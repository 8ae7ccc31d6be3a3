/*
 * Builds a nested navigation menu in a RecyclerView. Each row is bound from a
 * NavigationMenuDetail, and every row holder owns its own NavMenuAdapter for that item's children,
 * so the tree renders recursively with the same row layout at each level. The item's flags pick
 * the view type, which the holder keeps to route taps. Parent rows toggle their own isSelected and
 * show or hide the child list, while leaf and switch rows forward the item to the
 * OnItemViewClickListener shared by all levels.
 */
package com.dalnobex.event.ui.home.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.support.v4.content.ContextCompat
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.home.MenuItemListener
import com.dalnobex.event.ui.home.NavigationMenuDetail
import com.dalnobex.iadc102019.R

class NavMenuAdapter(context: Context, onRecyclerViewClickListener: OnItemViewClickListener)
    : BaseRecyclerViewAdapter<NavigationMenuDetail, RecyclerView.ViewHolder>(context, onRecyclerViewClickListener), MenuItemListener {

    companion object {
        const val MENU_TYPE = 1
        const val MENU_ITEM_TYPE = 2
        const val MENU_ITEM_SWITCH_TYPE = 3
    }

    /**
     * Children take priority over the switch: an item with children is MENU_TYPE even when
     * isVisible is true, and only childless items are split on isVisible.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item.hasChildren()) MENU_TYPE else if (item.isVisible) MENU_ITEM_SWITCH_TYPE else MENU_ITEM_TYPE
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val navViewHolder = viewHolder as NavViewHolder
        val menu = getItem(position)
        navViewHolder.apply {
            // Binding replays the item's stored state onto a recycled holder. Expansion follows
            // isSelected, and the child adapter receives this item's children, or an empty list
            // when children is null.
            setExpanded(menu.isSelected)
            setSubMenuAvail(menu.isVisible, menu.hasChildren())
            (subNavRecyclerView.adapter as NavMenuAdapter).addItems(menu.children.orEmpty())
            menuTitle.text = menu.title
            switchNotification.isChecked = menu.isEnabled
            // The item's order field is used as a drawable resource id. Zero or a negative value
            // gives no icon, and an id that fails to resolve is caught below and also clears the
            // icon.
            val menuIconResId = menu.order
            try {
                menuIcon.setImageDrawable(if (menuIconResId > 0) ContextCompat.getDrawable(context, menuIconResId) else null)
            } catch (e: Resources.NotFoundException) {
                menuIcon.setImageDrawable(null)
            }

        }
    }

    /**
     * Every view type inflates the same layout; viewType is handed to the holder only to decide
     * how its taps are routed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.nav_menu_item_view, parent, false)
        // This adapter is passed as the MenuItemListener, so row taps come back to onMenuClick or
        // onMenuItemClick below.
        return NavViewHolder(view, mPrimaryColor, viewType, this@NavMenuAdapter, recyclerViewClickListener)
    }


    /**
     * Flips isSelected on the model and updates the tapped holder directly, without a notify call.
     * Because the flag lives on the item, a later rebind restores the same expansion.
     */
    override fun onMenuClick(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val menu = getItem(position)
        menu.isSelected = !menu.isSelected
        (viewHolder as NavViewHolder).setExpanded(menu.isSelected)
    }

    /**
     * The position is the row's index within this level's list, so a child row reports its place
     * in its own sub-list, not in the top list.
     */
    override fun onMenuItemClick(viewHolder: RecyclerView.ViewHolder, parent: ViewGroup, view: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position), parent, view, position)
    }

    class NavViewHolder(view: View,
                        mTintColor: Int,
                        private val viewType: Int,
                        private val navMenuClickListener: MenuItemListener,
                        onRecyclerViewClickListener: OnItemViewClickListener)
        : RecyclerView.ViewHolder(view), CompoundButton.OnCheckedChangeListener {

        var menuIcon: AppCompatImageView
        var menuTitle: TextView
        var menuArrow: ImageView
        var switchNotification: SwitchCompat
        var subNavRecyclerView: RecyclerView
        private var subMenuAvail: Boolean = false
        private var checkable: Boolean = false
        private var expanded: Boolean = false

        init {
            menuIcon = view.findViewById(R.id.menu_icon)
            menuTitle = view.findViewById(R.id.menu_title)
            menuArrow = view.findViewById(R.id.menu_arrow)
            switchNotification = view.findViewById(R.id.switch_notification)
            subNavRecyclerView = view.findViewById(R.id.sub_nav_recycler_view)

            // Only taps on the nav_item_view region reach onNavItemClick.
            view.findViewById<View>(R.id.nav_item_view).setOnClickListener { onNavItemClick(it) }

            val context = view.context
            val linearLayoutManager = LinearLayoutManager(context)
            subNavRecyclerView.layoutManager = linearLayoutManager
            subNavRecyclerView.isNestedScrollingEnabled = false

            // Each holder builds a fresh child adapter that shares the outer click listener, so
            // rows at every depth report to the same listener.
            val adapter = NavMenuAdapter(context, onRecyclerViewClickListener)
            subNavRecyclerView.adapter = adapter

            ImageViewCompat.setImageTintList(menuIcon, ColorStateList.valueOf(mTintColor))
            // switch thumb: tint color when checked, grey otherwise
            val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
            val colors = intArrayOf(mTintColor, ContextCompat.getColor(itemView.context, R.color.md_grey_200))
            val colorStateList = ColorStateList(states, colors)
            switchNotification.thumbTintList = colorStateList
        }

        private fun onNavItemClick(view: View) {
            val position = adapterPosition
            // -1 is RecyclerView.NO_POSITION, returned while the holder has no valid adapter
            // position; the tap is dropped.
            if (position == -1) return
            when (viewType) {
                MENU_TYPE -> navMenuClickListener.onMenuClick(this, position)
                MENU_ITEM_TYPE, MENU_ITEM_SWITCH_TYPE -> navMenuClickListener.onMenuItemClick(this, itemView as ViewGroup, view, position)
            }
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Only user presses pass this check; changes made in code, such as setting isChecked
            // during binding, are ignored.
            if (!buttonView.isPressed) {
                return
            }
            val position = adapterPosition
            if (position == -1) {
                // With no valid position the toggle is undone, so the switch goes back to its
                // previous checked state.
                buttonView.isChecked = !isChecked
                return
            }

            when (viewType) {
                MENU_ITEM_SWITCH_TYPE -> navMenuClickListener.onMenuItemClick(this, itemView as ViewGroup, buttonView, position)
            }
        }

        fun setExpanded(expanded: Boolean) {
            this.expanded = expanded
            // A collapsed child list is set to INVISIBLE, which hides it but keeps its layout
            // space.
            subNavRecyclerView.visibility = if (expanded) View.VISIBLE else View.INVISIBLE
        }

        internal fun setSubMenuAvail(checkable: Boolean, subMenuAvail: Boolean) {
            this.checkable = checkable
            this.subMenuAvail = subMenuAvail
            // Clickability is switched off on every bind, whatever the item's flags.
            switchNotification.isClickable = false
            switchNotification.visibility = if (this.checkable) View.VISIBLE else View.INVISIBLE
            // The arrow shows only for rows that have children and no switch. For example,
            // checkable false with subMenuAvail true shows the arrow and hides the switch, while
            // checkable true hides the arrow even when children exist.
            menuArrow.visibility = if (!this.checkable && this.subMenuAvail) View.VISIBLE else View.INVISIBLE
        }
    }
}
