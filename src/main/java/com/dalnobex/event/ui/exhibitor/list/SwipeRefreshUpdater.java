/*
 * Runnable that turns the exhibitor list activity's swipe-to-refresh layout on or off through
 * setEnabled; this changes whether the layout is enabled, not its refreshing state.
 */
package com.dalnobex.event.ui.exhibitor.list;

final class SwipeRefreshUpdater
  implements Runnable
{
  final ExhibitorListActivity listener;
  final boolean enabled;

  SwipeRefreshUpdater(ExhibitorListActivity listener, boolean enabled)
  {
    this.listener = listener;
    this.enabled = enabled;
  }
  
  @Override
  public final void run()
  {
    listener.getSwipeRefreshLayout().setEnabled(enabled);
  }
}
