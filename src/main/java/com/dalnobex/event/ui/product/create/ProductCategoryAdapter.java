/*
 * Spinner adapter that shows each category's value text in a newly inflated row.
 */
package com.dalnobex.event.ui.product.create;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnobex.event.helper.MySpinnerAdapter;
import com.dalnobex.iadc102019.R;

public class ProductCategoryAdapter extends MySpinnerAdapter {

    public ProductCategoryAdapter(Context activity) {
        super(activity);
    }

    @SuppressLint({"ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored; the ViewHolder lint
        // suppression covers that.
        View view = this.inflater.inflate(R.layout.my_simple_list_item_view_1, parent, false);
        TextView textView = view.findViewById(android.R.id.text1);
        // Wrapping is turned on only when the inherited singleLine flag is false; otherwise the
        // layout's own setting stays.
        if (!this.singleLine) {
            textView.setSingleLine(false);
        }
        textView.setText(this.getItem(position).getValue());
        return view;
    }
}
