/*
 * Runnable that finishes the change_password activity when it is run.
 */
package com.elvitor.nayatel;

class PasswordChangeFinisher implements Runnable {
    final change_password activity;
    PasswordChangeFinisher(change_password activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
