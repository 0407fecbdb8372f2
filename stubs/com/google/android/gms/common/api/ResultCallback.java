// Stand-in for Google Play services' callback of a pending result, for running the app here.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
