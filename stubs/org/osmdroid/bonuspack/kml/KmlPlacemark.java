// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.KmlPlacemark (not served): a KML
// Placemark and its geometry.
package org.osmdroid.bonuspack.kml;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class KmlPlacemark extends KmlFeature {

  public KmlGeometry mGeometry;

  @Override
  public JsonObject asGeoJSON(boolean isRoot) {
    JsonObject json = new JsonObject();
    json.addProperty("type", "Feature");
    if (mId != null) {
      json.addProperty("id", mId);
    }
    json.add("geometry", mGeometry != null ? mGeometry.asGeoJSON() : JsonNull.INSTANCE);
    json.add("properties", geoJSONProperties());
    return json;
  }
}
