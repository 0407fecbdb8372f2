package com.elvitor.nayatel;

import android.view.View;

/**
 * Passes the button click on to signup.handleButtonClick.
 */
class SignupClickListener implements View.OnClickListener {
    final Signup signup;
    SignupClickListener(Signup signup){
        this.signup = signup;
    }
    @Override
    public void onClick(View view) {
        signup.handleButtonClick();
    }
}
