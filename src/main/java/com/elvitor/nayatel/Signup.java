/*
 * Wires the register button to SignupSubmitListener and the Facebook button to
 * SignupClickListener. registerUser sends the details through login.register on a background
 * thread and reports the outcome on the UI thread. On "success" it shows a toast and runs
 * SignupFinisher. Any other reply, including the empty string a failed request yields, shows a
 * failure toast.
 */
package com.elvitor.nayatel;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Registers a new account; the back end sends its password by SMS.
 */
public class Signup extends Activity {
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        findViewById(R.id.btnRegister).setOnClickListener(new SignupSubmitListener(this));
        findViewById(R.id.btnFacebookSignup).setOnClickListener(new SignupClickListener(this));
    }

    /**
     * Signing up with Facebook goes on to the facebook screen.
     */
    void handleButtonClick() {
        startActivity(new Intent(this, facebook.class));
    }

    void registerUser(final String phone, final String email, final String firstName, final String lastName,
                      final String source, final String imei) {
        // login.register blocks on the network, so it runs in doInBackground. onPostExecute runs
        // on the UI thread, where the toasts must be shown.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return login.register(phone, email, firstName, lastName, source, imei);
            }

            @Override
            protected void onPostExecute(String result) {
                // The reply is compared against the literal, so a null result would not throw.
                if ("success".equals(result)) {
                    Toast.makeText(getBaseContext(), "Registered. Your password will be sent to you by SMS",
                            Toast.LENGTH_LONG).show();
                    // This already runs on the UI thread, so runOnUiThread runs SignupFinisher at
                    // once.
                    runOnUiThread(new SignupFinisher(Signup.this));
                } else {
                    Toast.makeText(getBaseContext(), "Registration failed, please try again",
                            Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
}
