// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.style.layers.PropertyValue: one named
// style property and its value.
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {

  public final String name;
  public final T value;

  public PropertyValue(String name, T value) {
    this.name = name;
    this.value = value;
  }

  public boolean isNull() {
    return value == null;
  }

  public boolean isValue() {
    return value != null;
  }

  public T getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.format("%s: %s", name, value);
  }
}
