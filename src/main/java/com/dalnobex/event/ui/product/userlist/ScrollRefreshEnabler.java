package com.dalnobex.event.ui.product.userlist;

/**
 * Sets the swipe refresh layout of the listener's owning activity to the captured enabled value.
 */
final class ScrollRefreshEnabler implements Runnable {
   final MyProductListActivity$onScrollListener$1 listener;
   final boolean enabled;

   ScrollRefreshEnabler(MyProductListActivity$onScrollListener$1 listener, boolean enabled) {
      this.listener = listener;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      this.listener.this$0.getSwipeRefreshLayout().setEnabled(this.enabled);
   }
}
