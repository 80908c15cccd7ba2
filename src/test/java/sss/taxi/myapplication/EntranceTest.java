/*
 * Checks that both fields of the entrance dialog reach the screen and the new-order request. After
 * OK the button reads П. followed by the entrance, and a second opening shows both values kept.
 * The order sent after confirming carries them as the remark and podezd tags.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entrance and remark from the entrance dialog: the button shows the entrance, the dialog keeps both, the order carries them. */
@RunWith(RobolectricTestRunner.class)
public class EntranceTest {
    @Test
    public void entranceAndRemarkGoIntoTheOrder() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.pickup(main);

        App.click(main.findViewById(R.id.b_podezd));
        Dialog podezd = App.dialog();
        ((EditText) podezd.findViewById(R.id.podezd)).setText("3");
        ((EditText) podezd.findViewById(R.id.remark)).setText("Код домофону 15");
        App.click(podezd.findViewById(R.id.button_ok));
        assertEquals("П.3", App.text(main, R.id.b_podezd));

        App.click(main.findViewById(R.id.b_podezd));
        podezd = App.dialog();
        assertEquals("3", ((EditText) podezd.findViewById(R.id.podezd)).getText().toString());
        assertEquals("Код домофону 15", ((EditText) podezd.findViewById(R.id.remark)).getText().toString());
        // Cancel closes the dialog without another save, so the values stay as entered.
        podezd.cancel();

        App.click(main.findViewById(R.id.b_zakaz));
        App.click(App.dialog().findViewById(R.id.button_yes));
        String order = App.received("sys_client_zakaz_new");
        // The substring also fixes the tag order: remark, then an empty param, then podezd.
        assertTrue(order, order.contains("<remark>Код домофону 15</remark><param></param><podezd>3</podezd>"));
    }
}
