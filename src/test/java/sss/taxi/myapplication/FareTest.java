/*
 * Raises the fare with the dialog's surcharge buttons, then enters an own price, and checks the
 * shown price after each save and the fields of the order sent. The base price is read first, so
 * every figure is relative to it.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A surcharge from the +10 and +5 buttons, then a free price (allowed: other_summa 1); the shown price and the order follow. */
@RunWith(RobolectricTestRunner.class)
public class FareTest {
    @Test
    public void surchargeThenFreePrice() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.pickup(main);
        int price = App.price(main);

        App.click(main.findViewById(R.id.b_summa));
        Dialog fare = App.dialog();
        App.click(fare.findViewById(R.id.button_10));
        App.click(fare.findViewById(R.id.button_5));
        // The +10 and +5 taps add up: with a base of 40 the button shows 55₴ and the message shows
        // a 15₴ surcharge.
        assertEquals((price + 15) + "₴", ((TextView) fare.findViewById(R.id.button_summa)).getText().toString());
        assertEquals("Доплата до вартості 15₴", ((TextView) fare.findViewById(R.id.msg)).getText().toString());
        App.click(fare.findViewById(R.id.button_save));
        assertEquals(price + 15, App.price(main));

        App.click(main.findViewById(R.id.b_summa));
        fare = App.dialog();
        assertEquals("free price offered", View.VISIBLE, fare.findViewById(R.id.button_other).getVisibility());
        App.click(fare.findViewById(R.id.button_other));
        EditText own = fare.findViewById(R.id.you_summa);
        assertEquals(View.VISIBLE, own.getVisibility());
        own.setText("100");
        App.click(fare.findViewById(R.id.button_save));
        // The own price replaces the shown price outright, so it reads 100 whatever the base and
        // surcharge were.
        assertEquals(100, App.price(main));

        App.click(main.findViewById(R.id.b_zakaz));
        App.click(App.dialog().findViewById(R.id.button_yes));
        String order = App.received("sys_client_zakaz_new");
        // summa still carries base plus 15 and zakaz_doplata the 15, while the own price travels
        // on its own as you_summa.
        assertTrue(order, order.contains("<summa>" + (price + 15) + "</summa><zakaz_summa>" + price + "</zakaz_summa><zakaz_doplata>15</zakaz_doplata>")
                && order.contains("<you_summa>100</you_summa>"));
    }
}
