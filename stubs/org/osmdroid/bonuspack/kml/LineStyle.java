// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.LineStyle (not served): colour and width.
package org.osmdroid.bonuspack.kml;

public class LineStyle extends ColorStyle {

  public float mWidth = 1.0f;

  public LineStyle() {
    super();
  }
}
