// Stand-in for Firebase JobDispatcher's Trigger (com.firebase.jobdispatcher), not the real library.
package com.firebase.jobdispatcher;

public class Trigger {
    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger();
    }
}
