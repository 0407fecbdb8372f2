/*
 * Login screen, plus static back-end helpers that other screens share. onCreate initializes the
 * Facebook SDK, makes sure the local fblogins row exists, builds the Google sign-in helper and
 * wires each button to its listener. Phone login posts phone, password and device ID; Google login
 * goes through startActivityForResult and onActivityResult. On success, both paths record the
 * method in default preferences, set AppConfig.sessionToken, start MainActivity and run
 * LoginFinisher. postToBackend carries the HTTP posts of register, change_password and rating.
 */
package com.elvitor.nayatel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Log in by phone and password (or the one-time code sent by SMS), Google or Facebook.
 */
public class login extends Activity {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to pick out
     * the Google result.
     */
    static final int googleSignInRequest = 9001;
    /**
     * The last created login screen. It is set in onCreate and cleared in onDestroy only if it is
     * still this one, so an older screen's teardown cannot clear a newer one. getInstance returns
     * null when none is live.
     */
    private static login instance;

    String imei;
    CallbackManager callbackManager;
    ProgressDialog progressDialog;
    /**
     * Set true before each phone login attempt and false only after a "success" reply, so it reads
     * true after any failed or unfinished attempt.
     */
    boolean loginFailed;
    GoogleSignInHelper googleHelper;

    static login getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.facebook.FacebookSdk.sdkInitialize(this.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login);
        instance = this;

        createLoginTable(this);
        googleHelper = new GoogleSignInHelper(getApplicationContext());

        findViewById(R.id.btnLogin).setOnClickListener(new LoginValidateListener(this));
        findViewById(R.id.btnGoogle).setOnClickListener(new LoginSubmitListener(this));
        findViewById(R.id.login_button).setOnClickListener(new LoginFbClickListener(this));
        findViewById(R.id.btnSignup).setOnClickListener(new LoginAltListener(this));
        findViewById(R.id.btnChangePassword).setOnClickListener(new LoginActionListener(this));
        new LoginTokenTracker(this);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The table every "UPDATE fblogins" and Home's reads use, with its one row 'AppUser'.
     */
    static void createLoginTable(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("tbl_ElviTor", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS fblogins(Userid VARCHAR, Status VARCHAR, Identity VARCHAR);");
        // The INSERT ... SELECT ... WHERE NOT EXISTS seeds the 'AppUser' row only when it is
        // absent, so a call on every onCreate never duplicates it. The four bound values fill the
        // ? marks in order.
        db.execSQL("INSERT INTO fblogins(Userid, Status, Identity) SELECT ?, ?, ? WHERE NOT EXISTS "
                + "(SELECT 1 FROM fblogins WHERE Userid=?)", new Object[]{"AppUser", "Inactive", "", "AppUser"});
        db.close();
    }

    /**
     * Posts the name/value pairs to the back end and returns its "responce" ("" when it can't be had).
     * Blocks: call it off the UI thread.
     */
    static String postToBackend(String urlSelect, String... fields) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Fields are read as name/value pairs. With an odd count the last name is dropped, e.g.
        // ("a","1","b") sends only a=1.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            nameValuePairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        // Starts as "" so that any exception below returns the empty string, not null.
        String result = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urlSelect);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            // The reply is decoded as ISO-8859-1 line by line, and "\n" is added back after each
            // line; the JSON parser treats it as whitespace.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            reader.close();
            // Only the "responce" key is read. A reply that is not a JSON object, or lacks that
            // key, throws and falls to the catch.
            result = new JSONObject(sb.toString()).getString("responce");
        } catch (Exception e) {
            // Failures are only logged, with the URL, so callers see "" and must treat it as
            // failure.
            Log.e("login", urlSelect + ": " + e);
        }
        return result;
    }

    /**
     * Registers the account on the back end, which sends its password by SMS. Blocks: call it off the UI thread.
     */
    static String register(String phone, String email, String firstName, String lastName, String source, String imei) {
        return postToBackend("http://livecaster.example/appServices/register.php", "phone", phone, "email", email,
                "firstname", firstName, "lastname", lastName, "source", source, "imei", imei);
    }

    /**
     * Registers the account on the back end in the background; the back end sends its password by SMS.
     */
    static void sendRegistration(final String phone, final String email, final String source, final String imei) {
        // A plain thread with no callback. The result is only logged, so callers cannot learn
        // whether registration succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = register(phone, email, "", "", source, imei);
                Log.d("login", "registration of " + phone + ": " + result);
            }
        }).start();
    }

    /**
     * This device's ID, or null on a device with none or without the phone-state permission, which
     * getDeviceId needs at run time.
     */
    static String deviceId(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            Log.e("login", "no device id: " + e);
            return null;
        }
    }

    /**
     * Runs inside LoginTask, off the UI thread.
     */
    void performLogin() {
        loginFailed = true;
        String phone = ((TextView) findViewById(R.id.txtPhone)).getText().toString();
        String password = ((TextView) findViewById(R.id.txtPassword)).getText().toString();
        // May be null, which is then sent as the "imei" value.
        imei = deviceId(this);
        String result = postToBackend("http://livecaster.example/appServices/login.php",
                "phone", phone, "password", password, "imei", imei);
        if ("success".equals(result)) {
            SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            ed.putString("username", phone);
            ed.putString("password", password);
            ed.putString("LoginMethod", "phone");
            ed.commit();
            // The phone number serves as the session token; rating sends it as the "phone" field.
            AppConfig.sessionToken = phone;
            loginFailed = false;
            openMainActivity();
        }
    }

    /**
     * Called with the one-time code from the SMS: logs in with it as the button does.
     */
    void fillCredentialsAndLogin(String otp) {
        ((TextView) findViewById(R.id.txtPassword)).setText(otp);
        // performClick sends the code through the same click listener a manual tap would.
        findViewById(R.id.btnLogin).performClick();
    }

    void startGoogleSignIn() {
        // An indeterminate dialog that stays up until hideProgress dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Signing In With Google. Please wait...", true);
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleHelper.client), googleSignInRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook CallbackManager first; only the Google request code is
        // also parsed here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == googleSignInRequest) {
            new GoogleSignInCallback(this).onResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }

    void hideProgress() {
        // Checking isShowing makes this harmless when no dialog was shown or it is already
        // dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            ed.putString("LoginMethod", "google");
            ed.commit();
            // The Google account's email becomes the session token, where phone login uses the
            // number.
            AppConfig.sessionToken = result.getSignInAccount().getEmail();
            openMainActivity();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("NOTICE");
            builder.setMessage("Google Sign-In Did Not Complete, Please Try Again.");
            builder.setPositiveButton("Ok", new CancelableDialogListener(this, builder));
            builder.show();
        }
    }

    void registerAccount(String phone, String email, String source, String imei) {
        sendRegistration(phone, email, source, imei);
    }

    void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // runOnUiThread runs LoginFinisher at once when called on the UI thread, as after Google
        // sign-in. When called from LoginTask's worker, it posts LoginFinisher to the UI thread
        // instead.
        runOnUiThread(new LoginFinisher(this));
    }

    void openSignup() {
        startActivity(new Intent(this, Signup.class));
    }

    void openChangePassword() {
        // The typed phone number goes along as the "phone" extra, which change_password reads to
        // know whose password to set.
        startActivity(new Intent(this, change_password.class)
                .putExtra("phone", ((TextView) findViewById(R.id.txtPhone)).getText().toString()));
    }
}
