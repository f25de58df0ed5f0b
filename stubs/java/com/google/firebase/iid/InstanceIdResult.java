// Stand-in for Firebase's InstanceIdResult.
package com.google.firebase.iid;

public final class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    /** The registration token. */
    public String getToken() {
        return token;
    }
}
