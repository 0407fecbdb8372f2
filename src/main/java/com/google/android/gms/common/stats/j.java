package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class j
  implements Parcelable.Creator
{
  static void a(WakeLockEvent event, Parcel parcel, int flags)
  {
    int start = com.google.android.gms.common.internal.safeparcel.c.a(parcel);
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1, event.a);
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, 2, event.a());
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, 4, event.c(), false);
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, 5, event.e());
    com.google.android.gms.common.internal.safeparcel.c.b(parcel, 6, event.f(), false);
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, 8, event.h());
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, 10, event.d(), false);
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, 11, event.b());
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, 12, event.g(), false);
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, 13, event.k(), false);
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, 14, event.j());
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, 15, event.m());
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, 16, event.n());
    com.google.android.gms.common.internal.safeparcel.c.a(parcel, start);
  }

  public WakeLockEvent a(Parcel parcel)
  {
    int end = com.google.android.gms.common.internal.safeparcel.a_2.b(parcel);
    int field1 = 0;
    long field2 = 0L;
    int field11 = 0;
    String field4 = null;
    int field5 = 0;
    ArrayList field6 = null;
    String field12 = null;
    long field8 = 0L;
    int field14 = 0;
    String field10 = null;
    String field13 = null;
    float field15 = 0.0F;
    long field16 = 0L;
    while (parcel.dataPosition() < end)
    {
      int header = com.google.android.gms.common.internal.safeparcel.a_2.a(parcel);
      switch (com.google.android.gms.common.internal.safeparcel.a_2.a(header))
      {
      default:
        com.google.android.gms.common.internal.safeparcel.a_2.b(parcel, header);
        break;
      case 1:
        field1 = com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, header);
        break;
      case 2:
        field2 = com.google.android.gms.common.internal.safeparcel.a_2.f(parcel, header);
        break;
      case 4:
        field4 = com.google.android.gms.common.internal.safeparcel.a_2.j(parcel, header);
        break;
      case 5:
        field5 = com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, header);
        break;
      case 6:
        field6 = com.google.android.gms.common.internal.safeparcel.a_2.p(parcel, header);
        break;
      case 8:
        field8 = com.google.android.gms.common.internal.safeparcel.a_2.f(parcel, header);
        break;
      case 10:
        field10 = com.google.android.gms.common.internal.safeparcel.a_2.j(parcel, header);
        break;
      case 11:
        field11 = com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, header);
        break;
      case 12:
        field12 = com.google.android.gms.common.internal.safeparcel.a_2.j(parcel, header);
        break;
      case 13:
        field13 = com.google.android.gms.common.internal.safeparcel.a_2.j(parcel, header);
        break;
      case 14:
        field14 = com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, header);
        break;
      case 15:
        field15 = com.google.android.gms.common.internal.safeparcel.a_2.h(parcel, header);
        break;
      case 16:
        field16 = com.google.android.gms.common.internal.safeparcel.a_2.f(parcel, header);
      }
    }
    if (parcel.dataPosition() != end)
      throw new com.google.android.gms.common.internal.safeparcel.b("Overread allowed size end=" + end, parcel);
    return new WakeLockEvent(field1, field2, field11, field4, field5, field6, field12, field8, field14, field10, field13, field15, field16);
  }

  public WakeLockEvent[] a(int size)
  {
    return new WakeLockEvent[size];
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return a(parcel);
  }

  @Override
  public Object[] newArray(int size)
  {
    return a(size);
  }
}
