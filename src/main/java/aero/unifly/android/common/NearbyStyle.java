/*
 * Keeps two ARGB ints that callers read for drawing; each setter replaces one of them from style
 * text.
 */
package aero.unifly.android.common;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import aero.unifly.pro.mobile.R;

/** Colours of the nearby-flight layers: resource defaults until a KML style overrides them. */
public class NearbyStyle {

    private int fillColor;
    private int outlineColor;

    public NearbyStyle(Context context) {
        fillColor = ContextCompat.getColor(context, R.color.rainySkyTransparent);
        outlineColor = ContextCompat.getColor(context, R.color.rainySky);
    }

    public int getParsedFillColor() {
        return fillColor;
    }

    public int getParsedOutlineColor() {
        return outlineColor;
    }

    /** @param color KML colour without its '#': aabbggrr or rrggbb. */
    public void setFillColor(String color) {
        // If parsing throws, the exception reaches the caller and the old colour stays, because
        // the assignment never happens.
        fillColor = parse(color);
    }

    public void setOutlineColor(String color) {
        outlineColor = parse(color);
    }

    private static int parse(String color) {
        // Color.parseColor accepts six or eight hex digits after the '#' and throws
        // IllegalArgumentException for anything else.
        return Color.parseColor("#" + color);
    }
}
