package com.elvitor.nayatel;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

class VideoSettingListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    VideoSettingListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Applies a new video quality preset, but only once the spinner's initial selection has been
     * seen.
     */
    @Override
    public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        String s = adapterview.getItemAtPosition(i).toString();
        android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("MyPrefsFile", 0).edit();
        Button button = (Button) activity.findViewById(R.id.capture_button);
        // Each recognised label is stored, committed synchronously under "videosetting" in
        // "MyPrefsFile", and then the broadcaster is released and the UI rebuilt so the preset
        // takes effect. A label outside the four presets changes nothing.
        if (activity.isPreviewReady) {
            if (s.equals("Low")) {
                activity.videoSetting = "Low";
                editor.putString("videosetting", activity.videoSetting);
                editor.commit();
                android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
                Log.d("MainActivity", (new StringBuilder()).append("MainActivity: onStop(), orientation=").append(activity.getResources().getConfiguration().orientation).toString());
                Log.d("MainActivity", "MainActivity: onStop(), Activity Stoppped");
                // Release comes before refreshUi in every branch, so the old broadcaster is gone
                // before the UI is rebuilt.
                activity.releaseBroadcaster();
                activity.refreshUi();
                return;
            }
            if (s.equals("Medium")) {
                activity.videoSetting = "Medium";
                editor.putString("videosetting", activity.videoSetting);
                editor.commit();
                android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
                Log.d("MainActivity", (new StringBuilder()).append("MainActivity: onStop(), orientation=").append(activity.getResources().getConfiguration().orientation).toString());
                Log.d("MainActivity", "MainActivity: onStop(), Activity Stoppped");
                activity.releaseBroadcaster();
                activity.refreshUi();
                return;
            }
            if (s.equals("High")) {
                activity.videoSetting = "High";
                editor.putString("videosetting", activity.videoSetting);
                editor.commit();
                android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
                Log.d("MainActivity", (new StringBuilder()).append("MainActivity: onStop(), orientation=").append(activity.getResources().getConfiguration().orientation).toString());
                Log.d("MainActivity", "MainActivity: onStop(), Activity Stoppped");
                activity.releaseBroadcaster();
                activity.refreshUi();
                return;
            }
            if (s.equals("Very High")) {
                activity.videoSetting = "Very High";
                editor.putString("videosetting", activity.videoSetting);
                editor.commit();
                android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
                Log.d("MainActivity", (new StringBuilder()).append("MainActivity: onStop(), orientation=").append(activity.getResources().getConfiguration().orientation).toString());
                Log.d("MainActivity", "MainActivity: onStop(), Activity Stoppped");
                activity.releaseBroadcaster();
                activity.refreshUi();
                return;
            }
        } else {
            // The first selection is the spinner's initial one; only mark it as seen.
            activity.isPreviewReady = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterview) {
    }

}
