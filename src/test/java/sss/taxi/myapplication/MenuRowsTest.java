/*
 * Opens the menu three times as the app's state changes and compares its rows with the fixed list
 * ROWS framed by a state row. Signed out, a sign-in row comes first; signed in, a logout row comes
 * last; with an order active, a new-order row also comes first.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's rows not signed in (sign-in row), signed in (logout row) and with an order active (new-order row). */
@RunWith(RobolectricTestRunner.class)
public class MenuRowsTest {
    /**
     * These are the eleven rows every state shows, in this order.
     */
    static final List<String> ROWS = Arrays.asList("Профіль", "Поїздки", "Повідомлення", "Обрані адреси", "Обрані авто",
            "Оплата", "Промокод", "Інформація", "Поділитися", "Налаштування", "Підтримка");

    @Test
    public void menuRowsFollowTheState() throws Exception {
        Main main = App.start();
        assertEquals(join("Авторизація", ROWS, null), rows(main));

        App.signIn(main, "0501234567");
        assertEquals(join(null, ROWS, "Вихід з аккаунту"), rows(main));

        // Polls per step is set to 0 before ordering because the test needs the order to be active
        // but not advancing.
        App.server.setPollsPerStep(0);
        App.order(main);
        App.received("sys_client_zakaz_new|");
        // The rows are read only after status_table shows, since rows read earlier could lack the
        // new-order row.
        assertTrue("order active", App.waitUntil(() -> main.findViewById(R.id.status_table).getVisibility() == android.view.View.VISIBLE, 10000));
        assertEquals(join("Нове замовлення", ROWS, "Вихід з аккаунту"), rows(main));
    }

    /** Opens the menu from Main, reads the rows it shows and goes back. */
    private static List<String> rows(Main main) throws Exception {
        App.click(main.findViewById(R.id.b_menu));
        MenuList menu = App.next(main, MenuList.class);
        List<String> rows = App.rows(MenuList.menu_list);
        // Back closes the menu, so the next call opens it afresh from Main.
        menu.onBackPressed();
        return rows;
    }

    /**
     * A null first or last leaves that end out.
     */
    private static List<String> join(String first, List<String> rows, String last) {
        List<String> all = new ArrayList<>();
        if (first != null) all.add(first);
        all.addAll(rows);
        if (last != null) all.add(last);
        return all;
    }
}
