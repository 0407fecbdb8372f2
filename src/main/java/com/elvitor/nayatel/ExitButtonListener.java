package com.elvitor.nayatel;

import android.view.View;

/**
 * Closes Home together with the screens below it in the task.
 */
class ExitButtonListener implements View.OnClickListener {
    final Home home;
    ExitButtonListener(Home home){
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.finishAffinity();
    }
}
