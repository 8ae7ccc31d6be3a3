/*
 * Runnable that shows the activity's empty layout and hides its title, or the reverse, according
 * to isVisible.
 */
package com.dalnobex.event.ui.exhibition;

final class EmptyLayoutUpdater
  implements Runnable
{
  final ExhibitionSelectionActivity activity;
  final boolean isVisible;

  EmptyLayoutUpdater(ExhibitionSelectionActivity activity, boolean isVisible)
  {
    this.activity = activity;
    this.isVisible = isVisible;
  }
  
  @Override
  public final void run()
  {
    activity.getEmptyLayout().setVisibility(isVisible ? 0 : 8);
    // 4 is View.INVISIBLE, so the title keeps its space while the empty layout is shown.
    activity.getTextTitle().setVisibility(isVisible ? 4 : 0);
  }
}
