/*
 * Click handler that moves the login screen on to signup through openSignup.
 */
package com.elvitor.nayatel;

import android.view.View;

class LoginAltListener implements View.OnClickListener {
    final login login;

    LoginAltListener(login login){
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        this.login.openSignup();
    }
}
