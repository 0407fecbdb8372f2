/*
 * Opens one fixed stream URL in an external viewer whenever any row of the list is tapped.
 */
package com.elvitor.nayatel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class StreamItemClickListener implements AdapterView.OnItemClickListener {
    final URLExtractor extractor;
    StreamItemClickListener(URLExtractor extractor){
        this.extractor = extractor;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position and id are ignored, so every row opens the same stream. ACTION_VIEW lets the
        // system choose which installed app plays it.
        extractor.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://stream1.video-host.example:1935/03000000000/livestream/playlist.m3u8")));
    }
}
