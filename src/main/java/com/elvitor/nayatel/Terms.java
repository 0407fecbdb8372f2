package com.elvitor.nayatel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the terms; accepting goes on to login, declining closes the app's first screen.
 */
public class Terms extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        findViewById(R.id.terms_accept).setOnClickListener(new TermsAcceptListener(this));
        findViewById(R.id.terms_decline).setOnClickListener(new TermsDeclineListener(this));
    }

    void onTermsAccepted() {
        startActivity(new Intent(this, login.class));
        finish();
    }
}
