/*
 * Passes the password field's text to change_password.submitPassword when clicked.
 */
package com.elvitor.nayatel;

import android.view.View;
import android.widget.EditText;

class PasswordChangeListener implements View.OnClickListener {
    final change_password changePassword;
    final EditText passwordField;

    PasswordChangeListener(change_password changePassword, EditText passwordField){
        this.changePassword = changePassword;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time, so it is whatever the user typed last, not what the
        // field held when the listener was built.
        changePassword.submitPassword(passwordField.getText().toString());
    }
}
