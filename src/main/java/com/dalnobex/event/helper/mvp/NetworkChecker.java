/*
 * One query reporting whether a network connection is currently available.
 */
package com.dalnobex.event.helper.mvp;

public interface NetworkChecker {

    boolean isNetworkConnected();
}
