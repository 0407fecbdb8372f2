/*
 * Drives MainActivity, the live broadcast screen, against the shared BackendServer in landscape.
 * open seeds two cameras and a saved login, lets SplashScreen route on a 2 s virtual clock, builds
 * MainActivity from the intent it started, raises the preview surface and waits for the share
 * code. goLive presses capture and waits for both the back end and the client to report a live
 * stream, and close (run after each test) stops any broadcast before destroying the activity.
 * click and settle advance the looper 100 ms after each action, while waitFor uses real sleeps for
 * work done on network threads.
 */
package com.elvitor.nayatel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.streaming.core.ConnectionState;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

/**
 * Every test here runs with the landscape resource qualifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LiveScreenTest {
    /**
     * The saved username; the back end keys stream status and the playback path by it.
     */
    private static final String USER = "03000000000";
    /**
     * Kept so that close and the pause/stop/restart replay act on the same activity instance that
     * the test inspects.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** Two cameras, saved login (its password has URI-reserved characters), the splash routes to the live
     * screen; the surface comes up. */
    private void open(String loginMethod) throws Exception {
        // AppConfig is static, so live state, flash and camera choice are reset before each open.
        AppConfig.liveState = "0";
        AppConfig.flashOn = false;
        AppConfig.cameraId = 0;
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // facing takes the index, giving camera 0 CAMERA_FACING_BACK and camera 1
            // CAMERA_FACING_FRONT.
            info.facing = i;
            ShadowCamera.addCameraInfo(i, info);
        }
        // commit writes synchronously, so the splash sees the saved login. terms "0" is the value
        // the terms screen stores on accept, letting the splash route past it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("username", USER).putString("password", "se@cret#12").putString("terms", "0")
                .putString("LoginMethod", loginMethod).commit();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elvitor.nayatel");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Moves the main looper's clock 2000 ms ahead, so the splash's delayed routing runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        activity = controller.get();
        surfaceCreated();
        // The share code arrives from a background request, so a plain idle is not enough.
        waitFor(() -> activity.shareCode != null);
    }

    /**
     * Also settles, so that work posted while the camera opens has run before the test checks it.
     */
    private void surfaceCreated() {
        surfaceCreated(activity);
        settle();
    }

    /** The host brings the live screen's preview surface up. */
    static void surfaceCreated(MainActivity activity) {
        // Firing every registered callback stands in for the platform creating the surface. The
        // list is copied first, so a callback that adds or removes callbacks cannot disturb the
        // loop.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
            callback.surfaceCreated(holder);
    }

    private Camera camera() {
        return camera(activity);
    }

    static Camera camera(MainActivity activity) {
        // Reads the broadcaster's field named "camera" by reflection, so renaming that field
        // breaks these tests.
        return ReflectionHelpers.getField(activity.broadcaster, "camera");
    }

    private void settle() {
        // Advances virtual time 100 ms and runs whatever falls due, which covers short delayed
        // posts after a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Unlike the other files' loops, this one fails inside the loop with "timed out" after 300
        // rounds of 50 ms, about 15 s. It returns at once if the condition already holds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void goLive() throws Exception {
        click(R.id.capture_button);
        // Both are needed because the back end's status and the client's connection state change
        // independently.
        waitFor(() -> "ACTIVE".equals(BackendServer.streamStatus(USER))
                && activity.connectionState == ConnectionState.CONNECTED);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void close() {
        // activity stays null when a test never opened the screen.
        if (activity == null)
            return;
        // Stopping through the capture button lets the back end see the stream end before
        // teardown. A finishing activity, as after logout, is left alone.
        if (activity.isBroadcasting && !activity.isFinishing())
            click(R.id.capture_button);
        controller.pause().stop().destroy();
    }

    @Test
    public void opensWithCameraPreviewAndShareCode() throws Exception {
        open("");
        // By default camera 0 opens with the flash off and is previewing, and the live mark stays
        // hidden until broadcasting.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        assertTrue(shadowOf(camera()).isPreviewing());
        assertTrue(activity.shareCode.matches("[A-Z0-9]{6}"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.live_mark).getVisibility());
        // The back end's replies come back as sent, shorter than the read buffer.
        assertTrue(activity.requestShareCode().matches("\\{\"sharecode\":\"[A-Z0-9]{6}\"\\}"));
        assertTrue(activity.fetchViewerCount(USER).matches("\\{\"viewers\":\"\\d+\"\\}"));
    }

    @Test
    public void noCameraStillBringsUpTheScreen() throws Exception {
        // With no camera info the screen is built directly, without the splash; a positive surface
        // width shows layout still completed.
        ShadowCamera.clearCameraInfo();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        surfaceCreated();
        assertTrue(activity.findViewById(R.id.surfaceView).getLayoutParams().width > 0);
    }

    @Test
    public void goLivePollsViewersAndStop() throws Exception {
        open("");
        goLive();
        // Bytes sent above zero show media actually flowed on the current connection, not just the
        // state change.
        assertTrue(activity.broadcaster.getBytesSent(activity.connectionId) > 0);
        View mark = activity.findViewById(R.id.live_mark);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertNotNull(mark.getAnimation());
        // Fetching the stream's playlist from the media host acts as one viewer. numView is polled
        // from the back end, hence the wait for "1".
        HttpURLConnection viewer = (HttpURLConnection) new URL(
                "http://stream1.video-host.example:1935/" + USER + "/livestream/playlist.m3u8").openConnection();
        assertEquals(200, viewer.getResponseCode());
        waitFor(() -> text(R.id.numView).equals("1"));
        click(R.id.capture_button);
        waitFor(() -> "STOPPED".equals(BackendServer.streamStatus(USER)));
        assertEquals(View.INVISIBLE, mark.getVisibility());
        // After stopping, the back end reports STOPPED, the mark is hidden and connectionId is
        // reset to -1.
        assertEquals(-1, activity.connectionId);
    }

    @Test
    public void failedConnectionShowsToastAndReconnectsAfterDelay() throws Exception {
        open("");
        // No settle follows the click, because the failure arrives from a background thread. Media
        // is back up before the clock advances, so the scheduled retry can succeed.
        BackendServer.mediaDown(true);
        try {
            activity.findViewById(R.id.capture_button).performClick();
            waitFor(() -> "Network failure, could not connect to server.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BackendServer.mediaDown(false);
        }
        assertEquals(-1, activity.connectionId);
        // Advancing 3000 ms of virtual time runs the delayed reconnect, which the following wait
        // then sees complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitFor(() -> activity.connectionState == ConnectionState.CONNECTED
                && "ACTIVE".equals(BackendServer.streamStatus(USER)));
    }

    @Test
    public void statsShownAndHidden() throws Exception {
        open("");
        goLive();
        click(R.id.show_info);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connectionStatus).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fpsView).getVisibility());
        for (int i = 0; i < 5; i++)
            shadowOf(camera()).invokePreviewCallback(new byte[16]);
        // Expects elapsed time under ten seconds, a bitrate with an optional K or M prefix and a
        // byte total with an optional K, and a frame rate starting with a non-zero digit.
        waitFor(() -> text(R.id.connectionStatus).matches("00:00:0\\d +[\\d.]+[KM]?bps +[\\d.]+K?B")
                && text(R.id.fpsView).matches("[1-9][\\d.]* fps"));
        click(R.id.show_info);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.connectionStatus).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fpsView).getVisibility());
    }

    @Test
    public void switchCameraAlsoWhileLive() throws Exception {
        open("");
        click(R.id.camera_switch);
        // A switch releases the camera; the surface must come up again to open the other one,
        // first id 1 and, once live, id 0 again.
        surfaceCreated();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
        goLive();
        int before = activity.connectionId;
        click(R.id.camera_switch);
        surfaceCreated();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Switching while live makes a new connection, so the test waits for a different
        // connectionId that is connected, with the live mark still shown.
        waitFor(() -> activity.connectionId != before && activity.connectionState == ConnectionState.CONNECTED);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_mark).getVisibility());
    }

    @Test
    public void videoQualityAndPrivacyStoredAndApplied() throws Exception {
        open("");
        ((Spinner) activity.findViewById(R.id.privacy_spinner)).setSelection(1);
        settle();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(0);
        settle();
        android.content.SharedPreferences prefs = activity.getSharedPreferences("MyPrefsFile", 0);
        assertEquals("Private", prefs.getString("privacy", null));
        assertEquals("Low", prefs.getString("videosetting", null));
        assertEquals("350000", activity.videoBitrate);
        // The screen was rebuilt and reads both back.
        assertEquals("Low", ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("Private", ((Spinner) activity.findViewById(R.id.privacy_spinner)).getSelectedItem());
    }

    @Test
    public void shareRefusedBeforeLiveThenOfferedToInstalledApps() throws Exception {
        open("");
        // Before going live, sharing only shows the custom toast and starts nothing.
        click(R.id.share_button);
        assertEquals("Hit the broadkast button first",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        goLive();
        // None of the listed apps installed: the chooser offers every app that takes text.
        click(R.id.share_button);
        // With no resolvers registered, the chooser's target intent has no package set and carries
        // the share code in its text.
        Intent any = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(null, any.getPackage());
        assertTrue(any.getStringExtra(Intent.EXTRA_TEXT).contains(activity.shareCode));

        // The three entries resolve for a plain-text send. The chooser is then expected to target
        // the first listed package and offer only the last as an extra choice, while the middle
        // package is left out.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (String pkg : new String[] {"com.whatsapp", "org.example.notes", "com.google.android.gm"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Share";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, info);
        }
        click(R.id.share_button);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", first.getPackage());
        assertTrue(first.getStringExtra(Intent.EXTRA_TEXT).contains("publicStream.php?id=" + activity.shareCode));
        Object[] more = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, more.length);
        assertEquals("com.google.android.gm", ((Intent) more[0]).getPackage());

        // Back from the chooser the broadcast resumes; a private stream is shared by its passcode.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals("Resuming Broadkast",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        waitFor(() -> "ACTIVE".equals(BackendServer.streamStatus(USER))
                && activity.connectionState == ConnectionState.CONNECTED);
        ((Spinner) activity.findViewById(R.id.privacy_spinner)).setSelection(1);
        settle();
        click(R.id.share_button);
        chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("Stream passcode is " + activity.shareCode));
    }

    @Test
    public void slideOutMenuSettingsAndFlash() throws Exception {
        open("");
        View menu = activity.findViewById(R.id.Settings_Area);
        // The slide-out menu starts hidden. The flash button is enabled only while the menu is
        // open and is disabled again when it closes.
        assertEquals(View.INVISIBLE, menu.getVisibility());
        click(R.id.open_settings);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(activity.findViewById(R.id.flash_button).isEnabled());

        click(R.id.settings_button);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Each click flips AppConfig.flashOn, the button's label and the camera's flash mode
        // between torch and off.
        click(R.id.flash_button);
        assertTrue(AppConfig.flashOn);
        assertEquals("Flash On", text(R.id.flash_button));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        click(R.id.flash_button);
        assertFalse(AppConfig.flashOn);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());

        click(R.id.open_settings);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertFalse(activity.findViewById(R.id.flash_button).isEnabled());
    }

    @Test
    public void logOutAndGoogleSignOutBackToLogin() throws Exception {
        // Runs twice in one test, so the previous round's activity is closed by hand; the @After
        // hook runs only once, at the end.
        for (String method : new String[] {"", "google"}) {
            if (activity != null)
                close();
            open(method);
            // An empty login method shows the plain logout button, and "google" shows the Google
            // sign-out. Either one leads to login, finishes the screen and clears the saved
            // username.
            int button = method.isEmpty() ? R.id.logout : R.id.google_logout;
            assertEquals(View.VISIBLE, activity.findViewById(button).getVisibility());
            click(button);
            assertEquals(login.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
            assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("username", ""));
        }
    }
}
