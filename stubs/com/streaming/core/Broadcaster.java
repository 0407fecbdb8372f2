// Stand-in for the streaming library (camera, encoders, RTSP publishing) for running the app here.
package com.streaming.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Cameras come from android.hardware.Camera; a connection is a TCP connection to the rtsp:// URI's
// host and port that sends an RTSP OPTIONS request. Events go to the listener on its handler.
public class Broadcaster {
    private static final class Connection {
        final long sessionId = new SecureRandom().nextLong() & Long.MAX_VALUE;
        StreamListener listener;
        long framesAtOpen;
        volatile long bytesSent;
        Socket socket;
        boolean released;
    }

    private final Map<Integer, Connection> connections = new ConcurrentHashMap<>();
    private int lastConnectionId;
    private String userAgent = "Broadcaster";
    private Camera camera;
    private volatile long frames;
    private StreamListener videoListener;
    private StreamListener audioListener;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public List<CameraInfo> getCameraList(Context context) {
        List<CameraInfo> list = new ArrayList<>();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            Camera cam = null;
            try {
                cam = Camera.open(i);
                Camera.Parameters p = cam.getParameters();
                VideoSize[] preview = sizes(p.getSupportedPreviewSizes());
                List<Camera.Size> video = p.getSupportedVideoSizes();
                List<int[]> fps = p.getSupportedPreviewFpsRange();
                FpsRange[] ranges = new FpsRange[fps == null ? 0 : fps.size()];
                for (int j = 0; j < ranges.length; j++)
                    ranges[j] = new FpsRange(fps.get(j)[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                            fps.get(j)[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                list.add(new CameraInfo(String.valueOf(i), video == null ? preview : sizes(video), preview, ranges,
                        info.facing == Camera.CameraInfo.CAMERA_FACING_BACK));
            } catch (RuntimeException e) {
                // in use elsewhere
            } finally {
                if (cam != null)
                    cam.release();
            }
        }
        return list;
    }

    private static VideoSize[] sizes(List<Camera.Size> list) {
        VideoSize[] result = new VideoSize[list == null ? 0 : list.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = new VideoSize(list.get(i).width, list.get(i).height);
        return result;
    }

    // Returns the connection id, or -1 when the URI is not a usable rtsp:// URI.
    public synchronized int createConnection(String uri, StreamType type, StreamListener listener) {
        URI u;
        try {
            u = new URI(uri);
        } catch (Exception e) {
            return -1;
        }
        if (!"rtsp".equalsIgnoreCase(u.getScheme()) || u.getHost() == null)
            return -1;
        int id = ++lastConnectionId;
        Connection c = new Connection();
        c.listener = listener;
        c.framesAtOpen = frames;
        connections.put(id, c);
        new Thread(() -> connect(id, c, u)).start();
        return id;
    }

    // Connects, sends OPTIONS and waits up to a second for the reply (401: bad credentials).
    private void connect(int id, Connection c, URI u) {
        ErrorReason failure = null;
        try {
            Socket s = new Socket();
            synchronized (c) {
                c.socket = s;
            }
            s.connect(new InetSocketAddress(u.getHost(), u.getPort() == -1 ? 554 : u.getPort()), 5000);
            String auth = u.getUserInfo() == null ? "" : "Authorization: Basic " + Base64.getEncoder()
                    .encodeToString(u.getUserInfo().getBytes(StandardCharsets.UTF_8)) + "\r\n";
            byte[] request = ("OPTIONS rtsp://" + u.getHost() + ":" + s.getPort() + u.getRawPath() + " RTSP/1.0\r\n"
                    + "CSeq: 1\r\nUser-Agent: " + userAgent + "\r\n" + auth + "\r\n").getBytes(StandardCharsets.UTF_8);
            s.getOutputStream().write(request);
            c.bytesSent += request.length;
            byte[] reply = new byte[12];
            int n = 0, r;
            try {
                s.setSoTimeout(1000);
                while (n < reply.length && (r = s.getInputStream().read(reply, n, reply.length - n)) != -1)
                    n += r;
            } catch (IOException e) {
                // no reply within a second
            }
            if (new String(reply, 0, n, StandardCharsets.ISO_8859_1).equals("RTSP/1.0 401"))
                failure = ErrorReason.AUTH_FAIL;
        } catch (Exception e) {
            failure = ErrorReason.CONN_FAIL;
        }
        synchronized (c) {
            if (c.released)
                return;
            if (failure != null)
                close(id);
            report(c, id, failure == null ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED, failure);
        }
    }

    private Connection close(int id) {
        Connection c = connections.remove(id);
        if (c != null) {
            synchronized (c) {
                c.released = true;
                try {
                    if (c.socket != null)
                        c.socket.close();
                } catch (IOException e) {
                    // closed
                }
            }
        }
        return c;
    }

    private void report(Connection c, int id, ConnectionState state, ErrorReason reason) {
        post(c.listener, () -> c.listener.onConnectionStateChanged(id, state, reason));
    }

    private static void post(StreamListener listener, Runnable event) {
        if (listener == null)
            return;
        Handler handler = listener.getHandler();
        (handler != null ? handler : new Handler(Looper.getMainLooper())).post(event);
    }

    // Closes the connection and reports DISCONNECTED (with no error reason).
    public void releaseConnection(int connectionId) {
        Connection c = close(connectionId);
        if (c != null)
            report(c, connectionId, ConnectionState.DISCONNECTED, null);
    }

    public long getSessionId(int connectionId) {
        Connection c = connections.get(connectionId);
        return c == null ? 0L : c.sessionId;
    }

    public long getBytesSent(int connectionId) {
        Connection c = connections.get(connectionId);
        return c == null ? 0L : c.bytesSent;
    }

    public long getFramesSent(int connectionId) {
        Connection c = connections.get(connectionId);
        return c == null ? 0L : frames - c.framesAtOpen;
    }

    public void startVideoCapture(Context context, String cameraId, SurfaceHolder holder, VideoEncoder encoder,
                                  StreamListener listener) {
        closeCamera();
        videoListener = listener;
        CaptureState state = encoder == null ? CaptureState.ENCODER_FAIL : CaptureState.STARTED;
        try {
            if (encoder != null) {
                camera = Camera.open(Integer.parseInt(cameraId));
                if (encoder.fpsRange != null) {
                    Camera.Parameters p = camera.getParameters();
                    p.setPreviewFpsRange(encoder.fpsRange.min, encoder.fpsRange.max);
                    camera.setParameters(p);
                }
                camera.setPreviewDisplay(holder);
                camera.setPreviewCallback((data, cam) -> frames++);
                camera.startPreview();
            }
        } catch (Exception e) {
            closeCamera();
            state = CaptureState.FAILED;
        }
        CaptureState reported = state;
        post(listener, () -> listener.onVideoCaptureStateChanged(reported));
    }

    public void startAudioCapture(int audioSource, AudioEncoder encoder, StreamListener listener) {
        audioListener = listener;
        CaptureState state = encoder == null ? CaptureState.ENCODER_FAIL : CaptureState.STARTED;
        post(listener, () -> listener.onAudioCaptureStateChanged(state));
    }

    public void stopVideoCapture() {
        if (camera != null) {
            closeCamera();
            StreamListener listener = videoListener;
            post(listener, () -> listener.onVideoCaptureStateChanged(CaptureState.STOPPED));
        }
    }

    public void stopAudioCapture() {
        StreamListener listener = audioListener;
        audioListener = null;
        post(listener, () -> listener.onAudioCaptureStateChanged(CaptureState.STOPPED));
    }

    public void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    private void closeCamera() {
        stopPreview();
        if (camera != null)
            camera.release();
        camera = null;
    }

    // Torch on or off on the open camera.
    public void setFlash(boolean on) {
        if (camera != null) {
            try {
                Camera.Parameters p = camera.getParameters();
                p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(p);
            } catch (RuntimeException e) {
                // no flash on this camera
            }
        }
    }

    // Stops capture and closes every connection; the broadcaster can be used again afterwards.
    public void release() {
        stopAudioCapture();
        stopVideoCapture();
        for (Integer id : new ArrayList<>(connections.keySet()))
            releaseConnection(id);
    }
}
