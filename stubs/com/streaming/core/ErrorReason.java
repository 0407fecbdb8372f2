// Stand-in for the streaming library (camera, encoders, RTSP publishing) for running the app here.
package com.streaming.core;

public enum ErrorReason { CONN_FAIL, AUTH_FAIL }
