package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payment screen shows bonuses and cards; a card is added, bonuses topped up with it, then the card deleted and a new card pays. */
@RunWith(RobolectricTestRunner.class)
public class PayListTest {
    @Test
    public void addCardTopUpBonusesDeleteCard() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.next(MenuUi.row(main, "4"), PayList.class);
        assertEquals(Arrays.asList("Бонуси (0₴)", "Додати карту"), rows());

        // add a card: the card form, then the stand-in's card list with the new card
        shadowOf(PayList.pay_list).performItemClick(1);
        App.received("set_pay_card_add|");
        assertTrue("card listed", App.waitUntil(() -> rows().size() == 3, 15000));
        String card = App.tag(App.sent("sys_client_card_list|"), "new");
        assertTrue(App.waitUntil(() -> App.message().startsWith("Ви успішно додали карту " + card), 10000));
        assertEquals(View.VISIBLE, PayList.pay_table.getVisibility());
        App.click(PayList.b_pay_back);
        assertEquals(Arrays.asList("Бонуси (0₴)", card, "Додати карту"), rows());

        // top up 100 by the saved card: amount, card chooser, payment page, new balance
        shadowOf(PayList.pay_list).performItemClick(0);
        App.click(App.dialog().findViewById(R.id.button_100));
        assertTrue(App.received("get_pay_bonus_now|").contains("<summa>100</summa>"));
        assertTrue(App.waitUntil(() -> App.dialog().findViewById(R.id.button_pay) != null, 10000));
        Dialog chooser = App.dialog();
        ListView cards = chooser.findViewById(R.id.list);
        assertEquals(card, App.row(cards, 0));
        shadowOf(cards).performItemClick(0);
        App.click(chooser.findViewById(R.id.button_pay));
        String paid = App.received("set_pay_bonus_now|");
        assertTrue(paid, paid.contains("<summa>100</summa><card>" + card + "</card>"));
        assertTrue(App.waitUntil(() -> "Оплатити карткою".equals(PayList.b_pay_title.getText().toString())
                && PayList.pay_table.getVisibility() == View.VISIBLE, 10000));
        assertTrue(App.waitUntil(() -> rows().get(0).equals("Бонуси (100₴)"), 10000));
        App.click(PayList.b_pay_back);

        // delete the card (long press, confirm)
        PayList.pay_list.getOnItemLongClickListener().onItemLongClick(PayList.pay_list, null, 1, 1);
        Dialog confirm = App.dialog();
        assertTrue(App.message().contains(card));
        App.click(confirm.findViewById(R.id.button_yes));
        assertEquals("sys_client_card_delete|<card>" + card + "</card>", App.received("sys_client_card_delete|"));
        assertEquals(Arrays.asList("Бонуси (100₴)", "Додати карту"), rows());

        // top up again: the deleted card is gone from the chooser, so the new card pays
        shadowOf(PayList.pay_list).performItemClick(0);
        App.click(App.dialog().findViewById(R.id.button_100));
        assertTrue(App.waitUntil(() -> App.dialog().findViewById(R.id.button_pay) != null, 10000));
        assertEquals(Arrays.asList("Нова карта"), App.rows(App.dialog().findViewById(R.id.list)));
        App.click(App.dialog().findViewById(R.id.button_pay));
        assertTrue("paid again", App.waitUntil(() -> App.server.received().stream().filter(line -> line.startsWith("set_pay_bonus_now|")).count() == 2, 10000));
        assertTrue(App.received("set_pay_bonus_now|").contains("<summa>100</summa><card></card>"));
    }

    /** The rows of the payment list as the user reads them. */
    private static List<String> rows() {
        return App.rows(PayList.pay_list);
    }
}
