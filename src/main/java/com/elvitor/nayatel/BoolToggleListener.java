/*
 * On each click it reads the toggle's checked state, which the toggle flips before it calls its
 * listener, and writes that state to the shared static flag.
 */
package com.elvitor.nayatel;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Flash toggle: keeps AppConfig.flashOn equal to the toggle's state.
 */
class BoolToggleListener implements View.OnClickListener {
    final Home home;
    final ToggleButton toggle;
    BoolToggleListener(Home home, ToggleButton toggle){
        this.home = home;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View view) {
        AppConfig.flashOn = toggle.isChecked();
    }
}
