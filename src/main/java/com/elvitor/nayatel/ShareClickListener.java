package com.elvitor.nayatel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ShareClickListener implements View.OnClickListener {

    final MainActivity activity;

    ShareClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // autoReconnect doubles as the "broadcast started" flag here, so sharing is refused until
        // the user has started a broadcast.
        if (!activity.autoReconnect) {
            view = activity.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) activity.findViewById(R.id.toast_layout_root));
            ((TextView) ((View) (view)).findViewById(R.id.text)).setText("Hit the broadkast button first");
            Toast toast = new Toast(activity.getApplicationContext());
            // 16 is Gravity.CENTER_VERTICAL and 1 is Toast.LENGTH_LONG.
            toast.setGravity(16, 0, 0);
            toast.setDuration(1);
            toast.setView(((View) (view)));
            toast.show();
            return;
        }
        Object obj = PreferenceManager.getDefaultSharedPreferences(activity);
        ((SharedPreferences) (obj)).getString("username", "DEFAULT");
        ((SharedPreferences) (obj)).getString("password", "DEFAULT");
        activity.unusedText = activity.getSharedPreferences("MyPrefsFile", 0).getString("privacy", "Public").equals("Private")
                ? "I am broadcasting live using LiveCaster android app. Stream passcode is " + activity.streamLocation + ". Copyright 2015. LiveCaster. All rights reserved."
                : "Public Link: http://livecaster.example/player/player/publicStream.php?id=" + activity.streamLocation + " Copyright 2015. LiveCaster. All rights reserved.";
        List list = new ArrayList();
        Object obj1 = new Intent("android.intent.action.SEND");
        ((Intent) (obj1)).setType("text/plain");
        ((Intent) (obj1)).putExtra("android.intent.extra.TEXT", activity.unusedText);
        // Builds one package-targeted SEND intent per installed app that accepts plain text,
        // keeping only a fixed set of package names plus the current default SMS app.
        Iterator<ResolveInfo> iterator = activity.getPackageManager().queryIntentActivities(((Intent) (obj1)), 0).iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            String s = iterator.next().activityInfo.packageName;
            obj1 = new Intent("android.intent.action.SEND");
            ((Intent) (obj1)).setType("text/plain");
            ((Intent) (obj1)).putExtra("android.intent.extra.TEXT", activity.unusedText);
            ((Intent) (obj1)).setPackage(s);
            // The default SMS package is looked up on every pass, so it follows whatever the user
            // has currently set.
            obj = Telephony.Sms.getDefaultSmsPackage(activity);
            if (s.equals("com.facebook.katana") || s.equals("com.google.android.gm") || s.equals("com.whatsapp") || s.equals(obj) || s.equals("com.twitter.android") || s.equals("com.google.android.apps.plus") || s.equals("com.facebook.orca")) {
                list.add(obj1);
            }
        } while (true);
        // None of those apps is installed: the chooser offers every app that takes plain text.
        if (list.isEmpty()) {
            list.add(new Intent("android.intent.action.SEND").setType("text/plain")
                    .putExtra("android.intent.extra.TEXT", activity.unusedText));
        }
        // The first kept intent becomes the chooser's main target; the rest are offered as extra
        // initial choices.
        Intent chooser = Intent.createChooser((Intent) list.remove(0), "Share Your Stream");
        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) list.toArray(new Parcelable[0]));
        activity.startActivity(chooser);
        // Set after launching the chooser, so the activity can tell on resume that it came back
        // from sharing.
        activity.resumePending = true;
    }
}
