// Stand-in for the Facebook SDK's access token, for running the app here: holds the token string of
// one sign-in; the current token is kept in memory and its changes go to the AccessTokenTrackers.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = current;
            current = token;
        }
        if (old != token) AccessTokenTracker.changed(old, token);
    }

    static synchronized void reset() {
        current = null;
    }
}
