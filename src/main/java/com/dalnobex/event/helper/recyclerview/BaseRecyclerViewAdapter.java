/*
 * Keeps an adapter's data in two lists: list, which backs every shown row, position and count, and
 * backupList, a fuller copy that addFilterItems leaves alone so the visible rows can be narrowed
 * and later refilled from it. Each add, remove or replace method changes one or both lists and
 * then fires the matching RecyclerView notify call. Subclasses must create and bind the view
 * holders, and the stored colors, filter keyword and sort mode are protected fields for their use.
 */
package com.dalnobex.event.helper.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.dalnobex.event.helper.recyclerview.section.SectionedPositionMapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ItemCollection<T> {
    /**
     * Full item set, changed by the public add, remove and replace methods but not by
     * addFilterItems, addItemAt or the private remove.
     */
    protected final List<T> backupList;

    /**
     * Items currently shown; getItem, getItemCount and every notify position index into this list.
     */
    protected final List<T> list;
    protected SectionedPositionMapper sectionListener;
    protected final LayoutInflater inflater;
    protected final Context context;
    protected final OnItemViewClickListener recyclerViewClickListener;
    /**
     * The keyword and the two colors are only stored here; this class never reads them.
     */
    protected String filter = null;

    protected int mPrimaryColor;
    protected int mActionColor;
    private int sortBy;

    public BaseRecyclerViewAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerViewAdapter(Context context, @Nullable OnItemViewClickListener recyclerViewClickListener) {
        this.context = context;
        this.recyclerViewClickListener = recyclerViewClickListener;
        // Fetched once from the context's system service and kept for subclasses to inflate rows.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = new ArrayList<>();
        this.backupList = new ArrayList<>();
    }

    /**
     * Inserts into the visible list only; a position of -1 means append, so with 3 items it
     * becomes 3.
     */
    private void add(T item, int position) {
        if (position == -1) {
            position = getItemCount();
        }
        list.add(position, item);
        notifyItemInserted(position);
    }

    public void setSectionListener(SectionedPositionMapper sectionListener) {
        this.sectionListener = sectionListener;
    }


    @Override
    public void addAllItem(@NonNull List<T> items) {
        // Appends to both lists, then refreshes the whole view rather than just the new range.
        backupList.addAll(items);
        list.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces only the visible rows; backupList keeps the full set.
     */
    public void addFilterItems(List<T> items) {
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void addItem(T item) {
        list.add(item);
        backupList.add(item);
        // Index of the row just appended: a list of 4 grows to 5, so row 4 is reported.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public void addItemAt(int pos, T item) {
        // Inserts into the visible list only; backupList is not updated.
        list.add(pos, item);
        notifyItemInserted(pos);
    }

    @Override
    public void addItems(@NonNull List<T> items) {
        // Both lists are cleared first, so after addAllItem they hold exactly the given items
        // before the refresh.
        backupList.clear();
        list.clear();
        addAllItem(items);
    }

    public List<T> getBackupList() {
        return backupList;
    }

    @Override
    public T getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public
    @NonNull
    List<T> getItems() {
        // Returns the live visible list itself, so changes made through it send no notify call.
        return list;
    }

    public int getSortBy() {
        return sortBy;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

    }

    @Override
    public void removeAll() {
        list.clear();
        backupList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(T item) {
        // indexOf uses equals, and list.remove(item) drops that same first match, so position is
        // the index of the removed row.
        int position = list.indexOf(item);
        if (position == -1) {
            return;
        }
        list.remove(item);
        // Removes the first equal element from backupList, if there is one.
        backupList.remove(item);
        // The row at the old position is reported as removed.
        notifyItemRemoved(position);
    }

    private void remove(int pos) {
        // Positions at or past the end are ignored.
        if (pos < getItemCount()) {
            list.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    @Override
    public void removeItemAt(int pos) {
        // pos must be valid in the visible list, or IndexOutOfBoundsException is thrown.
        T item = list.remove(pos);
        // With a filtered list the item may sit at another index in backupList, so it is removed
        // there by equality.
        backupList.remove(item);
        notifyItemRemoved(pos);
    }

    @Override
    public void replaceItems(@NonNull List<T> items) {
        // Both lists get the new items, but no notify call is made here.
        backupList.clear();
        list.clear();
        backupList.addAll(items);
        list.addAll(items);
    }

    public void setActionColor(int color) {
        this.mActionColor = color;
    }

    public void setFilterKeyword(String search) {
        this.filter = search;

    }

    public void setPrimaryColor(int color) {
        this.mPrimaryColor = color;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public void updateUI(Intent intent) {
    }
}
