/*
 * Runs MainActivity.sendStreamInfo off the main thread, taking seven string arguments in a fixed
 * order from execute. onPreExecute only sets the progress dialog's message, and onPostExecute
 * dismisses the dialog only if it is showing.
 */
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

    /**
     * Expects at least seven params in this order: stream name, publisher, status, device type,
     * location, quality and share code. Fewer throws ArrayIndexOutOfBoundsException on the
     * background thread.
     */
    protected String runMainTask(String... params) {
        String streamName = params[0];
        String publisher = params[1];
        String streamStatus = params[2];
        String deviceType = params[3];
        String streamLocation = params[4];
        String quality = params[5];
        String shareCode = params[6];
        return this.activity.sendStreamInfo(streamName, publisher, streamStatus, deviceType, streamLocation, quality, shareCode);
    }

    protected void dismissProgress(String result) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(Object ... params) {
        // The raw AsyncTask hands over Object[]; Arrays.copyOf converts it to String[] and throws
        // ArrayStoreException if any argument is not a String.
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
