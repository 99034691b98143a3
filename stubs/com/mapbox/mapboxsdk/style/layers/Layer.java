// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.style.layers.Layer: a layer id, the
// source it draws and the style properties set on it (kept, for the stand-in map and for tests).
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {

  private final String id;
  private final String sourceId;
  private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

  protected Layer(String id, String sourceId) {
    this.id = id;
    this.sourceId = sourceId;
  }

  public String getId() {
    return id;
  }

  public String getSourceId() {
    return sourceId;
  }

  /**
   * Properties are only stored by name, a later one replacing an earlier, while the Mapbox SDK
   * passes them on to its native layer.
   */
  public void setProperties(PropertyValue<?>... properties) {
    for (PropertyValue<?> property : properties) {
      this.properties.put(property.name, property);
    }
  }

  @SuppressWarnings("unchecked")
  protected <T> PropertyValue<T> getProperty(String name) {
    PropertyValue<T> property = (PropertyValue<T>) properties.get(name);
    return property != null ? property : new PropertyValue<T>(name, null);
  }
}
