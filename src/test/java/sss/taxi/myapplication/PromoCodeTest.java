/*
 * Enters an unknown code and then SPRING30 in the menu's promo dialog, checking the server's
 * messages and Main.my_balance. It then opens the payment screen to read the balance shown there.
 * enter clicks the menu row keyed "11" and presses Send in the dialog that opens.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the menu, an unknown promo code shows the server's error; a known one (data file SPRING30|30) raises the balance. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {
    @Test
    public void unknownCodeRefusedKnownCodeRaisesBalance() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.click(main.findViewById(R.id.b_menu));
        MenuList menu = App.next(main, MenuList.class);

        enter("NOSUCH7");
        assertTrue(App.waitUntil(() -> App.message().equals("Промокод NOSUCH7 не знайдено."), 10000));
        // The refused code leaves the balance at zero.
        assertEquals(0, Main.my_balance);

        enter("SPRING30");
        // The whole received line is compared, so nothing may follow the code tag.
        assertEquals("promocode_android_client|<imei>" + Main.my_id + "</imei><code>SPRING30</code>", App.received("promocode_android_client|<imei>" + Main.my_id + "</imei><code>SPRING30"));
        assertTrue(App.waitUntil(() -> App.message().equals("Промокод SPRING30 активовано: +30 грн. Баланс: 30 грн."), 10000));

        // the balance the payment screen shows
        shadowOf(MenuList.menu_list).performItemClick(MenuList.type_list.indexOf("4"));
        App.next(menu, PayList.class);
        // Row 0 of the payment list must show the 30 credited by SPRING30.
        assertEquals("Бонуси (30₴)", App.row(PayList.pay_list, 0));
    }

    /** Menu row "Промокод", the code typed, Send. */
    private static void enter(String code) {
        // The row is found by its key in MenuList.type_list, not by a fixed position.
        shadowOf(MenuList.menu_list).performItemClick(MenuList.type_list.indexOf("11"));
        Dialog dialog = App.dialog();
        ((TextView) dialog.findViewById(R.id.promocode)).setText(code);
        App.click(dialog.findViewById(R.id.button_send));
    }
}
