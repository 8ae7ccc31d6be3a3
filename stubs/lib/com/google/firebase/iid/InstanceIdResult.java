// Stand-in for Firebase Instance ID's InstanceIdResult (com.google.firebase.iid), not the real library.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
