package com.dalnobex.event.ui.product.list;

/**
 * Applies the captured enabled flag to the product list's swipe refresh layout when run; the flag
 * never changes.
 */
final class ProductListSwipeRefreshRunnable implements Runnable {

    final boolean enabled;
    final ProductListActivity$onScrollListener$1 listener;

    ProductListSwipeRefreshRunnable(ProductListActivity$onScrollListener$1 listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        listener.this$0.getSwipeRefreshLayout().setEnabled(this.enabled);
    }
}
