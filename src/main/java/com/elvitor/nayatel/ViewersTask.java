/*
 * Fetches a viewer count from the URL passed as the first parameter and shows it on MainActivity's
 * numView label.
 */
package com.elvitor.nayatel;

import android.os.AsyncTask;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewersTask extends AsyncTask<String, Void, String> {
    final MainActivity activity;
    public ViewersTask(MainActivity activity){
        this.activity = activity;
    }

    protected String fetchViewers(String... urls) {
        // At least one URL parameter is required; with none, this throws
        // ArrayIndexOutOfBoundsException.
        String url = urls[0];
        return activity.fetchViewerCount(url);
    }

    protected void updateViewers(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Expects a reply such as {"viewers":"42"}. A missing key or invalid JSON throws
            // JSONException, which is printed below, and the label keeps its old text.
            activity.viewers = jsonObject.getString("viewers");
            //get view count label
            activity.viewersView = (TextView) activity.findViewById(com.elvitor.nayatel.R.id.numView);

            // parseInt throws NumberFormatException for non-numeric text, and the catch below
            // handles only JSONException.
            activity.viewerCount = Integer.parseInt(activity.viewers);
            //set overlay text
            activity.viewersView.setText(""+ activity.viewerCount);
            // When AppConfig.liveFlag is 1, the label and viewerCount are both set to 0. So a
            // reply of "42" shows "0" when liveFlag is 1 and "42" for any other value.
            if (AppConfig.liveFlag == 1){
                activity.viewerCount = 0;
                activity.viewersView.setText(""+ activity.viewerCount);
            }
            else{
                activity.viewersView.setText(""+ activity.viewerCount);
            }
            System.out.println( "views "+ activity.viewers);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        return fetchViewers(urls);
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(String result){
        this.updateViewers(result);
    }


}
