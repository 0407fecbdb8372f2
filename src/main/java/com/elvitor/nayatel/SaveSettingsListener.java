/*
 * Saves the video quality picked in Home's radio group to the private preferences file, using the
 * chosen radio button's label text. When nothing is picked it shows a warning toast instead.
 */
package com.elvitor.nayatel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

/**
 * Stores the checked video quality under "videosetting" in "MyPrefsFile", where MainActivity
 * reads it.
 */
class SaveSettingsListener implements View.OnClickListener {
    final Home home;
    SaveSettingsListener(Home home){
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        int selectedId = home.radioGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns NO_ID (-1) when no button in the group is checked.
        // Returning here leaves any earlier saved value untouched.
        if (selectedId == View.NO_ID) {
            Toast.makeText(home.getBaseContext(), "Please Select Video Quality", Toast.LENGTH_SHORT).show();
            return;
        }
        home.radioButton = (RadioButton) home.findViewById(selectedId);
        SharedPreferences.Editor editor = home.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        // The label text is stored, not the id, so renaming a radio button changes the value that
        // readers must match.
        editor.putString("videosetting", home.radioButton.getText().toString());
        editor.commit();
        Toast.makeText(home.getBaseContext(), "Settings Saved", Toast.LENGTH_SHORT).show();
    }
}
