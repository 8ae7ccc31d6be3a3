/*
 * Spinner adapter over MasterData items that shows each item's getValue text and uses getValueId
 * as the item id. Both the closed view and the drop-down row inflate a fresh platform layout on
 * each call and let text wrap when singleLine is false; findIndexById maps an id back to a list
 * position.
 */
package com.dalnobex.event.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.master.model.MasterData;

public class MySpinnerAdapter extends BaseSpinnerAdapter<MasterData> {

    public MySpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);

        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        if (!singleLine)
            tv.setSingleLine(false);

        tv.setText(getItem(position).getValue());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);

        if (!singleLine)
            tv.setSingleLine(false);

        tv.setText(getItem(position).getValue());

        return convertView;
    }

    /**
     * Returns -1 when the adapter is empty; otherwise the item's value id, widened to long.
     */
    @Override
    public long getItemId(int position) {
        if (getCount() > 0) {
            return getItem(position).getValueId();
        } else {
            return -1;
        }
    }

    /**
     * Linear scan returning the first match; with ids [5, 7, 7], id 7 gives 1, and an absent id or
     * an empty list gives 0.
     */
    @Override
    public int findIndexById(int id) {
        int len = list.size();

        int index = 0;

        for (int i = 0; i < len; i++) {
            if (id == list.get(i).getValueId()) {
                index = i;
                break;
            }
        }

        return index;
    }
}
