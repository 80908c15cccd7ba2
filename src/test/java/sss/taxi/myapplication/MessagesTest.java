package sss.taxi.myapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** N4: the menu's messages row shows the stand-in's messages for this client: none, then the order just placed. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Test
    public void messagesRowShowsTheServersMessages() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.server.setPollsPerStep(0);
        openMessages(main);
        assertTrue(App.waitUntil(() -> message().equals("Повідомлень немає."), 10000));

        App.pickup(main);
        String from = App.text(main, R.id.b_address_from);
        App.click(main.findViewById(R.id.b_zakaz));
        App.click(App.dialog().findViewById(R.id.button_yes));
        assertTrue(App.server.waitSent("sys_client_zakaz_new|<zakaz_id>", 10000));
        String zakaz = App.server.sent().stream().filter(l -> l.startsWith("sys_client_zakaz_new|")).findFirst().get()
                .replaceAll(".*<zakaz_id>(\\d+)</zakaz_id>.*", "$1");
        openMessages(main);
        assertTrue(App.waitUntil(() -> message().matches("\\d\\d\\.\\d\\d \\d\\d:\\d\\d Замовлення №" + zakaz + ": " + from + ", \\d+ грн\\."), 10000));
    }

    private static void openMessages(Main main) throws Exception {
        App.click(main.findViewById(R.id.b_menu));
        App.next(main);
        shadowOf(MenuList.menu_list).performItemClick(MenuList.type_list.indexOf("14"));
        App.received("sys_client_message_list|");
    }

    private static String message() {
        TextView msg = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.message);
        return msg == null ? "" : msg.getText().toString();
    }
}
