package com.elvitor.nayatel;

import android.widget.TextView;

import com.streaming.core.ConnectionState;

import java.util.TimerTask;

/**
 * Runs every second from onCreate; while the stream is connected it shows the elapsed time, the
 * bit rate and bytes sent in connectionStatus and the frame rate in fpsView, on the UI thread.
 */
class FpsTimerTask extends TimerTask {

    final MainActivity activity;

    FpsTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isDestroyed()) {
            cancel();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStats();
            }
        });
    }

    void showStats() {
        if (activity.broadcaster == null || activity.connectionId == -1
                || activity.connectionState != ConnectionState.CONNECTED) {
            return;
        }
        long now = System.currentTimeMillis();
        long bytes = activity.broadcaster.getBytesSent(activity.connectionId);
        long frames = activity.broadcaster.getFramesSent(activity.connectionId);
        // Rates over the time since the last figures (or since the connection opened).
        long interval = Math.max(1L, now - activity.lastStatsTime);
        long bitrate = (bytes - activity.bytesAtConnect) * 8L * 1000L / interval;
        double fps = (frames - activity.framesAtConnect) * 1000.0D / interval;
        activity.bytesAtConnect = bytes;
        activity.framesAtConnect = frames;
        activity.lastStatsTime = now;

        TextView status = (TextView) activity.findViewById(R.id.connectionStatus);
        TextView fpsText = (TextView) activity.findViewById(R.id.fpsView);
        if (status != null) {
            status.setText(activity.formatDuration((now - activity.connectStartTime) / 1000L) + " "
                    + activity.formatBitrate(bitrate) + " " + activity.formatBytes(bytes));
        }
        if (fpsText != null) {
            fpsText.setText(String.format("%.1f fps", fps));
        }
    }
}
