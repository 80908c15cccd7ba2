/*
 * Drives a ride from sign-in to its closing status, then rates the driver in the rating dialog.
 * The test checks the sys_client_car_rating line that App.server received, the toast, and that the
 * dialog is closed.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** After the ride is closed the client rates the driver: stars, a review, favourite then block instead. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    @Test
    public void driverIsRatedAfterTheRide() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.order(main);
        assertTrue("ride closed", App.waitUntil(() -> App.text(main, R.id.b_status_info).startsWith("Дякуємо за замовлення"), 40000));
        // The order id comes from the status line, so the rating can be tied to this ride.
        String zakaz = App.tag(App.received("sys_client_zakaz_status"), "zakaz_id");

        // Once the ride is closed, action_table2 is visible, and its image opens the rating
        // dialog.
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_table2).getVisibility());
        App.tap(main.findViewById(R.id.car_otzuv_image));
        Dialog rating = App.dialog();
        // The fourth star gives rating 4.
        App.tap(rating.findViewById(R.id.rating_image4));
        ((EditText) rating.findViewById(R.id.otzuv)).setText("Чиста машина");
        ListView choices = rating.findViewById(R.id.list);
        shadowOf(choices).performItemClick(0);   // favourite
        // The two choices exclude each other: the last click wins, so lock is 1 and favorite is 0.
        shadowOf(choices).performItemClick(1);   // block instead
        App.click(rating.findViewById(R.id.button_yes));

        String sent = App.received("sys_client_car_rating");
        assertEquals("4", App.tag(sent, "rating"));
        assertEquals("Чиста машина", App.tag(sent, "otzuv"));
        assertEquals(zakaz, App.tag(sent, "zakaz_id"));
        // Block was the last choice tapped, which is why lock reads 1.
        assertEquals("1", App.tag(sent, "lock"));
        assertEquals("0", App.tag(sent, "favorite"));
        assertEquals("Дякуємо за Ваш відгук.", ShadowToast.getTextOfLatestToast());
        assertTrue("rating dialog closed", !rating.isShowing());
    }
}
