/*
 * Runnable that shows the fragment's product favorites layout only when the given list has
 * entries, then passes that list to the fragment's product favorites adapter.
 */
package com.dalnobex.event.ui.directory.visitor;

import android.view.View;

import java.util.List;

final class ProductFavoriteUpdater
  implements Runnable
{
  final VisitorFragment fragment;
  final List favoriteByList;

  ProductFavoriteUpdater(VisitorFragment fragment, List favoriteByList)
  {
    this.fragment = fragment;
    this.favoriteByList = favoriteByList;
  }
  
  @Override
  public final void run()
  {
    View layout = fragment.layoutFavBy;
    int visibility;
    // 8 is View.GONE and 0 is View.VISIBLE; an empty list hides the section but is still passed to
    // addItems.
    if (favoriteByList.isEmpty()) {
      visibility = 8;
    } else {
      visibility = 0;
    }
    layout.setVisibility(visibility);
    fragment.vFavProdAdapter.addItems(favoriteByList);
  }
}
