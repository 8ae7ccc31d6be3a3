// Stand-in for Firebase JobDispatcher's JobParameters (com.firebase.jobdispatcher), not the real library.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
