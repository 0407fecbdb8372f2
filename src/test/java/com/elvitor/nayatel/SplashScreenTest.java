/*
 * Checks where SplashScreen routes the user after its delay, depending on the saved username,
 * password and terms values.
 */
package com.elvitor.nayatel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private Class<?> routedScreen(String username, String password, String terms) {
        // commit writes the preferences synchronously, before the activity is built, so onCreate
        // reads the new values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("username", username).putString("password", password)
                .putString("terms", terms).commit();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elvitor.nayatel");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Idling the main looper for 2000 ms lets the delayed routing run; the activity must then
        // be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        try {
            return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure, so the helper needs no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void routesBySavedCredentialsAndTermsFlag() {
        // Terms "0" with saved credentials leads to MainActivity, empty credentials lead to login,
        // and empty terms lead to the Terms screen.
        assertEquals(MainActivity.class, routedScreen("03001234567", "secret12", "0"));
        assertEquals(login.class, routedScreen("", "", "0"));
        assertEquals(Terms.class, routedScreen("", "", ""));
        // Terms declined ("1") with saved credentials falls through to login.
        assertEquals(login.class, routedScreen("03001234567", "secret12", "1"));
    }
}
