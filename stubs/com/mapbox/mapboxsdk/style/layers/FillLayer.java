// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.style.layers.FillLayer: fills the
// polygons of its source on the stand-in map.
package com.mapbox.mapboxsdk.style.layers;

public class FillLayer extends Layer {

  public FillLayer(String layerId, String sourceId) {
    super(layerId, sourceId);
  }

  public PropertyValue<String> getFillColor() {
    return getProperty("fill-color");
  }

  public PropertyValue<Float> getFillOpacity() {
    return getProperty("fill-opacity");
  }
}
