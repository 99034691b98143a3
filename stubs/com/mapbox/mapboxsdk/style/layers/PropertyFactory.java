// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.style.layers.PropertyFactory: the
// fill and line properties the app sets. Colours become "rgba(r, g, b, a)" strings, as in the SDK.
package com.mapbox.mapboxsdk.style.layers;

import java.util.Locale;

public class PropertyFactory {

  public static PropertyValue<String> fillColor(int value) {
    return new PropertyValue<>("fill-color", colorToRgbaString(value));
  }

  public static PropertyValue<String> fillColor(String value) {
    return new PropertyValue<>("fill-color", value);
  }

  public static PropertyValue<Float> fillOpacity(Float value) {
    return new PropertyValue<>("fill-opacity", value);
  }

  public static PropertyValue<String> lineColor(int value) {
    return new PropertyValue<>("line-color", colorToRgbaString(value));
  }

  public static PropertyValue<String> lineColor(String value) {
    return new PropertyValue<>("line-color", value);
  }

  public static PropertyValue<Float> lineWidth(Float value) {
    return new PropertyValue<>("line-width", value);
  }

  public static String colorToRgbaString(int value) {
    return String.format(Locale.US, "rgba(%d, %d, %d, %.3f)",
        (value >> 16) & 0xFF, (value >> 8) & 0xFF, value & 0xFF, ((value >> 24) & 0xFF) / 255.0f);
  }
}
