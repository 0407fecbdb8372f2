/*
 * Turns the toggle's checked state, read after each click, into the string flag
 * AppConfig.publicStream.
 */
package com.elvitor.nayatel;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Privacy toggle: checked makes the stream public ("1"), unchecked private ("0").
 */
class PublicToggleListener implements View.OnClickListener {
    final Home home;
    final ToggleButton toggle;
    PublicToggleListener(Home home, ToggleButton toggle){
        this.home = home;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View view) {
        // isChecked already shows the new state here, because the toggle flips before it calls its
        // click listener.
        if (toggle.isChecked()) {
            AppConfig.publicStream = "1";
        } else {
            AppConfig.publicStream = "0";
        }
    }
}
