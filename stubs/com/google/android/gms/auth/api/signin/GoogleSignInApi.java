// Stand-in for Google sign-in's API calls (Auth.GoogleSignInApi), for running the app here.
//
// Playing Google's account chooser: the app starts getSignInIntent(client) (action ACTION_SIGN_IN)
// for a result; the test answers that request with an Intent carrying EXTRA_EMAIL,
// e.g. shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
// new Intent().putExtra(GoogleSignInApi.EXTRA_EMAIL, "a@b.example")). getSignInResultFromIntent
// turns that into a successful result whose account has that email; no intent or no email is a
// cancelled (failed) sign-in. signOut(client) reports a success Status on the main
// thread (the client must be connected).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";
    private static final int SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        return new GoogleSignInResult(new GoogleSignInAccount(email), new Status(0));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        return new PendingResult<>(new Status(0));
    }
}
