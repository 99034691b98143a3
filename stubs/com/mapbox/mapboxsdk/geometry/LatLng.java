// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.geometry.LatLng: a plain
// latitude/longitude(/altitude) value, Parcelable as in the SDK (activities pass it in intents).
package com.mapbox.mapboxsdk.geometry;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLng implements Parcelable {

  public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
    @Override
    public LatLng createFromParcel(Parcel in) {
      return new LatLng(in.readDouble(), in.readDouble(), in.readDouble());
    }

    @Override
    public LatLng[] newArray(int size) {
      return new LatLng[size];
    }
  };

  private double latitude;
  private double longitude;
  private double altitude = 0.0;

  public LatLng() {
  }

  /**
   * Neither constructors nor setters check ranges here, unlike the SDK's LatLng, which throws
   * IllegalArgumentException for a latitude that is NaN or outside -90 to 90 and for a NaN or
   * infinite longitude.
   */
  public LatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public LatLng(double latitude, double longitude, double altitude) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.altitude = altitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public double getAltitude() {
    return altitude;
  }

  public void setAltitude(double altitude) {
    this.altitude = altitude;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeDouble(latitude);
    out.writeDouble(longitude);
    out.writeDouble(altitude);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LatLng)) {
      return false;
    }
    LatLng other = (LatLng) o;
    return Double.compare(other.latitude, latitude) == 0
        && Double.compare(other.longitude, longitude) == 0
        && Double.compare(other.altitude, altitude) == 0;
  }

  @Override
  public int hashCode() {
    long bits = Double.doubleToLongBits(latitude);
    int result = (int) (bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(longitude);
    result = 31 * result + (int) (bits ^ (bits >>> 32));
    bits = Double.doubleToLongBits(altitude);
    return 31 * result + (int) (bits ^ (bits >>> 32));
  }

  @Override
  public String toString() {
    return "LatLng [latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude
        + "]";
  }
}
