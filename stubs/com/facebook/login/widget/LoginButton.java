// Stand-in for the Facebook SDK's sign-in button, for running the app here. A click first runs the
// listener the app set with setOnClickListener, then signs in: a new AccessToken (a fresh random
// token string) and a Profile become current, and the callback given last to registerCallback gets
// onSuccess(new LoginResult(token)).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import java.util.UUID;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""));
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile());
        if (callback != null) callback.onSuccess(new LoginResult(token));
        return true;
    }
}
