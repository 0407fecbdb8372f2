/*
 * Wires the change button to PasswordChangeListener with the new-password field. submitPassword
 * reads the "phone" extra that login put on the intent and posts phone and password through
 * login.postToBackend on a worker thread. On "success" it shows a toast and runs
 * PasswordChangeFinisher; otherwise it shows a failure toast.
 */
package com.elvitor.nayatel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Sets a new password on the back end for the phone number typed on the login screen.
 */
public class change_password extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        EditText passwordField = (EditText) findViewById(R.id.newPassword);
        findViewById(R.id.btnChangePassword).setOnClickListener(new PasswordChangeListener(this, passwordField));
    }

    void submitPassword(final String password) {
        // Read on the calling thread before the task starts; it is null when the intent carries no
        // "phone" extra.
        final String phone = getIntent().getStringExtra("phone");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // postToBackend blocks on the network, so it runs here. It returns "" when the
                // request or the JSON parse fails.
                return login.postToBackend("http://livecaster.example/appServices/change_password.php",
                        "phone", phone, "password", password);
            }

            @Override
            protected void onPostExecute(String result) {
                // Any reply other than "success", including that empty string, takes the failure
                // branch.
                if ("success".equals(result)) {
                    Toast.makeText(getBaseContext(), "Password changed", Toast.LENGTH_SHORT).show();
                    runOnUiThread(new PasswordChangeFinisher(change_password.this));
                } else {
                    Toast.makeText(getBaseContext(), "Password could not be changed", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
