/*
 * Validates the signup form and shows a centred custom toast for the first problem found. For
 * valid input it stores the cell number and email in AppConfig, looks up the device ID and calls
 * signup.registerUser. The cell number comes from the fbCellNo field, the email from
 * fbEmailAddress and the first name from newUserFirstName.
 */
package com.elvitor.nayatel;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

class SignupSubmitListener implements View.OnClickListener {
    final Signup signup;
    SignupSubmitListener(Signup signup){
        this.signup = signup;
    }
    public void onClick(View v) {

        EditText newUsername = (EditText) signup.findViewById(R.id.fbCellNo);
        EditText newUserEmail = (EditText) signup.findViewById(R.id.fbEmailAddress);
        EditText firstName = (EditText) signup.findViewById(R.id.newUserFirstName);
        EditText lastName = (EditText) signup.findViewById(R.id.newUserLastname);

        String newCellNo = newUsername.getText().toString();
        String newEmail = newUserEmail.getText().toString();
        String newFirstName = firstName.getText().toString();

        // Cell number, email and first name must all be non-empty, and any empty one gets the same
        // "complete information" message. Only emptiness is checked, so the email's format is not
        // validated here.
        if(newCellNo.equals("") || newEmail.equals("") || newFirstName.equals("")){
            LayoutInflater inflater = signup.getLayoutInflater();
            // Each toast block inflates custom_toast against the activity's toast_layout_root
            // view, sets its message text, and shows it for the long duration centred vertically
            // with zero offsets.
            View layout = inflater.inflate(R.layout.custom_toast,
                    (ViewGroup) signup.findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText("Dear user, Please provide complete information");
            Toast toast = new Toast(signup.getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
        else {

            if(newCellNo.equals("") || newEmail.equals("")){
                LayoutInflater inflater = signup.getLayoutInflater();
                View layout = inflater.inflate(R.layout.custom_toast,
                        (ViewGroup) signup.findViewById(R.id.toast_layout_root));
                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText("Dear user, Please provide complete information");
                Toast toast = new Toast(signup.getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
            else {
                // The cell number must be exactly 11 characters and must contain no plus sign. For
                // example "0123456789" (10 characters) gets "Valid username is required".
                // "+0123456789" (11 characters) passes the length test but then gets the
                // cell-number hint.
                if (newCellNo.length() != 11) {
                    LayoutInflater inflater = signup.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast,
                            (ViewGroup) signup.findViewById(R.id.toast_layout_root));
                    TextView text = (TextView) layout.findViewById(R.id.text);
                    text.setText("Valid username is required");
                    Toast toast = new Toast(signup.getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                } else if (newCellNo.contains("+")) {
                    LayoutInflater inflater = signup.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast,
                            (ViewGroup) signup.findViewById(R.id.toast_layout_root));
                    TextView text = (TextView) layout.findViewById(R.id.text);
                    text.setText("Please add valid cell number i:e 0333*******");
                    Toast toast = new Toast(signup.getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                } else {
                    // These static AppConfig values are set before registerUser runs, and nothing
                    // here clears them if registration then fails.
                    AppConfig.sessionToken = newCellNo;
                    AppConfig.accountId = newEmail;
                    // Without a device ID the user registers with none.
                    signup.deviceId=login.deviceId(signup);

                    // registerUser gets the cell number, email and first name, an empty string as
                    // its fourth argument, a fixed string as its fifth, and the device ID just
                    // looked up.
                    signup.registerUser(newCellNo, newEmail, newFirstName, "", "NAYATEL",signup.deviceId);


                }


            }
        }
    }
}
