// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.KmlFolder (not served): a KML Document
// or Folder and the features in it.
package org.osmdroid.bonuspack.kml;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class KmlFolder extends KmlFeature {

  public ArrayList<KmlFeature> mItems = new ArrayList<>();

  public void add(KmlFeature item) {
    mItems.add(item);
  }

  @Override
  public JsonObject asGeoJSON(boolean isRoot) {
    JsonObject json = new JsonObject();
    json.addProperty("type", "FeatureCollection");
    JsonArray features = new JsonArray();
    for (KmlFeature item : mItems) {
      features.add(item.asGeoJSON(false));
    }
    json.add("features", features);
    return json;
  }
}
