/*
 * Handles a successful Facebook login. It reads the phone and email typed on the facebook screen
 * and records them there, marks the local fblogins row for AppUser active with the phone as its
 * identity, registers the account and opens home. Cancel and error results do nothing.
 */
package com.elvitor.nayatel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.EditText;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

class FbLoginCallback implements FacebookCallback<LoginResult> {
    final FbLoginClickListener listener;
    FbLoginCallback(FbLoginClickListener listener){
        this.listener = listener;
    }
    @Override
    public void onSuccess(LoginResult loginResult) {



        Log.e("FB", String.valueOf(loginResult.getAccessToken()));

        if(Profile.getCurrentProfile()!=null)
        {



        }

        EditText num=(EditText) listener.facebook.findViewById(R.id.fbCellNo);
        EditText email=(EditText) listener.facebook.findViewById(R.id.fbEmailAddress);

        // The values are read when the callback fires, not when the button was clicked, so any
        // edits made in between are what gets saved.
        String numStr= num.getText().toString();
        String emailStr= email.getText().toString();

        listener.facebook.phone=numStr;
        listener.facebook.email=emailStr;



        SQLiteDatabase myDBB=listener.facebook.openOrCreateDatabase("tbl_ElviTor", Context.MODE_PRIVATE, null);

        // The phone number is used both as the session token and as the Identity column written on
        // the next line.
        AppConfig.sessionToken=listener.facebook.phone;
        myDBB.execSQL("UPDATE fblogins SET Status='Active',Identity=? WHERE Userid='AppUser' ", new Object[]{listener.facebook.phone});
        // The database is closed before registerAccount and openHome run, so this handle is not
        // held open while they work.
        myDBB.close();
        listener.facebook.registerAccount(listener.facebook.phone,listener.facebook.email,"FACEBOOK",listener.facebook.imei);
        listener.facebook.openHome();

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException exception) {

    }
}
