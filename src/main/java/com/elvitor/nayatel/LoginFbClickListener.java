/*
 * On click, attaches a LoginFbCallback to the login screen's Facebook button using its
 * callbackManager; each click adds a new callback.
 */
package com.elvitor.nayatel;

import android.view.View;

import com.facebook.login.widget.LoginButton;

class LoginFbClickListener implements View.OnClickListener {
    final login login;
    LoginFbClickListener(login login){
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        LoginButton loginButton = (LoginButton) this.login.findViewById(R.id.login_button);
        loginButton.registerCallback(this.login.callbackManager, new LoginFbCallback(this));
    }
}
