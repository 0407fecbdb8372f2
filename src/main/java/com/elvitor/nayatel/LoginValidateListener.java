/*
 * Checks that the phone and password fields on the login screen are both filled and then starts a
 * LoginTask. Otherwise it shows a centred custom toast asking for both.
 */
package com.elvitor.nayatel;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

class LoginValidateListener implements View.OnClickListener {
    final login login;
    LoginValidateListener(login login){
        this.login = login;
    }

    @Override
    public void onClick(View v) {



        TextView user_email = (TextView) this.login.findViewById(R.id.txtPhone);
        TextView user_pass = (TextView) this.login.findViewById(R.id.txtPassword);
        String email = user_email.getText().toString();
        String pass = user_pass.getText().toString();
        //check user information
        //input fields not empty
        if(!email.equals("") && !pass.equals("")) {
            new LoginTask(login).execute();

        }
        else
        {
            LayoutInflater inflater = this.login.getLayoutInflater();
            // The custom_toast layout is inflated against the activity's toast_layout_root view
            // and shown for the long duration in the vertical centre.
            View layout = inflater.inflate(R.layout.custom_toast,
                    (ViewGroup) this.login.findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText("Username & Password Are Required");
            Toast toast = new Toast(this.login.getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }

    }
}
