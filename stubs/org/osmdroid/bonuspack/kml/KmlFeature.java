// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.KmlFeature (not served): the common part
// of a KML Placemark or Folder; mStyle is the id from its styleUrl, without the "#".
package org.osmdroid.bonuspack.kml;

import com.google.gson.JsonObject;

public abstract class KmlFeature {

  public String mId;
  public String mName;
  public String mDescription;
  public boolean mVisibility = true;
  public boolean mOpen = true;
  public String mStyle;

  /** The feature as GeoJSON: a Feature for a Placemark, a FeatureCollection for a Folder. */
  public abstract JsonObject asGeoJSON(boolean isRoot);

  protected JsonObject geoJSONProperties() {
    JsonObject properties = new JsonObject();
    if (mName != null) {
      properties.addProperty("name", mName);
    }
    if (mDescription != null) {
      properties.addProperty("description", mDescription);
    }
    if (mStyle != null) {
      properties.addProperty("styleUrl", "#" + mStyle);
    }
    return properties;
  }
}
