/*
 * Shows or hides the connection status and fps text views together on each click, looking both up
 * by id every time. INVISIBLE keeps their layout space, so the views around them do not shift when
 * they are hidden.
 */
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
        TextView connectionStatus = (TextView) activity.findViewById(R.id.connectionStatus);
        TextView fpsView = (TextView) activity.findViewById(R.id.fpsView);
        // Both views are hidden only when both are visible; any mixed state resolves to both
        // visible.
        if (connectionStatus.getVisibility() == View.VISIBLE && fpsView.getVisibility() == View.VISIBLE) {
            connectionStatus.setVisibility(View.INVISIBLE);
            fpsView.setVisibility(View.INVISIBLE);
            return;
        } else {
            connectionStatus.setVisibility(View.VISIBLE);
            fpsView.setVisibility(View.VISIBLE);
            return;
        }
    }
}
