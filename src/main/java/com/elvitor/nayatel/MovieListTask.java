package com.elvitor.nayatel;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

/**
 * Posts to the movie list URL off the UI thread, keeps the reply in HomeScreen.responseJson and
 * shows the rows built from it.
 */
class MovieListTask extends AsyncTask<String, Void, String> {
    final HomeScreen homeScreen;
    MovieListTask(HomeScreen homeScreen){
        this.homeScreen = homeScreen;
    }

    @Override
    protected String doInBackground(String... params) {
        HomeScreen.responseJson = homeScreen.postForResponse(params[0], params[1]);
        return HomeScreen.responseJson;
    }

    @Override
    protected void onPostExecute(String result){
        homeScreen.adapter = new SimpleAdapter(homeScreen, homeScreen.buildMovieList(),
                R.layout.listview_home_screen, new String[]{"Movies"}, new int[]{R.id.row});
        homeScreen.setListAdapter(homeScreen.adapter);
    }
}
