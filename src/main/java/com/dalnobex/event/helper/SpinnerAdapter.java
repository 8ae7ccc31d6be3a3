/*
 * Spinner adapter over a list of strings, using the position as item id. addItems replaces the
 * contents of the current list in place and refreshes attached views, while setData swaps in the
 * caller's list without notifying; getData and getItems both hand out the live list, so outside
 * changes show up on the next redraw. The closed view draws white text with an underline span over
 * the whole string; drop-down rows use the same platform layout on a white background.
 */
package com.dalnobex.event.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SpinnerAdapter extends BaseAdapter {

    private final Context context;
    private List<String> data;
    private final LayoutInflater inflater;

    public SpinnerAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        data = new ArrayList<String>();
    }

    /**
     * Clears then copies, so the list object keeps its identity and any reference obtained from
     * getData stays in sync.
     */
    public void addItems(List<String> items) {
        this.data.clear();
        this.data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {

        // Reuses a recycled row when given one and inflates only when convertView is null.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1,
                    null);
        }

        convertView.setBackgroundColor(Color.WHITE);
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(data.get(position));
        return convertView;
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<String> getItems() {
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1,
                    null);
        }
        String str = data.get(position);
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setTextColor(Color.WHITE);

        // Setting the text with BufferType.SPANNABLE is what makes the cast of getText() to
        // Spannable below succeed.
        tv.setText(str, TextView.BufferType.SPANNABLE);
        TextPaint paint = new TextPaint(new Paint());
        paint.baselineShift = 10;

        UnderlineSpan styleSpan = new UnderlineSpan();
        styleSpan.updateDrawState(paint);

        ((Spannable) tv.getText()).setSpan(styleSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return convertView;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

}
