/*
 * Toggles a slide-in settings menu from a button. When the menu is visible, a click slides it out,
 * clears the bar background, restores the plain settings icon and disables the flash, settings,
 * share, info and logout buttons and the privacy spinner. Otherwise it slides the menu in, gives
 * the bar a background, shows the selected icon and enables those same six controls. Their enabled
 * state thus follows the menu's visibility.
 */
package com.elvitor.nayatel;

import android.graphics.Color;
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
     * The menu panel, the bar behind it and the toggle button are fixed at construction; the six
     * menu controls are looked up by id on every click.
     */
    SettingsMenuToggleListener(MainActivity mainActivity, LinearLayout menuLayout, LinearLayout barLayout, Button button) {
        activity = mainActivity;
        this.menuLayout = menuLayout;
        this.barLayout = barLayout;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // A visible menu is hidden and anything else shows it.
        if (menuLayout.getVisibility() == View.VISIBLE) {
            // The slideleft animation is started on the menu just before it is set invisible, so
            // the exit animation plays as the menu is hidden.
            Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slideleft);
            // Clears the bar's background while the menu is hidden.
            barLayout.setBackgroundColor(Color.TRANSPARENT);
            menuLayout.startAnimation(animation);
            // The menu keeps its layout space, so the bar does not reflow.
            menuLayout.setVisibility(View.INVISIBLE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.setting);
            button.setBackground(drawable);
            Button flashButton = (Button) activity.findViewById(R.id.flash_button);
            Button settingsButton = (Button) activity.findViewById(R.id.settings_button);
            Button shareButton = (Button) activity.findViewById(R.id.share_button);
            Spinner privacySpinner = (Spinner) activity.findViewById(R.id.privacy_spinner);
            Button showInfo = (Button) activity.findViewById(R.id.show_info);
            ((Button) activity.findViewById(R.id.logout)).setEnabled(false);
            flashButton.setEnabled(false);
            settingsButton.setEnabled(false);
            shareButton.setEnabled(false);
            showInfo.setEnabled(false);
            privacySpinner.setEnabled(false);
            return;
        } else {
            // The same slide_right animation object is attached to both the menu and the bar so
            // they enter together.
            Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_right);
            menuLayout.startAnimation(animation);
            barLayout.setAnimation(animation);
            menuLayout.setVisibility(View.VISIBLE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.bakbar);
            // The bar gets the bakbar background only while the menu is open; the branch above
            // turns it back to transparent.
            barLayout.setBackground(drawable);
            drawable = activity.getResources().getDrawable(R.drawable.settingselected);
            button.setBackground(drawable);
            Button flashButton = (Button) activity.findViewById(R.id.flash_button);
            Button settingsButton = (Button) activity.findViewById(R.id.settings_button);
            Button shareButton = (Button) activity.findViewById(R.id.share_button);
            Spinner privacySpinner = (Spinner) activity.findViewById(R.id.privacy_spinner);
            Button showInfo = (Button) activity.findViewById(R.id.show_info);
            ((Button) activity.findViewById(R.id.logout)).setEnabled(true);
            flashButton.setEnabled(true);
            settingsButton.setEnabled(true);
            shareButton.setEnabled(true);
            showInfo.setEnabled(true);
            privacySpinner.setEnabled(true);
            return;
        }
    }
}
