/*
 * Orders, cancels the order on the main screen, and moves the map so the pickup address changes.
 * It then repeats the archived order from the trips list. The repeat must restore the old pickup,
 * close the trips list and the menu, and send a route starting from that pickup.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Repeating an archived order from the trips list puts it back on the main screen and closes the trips list and the menu. */
@RunWith(RobolectricTestRunner.class)
public class TripsRepeatTest {
    @Test
    public void repeatedOrderReturnsToTheMainScreen() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.server.setPollsPerStep(0);
        String zakaz = App.order(main);
        String from = App.text(main, R.id.b_address_from);
        // While an order is active, b_zakaz offers to cancel it, and the cancel is confirmed with
        // button_yes.
        App.click(main.findViewById(R.id.b_zakaz));              // cancel it on the main screen
        App.click(App.dialog().findViewById(R.id.button_yes));
        assertTrue(App.waitUntil(() -> Main.zakaz_status_id == 0, 15000));
        // Moving the camera changes the pickup to the address at the new point, so a restored
        // pickup can be told apart.
        Main.map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(new LatLng(49.205, 33.3975)).zoom(17).build()));   // drag the map elsewhere
        assertTrue(App.waitUntil(() -> App.text(main, R.id.b_address_from).equals("вул. Садова, 3"), 15000));

        MenuList menu = MenuUi.row(main, "2");
        ZakazList trips = App.next(main, ZakazList.class);
        App.click(trips.findViewById(R.id.b_zakaz_archive));
        App.rowView(trips.findViewById(R.id.zakaz_list), 0).performClick();
        // Clearing the records makes the next received calls match only lines caused by the
        // repeat.
        App.server.clearRecords();
        App.tap(App.dialog().findViewById(R.id.repeat_info));
        assertTrue(App.received("get_repeat_zakaz_now|").contains("<zakaz_id>" + zakaz + "</zakaz_id>"));
        // Repeating closes both the trips list and the menu above Main.
        assertTrue(App.waitUntil(() -> trips.isFinishing() && menu.isFinishing(), 15000));
        assertEquals(from, App.text(main, R.id.b_address_from));
        // The new route's first point is the original pickup.
        assertTrue(App.received("sys_client_zakaz_ars|").contains("<1><a>" + from + "</a>"));
    }
}
