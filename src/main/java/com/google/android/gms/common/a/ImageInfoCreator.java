package com.google.android.gms.common.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza;

/**
 * Rebuilds an ImageInfo from a parcel. Fields may arrive in any order, and any that are absent
 * keep their defaults: a null uri and zero numbers.
 */
public final class ImageInfoCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    int end = zza.zzau(parcel);
    Uri uri = null;
    int versionCode = 0;
    int width = 0;
    int height = 0;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // the low 16 bits of the header hold the field id
      switch (65535 & header)
      {
      case 1:
        versionCode = zza.zzg(parcel, header);
        break;
      case 2:
        uri = zza.zza(parcel, header, Uri.CREATOR);
        break;
      case 3:
        width = zza.zzg(parcel, header);
        break;
      case 4:
        height = zza.zzg(parcel, header);
        break;
      // Any field id other than 1 to 4 goes to zza.zzb and leaves all four values unchanged.
      default: 
        zza.zzb(parcel, header);
      }
    }
    if (parcel.dataPosition() != end) throw new zza.zza("Overread allowed size end=" + end, parcel);
    return new ImageInfo(versionCode, uri, width, height);
  }
  
  public final Object[] newArray(int size)
  {
    return new ImageInfo[size];
  }
}
