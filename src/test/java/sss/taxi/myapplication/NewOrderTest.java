/*
 * Places an order and waits for the search status. It then picks the first menu row and confirms,
 * and checks that the main form is back in its empty ordering state. It also checks that
 * App.server never received a cancel request.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With an order active, the menu's "new order" row resets the order form locally. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderTest {
    @Test
    public void newOrderRowResetsTheForm() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        // Zero polls per step holds the order at the search status while the menu is used.
        App.server.setPollsPerStep(0);
        App.order(main);
        App.received("sys_client_zakaz_new|");
        assertTrue("searching", App.waitUntil(() -> main.findViewById(R.id.status_table).getVisibility() == View.VISIBLE, 10000));
        assertNotEquals("Замовити", App.text(main, R.id.b_zakaz));

        App.click(main.findViewById(R.id.b_menu));
        MenuList menu = App.next(main, MenuList.class);
        shadowOf(MenuList.menu_list).performItemClick(0);
        App.click(App.dialog().findViewById(R.id.button_yes));
        // isFinishing is checked at once, but Main's button text is waited for, because Main
        // updates its form later.
        assertTrue(menu.isFinishing());
        assertTrue(App.waitUntil(() -> App.text(main, R.id.b_zakaz).equals("Замовити"), 10000));
        assertEquals(View.GONE, main.findViewById(R.id.status_table).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.address_from_table).getVisibility());
        // received() holds the lines the client sent. A sys_client_zakaz_cancel line would mean
        // the form was reset through the server.
        assertFalse("reset locally", App.server.received().stream().anyMatch(l -> l.startsWith("sys_client_zakaz_cancel|")));
    }
}
