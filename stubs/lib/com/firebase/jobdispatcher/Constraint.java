// Stand-in for Firebase JobDispatcher's Constraint (com.firebase.jobdispatcher), not the real library.
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_ANY_NETWORK = 2;
    public static final int DEVICE_CHARGING = 4;
}
