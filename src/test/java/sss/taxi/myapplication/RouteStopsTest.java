/*
 * Adds a destination and then an extra stop through AddressList. It then reorders and deletes
 * stops in the route dialog. After each change, the test reads the last sys_client_zakaz_ars line
 * that App.server received and compares its points, in order, with coordinates stripped.
 * pickObject clears the records before each pick so the wait sees only new lines.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A third stop added, moved up in the route dialog, then deleted; the order of points sent follows. */
@RunWith(RobolectricTestRunner.class)
public class RouteStopsTest {
    @Test
    public void addMoveAndDeleteAStop() throws Exception {
        Main main = App.start();
        App.pickup(main);
        String pickup = App.text(main, R.id.b_address_from);
        // Picking a destination gives a two-point route: pickup, then the station.
        pickObject(main, R.id.b_address_to, "вокзал", "Залізничний вокзал");
        // The add button appends the market as a third point, and b_address_to then shows this
        // last point.
        pickObject(main, R.id.b_address_add, "ринок", "Центральний ринок");
        assertEquals("Центральний ринок", App.text(main, R.id.b_address_to));
        assertRoute(pickup, "Залізничний вокзал", "Центральний ринок");

        App.click(main.findViewById(R.id.b_address_to));
        Dialog route = App.dialog();
        ListView list = route.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // A long click on row 2, the market, selects it for the buttons that follow.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        // Up moves the selected point from position 3 to 2, giving pickup, market, station.
        App.click(route.findViewById(R.id.b_up));
        App.click(route.findViewById(R.id.button_ok));
        assertRoute(pickup, "Центральний ринок", "Залізничний вокзал");
        // b_address_to always shows the route's last point, now the station.
        assertEquals("Залізничний вокзал", App.text(main, R.id.b_address_to));

        App.click(main.findViewById(R.id.b_address_to));
        route = App.dialog();
        list = route.findViewById(R.id.list);
        // Selects row 1, the market, so that delete removes it and leaves two rows.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        App.click(route.findViewById(R.id.button_delete));
        assertEquals(2, list.getAdapter().getCount());
        App.click(route.findViewById(R.id.button_ok));
        assertRoute(pickup, "Залізничний вокзал");
    }

    /** Opens AddressList from button, types query and taps the suggested object. */
    private static void pickObject(Main main, int button, String query, String object) throws Exception {
        // Clears the earlier lines so that later waits match only what this pick sends.
        App.server.clearRecords();
        App.click(main.findViewById(button));
        AddressList list = App.next(main, AddressList.class);
        AddressList.address_name.setText(query);
        // Suggestions for the query arrive asynchronously, so the test waits for the object to
        // appear in data_list.
        assertTrue(object, App.waitUntil(() -> AddressList.data_list.contains(object), 10000));
        shadowOf(AddressList.address_list).performItemClick(AddressList.data_list.indexOf(object));
        // Tapping a suggestion writes the stop and finishes AddressList.
        assertTrue("stop written", App.waitUntil(list::isFinishing, 10000));
    }

    /** The last sys_client_zakaz_ars the stand-in received carries exactly these points in this order. */
    private static void assertRoute(String... points) throws Exception {
        // Example for two points: <count>2</count><1><a>A</a><2><a>B</a>.
        StringBuilder expected = new StringBuilder("<count>" + points.length + "</count>");
        for (int i = 0; i < points.length; i++) {
            expected.append("<").append(i + 1).append("><a>").append(points[i]).append("</a>");
        }
        // The reduce keeps the last matching line. The regex then strips each point's lat, lon,
        // one-digit t and closing tag: <1><a>A</a><lat>..</lat><lon>..</lon><t>0</t></1> becomes
        // <1><a>A</a>.
        assertTrue(String.join(" → ", points), App.waitUntil(() -> App.server.received().stream()
                .filter(l -> l.startsWith("sys_client_zakaz_ars")).reduce((a, b) -> b)
                .map(l -> l.replaceAll("<lat>[^<]*</lat><lon>[^<]*</lon><t>\\d</t></\\d+>", "")).orElse("")
                .endsWith(expected.toString()), 10000));
    }
}
