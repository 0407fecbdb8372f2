/*
 * Wires the submit button to RatingSubmitListener. submitRating starts RatingTask with the stars
 * as text plus the comments. The task posts them with AppConfig.sessionToken as "phone".
 * onRatingSent closes the screen on "success" and otherwise shows a toast asking the user to
 * retry.
 */
package com.elvitor.nayatel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

public class rating extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        ((Button) findViewById(R.id.rating_submit)).setOnClickListener(new RatingSubmitListener(this));
    }

    public void submitRating(float star, String comments) {
        // String.valueOf keeps the float form, so 4.0f is sent as "4.0".
        new RatingTask(this).execute(String.valueOf(star), comments);
    }

    // Runs on RatingTask's background thread; returns the back end's "responce", or "" on failure.
    String postRating(String star, String comments) {
        return login.postToBackend("http://livecaster.example/appServices/rating.php",
                "phone", AppConfig.sessionToken, "rating", star, "comments", comments);
    }

    void onRatingSent(String result) {
        // postToBackend returns "" rather than null on failure, so equals is called on the result
        // directly.
        if (result.equals("success")) {
            Toast.makeText(getBaseContext(), "Thank You For Your Feedback", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(getBaseContext(), "Feedback Could Not Be Sent, Please Try Again", Toast.LENGTH_LONG).show();
        }
    }
}
