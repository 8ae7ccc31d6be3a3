/*
 * Runnable that enables or disables the product list activity's swipe refresh layout with a flag
 * fixed at construction, fetching the layout through the activity's getter on each run.
 */
package com.dalnobex.event.ui.product.list;

final class ProductListSwipeRefreshRunnable implements Runnable {

    final boolean enabled;
    final ProductListActivity listener;

    ProductListSwipeRefreshRunnable(ProductListActivity listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        listener.getSwipeRefreshLayout().setEnabled(this.enabled);
    }
}
