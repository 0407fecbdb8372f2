/*
 * Timer task that hands each tick to the main thread by posting a PollRunnable to the activity's
 * uiHandler.
 */
package com.elvitor.nayatel;

import java.util.TimerTask;

class PollingTask
extends TimerTask {
final LiveToggleListener toggleListener;

PollingTask(LiveToggleListener toggleListener)
{
    this.toggleListener = toggleListener;
}

@Override
public void run()
{
    toggleListener.activity.uiHandler.post(new PollRunnable(this));
}
}
