package com.elvitor.nayatel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.DialogPreference;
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
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    // The live screen's settings button, then the screen it asks for; the live screen goes to the back.
    private SettingsActivity openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.settings_button).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        main.pause().stop();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    // Taps the preference's row in the screen's list; gives its dialog's preference, if any.
    private static DialogPreference tap(SettingsActivity settings, String key) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.getListView();
        int row = 0;
        while (list.getAdapter().getItem(row) != settings.findPreference(key)) row++;
        shadowOf(list).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
        Object pref = settings.findPreference(key);
        return pref instanceof DialogPreference ? (DialogPreference) pref : null;
    }

    private static void type(SettingsActivity settings, String key, String text) {
        EditTextPreference edit = (EditTextPreference) tap(settings, key);
        edit.getEditText().setText(text);
        ((AlertDialog) edit.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(SettingsActivity settings, String key, String value) {
        ListPreference list = (ListPreference) tap(settings, key);
        shadowOf((AlertDialog) list.getDialog()).clickOnItem(list.findIndexOfValue(value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String entries(SettingsActivity settings, String key) {
        return Arrays.toString(((ListPreference) settings.findPreference(key)).getEntries());
    }

    @Test
    public void listsTheCamerasAndPickingOneRefreshesItsSizesAndFrameRates() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Camera second = Camera.open(1);
        second.getParameters().set("preview-size-values", "1280x720");
        second.getParameters().set("preview-fps-range-values", "(30000,30000)");
        second.release();

        SettingsActivity settings = openSettings();
        assertEquals("[0 (BACK), 1 (FRONT)]", entries(settings, "cam_list"));
        assertEquals("0 (BACK)", settings.findPreference("cam_list").getSummary());
        assertEquals("[320x240, 640x480]", entries(settings, "video_size_list"));

        pick(settings, "cam_list", "1");
        assertEquals("1 (FRONT)", settings.findPreference("cam_list").getSummary());
        assertEquals("[1280x720]", entries(settings, "video_size_list"));
        assertEquals("[30.0..30.0]", entries(settings, "fps_range_list"));
    }

    @Test
    public void withoutACameraTheListIsDisabled() {
        SettingsActivity settings = openSettings();
        assertFalse(settings.findPreference("cam_list").isEnabled());
        assertEquals("No Camera Found:(", settings.findPreference("cam_list").getSummary());
        assertFalse(settings.findPreference("video_size_list").isEnabled());
    }

    @Test
    public void changedValuesShowInSummariesAndTheLiveScreenAppliesThem() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        SettingsActivity settings = openSettings();
        type(settings, "bitrate_edit", "900000");
        type(settings, "key_frame_interval_edit", "4");
        type(settings, "conn0_uri", "rtsp://stream1.stream-service.example:1935/live/cam");
        pick(settings, "sample_rate_list", "22050");
        pick(settings, "channel_count_list", "2");
        assertEquals("900000", settings.findPreference("bitrate_edit").getSummary());
        assertEquals("4", settings.findPreference("key_frame_interval_edit").getSummary());
        assertEquals("rtsp://stream1.stream-service.example:1935/live/cam",
                settings.findPreference("conn0_uri").getSummary());
        assertEquals("22050", settings.findPreference("sample_rate_list").getSummary());
        assertEquals("2", settings.findPreference("channel_count_list").getSummary());

        settings.finish();
        main.restart().resume();
        assertEquals(4, (int) ReflectionHelpers.getField(MainActivity.encoder, "keyFrameInterval"));
        assertEquals(22050, (int) ReflectionHelpers.getField(main.get(), "sampleRate"));
        assertEquals(2, (int) ReflectionHelpers.getField(main.get(), "channelCount"));
    }

    @Test
    public void aboutOpensItsDialogWithTheVersion() {
        SettingsActivity settings = openSettings();
        assertEquals("Version: 1.5", settings.findPreference("about").getSummary());
        tap(settings, "about");
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals("Version: 1.5", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals(1, ((TextView) about.findViewById(R.id.promo)).getUrls().length);
    }
}
