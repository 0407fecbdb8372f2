// Working replacement for the Google Play services parcel helpers that j.java calls:
// the wake lock event that j (its Parcelable.Creator) writes into a Parcel and builds back.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WakeLockEvent implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new j();

  final int a;
  private final long timeMillis;
  private final int eventType;
  private final String wakeLockName;
  private final int wakeLockType;
  private final List<String> packages;
  private final String secondaryName;
  private final long elapsedMillis;
  private final int deviceState;
  private final String tag;
  private final String hostPackage;
  private final float batteryLevel;
  private final long timeoutMillis;

  WakeLockEvent(int version, long timeMillis, int eventType, String wakeLockName, int wakeLockType, List<String> packages, String secondaryName, long elapsedMillis, int deviceState, String tag, String hostPackage, float batteryLevel, long timeoutMillis)
  {
    this.a = version;
    this.timeMillis = timeMillis;
    this.eventType = eventType;
    this.wakeLockName = wakeLockName;
    this.wakeLockType = wakeLockType;
    this.packages = packages;
    this.secondaryName = secondaryName;
    this.elapsedMillis = elapsedMillis;
    this.deviceState = deviceState;
    this.tag = tag;
    this.hostPackage = hostPackage;
    this.batteryLevel = batteryLevel;
    this.timeoutMillis = timeoutMillis;
  }

  public long a()
  {
    return timeMillis;
  }

  public int b()
  {
    return eventType;
  }

  public String c()
  {
    return wakeLockName;
  }

  public String d()
  {
    return tag;
  }

  public int e()
  {
    return wakeLockType;
  }

  public List<String> f()
  {
    return packages;
  }

  public String g()
  {
    return secondaryName;
  }

  public long h()
  {
    return elapsedMillis;
  }

  public int j()
  {
    return deviceState;
  }

  public String k()
  {
    return hostPackage;
  }

  public float m()
  {
    return batteryLevel;
  }

  public long n()
  {
    return timeoutMillis;
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    j.a(this, parcel, flags);
  }
}
