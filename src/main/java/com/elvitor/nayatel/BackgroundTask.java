package com.elvitor.nayatel;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class BackgroundTask extends AsyncTask {
    ProgressDialog progressDialog;
    final MainActivity activity;

    BackgroundTask(MainActivity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
    }

    protected String runMainTask(String... params) {
        String rtmpUrl = params[0];
        String rtmpUrlSecondary = params[1];
        String userName = params[2];
        String liveState = params[3];
        String serviceProcessor = params[4];
        String mediaStreamer = params[5];
        String eventName = params[6];
        String sreamResponse = this.activity.sendStreamInfo(rtmpUrl, rtmpUrlSecondary, userName, liveState, serviceProcessor, mediaStreamer, eventName);
        return sreamResponse;
    }

    protected void dismissProgress(String result) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(Object ... params) {
        return this.runMainTask(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object object) {
        this.dismissProgress((String) object);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog.setMessage("Working, please wait.");
    }

}
