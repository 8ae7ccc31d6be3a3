/*
 * Start and stop callbacks for an object with a lifecycle.
 */
package com.dalnobex.event.helper.mvp;

public interface Lifecycle {

    void onStart();

    void onStop();
}
