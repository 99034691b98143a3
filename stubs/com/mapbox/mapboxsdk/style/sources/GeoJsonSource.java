// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.style.sources.GeoJsonSource: keeps
// the GeoJSON text it is given. getGeoJson() is the stand-in's own (the SDK has no getter): the
// stand-in map reads it to draw and hit-test features, and tests may read it.
package com.mapbox.mapboxsdk.style.sources;

public class GeoJsonSource extends Source {

  private String geoJson;

  public GeoJsonSource(String id, String geoJson) {
    super(id);
    this.geoJson = geoJson;
  }

  public void setGeoJson(String geoJson) {
    this.geoJson = geoJson;
  }

  public String getGeoJson() {
    return geoJson;
  }
}
