/*
 * Posts a username and password through URLExtractor.httpPost on a background thread and keeps the
 * reply in the static URLExtractor.jsonResponse. If the reply is not empty, it has the extractor
 * run parseMovies and binds its movieList to the list view.
 */
package com.elvitor.nayatel;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

class UrlExtractTask extends AsyncTask<String, Void, String> {
    final URLExtractor extractor;
    UrlExtractTask(URLExtractor extractor){
        this.extractor = extractor;
    }
    protected String extractUrl(String... params) {
        String response = "";
        // At least two parameters are required, username then password; fewer throw
        // ArrayIndexOutOfBoundsException.
        String username = params[0];
        String password = params[1];
        response = this.extractor.httpPost(username, password);
        System.out.println("data [" + response + "]");
        // Being static, this field holds the latest reply for every URLExtractor instance.
        URLExtractor.jsonResponse = response;
        System.out.println("data json [" + URLExtractor.jsonResponse + "]");
        return response;
    }

    protected void showResults(String result){
        // An empty reply is only logged, and the list view keeps whatever adapter it had before.
        if (result.equals("")) {
            System.out.println("Response result: " + result);

        } else {
            this.extractor.parseMovies();
            // Each map in movieList shows its "Movies" value in the row's txt_ttlsm_row text view.
            this.extractor.adapter = new SimpleAdapter(this.extractor, this.extractor.movieList,
                    R.layout.row_listitem, new String[]{"Movies"}, new int[]{
                    R.id.txt_ttlsm_row});
            this.extractor.listView.setAdapter(this.extractor.adapter);
            System.out.println("Response result: " + result);
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        return extractUrl(strings);
    }

    @Override
    protected void onPostExecute(String result){
        showResults(result);
    }
}
