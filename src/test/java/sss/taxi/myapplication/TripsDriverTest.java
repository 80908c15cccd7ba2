/*
 * Signs in, orders, and waits until a driver is found, then uses four actions from the trip's row:
 * message, call, rating with favourite, and card payment. Each action opens the row's dialog
 * through action(). The sent lines, the call intent, and the payment message with the web view are
 * checked.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** On a trip row with a driver: message, call, rate with favourite, pay by card. */
@RunWith(RobolectricTestRunner.class)
public class TripsDriverTest {
    @Test
    public void rowActionsReachTheDriverAndPay() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        String zakaz = App.order(main);
        // A status of 2 or more means a driver is assigned.
        assertTrue(App.waitUntil(() -> Main.zakaz_status_id >= 2, 20000));   // a driver is found
        // setPollsPerStep(0) is set only after the driver is found.
        App.server.setPollsPerStep(0);
        MenuUi.row(main, "2");
        ZakazList trips = App.next(main, ZakazList.class);
        ListView list = trips.findViewById(R.id.zakaz_list);
        // The row is redrawn when driver data arrives, so the test waits for the name.
        assertTrue(App.waitUntil(() -> App.text(App.rowView(list, 0), R.id.car_info).startsWith("Петренко Іван"), 10000));

        action(list, R.id.message_info);
        ((TextView) App.dialog().findViewById(R.id.car_message)).setText("Вже виходжу");
        App.click(App.dialog().findViewById(R.id.button_yes));
        // The app prefixes the typed text with "Повідомлення від онлайн клієнта: <br>".
        assertTrue(App.received("sys_client_car_message|").endsWith("<zakaz_id>" + zakaz + "</zakaz_id><msg>Повідомлення від онлайн клієнта: <br>Вже виходжу</msg>"));

        // Granting CALL_PHONE up front lets the call start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        action(list, R.id.call_info);
        // peek leaves the intent in place so the next get reads the same call.
        assertTrue(App.waitUntil(() -> {
            Intent call = shadowOf(trips).peekNextStartedActivity();
            return call != null && Intent.ACTION_CALL.equals(call.getAction());
        }, 10000));
        assertEquals("tel:0671112233", shadowOf(trips).getNextStartedActivity().getDataString());

        action(list, R.id.otzuv_info);
        App.tap(App.dialog().findViewById(R.id.rating_image5));
        ((TextView) App.dialog().findViewById(R.id.otzuv)).setText("Дякую");
        // Row 0 adds the driver to favourites, so favorite is 1 and lock is 0.
        shadowOf((ListView) App.dialog().findViewById(R.id.list)).performItemClick(0);   // add to favourites
        App.click(App.dialog().findViewById(R.id.button_yes));
        assertTrue(App.received("sys_client_car_rating|").matches(".*<rating>5</rating><otzuv>Дякую</otzuv>.*<zakaz_id>" + zakaz + "</zakaz_id>.*<lock>0</lock><favorite>1</favorite>"));

        action(list, R.id.pay_info);
        // The pay button is in a dialog that appears later, so the test waits for it.
        assertTrue(App.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button_pay) != null, 10000));
        App.click(App.dialog().findViewById(R.id.button_pay));
        assertTrue(App.received("set_pay_zakaz_archive|").contains("<zakaz>" + zakaz + "</zakaz>"));
        // The paid message names the order and the 40 грн amount.
        assertTrue(App.waitUntil(() -> MenuUi.shownOn(trips, "Замовлення №" + zakaz + " оплачено: 40 грн."), 10000));
        assertEquals(View.VISIBLE, trips.findViewById(R.id.web).getVisibility());
    }

    /** Taps the trip's row, then an action in its dialog. */
    private static void action(ListView list, int id) {
        // Row 0 is the only trip, and each tap opens a new actions dialog.
        App.rowView(list, 0).performClick();
        App.tap(App.dialog().findViewById(id));
    }
}
