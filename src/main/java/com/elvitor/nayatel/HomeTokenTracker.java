/*
 * On the home screen, reacts to the Facebook access token becoming null. It marks the fblogins row
 * for AppUser Inactive, resets its Identity to 'Inactive' and then asks home to recheck its
 * Facebook session.
 */
package com.elvitor.nayatel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

class HomeTokenTracker extends AccessTokenTracker {

    final Home home;
    HomeTokenTracker(Home home){
        this.home = home;
    }
    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

        if(currentAccessToken==null)
        {
            // User logged out
            SQLiteDatabase myDatabase=this.home.openOrCreateDatabase("tbl_ElviTor", Context.MODE_PRIVATE, null);
            myDatabase.execSQL("UPDATE fblogins SET Status='Inactive',Identity='Inactive' WHERE Userid='AppUser' ");
            myDatabase.close();
            // Runs after the row is updated and the database is closed, so any database read
            // during the recheck sees the Inactive values.
            this.home.checkFacebookSession();
        }
    }
}
