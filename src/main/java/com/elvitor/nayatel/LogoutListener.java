/*
 * Logs out of the Facebook login SDK, clears the default shared preferences, then starts login and
 * finishes the main activity. Unlike the Google sign-out listener, it does this on every click
 * with no connection check.
 */
package com.elvitor.nayatel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.facebook.login.LoginManager;

class LogoutListener implements View.OnClickListener {

    final MainActivity activity;

    LogoutListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        LoginManager.getInstance().logOut();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        preferences.edit().clear().commit();
        Log.d("MainActivity", "facebook login instance after logout: " + LoginManager.getInstance());
        // Finishing after startActivity takes the main activity off the back stack, so Back from
        // login does not reopen it.
        activity.startActivity(new Intent(activity.getApplicationContext(), login.class));
        activity.finish();
    }
}
