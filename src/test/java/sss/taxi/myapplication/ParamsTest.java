/*
 * After the pickup is set, opens the wishes dialog, ticks the "Дитяче крісло" row and types a
 * remark. It then checks that the next sys_client_zakaz_ars request carries both, and that the
 * shown price rises by 20. The row index comes from Main.zakaz_param_name_list, so the dialog must
 * list exactly that list's entries.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An option ticked and a remark typed in the wishes dialog go into the order; the option's price is added. */
@RunWith(RobolectricTestRunner.class)
public class ParamsTest {
    @Test
    public void optionAndRemarkGoIntoTheOrder() throws Exception {
        Main main = App.start();
        App.pickup(main);
        // The price is read before the dialog opens so the 20 rise can be measured.
        int before = App.price(main);

        App.tap(main.findViewById(R.id.param_image));
        Dialog params = App.dialog();
        ListView list = params.findViewById(R.id.list);
        assertEquals(Main.zakaz_param_name_list.size(), list.getAdapter().getCount());
        int seat = Main.zakaz_param_name_list.indexOf("Дитяче крісло");
        shadowOf(list).performItemClick(seat);
        ((EditText) params.findViewById(R.id.remark2)).setText("Біля третього під'їзду");
        // Cleared just before OK, so only the request caused by this dialog can match.
        App.server.clearRecords();
        App.click(params.findViewById(R.id.button_ok));

        assertTrue(App.waitUntil(() -> App.server.received().stream().anyMatch(l -> l.startsWith("sys_client_zakaz_ars")
                && l.contains("<remark>Біля третього під'їзду</remark><param>Дитяче крісло~~</param>")), 10000));
        assertTrue("the seat's 20 added to the price", App.waitUntil(() -> App.price(main) == before + 20, 10000));
    }
}
