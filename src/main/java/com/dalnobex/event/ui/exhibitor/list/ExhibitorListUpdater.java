/*
 * Runnable that rebuilds the exhibitor RecyclerView for a new result. It detaches the current
 * adapter and gives the sort key to both of the activity's adapters. It then fills and attaches
 * the section adapter when any sections exist, or the plain list adapter otherwise.
 */
package com.dalnobex.event.ui.exhibitor.list;

import android.util.SparseArray;

import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;
import com.dalnobex.event.helper.recyclerview.section.BaseSectionRecyclerViewAdapter;
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSectionAdapter;

import java.util.List;

final class ExhibitorListUpdater
  implements Runnable
{
  final ExhibitorListActivity activity;
  final SparseArray sections;
  final int sortBy;
  final List exhibitors;

  ExhibitorListUpdater(ExhibitorListActivity activity, SparseArray sections, int sortBy, List exhibitors)
  {
    this.activity = activity;
    this.sections = sections;
    this.sortBy = sortBy;
    this.exhibitors = exhibitors;
  }
  
  @Override
  public final void run()
  {
    // The view holds no adapter while items are replaced, and one adapter is attached again at the
    // end.
    activity.getRvExhibitor().setAdapter(null);
    boolean hasSections;
    // For example, a SparseArray with three sections turns the section listener on, while an empty
    // one turns it off.
    if (sections.size() > 0) {
      hasSections = true;
    } else {
      hasSections = false;
    }
    BaseSectionRecyclerViewAdapter sectionAdapter = activity.sectionAdapter;
    if (sectionAdapter != null) {
      sectionAdapter.enableSectionListener(hasSections);
    }
    // Each adapter field is null-checked before use. Both adapters get the sort key whichever one
    // is shown, so they stay in step for the next result.
    Object adapter = activity.exhibitorListAdapter;
    if (adapter != null) {
      ((BaseRecyclerViewAdapter)adapter).setSortBy(sortBy);
    }
    adapter = activity.sectionAdapter;
    if (adapter != null) {
      ((ExhibitorSectionAdapter)adapter).setSortBy(sortBy);
    }
    // Sectioned list when sections exist, plain list otherwise
    if (hasSections)
    {
      // The section adapter receives both the section map and the full exhibitor list.
      adapter = activity.sectionAdapter;
      if (adapter != null) {
        ((BaseSectionRecyclerViewAdapter)adapter).addItems(sections, exhibitors);
      }
      // If the chosen adapter field is null, the RecyclerView is left with no adapter.
      activity.getRvExhibitor().setAdapter(activity.sectionAdapter);
    }
    else
    {
      adapter = activity.exhibitorListAdapter;
      if (adapter != null) {
        ((BaseRecyclerViewAdapter)adapter).addItems(exhibitors);
      }
      activity.getRvExhibitor().setAdapter(activity.exhibitorListAdapter);
    }
  }
}
