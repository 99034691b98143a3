// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.KmlLineString (not served).
package org.osmdroid.bonuspack.kml;

import com.google.gson.JsonObject;

public class KmlLineString extends KmlGeometry {

  @Override
  public JsonObject asGeoJSON() {
    JsonObject json = new JsonObject();
    json.addProperty("type", "LineString");
    json.add("coordinates", positions(mCoordinates));
    return json;
  }
}
