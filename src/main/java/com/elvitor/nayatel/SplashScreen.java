/*
 * Shows a title-less splash layout and clears a first-launch flag in the "MyPrefsFile"
 * preferences. It reads the saved terms, username and password from the default preferences into
 * fields. After splashDelay of 2000 ms it runs a SplashRouter given this activity.
 */
package com.elvitor.nayatel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;

public class SplashScreen extends Activity {
	
	private static int splashDelay = 2000;
	SharedPreferences prefs;

    Intent nextIntent;
    String savedTerms;
    String savedUsername;
    String savedPassword;

    final String prefsName = "MyPrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; Android throws
        // AndroidRuntimeException if it is called after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        if (prefs.getBoolean("my_first_time", true)) {
            Log.d("Comments", "First time");
            prefs.edit().putBoolean("my_first_time", false).commit();
        } else {
            Log.e("Comments", "First time++");
        }

        savedTerms = preferences.getString("terms", "");
        savedUsername = preferences.getString("username", "");
        savedPassword = preferences.getString("password", "");

        // Continue after the splash delay
        new Handler().postDelayed(new SplashRouter(this), splashDelay);
    }
}
