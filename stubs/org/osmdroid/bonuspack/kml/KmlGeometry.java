// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.KmlGeometry (not served). Coordinates are
// kept as {longitude, latitude[, altitude]} arrays (the library uses osmdroid GeoPoints, which
// are not on this class path).
package org.osmdroid.bonuspack.kml;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public abstract class KmlGeometry {

  public ArrayList<double[]> mCoordinates;

  public abstract JsonObject asGeoJSON();

  /** KML coordinates: "lon,lat[,alt]" tuples separated by white space. */
  static ArrayList<double[]> parseKmlCoordinates(String input) {
    ArrayList<double[]> coordinates = new ArrayList<>();
    for (String tuple : input.trim().split("\\s+")) {
      if (tuple.isEmpty()) {
        continue;
      }
      String[] parts = tuple.split(",");
      try {
        double[] position = new double[parts.length >= 3 ? 3 : 2];
        for (int i = 0; i < position.length; i++) {
          position[i] = Double.parseDouble(parts[i]);
        }
        coordinates.add(position);
      } catch (RuntimeException e) {
        // A tuple that is not "lon,lat[,alt]" is skipped, as the library does.
      }
    }
    return coordinates;
  }

  static JsonArray position(double[] coordinate) {
    JsonArray position = new JsonArray();
    for (double value : coordinate) {
      position.add(value);
    }
    return position;
  }

  static JsonArray positions(List<double[]> coordinates) {
    JsonArray array = new JsonArray();
    if (coordinates != null) {
      for (double[] coordinate : coordinates) {
        array.add(position(coordinate));
      }
    }
    return array;
  }
}
