/*
 * Immutable coordinate value that can be passed between components as a Parcelable. writeToParcel
 * writes latitude and then longitude as two doubles, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. equals and hashCode both go through Double's exact
 * comparison and bit-based hash, so equal points always hash alike and can serve as map keys.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A geographic point: latitude and longitude in degrees.
 */
public class LatLng implements Parcelable {
  public final double latitude;
  public final double longitude;

  public LatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  protected LatLng(Parcel in) {
    latitude = in.readDouble();
    longitude = in.readDouble();
  }

  public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
    @Override
    public LatLng createFromParcel(Parcel in) {
      return new LatLng(in);
    }

    @Override
    public LatLng[] newArray(int size) {
      return new LatLng[size];
    }
  };

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof LatLng)) {
      return false;
    }
    LatLng that = (LatLng) other;
    // Unlike ==, Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which
    // keeps equals consistent with Double.hashCode.
    return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0;
  }

  @Override
  public int hashCode() {
    return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
  }

  @Override
  public String toString() {
    return "LatLng [latitude=" + latitude + ", longitude=" + longitude + "]";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeDouble(latitude);
    parcel.writeDouble(longitude);
  }
}
