// Part of the stand-in for the taxi dispatch server (see DispatchServer.java), written from the client's code.
package dispatch;

import java.util.*;

/** Coordinates: distances, the client's zoom-17 pixel encoding of routes, fake cars near a point. */
final class Geo {
    private Geo() { }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Compass bearing from point 1 to point 2 in whole degrees 0..359. */
    static int bearing(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double b = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2),
                Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
        return (int) Math.round((b + 360) % 360) % 360;
    }

    /**
     * Web-Mercator pixel at zoom 17 minus the tile origin (71680, 40960), as the client's
     * gps_to_xy computes it and xy_to_gps reads it back.
     */
    static long[] px(double lat, double lon) {
        double n = 131072, phi = Math.toRadians(lat);
        double x = (n * (lon + 180) / 360 - 71680) * 256;
        double y = (n * (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 - 40960) * 256;
        return new long[]{Math.round(x), Math.round(y)};
    }

    /**
     * Route through points {lat, lon} in the client's encoding: start <x1><y1>, then <px>/<py>
     * with one signed delta per step; long legs are split into steps of about 60 pixels.
     */
    static String route(List<double[]> pts) {
        List<long[]> path = new ArrayList<>();
        path.add(px(pts.get(0)[0], pts.get(0)[1]));
        for (int i = 1; i < pts.size(); i++) {
            long[] a = path.get(path.size() - 1), b = px(pts.get(i)[0], pts.get(i)[1]);
            int steps = (int) Math.max(1, Math.ceil(Math.hypot(b[0] - a[0], b[1] - a[1]) / 60));
            for (int k = 1; k <= steps; k++)
                path.add(new long[]{a[0] + Math.round((b[0] - a[0]) * (double) k / steps), a[1] + Math.round((b[1] - a[1]) * (double) k / steps)});
        }
        if (path.size() == 1) path.add(path.get(0));           // the client needs at least one delta
        StringBuilder dx = new StringBuilder(), dy = new StringBuilder();
        for (int i = 1; i < path.size(); i++) {
            dx.append(signed(path.get(i)[0] - path.get(i - 1)[0]));
            dy.append(signed(path.get(i)[1] - path.get(i - 1)[1]));
        }
        long[] s = path.get(0);
        return DispatchServer.t("x1", s[0]) + DispatchServer.t("y1", s[1]) + DispatchServer.t("px", dx) + DispatchServer.t("py", dy);
    }

    private static String signed(long d) { return d < 0 ? String.valueOf(d) : "+" + d; }

    /** Six fake cars {lat, lon, angle} within about 1 km of a point, stable for a given ~100 m cell. */
    static List<double[]> carsNear(double lat, double lon) {
        Random r = new Random(Math.round(lat * 1000) * 100003 + Math.round(lon * 1000));
        List<double[]> cars = new ArrayList<>();
        for (int i = 0; i < 6; i++)
            cars.add(new double[]{lat + (r.nextDouble() - 0.5) * 0.016, lon + (r.nextDouble() - 0.5) * 0.024, r.nextInt(360)});
        return cars;
    }

    /** Decimal with 6 places and a dot. */
    static String f6(double v) { return String.format(Locale.ROOT, "%.6f", v); }

    /** Fixed 8-char decimal as cars_list and house_list rows need ("49.20110"). */
    static String f8(double v) {
        String s = String.format(Locale.ROOT, "%08.5f", v);
        return s.length() > 8 ? s.substring(0, 8) : s;
    }
}
