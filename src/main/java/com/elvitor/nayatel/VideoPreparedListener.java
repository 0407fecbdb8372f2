/*
 * When the video is ready, removes the loading dialog and restores the saved playback position.
 */
package com.elvitor.nayatel;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final Videoview videoView;
    VideoPreparedListener(Videoview videoView){
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.loadingDialog.dismiss();
        videoView.videoView.seekTo (videoView.savedPosition);
        // A saved position of 0 means a fresh start, so playback begins. Any other value, such as
        // 12000 ms, is seeked to and left paused.
        if (videoView.savedPosition == 0) {
            videoView.videoView.start();
        } else {
            videoView.videoView.pause();
        }
    }
}
