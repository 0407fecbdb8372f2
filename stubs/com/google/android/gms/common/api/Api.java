// Stand-in for Google Play services' API key (the type of Auth.GOOGLE_SIGN_IN_API), for running the app here.
package com.google.android.gms.common.api;

public class Api<O> {
}
