package com.elvitor.nayatel;

import android.view.View;
import android.widget.Button;

/**
 * Turns the camera's torch on and off; the state is kept in AppConfig.flashOn and shown on the
 * button.
 */
class FlashClickListener implements View.OnClickListener {

    final MainActivity activity;
    final Button button;

    FlashClickListener(MainActivity mainActivity, Button button) {
        activity = mainActivity;
        this.button = button;
        button.setText(AppConfig.flashOn ? R.string.live_flash_on : R.string.live_flash_off);
    }

    @Override
    public void onClick(View view) {
        AppConfig.flashOn = !AppConfig.flashOn;
        if (activity.broadcaster != null) {
            activity.broadcaster.setFlash(AppConfig.flashOn);
        }
        button.setText(AppConfig.flashOn ? R.string.live_flash_on : R.string.live_flash_off);
    }
}
