// Part of the stand-in for the taxi dispatch server (see DispatchServer.java), written from the client's code.
package dispatch;

import static dispatch.DispatchServer.t;
import static dispatch.DispatchServer.x;

import dispatch.Data.*;
import java.time.*;
import java.time.format.*;
import java.util.*;

/**
 * Every command the client sends and the state behind the replies: clients by id (sys_client_entry's
 * my_imei), orders, sign-in codes. Field names are the ones the client builds and parses. One lock
 * (this object) guards all state.
 */
final class Handlers {
    /** Order states as the client names them; index = state, 6 and 7 are the two close messages. */
    static final String[] STATUS = {"zakaz_car_search", "zakaz_car_search", "zakaz_car_find", "zakaz_car_podacha",
            "zakaz_car_wait", "zakaz_car_client", "zakaz_car_close", "zakaz_car_close"};
    static final int FIND = 2, PODACHA = 3, WAIT = 4, CLIENT = 5, DONE = 7;
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm"), DMY = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    static final class Card { String label, type, token; }

    static final class Client {
        final String id;
        String phone = "", lang = "1", fio = "", email = "", personal = "", reklama = "1";
        int balance;
        boolean welcomeOffered;
        final List<Card> cards = new ArrayList<>();
        final Set<String> fav = new LinkedHashSet<>(), lock = new LinkedHashSet<>(), promosUsed = new HashSet<>();
        final List<String> messages = new ArrayList<>();
        Client(String id) { this.id = id; }
    }

    static final class Order {
        String id, client, xml, addresses = "", remark = "", date = "", time = "", cancelInfo = "";
        double lat, lon, destLat, destLon, carLat, carLon, km;
        boolean pred, cancelled, paid, beznal;
        int state, polls, summa, bonus, min, rating = -1;
        LocalTime arrival;
        Driver driver;
        boolean active() { return !cancelled && state < DONE; }
    }

    final DispatchServer srv;
    final Data data;
    final Map<String, Client> clients = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();   // mobil -> code, client id
    private final Set<String> calls = new HashSet<>();             // "id|mobil" waiting for entry_android_check
    private final Set<String> knownPhones = new HashSet<>();       // phones confirmed at least once
    volatile int pollsPerStep = 1;
    private int lastOrder = 1000, lastPay, lastDriver;

    Handlers(DispatchServer srv) { this.srv = srv; this.data = srv.data; }

    synchronized String lastCode(String mobil) { String[] c = codes.get(mobil); return c == null ? null : c[0]; }

    synchronized void handle(DispatchServer.Conn c, String name, String b) {
        String id = first(x(b, "id"), x(b, "imei"), x(b, "my_imei"), c.id);
        Client cl = id == null ? null : client(id);
        switch (name) {
            case "sys_client_entry": entry(c, b); break;
            case "entry_android_sms": case "entry_android_call": sendCode(c, name, b); break;
            case "entry_android_client": case "entry_android_check": checkCode(c, name, b, cl); break;
            case "sys_client_profile_delete": profileDelete(c, b, cl); break;
            case "sys_client_gps": gps(c, b); break;
            case "sys_client_address_list": addressList(c, b); break;
            case "sys_client_house_list": houseList(c, b); break;
            case "sys_client_house_xy": houseXy(c, b); break;
            case "sys_client_object_xy": objectXy(c, b); break;
            case "sys_client_zakaz_ars": c.send(price(b)); break;
            case "sys_client_zakaz_new": newOrder(c, b, cl); break;
            case "sys_client_zakaz_renew": renew(c, b, cl); break;
            case "sys_client_zakaz_get": reload(c, b, cl); break;
            case "sys_client_zakaz_status": status(c, b, cl); break;
            case "sys_client_zakaz_car_path": carPath(c, b); break;
            case "sys_client_zakaz_cancel": cancel(c, b, cl); break;
            case "sys_client_zakaz_list": c.send(orderList(cl)); break;
            case "get_repeat_zakaz_now": repeat(c, b); break;
            case "get_client_car_call": carCall(c, b); break;
            case "sys_client_car_rating": rating(b, cl); break;
            case "sys_client_car_message": note(cl, data.text("msg_car_message", "zakaz", x(b, "zakaz_id"), "text", x(b, "msg"))); break;
            case "sys_client_car_call": note(cl, data.text("msg_car_call", "zakaz", x(b, "zakaz_id"), "mobil", x(b, "mobil"))); break;
            case "sys_client_car_entry": note(cl, data.text("msg_car_entry", "zakaz", x(b, "zakaz_id"))); break;
            case "sys_client_callback": note(cl, data.text("msg_callback", "mobil", x(b, "mobil"))); break;
            case "get_pay_zakaz_now": payZakazList(c, b, cl); break;
            case "get_pay_bonus_now": c.send("get_pay_bonus_now|" + payList(cl, "", num(x(b, "summa")))); break;
            case "set_pay_zakaz_now": case "set_pay_zakaz_archive": case "set_pay_bonus_now":
            case "set_pay_card_now": case "set_pay_card_add": pay(c, name, b, cl); break;
            case "set_pay_zakaz_hold": payHold(c, b, cl); break;
            case "sys_client_card_delete": cardDelete(c, b, cl); break;
            case "promocode_android_client": promo(c, b, cl); break;
            case "sys_client_profile_get": c.send(profile(cl)); break;
            case "sys_client_profile_set": profileSet(c, b, cl); break;
            case "beznal_android_client": business(c, b, cl); break;
            case "beznal_android_exit": if (cl != null) { cl.personal = ""; c.send(profile(cl)); } break;
            case "sys_client_profile_reklama": if (cl != null) cl.reklama = x(b, "reklama"); break;
            case "sys_client_profile_lang": if (cl != null) cl.lang = x(b, "lang"); break;
            case "sys_client_news_get": c.send(info(name, "news")); break;
            case "sys_client_pravila_get": c.send(info(name, "rules")); break;
            case "sys_client_message_list": messages(c, cl); break;
            case "sys_client_cars_setting": c.send(carsSetting(cl)); break;
            case "sys_client_cars_delete": carsDelete(c, b, cl); break;
            default: DispatchServer.log("unknown command " + name);
        }
    }

