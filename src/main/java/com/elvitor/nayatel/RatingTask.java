package com.elvitor.nayatel;

import android.os.AsyncTask;

/**
 * Posts the rating off the UI thread and hands the reply back to the rating screen.
 */
class RatingTask extends AsyncTask<String, Void, String> {
    final rating rating;
    RatingTask(rating rating){
        this.rating = rating;
    }

    @Override
    protected String doInBackground(String... params) {
        return rating.postRating(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(String result){
        rating.onRatingSent(result);
    }
}
