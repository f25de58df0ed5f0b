// Stand-in for Firebase's InstanceIdResult (minified iid.a_2).
package com.google.firebase.iid;

public final class a_2 {
    private final String token;

    a_2(String token) {
        this.token = token;
    }

    /** The registration token. */
    public String a() {
        return token;
    }
}
