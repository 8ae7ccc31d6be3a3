/*
 * Runnable that calls initToolTip on the MyProductListActivity it was built with, so that call can
 * be handed to anything that runs a Runnable.
 */
package com.dalnobex.event.ui.product.userlist;

final class MyProductListActivityStarter implements Runnable {

    private final MyProductListActivity activity;

    MyProductListActivityStarter(MyProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.initToolTip();
    }
}
