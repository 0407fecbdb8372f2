/*
 * Owns a GoogleApiClient set up for Google sign-in with one extra scope and connects it as soon as
 * it is built. It calls connect again on the same client when its connection callbacks report a
 * suspension or failure. signOut sends a sign-out request through the current client, and
 * GoogleSignOutCallback then disconnects that client.
 */
package com.elvitor.nayatel;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public class GoogleSignInHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private Context context;
    /**
     * Package-visible so GoogleSignOutCallback can disconnect it; each buildClient call replaces
     * it with a new client.
     */
    GoogleApiClient client;

    public GoogleSignInHelper(Context context) {
        this.context = context;
        buildClient(context);
    }

    public synchronized void signOut() {
        try {
            // Any exception raised while starting the sign-out is printed and swallowed, so
            // callers get no failure signal.
            Auth.GoogleSignInApi.signOut(this.client).setResultCallback(new GoogleSignOutCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

        Log.i("GoogleAPI", "onConnectionSuspended invoked");
        // Reconnects straight away on the same client instance.
        client.connect();
    }

    public synchronized void buildClient(Context context) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(new Scope("https://www.googleapis.com/auth/plus.me")).build();
        // The builder uses the stored context rather than the parameter; the two are the same when
        // this is called from the constructor.
        client = new GoogleApiClient.Builder(this.context).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        client.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i("GoogleAPI", "onConnected invoked");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("GoogleAPI", "onConnectedFailed invoked");
        client.connect();
    }

    public boolean isConnected() {
        return client.isConnected();
    }
}
