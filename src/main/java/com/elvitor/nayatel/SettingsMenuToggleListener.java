package com.elvitor.nayatel;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

class SettingsMenuToggleListener implements View.OnClickListener {

    final MainActivity activity;
    final LinearLayout barLayout;
    final Button button;
    final LinearLayout menuLayout;

    /**
     * The first layout is the slide-out menu and the second is the bar behind it; the order
     * matters.
     */
    SettingsMenuToggleListener(MainActivity mainActivity, LinearLayout linearlayout, LinearLayout linearlayout1, Button button1) {
        activity = mainActivity;
        menuLayout = linearlayout;
        barLayout = linearlayout1;
        button = button1;
    }

    @Override
    public void onClick(View view) {
        // 0 is View.VISIBLE, so a visible menu is hidden and anything else shows it.
        if (menuLayout.getVisibility() == 0) {
            Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slideleft);
            // Color 0 is fully transparent, which clears the bar's background while the menu is
            // hidden.
            barLayout.setBackgroundColor(0);
            menuLayout.startAnimation(animation);
            // 4 is View.INVISIBLE; the menu keeps its layout space, so the bar does not reflow.
            menuLayout.setVisibility(4);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.setting);
            button.setBackground(drawable);
            view = (Button) activity.findViewById(R.id.flash_button);
            Button button = (Button) activity.findViewById(R.id.settings_button);
            Button button1 = (Button) activity.findViewById(R.id.share_button);
            Spinner spinner = (Spinner) activity.findViewById(R.id.privacy_spinner);
            Button button2 = (Button) activity.findViewById(R.id.show_info);
            ((Button) activity.findViewById(R.id.logout)).setEnabled(false);
            view.setEnabled(false);
            button.setEnabled(false);
            button1.setEnabled(false);
            button2.setEnabled(false);
            spinner.setEnabled(false);
            return;
        } else {
            Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_right);
            menuLayout.startAnimation(animation);
            // The bar and the menu share one slide-in animation so they move together.
            barLayout.setAnimation(animation);
            menuLayout.setVisibility(0);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.bakbar);
            barLayout.setBackground(drawable);
            drawable = activity.getResources().getDrawable(R.drawable.settingselected);
            button.setBackground(drawable);
            view = (Button) activity.findViewById(R.id.flash_button);
            Button button = (Button) activity.findViewById(R.id.settings_button);
            Button button1 = (Button) activity.findViewById(R.id.share_button);
            Spinner spinner = (Spinner) activity.findViewById(R.id.privacy_spinner);
            Button button2 = (Button) activity.findViewById(R.id.show_info);
            ((Button) activity.findViewById(R.id.logout)).setEnabled(true);
            view.setEnabled(true);
            button.setEnabled(true);
            button1.setEnabled(true);
            button2.setEnabled(true);
            spinner.setEnabled(true);
            return;
        }
    }
}
