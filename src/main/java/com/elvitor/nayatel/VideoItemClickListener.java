package com.elvitor.nayatel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Opens the tapped row's video (the URL on the row's second line) in a video viewer.
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final HomeScreen homeScreen;
    VideoItemClickListener(HomeScreen homeScreen){
        this.homeScreen = homeScreen;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String movieInfo = (String) ((Map) parent.getItemAtPosition(position)).get("Movies");
        // For example, "Title\nclip" gives "clip". With no newline, indexOf returns -1, so the
        // whole text is used.
        String url = movieInfo.substring(movieInfo.indexOf('\n') + 1);
        homeScreen.launchIntent = new Intent(Intent.ACTION_VIEW);
        homeScreen.launchIntent.setDataAndType(Uri.parse(url), "video/*");
        // If no app can handle the type, startActivity throws ActivityNotFoundException.
        homeScreen.startActivity(homeScreen.launchIntent);
    }
}
