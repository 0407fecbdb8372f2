package com.elvitor.nayatel;

import android.content.Intent;
import android.view.View;

/**
 * Opens Home anew, so a fresh share code and share content are made, and closes this one.
 */
class HomeRefreshListener implements View.OnClickListener {
    final Home home;
    HomeRefreshListener(Home home){
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.startActivity(new Intent(home, Home.class));
        home.finish();
    }
}
