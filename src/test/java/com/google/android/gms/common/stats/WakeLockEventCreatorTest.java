/*
 * Round-trips WakeLockEvent through SafeParcel encoding. Every field written comes back, a field
 * id the reader doesn't know is skipped by its length, and an object whose declared size is too
 * small makes reading throw ParseException.
 */
package com.google.android.gms.common.stats;

import static org.junit.Assert.*;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WakeLockEventCreatorTest {
  /**
   * Writes through the creator's static writer, then rewinds to 0 so reading starts at the object
   * header.
   */
  private static Parcel written(WakeLockEvent event) {
    Parcel p = Parcel.obtain();
    WakeLockEventCreator.writeToParcel(event, p, 0);
    p.setDataPosition(0);
    return p;
  }

  @Test
  public void everyFieldComesBack() {
    // The package list has an empty string between two names, so the round trip must keep empty
    // entries and their order.
    WakeLockEvent in = new WakeLockEvent(1, 1700000000123L, 7, "sync", 26, Arrays.asList("com.a", "", "com.b"),
        "second", 98765L, 3, "tag:x", "com.host", 0.75F, 60000L);
    Parcel p = Parcel.obtain();
    in.writeToParcel(p, 0);
    p.setDataPosition(0);
    WakeLockEvent out = WakeLockEvent.CREATOR.createFromParcel(p);
    // The reader must consume exactly the bytes written, ending at dataSize.
    assertEquals(p.dataSize(), p.dataPosition());
    assertEquals(in.versionCode, out.versionCode);
    assertEquals(in.getTimeMillis(), out.getTimeMillis());
    assertEquals(in.getEventType(), out.getEventType());
    assertEquals(in.getWakeLockName(), out.getWakeLockName());
    assertEquals(in.getSecondaryWakeLockName(), out.getSecondaryWakeLockName());
    assertEquals(in.getWakeLockType(), out.getWakeLockType());
    assertEquals(in.getCallingPackages(), out.getCallingPackages());
    assertEquals(in.getEventKey(), out.getEventKey());
    assertEquals(in.getElapsedRealtime(), out.getElapsedRealtime());
    assertEquals(in.getDeviceState(), out.getDeviceState());
    assertEquals(in.getHostPackage(), out.getHostPackage());
    // A delta of 0 demands the float come back bit-exact.
    assertEquals(in.getBeginPowerPercentage(), out.getBeginPowerPercentage(), 0F);
    assertEquals(in.getTimeout(), out.getTimeout());
  }

  @Test
  public void unknownFieldIsSkipped() {
    Parcel p = Parcel.obtain();
    int start = SafeParcelWriter.beginObjectHeader(p);
    SafeParcelWriter.writeInt(p, 1, 2);
    // Id 9 is written between known ids, so the fields after it are read only if the reader skips
    // the whole string list by its length.
    SafeParcelWriter.writeStringList(p, 9, Arrays.asList("not", "known"), false);
    SafeParcelWriter.writeLong(p, 3, 5L);
    SafeParcelWriter.writeString(p, 4, "lock", false);
    SafeParcelWriter.finishObjectHeader(p, start);
    p.setDataPosition(0);
    WakeLockEvent out = new WakeLockEventCreator().createFromParcel(p);
    assertEquals(2, out.versionCode);
    assertEquals("lock", out.getWakeLockName());
    // Id 3 carried 5, yet getTimeMillis stays at its default of 0, as do the unset calling
    // packages.
    assertEquals(0L, out.getTimeMillis());
    assertNull(out.getCallingPackages());
  }

  @Test(expected = SafeParcelReader.ParseException.class)
  public void objectCutShortThrows() {
    Parcel p = written(new WakeLockEvent(1, 2L, 3, "n", 4, null, null, 5L, 6, null, null, 1F, 7L));
    p.setDataPosition(4); // object size int, after the object header
    int size = p.readInt();
    p.setDataPosition(4);
    // Shrinking the declared size by 4 bytes puts the object's end before its last field ends, so
    // the reader runs past the end and throws.
    p.writeInt(size - 4);
    p.setDataPosition(0);
    new WakeLockEventCreator().createFromParcel(p);
  }
}
