// Working replacement for the Google Play services parcel helpers that j.java calls:
// the writer. Format (shared with a_2): every field starts with a header int, field id in the
// low 16 bits, size in bytes in the high 16 bits; a size of 0xFFFF means the size follows as
// an int. Variable-sized fields (strings, lists) always use that long form, with the size
// patched in once the value is written; size 0 there means null. An object starts with a
// header of id OBJECT and the long form, its size patched in when the object is closed.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.List;

public class c
{
  static final int OBJECT = 0xFFFF;
  static final int LONG_FORM = 0xFFFF;

  private static void header(Parcel parcel, int id, int size)
  {
    parcel.writeInt((size << 16) | id);
  }

  private static int beginSized(Parcel parcel, int id)
  {
    parcel.writeInt((LONG_FORM << 16) | id);
    parcel.writeInt(0);
    return parcel.dataPosition();
  }

  private static void endSized(Parcel parcel, int start)
  {
    int end = parcel.dataPosition();
    parcel.setDataPosition(start - 4);
    parcel.writeInt(end - start);
    parcel.setDataPosition(end);
  }

  public static int a(Parcel parcel)
  {
    return beginSized(parcel, OBJECT);
  }

  public static void a(Parcel parcel, int start)
  {
    endSized(parcel, start);
  }

  public static void a(Parcel parcel, int id, int value)
  {
    header(parcel, id, 4);
    parcel.writeInt(value);
  }

  public static void a(Parcel parcel, int id, long value)
  {
    header(parcel, id, 8);
    parcel.writeLong(value);
  }

  public static void a(Parcel parcel, int id, float value)
  {
    header(parcel, id, 4);
    parcel.writeFloat(value);
  }

  public static void a(Parcel parcel, int id, String value, boolean writeNull)
  {
    if (value == null && !writeNull)
      return;
    int start = beginSized(parcel, id);
    if (value != null)
      parcel.writeString(value);
    endSized(parcel, start);
  }

  public static void b(Parcel parcel, int id, List<String> value, boolean writeNull)
  {
    if (value == null && !writeNull)
      return;
    int start = beginSized(parcel, id);
    if (value != null)
    {
      parcel.writeInt(value.size());
      for (String item : value)
        parcel.writeString(item);
    }
    endSized(parcel, start);
  }
}
