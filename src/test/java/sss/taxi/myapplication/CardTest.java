/*
 * Adds two cards through the last row of the payment dialog, deletes the second with a long press
 * and then orders with the first. The dialog's rows are cash, bonuses, each card in order and
 * finally the add-card row, so cards start at position 2.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two cards added from the payment dialog, the second deleted, the first chosen for the order. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    @Test
    public void addDeleteAndChooseACard() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.pickup(main);
        String first = addCard(main), second = addCard(main);

        Dialog pay = payment(main);
        ListView list = pay.findViewById(R.id.list);
        assertEquals(List.of("Готівка", "Бонуси", first, second, "Додати карту"), App.rows(list));
        // Position 3 is the second card (0 cash, 1 bonuses, 2 first card); the listener is called
        // directly, so the row view can be null.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
        App.click(pay.findViewById(R.id.button_delete));
        // The delete message carries only the card's label.
        assertEquals("sys_client_card_delete|<card>" + second + "</card>", App.received("sys_client_card_delete"));
        assertEquals(List.of("Готівка", "Бонуси", first, "Додати карту"), App.rows(list));

        // After the deletion the first card is still at position 2.
        shadowOf(list).performItemClick(2);
        App.click(pay.findViewById(R.id.button_ok));
        assertEquals(first, App.text(main, R.id.summa_info));
        App.click(main.findViewById(R.id.b_zakaz));
        App.click(App.dialog().findViewById(R.id.button_yes));
        String order = App.received("sys_client_zakaz_new");
        assertTrue(order, order.contains("<zakaz_oplata>3</zakaz_oplata><card_name>" + first + "</card_name><card_image>5</card_image>"));
    }

    /** Taps the add-card row; the stand-in saves a card and pushes the list: the app tells which card was added. */
    private static String addCard(Main main) throws Exception {
        // Each round starts with empty records, so received() and sent() return this card's lines
        // and not the previous card's.
        App.server.clearRecords();
        Dialog pay = payment(main);
        ListView list = pay.findViewById(R.id.list);
        // The add-card row is always last, at count - 1.
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        assertTrue(App.received("set_pay_card_now").contains("<summa>1</summa>"));
        // The label of the card just added comes from the "new" field of the card list the server
        // pushes.
        String label = App.tag(App.sent("sys_client_card_list"), "new");
        assertTrue("card added message", App.waitUntil(() -> App.message().contains(label), 10000));
        App.click(App.dialog().findViewById(R.id.button1));
        main.onBackPressed();                        // closes the (empty) payment page
        return label;
    }

    /**
     * The payment dialog opens on a touch of the summa image, so tap is used instead of click.
     */
    private static Dialog payment(Main main) {
        App.tap(main.findViewById(R.id.summa_image));
        return App.dialog();
    }
}
