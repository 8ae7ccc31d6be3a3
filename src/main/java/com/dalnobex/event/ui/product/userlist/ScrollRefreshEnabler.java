/*
 * Runnable that turns the activity's swipe-to-refresh layout on or off, using the enabled flag
 * captured at construction.
 */
package com.dalnobex.event.ui.product.userlist;

final class ScrollRefreshEnabler implements Runnable {
   final MyProductListActivity listener;
   final boolean enabled;

   ScrollRefreshEnabler(MyProductListActivity listener, boolean enabled) {
      this.listener = listener;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      this.listener.getSwipeRefreshLayout().setEnabled(this.enabled);
   }
}
