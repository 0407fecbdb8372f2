/*
 * Holds application-wide settings and session values as mutable public static fields. Any class
 * reads and writes them directly, with no locking and no persistence, so each value returns to the
 * default shown here whenever the process starts again.
 */
package com.elvitor.nayatel;

/**
 * List application level constants.
 */
public class AppConfig {
    public static String streamBaseUrl = "rtsp://203.0.113.10:1935/StreamApp/";
    public static String serverName = "StreamApp";
    public static String deviceCode = "DEVICE_CODE_PLACEHOLDER";

    public static String useSecureStream = "false";

    public static int connectionStatus = 0;
    /**
     * SmsBroadcastReciever uses this value both as the SharedPreferences file name and as the key
     * under which it stores a received code.
     */
    public static String otpCode = "";
    public static int rtpPortA = 5004;
    public static int rtpPortB = 5009;

    public static boolean isStreaming;
    public static String sessionKey = "";
    public static String sessionToken = "";
    public static String accountId = "";

    public static String networkProfile = "Low(3G)";
    public static String selectedCameraId = "0";
    public static String defaultPin = "12345678";
    public static String autoStart = "false";
    public static String qualitySetting = "1";
    public static String frameRateSetting = "1";
    public static String bitrateSetting = "0";

    /**
     * LiveToggleListener sets liveState to "1" and liveFlag to 0 when broadcasting starts, and
     * sets them back to "0" and 1 when it stops.
     */
    public static String liveState = "0";
    public static int liveFlag = 0;

    public static String shareCode = "";
    public static String publicStream = "0";
    public static int cameraId = 0;
    public static boolean flashOn = false;
}
