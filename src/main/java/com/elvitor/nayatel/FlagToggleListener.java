package com.elvitor.nayatel;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Camera toggle: checked selects the second camera (id 1), unchecked the first (id 0).
 */
class FlagToggleListener implements View.OnClickListener {
    final Home home;
    final ToggleButton toggle;
    FlagToggleListener(Home home, ToggleButton toggle){
        this.home = home;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View view) {
        if (toggle.isChecked()) {
            AppConfig.cameraId = 1;
        } else {
            AppConfig.cameraId = 0;
        }
    }
}
