// Stand-in for the streaming library (camera, encoders, RTSP publishing) for running the app here.
package com.streaming.core;

// Frame rates in the camera's units (frames per second times 1000).
public class FpsRange {
    public final int min;
    public final int max;

    public FpsRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
