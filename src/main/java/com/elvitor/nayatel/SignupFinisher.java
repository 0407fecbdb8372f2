package com.elvitor.nayatel;

/**
 * Posted to close the Signup screen.
 */
class SignupFinisher implements Runnable {
    final Signup signup;
    SignupFinisher(Signup signup){
        this.signup = signup;
    }
    @Override
    public void run() {
        signup.finish();
    }
}
