/*
 * Holds a fixed snapshot of a visible map area as four corner points, far and near on each side,
 * plus their bounding box, and lets it travel between Android components as a Parcelable. Value
 * equality, hashing and toString all cover the same five fields, and the parcel constructor reads
 * them back in the exact order writeToParcel writes them.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.android.paladin.b;

public class VisibleRegion implements Parcelable {

  /**
   * All five fields are final and public, so an instance cannot change after construction.
   */
  public final LatLng farLeft;
  public final LatLng farRight;
  public final LatLng nearLeft;
  public final LatLng nearRight;
  public final LatLngBounds
      latLngBounds;

  static {
    b.a("6920292f787076355eeee9128eb2183d");
  }

  public VisibleRegion(final LatLng farLeft, final LatLng farRight, final LatLng nearLeft,
                       final LatLng nearRight, final LatLngBounds latLngBounds) {
    this.farLeft = farLeft;
    this.farRight = farRight;
    this.nearLeft = nearLeft;
    this.nearRight = nearRight;
    this.latLngBounds = latLngBounds;
  }

  protected VisibleRegion(Parcel in) {
    // Read order must stay farLeft, farRight, nearLeft, nearRight, bounds to match writeToParcel;
    // swapping two lines would silently swap corners.
    farLeft = in.readParcelable(LatLng.class.getClassLoader());
    farRight = in.readParcelable(LatLng.class.getClassLoader());
    nearLeft = in.readParcelable(LatLng.class.getClassLoader());
    nearRight = in.readParcelable(LatLng.class.getClassLoader());
    latLngBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
  }

  @Override
  public boolean equals(final Object other) {
    if (this == other) { return true; }
    if (other == null || getClass() != other.getClass()) { return false; }
    VisibleRegion that = (VisibleRegion) other;
    // Each field is dereferenced without a null check, so every field must be non-null for equals
    // and hashCode to work.
    return this.farLeft.equals(that.farLeft)
        && this.farRight.equals(that.farRight)
        && this.nearLeft.equals(that.nearLeft)
        && this.nearRight.equals(that.nearRight)
        && this.latLngBounds.equals(that.latLngBounds);
  }

  @Override
  public int hashCode() {
    // A 31-multiplier fold over the same fields that equals compares, so equal regions give equal
    // hashes.
    int result = farLeft.hashCode();
    result = 31 * result + farRight.hashCode();
    result = 31 * result + nearLeft.hashCode();
    result = 31 * result + nearRight.hashCode();
    result = 31 * result + latLngBounds.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "VisibleRegion{"
        + "farLeft=" + farLeft
        + ", farRight=" + farRight
        + ", nearLeft=" + nearLeft
        + ", nearRight=" + nearRight
        + ", latLngBounds=" + latLngBounds
        + '}';
  }

  public static final Creator<VisibleRegion> CREATOR = new Creator<VisibleRegion>() {
    @Override
    public VisibleRegion createFromParcel(Parcel in) {
      return new VisibleRegion(in);
    }

    @Override
    public VisibleRegion[] newArray(int size) {
      return new VisibleRegion[size];
    }
  };

  @Override
  public int describeContents() {
    // Zero: the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(farLeft, flags);
    parcel.writeParcelable(farRight, flags);
    parcel.writeParcelable(nearLeft, flags);
    parcel.writeParcelable(nearRight, flags);
    parcel.writeParcelable(latLngBounds, flags);
  }
}
