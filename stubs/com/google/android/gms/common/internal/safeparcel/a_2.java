// Working replacement for the Google Play services parcel helpers that j.java calls:
// the reader of the format that c writes (see c for the layout).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.ArrayList;

public class a_2
{
  public static int a(Parcel parcel)
  {
    return parcel.readInt();
  }

  public static int a(int header)
  {
    return header & 0xFFFF;
  }

  private static int size(Parcel parcel, int header)
  {
    int size = header >>> 16;
    if (size == c.LONG_FORM)
      size = parcel.readInt();
    if (size < 0 || size > parcel.dataSize() - parcel.dataPosition())
      throw new b("Field " + a(header) + " size " + size + " runs past the parcel", parcel);
    return size;
  }

  private static void expect(Parcel parcel, int header, int wanted)
  {
    int size = size(parcel, header);
    if (size != wanted)
      throw new b("Field " + a(header) + " has size " + size + ", expected " + wanted, parcel);
  }

  private static void consumed(Parcel parcel, int header, int end)
  {
    if (parcel.dataPosition() != end)
      throw new b("Field " + a(header) + " read to " + parcel.dataPosition() + ", expected " + end, parcel);
  }

  public static int b(Parcel parcel)
  {
    int header = a(parcel);
    if (a(header) != c.OBJECT)
      throw new b("Expected object header, got " + Integer.toHexString(header), parcel);
    int size = size(parcel, header);
    return parcel.dataPosition() + size;
  }

  public static void b(Parcel parcel, int header)
  {
    int size = size(parcel, header);
    parcel.setDataPosition(parcel.dataPosition() + size);
  }

  public static int d(Parcel parcel, int header)
  {
    expect(parcel, header, 4);
    return parcel.readInt();
  }

  public static long f(Parcel parcel, int header)
  {
    expect(parcel, header, 8);
    return parcel.readLong();
  }

  public static float h(Parcel parcel, int header)
  {
    expect(parcel, header, 4);
    return parcel.readFloat();
  }

  public static String j(Parcel parcel, int header)
  {
    int size = size(parcel, header);
    if (size == 0)
      return null;
    int end = parcel.dataPosition() + size;
    String value = parcel.readString();
    consumed(parcel, header, end);
    return value;
  }

  public static ArrayList<String> p(Parcel parcel, int header)
  {
    int size = size(parcel, header);
    if (size == 0)
      return null;
    int end = parcel.dataPosition() + size;
    int count = parcel.readInt();
    if (count < 0 || count > size / 4)
      throw new b("Field " + a(header) + " has " + count + " items in " + size + " bytes", parcel);
    ArrayList<String> list = new ArrayList<String>(count);
    for (int i = 0; i < count; i++)
      list.add(parcel.readString());
    consumed(parcel, header, end);
    return list;
  }
}
