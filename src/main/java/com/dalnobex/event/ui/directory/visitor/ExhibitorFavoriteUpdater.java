/*
 * Runnable that shows the fragment's exhibitor favorites layout only when the given list has
 * entries, then passes that list to the fragment's exhibitor favorites adapter.
 */
package com.dalnobex.event.ui.directory.visitor;

import android.view.View;

import java.util.List;

final class ExhibitorFavoriteUpdater
  implements Runnable
{
  final VisitorFragment fragment;
  final List favoriteByExhibitor;

  ExhibitorFavoriteUpdater(VisitorFragment fragment, List favoriteByExhibitor)
  {
    this.fragment = fragment;
    this.favoriteByExhibitor = favoriteByExhibitor;
  }
  
  @Override
  public final void run()
  {
    View layout = fragment.layoutExFavBy;
    int visibility;
    // 8 is View.GONE and 0 is View.VISIBLE; an empty list hides the section but is still passed to
    // addItems.
    if (favoriteByExhibitor.isEmpty()) {
      visibility = 8;
    } else {
      visibility = 0;
    }
    layout.setVisibility(visibility);
    fragment.vFavExAdapter.addItems(favoriteByExhibitor);
  }
}
