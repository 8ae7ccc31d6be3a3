/*
 * Mutable model of one navigation entry, which can hold a list of child entries.
 */
package com.dalnobex.event.ui.home

/**
 * A navigation entry. isVisible, isEnabled and isSelected default to false, and badgeCount to 0.
 */
class NavigationMenuDetail {
    var itemId: Int
    var title: String? = null
    var order: Int
    var badgeCount = 0
    var isVisible = false
    var isEnabled = false
    var isSelected = false
    var parentId = 0

    var children : MutableList<NavigationMenuDetail>? = null

    /**
     * False both when children is null and when it is an empty list.
     */
    fun hasChildren() = children?.isNotEmpty() == true

    /**
     * Title is non-null in both constructors, though the property allows null later.
     */
    constructor(itemId: Int, title: String, order: Int) {
        this.itemId = itemId
        this.title = title
        this.order = order
    }

    constructor(itemId: Int, title: String, order: Int, visible: Boolean) {
        this.itemId = itemId
        this.title = title
        this.order = order
        this.isVisible = visible
    }
}
