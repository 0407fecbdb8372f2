/*
 * Initializes the Facebook SDK and a CallbackManager before inflating the layout, reads the device
 * ID, and hands this activity to the login button's listener and to a token tracker. Results of
 * activities started for sign-in come back through onActivityResult into the CallbackManager.
 * registerAccount posts the registration in the background, and openHome starts Home without
 * finishing this screen.
 */
package com.elvitor.nayatel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;

/**
 * Facebook sign-in with the user's phone number and email, registered on the back end, then Home.
 */
public class facebook extends Activity {
    String phone;
    String email;
    String imei;
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.facebook.FacebookSdk.sdkInitialize(this.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_facebook);

        // Null when the device has no ID or the phone-state permission is missing.
        imei = login.deviceId(this);

        findViewById(R.id.login_button).setOnClickListener(new FbLoginClickListener(this));
        new FbTokenTracker(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed so the Facebook login result reaches the callbacks registered on
        // callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    void registerAccount(String phone, String email, String source, String imei) {
        login.sendRegistration(phone, email, source, imei);
    }

    void openHome() {
        startActivity(new Intent(this, Home.class));
    }
}
