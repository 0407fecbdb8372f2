/*
 * Watches the Facebook access token while the facebook screen exists. When the token becomes null,
 * it marks the local fblogins row for AppUser as Inactive.
 */
package com.elvitor.nayatel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

class FbTokenTracker extends AccessTokenTracker {
    final facebook facebook;
    FbTokenTracker(facebook facebook){
        this.facebook = facebook;
    }
    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken
            currentAccessToken) {

        if(currentAccessToken==null)
        {
            // User logged out
            SQLiteDatabase myDatabase=this.facebook.openOrCreateDatabase("tbl_ElviTor", Context.MODE_PRIVATE, null);
            // Only Status changes here and Identity keeps its last value; a non-null new token
            // leaves the database untouched.
            myDatabase.execSQL("UPDATE fblogins SET Status='Inactive' WHERE Userid='AppUser' ");
            myDatabase.close();
        }
    }
}
