// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), not the real library: there is no Google Play driver here, so schedule() runs nothing.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void schedule(Job job) {
    }
}
