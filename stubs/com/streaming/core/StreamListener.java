// Stand-in for the streaming library (camera, encoders, RTSP publishing) for running the app here.
package com.streaming.core;

import android.os.Handler;

// Events are delivered on the listener's handler.
public interface StreamListener {
    Handler getHandler();
    void onConnectionStateChanged(int connectionId, ConnectionState state, ErrorReason reason);
    void onVideoCaptureStateChanged(CaptureState state);
    void onAudioCaptureStateChanged(CaptureState state);
}
