package com.elvitor.nayatel;

import android.view.View;
import android.widget.TextView;

class StatusToggleListener implements View.OnClickListener {

    final MainActivity activity;

    StatusToggleListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        TextView textview = (TextView) activity.findViewById(R.id.connectionStatus);
        TextView textview1 = (TextView) activity.findViewById(R.id.fpsView);
        // Both views are hidden only when both are visible (0); any mixed state resolves to both
        // visible (4 is View.INVISIBLE).
        if (textview.getVisibility() == 0 && textview1.getVisibility() == 0) {
            textview.setVisibility(4);
            textview1.setVisibility(4);
            return;
        } else {
            textview.setVisibility(0);
            textview1.setVisibility(0);
            return;
        }
    }
}
