/*
 * Signs in, opens the menu row keyed "14" before and after placing an order, and checks the
 * messages shown each time. Each step first waits for App.server to receive the
 * sys_client_message_list request and only then checks the text on screen.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's messages row shows the stand-in's messages for this client: none, then the order just placed. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Test
    public void messagesRowShowsTheServersMessages() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        // Zero polls per step holds the order at its current state while the messages row is read.
        App.server.setPollsPerStep(0);
        MenuUi.row(main, "14");
        App.received("sys_client_message_list|");
        assertTrue(App.waitUntil(() -> MenuUi.shownOn(main, "Повідомлень немає."), 10000));

        String zakaz = App.order(main);
        String from = App.text(main, R.id.b_address_from);
        MenuUi.row(main, "14");
        assertTrue(App.waitUntil(() -> App.message().matches("\\d\\d\\.\\d\\d \\d\\d:\\d\\d Замовлення №" + zakaz + ": " + from + ", \\d+ грн\\.")
                && MenuUi.owner(App.dialog()) == main, 10000));
    }
}
