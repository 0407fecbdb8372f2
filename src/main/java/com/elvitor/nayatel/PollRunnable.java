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
        String stringParam = sharedPreferences.getString("username", "DEFAULT");

        ViewersTask aTask = new ViewersTask(this.task.toggleListener.activity);

        aTask.execute(stringParam);



        ++this.task.toggleListener.activity.zeroHolder[0];
        System.out.println("timer"+this.task.toggleListener.activity.zeroHolder[0]);

        System.out.println("Current time task => " + this.task.toggleListener.activity.broadcastTime + this.task.toggleListener.activity.broadcastDate);
    }
}
