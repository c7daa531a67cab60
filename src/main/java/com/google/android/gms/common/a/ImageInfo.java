package com.google.android.gms.common.a;

import android.net.Uri;

/**
 * An image as ImageInfoCreator rebuilds it from a parcel: version code, uri, width and height.
 */
public final class ImageInfo {
  final int versionCode;
  final Uri uri;
  final int width;
  final int height;

  ImageInfo(int versionCode, Uri uri, int width, int height)
  {
    this.versionCode = versionCode;
    this.uri = uri;
    this.width = width;
    this.height = height;
  }
}
