// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.KmlDocument (not served): a small KML
// reader on Android's XmlPullParser for what the app reads - Document/Folder/Placemark with name,
// description, visibility, open and styleUrl; Point, LineString and Polygon (outer and inner
// boundaries) coordinates; shared and inline Style with PolyStyle and LineStyle colour/width.
// The features land in mKmlRoot, the shared styles in mStyles (by id).
package org.osmdroid.bonuspack.kml;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipFile;

public class KmlDocument {

  private static final String TAG = "BONUSPACK";

  public KmlFolder mKmlRoot;
  protected HashMap<String, Style> mStyles;
  private int mMaxStyleId = 0;

  public KmlDocument() {
    mKmlRoot = new KmlFolder();
    mStyles = new HashMap<>();
  }

  /** The shared Style with this id (no "#"), or null. */
  public Style getStyle(String styleId) {
    return mStyles.get(styleId);
  }

  public void putStyle(String styleId, Style style) {
    mStyles.put(styleId, style);
  }

  public String addStyle(Style style) {
    mMaxStyleId++;
    String newId = "" + mMaxStyleId;
    putStyle(newId, style);
    return newId;
  }

  /** @return true if the stream was read, false on any error. */
  public boolean parseKMLStream(InputStream stream, ZipFile kmzContainer) {
    // kmzContainer is ignored, so no file inside a KMZ is opened. The library reads resources such
    // as icons from it.
    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(stream, null);
      mKmlRoot = parse(parser);
      return true;
    } catch (XmlPullParserException | IOException | RuntimeException e) {
      Log.e(TAG, "KmlDocument.parseKMLStream failed", e);
      return false;
    }
  }

  private KmlFolder parse(XmlPullParser parser) throws XmlPullParserException, IOException {
    KmlFolder root = new KmlFolder();
    ArrayList<KmlFeature> features = new ArrayList<>();
    features.add(root);
    KmlGeometry geometry = null;
    boolean innerBoundary = false;
    Style style = null;
    String styleId = null;
    ColorStyle colorStyle = null;
    StringBuilder text = new StringBuilder();

    // Elements not handled below, such as MultiGeometry, ExtendedData, IconStyle, StyleMap and
    // GroundOverlay, are passed over and their text dropped. The library reads each of these.
    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
         event = parser.next()) {
      if (event == XmlPullParser.TEXT) {
        text.append(parser.getText());
        continue;
      }
      if (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG) {
        continue;
      }
      String name = parser.getName();
      KmlFeature current = features.get(features.size() - 1);
      if (event == XmlPullParser.START_TAG) {
        text.setLength(0);
        if (name.equals("Document")) {
          root.mId = parser.getAttributeValue(null, "id");
        } else if (name.equals("Folder") || name.equals("Placemark")) {
          KmlFeature feature = name.equals("Folder") ? new KmlFolder() : new KmlPlacemark();
          feature.mId = parser.getAttributeValue(null, "id");
          features.add(feature);
        } else if (name.equals("Point")) {
          geometry = new KmlPoint();
        } else if (name.equals("LineString")) {
          geometry = new KmlLineString();
        } else if (name.equals("Polygon")) {
          geometry = new KmlPolygon();
        } else if (name.equals("innerBoundaryIs")) {
          innerBoundary = true;
        } else if (name.equals("Style")) {
          style = new Style();
          styleId = parser.getAttributeValue(null, "id");
        } else if (name.equals("LineStyle") && style != null) {
          style.mLineStyle = new LineStyle();
          colorStyle = style.mLineStyle;
        } else if (name.equals("PolyStyle") && style != null) {
          style.mPolyStyle = new ColorStyle();
          colorStyle = style.mPolyStyle;
        }
        continue;
      }
      // END_TAG
      String value = text.toString().trim();
      if ((name.equals("Folder") || name.equals("Placemark")) && features.size() > 1) {
        features.remove(features.size() - 1);
        ((KmlFolder) features.get(features.size() - 1)).add(current);
      } else if (name.equals("Point") || name.equals("LineString") || name.equals("Polygon")) {
        if (current instanceof KmlPlacemark) {
          ((KmlPlacemark) current).mGeometry = geometry;
        }
        geometry = null;
      } else if (name.equals("innerBoundaryIs")) {
        innerBoundary = false;
      } else if (name.equals("coordinates") && geometry != null) {
        if (innerBoundary && geometry instanceof KmlPolygon) {
          KmlPolygon polygon = (KmlPolygon) geometry;
          if (polygon.mHoles == null) {
            polygon.mHoles = new ArrayList<>();
          }
          polygon.mHoles.add(KmlGeometry.parseKmlCoordinates(value));
        } else {
          geometry.mCoordinates = KmlGeometry.parseKmlCoordinates(value);
        }
      } else if (name.equals("color") && colorStyle != null) {
        colorStyle.mColor = ColorStyle.parseKMLColor(value);
      } else if (name.equals("width") && colorStyle instanceof LineStyle) {
        ((LineStyle) colorStyle).mWidth = Float.parseFloat(value);
      } else if (name.equals("LineStyle") || name.equals("PolyStyle")) {
        colorStyle = null;
      } else if (name.equals("Style") && style != null) {
        if (styleId != null) {
          putStyle(styleId, style);
        } else {
          // An inline style is shared under a new id, which the feature then names.
          current.mStyle = addStyle(style);
        }
        style = null;
      } else if (style == null && name.equals("styleUrl")) {
        current.mStyle = value.startsWith("#") ? value.substring(1) : value;
      } else if (style == null && name.equals("name")) {
        current.mName = value;
      } else if (style == null && name.equals("description")) {
        current.mDescription = value;
      } else if (name.equals("visibility")) {
        current.mVisibility = "1".equals(value);
      } else if (name.equals("open")) {
        current.mOpen = "1".equals(value);
      }
    }
    return root;
  }
}
