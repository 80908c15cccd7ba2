package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Paying by bonuses: refused over the balance, refused over the limit (procent_limit 50 of the
 * price), accepted within both; the shown price drops by the bonus and the order carries it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTypeTest {
    @Test
    public void bonusesWithinBalanceAndLimit() throws Exception {
        Main main = App.start();
        Dialog promo = App.dialog();                 // the welcome promo code from set_data_list
        App.signIn(main, "0501234567");
        App.pickup(main);
        int price = App.price(main);                     // 40: Стандарт without a destination

        Dialog pay = bonuses(main, 10);              // within the limit (20), over the balance (0)
        assertTrue(pay.isShowing());
        assertEquals("Недостатньо бонусів", ((TextView) pay.findViewById(R.id.title_bonus)).getText().toString());
        pay.cancel();

        App.click(promo.findViewById(R.id.button_send));
        assertTrue("promo code's 50 credited", App.waitUntil(() -> Main.my_balance == 50, 10000));
        pay = bonuses(main, price / 2 + 1);          // within the balance, over 50 % of the price
        assertTrue(pay.isShowing());
        assertEquals("Помилка бонусів", ((TextView) pay.findViewById(R.id.title_bonus)).getText().toString());
        ((EditText) pay.findViewById(R.id.bonus_summa)).setText(String.valueOf(price / 2));
        App.click(pay.findViewById(R.id.button_ok));
        assertFalse(pay.isShowing());
        assertEquals("Бонуси-" + price / 2 + "₴", App.text(main, R.id.summa_info));
        assertEquals(price - price / 2, App.price(main));

        App.click(main.findViewById(R.id.b_zakaz));
        App.click(App.dialog().findViewById(R.id.button_yes));
        String order = App.received("sys_client_zakaz_new");
        assertTrue(order, order.contains("<zakaz_oplata>2</zakaz_oplata>") && order.contains("<summa>" + (price - price / 2) + "</summa>")
                && order.contains("<zakaz_bonus>" + price / 2 + "</zakaz_bonus>"));
    }

    /** Opens the payment dialog, picks the bonus row, types amount and presses OK; returns the dialog. */
    private static Dialog bonuses(Main main, int amount) {
        App.tap(main.findViewById(R.id.summa_image));
        Dialog pay = App.dialog();
        ListView list = pay.findViewById(R.id.list);
        shadowOf(list).performItemClick(1);
        String row = App.row(list, 1);
        assertEquals(Main.my_balance > 0 ? "Бонуси +" + Main.my_balance + "₴" : "Бонуси", row);
        ((EditText) pay.findViewById(R.id.bonus_summa)).setText(String.valueOf(amount));
        App.click(pay.findViewById(R.id.button_ok));
        return pay;
    }
}
