// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.KmlPoint (not served).
package org.osmdroid.bonuspack.kml;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class KmlPoint extends KmlGeometry {

  @Override
  public JsonObject asGeoJSON() {
    JsonObject json = new JsonObject();
    json.addProperty("type", "Point");
    json.add("coordinates", mCoordinates != null && !mCoordinates.isEmpty()
        ? position(mCoordinates.get(0)) : new JsonArray());
    return json;
  }
}
