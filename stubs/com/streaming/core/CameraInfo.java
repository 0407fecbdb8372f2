// Stand-in for the streaming library (camera, encoders, RTSP publishing) for running the app here.
package com.streaming.core;

public class CameraInfo {
    public final String cameraId;
    public final VideoSize[] recordSizes;
    public final VideoSize[] previewSizes;
    public final FpsRange[] fpsRanges;
    public final boolean backFacing;

    CameraInfo(String cameraId, VideoSize[] recordSizes, VideoSize[] previewSizes, FpsRange[] fpsRanges, boolean backFacing) {
        this.cameraId = cameraId;
        this.recordSizes = recordSizes;
        this.previewSizes = previewSizes;
        this.fpsRanges = fpsRanges;
        this.backFacing = backFacing;
    }
}
