/*
 * Runs a landscape camera broadcast screen that captures video and audio, encodes them and
 * publishes them to an RTSP server while posting stream status to a web service. Each resume runs
 * refreshUi, which creates the Broadcaster, builds the video and audio encoders from saved
 * preferences, inflates the layout and wires the listeners. The preview surface's surfaceCreated
 * callback then sizes the view and starts capture. startStreaming and stopStreaming open and
 * release the single tracked connection, and the StreamListener callbacks report its state back.
 * The broadcaster, encoder, audioEncoder and connectionId fields are shared by all of these steps.
 * onStop and onDestroy tear everything down through releaseBroadcaster.
 */
package com.elvitor.nayatel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.streaming.core.AudioEncoder;
import com.streaming.core.Broadcaster;
import com.streaming.core.CameraInfo;
import com.streaming.core.CaptureState;
import com.streaming.core.ConnectionState;
import com.streaming.core.ErrorReason;
import com.streaming.core.FpsRange;
import com.streaming.core.StreamListener;
import com.streaming.core.StreamType;
import com.streaming.core.VideoEncoder;
import com.streaming.core.VideoSize;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the preview surface's callback, so capture starts once the surface exists. It also acts
 * as the broadcaster's listener, receiving connection and capture state changes and handing out
 * the main-thread handler.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback, StreamListener
{
    private final String logTag = "MainActivity";

    //Google SignInClient
    GoogleSignInHelper googleHelper;

    //Broadcaster Object
    Broadcaster broadcaster = null;

    //Broadcaster Parameters
    public static List<CameraInfo> cameraList;
    /**
     * Overwritten by applyVideoSettings with the id of the camera selectCamera picks;
     * surfaceCreated passes it to startVideoCapture.
     */
    private String cameraId = "0";
    /**
     * Fallback size that findBestRecordSize returns when the selected camera reports no preview
     * sizes.
     */
    private VideoSize recordSize = new VideoSize(640, 480);
    /**
     * Size chosen from the quality preset; the video encoder is created from this size, not from
     * recordSize.
     */
    private VideoSize presetVideoSize;
    /**
     * Static, so it is shared across instances; releaseBroadcaster releases it and sets it to
     * null.
     */
    public static VideoEncoder encoder;
    private AudioEncoder audioEncoder;

    //Audio Configurations
    public static int[] sampleRates = { 44100 };
    /**
     * Replaced by the audio encoder's maximum channel count; when it is 1, the channel count
     * preference is ignored.
     */
    public static int channelCountLimit = 1;
    private int sampleRate = 44100;
    private int channelCount = 1;

    //Stream Configurations
    VideoSize[] previewSizes;
    /**
     * Tracks only the state reported for the current connectionId; refreshUi resets it to
     * DISCONNECTED.
     */
    ConnectionState connectionState;
    /**
     * -1 means no open connection; startStreaming, stopStreaming and the disconnect handler all
     * test against this value.
     */
    int connectionId = -1;
    /**
     * When true, refreshUi restarts the broadcast right after rebuilding the screen, then clears
     * the flag.
     */
    boolean resumePending = false;

    /**
     * Set when the connection reports CONNECTED: the session id from the broadcaster and the
     * connect time in milliseconds.
     */
    long sessionId;
    long connectStartTime;
    long lastStatsTime;

    InputStream inputStream = null;
    String streamUser = null;
    String streamPassword = null;

    //Video settings
    String videoBitrate;
    String videoSetting = "Very High";
    /**
     * Camera id that selectCamera looks for; it is read once from AppConfig when the activity is
     * constructed.
     */
    String cameraIdSetting = String.valueOf(AppConfig.cameraId);
    /**
     * Kept so showToast can cancel the previous message before showing a new one.
     */
    private Toast toast;

    //Surface States
    boolean isSurfaceReady;
    boolean isPreviewReady;

    //Broadkast Info & Stats Timer
    private Timer statsTimer;
    /**
     * Scheduled in onCreate to run FpsTimerTask every second after a one-second delay; cancelled
     * in onDestroy.
     */
    private TimerTask statsTask;

    //Live mark Blinker
    Timer blinkTimer;
    /**
     * Created lazily in refreshUi and kept across refreshes; cancelled in onDestroy.
     */
    TimerTask blinkTask;

    //Broadkast Statistical Attributes
    int viewerCount = 0;
    int errorCount = 0;
    TextView viewersView;

    //UI Essentials
    String shareCode;
    String viewers;
    String privacySetting;
    String infoText;
    String shareText;
    Handler uiHandler;

    //Timing Essentials
    String broadcastDate;
    String broadcastTime;
    Calendar calendar;
    SimpleDateFormat dateFormat;
    SimpleDateFormat timeFormat;
    /**
     * A one-element array, so its count can be changed through the final reference.
     */
    final int[] pollCount = new int[] {0};



    //RTSP Connection State
    boolean isBroadcasting = false;


    /**
     * Returns the camera whose id equals cameraIdSetting, or the first camera when none matches.
     * It returns null only when no camera list exists or the list is empty. For example, with
     * cameras "0" and "1" and a setting of "5", camera "0" is returned. The loop visits every
     * camera so each one is also described by logCameraInfo.
     */
    private CameraInfo selectCamera(SharedPreferences pref)
    {
        CameraInfo result = null;
        if (cameraList == null || cameraList.size() == 0)
        {
            Log.e(logTag, "no camera found:(");
            return null;
        }

        String defCam = pref.getString("cam_list", "0");
        String camId = cameraIdSetting;
        for (CameraInfo item : cameraList)
        {

            logCameraInfo(item);

            if (item.cameraId.equals(camId))
                result = item;
        }
        if (result == null)
            result = cameraList.get(0);

        return result;
    }

    /**
     * refreshUi calls this before setContentView has run, and findViewById can then return null.
     * The null check turns that call into a no-op instead of a crash.
     */
    private void setConnectionStatus(int color, String text)
    {
        TextView connectionStatus = (TextView)findViewById(R.id.connectionStatus);
        if (connectionStatus != null)
        {
            connectionStatus.setTextColor(color);
            connectionStatus.setText(text);
        }
    }

    /**
     * Resets the camera, record size and audio fields to their defaults. It then maps the
     * "videosetting" value in MyPrefsFile to a preset size and bitrate. "Low" gives 320x240 at
     * 350000 and "Very High" gives 1280x720 at 1500000. A missing value reads as "NULL" and falls
     * to the last branch, 640x480 at 750000. selectCamera runs afterwards, so cameraList must
     * already be filled by initBroadcaster.
     */
    void applyVideoSettings(SharedPreferences pref)
    {
        cameraId =  "0";
        final   SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        recordSize = new VideoSize(640, 480);
        sampleRate = 44100;
        channelCount = 1;

        String pref_name = "videosetting";
        String videosetting = (settings.getString(pref_name, "NULL"));

        if (videosetting.equals("Low"))
        {
            presetVideoSize = new VideoSize(320, 240);
            videoBitrate = "350000";
        }

        else if (videosetting.equals("Medium"))
        {
            presetVideoSize = new VideoSize(320, 240);
            videoBitrate = "500000";
        }

        else if (videosetting.equals("High"))
        {
            presetVideoSize = new VideoSize(640, 480);
            videoBitrate = "750000";
        }

        else if (videosetting.equals("Very High"))
        {
            presetVideoSize = new VideoSize(1280, 720);
            videoBitrate = "1500000";
        }

        else
        {
            presetVideoSize = new VideoSize(640, 480);
            videoBitrate = "750000";
        }


        CameraInfo cam = selectCamera(pref);
        if (cam != null)
        {
            cameraId = cam.cameraId;

            if (cam.recordSizes != null && cam.recordSizes.length != 0)
            {
                // Integer.valueOf throws on a non-numeric preference. An index outside the
                // camera's list falls back to the first size; for example, index 3 with two sizes
                // uses recordSizes[0].
                int videoSizeIndex = Integer.valueOf(pref.getString("video_size_list", "0"));
                if (videoSizeIndex < 0 || videoSizeIndex >= cam.recordSizes.length)
                {
                    recordSize = cam.recordSizes[0];
                }
                else
                {
                    recordSize = cam.recordSizes[videoSizeIndex];
                }
            }
            // Stored for findBestRecordSize, which surfaceCreated calls later to pick the surface
            // buffer size.
            previewSizes = cam.previewSizes;
        }

        encoder = VideoEncoder.createVideoEncoder(presetVideoSize);

        String fpsRange = pref.getString("fps_range_list", "0");
        Log.e(logTag, "createVideoEncoder: FPS Range:  " + fpsRange);
        int fpsRangeIndex = Integer.valueOf(fpsRange);
        FpsRange fps = null;
        // fps stays null when there is no camera or the camera reports no ranges, and that null is
        // passed to setFpsRange. An out-of-range index picks the first range, as with record
        // sizes.
        if (cam != null && cam.fpsRanges != null && cam.fpsRanges.length != 0)
        {
            if (fpsRangeIndex < 0 || fpsRangeIndex >= cam.fpsRanges.length)
            {
                fps = cam.fpsRanges[0];
            }
            else
            {
                fps = cam.fpsRanges[fpsRangeIndex];
            }
        }
        encoder.setFpsRange(fps);

        String bit_rate = "2000000";
        // Integer.parseInt here throws NumberFormatException if the saved "bitrate_edit" text is
        // not a number.
        int bitRate = Integer.parseInt(pref.getString("bitrate_edit", bit_rate));
        // The encoder's bitrate comes from the quality preset; for example, "High" parses "750000"
        // into 750000.
        encoder.setBitRate(Integer.parseInt(videoBitrate));

        // Key frame interval comes from preferences, defaulting to 2 when the key is absent.
        int keyFrameInterval = Integer.valueOf(pref.getString("key_frame_interval_edit", "2"));
        encoder.setKeyFrameInterval(keyFrameInterval);
    }


    /**
     * Cancelling the previous toast makes rapid messages replace each other rather than queue up
     * one after another.
     */
    private void showToast(String text)
    {
        if (toast != null)
        {
            toast.cancel();
        }

        toast = Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * Picks the saved sample rate if the encoder lists it as supported, and otherwise the
     * encoder's first supported rate. For example, a saved 48000 with supported rates {44100,
     * 22050} becomes 44100. channelCount was reset to 1 by applyVideoSettings, which refreshUi
     * calls first, so a mono-only encoder always gets one channel.
     */
    void applyAudioSettings(SharedPreferences pref)
    {
        audioEncoder = AudioEncoder.createAudioEncoder();
        sampleRates = audioEncoder.getSupportedSampleRates();
        if (sampleRates != null)
        {
            String defSampleRate = "44100";
            String id = pref.getString("sample_rate_list", defSampleRate);
            sampleRate = Integer.valueOf(id);
            boolean supported = false;
            for (int item : sampleRates)
            {
                if (item == sampleRate)
                {
                    supported = true;
                    break;
                }
            }
            if (supported == false) {
                sampleRate = sampleRates[0];
            }
            audioEncoder.setSampleRate(sampleRate);
        }

        // The channel count preference is consulted only when the encoder can do more than one
        // channel.
        channelCountLimit = audioEncoder.getMaxChannelCount();
        if (channelCountLimit != 1)
        {
            String defChannelCount = "1";
            channelCount = Integer.valueOf(pref.getString("channel_count_list", defChannelCount));
        }
        audioEncoder.setChannelCount(channelCount);

        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        audioEncoder.setAudioFormat(audioFormat);

        // The fragment size depends on the final sample rate, channel count and format, so it must
        // be computed after all three are set.
        int audioFragmentSize = AudioEncoder.getFragmentSize(sampleRate, channelCount, audioFormat);
        audioEncoder.setFragmentSize(audioFragmentSize);
    }

    /**
     * Creates the broadcaster only once per release cycle and caches its camera list in the static
     * cameraList. It must run before applyVideoSettings, which reads that list through
     * selectCamera.
     */
    final void initBroadcaster()
    {
        if (broadcaster == null)
        {
            broadcaster = new Broadcaster();
            broadcaster.setUserAgent("StreamService/1.5-6");
            cameraList = broadcaster.getCameraList(this);
        }
    }

    /**
     * Clears isBroadcasting first, so any DISCONNECTED report handled afterwards shows no failure
     * toast and posts no DeferredStopRunnable. Teardown goes from the connection to capture to the
     * encoders to the broadcaster itself. Setting the fields to null makes a second call a no-op
     * and lets initBroadcaster build a fresh broadcaster.
     */
    final void releaseBroadcaster()
    {
        isBroadcasting = false;
        if (broadcaster != null)
        {
            stopStreaming();
            broadcaster.stopAudioCapture();
            broadcaster.stopVideoCapture();


            if (encoder != null)
            {
                encoder.release();
                encoder = null;
            }
            if (audioEncoder != null)
            {
                audioEncoder.release();
                audioEncoder = null;
            }

            broadcaster.release();
            broadcaster = null;
        }
    }

    /**
     * Needs a live broadcaster. It reads the stream name and password from the default
     * preferences; each falls back to "DEFAULT" when missing. It posts an ACTIVE status, then
     * opens an audio-and-video connection with the credentials placed in the URI's user-info part.
     * The status text and counters change only when createConnection returns an id other than -1.
     */
    final void startStreaming()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        String defConnUri = "";
        String uri = pref.getString("conn0_uri", defConnUri);

        //Getting Streamer name and password
        String streamName = pref.getString("username","DEFAULT");
        String password = pref.getString("password","DEFAULT");
        StreamType streamType = StreamType.AUDIO_VIDEO;

        // The stream location posted here holds only the stream name, while the connection URI
        // below also carries the password.
        updateStreamStatus("livestream", streamName, "ACTIVE", "ANDROID",
                "rtsp://stream1.stream-service.example:1935/"+ streamName + "/livestream","NULL",
                "");

        //Live Stream
        connectionId = broadcaster.createConnection("rtsp://"+ Uri.encode(streamName) + ":"+ Uri.encode(password) + "@stream1.stream-service.example:1935/"+ Uri.encode(streamName) + "/livestream", streamType, this);
        // Uri.encode escapes ':', '@' and '/', so a name or password containing them cannot break
        // the user-info or path parts. A result of -1 means no connection was created.
        if (-1 != connectionId)
        {
            setConnectionStatus(Color.GREEN, "Connecting...");
            bytesAtConnect = 0L;
            framesAtConnect = 0L;
        }
    }

    /**
     * The STOPPED status is posted on every call, even when no connection is open.
     * releaseBroadcaster, the disconnect handler and the resume path all call this method.
     */
    final void stopStreaming()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String streamer = pref.getString("username","DEFAULT");
        String streamName = streamer;

        updateStreamStatus("livestream", streamName, "STOPPED", "ANDROID",
                "rtsp://stream1.stream-service.example:1935/"+ streamName + "/livestream","NULL"
                ,"");

        // Resetting connectionId to -1 makes a repeated DISCONNECTED report for the old id count
        // as an unregistered connection.
        if (-1 != connectionId)
        {
            broadcaster.releaseConnection(connectionId);
            connectionId = -1;
            setConnectionStatus(Color.GREEN, "");
        }
    }

    /**
     * Returns recordSize when the camera reports no preview sizes. The first pass keeps only sizes
     * whose getAspectRatio() is within 0.1 of the surface's width-to-height ratio, and picks the
     * one whose height is nearest the surface height. Because the comparison is strict, the
     * earliest size wins a tie.
     */
    VideoSize findBestRecordSize(int surfaceWidth, int surfaceHeight)
    {
        VideoSize resultSize = null;
        if (previewSizes == null || previewSizes.length == 0)
        {
            return recordSize;
        }

        double aspectRatio = surfaceWidth / (double) surfaceHeight;
        double aspectRatioDelta = 0.1D;
        int minDeltaHeight = Integer.MAX_VALUE;
        for (VideoSize item : previewSizes)
        {
            if (Math.abs(aspectRatio - item.getAspectRatio()) > aspectRatioDelta)
                continue;
            int dH = Math.abs(item.height - surfaceHeight);
            if (dH>= minDeltaHeight)
                continue;
            minDeltaHeight = dH;
            resultSize = item;
        }

        // Runs when no size matched the ratio. It picks the size with the smallest squared
        // distance in width and height. For example, on a 1000x600 surface, 1280x720 scores
        // 280²+120²=92800 and 640x480 scores 360²+120²=144000, so 1280x720 is chosen.
        if (resultSize == null)
        {
            int minDelta = Integer.MAX_VALUE;
            for (VideoSize item : previewSizes)
            {
                int dW = Math.abs(item.width - surfaceWidth);
                int dH = Math.abs(item.height - surfaceHeight);
                int d = dW * dW + dH * dH;
                if (d >= minDelta)
                    continue;
                minDelta = d;
                resultSize = item;
            }
        }
        return resultSize;
    }

    /**
     * Scales innerSize by the smaller of the two parent-to-inner ratios, so the result fits inside
     * the parent without distortion. For example, a 1920x1080 parent with a 640x480 inner size
     * gives scales 3 and 2.25, hence 1440x1080. The int casts truncate any fraction.
     */
    VideoSize computeSurfaceSize(int parentWidth, int parentHeight, VideoSize innerSize)
    {
        double xScale = (double) parentWidth / innerSize.width;
        double yScale = (double) parentHeight / innerSize.height;
        double scale = Math.min(xScale, yScale);
        int surfaceWidth = (int)(innerSize.width * scale);
        int surfaceHeight = (int)(innerSize.height * scale);

        return new VideoSize(surfaceWidth, surfaceHeight);
    }

    /**
     * Takes a count of seconds and returns it as hours, minutes and seconds. For example, 3725
     * becomes "01:02:05". Hours are not wrapped, so 90000 gives "25:00:00".
     */
    String formatDuration(long timeLapsed)
    {
        long seconds = timeLapsed % 60L;
        long minutes = timeLapsed / 60L % 60L;
        long hours = timeLapsed / 3600L;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    // Encodes a value for an application/x-www-form-urlencoded request body
    private static String formValue(String value) throws UnsupportedEncodingException
    {
        // String.valueOf turns a null value into the text "null" instead of letting
        // URLEncoder.encode fail on it.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Blocks on network I/O, so the platform rejects calls from the main thread. It posts the
     * publisher plus the broadcastDate and broadcastTime fields as a form body and returns the
     * whole response as text. Any failure is caught and printed, and the method returns whatever
     * was read so far, often an empty string.
     */
    String fetchViewerCount(String streamName)
    {
        InputStream inputStream = null;
        StringBuffer outputStream = new StringBuffer();
        String result = "";
        try
        {
            URL url = new URL("http://stream-service.example/appServices/get_number_of_viewers.php");
            HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();
            httpConnection.setRequestMethod("POST");
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);
            httpConnection.connect();
            DataOutputStream outStream = new DataOutputStream(httpConnection.getOutputStream());
            String str = "PUBLISHER=" + formValue(streamName) + "&DATE=" + formValue(broadcastDate)
                    + "&TIME=" + formValue(broadcastTime);
            // The body is already percent-encoded ASCII, so the default charset used by getBytes
            // does not change it.
            outStream.write(str.getBytes());

            inputStream = httpConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            // Appends each chunk as it arrives until read returns -1 at the end of the stream.
            while ((count = inputStream.read(buffer)) != -1)
                outputStream.append(new String(buffer, 0, count));
            httpConnection.disconnect();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        result = outputStream.toString();

        return result;
    }

    //Posting Stream Info; the stream status changes when the stream starts or stops
    String sendStreamInfo(String streamName,String publisher,String streamStatus,String deviceType,
                          String streamLocation,String quality,String shareCode)
    {
        InputStream inputStream = null;
        StringBuffer outputStream = new StringBuffer();
        String result = "";
        try {
            URL url = new URL("http://stream-service.example/appServices/broadcastStreamInfo.php");
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestMethod("POST");
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);
            httpConnection.connect();
            DataOutputStream outStream = new DataOutputStream(httpConnection.getOutputStream());
            String str = "streamname=" + formValue(streamName) + "&publisher=" + formValue(publisher)
                    + "&status=" + formValue(streamStatus) + "&streamtype=" + formValue(deviceType)
                    + "&streamlocation=" + formValue(streamLocation) + "&quality=" + formValue(quality)
                    + "&sharecode=" + formValue(shareCode);
            outStream.write(str.getBytes());

            inputStream = httpConnection.getInputStream();
            byte[] byteResponses = new byte[1024];
            int count;
            while ((count = inputStream.read(byteResponses)) != -1)
                outputStream.append(new String(byteResponses, 0, count));
            httpConnection.disconnect();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        result = outputStream.toString();

        return result;

    }






    /**
     * State is recorded only for the tracked connectionId. CONNECTED stamps the connect time and
     * fetches the session id. DISCONNECTED of the tracked connection during a broadcast shows a
     * toast for connection or authentication failures. It then releases the connection and posts
     * DeferredStopRunnable after 3000 ms, or at once for any other reason.
     */
    @Override
    public void onConnectionStateChanged(int connectionId, ConnectionState state, ErrorReason reason)
    {
        Log.d("", "OnConnectionStateChanged, state=" + state);
        if (broadcaster != null)
        {
            if (this.connectionId == connectionId)
                this.connectionState = state;

            switch (state)
            {
                case CONNECTED:
                    connectStartTime = System.currentTimeMillis();
                    lastStatsTime = connectStartTime;
                    sessionId = broadcaster.getSessionId(this.connectionId);
                    break;

                case DISCONNECTED:
                    if (connectionId != this.connectionId)
                    {
                        Log.e("", "unregistered connection");
                    }
                    else
                    {
                        int delay = 0;
                        if (isBroadcasting)
                        {
                            if (ErrorReason.CONN_FAIL == reason)
                            {
                                showToast("Network failure, could not connect to server.");
                                delay = 3000;
                            }
                            else if (ErrorReason.AUTH_FAIL == reason)
                            {
                                showToast("Authentication failure, please check stream credentials.");
                                delay = 3000;
                            }
                        }
                        stopStreaming();
                        // stopStreaming does not touch isBroadcasting, so this check still
                        // reflects whether the user was live when the disconnect arrived.
                        if (isBroadcasting)
                            uiHandler.postDelayed(new DeferredStopRunnable(this), delay);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The switch matches by case label, not position, so every state except ENCODER_FAIL, STOPPED
     * and STARTED reaches the default branch. Both failure branches stop video capture and show a
     * toast.
     */
    @Override
    public void onVideoCaptureStateChanged(CaptureState state)
    {
        Log.d("", "OnVideoCaptureStateChanged, state=" + state);
        if (null != broadcaster)
            switch (state)
            {
                case ENCODER_FAIL:
                    Log.d(logTag, "video encoder failed");
                    broadcaster.stopVideoCapture();
                    showToast("Video encoder failed");
                    break;

                default:
                    Log.d(logTag, "video capture failed");
                    broadcaster.stopVideoCapture();
                    showToast("Video capture failed");
                    break;

                case STOPPED:
                    Log.d(logTag, "video capture stopped");
                    break;

                case STARTED:
                    Log.d(logTag, "video capture started");
                    break;
            }
    }

    /**
     * Builds one line listing the camera's id, its record and preview sizes and which way it
     * faces. For example: "camera: cameraId=0; recordSizes=640x480; previewSizes=640x480;  back".
     */
    void logCameraInfo(CameraInfo info)
    {
        String cameraInfoString = "camera: cameraId=" + info.cameraId + "; ";
        if (info.recordSizes != null)
        {
            cameraInfoString = cameraInfoString + "recordSizes=";
            for (VideoSize size : info.recordSizes)
            {
                cameraInfoString = cameraInfoString + size.width + "x" + size.height + "; ";
            }
        }
        if (info.previewSizes != null)
        {
            cameraInfoString = cameraInfoString + "previewSizes=";
            for (VideoSize size : info.previewSizes)
            {
                cameraInfoString = cameraInfoString + size.width + "x" + size.height + "; ";
            }
        }
        if (info.backFacing)
            cameraInfoString = cameraInfoString + " back";
        else {
            cameraInfoString = cameraInfoString + " front";
        }

    }

    /**
     * Returns the main-looper handler created in onCreate; it stays null when onCreate ran in a
     * non-landscape orientation.
     */
    @Override
    public Handler getHandler()
    {
        return uiHandler;
    }

    /**
     * Uses binary thresholds. For example, 500 gives " 500B" because %4d pads to four characters,
     * 1536 gives "1.5KB" and 3145728 gives "3.0MB".
     */
    String formatBytes(long bytes)
    {
        if (bytes < 1024L)
            return String.format("%4dB", bytes);
        if (bytes < 1048576L)
            return String.format("%3.1fKB", bytes / 1024.0D);
        if (bytes < 1073741824L)
            return String.format("%3.1fMB", bytes / 1048576.0D);
        return String.format("%3.1fGB", bytes / 1.073741824E9D);
    }

    /**
     * Sets the view's layout size directly; setLayoutParams makes the view lay out again at the
     * new size.
     */
    void resizeSurface(int width, int height)
    {
        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        surfaceView.setLayoutParams(lp);
    }


    /**
     * Mirrors the video handler: only ENCODER_FAIL and the default branch stop audio capture and
     * show a toast.
     */
    @Override
    public void onAudioCaptureStateChanged(CaptureState state)
    {
        Log.d("", "OnAudioCaptureStateChanged, state=" + state);
        if (null != broadcaster)
            switch (state)
            {
                case ENCODER_FAIL:
                    Log.d(logTag, "audio encoder failed");
                    broadcaster.stopAudioCapture();
                    showToast("Audio encoder failed");
                    break;
                default:
                    Log.d(logTag, "audio capture failed");
                    broadcaster.stopAudioCapture();
                    showToast("Audio capture failed");
                    break;
                case STOPPED:
                    Log.d(logTag, "audio capture stopped");
                    break;
                case STARTED:
                    Log.d(logTag, "audio capture started");
                    break;
            }
    }

    /**
     * Passes the seven values to BackgroundTask in the same order as sendStreamInfo's parameters.
     */
    public void updateStreamStatus(String streamName, String publisher, String streamStatus, String deviceType,
                                   String streamLocation, String quality, String shareCode)
    {
        BackgroundTask updateStream = new BackgroundTask(this);
        updateStream.execute(streamName, publisher, streamStatus, deviceType
                , streamLocation, quality, shareCode);
    }


    /**
     * Posts an empty form body and returns the response text, or an empty string if the request
     * fails before anything is read.
     */
    String requestShareCode()
    {
        InputStream inputStream = null;
        StringBuffer outputStream = new StringBuffer();
        String result = "";
        try
        {
            URL url = new URL("http://stream-service.example/appServices/generate_sharecode.php");
            HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();
            httpConnection.setRequestMethod("POST");
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);
            httpConnection.connect();
            DataOutputStream outStream = new DataOutputStream(httpConnection.getOutputStream());
            String str = "";
            outStream.write(str.getBytes());

            inputStream = httpConnection.getInputStream();
            byte[] byteResponses = new byte[1024];
            int count;
            while ((count = inputStream.read(byteResponses)) != -1)
                outputStream.append(new String(byteResponses, 0, count));
            httpConnection.disconnect();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        result = outputStream.toString();

        return result;
    }



    String formatBitrate(long bitrate)
    {
        if (bitrate < 1000L)
            return String.format("%4dbps", bitrate);
        if (bitrate < 1000000L)
            return String.format("%3.1fKbps", bitrate / 1000.0D);
        if (bitrate < 1000000000L)
            return String.format("%3.1fMbps", bitrate / 1000000.0D);
        return String.format("%3.1fGbps", bitrate / 1.0E9D);
    }


    /**
     * Forces landscape, full screen and a screen that stays on. The no-title feature is requested
     * before refreshUi calls setContentView, as the platform requires. The sign-in helper,
     * main-thread handler and one-second stats timer are created only when the current orientation
     * is already landscape.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("MainActivity", "MainActivity: onCreate(), orientation=" + getResources().getConfiguration().orientation);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int config = getResources().getConfiguration().orientation;
        if (config == Configuration.ORIENTATION_LANDSCAPE)
        {
            googleHelper = new GoogleSignInHelper(getApplicationContext());
            uiHandler = new Handler(Looper.getMainLooper());


            statsTask = new FpsTimerTask(this);
            statsTimer = new Timer();
            statsTimer.schedule(statsTask, 1000L, 1000L);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Releases the broadcaster, then cancels both timers so their scheduled tasks stop firing.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.d("MainActivity", "MainActivity: onDestroy(), orientation=" + getResources().getConfiguration().orientation);
        releaseBroadcaster();
        if (statsTimer != null)
            statsTimer.cancel();
        if (blinkTimer != null)
            blinkTimer.cancel();
    }

    /**
     * The settings item is consumed without any action; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_settings)
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d("MainActivity", "MainActivity: onPause(), orientation=" + getResources().getConfiguration().orientation);
    }

    /**
     * onStop releases the broadcaster, so every resume rebuilds it and the whole screen through
     * refreshUi.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        refreshUi();
    }



    @Override
    protected void onStart()
    {
        super.onStart();
        Log.d("MainActivity", "MainActivity: onStart(), orientation=" + getResources().getConfiguration().orientation);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.d("MainActivity", "MainActivity: onStop(), orientation=" + getResources().getConfiguration().orientation);

        Log.d("MainActivity", "MainActivity: onStop(), Activity Stoppped");
        releaseBroadcaster();
    }

    /**
     * Does nothing outside landscape. It clears the connection state, then rebuilds the
     * broadcaster and encoders before setContentView, so they are ready when the new surface's
     * surfaceCreated callback fires. It then wires every control and restarts a pending broadcast.
     */
    public void refreshUi()
    {
        Log.d("MainActivity", "MainActivity: onResume(), orientation=" + getResources().getConfiguration().orientation);

        int config = getResources().getConfiguration().orientation;
        if (config == Configuration.ORIENTATION_LANDSCAPE)
        {
            connectionId = -1;
            connectionState = ConnectionState.DISCONNECTED;
            setConnectionStatus(Color.GREEN, "");

            initBroadcaster();

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

            applyVideoSettings(pref);
            applyAudioSettings(pref);

            com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());

            setContentView(R.layout.activity_main);

            // Requests a share code for this session through ShareCodeTask.
            new ShareCodeTask(this).execute("");


            ImageView liveMark = (ImageView)findViewById(R.id.live_mark);
            liveMark.setVisibility(View.INVISIBLE);
            isSurfaceReady = false;
            isPreviewReady = false;


            final Spinner qualitySpinner = (Spinner) findViewById(R.id.spinner);

            //Spinner Settings
            final Spinner privacySpinner = (Spinner) findViewById(R.id.privacy_spinner);
            final   SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            String videosetting = (settings.getString("videosetting", "NULL"));
            String streamPrivacy = (settings.getString("privacy", "NULL"));
            final List<String> qualities = new ArrayList<String>();
            qualities.add("Low");
            qualities.add("Medium");
            qualities.add("High");
            qualities.add("Very High");
            final List<String> privacies = new ArrayList<String>();
            privacies.add("Public");
            privacies.add("Private");
            ArrayAdapter<String> qualityAdapter = new ArrayAdapter<String>(this, R.layout.empty_spinner, qualities);
            qualityAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
            qualitySpinner.setAdapter(qualityAdapter);
            ArrayAdapter<String> privacyAdapter = new ArrayAdapter<String>(this, R.layout.empty_privacy_spinner, privacies);
            privacyAdapter.setDropDownViewResource(R.layout.spinner_privacy_dropdown);
            privacySpinner.setAdapter(privacyAdapter);
            privacySpinner.setOnItemSelectedListener(new PrivacyItemListener(this));
            qualitySpinner.setOnItemSelectedListener(new VideoSettingListener(this));
            // Selects the saved quality: "Low"→0, "Medium"→1, "High"→2, "Very High"→3. A missing
            // value reads as "NULL" and selects "High".
            if (videosetting.equals("Low")) {
                qualitySpinner.setSelection(0);
            }
            else if (videosetting.equals("Medium")) {
                qualitySpinner.setSelection(1);
            }
            else if (videosetting.equals("High")) {
                qualitySpinner.setSelection(2);
            }
            else if (videosetting.equals("Very High")) {
                qualitySpinner.setSelection(3);
            }
            else if (videosetting.equals("NULL")) {
                qualitySpinner.setSelection(2);
            }
            // A saved privacy of "Public" selects index 0 and "Private" selects index 1.
            if (streamPrivacy.equals("Public")) {
                privacySpinner.setSelection(0);
            }
            else if (streamPrivacy.equals("Private")) {
                privacySpinner.setSelection(1);
            }
            else if (videosetting.equals("NULL")) {
                privacySpinner.setSelection(0);
            }



            Button cameraSwitch = (Button)findViewById(R.id.camera_switch);
            cameraSwitch.setOnClickListener(new CaptureToggleListener(this));

            SurfaceView surfaceView = (SurfaceView)findViewById(R.id.surfaceView);
            SurfaceHolder holder = surfaceView.getHolder();
            // Registering here means capture starts from surfaceCreated only after the broadcaster
            // and encoders above are configured.
            holder.addCallback(this);

            Button shareButton = (Button)findViewById(R.id.share_button);
            shareButton.setOnClickListener(new ShareClickListener(this));


            Button settingsButton = (Button)findViewById(R.id.open_settings);
            LinearLayout setting_frame = (LinearLayout)findViewById(R.id.Settings_Area);
            LinearLayout button_frame = (LinearLayout)findViewById(R.id.linearLayout2);
            setting_frame.setVisibility(View.INVISIBLE);


            settingsButton.setOnClickListener(new SettingsMenuToggleListener(this, setting_frame, button_frame, settingsButton));

            TextView con_stat = (TextView)findViewById(R.id.connectionStatus);
            TextView fpsText = (TextView)findViewById(R.id.fpsView);
            con_stat.setVisibility(View.INVISIBLE);

            fpsText.setVisibility(View.INVISIBLE);

            Button statsBtn = (Button)findViewById(R.id.show_info);
            statsBtn.setOnClickListener(new StatusToggleListener(this));




            //Restart a pending broadcast
            if (resumePending)
            {
                //Toast Message
                LayoutInflater inflater = getLayoutInflater();
                View layout =  inflater.inflate(R.layout.custom_toast,
                        (ViewGroup)findViewById(R.id.toast_layout_root));

                TextView text = (TextView)layout.findViewById(R.id.text);
                text.setText("Resuming Broadkast");

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();

                Animation blinkAnimation;
                blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
                liveMark.startAnimation(blinkAnimation);
                liveMark.setVisibility(View.VISIBLE);


                Button videoBtn = (Button)findViewById(R.id.capture_button);


                // With isBroadcasting false, any disconnect handled during this stop shows no
                // toast and posts no DeferredStopRunnable. It is set back to true before the new
                // connection opens.
                isBroadcasting = false;

                if (broadcaster != null)
                {
                    // Posts STOPPED and releases any open connection, then stops both captures;
                    // surfaceCreated starts capture again for the new surface.
                    stopStreaming();
                    broadcaster.stopAudioCapture();
                    broadcaster.stopVideoCapture();
                }


                isBroadcasting = true;
                videoBtn.setText("");
                videoBtn.setBackground(getResources().getDrawable(R.drawable.upressed));


                //Start Connection
                startStreaming();
                resumePending = false;
            }

            //Sign out buttons
            Button googleLogout = (Button)findViewById(R.id.google_logout);
            Button logout = (Button)findViewById(R.id.logout);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String loginMethod = sharedPreferences.getString("LoginMethod", "");

            // In the fallback branch only the plain logout button is made visible; the Google
            // button keeps its layout visibility.
            if ("google".equalsIgnoreCase(loginMethod)) {
                googleLogout.setVisibility(View.VISIBLE);
                logout.setVisibility(View.GONE);
            }

            else if ("facebook".equalsIgnoreCase(loginMethod)) {
                logout.setVisibility(View.VISIBLE);
                googleLogout.setVisibility(View.GONE);
            }

            else {
                logout.setVisibility(View.VISIBLE);
            }

            logout.setOnClickListener(new LogoutListener(this));
            googleLogout.setOnClickListener(new GoogleSignOutListener(this));



            // Created once and reused by later refreshes until onDestroy cancels it.
            if (blinkTimer == null)
                blinkTimer = new Timer();

            Button videoBtn = (Button)findViewById(R.id.capture_button);
            videoBtn.setOnClickListener(new LiveToggleListener(this,videoBtn));

            Button settings_button = (Button)findViewById(R.id.settings_button);
            settings_button.setOnClickListener(new SettingsClickListener(this));

            //Flash Button Listener
            Button flashButton = (Button)findViewById(R.id.flash_button);
            flashButton.setOnClickListener(new FlashClickListener(this,flashButton));


        }
    }

    /**
     * Results from any started activity are ignored, and the superclass is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * Only logs; capture is not restarted when the surface size or format changes.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        Log.d("MainActivity", "MainActivity: surfaceChanged() " + width + "x" + height);
        Log.d("MainActivity", "MainActivity: Resuming connection ");
    }

    /**
     * Does nothing until initBroadcaster has run. It measures the preview container and picks a
     * camera size for it with findBestRecordSize. It scales the view to fit with
     * computeSurfaceSize, while setFixedSize keeps the surface buffer at the picked size. Video
     * capture then starts with the selected camera and encoder, the flash is set from AppConfig
     * and audio capture starts from the camcorder source.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        Log.d("MainActivity", "MainActivity: surfaceCreated()");
        if (broadcaster != null)
        {
            RelativeLayout canvas = (RelativeLayout)findViewById(R.id.camera_preview);
            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();

            VideoSize videoSize = findBestRecordSize(canvasWidth, canvasHeight);
            VideoSize surfaceSize = computeSurfaceSize(canvasWidth, canvasHeight, videoSize);

            Log.d("MainActivity", "video " + recordSize.width + "x" + recordSize.height + " " + recordSize.getAspectRatio());
            Log.d("MainActivity", "surface " + videoSize.width + "x" + videoSize.height + " " + videoSize.getAspectRatio());
            Log.d("MainActivity", "preview " + surfaceSize.width + "x" + surfaceSize.height + " " + surfaceSize.getAspectRatio());

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            resizeSurface(surfaceSize.width, surfaceSize.height);
            surfaceHolder.setFixedSize(videoSize.width, videoSize.height);

            broadcaster.startVideoCapture(this, cameraId, surfaceHolder, encoder, this);
            broadcaster.setFlash(AppConfig.flashOn);
            broadcaster.startAudioCapture(MediaRecorder.AudioSource.CAMCORDER, audioEncoder, this);

        }
    }

    /**
     * Only logs; capture is stopped through releaseBroadcaster when the activity stops.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        Log.d("MainActivity", "MainActivity: surfaceDestroyed()");
    }

    /**
     * Both counters are reset to zero each time startStreaming creates a connection.
     */
    long bytesAtConnect = 0L;
    long framesAtConnect = 0L;

}
