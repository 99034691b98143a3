/*
 * Lists what a locate map screen offers its presenter. The methods clear the current operation and
 * the UAS status and read the map centre. Others add or remove GeoJSON areas, layers and sources,
 * and show validation, operation events, status changes and errors.
 */
package aero.unifly.android.ui.locatescreen;

import aero.unifly.android.model.UasOperationSummary;
import aero.unifly.android.model.ValidationResult;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public interface LocateMapView {
  void deselectOperation();

  void resetUasFlightStatus();

  void resetOperation();

  LatLng getMapCenter();

  void hideProgress();

  /**
   * The source and its fill and line layers arrive together, so one call can add all three.
   */
  void addAreaLayers(GeoJsonSource source, FillLayer fillLayer, LineLayer lineLayer);

  void showValidationResult(ValidationResult result);

  void showOperationEvent(UasOperationSummary summary, String eventType);

  void showUasStatus(LocatePresenter.LocateOption status);

  /**
   * Gets the status that failed, plus the error message and code.
   */
  void showStatusChangeError(LocatePresenter.LocateOption status, String errorMessage, String errorCode);

  /**
   * Parsing the KML body can throw IOException or XmlPullParserException, and callers must handle
   * both.
   */
  void handleKmlResponse(okhttp3.ResponseBody body) throws IOException, XmlPullParserException;

  void showGeoJson(JSONObject json, String name);

  /**
   * Gets the ids of the layers whose features should react to clicks.
   */
  void enableFeatureClick(List<String> layerIds);

  void showOutsideValidityWarning(String startDate, String endDate, String operationName);

  void handleError(Throwable throwable);

  void handleLoadError(Throwable throwable);

  void setUasButtonEnabled(boolean enabled);

  /**
   * Removes a layer by id; the matching source is removed separately through removeMapSource.
   */
  void removeMapLayer(String layerId);

  void removeMapSource(String sourceId);

  void onTakeoffSucceeded(String uasOperationUuid);

  void takeOffPlannedOperation();
}
