/*
 * Signs the user out through the activity's googleHelper, wipes the default shared preferences,
 * starts login and finishes the main activity. When the helper is not connected, the click only
 * logs a line and clears nothing.
 */
package com.elvitor.nayatel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

class GoogleSignOutListener implements View.OnClickListener {

    final MainActivity activity;

    GoogleSignOutListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.googleHelper.isConnected()) {
            activity.googleHelper.signOut();
            Log.d("MainActivity", "signed out");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // commit writes synchronously, so the stored values are gone before login starts.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
            preferences.edit().clear().commit();
            activity.startActivity(new Intent(activity.getApplicationContext(), login.class));
            activity.finish();
            return;
        } else {
            Log.d("MainActivity", "mGoogleApiClient not connected");
            return;
        }
    }
}
