/*
 * Dialog button handler for the settings screen that does nothing on click; the AlertDialog still
 * closes as usual.
 */
package com.elvitor.nayatel;

import android.content.DialogInterface;

class SettingsDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity settings;
    SettingsDialogListener(SettingsActivity settings){
        this.settings = settings;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
