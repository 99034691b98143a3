// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.KmlPolygon (not served): the outer
// boundary in mCoordinates, inner boundaries in mHoles.
package org.osmdroid.bonuspack.kml;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class KmlPolygon extends KmlGeometry {

  public ArrayList<ArrayList<double[]>> mHoles;

  @Override
  public JsonObject asGeoJSON() {
    JsonObject json = new JsonObject();
    json.addProperty("type", "Polygon");
    JsonArray rings = new JsonArray();
    rings.add(positions(mCoordinates));
    if (mHoles != null) {
      for (ArrayList<double[]> hole : mHoles) {
        rings.add(positions(hole));
      }
    }
    json.add("coordinates", rings);
    return json;
  }
}
