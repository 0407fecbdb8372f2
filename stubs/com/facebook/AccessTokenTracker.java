// Stand-in for the Facebook SDK's access token tracker, for running the app here: tracks from its
// constructor and gets onCurrentAccessTokenChanged(old, new) on the main thread when the current token changes.
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> trackers = new ArrayList<>();

    public AccessTokenTracker() {
        synchronized (trackers) {
            trackers.add(this);
        }
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    static void changed(AccessToken old, AccessToken now) {
        Handler main = new Handler(Looper.getMainLooper());
        synchronized (trackers) {
            for (AccessTokenTracker t : trackers) main.post(() -> t.onCurrentAccessTokenChanged(old, now));
        }
    }

    static void reset() {
        synchronized (trackers) {
            trackers.clear();
        }
    }
}
