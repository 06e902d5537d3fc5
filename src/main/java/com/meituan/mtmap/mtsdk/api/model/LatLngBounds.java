/*
 * Immutable pair of corner points, stored exactly as passed to the constructor. The parcel holds
 * each corner as a nested LatLng, south-west first, and the Parcel constructor reads them back in
 * that order. Equality and hashing delegate to the two corners.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rectangle of the map between its south-west and north-east corners.
 */
public class LatLngBounds implements Parcelable {
  public final LatLng southwest;
  public final LatLng northeast;

  public LatLngBounds(LatLng southwest, LatLng northeast) {
    this.southwest = southwest;
    this.northeast = northeast;
  }

  protected LatLngBounds(Parcel in) {
    // LatLng's class loader lets readParcelable find LatLng.CREATOR; these reads must follow the
    // order that writeToParcel uses.
    southwest = in.readParcelable(LatLng.class.getClassLoader());
    northeast = in.readParcelable(LatLng.class.getClassLoader());
  }

  public static final Creator<LatLngBounds> CREATOR = new Creator<LatLngBounds>() {
    @Override
    public LatLngBounds createFromParcel(Parcel in) {
      return new LatLngBounds(in);
    }

    @Override
    public LatLngBounds[] newArray(int size) {
      return new LatLngBounds[size];
    }
  };

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof LatLngBounds)) {
      return false;
    }
    LatLngBounds that = (LatLngBounds) other;
    // Both corners must be non-null, since a null corner throws here and in hashCode.
    return southwest.equals(that.southwest) && northeast.equals(that.northeast);
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-31 scheme as LatLng.hashCode, so equal bounds always produce equal
    // hashes.
    return 31 * southwest.hashCode() + northeast.hashCode();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(southwest, flags);
    parcel.writeParcelable(northeast, flags);
  }
}
