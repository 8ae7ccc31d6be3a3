/*
 * Callback with one method and no arguments, run when an action happens.
 */
package com.dalnobex.event.helper.recyclerview;

public interface ActionCallback {
    void onAction();
}
