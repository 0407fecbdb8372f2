/*
 * Validates the phone and email fields on the facebook screen. Only when both pass does it attach
 * an FbLoginCallback to the Facebook login button, so a login result is handled only after a valid
 * click.
 */
package com.elvitor.nayatel;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.login.widget.LoginButton;

class FbLoginClickListener implements View.OnClickListener {
    final facebook facebook;

    FbLoginClickListener(facebook facebook){
        this.facebook = facebook;
    }

    public void onClick(View v) {


        EditText fbUserNo=(EditText) facebook.findViewById(R.id.fbCellNo);
        EditText fbUserEmail=(EditText) facebook.findViewById(R.id.fbEmailAddress);

        String fbUserNoStr=fbUserNo.getText().toString();
        String fbUserEmailStr=fbUserEmail.getText().toString();

        // The checks run in order: both fields non-empty, the phone exactly 11 characters, then no
        // plus sign. The first failure shows a short toast and stops. For example "01234567890"
        // passes, while "+1234567890" is 11 long and fails on the plus sign.
        if(!fbUserNoStr.equals("") && !fbUserEmailStr.equals("")) {
            if (fbUserNoStr.length() != 11){
                Toast.makeText(facebook.getBaseContext(), "Valid Phone Number Required", Toast.LENGTH_SHORT).show();

            }
            else if(fbUserNoStr.contains("+")){
                Toast.makeText(facebook.getBaseContext(), "Please add valid cell number i:e 0333*******",
                        Toast.LENGTH_SHORT).show();
            }
            else {

                LoginButton loginButton = (LoginButton) facebook.findViewById(R.id.login_button);

                // Each passing click registers another callback on the same button, using the
                // screen's shared callbackManager.
                loginButton.registerCallback(facebook.callbackManager, new FbLoginCallback(this));


            }

        }
        else{

            Toast.makeText(facebook.getBaseContext(), "Please Enter Complete Information",
                    Toast.LENGTH_SHORT).show();

        }
    }
}
