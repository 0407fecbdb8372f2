/*
 * Watches the Facebook access token while the login screen exists. Once the token becomes null, it
 * marks the fblogins row for AppUser as Inactive.
 */
package com.elvitor.nayatel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

class LoginTokenTracker extends AccessTokenTracker {

    final login login;
    LoginTokenTracker(login login){
        this.login = login;
    }

    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

        if(currentAccessToken==null)
        {
            //handle logout
            SQLiteDatabase myDatabase=this.login.openOrCreateDatabase("tbl_ElviTor", Context.MODE_PRIVATE, null);
            // Identity keeps its value here, unlike HomeTokenTracker, which also sets it to
            // 'Inactive'.
            myDatabase.execSQL("UPDATE fblogins SET Status='Inactive' WHERE Userid='AppUser' ");
            myDatabase.close();
        }
    }
}
