/*
 * Screen with a three-tab action bar whose tabs lead to the live camera activity and the home
 * screen. The Settings tab stands for this activity, so choosing it starts nothing.
 */
package com.elvitor.nayatel;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class Settings extends android.support.v4.app.FragmentActivity implements ActionBar.TabListener {

	ActionBar actionBar;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

       
        // Tab positions follow the order they are added: 0 Settings, 1 Live, 2 Home, and the
        // switches below rely on this. Adding the first tab selects it at position 0, which starts
        // nothing.
        actionBar.addTab(actionBar.newTab().setText("Settings").setTabListener(this).setIcon(R.drawable.settings32));

        actionBar.addTab(actionBar.newTab().setText("Live").setTabListener(this).setIcon(R.drawable.camcorder32));
        actionBar.addTab(actionBar.newTab().setText("Home").setTabListener(this).setIcon(R.drawable.home32));
  
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The action_settings item is consumed without doing anything; other items go to super.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // After returning from a screen started here, its tab is still selected, so tapping it
        // again lands here and starts that screen again.
        switch(tab.getPosition())
        {
            case 1:
            	Intent intent = new Intent(Settings.this, MainActivity.class);
                startActivity(intent);
                break;

            case 2:
               	Intent intent2 = new Intent(Settings.this, Home.class);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Live starts MainActivity and Home starts Home; position 0 goes to default.
        switch(tab.getPosition())
        {
            case 1:
            	Intent intent = new Intent(Settings.this, MainActivity.class);
                startActivity(intent);
                break;

            case 2:
               	Intent intent2 = new Intent(Settings.this, Home.class);
                startActivity(intent2);
                break;

            default:
                break;
        }
        
    }
    
    /**
     * Left empty: leaving a tab needs no cleanup.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        
    }
}
