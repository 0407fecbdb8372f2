package com.google.android.gms.common.stats;

import static org.junit.Assert.*;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JTest {
  private static Parcel written(WakeLockEvent event) {
    Parcel p = Parcel.obtain();
    j.a(event, p, 0);
    p.setDataPosition(0);
    return p;
  }

  @Test
  public void everyFieldComesBack() {
    WakeLockEvent in = new WakeLockEvent(1, 1700000000123L, 7, "sync", 26, Arrays.asList("com.a", "", "com.b"),
        "second", 98765L, 3, "tag:x", "com.host", 0.75F, 60000L);
    Parcel p = Parcel.obtain();
    in.writeToParcel(p, 0);
    p.setDataPosition(0);
    WakeLockEvent out = (WakeLockEvent) WakeLockEvent.CREATOR.createFromParcel(p);
    assertEquals(p.dataSize(), p.dataPosition());
    assertEquals(in.a, out.a);
    assertEquals(in.a(), out.a());
    assertEquals(in.b(), out.b());
    assertEquals(in.c(), out.c());
    assertEquals(in.d(), out.d());
    assertEquals(in.e(), out.e());
    assertEquals(in.f(), out.f());
    assertEquals(in.g(), out.g());
    assertEquals(in.h(), out.h());
    assertEquals(in.j(), out.j());
    assertEquals(in.k(), out.k());
    assertEquals(in.m(), out.m(), 0F);
    assertEquals(in.n(), out.n());
  }

  @Test
  public void unknownFieldIsSkipped() {
    Parcel p = Parcel.obtain();
    int start = c.a(p);
    c.a(p, 1, 2);
    c.b(p, 9, Arrays.asList("not", "known"), false);
    c.a(p, 3, 5L);
    c.a(p, 4, "lock", false);
    c.a(p, start);
    p.setDataPosition(0);
    WakeLockEvent out = (WakeLockEvent) new j().createFromParcel(p);
    assertEquals(2, out.a);
    assertEquals("lock", out.c());
    assertEquals(0L, out.a());
    assertNull(out.f());
  }

  @Test(expected = b.class)
  public void objectCutShortThrows() {
    Parcel p = written(new WakeLockEvent(1, 2L, 3, "n", 4, null, null, 5L, 6, null, null, 1F, 7L));
    p.setDataPosition(4); // object size int, after the object header
    int size = p.readInt();
    p.setDataPosition(4);
    p.writeInt(size - 4);
    p.setDataPosition(0);
    new j().createFromParcel(p);
  }
}
