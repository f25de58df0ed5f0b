/*
 * Carries the access token, the refresh token and the user's role from a token reply, all as
 * strings.
 */
package com.quaviren.tpstudent.model;

/**
 * The token call's answer.
 */
public class OAuthTokenResponse {
    private String access_token;
    private String refresh_token;
    private String user_role;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUser_role() {
        return user_role;
    }
}
