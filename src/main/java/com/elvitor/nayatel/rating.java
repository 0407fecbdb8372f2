package com.elvitor.nayatel;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class rating extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        ((Button) findViewById(R.id.rating_submit)).setOnClickListener(new RatingSubmitListener(this));
    }

    public void submitRating(float star, String comments) {
        new RatingTask(this).execute(String.valueOf(star), comments);
    }

    // Runs on RatingTask's background thread; returns the back end's "responce", or "" on failure.
    String postRating(String star, String comments) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("phone", AppConfig.sessionToken));
        nameValuePairs.add(new BasicNameValuePair("rating", star));
        nameValuePairs.add(new BasicNameValuePair("comments", comments));
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://livecaster.example/appServices/rating.php");
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = httpclient.execute(httppost);
            return new JSONObject(EntityUtils.toString(response.getEntity())).getString("responce");
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            return "";
        }
    }

    void onRatingSent(String result) {
        if (result.equals("success")) {
            Toast.makeText(getBaseContext(), "Thank You For Your Feedback", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(getBaseContext(), "Feedback Could Not Be Sent, Please Try Again", Toast.LENGTH_LONG).show();
        }
    }
}
