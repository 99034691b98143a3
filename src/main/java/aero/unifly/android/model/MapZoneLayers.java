/*
 * Groups a Mapbox fill layer and line layer under one id so a zone's fill and outline travel
 * together; all three are set once in the constructor and have no setters.
 */
package aero.unifly.android.model;

import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;

public class MapZoneLayers {

    private String id;
    private FillLayer fillLayer;
    private LineLayer lineLayer;

    public MapZoneLayers(String id, FillLayer fillLayer, LineLayer lineLayer) {
        this.id = id;
        this.fillLayer = fillLayer;
        this.lineLayer = lineLayer;
    }

    public FillLayer getFillLayer() {
        return fillLayer;
    }

    public LineLayer getLineLayer() {
        return lineLayer;
    }

    public String getId() {
        return id;
    }
}
