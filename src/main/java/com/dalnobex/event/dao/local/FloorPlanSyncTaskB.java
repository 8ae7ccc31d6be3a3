/*
 * A Runnable that asks the given FavoriteDao to sync pending favorite products and prints any
 * Exception so it does not escape run.
 */
package com.dalnobex.event.dao.local;

final class FloorPlanSyncTaskB implements Runnable {
    final FavoriteDao owner;

    FloorPlanSyncTaskB(FavoriteDao owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.syncPendingFavoriteProducts();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
