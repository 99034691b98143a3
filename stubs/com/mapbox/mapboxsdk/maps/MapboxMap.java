// Stand-in for the Mapbox Android SDK's com.mapbox.mapboxsdk.maps.MapboxMap (the SDK renders
// natively, which can't be had here). It keeps what the app puts on the map - camera, markers,
// polygons, sources, layers, listeners - so that a test can read it, draws it plainly on the
// MapView's canvas, and answers queryRenderedFeatures by testing the fill layers' GeoJSON polygons
// at the queried point. getMarkers/getPolygons/getSources/getLayers return copies.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.Geometry;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.geojson.MultiPolygon;
import com.mapbox.services.commons.models.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapboxMap {

  private static final double MIN_ZOOM = 0;
  private static final double MAX_ZOOM = 20;

  private final View view;
  private final UiSettings uiSettings = new UiSettings();
  private final Projection projection;
  private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);

  private final List<Marker> markers = new ArrayList<>();
  private final List<Polygon> polygons = new ArrayList<>();
  private final Map<String, Source> sources = new LinkedHashMap<>();
  private final List<Layer> layers = new ArrayList<>();
  private long nextAnnotationId = 0;

  private OnMapClickListener onMapClickListener;
  private OnMapLongClickListener onMapLongClickListener;
  private OnCameraIdleListener onCameraIdleListener;

  MapboxMap(View view) {
    this.view = view;
    this.projection = new Projection(this, view);
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public Projection getProjection() {
    return projection;
  }

  // Camera

  public CameraPosition getCameraPosition() {
    return cameraPosition;
  }

  public void moveCamera(CameraUpdate update) {
    CameraPosition position = update.getCameraPosition(this);
    double zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
    cameraPosition = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
    view.postInvalidate();
    if (onCameraIdleListener != null) {
      onCameraIdleListener.onCameraIdle();
    }
  }

  /** No animation here: the camera is at its end position when this returns. */
  public void animateCamera(CameraUpdate update) {
    moveCamera(update);
  }

  // Markers and polygons

  public Marker addMarker(MarkerOptions markerOptions) {
    Marker marker = markerOptions.getMarker();
    marker.setId(nextAnnotationId++);
    markers.add(marker);
    view.postInvalidate();
    return marker;
  }

  public List<Marker> getMarkers() {
    return new ArrayList<>(markers);
  }

  public void removeMarker(Marker marker) {
    markers.remove(marker);
    view.postInvalidate();
  }

  public Polygon addPolygon(PolygonOptions polygonOptions) {
    Polygon polygon = polygonOptions.getPolygon();
    if (!polygon.getPoints().isEmpty()) {
      polygon.setId(nextAnnotationId++);
      polygons.add(polygon);
      view.postInvalidate();
    }
    return polygon;
  }

  public List<Polygon> getPolygons() {
    return new ArrayList<>(polygons);
  }

  public void removePolygon(Polygon polygon) {
    polygons.remove(polygon);
    view.postInvalidate();
  }

  public void updatePolygon(Polygon polygon) {
    view.postInvalidate();
  }

  // Sources and layers

  public void addSource(Source source) {
    // A source whose id is already present replaces the old one here, whereas the SDK throws
    // CannotAddSourceException for a duplicate id.
    sources.put(source.getId(), source);
    view.postInvalidate();
  }

  public Source getSource(String sourceId) {
    return sources.get(sourceId);
  }

  public Source removeSource(String sourceId) {
    view.postInvalidate();
    return sources.remove(sourceId);
  }

  public List<Source> getSources() {
    return new ArrayList<>(sources.values());
  }

  public void addLayer(Layer layer) {
    // A layer whose id is already present is appended again here, and getLayer then finds the
    // first; the SDK throws CannotAddLayerException instead.
    layers.add(layer);
    view.postInvalidate();
  }

  public Layer getLayer(String layerId) {
    for (Layer layer : layers) {
      if (layer.getId().equals(layerId)) {
        return layer;
      }
    }
    return null;
  }

  public Layer removeLayer(String layerId) {
    return removeLayer(getLayer(layerId));
  }

  public Layer removeLayer(Layer layer) {
    if (layer != null && layers.remove(layer)) {
      view.postInvalidate();
      return layer;
    }
    return null;
  }

  public List<Layer> getLayers() {
    return new ArrayList<>(layers);
  }

  // Queries

  public List<Feature> queryRenderedFeatures(PointF coordinates, String... layerIds) {
    return queryRenderedFeatures(new RectF(coordinates.x, coordinates.y, coordinates.x,
        coordinates.y), layerIds);
  }

  /** The features of the given fill layers (all, if none given) whose polygons hold the box's centre. */
  public List<Feature> queryRenderedFeatures(RectF coordinates, String... layerIds) {
    // Only FillLayer features are tested, and only at the box's centre, whereas the SDK returns
    // the rendered features of every layer type inside the whole box.
    LatLng point = projection.fromScreenLocation(
        new PointF(coordinates.centerX(), coordinates.centerY()));
    List<String> wanted = Arrays.asList(layerIds);
    List<Feature> result = new ArrayList<>();
    for (Layer layer : layers) {
      if (!(layer instanceof FillLayer) || (!wanted.isEmpty() && !wanted.contains(layer.getId()))) {
        continue;
      }
      for (Feature feature : featuresOf(sources.get(layer.getSourceId()))) {
        List<List<Position>> rings = polygonRings(feature.getGeometry());
        if (!rings.isEmpty() && contains(rings, point)) {
          result.add(feature);
        }
      }
    }
    return result;
  }

  // Listeners

  public void setOnMapClickListener(OnMapClickListener listener) {
    onMapClickListener = listener;
  }

  public void setOnMapLongClickListener(OnMapLongClickListener listener) {
    onMapLongClickListener = listener;
  }

  public void setOnCameraIdleListener(OnCameraIdleListener listener) {
    onCameraIdleListener = listener;
  }

  public interface OnMapClickListener {
    void onMapClick(LatLng point);
  }

  public interface OnMapLongClickListener {
    void onMapLongClick(LatLng point);
  }

  public interface OnCameraIdleListener {
    void onCameraIdle();
  }

  // Called by MapView

  void onTap(PointF screenPoint) {
    // Markers are never hit-tested here, so a tap on one still reaches the map click listener; the
    // SDK first checks markers and sends a hit to their click listener.
    if (onMapClickListener != null) {
      onMapClickListener.onMapClick(projection.fromScreenLocation(screenPoint));
    }
  }

  void onLongPress(PointF screenPoint) {
    if (onMapLongClickListener != null) {
      onMapLongClickListener.onMapLongClick(projection.fromScreenLocation(screenPoint));
    }
  }

  void draw(Canvas canvas) {
    // Only a flat background goes under the added layers; no style, tiles or base map are loaded
    // as in the SDK.
    canvas.drawColor(0xFFE8E4DC);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Layer visibility, filters and zoom ranges are not applied, and layer types other than
    // FillLayer and LineLayer draw nothing here, unlike the SDK's renderer.
    for (Layer layer : layers) {
      List<Feature> features = featuresOf(sources.get(layer.getSourceId()));
      if (layer instanceof FillLayer) {
        FillLayer fill = (FillLayer) layer;
        int color = parseColor(fill.getFillColor().getValue(), Color.BLACK);
        Float opacity = fill.getFillOpacity().getValue();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(withAlpha(color, opacity != null ? opacity : 1f));
        for (Feature feature : features) {
          canvas.drawPath(path(polygonRings(feature.getGeometry()), true), paint);
        }
      } else if (layer instanceof LineLayer) {
        LineLayer line = (LineLayer) layer;
        Float width = line.getLineWidth().getValue();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(parseColor(line.getLineColor().getValue(), Color.BLACK));
        paint.setStrokeWidth((width != null ? width : 1f) * view.getResources().getDisplayMetrics().density);
        for (Feature feature : features) {
          boolean closed = !polygonRings(feature.getGeometry()).isEmpty();
          List<List<Position>> lines = closed ? polygonRings(feature.getGeometry())
              : lineCoordinates(feature.getGeometry());
          canvas.drawPath(path(lines, closed), paint);
        }
      }
    }
    for (Polygon polygon : polygons) {
      List<Position> ring = new ArrayList<>();
      for (LatLng latLng : polygon.getPoints()) {
        ring.add(Position.fromCoordinates(latLng.getLongitude(), latLng.getLatitude()));
      }
      Path path = path(Collections.singletonList(ring), true);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(withAlpha(polygon.getFillColor(), polygon.getAlpha()));
      canvas.drawPath(path, paint);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(1f);
      paint.setColor(withAlpha(polygon.getStrokeColor(), polygon.getAlpha()));
      canvas.drawPath(path, paint);
    }
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(0xFF1E88E5);
    for (Marker marker : markers) {
      PointF point = projection.toScreenLocation(marker.getPosition());
      if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
        canvas.drawBitmap(marker.getIcon().getBitmap(),
            point.x - marker.getIcon().getBitmap().getWidth() / 2f,
            point.y - marker.getIcon().getBitmap().getHeight(), null);
      } else {
        // A marker without an icon bitmap is a plain 8 px circle here; the SDK shows its default
        // marker image.
        canvas.drawCircle(point.x, point.y, 8f, paint);
      }
    }
  }

  // GeoJSON helpers

  private static List<Feature> featuresOf(Source source) {
    if (!(source instanceof GeoJsonSource) || ((GeoJsonSource) source).getGeoJson() == null) {
      return Collections.emptyList();
    }
    String json = ((GeoJsonSource) source).getGeoJson();
    try {
      JsonObject object = new JsonParser().parse(json).getAsJsonObject();
      String type = object.get("type").getAsString();
      if ("FeatureCollection".equals(type)) {
        return FeatureCollection.fromJson(json).getFeatures();
      } else if ("Feature".equals(type)) {
        return Collections.singletonList(Feature.fromJson(json));
      }
    } catch (RuntimeException e) {
      // GeoJSON that the renderer could not read draws nothing.
    }
    return Collections.emptyList();
  }

  private static List<List<Position>> polygonRings(Geometry geometry) {
    List<List<Position>> rings = new ArrayList<>();
    if (geometry instanceof com.mapbox.services.commons.geojson.Polygon) {
      rings.addAll(((com.mapbox.services.commons.geojson.Polygon) geometry).getCoordinates());
    } else if (geometry instanceof MultiPolygon) {
      for (List<List<Position>> polygon : ((MultiPolygon) geometry).getCoordinates()) {
        rings.addAll(polygon);
      }
    }
    return rings;
  }

  private static List<List<Position>> lineCoordinates(Geometry geometry) {
    if (geometry instanceof LineString) {
      return Collections.singletonList(((LineString) geometry).getCoordinates());
    }
    return Collections.emptyList();
  }

  /** Even-odd test over all rings, longitude as x and latitude as y. */
  private static boolean contains(List<List<Position>> rings, LatLng point) {
    boolean inside = false;
    double x = point.getLongitude();
    double y = point.getLatitude();
    for (List<Position> ring : rings) {
      for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
        double xi = ring.get(i).getLongitude();
        double yi = ring.get(i).getLatitude();
        double xj = ring.get(j).getLongitude();
        double yj = ring.get(j).getLatitude();
        if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
          inside = !inside;
        }
      }
    }
    return inside;
  }

  private Path path(List<List<Position>> lines, boolean closed) {
    Path path = new Path();
    path.setFillType(Path.FillType.EVEN_ODD);
    for (List<Position> line : lines) {
      for (int i = 0; i < line.size(); i++) {
        PointF point = projection.toScreenLocation(
            new LatLng(line.get(i).getLatitude(), line.get(i).getLongitude()));
        if (i == 0) {
          path.moveTo(point.x, point.y);
        } else {
          path.lineTo(point.x, point.y);
        }
      }
      if (closed) {
        path.close();
      }
    }
    return path;
  }

  /** Reads the "rgba(r, g, b, a)" strings that PropertyFactory makes, and "#rrggbb" strings. */
  private static int parseColor(String value, int fallback) {
    try {
      if (value != null && value.startsWith("rgba(")) {
        String[] parts = value.substring(5, value.length() - 1).split(",");
        return Color.argb(Math.round(Float.parseFloat(parts[3].trim()) * 255),
            Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
            Integer.parseInt(parts[2].trim()));
      } else if (value != null) {
        return Color.parseColor(value);
      }
    } catch (RuntimeException e) {
      // An unreadable colour draws in the fallback colour.
    }
    return fallback;
  }

  private static int withAlpha(int color, float opacity) {
    int alpha = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, opacity)));
    return (color & 0x00FFFFFF) | (alpha << 24);
  }
}
