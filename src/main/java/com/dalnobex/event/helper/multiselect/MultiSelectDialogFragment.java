/*
 * Shows a searchable dialog of checkable items whose layout, filtering and checked state all come
 * from a MultiSelectCallBack. The view id, hint, callback and items must be set before the view is
 * created, because onCreateView uses the callback straight away. items holds the full list and
 * shownItems the filtered list the RecyclerView shows. Check changes map positions through
 * shownItems, while OK asks the callback for the checked items across the full list. The listener
 * is the target fragment when one is set, otherwise the host context.
 */
package com.dalnobex.event.helper.multiselect;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalnobex.event.ui.base.BaseDialogFragment;
import com.dalnobex.iadc102019.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searchable list of checkable items drawn by a MultiSelectCallBack. OK hands the checked items,
 * with the view id, to the listener found in onAttach.
 */
public class MultiSelectDialogFragment<T> extends BaseDialogFragment {

    /**
     * Full list in the order added; searching never removes anything from it.
     */
    private final List<T> items = new ArrayList<>();
    /**
     * Subset matching the current search text; adapter positions index into this list, not into
     * items.
     */
    private final List<T> shownItems = new ArrayList<>();
    private int viewId;
    private String searchHint;
    private MultiSelectCallBack<T, RecyclerView.ViewHolder> multiSelectCallBack;
    private MultiSelectDialogListener<T> listener;
    private EditText editSearch;

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
    }

    @SuppressWarnings("unchecked")
    public void setMultiSelectCallBack(MultiSelectCallBack<T, ? extends RecyclerView.ViewHolder> multiSelectCallBack) {
        // The cast lets the inner adapter treat every holder as a plain ViewHolder; the holders
        // the callback creates must match its own declared type.
        this.multiSelectCallBack = (MultiSelectCallBack<T, RecyclerView.ViewHolder>) multiSelectCallBack;
    }

    /**
     * Appends to both lists without clearing them, so a second call adds after the first batch.
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
        this.shownItems.addAll(items);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A target fragment takes priority over the activity; if neither implements
        // MultiSelectDialogListener, listener stays null and OK only dismisses.
        Fragment targetFragment = getTargetFragment();
        Object host = targetFragment != null ? targetFragment : context;
        if (host instanceof MultiSelectDialogListener) {
            listener = (MultiSelectDialogListener<T>) host;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interest_select_dialog, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Throws NullPointerException if setMultiSelectCallBack was not called before the view is
        // created.
        recyclerView.setLayoutManager(multiSelectCallBack.getLayoutManager(inflater.getContext()));
        ItemAdapter adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);

        editSearch = view.findViewById(R.id.edit_search);
        editSearch.setHint(searchHint);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds shownItems from the full list on each text change and keeps an item
                // when filterData returns true; for example, from A, B, C with only B matching,
                // position 0 becomes B.
                shownItems.clear();
                for (T item : items) {
                    if (multiSelectCallBack.filterData(s.toString(), item)) {
                        shownItems.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            if (listener != null) {
                // Passes the full items list, not shownItems, so items that were checked and then
                // hidden by the search are still reported.
                listener.onMultiSelectResponse(getDialog(), viewId, multiSelectCallBack.getCheckedList(items));
            }
            dismiss();
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        // Clears the search first; with no search text it closes the dialog.
        view.findViewById(R.id.img_clear).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(editSearch.getText().toString().trim())) {
                // setText(null) triggers onTextChanged, which refills shownItems with whatever the
                // callback accepts for empty text.
                editSearch.setText(null);
            } else {
                dismiss();
            }
        });
        return view;
    }

    /**
     * An inner class so it reads the fragment's shownItems and callback directly; it is also the
     * check listener handed to every holder it creates.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements MultiSelectCallBack.OnCheckChangedListener<T, RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return multiSelectCallBack.onCreateView(LayoutInflater.from(parent.getContext()), parent, viewType, this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            multiSelectCallBack.onBindView(holder, shownItems.get(position), position);
        }

        @Override
        public int getItemCount() {
            return shownItems.size();
        }

        @Override
        public void onCheckedChange(RecyclerView.ViewHolder vh, boolean isChecked, int position) {
            // position indexes shownItems; with only C showing out of A, B, C, position 0 updates
            // C.
            multiSelectCallBack.onCheckedChange(vh, shownItems.get(position), isChecked);
        }
    }

    /**
     * Receives the checked items together with the dialog and the viewId given through setViewId.
     */
    public interface MultiSelectDialogListener<T> {
        void onMultiSelectResponse(Dialog dialog, int viewId, List<T> items);
    }
}
