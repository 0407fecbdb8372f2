/*
 * Runs login.performLogin on a background thread behind a modal progress dialog. Back on the UI
 * thread, it dismisses the dialog and shows a notice if login.loginFailed is set. The dialog is
 * kept on login so that the post-execute step can reach it.
 */
package com.elvitor.nayatel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

class LoginTask extends AsyncTask<String, Void, String> {
    final login login;
    LoginTask(login login){
        this.login = login;
    }

    protected String runLogin(String... params){
        this.login.performLogin();
        // The returned string is a fixed marker; whether login succeeded is read from
        // login.loginFailed instead.
        return "executed";
    }

    protected void onLoginDone(String result){
        this.login.progressDialog.dismiss();
        if(this.login.loginFailed){
            AlertDialog.Builder builder = new AlertDialog.Builder(this.login, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

            builder.setTitle("NOTICE");
            builder.setMessage("Your Login Information Seems To Be Incorrect, Please Check Your Credentials Again Or Contact ExampleNet Support. +00 (00) 000 00 00 00   OR  00 from ExampleNet landline");
            // With null listeners, both buttons just close the notice.
            builder.setPositiveButton("Ok", null);
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }
    }

    protected void onPreExecute(){
        // An indeterminate dialog is shown before doInBackground starts, so it exists by the time
        // onLoginDone dismisses it.
        this.login.progressDialog = ProgressDialog.show(this.login, "",
                "Logging In. Please wait...", true);
    }

    protected void publishLoginProgress(Void... voids){

    }

    protected String doInBackground(String... strings) {
        return runLogin(strings);
    }

    protected void onPostExecute(String result){
        onLoginDone(result);
    }

    protected void onProgressUpdate(Void... values){
        publishLoginProgress(values);
    }
}
