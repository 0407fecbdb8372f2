/*
 * Plays one fixed remote video in a VideoView with standard media controls. It shows a cancelable
 * loading dialog and registers a VideoPreparedListener for when the video is prepared. The
 * playback position survives recreation: onSaveInstanceState stores it under "Position" and
 * pauses, and onRestoreInstanceState seeks back to it.
 */
package com.elvitor.nayatel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

public class Videoview extends Activity {

    VideoView videoView;
    ProgressDialog loadingDialog;
    private MediaController mediaController;
    int savedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);

        // mediaController is null on every new instance, so this always creates one.
        if (mediaController == null) {
            mediaController = new MediaController(Videoview.this);
        }

        videoView = (VideoView) findViewById(R.id.video_view);



        loadingDialog = new ProgressDialog(Videoview.this);
        loadingDialog.setTitle("StreamApp Recored Stream");
        loadingDialog.setMessage("Loading Video...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        try {

            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse("http://stream3.isp-host.example/movies1/The.Martian-HD.mp4"));

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(new VideoPreparedListener(this));

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so videoView already exists and the seek applies to the URI
        // set there.
        savedPosition = savedInstanceState.getInt("Position");
        videoView.seekTo(savedPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("Position", videoView.getCurrentPosition());
        videoView.pause();
    }

}