    // ---------------------------------------------------------------- session and sign-in

    private void entry(DispatchServer.Conn c, String b) {
        String id = x(b, "my_imei");
        if (id.isEmpty()) return;
        c.id = id;
        Client cl = client(id);
        if (!x(b, "my_lang").isEmpty()) cl.lang = x(b, "my_lang");
        c.send(setDataList(cl));
    }

    /** The only source of cities, classes, options, registration; computed for this client. */
    String setDataList(Client cl) {
        StringBuilder s = new StringBuilder("set_data_list|");
        s.append(t("register", cl.phone.isEmpty() ? 0 : 1)).append(t("count", data.cities.size()));
        for (int i = 0; i < data.cities.size(); i++) s.append(t("c" + (i + 1), cityBlock(data.cities.get(i))));
        s.append(t("balance", cl.balance)).append(t("personal", cl.personal)).append(t("zakaz_count", activeCount(cl)));
        s.append(t("my_firma", data.get("firma", ""))).append(t("my_link", data.get("link", "")));
        s.append(t("my_phone", data.get("support_phone", ""))).append(t("my_email", data.get("support_email", "")));
        s.append(t("photo_port", srv.photoPort())).append(t("card_list", cardBlock(cl))).append(t("datetime", datetime(cl.lang)));
        if (data.welcomePromo != null && !cl.welcomeOffered && !cl.promosUsed.contains(data.welcomePromo[0].toUpperCase(Locale.ROOT))) {
            cl.welcomeOffered = true;
            s.append(t("promo_summa", data.welcomePromo[1])).append(t("promo_key", data.welcomePromo[0]));
        }
        s.append(t("bonus_limit", data.get("bonus_limit", "0"))).append(t("procent_limit", data.get("procent_limit", "0")));
        s.append(t("other_summa", data.get("other_summa", "0")));
        Order o = tracked(cl);
        return s.append(t("zakaz_id", o == null ? "" : o.id)).toString();
    }

    private String cityBlock(City c) {
        List<String> cn = new ArrayList<>(), cd = new ArrayList<>(), ci = new ArrayList<>(), cs = new ArrayList<>(), cb = new ArrayList<>();
        for (CarClass k : c.classes) { cn.add(k.name); cd.add(k.id); ci.add(k.icon); cs.add("" + k.base); cb.add(k.cb); }
        List<String> pn = new ArrayList<>(), pi = new ArrayList<>(), ps = new ArrayList<>();
        for (String[] o : c.options) { pn.add(o[0]); pi.add(o[1]); ps.add(o[2]); }
        return t("n", c.name) + t("g", c.region()) + t("cn", j(cn)) + t("cd", j(cd)) + t("ci", j(ci)) + t("cs", j(cs)) + t("cb", j(cb))
                + t("pn", j(pn)) + t("pi", j(pi)) + t("ps", j(ps));
    }

    /** Date picker: current hour and minute, 7 day names and numbers from today, in the client's language. */
    private static String datetime(String lang) {
        LocalDateTime now = LocalDateTime.now();
        Locale loc = "0".equals(lang) ? new Locale("ru") : "1".equals(lang) ? new Locale("uk") : Locale.ENGLISH;
        StringJoiner dl = new StringJoiner("~"), dn = new StringJoiner("~");
        for (int i = 0; i < 7; i++) {
            LocalDate d = now.toLocalDate().plusDays(i);
            dl.add(d.getDayOfWeek().getDisplayName(TextStyle.SHORT, loc));
            dn.add(String.valueOf(d.getDayOfMonth()));
        }
        return t("th", String.format("%02d", now.getHour())) + t("tm", String.format("%02d", now.getMinute())) + t("dl", dl) + t("dn", dn);
    }

