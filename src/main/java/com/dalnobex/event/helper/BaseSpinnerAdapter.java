package com.dalnobex.event.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner adapter over a list; subclasses build the views and find an item's index by its id.
 */
public abstract class BaseSpinnerAdapter<T> extends BaseAdapter {

    protected final LayoutInflater inflater;
    protected final List<T> list = new ArrayList<>();
    protected boolean singleLine;

    public BaseSpinnerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addItems(List<T> items) {
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    public abstract int findIndexById(int id);
}
