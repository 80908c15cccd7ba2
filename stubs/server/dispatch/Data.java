// Part of the stand-in for the taxi dispatch server (see DispatchServer.java), written from the client's code.
package dispatch;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * The stand-in's data file (UTF-8): one entry per line, "key value", fields of a value split by '|',
 * blank lines and lines starting with '#' ignored. city/class/option/street/object lines belong to
 * the city above them, house lines to the street above them. See data.txt for every key.
 */
final class Data {
    static final class City {
        String name; double minLat, minLon, maxLat, maxLon;
        final List<CarClass> classes = new ArrayList<>();
        final List<String[]> options = new ArrayList<>();      // name, icon, price
        final List<Street> streets = new ArrayList<>();
        final List<Place> objects = new ArrayList<>();
        boolean contains(double lat, double lon) { return lat >= minLat && lat <= maxLat && lon >= minLon && lon <= maxLon; }
        String region() { return minLat + ";" + minLon + ";" + maxLat + ";" + maxLon; }
    }
    static final class CarClass { String name, id, icon, cb; int base, perKm; }
    static final class Street { String name; final List<Place> houses = new ArrayList<>(); }
    /** A house (name = number, street set) or a named object. */
    static final class Place {
        String name; double lat, lon; Street street; City city;
        String label() { return street == null ? name : street.name + ", " + name; }
    }
    static final class Driver { String code, fio, model, number, colour, rating, phone, trips = "", years = ""; }

    final Map<String, String> settings = new HashMap<>();
    final Map<String, String> texts = new HashMap<>();
    final Map<String, Integer> promos = new LinkedHashMap<>();      // code -> bonus amount
    final Map<String, String[]> business = new LinkedHashMap<>();   // personal id -> password, name
    final List<Driver> drivers = new ArrayList<>();
    final List<City> cities = new ArrayList<>();
    String[] welcomePromo;                                           // key, amount (new clients)

    static Data load(Path path) throws IOException {
        Data d = new Data();
        City city = null; Street street = null;
        int no = 0;
        for (String raw : Files.readAllLines(path, StandardCharsets.UTF_8)) {
            no++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int sp = line.indexOf(' ');
            String key = sp < 0 ? line : line.substring(0, sp), val = sp < 0 ? "" : line.substring(sp + 1).trim();
            String[] f = val.split("\\|", -1);
            try {
                switch (key) {
                    case "city": {
                        city = new City(); street = null;
                        city.name = f[0];
                        String[] g = f[1].split(";");
                        city.minLat = num(g[0]); city.minLon = num(g[1]); city.maxLat = num(g[2]); city.maxLon = num(g[3]);
                        d.cities.add(city);
                        break;
                    }
                    case "class": {
                        CarClass c = new CarClass();
                        c.name = f[0]; c.id = f[1]; c.icon = f[2]; c.base = Integer.parseInt(f[3]); c.perKm = Integer.parseInt(f[4]);
                        c.cb = f.length > 5 ? f[5] : "1";
                        city.classes.add(c);
                        break;
                    }
                    case "option": city.options.add(new String[]{f[0], f[1], f[2]}); break;
                    case "street": street = new Street(); street.name = f[0]; city.streets.add(street); break;
                    case "house": street.houses.add(place(f, street, city)); break;
                    case "object": city.objects.add(place(f, null, city)); break;
                    case "driver": {
                        Driver r = new Driver();
                        r.code = f[0]; r.fio = f[1]; r.model = f[2]; r.number = f[3]; r.colour = f[4]; r.rating = f[5]; r.phone = f[6];
                        if (f.length > 8) { r.trips = f[7]; r.years = f[8]; }
                        d.drivers.add(r);
                        break;
                    }
                    case "promo": d.promos.put(f[0].toUpperCase(Locale.ROOT), Integer.parseInt(f[1])); break;
                    case "welcome_promo": d.welcomePromo = new String[]{f[0], f[1]}; break;
                    case "business": d.business.put(f[0], new String[]{f[1], f.length > 2 ? f[2] : ""}); break;
                    case "text": d.texts.put(f[0], val.substring(f[0].length() + 1)); break;
                    default: d.settings.put(key, val);
                }
            } catch (RuntimeException e) {
                throw new IOException(path + ":" + no + ": bad line '" + raw + "': " + e, e);
            }
        }
        if (d.cities.isEmpty() || d.drivers.isEmpty()) throw new IOException(path + ": needs a city and a driver");
        return d;
    }

    private static Place place(String[] f, Street s, City c) {
        Place p = new Place();
        p.name = f[0]; p.lat = num(f[1]); p.lon = num(f[2]); p.street = s; p.city = c;
        return p;
    }

    private static double num(String s) { return Double.parseDouble(s.trim()); }

    String get(String key, String def) { return settings.getOrDefault(key, def); }
    int getInt(String key, int def) { return Integer.parseInt(get(key, String.valueOf(def))); }

    /** Reply text for key with {name} placeholders filled from pairs name, value, ... */
    String text(String key, Object... kv) {
        String s = texts.getOrDefault(key, key);
        for (int i = 0; i + 1 < kv.length; i += 2) s = s.replace("{" + kv[i] + "}", String.valueOf(kv[i + 1]));
        return s;
    }

    /** City by name prefix either way (the client sends its button text), else the first. */
    City city(String name) {
        for (City c : cities) if (!name.isEmpty() && (name.startsWith(c.name) || c.name.startsWith(name))) return c;
        return cities.get(0);
    }

    /** City whose region holds the point, or null. */
    City cityAt(double lat, double lon) {
        for (City c : cities) if (c.contains(lat, lon)) return c;
        return null;
    }

    List<Place> houses(City c) {
        List<Place> all = new ArrayList<>();
        for (Street s : c.streets) all.addAll(s.houses);
        return all;
    }

    Driver driver(String code) {
        for (Driver r : drivers) if (r.code.equals(code)) return r;
        return null;
    }
}
