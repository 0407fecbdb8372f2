// Stand-in for the Facebook SDK's initialiser, for running the app here. The SDK's sign-in state
// (current token, profile, trackers) lives with one application: initialising with another
// application (a new process) starts from none. Call it before making an AccessTokenTracker.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context app;

    public static synchronized void sdkInitialize(Context context) {
        Context given = context.getApplicationContext();
        if (given == app) return;
        app = given;
        AccessToken.reset();
        Profile.setCurrentProfile(null);
        AccessTokenTracker.reset();
    }
}
