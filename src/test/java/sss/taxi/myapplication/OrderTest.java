/*
 * Places an order and follows it through each status the server reports. At each step it checks
 * Main's status line, the driver and car fields, the car marker and path, and the order button.
 * setPollsPerStep gates the server: zero holds the order still, and step allows one advance per
 * poll until the expected text shows. After the close status, it checks that the client stops
 * sending sys_client_zakaz_status polls.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An order placed from the main screen is followed from the search to its close, with the car on the map. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @Test
    public void orderIsFollowedFromSearchToClose() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        // Zero polls per step so the search state can be checked before the server moves the order
        // on.
        App.server.setPollsPerStep(0);
        App.order(main);
        App.received("sys_client_zakaz_new");
        assertTrue("searching", App.waitUntil(() -> App.text(main, R.id.b_status_info).startsWith("Йде пошук авто"), 10000));
        assertEquals("Відмовитись", App.text(main, R.id.b_zakaz));
        // The order id from the reply to sys_client_zakaz_new must match the zakaz_id in the later
        // status reply.
        String zakaz = App.tag(App.sent("sys_client_zakaz_new"), "zakaz_id");

        step(() -> App.text(main, R.id.b_status_info).startsWith("Авто знайдено"));
        String found = App.sent("sys_client_zakaz_status");
        assertEquals(zakaz, App.tag(found, "zakaz_id"));
        assertEquals(App.tag(found, "car_fio"), App.text(main, R.id.action_driver_info));
        assertEquals(App.tag(found, "car_model"), App.text(main, R.id.action_car_info));
        assertEquals(App.tag(found, "car_number"), App.text(main, R.id.b_car_number));
        assertEquals(View.VISIBLE, main.findViewById(R.id.car_table).getVisibility());
        assertNotNull("car marker", Main.my_taxi);
        // gps_x is compared with the marker's latitude and gps_y with its longitude, within 1e-6
        // degrees.
        assertEquals(Double.parseDouble(App.tag(found, "gps_x")), Main.my_taxi.getPosition().latitude, 1e-6);
        assertEquals(Double.parseDouble(App.tag(found, "gps_y")), Main.my_taxi.getPosition().longitude, 1e-6);
        App.received("sys_client_zakaz_car_path");
        assertTrue("car path drawn", App.waitUntil(() -> Main.p_line_car_path != null && Main.p_line_car_path.getPoints().size() > 1, 10000));

        step(() -> App.text(main, R.id.b_status_info).startsWith("Буде через"));
        assertEquals("Буде через " + App.tag(App.sent("sys_client_zakaz_status"), "min") + " хв.", App.text(main, R.id.b_status_info));
        step(() -> App.text(main, R.id.b_status_info).startsWith("Авто на місці"));
        step(() -> App.text(main, R.id.b_status_info).startsWith("Щасливої дороги"));
        assertEquals("Закрити", App.text(main, R.id.b_zakaz));
        step(() -> App.text(main, R.id.b_status_info).startsWith("Дякуємо за замовлення"));
        assertTrue(App.server.sent().stream().filter(l -> l.contains("<status>zakaz_car_close")).count() >= 2);
        long polls = App.server.received().stream().filter(l -> l.startsWith("sys_client_zakaz_status")).count();
        // The condition is never true, so this call only lets 5 seconds pass; its result is
        // ignored.
        App.waitUntil(() -> false, 5000);
        // An unchanged count means no status request was sent during those 5 seconds.
        assertEquals("polling stops once closed", polls, App.server.received().stream().filter(l -> l.startsWith("sys_client_zakaz_status")).count());
    }

    /** Lets the stand-in move the order on, poll by poll, until the screen shows the next state; then holds it. */
    private static void step(BooleanSupplier shown) throws Exception {
        // One poll per step lets the server advance the order one state per status request.
        App.server.setPollsPerStep(1);
        assertTrue(App.waitUntil(shown, 20000));
        // Back to zero, so the order holds at the state just shown while the caller checks its
        // fields.
        App.server.setPollsPerStep(0);
    }
}
