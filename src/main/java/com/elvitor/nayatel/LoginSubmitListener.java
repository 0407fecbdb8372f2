/*
 * Click handler that starts Google sign-in on the login screen.
 */
package com.elvitor.nayatel;

import android.view.View;

class LoginSubmitListener implements View.OnClickListener {
    final login login;
    LoginSubmitListener(login login){
        this.login = login;
    }

    @Override
    public void onClick(View v) {


        this.login.startGoogleSignIn();


    }
}
