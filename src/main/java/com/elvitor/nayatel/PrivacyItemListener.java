/*
 * Listens to a spinner and saves the selected item's text in two places:
 * MainActivity.privacySetting and the app's private preferences file, so the choice outlasts the
 * activity.
 */
package com.elvitor.nayatel;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the privacy spinner's choice ("Public" or "Private") under "privacy" in "MyPrefsFile".
 */
class PrivacyItemListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    PrivacyItemListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int position, long id) {
        // The item's toString is what gets stored, so the saved value is the row's displayed text.
        activity.privacySetting = adapterview.getItemAtPosition(position).toString();
        android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putString("privacy", activity.privacySetting);
        editor.commit();
    }

    /**
     * Nothing is written when the selection goes away, so the last saved value stays.
     */
    @Override
    public void onNothingSelected(AdapterView adapterview) {
    }
}
