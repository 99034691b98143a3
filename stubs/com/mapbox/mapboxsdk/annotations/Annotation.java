// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.annotations.Annotation: the id that
// the stand-in MapboxMap gives a marker or polygon when it is added.
package com.mapbox.mapboxsdk.annotations;

public abstract class Annotation {

  private long id = -1;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }
}
