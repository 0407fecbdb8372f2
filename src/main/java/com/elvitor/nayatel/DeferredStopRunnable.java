package com.elvitor.nayatel;

/**
 * Posted after a connection drops while broadcasting: connects again, unless the user
 * stopped the broadcast in the meantime.
 */
class DeferredStopRunnable implements Runnable {

    final MainActivity activity;

    DeferredStopRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isBroadcasting) {
            activity.startStreaming();
        }
    }
}
