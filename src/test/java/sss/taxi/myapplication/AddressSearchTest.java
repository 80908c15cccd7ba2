/*
 * Drives the address picker twice from the main screen and checks what the app sends to the
 * dispatch server and what it draws. The pickup is found in two steps, typing part of a street
 * name, choosing the street and then one of its houses; the destination in one step, typing an
 * object name and choosing it. After each pick the app sends sys_client_zakaz_ars with every
 * address chosen so far, and the server's answer with a summa_list feeds the class tiles and the
 * route line on the map.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.maps.model.LatLng;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pickup by street and house, destination by object, through AddressList; prices and route follow. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchTest {
    @Test
    public void pickupByHouseAndDestinationByObject() throws Exception {
        Main main = App.start();

        App.click(main.findViewById(R.id.b_address_from));
        AddressList from = App.next(main, AddressList.class);
        // Typing into the search field is what brings suggestions; waitUntil keeps running the
        // main looper so the answer can fill data_list.
        AddressList.address_name.setText("Собор");
        assertTrue("street suggested", App.waitUntil(() -> AddressList.data_list.contains("вул. Соборна"), 10000));
        // The row is found by its text, so the test does not depend on the order of suggestions;
        // the wait above makes sure indexOf does not return -1.
        shadowOf(AddressList.address_list).performItemClick(AddressList.data_list.indexOf("вул. Соборна"));
        // Choosing a street does not close the list: its rows are replaced by that street's
        // houses, and one of them must be chosen too.
        assertTrue("houses listed", App.waitUntil(() -> AddressList.data_list.contains("вул. Соборна, 5"), 10000));
        shadowOf(AddressList.address_list).performItemClick(AddressList.data_list.indexOf("вул. Соборна, 5"));
        assertTrue("pickup written, list closed", App.waitUntil(() -> from.isFinishing()
                && App.text(main, R.id.b_address_from).equals("вул. Соборна, 5"), 10000));
        // Coordinates go out with six decimals, and the pickup is entry 1 with t 1.
        assertTrue(App.received("sys_client_zakaz_ars").contains("<count>1</count><1><a>вул. Соборна, 5</a><lat>49.197000</lat><lon>33.394000</lon><t>1</t></1>"));

        // Clearing the records means the next received() can only return the message sent after
        // the destination is chosen.
        App.server.clearRecords();
        App.click(main.findViewById(R.id.b_address_to));
        AddressList to = App.next(main, AddressList.class);
        AddressList.address_name.setText("вокзал");
        assertTrue("object suggested", App.waitUntil(() -> AddressList.data_list.contains("Залізничний вокзал"), 10000));
        shadowOf(AddressList.address_list).performItemClick(AddressList.data_list.indexOf("Залізничний вокзал"));
        assertTrue("destination written, list closed", App.waitUntil(() -> to.isFinishing()
                && App.text(main, R.id.b_address_to).equals("Залізничний вокзал"), 10000));
        // The second message repeats the pickup as entry 1, so the whole route is sent each time,
        // now with count 2.
        String ars = App.received("sys_client_zakaz_ars");
        assertTrue(ars, ars.contains("<count>2</count><1><a>вул. Соборна, 5</a>")
                && ars.contains("<2><a>Залізничний вокзал</a><lat>49.188000</lat><lon>33.395000</lon><t>2</t></2>"));

        // Waits for the answer with pc 2, the one for the two-point route; App.sent returns the
        // last matching line, so without this wait it could still be the one-point answer.
        assertTrue(App.waitUntil(() -> App.server.sent().stream().anyMatch(l -> l.startsWith("sys_client_zakaz_ars") && l.contains("<pc>2</pc>")), 10000));
        String reply = App.sent("sys_client_zakaz_ars");
        // summa_list holds one price per class, separated by "~~"; the first two belong to the
        // first two tiles.
        String[] prices = Main.get_xml(reply, "summa_list").split("~~");
        assertTrue("tiles show the route prices", App.waitUntil(() -> App.text(main, R.id.cars_class_summa1).startsWith(prices[0])
                && App.text(main, R.id.cars_class_summa2).startsWith(prices[1]), 10000));
        // Any polyline passes if its first point is near the pickup and its last near the station,
        // whatever lies in between.
        assertTrue("route drawn from the pickup to the station", App.waitUntil(() -> Main.map.getPolylines().stream().anyMatch(p -> {
            List<LatLng> pts = p.getPoints();
            return pts.size() >= 2 && near(pts.get(0), 49.197, 33.394) && near(pts.get(pts.size() - 1), 49.188, 33.395);
        }), 10000));
    }

    /**
     * Both axes must be within 0.0005 degrees: 49.1973 against 49.197 differs by 0.0003 and
     * passes, 49.1976 does not.
     */
    private static boolean near(LatLng p, double lat, double lon) {
        return Math.abs(p.latitude - lat) < 0.0005 && Math.abs(p.longitude - lon) < 0.0005;
    }
}
