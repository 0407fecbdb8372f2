/*
 * Opens SettingsActivity over MainActivity on click; MainActivity is not finished, so going back
 * returns to it.
 */
package com.elvitor.nayatel;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final MainActivity activity;

    SettingsClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}
