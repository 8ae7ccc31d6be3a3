/*
 * Lists ProductCategoryDetail items as CheckedTextView chips. The checked state lives on each
 * category object, not in the adapter: binding reads isChecked, and getCheckedList scans
 * backupList. A change to the flag shows only once the chip is bound again. Chip taps go straight
 * to the listener with the category and the parent view.
 */
package com.dalnobex.event.ui.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.dalnobex.event.dao.model.product.ProdCategoryResponse.ProductCategoryDetail;
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener;
import com.dalnobex.iadc102019.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Product categories as chips. In edit mode each chip shows whether it is checked; a tap on a chip
 * goes to the click listener.
 */
public class UserProductCategoryAdapter extends BaseRecyclerViewAdapter<ProductCategoryDetail, RecyclerView.ViewHolder> {

    private boolean editMode;

    public UserProductCategoryAdapter(Context context, OnItemViewClickListener listener) {
        super(context, listener);
    }

    /**
     * There is no notify here, so rows already bound keep their look until they are bound again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * The checked categories of the whole list, including those a search hides.
     */
    public List<ProductCategoryDetail> getCheckedList() {
        List<ProductCategoryDetail> checkedList = new ArrayList<>();
        // Scans backupList rather than the shown items, so categories hidden by a search still
        // count.
        for (ProductCategoryDetail category : backupList) {
            if (category.isChecked()) {
                checkedList.add(category);
            }
        }
        return checkedList;
    }

    /**
     * Shows the categories whose name contains the keyword, ignoring case.
     */
    public void filter(String keyword) {
        String query = keyword.toLowerCase(Locale.getDefault()).trim();
        List<ProductCategoryDetail> filtered = new ArrayList<>();
        for (ProductCategoryDetail category : backupList) {
            String name = category.getName();
            // Categories with a null name never match. An empty query shows every named category.
            if (name != null && name.toLowerCase(Locale.getDefault()).contains(query)) {
                filtered.add(category);
            }
        }
        addFilterItems(filtered);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.user_product_category_item, parent, false);
        // The holder is created before the listener so that the lambda can read the holder's
        // current position when tapped, since rows may have moved since creation.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // A tap on a row being removed has NO_POSITION, and a null listener drops the tap.
            if (position != RecyclerView.NO_POSITION && recyclerViewClickListener != null) {
                recyclerViewClickListener.onItemViewClick(getItem(position), parent, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item layout's root must be a CheckedTextView, or this cast fails.
        CheckedTextView textTitle = (CheckedTextView) holder.itemView;
        ProductCategoryDetail category = getItem(position);
        textTitle.setText(category.getName());
        textTitle.setChecked(category.isChecked());
        // In edit mode the layout's own check mark is left in place to show the checked state.
        if (!editMode) {
            textTitle.setCheckMarkDrawable(null);
        }
    }
}
