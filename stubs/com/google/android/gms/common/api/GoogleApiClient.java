// Stand-in for Google Play services' API client, for running the app here: built with
// Builder(context).addApi(api, options).b(); e() connects (at once, always succeeding), i() tells
// whether it is connected, h() disconnects.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private volatile boolean connected;

    public void e() {
        connected = true;
    }

    public boolean i() {
        return connected;
    }

    public void h() {
        connected = false;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient b() {
            return new GoogleApiClient();
        }
    }
}
