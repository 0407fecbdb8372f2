/*
 * Main screen of the app after login: onCreate gets a share code from the server, fills the
 * Facebook share button with it, checks the session and the local fblogins row, then builds the
 * tabs and sets the camera, flash and privacy toggles from AppConfig. The options menu adds picked
 * phone numbers to a local contact_shares table, clears that list on the server and locally, and
 * opens feedback and info screens. The three server calls follow one pattern: POST a form, read
 * the body into the shared fields is, response and line, then parse JSON for the "responce" key.
 * All of them run on the UI thread, which works only because onCreate loosens StrictMode before
 * the first call.
 */
package com.elvitor.nayatel;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Home extends android.support.v4.app.FragmentActivity implements ActionBar.TabListener
{
	/**
	 * Shared by clearShareList, checkFacebookSession and generateShareCode: is holds the last
	 * response stream, response its text and line the line being read. A request that fails before
	 * it gets a stream leaves is as it was, so the read step works on whatever value is already
	 * there.
	 */
	InputStream is = null;
	String response = null;
	String line = null;

	RadioGroup radioGroup;
	RadioButton radioButton;

	/**
	 * Holds the "responce" value from the most recent server reply that parsed.
	 */
	String result;
	/**
	 * Set from AppConfig.sessionToken when the object is built; onCreate replaces it with the
	 * phone column of fblogins when that row's status is Active. clearShareList posts this value.
	 */
	String phoneno = AppConfig.sessionToken;
	private Button button_save_settings;
	ActionBar actionBar;
	
	  /**
	   * Request code 1 is the one onActivityResult checks; the phone_v2 type limits the picker to
	   * phone-number rows, so the returned URI points at a single number.
	   */
	  final void pickContact()
	  {
	    Intent localIntent = new Intent("android.intent.action.PICK", Uri.parse("content://contacts"));
	    localIntent.setType("vnd.android.cursor.dir/phone_v2");
	    startActivityForResult(localIntent, 1);
	  }
	public void setupExitButton()
	  {
	    ((Button)findViewById(R.id.app_exit)).setOnClickListener(new ExitButtonListener(this));
	  }
	public void setupShareButton()
	  {
	    ((Button)findViewById(R.id.contact_share_btn)).setOnClickListener(new HomeRefreshListener(this));
	  }
	
/**
 * The listener receives the whole activity, so radioGroup has to be assigned here before any click
 * reaches it.
 */
public void  setupSaveButton(){
	button_save_settings = (Button) findViewById(R.id.save_settings);
	radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
	button_save_settings.setOnClickListener(new SaveSettingsListener(this));
		
}

/**
 * Clears the server's share list in three steps, each with its own catch: send, read the body,
 * parse the JSON. A failed step is logged and the next one still runs; for example, with no body,
 * response stays null, the JSONObject constructor throws, and only Fail 3 is logged.
 */
public void clearShareList()
{
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	nameValuePairs.add(new BasicNameValuePair("phoneno",phoneno));

	String urlSelect = "http://livecaster.example/appServices/clear_share.php";
	response = null;

	try {
		HttpClient httpclient = new DefaultHttpClient();			
		HttpPost httppost = new HttpPost(urlSelect);
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity entity = response.getEntity();
		is = entity.getContent();
		Log.e("pass 1", "connection success ");
	}
	catch(Exception e) {
		Log.e("Fail 1", e.toString());
		// The text is fixed, so this toast appears for any exception while building or sending the
		// request, not only for a bad address.
		CharSequence text = "Invalid IP Address";
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(getApplicationContext(), text, duration);
		toast.show();
	}

	try{
		// ISO-8859-1 maps each byte to one char, so decoding cannot fail; a "\n" is added back
		// after every line, so "{...}" becomes "{...}\n", which JSONObject still accepts.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
		StringBuilder sb = new StringBuilder();
		while ((line = reader.readLine()) != null)
		{
			sb.append(line + "\n");
		}
		is.close();
		response = sb.toString();
		Log.e("pass 2", "connection success ");
	}
	catch(Exception e)
	{
		Log.e("Fail 2", e.toString());
	}

	try{
		JSONObject json_data = new JSONObject(response);
		// The key is spelled "responce"; a body without it throws here, and the toast below is
		// skipped.
		result = json_data.getString("responce");

		
		// Shown as soon as "responce" is read, whatever its value.
		Toast.makeText(getBaseContext(), "Contact Share List Cleared", Toast.LENGTH_SHORT).show();
		if(result.equals("1"))
		{
		
		}
	}
	catch(Exception e4)
	{
		Log.e("Fail 3", e4.toString());
	}

}

/**
 * Runs the same three steps as clearShareList, but posts the session token under the key "phone"
 * and only stores the "responce" value in result.
 */
public void checkFacebookSession()
{
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	nameValuePairs.add(new BasicNameValuePair("phone",AppConfig.sessionToken));

	String urlSelect = "http://livecaster.example/appServices/checkFacebookSession.php";
	response = null;

	try {
		HttpClient httpclient = new DefaultHttpClient();			
		HttpPost httppost = new HttpPost(urlSelect);
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity entity = response.getEntity();
		is = entity.getContent();
		Log.e("pass 1", "connection success ");
	}
	catch(Exception e) {
		Log.e("Fail 1", e.toString());
		CharSequence text = "Invalid IP Address";
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(getApplicationContext(), text, duration);
		toast.show();
	}

	try{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
		StringBuilder sb = new StringBuilder();
		while ((line = reader.readLine()) != null)
		{
			sb.append(line + "\n");
		}
		is.close();
		response = sb.toString();
		Log.e("pass 2", "connection success ");
	}
	catch(Exception e)
	{
		Log.e("Fail 2", e.toString());
	}

	try{
		JSONObject json_data = new JSONObject(response);
		result = json_data.getString("responce");

		if(result.equals("1"))
		{
		
		}
	}
	catch(Exception e4)
	{
		Log.e("Fail 3", e4.toString());
	}

}



/**
 * Posts an empty form and returns the "sharecode" value. If any step fails or the key is missing,
 * it returns "", and onCreate then disables the share button. Because result is read first, a
 * reply that has "responce" but no "sharecode" still updates result.
 */
public String generateShareCode()
{
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	
	String urlSelect = "http://livecaster.example/appServices/generate_sharecode.php";
	response = null;
	String sharecode = "";
	
	
	try {
		HttpClient httpclient = new DefaultHttpClient();			
		HttpPost httppost = new HttpPost(urlSelect);
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity entity = response.getEntity();
		is = entity.getContent();
		Log.e("pass 1", "connection success ");
	}
	catch(Exception e) {
		Log.e("Fail 1", e.toString());
		CharSequence text = "Invalid IP Address";
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(getApplicationContext(), text, duration);
		toast.show();
	}

	try{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
		StringBuilder sb = new StringBuilder();
		while ((line = reader.readLine()) != null)
		{
			sb.append(line + "\n");
		}
		is.close();
		response = sb.toString();
		Log.e("pass 2", "connection success ");
	}
	catch(Exception e)
	{
		Log.e("Fail 2", e.toString());
	}

	try{
		JSONObject json_data = new JSONObject(response);
		result = json_data.getString("responce");
		sharecode = json_data.getString("sharecode");
	}
	catch(Exception e4)
	{
		Log.e("Fail 3", e4.toString());
	}
	return sharecode;
	
	
}

/**
 * finish only marks this activity to end, so startActivity still opens the login screen, and the
 * caller's code after this call keeps running.
 */
public void openLoginScreen()
{
	Intent login_screen = new Intent(this, login.class);
	finish();
	startActivity(login_screen);
	
}

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
     // Only the picker started by pickContact (request 1) is handled; a cancelled pick returns a
     // different resultCode and is ignored.
     if ((requestCode == 1) && (resultCode == RESULT_OK))
     {
       Uri contactUri = data.getData();
       String[] projection = new String[1];
       projection[0] = "data1";
       // "data1" is the phone-number column of the picked row; the code expects the query to
       // return at least one row.
       Cursor cursor = getContentResolver().query(contactUri, projection, null, null,null);
       cursor.moveToFirst();
       String compareString = cursor.getString(cursor.getColumnIndex("data1"));
       cursor.close();
       
     
         Toast.makeText(getBaseContext(),"Contact Number Added To Share List", Toast.LENGTH_SHORT).show();
       
     		// Removes all whitespace, e.g. "555 123 4567" becomes "5551234567".
     		String phoneno = compareString.replaceAll("\\s+","");
     		
     		// contact_shares is created in onCreate, before any pick can happen; it has a single
     		// column, so VALUES(?) fills the whole row with the bound number.
     		SQLiteDatabase mydatabase = openOrCreateDatabase("tbl_ElviTor",MODE_PRIVATE,null);
     		
			mydatabase.execSQL("INSERT INTO contact_shares VALUES(?);", new Object[]{phoneno});
			mydatabase.close();
        
     }
     
   }

 @Override
 public void onBackPressed() {

     //Kill the Activity
     finish();
     
 } 
	 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	    	// Initialised before setContentView because the layout contains a Facebook
	    	// ShareButton, which needs the SDK ready when it is inflated.
	    	com.facebook.FacebookSdk.sdkInitialize(this.getApplicationContext());

	        setContentView(R.layout.activity_home);
	        
	        setupSaveButton();
	        setupShareButton();
	        

	        
        // Allows network access on the main thread. This must come before generateShareCode, which
        // makes a blocking HTTP call; without it, Android throws NetworkOnMainThreadException,
        // generateShareCode catches it, shows the address toast and returns "".
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
        .permitAll().build();
        StrictMode.setThreadPolicy(policy);

	        // The share content built below reads the code from AppConfig.
	        AppConfig.shareCode = generateShareCode();
	        
	        
	        
	        
	 ShareButton f_share = (ShareButton) findViewById(R.id.f_share);
	
	 // A publicStream of "0" shares the passcode text with the stream-auth page; any other value
	 // shares a public page link that carries the code as id.
	 if(AppConfig.publicStream.equals("0"))

