/*
 * Converts WakeLockEvent to and from a Parcel in the SafeParcel format. writeToParcel writes each
 * value under a numbered field id inside one object header. createFromParcel reads fields in any
 * order up to the header's end, keeps defaults for absent fields and skips unknown ids. The ids
 * must agree between the two methods, and the reader must pass its values in the constructor's
 * argument order.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class WakeLockEventCreator
  implements Parcelable.Creator<WakeLockEvent>
{
  /**
   * Ids 3, 7 and 9 are never written here; a reader meeting any of them treats it as unknown and
   * skips it.
   */
  static void writeToParcel(WakeLockEvent event, Parcel parcel, int flags)
  {
    // beginObjectHeader returns the position of the header it starts. finishObjectHeader later
    // completes that header from the same position, so every field write must sit between the two
    // calls.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, event.versionCode);
    SafeParcelWriter.writeLong(parcel, 2, event.getTimeMillis());
    SafeParcelWriter.writeString(parcel, 4, event.getWakeLockName(), false);
    SafeParcelWriter.writeInt(parcel, 5, event.getWakeLockType());
    SafeParcelWriter.writeStringList(parcel, 6, event.getCallingPackages(), false);
    SafeParcelWriter.writeLong(parcel, 8, event.getElapsedRealtime());
    SafeParcelWriter.writeString(parcel, 10, event.getSecondaryWakeLockName(), false);
    SafeParcelWriter.writeInt(parcel, 11, event.getEventType());
    SafeParcelWriter.writeString(parcel, 12, event.getEventKey(), false);
    SafeParcelWriter.writeString(parcel, 13, event.getHostPackage(), false);
    SafeParcelWriter.writeInt(parcel, 14, event.getDeviceState());
    SafeParcelWriter.writeFloat(parcel, 15, event.getBeginPowerPercentage());
    SafeParcelWriter.writeLong(parcel, 16, event.getTimeout());
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public WakeLockEvent createFromParcel(Parcel parcel)
  {
    // Reads the object header and returns the parcel position where this object's data ends; the
    // loop below stops there.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Values kept when a field is absent from the parcel: 0, 0L, 0.0F or null.
    int field1 = 0;
    long field2 = 0L;
    int field11 = 0;
    String field4 = null;
    int field5 = 0;
    ArrayList<String> field6 = null;
    String field12 = null;
    long field8 = 0L;
    int field14 = 0;
    String field10 = null;
    String field13 = null;
    float field15 = 0.0F;
    long field16 = 0L;
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      // The field id comes from the header, and each case consumes exactly that field's data.
      switch (SafeParcelReader.getFieldId(header))
      {
      default:
        // Unknown ids are skipped by their recorded size, so the fields after them are still read
        // from the right position.
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 1:
        field1 = SafeParcelReader.readInt(parcel, header);
        break;
      case 2:
        field2 = SafeParcelReader.readLong(parcel, header);
        break;
      case 4:
        field4 = SafeParcelReader.createString(parcel, header);
        break;
      case 5:
        field5 = SafeParcelReader.readInt(parcel, header);
        break;
      case 6:
        field6 = SafeParcelReader.createStringList(parcel, header);
        break;
      case 8:
        field8 = SafeParcelReader.readLong(parcel, header);
        break;
      case 10:
        field10 = SafeParcelReader.createString(parcel, header);
        break;
      case 11:
        field11 = SafeParcelReader.readInt(parcel, header);
        break;
      case 12:
        field12 = SafeParcelReader.createString(parcel, header);
        break;
      case 13:
        field13 = SafeParcelReader.createString(parcel, header);
        break;
      case 14:
        field14 = SafeParcelReader.readInt(parcel, header);
        break;
      case 15:
        field15 = SafeParcelReader.readFloat(parcel, header);
        break;
      case 16:
        field16 = SafeParcelReader.readLong(parcel, header);
      }
    }
    // Ending past the header's end means a field's size ran over, so parsing fails rather than
    // return an object from misread data.
    if (parcel.dataPosition() != end)
      throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    // The arguments follow the constructor's order, not the id order: id 11 is passed third and id
    // 12 seventh.
    return new WakeLockEvent(field1, field2, field11, field4, field5, field6, field12, field8, field14, field10, field13, field15, field16);
  }

  @Override
  public WakeLockEvent[] newArray(int size)
  {
    return new WakeLockEvent[size];
  }
}
