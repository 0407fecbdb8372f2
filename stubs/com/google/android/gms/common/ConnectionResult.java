// Stand-in for Google Play services' result of a failed connection, for running the app here
// (the stand-in's connections never fail).
package com.google.android.gms.common;

public class ConnectionResult {
}
