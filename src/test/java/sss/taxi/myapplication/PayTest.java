/*
 * Lets an order reach the riding status, taps the car-pay tile and follows the payment.
 * App.server's reply to get_pay_zakaz_now supplies the sum, and the last row of the card chooser
 * is the new card. The set_pay_zakaz_now request must carry the order id, that sum and an empty
 * card. The payment page then takes the map's place in Main.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** During the ride the client pays by card: the card chooser, then the payment page in place of the map. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Test
    public void rideIsPaidByCard() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.order(main);
        // The order advances freely until the riding status shows; only after that is it held with
        // zero polls per step.
        assertTrue("riding", App.waitUntil(() -> App.text(main, R.id.b_status_info).startsWith("Щасливої дороги"), 30000));
        App.server.setPollsPerStep(0);

        App.tap(main.findViewById(R.id.car_pay_image));
        String asked = App.received("get_pay_zakaz_now");
        String zakaz = App.tag(asked, "zakaz_id");
        assertTrue("card chooser", App.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_pay) != null, 10000));
        Dialog chooser = App.dialog();
        assertEquals("Оплатити карткою", ((TextView) chooser.findViewById(R.id.title)).getText().toString());
        ListView cards = chooser.findViewById(R.id.list);
        // The new-card row is the last one, after however many saved cards come before it.
        int newCard = cards.getAdapter().getCount() - 1;
        assertEquals("Нова карта", App.row(cards, newCard));
        shadowOf(cards).performItemClick(newCard);
        App.click(chooser.findViewById(R.id.button_pay));

        String pay = App.received("set_pay_zakaz_now");
        assertEquals(zakaz, App.tag(pay, "zakaz"));
        assertEquals(App.tag(App.sent("get_pay_zakaz_now"), "sum"), App.tag(pay, "summa"));
        // Choosing the new card sends an empty card tag.
        assertEquals("", App.tag(pay, "card"));
        assertTrue("payment page", App.waitUntil(() -> main.findViewById(R.id.web).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pay_table).getVisibility());
        assertEquals("Оплатити карткою", App.text(main, R.id.b_pay_title));
        assertEquals(View.GONE, main.findViewById(R.id.Map_Form).getVisibility());
        // A null last-loaded URL means the WebView was never given a URL to load.
        assertNull("no outside site loaded", shadowOf((WebView) main.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
