/*
 * Toggles a live broadcast on each tap, choosing the branch from MainActivity.isBroadcasting.
 * Starting marks the shared state live, shows a blinking marker, starts streaming, applies the
 * video and then the audio preferences, and creates the broadcaster. It then records the start
 * date and time and schedules a PollingTask every five seconds on a Timer. Stopping reverses the
 * UI and state, cancels that timer, and releases the broadcaster connection when one is held. The
 * stop branch uses the timer and task created by an earlier start.
 */
package com.elvitor.nayatel;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;

class LiveToggleListener implements View.OnClickListener {
    final MainActivity activity;

    final Button liveButton;

    LiveToggleListener(MainActivity activity, Button liveButton)
    {
        this.activity = activity;
        this.liveButton = liveButton;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View view)
    {
        if (activity.isBroadcasting == false) {
            AppConfig.liveFlag = 0;
            activity.isBroadcasting = true;
            AppConfig.liveState = "1";

            Drawable iconPressed = activity.getResources().getDrawable(R.drawable.upressed);
            liveButton.setBackground(iconPressed);

            final ImageView imgView = (ImageView) activity.findViewById(R.id.live_mark);

            Animation startAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.blink);

            imgView.startAnimation(startAnimation);

            imgView.setVisibility(View.VISIBLE);

            liveButton.setText("");

            activity.startStreaming();

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

            activity.applyVideoSettings(sharedPreferences);

            activity.applyAudioSettings(sharedPreferences);

            activity.initBroadcaster();

            // The handler must exist before the timer first fires, because each PollingTask run
            // posts through uiHandler. Binding it to the main looper makes the posted polling run
            // on the UI thread.
            activity.uiHandler = new Handler(Looper.getMainLooper());


            // isBroadcasting was set true at the top of this branch, so this block always runs
            // when starting.
            if (activity.isBroadcasting == true) {

                // Set the desired calendar's date and time
                activity.calendar = Calendar.getInstance();
                activity.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                activity.timeFormat = new SimpleDateFormat("HH:mm:ss");
                activity.broadcastTime = activity.timeFormat.format(activity.calendar.getTime());
                activity.broadcastDate = activity.dateFormat.format(activity.calendar.getTime());

                activity.blinkTask = new PollingTask(this);
                activity.blinkTimer = new Timer();
                // First run after 5000 ms and then every 5000 ms; the Timer thread itself only
                // posts work to uiHandler.
                activity.blinkTimer.schedule(activity.blinkTask, 5000, 5000);
            }
        }

        else {
            activity.isBroadcasting = false;
            activity.viewerCount = 0;
            AppConfig.liveFlag = 1;


            // cancel stops further polls, and purge removes the cancelled task from the timer's
            // queue.
            activity.blinkTask.cancel();
            activity.blinkTimer.cancel();
            activity.blinkTimer.purge();



            System.out.println("Current time else => " + activity.broadcastTime);
            AppConfig.liveState = "0";
            Drawable iconPressed = activity.getResources().getDrawable(R.drawable.u);
            liveButton.setBackground(iconPressed);

            final ImageView imgView = (ImageView) activity.findViewById(R.id.live_mark);

            Animation stopAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.blink);

            imgView.clearAnimation();

            imgView.setVisibility(View.INVISIBLE);

            liveButton.setText("");

            // -1 means no connection is held, so releaseConnection is skipped.
            if (-1 != activity.connectionId) {
                activity.broadcaster.releaseConnection(activity.connectionId);
            }
        }
    }
}
