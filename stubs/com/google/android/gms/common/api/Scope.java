// Stand-in for Google Play services' OAuth scope, for running the app here.
package com.google.android.gms.common.api;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