    private static String cardBlock(Client cl) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            Card k = i < cl.cards.size() ? cl.cards.get(i) : null;
            String n = i == 0 ? "" : String.valueOf(i + 1);
            s.append(t("card" + n, k == null ? "" : k.label)).append(t("type" + n, k == null ? "" : k.type));
        }
        return s.toString();
    }

    /** entry_android_sms / _call: a random 4-digit code; the stand-in prints it in place of the SMS gateway. */
    private void sendCode(DispatchServer.Conn c, String name, String b) {
        String mobil = x(b, "mobil"), id = x(b, "imei");
        String code = String.format("%04d", DispatchServer.RND.nextInt(10000));
        codes.put(mobil, new String[]{code, id});
        if (name.equals("entry_android_sms")) {
            System.out.println("SMS to " + mobil + ": " + code);
            c.send("entry_android_sms|" + t("info", data.text("sms_sent", "mobil", mobil)));
        } else {
            System.out.println("Call to " + mobil + ": " + code);
            calls.add(id + "|" + mobil);              // "answered" when the client checks back
        }
    }

    /** entry_android_client checks the code; entry_android_check confirms a pending call or a confirmed phone. */
    private void checkCode(DispatchServer.Conn c, String name, String b, Client cl) {
        String mobil = x(b, "mobil"), id = x(b, "imei");
        if (cl == null || mobil.isEmpty()) return;
        if (name.equals("entry_android_check")) {
            if (!calls.remove(id + "|" + mobil) && !mobil.equals(cl.phone)) return;   // nothing to confirm yet
        } else {
            String[] code = codes.get(mobil);
            if (code == null || !code[0].equals(x(b, "sms")) || !code[1].equals(id)) {
                c.send("entry_android_error_pass|" + t("info", data.text("error_pass", "mobil", mobil)));
                return;
            }
        }
        codes.remove(mobil);
        boolean first = knownPhones.add(mobil);
        cl.phone = mobil;
        String kind = first ? "registration" : "complete";
        c.send("entry_android_" + kind + "|" + t("info", data.text(kind, "mobil", mobil)));
    }

    /** Logout (delete 0) unbinds the phone; delete 1 forgets the client. The client then re-enters. */
    private void profileDelete(DispatchServer.Conn c, String b, Client cl) {
        if (cl == null) return;
        if (x(b, "delete").equals("1")) {
            clients.remove(cl.id);
            orders.values().removeIf(o -> o.client.equals(cl.id));
        } else cl.phone = "";
        c.send("sys_client_profile_delete|" + t("delete", x(b, "delete")));
    }

    // ---------------------------------------------------------------- map and addresses

    /** Nearest address (type 1) in the city holding the point, fake cars and house labels around it. */
    private void gps(DispatchServer.Conn c, String b) {
        double lat = num(x(b, "lat"), 0), lon = num(x(b, "lon"), 0);
        City city = data.cityAt(lat, lon);
        Place h = city == null ? null : nearest(data.houses(city), lat, lon);
        boolean known = h != null && Geo.km(lat, lon, h.lat, h.lon) < 1.0;
        c.send("sys_client_gps|" + t("city", city == null ? "" : city.name) + t("type", known ? 1 : 0)
                + t("lat", Geo.f6(known ? h.lat : lat)) + t("lon", Geo.f6(known ? h.lon : lon)) + t("address", known ? h.label() : "")
                + t("cars_data", carsData(city, lat, lon)) + t("cars_list", city == null ? "" : carsList(lat, lon))
                + t("house_list", houseLabels(city, lat, lon)));
    }

    private void addressList(DispatchServer.Conn c, String b) {
        City city = data.city(x(b, "city"));
        String q = x(b, "address").trim().toLowerCase(Locale.ROOT);
        List<String> d = new ArrayList<>(), ty = new ArrayList<>();
        if (!q.isEmpty()) {
            for (Street s : city.streets) if (d.size() < 20 && lc(s.name).contains(q)) { d.add(s.name); ty.add("1"); }
            for (Place o : city.objects) if (d.size() < 20 && lc(o.name).contains(q)) { d.add(o.name); ty.add("2"); }
        }
        c.send("sys_client_address_list|" + t("d_list", j(d)) + t("t_list", j(ty)));
    }

    private void houseList(DispatchServer.Conn c, String b) {
        City city = data.city(x(b, "city"));
        Street s = street(city, x(b, "street"));
        String h = lc(x(b, "house").trim());
        List<String> list = new ArrayList<>();
        if (s != null) for (Place p : s.houses) if (lc(p.name).startsWith(h)) list.add(p.name);
        c.send("sys_client_house_list|" + t("street", s == null ? x(b, "street") : s.name) + t("h_list", j(list)));
    }

    private void houseXy(DispatchServer.Conn c, String b) {
        City city = data.city(x(b, "city"));
        Street s = street(city, x(b, "street"));
        Place p = null;
        if (s != null) for (Place h : s.houses) if (lc(h.name).equals(lc(x(b, "house").trim()))) p = h;
        c.send("sys_client_house_xy|" + t("city", city.name) + t("street", s == null ? x(b, "street") : s.name)
                + t("house", p == null ? x(b, "house") : p.name) + t("lat", p == null ? "" : Geo.f6(p.lat)) + t("lon", p == null ? "" : Geo.f6(p.lon)));
    }

    private void objectXy(DispatchServer.Conn c, String b) {
        City city = data.city(x(b, "city"));
        String q = lc(x(b, "object").trim());
        Place p = null;
        for (Place o : city.objects) if (lc(o.name).equals(q)) p = o;
        if (p == null) for (Place o : city.objects) if (p == null && !q.isEmpty() && lc(o.name).contains(q)) p = o;
        c.send("sys_client_object_xy|" + t("city", city.name) + t("object", p == null ? x(b, "object") : p.name)
                + t("lat", p == null ? "" : Geo.f6(p.lat)) + t("lon", p == null ? "" : Geo.f6(p.lon)));
    }

    private static Street street(City city, String name) {
        String n = lc(name.trim());
        for (Street s : city.streets) if (lc(s.name).equals(n)) return s;
        for (Street s : city.streets) if (!n.isEmpty() && lc(s.name).contains(n)) return s;
        return null;
    }

    private static Place nearest(List<Place> list, double lat, double lon) {
        Place best = null;
        for (Place p : list) if (best == null || Geo.km(lat, lon, p.lat, p.lon) < Geo.km(lat, lon, best.lat, best.lon)) best = p;
        return best;
    }

    /** cars_list rows: 7 flag chars, 3-digit angle, 8-char lat, 8-char lon. */
    private static String carsList(double lat, double lon) {
        StringJoiner s = new StringJoiner("~");
        for (double[] car : Geo.carsNear(lat, lon)) s.add("0000000" + String.format("%03d", (int) car[2]) + Geo.f8(car[0]) + Geo.f8(car[1]));
        return s.toString();
    }

    /** Wait minutes (nearest fake car at 30 km/h) and car count per class id; cars go round the classes. */
    private static String carsData(City city, double lat, double lon) {
        if (city == null) return "";
        List<double[]> cars = Geo.carsNear(lat, lon);
        StringBuilder wait = new StringBuilder(), count = new StringBuilder();
        for (int k = 0; k < city.classes.size(); k++) {
            int n = 0; double best = -1;
            for (int i = k; i < cars.size(); i += city.classes.size()) {
                double d = Geo.km(lat, lon, cars.get(i)[0], cars.get(i)[1]);
                if (best < 0 || d < best) best = d;
                n++;
            }
            String cid = city.classes.get(k).id;
            if (n > 0) wait.append(t(cid, Math.max(1, (int) Math.ceil(best * 2))));
            count.append(t(cid, n));
        }
        return t("wait_list", wait) + t("count_list", count);
    }

    /** house_list rows: 8-char lat, 8-char lon, house number; houses within 400 m. */
    private String houseLabels(City city, double lat, double lon) {
        StringJoiner s = new StringJoiner("~");
        if (city != null) for (Place h : data.houses(city))
            if (Geo.km(lat, lon, h.lat, h.lon) < 0.4) s.add(Geo.f8(h.lat) + Geo.f8(h.lon) + h.name);
        return s.toString();
    }

    // ---------------------------------------------------------------- price and orders

    /** Route points of an order XML: <count>N</count> then <1>..<N> with <a>,<lat>,<lon>; those with lat/lon > 1. */
    private static List<double[]> points(String b, List<String> names) {
        List<double[]> pts = new ArrayList<>();
        int n = num(x(b, "count"));
        for (int i = 1; i <= n; i++) {
            String p = x(b, String.valueOf(i));
            double lat = num(x(p, "lat"), 0), lon = num(x(p, "lon"), 0);
            if (lat > 1 && lon > 1) { pts.add(new double[]{lat, lon}); names.add(x(p, "a")); }
        }
        return pts;
    }

    private static double routeKm(List<double[]> pts) {
        double km = 0;
        for (int i = 1; i < pts.size(); i++) km += Geo.km(pts.get(i - 1)[0], pts.get(i - 1)[1], pts.get(i)[0], pts.get(i)[1]);
        return km;
    }

    /** Price per class = base + per-km x route length + chosen options; route in the client's pixel encoding. */
    private String price(String b) {
        City city = data.city(x(b, "city_name"));
        List<String> names = new ArrayList<>();
        List<double[]> pts = points(b, names);
        double km = routeKm(pts);
        int extra = 0;
        Set<String> chosen = new HashSet<>(Arrays.asList(x(b, "param").split("~~")));
        for (String[] o : city.options) if (chosen.contains(o[0]) && o[2].matches("\\d+")) extra += Integer.parseInt(o[2]);
        List<String> cn = new ArrayList<>(), cs = new ArrayList<>();
        for (CarClass k : city.classes) { cn.add(k.name); cs.add(String.valueOf(Math.round(k.base + k.perKm * km) + extra)); }
        StringBuilder s = new StringBuilder("sys_client_zakaz_ars|").append(t("class_list", j(cn))).append(t("summa_list", j(cs)));
        s.append(t("cars_data", pts.isEmpty() ? "" : carsData(city, pts.get(0)[0], pts.get(0)[1])));
        if (data.get("sota", "0").startsWith("1")) s.append(t("sota", 1));   // "0" would not clear the banner
        if (pts.size() < 2) return s.append(t("pc", 0)).toString();
        s.append(t("pc", pts.size())).append(Geo.route(pts));             // route x1/y1 before pd
        StringBuilder pd = new StringBuilder();
        for (int i = 0; i < pts.size(); i++) {
            long[] p = Geo.px(pts.get(i)[0], pts.get(i)[1]);
            pd.append(t("x" + (i + 1), p[0])).append(t("y" + (i + 1), p[1])).append(t("a" + (i + 1), names.get(i)));
        }
        return s.append(t("pd", pd)).toString();
    }

    /** Fills an order from the order XML the client sent (new and renew). */
    private void fill(Order o, String b) {
        List<String> names = new ArrayList<>();
        List<double[]> pts = points(b, names);
        o.xml = b;
        o.lat = pts.get(0)[0]; o.lon = pts.get(0)[1];
        o.destLat = pts.get(pts.size() - 1)[0]; o.destLon = pts.get(pts.size() - 1)[1];
        o.km = routeKm(pts);
        names.replaceAll(Handlers::clean);
        o.addresses = String.join("~~", names);
        o.remark = clean(x(b, "remark"));
        o.summa = num(x(b, "you_summa")) > 0 ? num(x(b, "you_summa")) : num(x(b, "summa"));
        o.bonus = num(x(b, "zakaz_bonus"));
        int oplata = num(x(b, "zakaz_oplata"));
        o.beznal = oplata >= 3 && oplata <= 5;
        String pred = x(b, "zakaz_pred");
        o.pred = !pred.isEmpty() && !pred.equals("1");
        LocalDateTime when = LocalDateTime.now().plusMinutes(pred.equals("2") ? 30 : pred.equals("3") ? 60 : 0);
        o.date = pred.equals("4") ? x(b, "zakaz_date") : DMY.format(when);
        o.time = pred.equals("4") ? x(b, "zakaz_time") : HM.format(when);
    }

    private void newOrder(DispatchServer.Conn c, String b, Client cl) {
        if (cl == null) return;
        if (points(b, new ArrayList<>()).isEmpty()) { c.send("show_msg|" + t("msg", data.text("no_pickup"))); return; }
        Order o = new Order();
        o.id = String.valueOf(++lastOrder);
        o.client = cl.id;
        fill(o, b);
        if (num(x(b, "zakaz_oplata")) == 2) cl.balance = Math.max(0, cl.balance - o.bonus);
        orders.put(o.id, o);
        note(cl, data.text("msg_order", "zakaz", o.id, "address", o.addresses.replace("~~", " → "), "summa", o.summa));
        if (o.pred) {
            o.state = 1;
            c.send("sys_client_zakaz_pred|" + t("info", data.text("pred", "zakaz", o.id, "date", o.date, "time", o.time)) + t("zakaz_count", activeCount(cl)));
        } else {
            c.send("sys_client_zakaz_new|" + t("zakaz_id", o.id) + t("my_lat", Geo.f6(o.lat)) + t("my_lon", Geo.f6(o.lon))
                    + t("zakaz_count", activeCount(cl)) + t("cars_list", carsList(o.lat, o.lon)));
        }
    }

    private void renew(DispatchServer.Conn c, String b, Client cl) {
        Order o = orders.get(x(b, "zakaz_id"));
        if (o == null || !o.active() || points(b, new ArrayList<>()).isEmpty()) { c.send(cancelled(x(b, "zakaz_id"), cl)); return; }
        fill(o, b);
        c.send("sys_client_zakaz_renew|" + t("zakaz_id", o.id) + t("zakaz_count", activeCount(cl)));
    }

    /** sys_client_zakaz_get after a reconnect: the open order with its stored XML (zakaz_id first). */
    private void reload(DispatchServer.Conn c, String b, Client cl) {
        Order o = orders.get(x(b, "zakaz_id"));
        if (o == null || !o.active() || o.pred) { c.send(cancelled(x(b, "zakaz_id"), cl)); return; }
        c.send("sys_client_zakaz_reload|" + t("zakaz_id", o.id) + t("my_lat", Geo.f6(o.lat)) + t("my_lon", Geo.f6(o.lon))
                + t("zakaz_count", activeCount(cl)) + t("cars_list", carsList(o.lat, o.lon)) + withId(o.xml, null));
    }

    /** Each poll moves the order one state on: search, find, podacha, wait, client, close, close. */
    private void status(DispatchServer.Conn c, String b, Client cl) {
        String z = x(b, "zakaz_id");
        Order o = orders.get(z);
        if (z.isEmpty()) return;
        if (o == null || o.cancelled) { c.send(cancelled(z, cl)); return; }
        if (o.state < DONE && pollsPerStep > 0 && ++o.polls >= pollsPerStep) {
            o.polls = 0;
            enter(o, o.state + 1);
        }
        StringBuilder s = new StringBuilder("sys_client_zakaz_status|").append(t("zakaz_id", o.id)).append(t("status", STATUS[o.state]));
        if (o.driver != null) {
            Driver d = o.driver;
            s.append(t("car_fio", d.fio)).append(t("car_model", d.model)).append(t("car_number", d.number)).append(t("car_color_new", d.colour))
                    .append(t("mobil", d.phone)).append(t("car_code", d.code)).append(t("car_rating", d.rating)).append(t("car_count", d.trips))
                    .append(t("car_year", d.years)).append(t("gps_x", Geo.f6(o.carLat))).append(t("gps_y", Geo.f6(o.carLon)))
                    .append(t("gps_rotate", Geo.bearing(o.carLat, o.carLon, o.lat, o.lon)));
            if (o.state <= PODACHA) s.append(t("min", o.min)).append(t("time", HM.format(o.arrival)));
        }
        c.send(s.append(t("zakaz_count", cl == null ? 0 : activeCount(cl))).toString());
    }

    /** Enters a state: a driver on find, the car moving towards the pickup and then the destination. */
    private void enter(Order o, int state) {
        o.state = state;
        if (state == FIND) {
            o.driver = pickDriver(clients.get(o.client));
            double a = Math.toRadians(Integer.parseInt(o.id) * 47 % 360);
            o.carLat = o.lat + 0.012 * Math.cos(a); o.carLon = o.lon + 0.018 * Math.sin(a);
        }
        if (state == PODACHA) { o.carLat = (o.carLat + o.lat) / 2; o.carLon = (o.carLon + o.lon) / 2; }
        if (state == FIND || state == PODACHA) {
            o.min = Math.max(1, (int) Math.ceil(Geo.km(o.carLat, o.carLon, o.lat, o.lon) * 2));   // 30 km/h
            o.arrival = LocalTime.now().plusMinutes(o.min);
        }
        if (state == WAIT) { o.carLat = o.lat; o.carLon = o.lon; o.min = 0; }
        if (state == CLIENT) { o.carLat = (o.lat + o.destLat) / 2; o.carLon = (o.lon + o.destLon) / 2; }
        if (state >= 6) { o.carLat = o.destLat; o.carLon = o.destLon; }
        if (state == DONE) note(clients.get(o.client), data.text("msg_done", "zakaz", o.id, "summa", o.summa));
    }

    /** A favourite driver if any, else the next one round the list; never a blocked one. */
    private Driver pickDriver(Client cl) {
        if (cl != null) for (String code : cl.fav) if (data.driver(code) != null && !cl.lock.contains(code)) return data.driver(code);
        for (int i = 0; i < data.drivers.size(); i++) {
            Driver d = data.drivers.get(lastDriver++ % data.drivers.size());
            if (cl == null || !cl.lock.contains(d.code)) return d;
        }
        return data.drivers.get(0);
    }

    private void carPath(DispatchServer.Conn c, String b) {
        double[] car = {num(x(b, "car_lat"), 0), num(x(b, "car_lon"), 0)}, to = {num(x(b, "zakaz_lat"), 0), num(x(b, "zakaz_lon"), 0)};
        if (car[0] <= 1 || car[1] <= 1 || to[0] <= 1 || to[1] <= 1) { c.send("sys_client_zakaz_car_path|" + t("pc", 0)); return; }
        c.send("sys_client_zakaz_car_path|" + t("pc", 1) + Geo.route(Arrays.asList(car, to)));
    }

    private void cancel(DispatchServer.Conn c, String b, Client cl) {
        String z = x(b, "zakaz_id");
        Order o = orders.get(z);
        if (o != null && o.active() && o.state < CLIENT) {
            o.cancelled = true;
            o.cancelInfo = x(b, "zakaz_cancel_info") + " " + x(b, "zakaz_cancel_remark");
            if (cl != null && num(x(o.xml, "zakaz_oplata")) == 2) cl.balance += o.bonus;   // bonus back
            note(cl, data.text("msg_cancel", "zakaz", z, "reason", o.cancelInfo.trim()));
        }
        if (o == null || o.cancelled) c.send(cancelled(z, cl));
        else c.send("sys_client_zakaz_error|" + t("zakaz_id", z));
    }

    private String cancelled(String z, Client cl) {
        return "sys_client_zakaz_cancel|" + t("zakaz_id", z) + t("zakaz_count", cl == null ? 0 : activeCount(cl));
    }

    /** Active and archive blocks; rows of 15 "&&" fields, "@@" between rows. */
    private String orderList(Client cl) {
        List<String> active = new ArrayList<>(), archive = new ArrayList<>();
        List<Order> mine = new ArrayList<>();
        if (cl != null) for (Order o : orders.values()) if (o.client.equals(cl.id)) mine.add(0, o);
        for (Order o : mine) {
            boolean car = o.driver != null;
            String info = car ? o.driver.fio + "<br>" + o.driver.model + ", " + o.driver.number : "";
            String row = String.join("&&", o.id, o.active() ? "A" : o.cancelled ? "C" : "N", o.beznal ? "1" : "0", o.pred ? "1" : "0",
                    o.date, o.time, String.valueOf(o.summa), String.valueOf(o.bonus), o.remark, String.format(Locale.ROOT, "%.1f", o.km),
                    o.addresses, STATUS[o.state], info, String.valueOf(o.min), o.arrival == null ? o.time : HM.format(o.arrival));
            (o.active() ? active : archive).add(row);
        }
        return "sys_client_zakaz_list|" + t("zakaz_active", t("count", active.size()) + t("data", String.join("@@", active)))
                + t("zakaz_archive", t("count", archive.size()) + t("data", String.join("@@", archive)));
    }

    private void repeat(DispatchServer.Conn c, String b) {
        Order o = orders.get(x(b, "zakaz_id"));
        if (o == null) c.send("show_msg|" + t("msg", data.text("no_order", "zakaz", x(b, "zakaz_id"))));
        else c.send("sys_client_zakaz_repeat|" + withId(o.xml, ""));
    }

    private void carCall(DispatchServer.Conn c, String b) {
        Order o = orders.get(x(b, "zakaz_id"));
        Driver d = o == null ? null : o.driver;
        c.send("get_client_car_call|" + t("zakaz_id", x(b, "zakaz_id")) + t("car", d == null ? "" : d.code)
                + t("mobil", d == null || !o.active() ? "" : d.phone) + t("pay", o != null && o.paid ? 1 : 0));
    }

    /** Rating of a ride; favourite/lock put the ride's driver on the client's lists. */
    private void rating(String b, Client cl) {
        Order o = orders.get(x(b, "zakaz_id"));
        if (cl == null) return;
        note(cl, data.text("msg_rating", "zakaz", x(b, "zakaz_id"), "rating", x(b, "rating"), "text", x(b, "otzuv")));
        if (o == null || o.driver == null) return;
        o.rating = num(x(b, "rating"));
        String code = o.driver.code;
        if (x(b, "favorite").equals("1")) { cl.fav.add(code); cl.lock.remove(code); }
        if (x(b, "lock").equals("1")) { cl.lock.add(code); cl.fav.remove(code); }
    }

    // ---------------------------------------------------------------- payments, cards, promo

    private void payZakazList(DispatchServer.Conn c, String b, Client cl) {
        Order o = orders.get(x(b, "zakaz_id"));
        if (o == null || cl == null) c.send("show_msg|" + t("msg", data.text("no_order", "zakaz", x(b, "zakaz_id"))));
        else c.send("get_pay_zakaz_now|" + payList(cl, o.id, o.summa));
    }

    /** Pay list: up to 3 saved cards with tokens (a card is offered only with a token), the order and amount. */
    private String payList(Client cl, String zakaz, int sum) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            Card k = cl != null && i < cl.cards.size() ? cl.cards.get(i) : null;
            String n = i == 0 ? "" : String.valueOf(i + 1);
            s.append(t("card" + n, k == null ? "" : k.label)).append(t("type" + n, k == null ? "" : k.type))
                    .append(t("phone" + n, k == null ? "" : cl.phone)).append(t("email" + n, k == null ? "" : cl.email))
                    .append(t("token" + n, k == null ? "" : k.token));
        }
        return s.append(t("zakaz", zakaz)).append(t("sum", sum)).append(t("pzs", sum)).append(t("pzc", 1))
                .append(t("pay_system", data.get("pay_system", "0"))).toString();
    }

    /**
     * set_pay_*: answers with the payment form fields (pay_system from the data file picks the page)
     * and, with no real gateway, completes at once: order paid / bonus added / card saved, then
     * pushes sys_client_card_list and show_msg.
     */
    private void pay(DispatchServer.Conn c, String name, String b, Client cl) {
        if (cl == null) return;
        int summa = num(x(b, "summa"));
        String ref = "TX" + (++lastPay), token = x(b, "token");
        String[] m = data.get("merchant", "merchant|localhost|1|secret").split("\\|", -1);
        String lang = cl.lang.equals("0") ? "ru" : cl.lang.equals("2") ? "en" : "uk";
        String sign = DispatchServer.md5(m[0] + ";" + ref + ";" + summa + ";" + m[3]);
        c.send(name + "|" + t("pay_system", data.get("pay_system", "0")) + t("account", m[0]) + t("domain", m[1])
                + t("url", "https://" + m[1] + "/pay_result") + t("sign", sign) + t("order_id", ref)
                + t("order_date", Instant.now().getEpochSecond()) + t("amount", summa) + t("recToken", token) + t("mobil", cl.phone)
                + t("email", cl.email) + t("order_desc", data.text("pay_desc", "zakaz", x(b, "zakaz"), "summa", summa))
                + t("currency", "UAH") + t("merchant_id", m[2]) + t("required_rectoken", "Y") + t("rectoken", token)
                + t("verification", name.startsWith("set_pay_card") ? "Y" : "N") + t("server_callback_url", "https://" + m[1] + "/callback")
                + t("lang", lang) + t("signature", sign));
        String added = "", msg;
        if (name.startsWith("set_pay_card")) {
            if (cl.cards.size() >= 3) msg = data.text("cards_full");
            else { added = addCard(cl); msg = null; }
        } else if (name.equals("set_pay_bonus_now")) {
            cl.balance += summa;
            msg = data.text("bonus_paid", "summa", summa, "balance", cl.balance);
        } else {
            Order o = orders.get(x(b, "zakaz"));
            if (o != null) o.paid = true;
            msg = data.text("zakaz_paid", "zakaz", x(b, "zakaz"), "summa", summa);
        }
        c.send(cardList(cl, added));
        if (msg != null) { note(cl, msg); c.send("show_msg|" + t("msg", msg)); }
    }

    /** "Still pay now?" for a card order: paid at once. */
    private void payHold(DispatchServer.Conn c, String b, Client cl) {
        Order o = orders.get(x(b, "zakaz_id"));
        if (o == null || cl == null) return;
        o.paid = true;
        String msg = data.text("zakaz_paid", "zakaz", o.id, "summa", o.summa);
        note(cl, msg);
        c.send("show_msg|" + t("msg", msg));
    }

    private String addCard(Client cl) {
        Card k = new Card();
        k.type = cl.cards.size() % 2 == 0 ? "VISA" : "MASTERCARD";
        k.label = k.type + " *" + String.format("%04d", DispatchServer.RND.nextInt(10000));
        k.token = DispatchServer.md5(cl.id + k.label);
        cl.cards.add(k);
        note(cl, data.text("msg_card", "card", k.label));
        return k.label;
    }

    private String cardList(Client cl, String added) {
        return "sys_client_card_list|" + t("balance", cl.balance) + t("card_list", cardBlock(cl)) + t("new", added);
    }

    private void cardDelete(DispatchServer.Conn c, String b, Client cl) {
        if (cl == null) return;
        cl.cards.removeIf(k -> k.label.equals(x(b, "card")));
        c.send(cardList(cl, ""));
    }

    private void promo(DispatchServer.Conn c, String b, Client cl) {
        if (cl == null) return;
        String code = x(b, "code").trim().toUpperCase(Locale.ROOT);
        Integer amount = data.promos.get(code);
        if (amount == null && data.welcomePromo != null && data.welcomePromo[0].equalsIgnoreCase(code)) amount = num(data.welcomePromo[1]);
        String reply;
        if (amount == null) reply = t("status", "error") + t("info", data.text("promo_bad", "code", x(b, "code")));
        else if (!cl.promosUsed.add(code)) reply = t("status", "error") + t("info", data.text("promo_used", "code", x(b, "code")));
        else {
            cl.balance += amount;
            String info = data.text("promo_ok", "code", code, "summa", amount, "balance", cl.balance);
            note(cl, info);
            reply = t("status", "ok") + t("info", info) + t("balance", cl.balance);
        }
        c.send("promocode_android_client|" + reply);
    }

    // ---------------------------------------------------------------- profile, menu screens

    private String profile(Client cl) {
        if (cl == null) return "sys_client_profile_get|";
        int trips = 0, cancels = 0;
        int[] stars = new int[6];
        for (Order o : orders.values()) if (o.client.equals(cl.id)) {
            if (o.state == DONE) trips++;
            if (o.cancelled) cancels++;
            if (o.rating >= 1 && o.rating <= 5) stars[o.rating]++;
        }
        return "sys_client_profile_get|" + t("personal", cl.personal) + t("fio", cl.fio) + t("mobil", cl.phone) + t("mobil2", cl.phone)
                + t("balance", cl.balance) + t("skidka", 0) + t("email", cl.email)
                + t("rating", String.format(Locale.ROOT, "%.1f", Math.max(1.0, 5.0 - 0.2 * cancels)))
                + t("r1", stars[1]) + t("r2", stars[2]) + t("r3", stars[3]) + t("r4", stars[4]) + t("r5", stars[5])
                + t("trip", trips) + t("cancel", cancels);
    }

    private void profileSet(DispatchServer.Conn c, String b, Client cl) {
        if (cl == null) return;
        if (x(b, "type").equals("fio")) cl.fio = x(b, "fio");
        if (x(b, "type").equals("email")) cl.email = x(b, "email");
        c.send(profile(cl));
    }

    /** Business account sign-in: <mobil> carries the account's personal id. */
    private void business(DispatchServer.Conn c, String b, Client cl) {
        if (cl == null) return;
        String id = x(b, "mobil").trim();
        String[] acct = data.business.get(id);
        if (acct != null && acct[0].equals(x(b, "password"))) {
            cl.personal = id;
            c.send("beznal_android_client|" + t("status", "ok") + t("info", data.text("business_ok", "name", acct[1])) + t("personal", id));
        } else c.send("beznal_android_client|" + t("status", "error") + t("info", data.text("business_bad", "id", id)));
    }

    private String info(String name, String key) {
        String link = data.get(key + "_link", "");
        return name + "|" + t("info", data.get(key, "")) + t("link", link) + t("active", link.isEmpty() ? 0 : 1);
    }

    private void messages(DispatchServer.Conn c, Client cl) {
        List<String> m = cl == null ? new ArrayList<>() : cl.messages;
        c.send("sys_client_message|" + t("info", m.isEmpty() ? data.text("no_messages") : String.join("<br>", m)));
    }

    private String carsSetting(Client cl) {
        return "sys_client_cars_setting|" + t("favorite", carsBlock(cl == null ? Set.of() : cl.fav)) + t("lock", carsBlock(cl == null ? Set.of() : cl.lock));
    }

    private String carsBlock(Set<String> codes) {
        List<String> name = new ArrayList<>(), info = new ArrayList<>(), gps = new ArrayList<>();
        for (String code : codes) {
            Driver d = data.driver(code);
            name.add(code);
            info.add(t("f", d == null ? code : d.fio) + t("c", d == null ? "" : d.model + " " + d.number));
            gps.add(busy(code) ? "0" : "1");
        }
        return t("count", name.size()) + t("name", j(name)) + t("info", j(info)) + t("gps", j(gps));
    }

    private boolean busy(String code) {
        for (Order o : orders.values()) if (o.active() && o.driver != null && o.driver.code.equals(code)) return true;
        return false;
    }

    private void carsDelete(DispatchServer.Conn c, String b, Client cl) {
        if (cl == null) return;
        (x(b, "type").equals("1") ? cl.lock : cl.fav).remove(x(b, "car"));
        c.send(carsSetting(cl));
    }

    // ---------------------------------------------------------------- helpers

    Client client(String id) { return clients.computeIfAbsent(id, k -> { Client n = new Client(k); n.balance = data.getInt("start_balance", 0); return n; }); }

    private int activeCount(Client cl) {
        int n = 0;
        for (Order o : orders.values()) if (o.client.equals(cl.id) && o.active()) n++;
        return n;
    }

    /** The newest running (not pre-booked) order of a client, or null. */
    private Order tracked(Client cl) {
        Order last = null;
        for (Order o : orders.values()) if (o.client.equals(cl.id) && o.active() && !o.pred) last = o;
        return last;
    }

    /** Adds a dated line to the client's message list. */
    private void note(Client cl, String text) {
        DispatchServer.log("note: " + text);
        if (cl != null) cl.messages.add(0, DateTimeFormatter.ofPattern("dd.MM HH:mm").format(LocalDateTime.now()) + " " + text);
    }

    /** Order XML with its <zakaz_id> replaced by id (null removes it). */
    private static String withId(String xml, String id) {
        String old = t("zakaz_id", x(xml, "zakaz_id"));
        return xml.replaceFirst(java.util.regex.Pattern.quote(old), id == null ? "" : java.util.regex.Matcher.quoteReplacement(t("zakaz_id", id)));
    }

    private static String first(String... v) { for (String s : v) if (s != null && !s.isEmpty()) return s; return null; }
    private static String j(List<String> l) { return String.join("~~", l); }
    private static String lc(String s) { return s.toLowerCase(Locale.ROOT); }
    private static String clean(String s) { return s.replace("&&", "&").replace("@@", "@").replace("~~", "~"); }
    private static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; } }
    private static double num(String s, double def) { try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return def; } }
}
