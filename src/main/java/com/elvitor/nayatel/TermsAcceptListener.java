/*
 * Records acceptance by storing "terms" as "0" in the default shared preferences, then calls
 * terms.onTermsAccepted.
 */
package com.elvitor.nayatel;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class TermsAcceptListener implements View.OnClickListener {
    final Terms terms;
    TermsAcceptListener(Terms terms){
        this.terms = terms;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(terms);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("terms", "0");
        // commit saves synchronously, so the value is stored before onTermsAccepted runs.
        ed.commit();
        this.terms.onTermsAccepted();
    }
}
