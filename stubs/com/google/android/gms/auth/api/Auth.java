// Stand-in for Google sign-in's entry point, for running the app here: j is the sign-in API to add
// to a GoogleApiClient, q its calls (see GoogleSignInApi).
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api<GoogleSignInOptions> j = new Api<>();
    public static final GoogleSignInApi q = new GoogleSignInApi();
}
