// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.Style (not served): the PolyStyle and
// LineStyle of a shared KML Style (fields in the library's order: mPolyStyle, then mLineStyle).
package org.osmdroid.bonuspack.kml;

/**
 * Unlike the library's Style, there are no icon or label styles.
 */
public class Style {

  public ColorStyle mPolyStyle;
  public LineStyle mLineStyle;
}
