/*
 * Exercises the Home screen and the screens around it, with Robolectric running the activities in
 * the JVM. openHome reaches Home the way a new user does: each screen is built from the intent the
 * previous one started, and start checks that the intent names the expected class. AppConfig holds
 * static session and toggle state, so loggedOut resets it before every test. BackendServer is
 * started once per class, and its SMS, ratings and outage switches are shared by all tests.
 * Results are read from views, AppConfig, toasts, dialogs and the tbl_ElviTor database (through
 * query), and idleUntil waits for background work that posts back to the main looper.
 */
package com.elvitor.nayatel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ToggleButton;

import com.facebook.login.LoginManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The cell number typed on the facebook screen; tests later expect it as the fblogins
     * Identity, in the stored rating and as the key of the back end's SMS log.
     */
    static final String PHONE = "03001234567";
    /**
     * Clicked together as a group; from the reset state, one click on each is expected to give
     * camera 1, flash on and publicStream "1", and a second round turns all three back.
     */
    static final int[] TOGGLES = {R.id.camera_toggle, R.id.flash_toggle, R.id.toggle_privacy};

    @BeforeClass
    public static void server() {
        // Started once for the whole class, so any outage switched on by a test must be switched
        // off again before that test ends.
        BackendServer.start();
    }

    @Before
    public void loggedOut() {
        // AppConfig fields are static and outlive each activity and test, so every test starts
        // logged out with camera 0, flash off and a private stream ("0"); an empty token is what
        // sends Home back to login.
        AppConfig.sessionToken = "";
        AppConfig.publicStream = "0";
        AppConfig.cameraId = 0;
        AppConfig.flashOn = false;
    }

    // Login, Signup, the facebook screen: phone and email, Facebook sign-in, then the Home it opens.
    private Home openHome() {
        // setup() runs create, start and resume. Each getNextStartedActivity call removes the
        // intent it returns, so every hop reads the intent its own screen started.
        login screen = Robolectric.buildActivity(login.class).setup().get();
        screen.findViewById(R.id.btnSignup).performClick();
        Signup signup = start(Signup.class, shadowOf(screen).getNextStartedActivity());
        signup.findViewById(R.id.btnFacebookSignup).performClick();
        facebook fb = start(facebook.class, shadowOf(signup).getNextStartedActivity());
        ((EditText) fb.findViewById(R.id.fbCellNo)).setText(PHONE);
        ((EditText) fb.findViewById(R.id.fbEmailAddress)).setText("viewer@mail.example");
        fb.findViewById(R.id.login_button).performClick();
        return start(Home.class, shadowOf(fb).getNextStartedActivity());
    }

    /**
     * Checking the component first makes a wrong route fail with both class names, instead of
     * building an unexpected activity. The intent is then passed to buildActivity so that its
     * extras reach the new activity.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns only the first row, with its columns joined by "|", or null when there is no row,
     * because moveToFirst fails before the loop body runs. For example, columns Userid, Status and
     * Identity holding AppUser, Inactive and an empty string give "AppUser|Inactive|".
     */
    static String query(String sql) {
        Cursor c = RuntimeEnvironment.getApplication().openOrCreateDatabase("tbl_ElviTor", 0, null).rawQuery(sql, null);
        String row = null;
        for (int i = 0; c.moveToFirst() && i < c.getColumnCount(); i++) row = (i == 0 ? "" : row + "|") + c.getString(i);
        c.close();
        return row;
    }

    /**
     * Each round drains the main looper before sleeping, so a condition that is already true costs
     * no wait. 200 rounds of 50 ms cap the wait at about 10 s of real time; after that the final
     * assert fails the test.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static String share(Home home) {
        // The share text is read from the view's content description, which the test treats as
        // what a share would publish.
        return home.findViewById(R.id.f_share).getContentDescription().toString();
    }

    @Test
    public void shareContentFollowsPrivacyAndTogglesShowNextTime() {
        // A fresh Home fetches a six-character share code. With publicStream "0" (private), the
        // text gives the code as a passcode.
        Home home = openHome();
        String code = AppConfig.shareCode;
        assertEquals(6, code.length());
        assertEquals("I am broadcasting live using LiveCaster android app. Stream passcode is " + code
                + ". Copyright 2015. LiveCaster. All rights reserved. http://livecaster.example/player/player/streamAuth.php", share(home));
        for (int id : TOGGLES) home.findViewById(id).performClick();
        assertTrue(AppConfig.cameraId == 1 && AppConfig.flashOn && AppConfig.publicStream.equals("1"));

        home.findViewById(R.id.contact_share_btn).performClick(); // Home anew, with a new code
        assertTrue(home.isFinishing());
        // contact_share_btn finishes this Home and starts a new one. The new screen must show all
        // three toggles checked from AppConfig, get a different code and, now that the stream is
        // public, build a public link ending in that code.
        Home next = start(Home.class, shadowOf(home).getNextStartedActivity());
        for (int id : TOGGLES) assertTrue(((ToggleButton) next.findViewById(id)).isChecked());
        assertNotEquals(code, AppConfig.shareCode);
        assertEquals("Public Link. Copyright 2015. LiveCaster. All rights reserved. "
                + "http://livecaster.example/player/player/publicStream.php?id=" + AppConfig.shareCode, share(next));
        for (int id : TOGGLES) next.findViewById(id).performClick();
        assertTrue(AppConfig.cameraId == 0 && !AppConfig.flashOn && AppConfig.publicStream.equals("0"));

        BackendServer.webDown(true); // no share code to be had: nothing to publish
        // With the web back end down there is no share code, and the rebuilt Home is expected to
        // disable the share view. The finally block restores the back end even if the assert
        // fails, because later tests share the server.
        try {
            next.findViewById(R.id.contact_share_btn).performClick();
            assertFalse(start(Home.class, shadowOf(next).getNextStartedActivity()).findViewById(R.id.f_share).isEnabled());
        } finally {
            BackendServer.webDown(false);
        }
    }

    @Test
    public void settingsTabsAndHomeWithNoOneLoggedInGoesToLogin() {
        // Settings is opened directly while no one is logged in. Tab indexes start at 0: tab 1 is
        // expected to start MainActivity and tab 2 Home.
        Settings settings = start(Settings.class, new Intent(RuntimeEnvironment.getApplication(), Settings.class));
        ActionBar bar = settings.getActionBar();
        bar.selectTab(bar.getTabAt(1));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        bar.selectTab(bar.getTabAt(2));
        Home home = start(Home.class, shadowOf(settings).getNextStartedActivity());
        // With an empty session token, Home starts login and finishes itself, leaving the single
        // fblogins row for AppUser inactive with an empty identity.
        assertEquals(login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("AppUser|Inactive|", query("SELECT * FROM fblogins"));
    }

    @Test
    @Config(qualifiers = "land")
    public void liveTabOpensChosenCameraAndFlashSaveSettingsVersionAndExit() {
        // Registering camera infos for ids 0 and 1 lets the camera toggle's choice of id 1 be
        // opened.
        for (int i = 0; i < 2; i++) ShadowCamera.addCameraInfo(i, new Camera.CameraInfo());
        Home home = openHome();
        home.findViewById(R.id.camera_toggle).performClick();
        home.findViewById(R.id.flash_toggle).performClick();
        ActionBar bar = home.getActionBar();
        bar.selectTab(bar.getTabAt(1));
        MainActivity live = start(MainActivity.class, shadowOf(home).getNextStartedActivity());
        // The live tab only starts MainActivity; firing its surface callbacks is what opens the
        // camera, with the id and torch mode taken from the toggles set above.
        LiveScreenTest.surfaceCreated(live);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, LiveScreenTest.camera(live).getParameters().getFlashMode());

        // Saving with no quality chosen only shows a toast. Once the low option is checked, "Low"
        // is written to the MyPrefsFile preferences under videosetting.
        home.findViewById(R.id.save_settings).performClick();
        assertEquals("Please Select Video Quality", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) home.findViewById(R.id.radioGroup1)).check(R.id.radio_low);
        home.findViewById(R.id.save_settings).performClick();
        assertEquals("Low", home.getSharedPreferences("MyPrefsFile", 0).getString("videosetting", null));

        shadowOf(home).clickMenuItem(R.id.action_version);
        // The version menu item shows a dialog whose message begins with the app name and version.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("LiveCaster Version 1.4"));
        home.findViewById(R.id.app_exit).performClick();
        assertTrue(home.isFinishing());
    }

    // The host's contacts: the picked data row, queried by the columns asked for.
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * The cursor has exactly the requested columns. Only the path /data/7 gets a row, and its
         * one value fills the first column, so a caller asking for a single number column gets it
         * while any other URI yields an empty cursor.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            if (uri.getPath().equals("/data/7")) c.addRow(new Object[]{"0321 765 4321"});
            return c;
        }
        /**
         * A fixed MIME type of a phone data item, whatever the URI.
         */
        public String getType(Uri uri) { return "vnd.android.cursor.item/phone_v2"; }
        /**
         * Writes are not supported: insert returns null and delete and update report zero rows.
         */
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String w, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
    }

    @Test
    public void pickedContactJoinsShareListAndClearEmptiesIt() {
        // Registering the provider under the contacts authority makes the content URI in the pick
        // result resolve to the Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Home home = openHome();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick result as if the user chose data row 7. The provider's spaced number
        // is expected to be stored with the spaces removed.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        assertEquals("03217654321", query("SELECT Phone FROM contact_shares"));

        // Clearing empties contact_shares, so query finds no row and returns null.
        shadowOf(home).clickMenuItem(R.id.action_clear);
        assertEquals("Contact Share List Cleared", ShadowToast.getTextOfLatestToast());
        assertNull(query("SELECT Phone FROM contact_shares"));
    }

    @Test
    public void feedbackSendsRating() throws Exception {
        Home home = openHome();
        shadowOf(home).clickMenuItem(R.id.action_feedback);
        rating r = start(rating.class, shadowOf(home).getNextStartedActivity());
        ((RatingBar) r.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) r.findViewById(R.id.rattingComments)).setText("Clear picture");
        // The rating is sent off the main thread, and the screen finishes once it is done, so
        // idleUntil waits on isFinishing. The back end records it as phone|rating|comment, with
        // the rating as a float (4 becomes "4.0").
        r.findViewById(R.id.rating_submit).performClick();
        idleUntil(r::isFinishing);
        assertTrue(BackendServer.ratings().contains(PHONE + "|4.0|Clear picture"));
        assertEquals("Thank You For Your Feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookLogoutMarksLoginInactiveAndChecksSession() throws Exception {
        Home home = openHome();
        assertEquals("Active|" + PHONE, query("SELECT Status, Identity FROM fblogins"));
        // The Facebook account is registered in the background; the SMS arriving on the back end
        // is the sign that it has finished.
        idleUntil(() -> BackendServer.lastSms(PHONE) != null); // the Facebook account is registered
        // The logout is handled on the main looper, so it must be idled before the fblogins row
        // reads Inactive for both status and identity.
        LoginManager.getInstance().logOut();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Inactive|Inactive", query("SELECT Status, Identity FROM fblogins"));
        assertEquals("1", home.result); // the back end's answer for a Facebook account
    }
}
