// Stand-in for the streaming library (camera, encoders, RTSP publishing) for running the app here.
package com.streaming.core;

// Holds the video settings; the camera takes its frame rate range from it.
public class VideoEncoder {
    final VideoSize size;
    FpsRange fpsRange;
    int bitRate;
    int keyFrameInterval;

    private VideoEncoder(VideoSize size) {
        this.size = size;
    }

    public static VideoEncoder createVideoEncoder(VideoSize size) {
        return new VideoEncoder(size);
    }

    public void setFpsRange(FpsRange fpsRange) {
        this.fpsRange = fpsRange;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setKeyFrameInterval(int seconds) {
        keyFrameInterval = seconds;
    }

    public void release() {
        fpsRange = null;
    }
}
