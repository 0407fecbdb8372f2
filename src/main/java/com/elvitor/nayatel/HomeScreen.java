/*
 * List screen for movie entries. onCreate starts a MovieListTask with the sample URL, then
 * attaches an empty adapter and an item-click listener. buildMovieList turns the static
 * responseJson into one-key row maps, and postForResponse sends a raw POST and returns the body
 * text.
 */
package com.elvitor.nayatel;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends ListActivity {
	
	/**
	 * Static, so every instance sees the same value; buildMovieList parses whatever it holds when
	 * called.
	 */
	public static String responseJson;
	String requestParam;
	SimpleAdapter adapter;
	ListView listView;
	String sampleUrl = "http://livecaster.example/sample.php";
	/**
	 * Rows collect here across calls to buildMovieList.
	 */
	List movieItems = new ArrayList();
	Intent launchIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		List list = new ArrayList();
		listView = (ListView)findViewById(R.id.list1);
		MovieListTask task = new MovieListTask(HomeScreen.this);
		// requestParam has no initializer and nothing sets it before this line, so the task
		// receives null as its second argument.
		task.execute(new String[]{sampleUrl, requestParam});
		// The adapter wraps a new empty list, so the screen starts with no rows.
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.listview_home_screen, R.id.row, list);  
		setListAdapter(adapter);
		listView = getListView();
		listView.setOnItemClickListener(new VideoItemClickListener(this));
		 
		 
		}

	/**
	 * Expects {"Movies":[{"title":..,"url":..}]}; each entry becomes a map with the key "Movies",
	 * e.g. title "A" and url "u" give "A\nu". Rows are appended to movieItems, so calling this
	 * twice doubles them. A JSONException stops the loop, keeps the rows added so far and shows a
	 * toast.
	 */
	final List buildMovieList() {
		try {
			JSONObject json = new JSONObject(responseJson);
			JSONArray movies = json.getJSONArray("Movies");
			System.out.println("data json aRRAY ["+ movies.length() + "]");
			for (int i = 0; i < movies.length(); i++) {
				JSONObject movie = movies.getJSONObject(i);
				String movieInfo = movie.getString("title") + "\n"
						+ movie.getString("url");
				movieItems.add(makeRowMap("Movies", movieInfo));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("ERROR  :" + e.toString());
			Toast.makeText(this.getApplicationContext(),
					"Error  :" + e.toString(), Toast.LENGTH_SHORT).show();
		}
		return movieItems;
	}

	private HashMap makeRowMap(String key, String data) {
		HashMap item = new HashMap();
		item.put(key, data);
		return item;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	/**
	 * Writes jsonString as the body when it is not null, then reads the reply in 1024-byte chunks.
	 * Any Throwable is printed, and the text read so far, which may be "", is returned.
	 */
	public String postForResponse(String myURL,
            String jsonString) {
        StringBuffer response = new StringBuffer();
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(myURL)
                    .openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.connect();
            if (jsonString != null)
                urlConnection.getOutputStream().write(jsonString.getBytes());
            InputStream is = urlConnection.getInputStream();
            int ch;
            byte[] b = new byte[1024];
            while ((ch = is.read(b)) != -1) {
                response.append(new String(b, 0, ch));
            }

            urlConnection.disconnect();

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return response.toString();
    }
}
