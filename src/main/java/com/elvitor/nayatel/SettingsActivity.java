/*
 * Builds the preference screen from R.xml.pref and fills the camera, video size, frame-rate range,
 * sample rate and channel count lists from capabilities held in MainActivity's static fields.
 * onCreate resolves the current camera first. That CameraInfo, or null when no camera exists,
 * decides whether the bitrate, size, fps and key-frame editors are enabled. While the activity is
 * resumed, it listens for preference changes and refreshes the summary of the changed key, and a
 * camera change rebuilds the size and fps lists for the new camera. Each list setup that builds
 * entries keeps the stored value if it is still offered and otherwise falls back to the first
 * entry.
 */
package com.elvitor.nayatel;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.streaming.core.CameraInfo;

import java.text.DecimalFormat;

/**
 * Activity to configure application preference.
 */
public class SettingsActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Tag for the Log.d call in onSharedPreferenceChanged.
     */
    private final String logTag;

    public SettingsActivity() {
        logTag = SettingsActivity.class.getSimpleName();
    }

    /**
     * Returns the CameraInfo whose cameraId equals the stored cam_list value. If the stored value
     * is absent or no longer offered, it stores and returns the first camera instead. With no
     * cameras in MainActivity it disables the list and returns null. Labels are the id plus BACK
     * or FRONT, and values are the bare id: cameras "0" (back) and "1" (front) with a stored "2"
     * give labels "0 (BACK)" and "1 (FRONT)" and reset the value to "0".
     */
    private CameraInfo
    setupCameraList() {
        ListPreference cameraList;
        CameraInfo currentCameraInfo = null;

        cameraList = (ListPreference) findPreference("cam_list");

        if (MainActivity.cameraList == null || MainActivity.cameraList.isEmpty()) {
            cameraList.setEnabled(false);

            cameraList.setSummary("No Camera Found:(");

            return null;
        } else {
            cameraList.setEnabled(true);
        }

        String[] entries;
        String[] entryValues;

        entries = new String[MainActivity.cameraList.size()];
        entryValues = new String[MainActivity.cameraList.size()];

        String currentCameraId = cameraList.getValue();
        boolean currentFound = false;

        for (int i = 0; i < MainActivity.cameraList.size(); ++i) {
            CameraInfo currentCamera = MainActivity.cameraList.get(i);
            String front = currentCamera.backFacing ? "(BACK)" : "(FRONT)";

            entries[i] = currentCamera.cameraId + " " + front;
            entryValues[i] = currentCamera.cameraId;

            if (entryValues[i].equals(currentCameraId)) {
                currentFound = true;
                currentCameraInfo = currentCamera;
            }
        }

        cameraList.setEntries(entries);
        cameraList.setEntryValues(entryValues);

        if (!currentFound) {
            // This runs only from onCreate, before onResume registers the change listener, so the
            // write does not reach updateSummary.
            cameraList.setValue(entryValues[0]);
            currentCameraInfo = MainActivity.cameraList.get(0);
        }

        // getEntry returns the label paired with the current value, so the summary shows, for
        // example, "0 (BACK)" rather than "0".
        cameraList.setSummary(cameraList.getEntry());

        return currentCameraInfo;
    }

    /**
     * Enables the bitrate editor only when a camera was resolved; the summary shows the stored
     * text either way.
     */
    private void
    updateBitrateEditor(CameraInfo currentCameraInfo) {
        EditTextPreference bitrateEdit = (EditTextPreference) findPreference("bitrate_edit");

        if (currentCameraInfo == null) {
            bitrateEdit.setEnabled(false);
        } else {
            bitrateEdit.setEnabled(true);
        }

        bitrateEdit.setSummary(bitrateEdit.getText());
    }

    /**
     * Same rule as updateBitrateEditor, but for the key-frame interval; updateSummary also reruns
     * it when the camera changes.
     */
    private void
    updateKeyFrameEditor(CameraInfo cameraInfo) {
        EditTextPreference keyEdit = (EditTextPreference) findPreference("key_frame_interval_edit");

        if (cameraInfo == null) {
            keyEdit.setEnabled(false);
        } else {
            keyEdit.setEnabled(true);
        }

        keyEdit.setSummary(keyEdit.getText());
    }

    /**
     * Refreshes the summary of the preference whose key changed. List preferences show their
     * selected label and text preferences their raw text; keys not named here are ignored.
     */
    private void
    updateSummary(String key) {
        // A different camera offers different sizes and frame-rate ranges, so both lists are
        // rebuilt and the key-frame editor is re-enabled or disabled. The bitrate editor is not
        // rerun in this branch.
        if (key.equals("cam_list")) {
            ListPreference cameraList;

            cameraList = (ListPreference) findPreference("cam_list");
            cameraList.setSummary(cameraList.getEntry());

            String cameraId = cameraList.getValue();
            CameraInfo currentCamera = null;

            // currentCamera stays null if no cameraId matches, which disables the size, fps and
            // key-frame editors below.
            for (CameraInfo camera : MainActivity.cameraList) {
                if (camera.cameraId.equals(cameraId)) {
                    currentCamera = camera;
                    break;
                }
            }

            // These setups may call setValue while the listener is registered, which re-enters
            // updateSummary with that list's key and only refreshes its summary.
            setupVideoSizeList(currentCamera);
            setupFpsRangeList(currentCamera);
            updateKeyFrameEditor(currentCamera);
        } else if (key.equals("bitrate_edit")) {
            EditTextPreference bitrateEdit = (EditTextPreference) findPreference("bitrate_edit");
            bitrateEdit.setSummary(bitrateEdit.getText());
        } else if (key.equals("video_size_list")) {
            ListPreference videoSizeList = (ListPreference) findPreference("video_size_list");
            videoSizeList.setSummary(videoSizeList.getEntry());
        } else if (key.equals("fps_range_list")) {
            ListPreference fpsRangeList = (ListPreference) findPreference("fps_range_list");
            fpsRangeList.setSummary(fpsRangeList.getEntry());
        } else if (key.equals("key_frame_interval_edit")) {
            EditTextPreference keyFrameIntervalEdit = (EditTextPreference) findPreference("key_frame_interval_edit");
            keyFrameIntervalEdit.setSummary(keyFrameIntervalEdit.getText());
        } else if (key.equals("sample_rate_list")) {
            ListPreference sampleRateList = (ListPreference) findPreference("sample_rate_list");
            sampleRateList.setSummary(sampleRateList.getEntry());
        } else if (key.equals("channel_count_list")) {
            ListPreference channelCountList = (ListPreference) findPreference("channel_count_list");
            channelCountList.setSummary(channelCountList.getEntry());
        } else if (key.equals("conn0_uri")) {
            EditTextPreference connection0Uri;

            connection0Uri = (EditTextPreference) findPreference("conn0_uri");
            connection0Uri.setSummary(connection0Uri.getText());
        } else if (key.equals("conn0_mode")) {
            ListPreference connection0Mode;

            connection0Mode = (ListPreference) findPreference("conn0_mode");
            connection0Mode.setSummary(connection0Mode.getEntry());
        } else if (key.equals("conn1_uri")) {
            EditTextPreference connection1Uri;

            connection1Uri = (EditTextPreference) findPreference("conn1_uri");
            connection1Uri.setSummary(connection1Uri.getText());
        } else if (key.equals("conn1_mode")) {
            ListPreference connection1Mode = (ListPreference) findPreference("conn1_mode");
            connection1Mode.setSummary(connection1Mode.getEntry());
        } else if (key.equals("conn2_uri")) {
            EditTextPreference connection2Uri = (EditTextPreference) findPreference("conn2_uri");
            connection2Uri.setSummary(connection2Uri.getText());
        } else if (key.equals("conn2_mode")) {
            ListPreference connection2Mode = (ListPreference) findPreference("conn2_mode");
            connection2Mode.setSummary(connection2Mode.getEntry());
        }
    }

    /**
     * Offers each rate in MainActivity.sampleRates as both label and value. When no rates are
     * known, it keeps the entries defined in XML and only shows the current one. Example: rates
     * {8000, 44100} with a stored "16000" reset the value to "8000".
     */
    private void
    setupSampleRateList() {
        ListPreference sampleRateList;

        sampleRateList = (ListPreference) findPreference("sample_rate_list");

        if (MainActivity.sampleRates == null || MainActivity.sampleRates.length == 0) {
            sampleRateList.setSummary(sampleRateList.getEntry());
        } else {
            String[] entries;
            String[] entryValues;

            entries = new String[MainActivity.sampleRates.length];
            entryValues = new String[MainActivity.sampleRates.length];

            String currentSampleRate = sampleRateList.getValue();
            boolean currentFound = false;

            for (int i = 0; i < MainActivity.sampleRates.length; ++i) {
                entries[i] = Integer.toString(MainActivity.sampleRates[i]);
                entryValues[i] = Integer.toString(MainActivity.sampleRates[i]);

                if (entryValues[i].equals(currentSampleRate)) {
                    currentFound = true;
                }
            }

            sampleRateList.setEntries(entries);
            sampleRateList.setEntryValues(entryValues);

            if (!currentFound) {
                // entries and entryValues hold identical strings, so passing entries[0] selects
                // the first value.
                sampleRateList.setValue(entries[0]);
            }

            sampleRateList.setSummary(sampleRateList.getEntry());
        }
    }

    /**
     * Labels are widthxheight and values are array positions as strings, so the stored preference
     * is an index into recordSizes, not a size. For example, sizes 1280x720 and 640x480 give
     * values "0" and "1". A stored index beyond the new camera's array falls back to "0". An index
     * that exists on both cameras is kept even if it names a different size. With no camera the
     * list is disabled and keeps its old entries. An empty recordSizes array makes the fallback at
     * entryValues[0] throw ArrayIndexOutOfBoundsException.
     */
    private void
    setupVideoSizeList(CameraInfo currentCameraInfo) {
        ListPreference videoSizeList;

        videoSizeList = (ListPreference) findPreference("video_size_list");

        if (currentCameraInfo == null) {
            videoSizeList.setEnabled(false);
            videoSizeList.setSummary(videoSizeList.getEntry());
        } else {
            videoSizeList.setEnabled(true);

            String[] entries;
            String[] entryValues;

            entries = new String[currentCameraInfo.recordSizes.length];
            entryValues = new String[currentCameraInfo.recordSizes.length];

            String currentVideoSizeIndex = videoSizeList.getValue();
            boolean currentFound = false;

            for (int i = 0; i < currentCameraInfo.recordSizes.length; ++i) {
                entries[i] = currentCameraInfo.recordSizes[i].width + "x" + currentCameraInfo.recordSizes[i].height;
                entryValues[i] = Integer.toString(i);

                if (entryValues[i].equals(currentVideoSizeIndex)) {
                    currentFound = true;
                }
            }

            videoSizeList.setEntries(entries);
            videoSizeList.setEntryValues(entryValues);

            if (!currentFound) {
                videoSizeList.setValue(entryValues[0]);
            }

            videoSizeList.setSummary(videoSizeList.getEntry());
        }
    }

    /**
     * Offers 1 and 2 channels when MainActivity.channelCountLimit exceeds 1, and otherwise only 1.
     * A stored value that is not offered, such as "2" on a device limited to 1, is reset to "1".
     */
    private void
    setupChannelCountList() {
        ListPreference channelCountList;

        channelCountList = (ListPreference) findPreference("channel_count_list");

        String[] entries;
        String[] entryValues;

        if (MainActivity.channelCountLimit > 1) {
            entries = new String[2];
            entryValues = new String[2];

            entries[0] = Integer.toString(1);
            entryValues[0] = Integer.toString(1);

            entries[1] = Integer.toString(2);
            entryValues[1] = Integer.toString(2);
        } else {
            entries = new String[1];
            entryValues = new String[1];

            entries[0] = Integer.toString(1);
            entryValues[0] = Integer.toString(1);
        }

        String currentChannelCount = channelCountList.getValue();
        boolean currentFound = false;

        for (String s: entryValues) {
            if (s.equals(currentChannelCount)) {
                currentFound = true;
                break;
            }
        }

        channelCountList.setEntries(entries);
        channelCountList.setEntryValues(entryValues);

        if (!currentFound) {
            channelCountList.setValue(entryValues[0]);
        }

        channelCountList.setSummary(channelCountList.getEntry());
    }

    /**
     * Values are indexes into fpsRanges, as in the size list. A range whose max is at least 1000
     * is treated as scaled by 1000, and both ends are divided for display, so min 15000 and max
     * 30000 show as "15.0..30.0". Smaller ranges print as they are, so 15 and 30 give the same
     * label. Only max is tested, so min is scaled or not by max's rule.
     */
    private void
    setupFpsRangeList(CameraInfo currentCameraInfo) {
        ListPreference fpsRangeList;

        fpsRangeList = (ListPreference) findPreference("fps_range_list");

        if (currentCameraInfo == null) {
            fpsRangeList.setEnabled(false);
            fpsRangeList.setSummary(fpsRangeList.getEntry());
        } else {
            fpsRangeList.setEnabled(true);

            String[] entries;
            String[] entryValues;

            entries = new String[currentCameraInfo.fpsRanges.length];
            entryValues = new String[currentCameraInfo.fpsRanges.length];

            String currentFpsRangeIndex = fpsRangeList.getValue();
            boolean currentFound = false;

            for (int i = 0; i < currentCameraInfo.fpsRanges.length; ++i) {
                DecimalFormat df = new DecimalFormat("#0.0");

                if (currentCameraInfo.fpsRanges[i].max >= 1000.0f) {
                    entries[i] = df.format(currentCameraInfo.fpsRanges[i].min / 1000.0f) + ".." +
                                 df.format(currentCameraInfo.fpsRanges[i].max / 1000.0f);
                } else {
                    entries[i] = df.format(currentCameraInfo.fpsRanges[i].min) + ".." +
                            df.format(currentCameraInfo.fpsRanges[i].max);
                }
                entryValues[i] = Integer.toString(i);

                if (entryValues[i].equals(currentFpsRangeIndex)) {
                    currentFound = true;
                }
            }

            fpsRangeList.setEntries(entries);
            fpsRangeList.setEntryValues(entryValues);

            if (!currentFound) {
                fpsRangeList.setValue(entryValues[0]);
            }

            fpsRangeList.setSummary(fpsRangeList.getEntry());
        }
    }

    /**
     * Inflates the about layout, fills in a fixed version string and makes links in the promo text
     * clickable through LinkMovementMethod. The dialog is not cancelable, so back does not close
     * it; it closes through the OK button handled by SettingsDialogListener.
     */
    private void
    showAboutDialog() {
        LayoutInflater layoutInflater;

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View aboutView = layoutInflater.inflate(R.layout.about_us, null);

        TextView appVersion;

        appVersion = (TextView) aboutView.findViewById(R.id.version);
        appVersion.setText("Version: "+"1.5");

        TextView appPromo;

        appPromo = (TextView) aboutView.findViewById(R.id.promo);
        appPromo.setMovementMethod(LinkMovementMethod.getInstance());

        new AlertDialog.Builder(this)
                .setTitle(R.string.about)
                .setView(aboutView)
                .setNeutralButton("OK", new SettingsDialogListener(this))
                .setCancelable(false)
                .show();
    }

    /**
     * Camera setup runs first because its CameraInfo result gates the bitrate, size, fps and
     * key-frame editors. The channel summary is set again after setupChannelCountList, and the
     * conn0 URI and mode summaries are filled here. The conn1 and conn2 summaries are not set in
     * onCreate, only by updateSummary when they change.
     */
    @Override
    protected void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref);

        CameraInfo currentCameraInfo;

        currentCameraInfo = setupCameraList();
        updateBitrateEditor(currentCameraInfo);
        setupVideoSizeList(currentCameraInfo);
        setupFpsRangeList(currentCameraInfo);
        updateKeyFrameEditor(currentCameraInfo);
        setupSampleRateList();
        setupChannelCountList();

        ListPreference channelCountList;

        channelCountList = (ListPreference) findPreference("channel_count_list");
        channelCountList.setSummary(channelCountList.getEntry());

        EditTextPreference connection0Uri;

        connection0Uri = (EditTextPreference) findPreference("conn0_uri");
        connection0Uri.setSummary(connection0Uri.getText());

        ListPreference connection0Mode;

        connection0Mode = (ListPreference) findPreference("conn0_mode");
        connection0Mode.setSummary(connection0Mode.getEntry());

        Preference about = findPreference("about");
        about.setSummary("Version: "+"1.5");
    }

    /**
     * The listener is held only between onResume and onPause, so changes made while paused do not
     * reach updateSummary.
     */
    @Override
    protected void
    onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Opens the about dialog for the "about" key, then still passes the click to the superclass
     * and returns its result.
     */
    @Override
    public boolean
    onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference.getKey().equals("about")) {
            showAboutDialog();
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void
    onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void
    onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.d(logTag, "onSharedPreferenceChanged key=" + key);
        updateSummary(key);
    }
}
