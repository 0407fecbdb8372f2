/*
 * Tests the login-related screens, each one reached by launching SplashScreen with saved
 * preferences and opening the activity it routes to. An empty terms value leads to the terms
 * screen, and "0" with no saved user leads to login. Before each test, device grants
 * READ_PHONE_STATE and sets a device ID, which some tests remove again. Accounts are created on
 * BackendServer through login.postToBackend, and the one-time code is read back from the server's
 * SMS log. Helpers click with a main-looper idle, poll with waitFor, read custom toasts and the
 * fblogins table, and deliver a hand-built SMS broadcast.
 */
package com.elvitor.nayatel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The log-in screens, each reached from SplashScreen as the app routes a user there. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @BeforeClass
    public static void backEnd() {
        // Shared by every test in the class, so phone numbers differ per test to keep
        // registrations and SMS records apart.
        BackendServer.start();
    }

    @Before
    public void device() {
        // Tests that need another path clear the device ID or revoke the permission after this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        phone().setDeviceId("356938035643809");
    }

    static ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
    }

    static SharedPreferences prefs() {
        // The default preferences file, where the splash and the login screens keep username,
        // password, terms and LoginMethod.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Launches SplashScreen with these saved values and opens the screen it routes to. */
    static Activity start(String username, String password, String terms) throws Exception {
        // commit is synchronous, so the values are stored before the splash reads them.
        prefs().edit().putString("username", username).putString("password", password)
                .putString("terms", terms).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advances 2 s of virtual time so the splash's delayed routing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return open(splash);
    }

    static Activity open(Activity from) throws Exception {
        // Builds whatever class the intent names, found by reflection, so a caller need not know
        // the route in advance. asSubclass fails for a non-activity class.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    static Class<?> started(Activity from) throws Exception {
        // Removes the next started intent and returns its class. When nothing was started, the
        // intent is null and the call throws.
        return Class.forName(shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Sleeps before each idle, for up to 200 rounds of 50 ms, then asserts, so a condition
        // never met fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A real registration on the back end; returns the one-time password it sent by SMS. */
    static String register(String phone) {
        // Arguments alternate key and value; the back end must answer "success" for the number to
        // count as registered.
        assertEquals("success", login.postToBackend("http://livecaster.example/appServices/register.php",
                "phone", phone, "email", "a@b.example", "firstname", "A", "lastname", "", "source", "NAYATEL", "imei", "1"));
        // The code is whatever follows the fixed message prefix in the last SMS sent to that
        // number.
        return BackendServer.lastSms(phone).substring("Your LiveCaster code is: ".length());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // Idling after the click runs anything the handler posted, such as toasts and dialogs.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String customToast() {
        // These toasts use a custom layout, so their text is read from its R.id.text view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    static String fbLogin(String column) {
        // Reads the first AppUser row of fblogins; the column name is joined into the SQL text, so
        // callers pass fixed names.
        Cursor c = RuntimeEnvironment.getApplication().openOrCreateDatabase("tbl_ElviTor", 0, null)
                .rawQuery("SELECT " + column + " FROM fblogins WHERE Userid='AppUser'", null);
        c.moveToFirst();
        return c.getString(0);
    }

    /** GSM SMS-DELIVER PDU (no SMSC) from an international number, 7-bit text. */
    static byte[] smsPdu(String sender, String body) {
        // Drops the leading '+' and pads with F when the digit count is odd. For example,
        // "+15550199999" has 11 digits, giving "15550199999F" and 6 address bytes.
        String digits = sender.substring(1) + (sender.length() % 2 == 0 ? "F" : "");
        // 4 header bytes, the address, then 10 for PID, DCS, the 7-byte timestamp and the length
        // byte, then the septets rounded up to whole bytes: 46 characters take (322+7)/8 = 41
        // bytes.
        byte[] pdu = new byte[4 + digits.length() / 2 + 10 + (body.length() * 7 + 7) / 8];
        // pdu[0] stays 0, the zero-length SMSC field. pdu[2] counts the digits without the
        // padding.
        pdu[1] = 0x04;
        pdu[2] = (byte) (sender.length() - 1);
        pdu[3] = (byte) 0x91;
        int p = 4;
        for (int i = 0; i < digits.length(); i += 2) {
            // Each byte holds two digits, with the second in the high nibble; "15" becomes 0x51.
            pdu[p++] = (byte) Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16);
        }
        p += 2 + 7; // PID, DCS, timestamp (zeros)
        // The user data length is the number of characters, each packed into seven bits.
        pdu[p++] = (byte) body.length();
        for (int i = 0; i < body.length(); i++) {
            // Character i starts at bit 7*i and keeps only its low seven bits. It spills into the
            // next byte when it starts at bit 2 or higher: for i=1, bit 7 puts its low bit in byte
            // 0 and the other six, shifted right by 1, in byte 1.
            int bit = i * 7, v = body.charAt(i) & 0x7F;
            pdu[p + bit / 8] |= (byte) (v << (bit % 8));
            if (bit % 8 > 1) pdu[p + bit / 8 + 1] |= (byte) (v >> (8 - bit % 8));
        }
        return pdu;
    }

    static void sms(String sender, String body) {
        // Mirrors a received-SMS broadcast with a pdus array and the 3gpp format. Idling lets the
        // login screen's receiver handle it before the test checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu(sender, body)}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void termsAcceptGoesToLoginAndDeclineCloses() throws Exception {
        // An empty terms value routes to the terms screen. Accepting stores "0" and starts login,
        // while declining stores "1", starts nothing and still finishes.
        Activity terms = start("", "", "");
        click(terms, R.id.terms_accept);
        assertEquals("0", prefs().getString("terms", null));
        assertEquals(login.class, started(terms));
        assertTrue(terms.isFinishing());

        terms = start("", "", "");
        click(terms, R.id.terms_decline);
        assertEquals("1", prefs().getString("terms", null));
        assertNull(shadowOf(terms).getNextStartedActivity());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void phoneLoginChecksFieldsThenLogsInOrShowsNotice() throws Exception {
        String code = register("03001110001");
        final login screen = (login) start("", "", "0");
        click(screen, R.id.btnLogin);
        // Empty fields give the custom toast. A wrong password brings a NOTICE dialog once the
        // progress dialog closes, and no new screen.
        assertEquals("Username & Password Are Required", customToast());

        type(screen, R.id.txtPhone, "03001110001");
        type(screen, R.id.txtPassword, "wrong123");
        click(screen, R.id.btnLogin);
        waitFor(() -> !screen.progressDialog.isShowing());
        assertEquals("NOTICE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.txtPassword, code);
        click(screen, R.id.btnLogin);
        waitFor(screen::isFinishing); // LoginFinisher runs after MainActivity is started
        assertEquals(MainActivity.class, started(screen));
        assertEquals("03001110001", prefs().getString("username", null));
        // A successful login stores the phone, the code and the "phone" method, and makes the
        // phone the session token.
        assertEquals(code, prefs().getString("password", null));
        assertEquals("phone", prefs().getString("LoginMethod", null));
        assertEquals("03001110001", AppConfig.sessionToken);
    }

    @Test
    public void smsCodeFromAllowedSenderLogsInOthersIgnored() throws Exception {
        String code = register("03001110002");
        final login screen = (login) start("", "", "0");
        type(screen, R.id.txtPhone, "03001110002");

        // An SMS from a sender not accepted by the screen must leave the password empty and show
        // no dialog.
        sms("+15550199999", "Your LiveCaster code is: " + code);
        assertEquals("", ((TextView) screen.findViewById(R.id.txtPassword)).getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // From the accepted sender, the code fills the password field and logs in by itself. peek
        // keeps the intent, so started can still take it.
        sms("+15550100002", BackendServer.lastSms("03001110002"));
        assertEquals(code, ((TextView) screen.findViewById(R.id.txtPassword)).getText().toString());
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, started(screen));
        assertEquals(code, prefs().getString("password", null));
    }

    @Test
    public void googleSignInOpensMainActivity() throws Exception {
        login screen = (login) start("", "", "0");
        click(screen, R.id.btnGoogle);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, chooser.getAction());
        // The result carries only an email. The screen then opens MainActivity, stores "google" as
        // the method and dismisses its progress dialog.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInApi.EXTRA_EMAIL, "user@mail.example"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class, started(screen));
        assertEquals("google", prefs().getString("LoginMethod", null));
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void facebookSignInOnLoginOpensMainActivity() throws Exception {
        // With no device ID, a Facebook sign-in on login completes within the click. fblogins
        // turns from Inactive to Active, with the session token as its identity.
        phone().setDeviceId(null);
        login screen = (login) start("", "", "0");
        assertEquals("Inactive", fbLogin("Status"));
        click(screen, R.id.login_button);
        assertEquals(MainActivity.class, started(screen));
        assertEquals("Active", fbLogin("Status"));
        assertEquals(AppConfig.sessionToken, fbLogin("Identity"));
        assertEquals("Facebook", prefs().getString("LoginMethod", null));
    }

    @Test
    public void signupChecksFormThenRegisters() throws Exception {
        Activity screen = start("", "", "0");
        click(screen, R.id.btnSignup);
        final Activity signup = open(screen);
        // Checks run in order: incomplete form, a 10-digit number, and a number in + form, which
        // is rejected before any SMS is sent.
        click(signup, R.id.btnRegister);
        assertEquals("Dear user, Please provide complete information", customToast());
        type(signup, R.id.fbEmailAddress, "new@mail.example");
        type(signup, R.id.newUserFirstName, "Ali");
        type(signup, R.id.fbCellNo, "0300111000");
        click(signup, R.id.btnRegister);
        assertEquals("Valid username is required", customToast());
        type(signup, R.id.fbCellNo, "+9230011100");
        click(signup, R.id.btnRegister);
        assertEquals("Please add valid cell number i:e 0333*******", customToast());
        assertNull(BackendServer.lastSms("+9230011100"));

        type(signup, R.id.fbCellNo, "03001110003");
        // Registration goes through even without phone-state permission: the back end sends the
        // code by SMS and the screen finishes with a toast.
        phone().setReadPhoneStatePermission(false);
        click(signup, R.id.btnRegister);
        waitFor(signup::isFinishing);
        assertTrue(BackendServer.lastSms("03001110003").startsWith("Your LiveCaster code is: "));
        assertEquals("Registered. Your password will be sent to you by SMS", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordForPhoneTypedOnLogin() throws Exception {
        String code = register("03001110004");
        final login screen = (login) start("", "", "0");
        type(screen, R.id.txtPhone, "03001110004");
        // The change-password screen uses the phone typed on login. Afterwards the new password
        // logs in, and the back end rejects the old code with "failed".
        click(screen, R.id.btnChangePassword);
        final Activity change = open(screen);
        type(change, R.id.newPassword, "newpass99");
        click(change, R.id.btnChangePassword);
        waitFor(change::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.txtPassword, "newpass99");
        click(screen, R.id.btnLogin);
        waitFor(screen::isFinishing);
        assertEquals(MainActivity.class, started(screen));
        assertEquals("failed", login.postToBackend("http://livecaster.example/appServices/login.php",
                "phone", "03001110004", "password", code));
    }

    @Test
    public void facebookScreenChecksThenSignsInToHome() throws Exception {
        phone().setReadPhoneStatePermission(false);
        login screen = (login) start("", "", "0");
        click(screen, R.id.btnSignup);
        Activity signup = open(screen);
        click(signup, R.id.btnFacebookSignup);
        facebook fb = (facebook) open(signup);

        // The facebook screen checks, in order, for empty fields, a 10-digit number and the +
        // form; none of them starts a screen.
        click(fb, R.id.login_button);
        assertEquals("Please Enter Complete Information", ShadowToast.getTextOfLatestToast());
        type(fb, R.id.fbEmailAddress, "fb@mail.example");
        type(fb, R.id.fbCellNo, "0300111000");
        click(fb, R.id.login_button);
        assertEquals("Valid Phone Number Required", ShadowToast.getTextOfLatestToast());
        type(fb, R.id.fbCellNo, "+9230011100");
        click(fb, R.id.login_button);
        assertEquals("Please add valid cell number i:e 0333*******", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fb).getNextStartedActivity());

        type(fb, R.id.fbCellNo, "03001110005");
        click(fb, R.id.login_button);
        assertEquals(Home.class, started(fb));
        assertEquals("Active", fbLogin("Status"));
        assertEquals("03001110005", fbLogin("Identity"));
        // Registration continues in the background after Home opens, so the test waits for its SMS
        // before ending.
        waitFor(() -> BackendServer.lastSms("03001110005") != null);
    }
}
