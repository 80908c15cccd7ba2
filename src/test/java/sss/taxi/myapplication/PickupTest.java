package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A GPS fix, then the end of a map drag, each ask the stand-in for the point's address and show it with the cars around. */
@RunWith(RobolectricTestRunner.class)
public class PickupTest {
    @Test
    public void pickupFromGpsFixAndFromCameraIdle() throws Exception {
        Main main = App.start();
        App.pickup(main);
        assertTrue(App.received("sys_client_gps|").contains("<lat>49.2</lat><lon>33.4</lon>"));
        String reply = App.sent("sys_client_gps|");
        assertEquals(Main.get_xml(reply, "address"), App.text(main, R.id.b_address_from));
        assertCarsShown(reply);

        // A drag on the map ends over просп. Миру, 2 (data.txt); the map reports the camera idle there.
        App.server.clearRecords();
        Main.map.moveCamera(CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder().target(new LatLng(49.195, 33.37333)).zoom(17).build()));
        assertTrue(App.received("sys_client_gps|").contains("<lat>49.195</lat><lon>33.37333</lon>"));
        assertTrue(App.waitUntil(() -> App.text(main, R.id.b_address_from).equals("просп. Миру, 2"), 10000));
        assertCarsShown(App.sent("sys_client_gps|"));
    }

    /** Every car of the reply's cars_list (7 flags, angle, 8-char lat, 8-char lon) has its marker on the map. */
    private static void assertCarsShown(String reply) throws Exception {
        String[] cars = Main.get_xml(reply, "cars_list").split("~");
        assertFalse(cars[0].isEmpty());
        assertTrue(App.waitUntil(() -> {
            for (String car : cars) {
                LatLng at = new LatLng(Double.parseDouble(car.substring(10, 18)), Double.parseDouble(car.substring(18, 26)));
                if (Main.map.getMarkers().stream().map(Marker::getPosition).noneMatch(at::equals)) {
                    return false;
                }
            }
            return true;
        }, 10000));
    }
}
