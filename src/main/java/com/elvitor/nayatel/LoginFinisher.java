/*
 * Runnable that closes the login activity when it is run.
 */
package com.elvitor.nayatel;

class LoginFinisher implements Runnable {
    final login login;
    LoginFinisher(login login){
        this.login = login;
    }

    @Override
    public void run() {
        this.login.finish();
    }
}
