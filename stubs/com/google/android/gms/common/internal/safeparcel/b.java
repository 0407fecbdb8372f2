// Working replacement for the Google Play services parcel helpers that j.java calls:
// thrown when a parcel's headers or sizes don't match what is read from it.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class b extends RuntimeException
{
  public b(String message, Parcel parcel)
  {
    super(message + " (position " + parcel.dataPosition() + " of " + parcel.dataSize() + ")");
  }
}
