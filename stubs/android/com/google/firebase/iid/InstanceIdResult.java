/* Stand-in for Firebase Instance ID, a push sign-in service that can't be had here: it gives this install a token of its own. */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
