/*
 * Fetches a share code for MainActivity off the UI thread and writes the parsed code back onto
 * that activity.
 */
package com.elvitor.nayatel;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs requestShareCode off the UI thread and stores the "sharecode" field of the reply in
 * activity.shareCode.
 */
public class ShareCodeTask extends AsyncTask<String, Void, String> {
    ProgressDialog progressDialog;
    final MainActivity activity;
    public ShareCodeTask(MainActivity activity){
        this.activity = activity;
        // The dialog is created once here, so onPreExecute and parseShareCode both act on the same
        // instance.
        progressDialog = new ProgressDialog(this.activity);
    }

    protected String generateCode(String... urls) {
        return activity.requestShareCode();
    }

    protected void parseShareCode(String data){
        // Dismisses only if the dialog is showing, so this step works whether or not it was ever
        // shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A reply without "sharecode", or one that is not valid JSON, throws JSONException.
            // That exception is printed, and shareCode keeps its previous value.
            activity.shareCode = jsonObject.getString("sharecode");
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        return generateCode(urls);
    }

    protected void onPreExecute() {
        progressDialog.setMessage("Generate Private Code, please wait.");
    }

    protected void onPostExecute(String result){
        this.parseShareCode(result);
    }
}
