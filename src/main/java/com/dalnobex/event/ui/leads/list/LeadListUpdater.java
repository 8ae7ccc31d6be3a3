/*
 * Rebinds a LeadListActivity's list when run. It detaches the recycler view's adapter and pushes
 * the activity's current sortById into both adapters. It then fills either the section adapter or
 * the flat lead adapter and attaches the filled one. The adapter fields and sortById are read when
 * run() executes, not when the updater is built.
 */
package com.dalnobex.event.ui.leads.list;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter;

import java.util.List;

final class LeadListUpdater implements Runnable {

    final LeadListActivity activity;
    final SparseArray sections;
    final List leads;

    LeadListUpdater(final LeadListActivity activity, final SparseArray sections, final List leads) {
        this.activity = activity;
        this.sections = sections;
        this.leads = leads;
    }

    @Override
    public final void run() {
        activity.getRecyclerView().setAdapter(null);
        // A non-empty sections array means leads are grouped by event. For example, two header
        // sections select the section adapter and zero selects the flat list.
        final boolean isGroupedByEvent = sections.size() > 0;
        BaseSectionRecyclerViewAdapter sectionAdapter = activity.sectionAdapter;
        if (sectionAdapter != null) {
            sectionAdapter.enableSectionListener(isGroupedByEvent);
        }
        if (activity.sectionAdapter != null) {
            activity.sectionAdapter.setSortBy(activity.sortById);
        }
        if (activity.leadListAdapter != null) {
            activity.leadListAdapter.setSortBy(activity.sortById);
        }
        RecyclerView.Adapter adapter;
        RecyclerView recyclerView;
        if (isGroupedByEvent) {
            BaseSectionRecyclerViewAdapter sectionAdapter1 = activity.sectionAdapter;
            if (sectionAdapter1 != null) {
                sectionAdapter1.addItems(sections, leads);
            }

            recyclerView = activity.getRecyclerView();
            adapter = activity.sectionAdapter;
        } else {
            BaseRecyclerViewAdapter leadAdapter = activity.leadListAdapter;
            if (leadAdapter != null) {
                leadAdapter.addItems(leads);
            }

            recyclerView = activity.getRecyclerView();
            adapter = activity.leadListAdapter;

        }
        // If the chosen adapter field is null, the recycler view is left with no adapter.
        recyclerView.setAdapter(adapter);
    }

}
