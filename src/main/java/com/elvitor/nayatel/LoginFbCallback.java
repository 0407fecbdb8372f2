/*
 * Finishes a Facebook login started from the login screen. It registers an account keyed on the
 * device ID and builds a session token from the Facebook access token. It then records Facebook as
 * the login method in the default shared preferences, marks the local fblogins row active with
 * that token and opens the main activity. Cancel and error results do nothing.
 */
package com.elvitor.nayatel;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

class LoginFbCallback implements FacebookCallback<LoginResult> {
    final LoginFbClickListener listener;
    LoginFbCallback(LoginFbClickListener listener){
        this.listener = listener;
    }
    @Override
    public void onSuccess(LoginResult loginResult) {

        AccessToken accessToken = loginResult.getAccessToken();

        // Without a device ID the account is registered with none.
        this.listener.login.imei = login.deviceId(this.listener.login);


        Log.e("FB", String.valueOf(loginResult.getAccessToken()));

        // Both branches make the same registerAccount call, so the profile check does not change
        // the outcome. The username is "FBAPP" followed by the device ID, and the email is "Not
        // Available".
        if(Profile.getCurrentProfile()!=null)
        {
            this.listener.login.registerAccount("FBAPP"+this.listener.login.imei,"Not Available","FACEBOOK-ANDROID",this.listener.login.imei);

        }
        else
        {
            this.listener.login.registerAccount("FBAPP"+this.listener.login.imei,"Not Available","FACEBOOK-ANDROID",this.listener.login.imei);

        }
        SQLiteDatabase myDBB=this.listener.login.openOrCreateDatabase("tbl_ElviTor", Context.MODE_PRIVATE, null);

        // The token gets a "(Facebook)" suffix, so "abc" becomes "abc(Facebook)". The same string
        // is stored as Identity below.
        AppConfig.sessionToken= accessToken.getToken()+"(Facebook)";

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.listener.login.getApplicationContext());
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("LoginMethod", "Facebook");
        // commit writes synchronously, so the LoginMethod preference is saved before the main
        // activity opens.
        ed.commit();
        myDBB.execSQL("UPDATE fblogins SET Status='Active',Identity=? WHERE Userid='AppUser' ", new Object[]{AppConfig.sessionToken});
        myDBB.close();

        this.listener.login.openMainActivity();

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException exception) {

    }
}
