// Stand-in for osmbonuspack's org.osmdroid.bonuspack.kml.ColorStyle (not served): a KML colour
// (aabbggrr in the file) kept as an Android ARGB int.
package org.osmdroid.bonuspack.kml;

public class ColorStyle {

  public int mColor;

  public ColorStyle() {
    this(0);
  }

  public ColorStyle(int color) {
    mColor = color;
  }

  /** "aabbggrr" as written in KML -> Android ARGB. */
  public static int parseKMLColor(String sColor) {
    sColor = sColor.trim();
    while (sColor.length() < 8) {
      sColor = "0" + sColor;
    }
    long abgr = Long.parseLong(sColor, 16);
    int a = (int) ((abgr >> 24) & 0xFF);
    int b = (int) ((abgr >> 16) & 0xFF);
    int g = (int) ((abgr >> 8) & 0xFF);
    int r = (int) (abgr & 0xFF);
    return (a << 24) | (r << 16) | (g << 8) | b;
  }

  /** "#AARRGGBB", as Color.parseColor reads it. */
  public String colorAsAndroidString() {
    return String.format("#%08X", mColor);
  }
}
