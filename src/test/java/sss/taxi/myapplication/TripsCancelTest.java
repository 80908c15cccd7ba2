/*
 * Signs in, places an order, and opens the trips list from menu row 2, where the order appears as
 * the only active row. The test cancels it through the row's dialogs with a reason, waits for the
 * status to reset and the archive count to reach one, then checks the archived row shows the
 * pickup and "Скасовано".
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

/** The trips list shows the order placed on the main screen as active; cancelling it from its row moves it to the archive. */
@RunWith(RobolectricTestRunner.class)
public class TripsCancelTest {
    @Test
    public void activeOrderIsListedAndCancelledFromItsRow() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.server.setPollsPerStep(0);
        String zakaz = App.order(main);
        String from = App.text(main, R.id.b_address_from);

        MenuUi.row(main, "2");
        ZakazList trips = App.next(main, ZakazList.class);
        ListView list = trips.findViewById(R.id.zakaz_list);
        // The tab label adds the number of active orders.
        assertEquals("Активні-1", App.text(trips, R.id.b_zakaz_active));
        View row = App.rowView(list, 0);
        assertEquals(from, App.text(row, R.id.list_name1));
        assertEquals("Йде пошук авто. Чекайте...", App.text(row, R.id.car_info));

        // The reason dialog and the confirm dialog are each the latest dialog when read.
        row.performClick();                                      // row → actions → cancel, with a reason
        App.tap(App.dialog().findViewById(R.id.cancel_info));
        // Reason row 1 is "Довго немає авто", as the sent line shows.
        shadowOf((ListView) App.dialog().findViewById(R.id.list)).performItemClick(1);
        App.click(App.dialog().findViewById(R.id.button_yes));
        assertTrue(App.received("sys_client_zakaz_cancel|").contains("<zakaz_id>" + zakaz + "</zakaz_id><zakaz_cancel_info>Довго немає авто</zakaz_cancel_info>"));
        // The wait needs both the status reset to 0 and the archive label to read "Архів-1".
        assertTrue(App.waitUntil(() -> Main.zakaz_status_id == 0 && App.text(trips, R.id.b_zakaz_archive).equals("Архів-1"), 15000));
        // With no active orders the label has no count.
        assertEquals("Активні", App.text(trips, R.id.b_zakaz_active));

        App.click(trips.findViewById(R.id.b_zakaz_archive));
        row = App.rowView(list, 0);
        assertEquals(from, App.text(row, R.id.list_name1));
        assertEquals("Скасовано", App.text(row, R.id.zakaz_info));
    }
}
