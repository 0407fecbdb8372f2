/*
 * Dialog button handler that turns on cancelability for the AlertDialog.Builder it was given.
 */
package com.elvitor.nayatel;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CancelableDialogListener implements DialogInterface.OnClickListener {
    final login login;
    final AlertDialog.Builder builder;
    CancelableDialogListener(login login, AlertDialog.Builder builder){
        this.login = login;
        this.builder = builder;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Builder settings take effect when a dialog is created from it, so this change applies to
        // dialogs built after the click.
        builder.setCancelable(true);
    }
}
