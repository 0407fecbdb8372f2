/*
 * Picks the first screen after the splash from the saved username, password and terms values,
 * starts it and finishes the splash screen.
 */
package com.elvitor.nayatel;

import android.content.Intent;
import android.util.Log;

class SplashRouter implements Runnable {
    final SplashScreen screen;
    SplashRouter(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // The branches are tested in order. Both credentials set with terms "0" goes to
        // MainActivity, an empty password with terms "0" goes to login, and both credentials empty
        // with terms other than "0" goes to Terms. Anything else goes to login and logs "unknown".
        // For example, username "a", an empty password and terms "1" match none of the first three
        // and land on login. All three saved strings must be non-null, since equals is called on
        // them.
        if (!(this.screen.savedUsername.equals("")) && !(this.screen.savedPassword.equals("")) && this.screen.savedTerms.equals("0")) {
            this.screen.nextIntent = new Intent(this.screen, MainActivity.class);
            this.screen.startActivity(this.screen.nextIntent);
            this.screen.finish();
        } else if (this.screen.savedPassword.equals("") && this.screen.savedTerms.equals("0")) {
            this.screen.nextIntent = new Intent(this.screen, login.class);
            this.screen.startActivity(this.screen.nextIntent);
            this.screen.finish();
        } else if (this.screen.savedUsername.equals("") && this.screen.savedPassword.equals("") && !(this.screen.savedTerms.equals("0"))) {
            this.screen.nextIntent = new Intent(this.screen, Terms.class);
            this.screen.startActivity(this.screen.nextIntent);
            this.screen.finish();
        } else {
            this.screen.nextIntent = new Intent(this.screen, login.class);
            this.screen.startActivity(this.screen.nextIntent);
            this.screen.finish();
            Log.e("Comments", "unknown");
        }
    }
}
