package com.dalnobex.event.helper.recyclerview;

import java.util.List;

/**
 * Operations for changing an adapter's items, by value or by index.
 */
public interface ItemCollection<T> {
    /**
     * Adds all items given to the adapter
     *
     * @param list a list of items to add to the adapter
     */
    void addAllItem(@org.jetbrains.annotations.NotNull List<T> list);

    /**
     * Adds a single item to the adapter
     *
     * @param item an item to add to the adapter
     */
    void addItem(T item);

    /**
     * Adds a single item to the adapter at the index specified.
     *
     * @param index The index to add to
     * @param item  an item to add to the adapter
     */
    void addItemAt(int index, T item);

    /**
     * Add all items to adapter and clear existing ones before adding new ones
     *
     * @param list a list of items to add to the adapter
     */
    void addItems(@org.jetbrains.annotations.NotNull List<T> list);

    /**
     * Return the item at the given index
     *
     * @param index The index of where the item that is being looked for is
     * @return Return the items at the index provided
     */
    T getItem(int index);

    /**
     * @return the whole list of items.
     */
    @org.jetbrains.annotations.NotNull
    List<T> getItems();

    /**
     * Remove all items from the adapter
     */
    void removeAll();

    /**
     * Remove an item from the adapter.
     *
     * @param item specified by the item to remove from the adapter.
     *             If the item does not exist then nothing will be removed
     */
    void removeItem(T item);

    /**
     * Remove an item from the adapter at a given index.
     *
     * @param index Is the index of where the item needs to be removed
     */
    void removeItemAt(int index);


    /**
     * Replaces every item with the given list. In BaseRecyclerViewAdapter no change notification
     * follows, unlike addItems.
     */
    void replaceItems(@org.jetbrains.annotations.NotNull List<T> items);
}
