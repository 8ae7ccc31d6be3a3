/*
 * Rebuilds the product list's RecyclerView when run. It detaches the current adapter, then picks
 * the section adapter if the sections map is non-empty and the flat list adapter otherwise. It
 * fills the chosen adapter and attaches it again. Both adapters are read from activity fields, and
 * each step skips an adapter that is null.
 */
package com.dalnobex.event.ui.product.userlist;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter;

import java.util.List;

final class SectionListUpdater implements Runnable {
   final MyProductListActivity activity;
   final SparseArray sections;
   final int sortBy;
   final List items;

   SectionListUpdater(MyProductListActivity activity, SparseArray sections, int sortBy, List items) {
      this.activity = activity;
      this.sections = sections;
      this.sortBy = sortBy;
      this.items = items;
   }

   @Override
   public final void run() {
      // Detaching first keeps the RecyclerView unbound while the adapters are reconfigured and
      // refilled.
      this.activity.getRecyclerView().setAdapter(null);
      boolean hasSections = this.sections.size() > 0;
      BaseSectionRecyclerViewAdapter sectionAdapter = this.activity.myProductSectionAdapter;
      if(sectionAdapter != null) {
         // The section listener is on only when there are sections to show, so it is switched off
         // for a flat list.
         sectionAdapter.enableSectionListener(hasSections);
      }

      BaseRecyclerViewAdapter listAdapter = this.activity.myProductListAdapter;
      if(listAdapter != null) {
         listAdapter.setSortBy(this.sortBy);
      }

      RecyclerView recyclerView;
      RecyclerView.Adapter adapter;
      if(hasSections) {
         sectionAdapter = this.activity.myProductSectionAdapter;
         if(sectionAdapter != null) {
            sectionAdapter.addItems(this.sections, this.items);
         }

         recyclerView = this.activity.getRecyclerView();
         adapter = this.activity.myProductSectionAdapter;
      } else {
         listAdapter = this.activity.myProductListAdapter;
         if(listAdapter != null) {
            listAdapter.addItems(this.items);
         }

         recyclerView = this.activity.getRecyclerView();
         adapter = this.activity.myProductListAdapter;
      }

      // If the chosen adapter field is null, the RecyclerView is left with no adapter.
      recyclerView.setAdapter(adapter);
   }
}
