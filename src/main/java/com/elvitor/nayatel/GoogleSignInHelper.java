package com.elvitor.nayatel;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

/**
 * Owns the Google API client, built once in the constructor.
 */
public class GoogleSignInHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private Context context;
    GoogleApiClient client;

    public GoogleSignInHelper(Context context) {
        this.context = context;
        buildClient(context);
    }

    /**
     * Shares this helper's lock with buildClient; any failure is printed and swallowed.
     */
    public synchronized void signOut() {
        try {
            Auth.q.c(this.client).setResultCallback(new GoogleSignOutCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

        Log.i("GoogleAPI", "onConnectionSuspended invoked");
        client.e();
    }

    /**
     * The client is built from the context stored by the constructor, not the argument.
     */
    public synchronized void buildClient(Context context) {
        // Requests one extra scope on top of the given sign-in options.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.d).requestScopes(new Scope("https://www.googleapis.com/auth/plus.me")).c();
        client = new GoogleApiClient.Builder(this.context).addApi(Auth.j, gso).b();
        client.e();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i("GoogleAPI", "onConnected invoked");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("GoogleAPI", "onConnectedFailed invoked");
        client.e();
    }

    public boolean isConnected() {
        return client.i();
    }
}
