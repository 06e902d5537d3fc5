/*
 * Pairs one map coordinate with a weight and a radius, per the existing notes for a heat spot, as
 * a mutable holder that can be written to and read from an Android Parcel. The three fields move
 * through the parcel in one fixed order, latLng then weight then radius, which both the parcel
 * constructor and writeToParcel must keep.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.android.paladin.b;

/**
 * 带有热点权重的地理坐标点。
 */
public class WeightedLatLng implements Parcelable {

   /**
    * 地理坐标点。
    */
  private LatLng latLng;

  /**
   * 热点权重。
   */
  private float weight;

  /**
   * 热点半径。
   */
  private float radius;

  static {
    b.a("44bcbff39dd169cb481ff46a0bbdf097");
  }

  public WeightedLatLng(LatLng latLng, float weight, float radius) {
    this.latLng = latLng;
    this.weight = weight;
    this.radius = radius;
  }

  protected WeightedLatLng(Parcel in) {
    // The point goes through its own Parcelable form, so LatLng's class loader is needed to
    // rebuild it.
    latLng = in.readParcelable(LatLng.class.getClassLoader());
    weight = in.readFloat();
    radius = in.readFloat();
  }

  public static final Creator<WeightedLatLng> CREATOR = new Creator<WeightedLatLng>() {
    @Override
    public WeightedLatLng createFromParcel(Parcel in) {
      return new WeightedLatLng(in);
    }

    @Override
    public WeightedLatLng[] newArray(int size) {
      return new WeightedLatLng[size];
    }
  };

  public LatLng getLatLng() {
    return latLng;
  }

  public void setLatLng(LatLng latLng) {
    this.latLng = latLng;
  }

  public float getWeight() {
    return weight;
  }

  public void setWeight(float weight) {
    this.weight = weight;
  }

  public float getRadius() {
    return radius;
  }

  public void setRadius(float radius) {
    this.radius = radius;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(latLng, flags);
    parcel.writeFloat(weight);
    parcel.writeFloat(radius);
  }
}
