/*
 * Picks each row of the order-time dialog in turn and checks both the sys_client_zakaz_ars request
 * App.server receives and the text of the time tile. Rows 1 and 2 send zakaz_pred 2 and 3. Row 3
 * opens the scheduled form, which refuses an empty hour and then accepts 21:45 on the second day.
 * Row 0 sends zakaz_pred 1 with an empty date and time.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** +30 min, +1 h, scheduled (an empty hour refused first), now: the tile and sys_client_zakaz_ars follow. */
@RunWith(RobolectricTestRunner.class)
public class OrderTimeTest {
    @Test
    public void orderTimeChoices() throws Exception {
        Main main = App.start();
        App.pickup(main);
        String datetime = App.tag(App.sent("set_data_list"), "datetime");
        // dl and dn in the server's datetime are ~-separated lists. Index 1 of each is the entry
        // b_day2 selects, and the two are joined with a space to build the date the tile shows.
        String day = Main.get_xml(datetime, "dl").split("~")[1] + " " + Main.get_xml(datetime, "dn").split("~")[1];   // tomorrow

        App.click(choose(main, 1).findViewById(R.id.button_ok));
        assertSent("<zakaz_pred>2</zakaz_pred><zakaz_date></zakaz_date>");
        assertEquals("Через 30 хв.", App.text(main, R.id.time_info));
        App.click(choose(main, 2).findViewById(R.id.button_ok));
        assertSent("<zakaz_pred>3</zakaz_pred><zakaz_date></zakaz_date>");
        assertEquals("Через годину", App.text(main, R.id.time_info));

        Dialog time = choose(main, 3);
        ((EditText) time.findViewById(R.id.time_hour)).setText("");
        App.click(time.findViewById(R.id.button_ok));
        assertTrue("empty hour refused", time.isShowing());
        assertEquals(View.VISIBLE, time.findViewById(R.id.table_error).getVisibility());
        assertEquals(4, ((ListView) time.findViewById(R.id.list)).getAdapter().getCount());
        ((EditText) time.findViewById(R.id.time_hour)).setText("21");
        ((EditText) time.findViewById(R.id.time_minute)).setText("45");
        App.click(time.findViewById(R.id.b_day2));
        App.click(time.findViewById(R.id.button_ok));
        // Row 3 must send zakaz_pred 4, the date with the time, the time alone, and zakaz_day 2
        // for b_day2.
        assertSent("<zakaz_pred>4</zakaz_pred><zakaz_date>" + day + " 21:45</zakaz_date><zakaz_time>21:45</zakaz_time><zakaz_day>2</zakaz_day>");
        assertEquals(day + " 21:45", App.text(main, R.id.time_info));

        App.click(choose(main, 0).findViewById(R.id.button_ok));
        assertSent("<zakaz_pred>1</zakaz_pred><zakaz_date></zakaz_date><zakaz_time></zakaz_time>");
        assertEquals("На коли", App.text(main, R.id.time_info));
    }

    /** Opens the time dialog from its tile and taps the row; returns the dialog. */
    private static Dialog choose(Main main, int row) {
        // Records are cleared first, so assertSent cannot match a request left from an earlier
        // choice.
        App.server.clearRecords();
        App.tap(main.findViewById(R.id.time_image));
        Dialog time = App.dialog();
        shadowOf((ListView) time.findViewById(R.id.list)).performItemClick(row);
        // Runs the main looper's queued tasks, so the work posted by the row click finishes before
        // the caller uses the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return time;
    }

    private static void assertSent(String part) throws Exception {
        // Waits up to 10 s for a received line that starts with sys_client_zakaz_ars and contains
        // part; part also serves as the failure message.
        assertTrue(part, App.waitUntil(() -> App.server.received().stream().anyMatch(l -> l.startsWith("sys_client_zakaz_ars") && l.contains(part)), 10000));
    }
}
