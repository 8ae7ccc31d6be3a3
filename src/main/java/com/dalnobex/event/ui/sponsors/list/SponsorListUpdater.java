/*
 * Runnable that rebuilds the sponsor RecyclerView from the section headers and sponsor list passed
 * in, reading the adapters held by SponsorListActivity. run detaches the current adapter and turns
 * the sectioned adapter's section listener on or off. It then fills and attaches the sectioned
 * adapter when any header exists, or else the plain list adapter with the items alone.
 */
package com.dalnobex.event.ui.sponsors.list;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter;

import java.util.List;

final class SponsorListUpdater implements Runnable {
    final SponsorListActivity activity;
    final SparseArray sections;
    final List items;

    SponsorListUpdater(SponsorListActivity activity, SparseArray sections, List items) {
        this.activity = activity;
        this.sections = sections;
        this.items = items;
    }

    @Override
    public final void run() {
        // Detached before either adapter is refilled, so the list is only bound again by the
        // setAdapter call at the end of the chosen branch.
        this.activity.getRvSponsor().setAdapter(null);
        RecyclerView rvSponsor;
        RecyclerView.Adapter adapter;
        // The sectioned adapter is used only when there are section headers
        boolean hasSections = this.sections.size() > 0;
        BaseSectionRecyclerViewAdapter sectionAdapter = this.activity.sponsorSectionAdapter;
        if (sectionAdapter != null) {
            sectionAdapter.enableSectionListener(hasSections);
        }

        if (hasSections) {
            sectionAdapter = this.activity.sponsorSectionAdapter;
            if (sectionAdapter != null) {
                sectionAdapter.addItems(this.sections, this.items);
            }

            rvSponsor = this.activity.getRvSponsor();
            adapter = this.activity.sponsorSectionAdapter;
            rvSponsor.setAdapter(adapter);
        } else {
            this.activity.getSponsorListAdapter().addItems(this.items);
            rvSponsor = this.activity.getRvSponsor();
            rvSponsor.setAdapter(this.activity.getSponsorListAdapter());
        }
    }
}
