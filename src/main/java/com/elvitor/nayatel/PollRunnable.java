/*
 * Runs on the main thread each time PollingTask fires. It reads the saved username, or "DEFAULT"
 * when none is saved, and starts a ViewersTask with it. It then increments the activity's shared
 * poll counter and logs it with the recorded broadcast time and date.
 */
package com.elvitor.nayatel;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class PollRunnable implements Runnable {
    final PollingTask task;

    PollRunnable(PollingTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.task.toggleListener.activity);
        String streamName = sharedPreferences.getString("username", "DEFAULT");

        ViewersTask viewersTask = new ViewersTask(this.task.toggleListener.activity);

        viewersTask.execute(streamName);



        // pollCount is an array, so its first element is updated in place on the activity.
        ++this.task.toggleListener.activity.pollCount[0];
        System.out.println("timer"+this.task.toggleListener.activity.pollCount[0]);

        System.out.println("Current time task => " + this.task.toggleListener.activity.broadcastTime + this.task.toggleListener.activity.broadcastDate);
    }
}
