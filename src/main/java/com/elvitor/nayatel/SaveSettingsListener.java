package com.elvitor.nayatel;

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
        if (selectedId == -1) {
            Toast.makeText(home.getBaseContext(), "Please Select Video Quality", Toast.LENGTH_SHORT).show();
            return;
        }
        home.radioButton = (RadioButton) home.findViewById(selectedId);
        SharedPreferences.Editor editor = home.getSharedPreferences("MyPrefsFile", 0).edit();
        editor.putString("videosetting", home.radioButton.getText().toString());
        editor.commit();
        Toast.makeText(home.getBaseContext(), "Settings Saved", Toast.LENGTH_SHORT).show();
    }
}
