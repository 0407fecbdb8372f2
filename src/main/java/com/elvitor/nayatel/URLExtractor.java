/*
 * Activity that starts a UrlExtractTask with the endpoint URL and requestBody, shows a list, and
 * parses the JSON held in the static jsonResponse into movieList. httpPost performs a blocking
 * POST and returns whatever body it read, or an empty string if the request fails before any data
 * arrives. parseMovies expects an object with a "Movies" array whose items carry title and url.
 */
package com.elvitor.nayatel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class URLExtractor extends Activity {

	ListView listView;
	SimpleAdapter adapter;
	public static String jsonResponse;
	String requestBody;
	ArrayList titles = new ArrayList();
	ArrayList urls = new ArrayList();
	public ArrayList entries = new ArrayList();

    String endpointUrl = "http://streamapp.example/sample.php";
    
    List movieList = new ArrayList();

    /**
     * Each entry maps the key "Movies" to the title and url joined by a newline, and missing
     * fields become empty strings through optString. Malformed JSON shows a Toast, so this method
     * needs a thread with a Looper.
     */
    final void parseMovies(){
    	try {
			JSONObject jsonObj = new JSONObject(jsonResponse);
			
			JSONArray movies = jsonObj.getJSONArray("Movies");
			System.out.println("data json aRRAY ["+movies.length()+"]");
			for (int i = 0; i < movies.length();  i++) {
				JSONObject movie = movies.getJSONObject(i);
				
				System.out.println("data json init list ["+jsonResponse+"]");
				
				String tag = movie.optString("title");
                String streamurl = movie.optString("url");
                String data = tag + "\n" + streamurl;

                movieList.add(createEntry("Movies", data));
			}
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext()
					, "Error" + e.toString(), Toast.LENGTH_SHORT).show();;
		}
    }
    
    private HashMap createEntry(String key, String name) {
        HashMap entry = new HashMap();
        entry.put(key, name);

        return entry;
    }
    
    /**
     * Blocking network I/O, so it must run off the main thread. A null param sends no body, and
     * any failure is printed and ends the read early.
     */
    String httpPost(String urlStr, String param) {
        StringBuffer response = new StringBuffer();
		try {
			URL url = new URL(urlStr);
			
			HttpURLConnection conn = (HttpURLConnection)
					url.openConnection();
			
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			
			conn.connect(); 
			
			if (param != null)
				new DataOutputStream(conn.getOutputStream()).write(param.getBytes());
			
			InputStream is = conn.getInputStream();
            byte[] byteBuffer = new byte[1024];
            int bytesRead;
            
            while((bytesRead = is.read(byteBuffer)) != -1)
            	response.append(new String(byteBuffer, 0, bytesRead));
            
			conn.disconnect();
		} catch (Throwable e) {
			e.printStackTrace();
        }
			return response.toString();
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		listView = (ListView) findViewById(R.id.list);
		
		// requestBody is not assigned in this class, so the task receives null as its second
		// argument.
		new UrlExtractTask(this).execute(endpointUrl,requestBody);
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new StreamItemClickListener(this));
	}

}
