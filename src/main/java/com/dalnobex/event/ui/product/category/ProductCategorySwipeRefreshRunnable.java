/*
 * Runnable that enables or disables the product category list activity's swipe refresh layout with
 * a flag fixed at construction, fetching the layout through the activity's getter each time it
 * runs.
 */
package com.dalnobex.event.ui.product.category;

final class ProductCategorySwipeRefreshRunnable implements Runnable {

    final boolean enabled;
    final ProductCategoryListActivity listener;

    ProductCategorySwipeRefreshRunnable(ProductCategoryListActivity listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        listener.getSwipeRefreshLayout().setEnabled(this.enabled);
    }
}
