/*
 * A Runnable that asks the given FavoriteDao to sync pending favorite exhibitors and prints any
 * Exception so it does not escape run.
 */
package com.dalnobex.event.dao.local;

final class FloorPlanSyncTaskA implements Runnable {
    final FavoriteDao owner;

    FloorPlanSyncTaskA(FavoriteDao owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.syncPendingFavoriteExhibitors();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
