/*
 * Handles the video quality spinner. Once isPreviewReady is true, choosing Low, Medium, High or
 * Very High stores that label in the activity's videoSetting and under "videosetting" in
 * MyPrefsFile, then releases the broadcaster and refreshes the UI. Before that, a selection only
 * sets isPreviewReady to true. A label outside those four is ignored, and clearing the selection
 * does nothing.
 */
package com.elvitor.nayatel;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

class VideoSettingListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    VideoSettingListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int position, long id) {
        // The label comes from the adapter item's toString(), so matching depends on the exact
        // entry text, including case and the space in "Very High".
        String quality = adapterview.getItemAtPosition(position).toString();
        // The editor is opened before the readiness check but written only in a matched branch;
        // otherwise nothing is committed.
        android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        Button button = (Button) activity.findViewById(R.id.capture_button);
        // isPreviewReady is an activity field; while it is false, no setting is saved and the
        // broadcaster is left alone.
        if (activity.isPreviewReady) {
            if (quality.equals("Low")) {
                activity.videoSetting = "Low";
                editor.putString("videosetting", activity.videoSetting);
                // commit writes synchronously, so the new quality is stored before the broadcaster
                // is released.
                editor.commit();
                android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
                Log.d("MainActivity", "MainActivity: onStop(), orientation=" + activity.getResources().getConfiguration().orientation);
                Log.d("MainActivity", "MainActivity: onStop(), Activity Stoppped");
                // Release then refreshUi is the same order CaptureToggleListener uses after
                // changing the camera.
                activity.releaseBroadcaster();
                activity.refreshUi();
                return;
            }
            // Each remaining branch repeats the Low steps with its own label; only the stored
            // string differs.
            if (quality.equals("Medium")) {
                activity.videoSetting = "Medium";
                editor.putString("videosetting", activity.videoSetting);
                editor.commit();
                android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
                Log.d("MainActivity", "MainActivity: onStop(), orientation=" + activity.getResources().getConfiguration().orientation);
                Log.d("MainActivity", "MainActivity: onStop(), Activity Stoppped");
                activity.releaseBroadcaster();
                activity.refreshUi();
                return;
            }
            if (quality.equals("High")) {
                activity.videoSetting = "High";
                editor.putString("videosetting", activity.videoSetting);
                editor.commit();
                android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
                Log.d("MainActivity", "MainActivity: onStop(), orientation=" + activity.getResources().getConfiguration().orientation);
                Log.d("MainActivity", "MainActivity: onStop(), Activity Stoppped");
                activity.releaseBroadcaster();
                activity.refreshUi();
                return;
            }
            if (quality.equals("Very High")) {
                activity.videoSetting = "Very High";
                editor.putString("videosetting", activity.videoSetting);
                editor.commit();
                android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
                Log.d("MainActivity", "MainActivity: onStop(), orientation=" + activity.getResources().getConfiguration().orientation);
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

    /**
     * No selection leaves videoSetting and the stored preference as they were.
     */
    @Override
    public void onNothingSelected(AdapterView adapterview) {
    }

}
