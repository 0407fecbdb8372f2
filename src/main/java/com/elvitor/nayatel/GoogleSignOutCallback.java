/*
 * Finishes a Google sign-out by disconnecting the helper's client and logging that it happened.
 */
package com.elvitor.nayatel;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class GoogleSignOutCallback implements ResultCallback<Status> {
    final GoogleSignInHelper helper;
    GoogleSignOutCallback(GoogleSignInHelper helper){
        this.helper = helper;
    }
    @Override
    public void onResult(Status result) {
        // Disconnects whether or not the returned status reports success.
        helper.client.disconnect();
        Log.d("GoogleAPI", "Signed Out");
        result.isSuccess();
    }
}
