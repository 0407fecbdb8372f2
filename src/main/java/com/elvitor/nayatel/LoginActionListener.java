/*
 * Click handler that opens the change-password screen through login.openChangePassword.
 */
package com.elvitor.nayatel;

import android.view.View;

class LoginActionListener implements View.OnClickListener {
    final login login;
    LoginActionListener(login login){
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        this.login.openChangePassword();
    }
}
