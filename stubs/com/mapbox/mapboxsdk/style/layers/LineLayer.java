// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.style.layers.LineLayer: strokes the
// lines and polygon rings of its source on the stand-in map.
package com.mapbox.mapboxsdk.style.layers;

public class LineLayer extends Layer {

  public LineLayer(String layerId, String sourceId) {
    super(layerId, sourceId);
  }

  public PropertyValue<String> getLineColor() {
    return getProperty("line-color");
  }

  public PropertyValue<Float> getLineWidth() {
    return getProperty("line-width");
  }
}
