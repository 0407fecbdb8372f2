/*
 * Flips the activity's camera between ids "0" and "1" on each click, releasing the current
 * broadcaster and redrawing the UI. When AppConfig.liveState is "1", it also stops the old stream
 * and releases the broadcaster, shows the pressed capture button and a blinking live marker, then
 * starts streaming on the new camera. A camera id that is neither "0" nor "1" makes the click do
 * nothing. The listener reads and writes MainActivity fields directly, so it shares that state
 * with the activity instead of keeping its own.
 */
package com.elvitor.nayatel;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

class CaptureToggleListener implements View.OnClickListener {

    final MainActivity activity;

    CaptureToggleListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    // Switches between the two cameras and restarts the stream if it was live.
    @Override
    public void onClick(View view) {
        // Example: cameraIdSetting "0" becomes "1" here, and the branch below turns "1" back into
        // "0", so two clicks return to the starting camera.
        if (activity.cameraIdSetting.equals("0")) {
            activity.cameraIdSetting = "1";
            activity.releaseBroadcaster();
            activity.refreshUi();
            // A liveState of "1" means a stream was running, so it is restarted on the newly
            // chosen camera; otherwise only the camera id and UI change.
            if (AppConfig.liveState.equals("1")) {
                Button button = (Button) activity.findViewById(R.id.capture_button);
                // isBroadcasting is held false while the old broadcaster is stopped and released,
                // and set back to true before streaming starts again.
                activity.isBroadcasting = false;
                // The null check keeps a missing broadcaster from throwing; when one is present,
                // streaming is stopped, then its preview, and then it is released, in that order.
                if (activity.broadcaster != null) {
                    activity.stopStreaming();
                    activity.broadcaster.stopPreview();
                    activity.broadcaster.release();
                }
                activity.isBroadcasting = true;
                // The pressed drawable, empty button text and blinking visible live marker put the
                // UI in its live look before streaming resumes.
                button.setBackground(activity.getResources().getDrawable(R.drawable.upressed));
                ImageView liveMark = (ImageView) activity.findViewById(R.id.live_mark);
                liveMark.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.blink));
                liveMark.setVisibility(View.VISIBLE);
                button.setText("");
                activity.startStreaming();
            }
        } else if (activity.cameraIdSetting.equals("1")) {
            // Repeats the first branch step for step with the camera ids swapped, so a change to
            // one branch belongs in both.
            activity.cameraIdSetting = "0";
            activity.releaseBroadcaster();
            activity.refreshUi();
            if (AppConfig.liveState.equals("1")) {
                Button button = (Button) activity.findViewById(R.id.capture_button);
                activity.isBroadcasting = false;
                if (activity.broadcaster != null) {
                    activity.stopStreaming();
                    activity.broadcaster.stopPreview();
                    activity.broadcaster.release();
                }
                activity.isBroadcasting = true;
                button.setBackground(activity.getResources().getDrawable(R.drawable.upressed));
                ImageView liveMark = (ImageView) activity.findViewById(R.id.live_mark);
                liveMark.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.blink));
                liveMark.setVisibility(View.VISIBLE);
                button.setText("");
                activity.startStreaming();
                return;
            }
        }
    }
}
