/*
 * Places an order after signing in and uses the order button twice while the search runs: first
 * declining the dialog, then choosing a reason and confirming. The cancel message must carry the
 * order id the server gave in sys_client_zakaz_new and the title of the chosen reason row, and the
 * main screen must go back to the empty order form.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** During the search the order button cancels; No keeps the order, a reason and Yes cancel it and reset the form. */
@RunWith(RobolectricTestRunner.class)
public class CancelTest {
    @Test
    public void searchIsCancelledWithAReason() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.server.setPollsPerStep(0);
        App.order(main);
        assertTrue("searching", App.waitUntil(() -> App.text(main, R.id.b_zakaz).equals("Відмовитись"), 10000));
        // The order id is read from the server's own answer so the cancel message can be matched
        // against it.
        String zakaz = App.tag(App.sent("sys_client_zakaz_new"), "zakaz_id");

        App.click(main.findViewById(R.id.b_zakaz));
        App.click(App.dialog().findViewById(R.id.button_no));
        // After No the status table is still shown, so the order is still running.
        assertEquals(View.VISIBLE, main.findViewById(R.id.status_table).getVisibility());

        App.click(main.findViewById(R.id.b_zakaz));
        Dialog cancel = App.dialog();
        ListView reasons = cancel.findViewById(R.id.list);
        // Row 1 is clicked and its title is read from the adapter, so the reason sent can be
        // compared with what the user saw.
        shadowOf(reasons).performItemClick(1);
        String reason = App.row(reasons, 1);
        App.click(cancel.findViewById(R.id.button_yes));
        String sentCancel = App.received("sys_client_zakaz_cancel");
        assertEquals(zakaz, App.tag(sentCancel, "zakaz_id"));
        assertEquals("Довго немає авто", reason);
        assertEquals(reason, App.tag(sentCancel, "zakaz_cancel_info"));

        // The reset shows the order label on the button again, hides the status table and shows
        // the address and class rows.
        assertTrue("form reset", App.waitUntil(() -> App.text(main, R.id.b_zakaz).equals("Замовити"), 10000));
        assertEquals(View.GONE, main.findViewById(R.id.status_table).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.address_from_table).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.class_list).getVisibility());
    }
}
