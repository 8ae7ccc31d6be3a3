// Stand-in for Firebase JobDispatcher's RetryStrategy (com.firebase.jobdispatcher), not the real library.
package com.firebase.jobdispatcher;

public class RetryStrategy {
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy();
}