f_share.setShareContent(new ShareLinkContent.Builder()
	.setContentDescription("I am broadcasting live using LiveCaster android app. Stream passcode is "+AppConfig.shareCode+". Copyright 2015. LiveCaster. All rights reserved.")
    .setImageUrl(Uri.parse("http://livecaster.example/appServices/Capture.JPG"))
    .setContentUrl(Uri.parse("http://livecaster.example/player/player/streamAuth.php"))
    .build());
	 
	 else

	 f_share.setShareContent(new ShareLinkContent.Builder()
	.setContentDescription("Public Link. Copyright 2015. LiveCaster. All rights reserved.")
	 .setImageUrl(Uri.parse("http://livecaster.example/appServices/Capture.JPG"))
   .setContentUrl(Uri.parse("http://livecaster.example/player/player/publicStream.php?id="+AppConfig.shareCode))
   .build());
	 // Without a share code there is no passcode or link to publish.
	 f_share.setEnabled(!AppConfig.shareCode.equals(""));

	 
	 
		// Called before fblogins is queried below.
		login.createLoginTable(this);
		// With an empty token, this logs out of Facebook, marks the login row Inactive with an
		// empty Identity, and opens the login screen; the rest of onCreate still runs afterwards.
		if(AppConfig.sessionToken.equals(""))
		{
			com.facebook.login.LoginManager.getInstance().logOut();//Log out of Facebook as well
			SQLiteDatabase mydatabase3 = openOrCreateDatabase("tbl_ElviTor",MODE_PRIVATE,null);
		    mydatabase3.execSQL("UPDATE fblogins SET Status='Inactive',Identity=? WHERE Userid='AppUser' ", new Object[]{AppConfig.sessionToken});
			openLoginScreen();
		}

	    // Only the first fblogins row is read: column 1 is the status and column 2 the phone
	    // number. The table must hold at least one row, or getString throws.
	    SQLiteDatabase mydatabase = openOrCreateDatabase("tbl_ElviTor",MODE_PRIVATE,null);
		Cursor cursor = mydatabase.rawQuery("Select * from fblogins",null);
		cursor.moveToFirst();	

			cursor.getString(1);
			
	    
	    // Created here so the table exists before the menu's pick or clear actions use it.
	    mydatabase.execSQL("CREATE TABLE IF NOT EXISTS contact_shares(Phone VARCHAR);");
       
	    Cursor cursor2 = mydatabase.rawQuery("Select * from fblogins",null);
		cursor2.moveToFirst();
		cursor2.getString(0);
		String status = cursor2.getString(1);
		String phoneno = cursor2.getString(2);
		cursor.close();
		cursor2.close();
		mydatabase.close();

		// Only an Active login replaces the phoneno field; otherwise the field keeps the session
		// token.
		if(status.equals("Active"))
		{

		this.phoneno = phoneno;
		
		

		}
		
        new HomeTokenTracker(this);
        
        String path = "fonts/DJB Woke Up Late.ttf";
        Typeface.createFromAsset(getAssets(), path);
       
        // In tab mode, the first tab added becomes selected and calls onTabSelected with position
        // 0, which does nothing, so opening this screen does not start another activity.
        actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


        
        actionBar.addTab(actionBar.newTab().setText("Settings").setTabListener(this).setIcon(R.drawable.settingsred));
        actionBar.addTab(actionBar.newTab().setText("Live").setTabListener(this).setIcon(R.drawable.camred));
       
        setupExitButton();
      
        
     
        
	    // Each toggle's listener receives the activity and the toggle; the checked states below
	    // come from AppConfig and are set before any click.
	    ToggleButton camera_toggle = (ToggleButton) findViewById(R.id.camera_toggle);  
	    camera_toggle.setOnClickListener(new FlagToggleListener(this, camera_toggle));
	    
        ToggleButton flash_toggle = (ToggleButton) findViewById(R.id.flash_toggle);

        // A camera id of 1 shows as checked; any other id shows as unchecked.
        if(AppConfig.cameraId == 1)
        {
        	camera_toggle.setChecked(true);
        	
        }
        else
        {
        	camera_toggle.setChecked(false);
        	
        }
        
        if(AppConfig.flashOn == true)
        {
        	flash_toggle.setChecked(true);
        }
        else
        {
        	flash_toggle.setChecked(false);
        }
        
        flash_toggle.setOnClickListener(new BoolToggleListener(this,flash_toggle));
        
        ToggleButton toggle_privacy = (ToggleButton) findViewById(R.id.toggle_privacy);

        // Checked means a public stream ("1"); the same flag chooses the share content above.
        if(AppConfig.publicStream.equals("1"))
        {
        	toggle_privacy.setChecked(true);
        }
        else
        {
        	toggle_privacy.setChecked(false);
        }
        toggle_privacy.setOnClickListener(new PublicToggleListener(this,toggle_privacy));
  
    }
	 
	 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // action_settings opens the contact picker.
        if (id == R.id.action_settings) {
        	 pickContact();
        	 return true;
        }
        else if(id == R.id.action_clear)
        {
        	// The server list is cleared first, then every local contact_shares row is deleted;
        	// the local delete runs even if the server call fails, because clearShareList catches
        	// its own errors.
        	clearShareList();
    		 SQLiteDatabase mydatabase = openOrCreateDatabase("tbl_ElviTor",MODE_PRIVATE,null);
   		  mydatabase.execSQL("DELETE  FROM contact_shares");
        	return true;
        }
        else if(id == R.id.action_feedback)
        {
        	
        	Intent intent = new Intent(this,rating.class);
        	startActivity(intent);
        	return true;
        }
        else if(id == R.id.action_version)
        {
        	 // Both buttons have null listeners, so either one just closes the dialog.
        	 AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        	 
        	 alertDialog.setTitle("App Info");
        	 alertDialog.setMessage("LiveCaster Version 1.4 (Beta), Copyright \u00a9 2015, Example Media (Pvt) Ltd. All rights reserved");
        	 alertDialog.setPositiveButton("Ok", null);
        	 alertDialog.setNegativeButton("Cancel", null);
        	 alertDialog.show();
        	 
        	
        	return true;
        }
        else{
    		return super.onOptionsItemSelected(item);

        }

    }

    @Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	    // Reselecting the Live tab (position 1) starts MainActivity again each time; any other
	    // position does nothing.
	    switch(tab.getPosition())
	    {
	        case 1:
	        	Intent intent = new Intent(Home.this, MainActivity.class);
	            startActivity(intent);
	            break;
	        default:
	            break;
	    }
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	    // Selecting Live (position 1) starts MainActivity; position 0 falls through to default.
	    switch(tab.getPosition())
	    {
	        case 1:
	        	Intent intent = new Intent(Home.this, MainActivity.class);
	            startActivity(intent);
	            break;

	        case 2:
	        	Intent intent2 = new Intent(Home.this, Settings.class);
	            startActivity(intent2);
	            break;

	        default:
	            break;
	    }
	    
	}
	
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	    
	}

	

	/**
	 * Only passes through to super.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	
	}
}
