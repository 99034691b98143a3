// Part of the stand-in for the app's backend (see BackendServer): the geometry it needs, that is
// circle/polygon overlap for validation, circles as polygons, the KML of an operation's area and
// the realtime channel names of a position. Positions are {longitude, latitude} pairs, as in GeoJSON.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Airspace {

    private static final double METRES_PER_DEGREE = 111320.0;
    /** Realtime channels cover cells of a tenth of a degree: "area:<lat*10>:<lon*10>". */
    private static final double CELLS_PER_DEGREE = 10;

    private Airspace() {
    }

    /** True when the circle (centre, radius in metres) and the polygon overlap. */
    static boolean overlaps(List<double[]> polygon, double lat, double lon, double radius) {
        if (contains(polygon, lat, lon)) {
            return true;
        }
        double cos = Math.cos(Math.toRadians(lat));
        for (int i = 0; i < polygon.size(); i++) {
            double[] a = polygon.get(i);
            double[] b = polygon.get((i + 1) % polygon.size());
            // metres east/north of the circle's centre
            double ax = (a[0] - lon) * cos * METRES_PER_DEGREE, ay = (a[1] - lat) * METRES_PER_DEGREE;
            double bx = (b[0] - lon) * cos * METRES_PER_DEGREE, by = (b[1] - lat) * METRES_PER_DEGREE;
            double dx = bx - ax, dy = by - ay;
            double len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len));
            if (Math.hypot(ax + t * dx, ay + t * dy) <= radius) {
                return true;
            }
        }
        return false;
    }

    /** Ray casting point-in-polygon. */
    static boolean contains(List<double[]> polygon, double lat, double lon) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double[] a = polygon.get(i), b = polygon.get(j);
            if ((a[1] > lat) != (b[1] > lat)
                    && lon < (b[0] - a[0]) * (lat - a[1]) / (b[1] - a[1]) + a[0]) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** A closed ring of 32 points approximating the circle. */
    static List<double[]> circle(double lat, double lon, double radius) {
        List<double[]> ring = new ArrayList<>();
        double cos = Math.cos(Math.toRadians(lat));
        for (int i = 0; i <= 32; i++) {
            double angle = 2 * Math.PI * (i % 32) / 32;
            ring.add(new double[]{lon + radius * Math.sin(angle) / (cos * METRES_PER_DEGREE),
                    lat + radius * Math.cos(angle) / METRES_PER_DEGREE});
        }
        return ring;
    }

    /** Mean of the ring's distinct points, {longitude, latitude}. */
    static double[] centre(List<double[]> ring) {
        int n = ring.size();
        if (n > 1 && ring.get(0)[0] == ring.get(n - 1)[0] && ring.get(0)[1] == ring.get(n - 1)[1]) {
            n--;
        }
        double lon = 0, lat = 0;
        for (int i = 0; i < n; i++) {
            lon += ring.get(i)[0];
            lat += ring.get(i)[1];
        }
        return new double[]{lon / n, lat / n};
    }

    static String channel(double lat, double lon) {
        return "area:" + cell(lat) + ":" + cell(lon);
    }

    /** The channel of the position's cell and of the eight cells around it. */
    static List<String> channelsNear(double lat, double lon) {
        List<String> names = new ArrayList<>();
        for (long dLat = -1; dLat <= 1; dLat++) {
            for (long dLon = -1; dLon <= 1; dLon++) {
                names.add("area:" + (cell(lat) + dLat) + ":" + (cell(lon) + dLon));
            }
        }
        return names;
    }

    private static long cell(double degrees) {
        return (long) Math.floor(degrees * CELLS_PER_DEGREE);
    }

    /**
     * KML document of an operation: its area as one Placemark styled "uas_operation", plus the
     * style "uas_operation_nearby_warning" that the app uses to colour nearby flights.
     */
    static String kml(String name, List<double[]> ring) {
        StringBuilder coordinates = new StringBuilder();
        for (double[] point : ring) {
            coordinates.append(String.format(Locale.ROOT, "%.7f,%.7f,0 ", point[0], point[1]));
        }
        if (!ring.isEmpty() && (ring.get(0)[0] != ring.get(ring.size() - 1)[0]
                || ring.get(0)[1] != ring.get(ring.size() - 1)[1])) {
            coordinates.append(String.format(Locale.ROOT, "%.7f,%.7f,0", ring.get(0)[0], ring.get(0)[1]));
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document>\n"
                + "<name>" + escape(name) + "</name>\n"
                + "<Style id=\"uas_operation\"><LineStyle><color>ffd18b1e</color><width>2</width></LineStyle>"
                + "<PolyStyle><color>7fd18b1e</color></PolyStyle></Style>\n"
                + "<Style id=\"uas_operation_nearby_warning\"><LineStyle><color>ff0099ff</color><width>1</width></LineStyle>"
                + "<PolyStyle><color>7f0099ff</color></PolyStyle></Style>\n"
                + "<Placemark><name>" + escape(name) + "</name><styleUrl>#uas_operation</styleUrl>\n"
                + "<Polygon><outerBoundaryIs><LinearRing><coordinates>" + coordinates.toString().trim()
                + "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>\n"
                + "</Document>\n</kml>\n";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
