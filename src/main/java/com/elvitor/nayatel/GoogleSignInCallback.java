/*
 * Passes a Google sign-in result on to the login screen.
 */
package com.elvitor.nayatel;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ResultCallback;

class GoogleSignInCallback implements ResultCallback<GoogleSignInResult> {
    final login login;
    GoogleSignInCallback(login login){
        this.login = login;
    }
    @Override
    public void onResult(GoogleSignInResult result) {
        // The progress indicator is hidden before handleSignInResult is called, so it is gone even
        // if that call throws.
        login.hideProgress();
        login.handleSignInResult(result);
    }
}
