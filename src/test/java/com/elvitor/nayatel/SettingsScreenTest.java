/*
 * Checks the preference screen opened from MainActivity's settings button, in landscape. The
 * camera list comes from the cameras ShadowCamera reports, and the size and frame-rate lists
 * follow the picked camera. Edited values show as summaries, and MainActivity picks them up when
 * it restarts. Each test calls openSettings first, because tap, type and pick all work on the
 * settings field it sets. Every helper idles the main looper, so dialogs and change listeners have
 * run before the next step.
 */
package com.elvitor.nayatel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SettingsScreenTest {
    /**
     * Kept after openSettings so a test can restart and resume the live screen once settings is
     * finished.
     */
    private ActivityController<MainActivity> main;
    private SettingsActivity settings;

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    // The live screen's settings button, then the screen it asks for; the live screen goes to the back.
    private void openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.settings_button).performClick();
        // Robolectric records the started intent without launching it, so SettingsActivity is
        // built below from that same intent.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Stopping the live screen puts it in the state from which a later restart() is a valid
        // lifecycle step.
        main.pause().stop();
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    // Taps the preference's row in the screen's list.
    private void tap(String key) {
        // Pending list updates are applied before the rows are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.getListView();
        // Rows are matched by identity with the Preference object, because list rows can include
        // category headers, so a row index needn't equal the preference's order.
        int row = 0;
        while (list.getAdapter().getItem(row) != settings.findPreference(key)) row++;
        shadowOf(list).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String key, String text) {
        tap(key);
        EditTextPreference edit = (EditTextPreference) settings.findPreference(key);
        // Setting the text alone stores nothing; only the positive button commits the value and
        // runs the change listeners that update summaries.
        edit.getEditText().setText(text);
        ((AlertDialog) edit.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(String key, String value) {
        tap(key);
        ListPreference list = (ListPreference) settings.findPreference(key);
        // findIndexOfValue turns the stored value into its position in the dialog's entry list.
        // For example, value "1" on the camera list is the second entry.
        shadowOf((AlertDialog) list.getDialog()).clickOnItem(list.findIndexOfValue(value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String entries(String key) {
        // Arrays.toString gives the "[a, b]" form used by the expected strings.
        return Arrays.toString(((ListPreference) settings.findPreference(key)).getEntries());
    }

    private String summary(String key) {
        // String.valueOf turns a null summary into "null", so a missing summary fails the
        // comparison instead of throwing.
        return String.valueOf(settings.findPreference(key).getSummary());
    }

    @Test
    public void listsTheCamerasAndPickingOneRefreshesItsSizesAndFrameRates() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 keeps a default CameraInfo, which reads as BACK, and camera 1 faces front.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        Camera second = Camera.open(1);
        // Only camera 1 gets custom preview sizes and an fps range, so camera 0 keeps
        // ShadowCamera's default sizes, 320x240 and 640x480.
        second.getParameters().set("preview-size-values", "1280x720");
        second.getParameters().set("preview-fps-range-values", "(30000,30000)");
        second.release();

        openSettings();
        assertEquals("[0 (BACK), 1 (FRONT)]", entries("cam_list"));
        assertEquals("0 (BACK)", summary("cam_list"));
        assertEquals("[320x240, 640x480]", entries("video_size_list"));

        pick("cam_list", "1");
        assertEquals("1 (FRONT)", summary("cam_list"));
        assertEquals("[1280x720]", entries("video_size_list"));
        // The fps range (30000,30000) is shown in frames per second, 30000/1000 = 30.0, as
        // "min..max".
        assertEquals("[30.0..30.0]", entries("fps_range_list"));
    }

    @Test
    public void withoutACameraTheListIsDisabled() {
        openSettings();
        // No camera info was added, so the camera list and the size list both come up disabled.
        assertFalse(settings.findPreference("cam_list").isEnabled());
        assertEquals("No Camera Found:(", summary("cam_list"));
        assertFalse(settings.findPreference("video_size_list").isEnabled());
    }

    @Test
    public void changedValuesShowInSummariesAndTheLiveScreenAppliesThem() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        openSettings();
        String uri = "rtsp://stream1.stream-service.example:1935/live/cam";
        type("bitrate_edit", "900000");
        type("key_frame_interval_edit", "4");
        type("conn0_uri", uri);
        pick("sample_rate_list", "22050");
        pick("channel_count_list", "2");
        assertEquals("900000", summary("bitrate_edit"));
        assertEquals("4", summary("key_frame_interval_edit"));
        assertEquals(uri, summary("conn0_uri"));
        assertEquals("22050", summary("sample_rate_list"));
        assertEquals("2", summary("channel_count_list"));

        settings.finish();
        // The values are read back from fields set when the live screen restarts: keyFrameInterval
        // from the static encoder, and sampleRate and channelCount from the activity.
        main.restart().resume();
        assertEquals(4, (int) ReflectionHelpers.getField(MainActivity.encoder, "keyFrameInterval"));
        assertEquals(22050, (int) ReflectionHelpers.getField(main.get(), "sampleRate"));
        assertEquals(2, (int) ReflectionHelpers.getField(main.get(), "channelCount"));
    }

    @Test
    public void aboutOpensItsDialogWithTheVersion() {
        openSettings();
        assertEquals("Version: 1.5", summary("about"));
        tap("about");
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals("Version: 1.5", ((TextView) about.findViewById(R.id.version)).getText().toString());
        // Exactly one link span is expected in the promo text.
        assertEquals(1, ((TextView) about.findViewById(R.id.promo)).getUrls().length);
    }
}
