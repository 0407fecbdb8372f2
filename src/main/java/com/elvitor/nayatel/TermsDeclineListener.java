/*
 * Records a decline by storing "terms" as "1" in the default shared preferences, then closes the
 * Terms screen.
 */
package com.elvitor.nayatel;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class TermsDeclineListener implements View.OnClickListener {
    final Terms terms;
    TermsDeclineListener(Terms terms){
        this.terms = terms;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(terms);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("terms", "1");
        // commit is synchronous, so the "1" is stored before the screen finishes.
        ed.commit();
        this.terms.finish();
    }
}
