/*
 * Builds the share message for the current broadcast and opens a chooser that puts selected
 * messaging and social apps first. The text depends on the privacy value stored in MyPrefsFile:
 * "Private" gives a passcode message with the activity's shareCode, and anything else gives a
 * public link built from that code. A click while isBroadcasting is false only shows a centered
 * custom toast. After the chooser starts, resumePending is set on the activity.
 */
package com.elvitor.nayatel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

class ShareClickListener implements View.OnClickListener {

    final MainActivity activity;

    ShareClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Sharing is refused until the user has started a broadcast.
        if (!activity.isBroadcasting) {
            View layout = activity.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));
            ((TextView) layout.findViewById(R.id.text)).setText("Hit the broadkast button first");
            Toast toast = new Toast(activity.getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        preferences.getString("username", "DEFAULT");
        preferences.getString("password", "DEFAULT");
        // The result is kept in activity.shareText; a missing privacy value defaults to "Public",
        // so the link form is used unless the stored value is exactly "Private".
        activity.shareText = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("privacy", "Public").equals("Private")
                ? "I am broadcasting live using LiveCaster android app. Stream passcode is " + activity.shareCode + ". Copyright 2015. LiveCaster. All rights reserved."
                : "Public Link: http://livecaster.example/player/player/publicStream.php?id=" + activity.shareCode + " Copyright 2015. LiveCaster. All rights reserved.";
        List<Intent> list = new ArrayList<Intent>();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", activity.shareText);
        // Each activity that handles a plain-text SEND is checked, and a copy of the intent aimed
        // at its package is kept only for six fixed package names and the default SMS app.
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", activity.shareText);
            intent.setPackage(packageName);
            // getDefaultSmsPackage can return null when no default SMS app is set; equals(null) is
            // then false, so that test matches no package.
            String smsPackage = Telephony.Sms.getDefaultSmsPackage(activity);
            if (packageName.equals("com.facebook.katana") || packageName.equals("com.google.android.gm") || packageName.equals("com.whatsapp") || packageName.equals(smsPackage) || packageName.equals("com.twitter.android") || packageName.equals("com.google.android.apps.plus") || packageName.equals("com.facebook.orca")) {
                list.add(intent);
            }
        }
        // None of those apps is installed: the chooser offers every app that takes plain text.
        if (list.isEmpty()) {
            list.add(new Intent("android.intent.action.SEND").setType("text/plain")
                    .putExtra("android.intent.extra.TEXT", activity.shareText));
        }
        // The first kept intent becomes the chooser's target and the rest are passed as initial
        // intents listed first. Example: with three matches, one is the target and two are extras;
        // with one match, the extras array is empty.
        Intent chooser = Intent.createChooser(list.remove(0), "Share Your Stream");
        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", list.toArray(new Parcelable[0]));
        activity.startActivity(chooser);
        activity.resumePending = true;
    }
}
