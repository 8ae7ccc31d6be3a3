// Stand-in for Firebase JobDispatcher's GooglePlayDriver (com.firebase.jobdispatcher), not the real library.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    public GooglePlayDriver(Context context) {
    }
}
