/*
 * Checks the login exchange with the fake server and what Main shows after it: the city name and
 * the class tiles with their names and starting prices.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app connects, logs in with its client id and shows the first city's classes and prices (data.txt). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void logsInAndShowsCityClassesAndPrices() throws Exception {
        Main main = App.start();
        // sys_get_pass must be the very first line the server sent.
        assertTrue(App.server.sent().get(0).startsWith("sys_get_pass"));
        String entry = App.received("sys_client_entry|");
        // The client id sent as my_imei must equal Main.my_id and be 32 characters long.
        assertTrue(entry, entry.contains("<my_imei>" + Main.my_id + "</my_imei>") && Main.my_id.length() == 32);
        assertTrue(App.server.waitSent("set_data_list|", 1000));

        assertEquals("Зеленодар", App.text(main, R.id.b_city));
        String[][] classes = {{"Стандарт", "40"}, {"Комфорт", "55"}, {"Універсал", "60"}, {"Мінівен", "80"}};
        for (int i = 1; i <= 9; i++) {
            View tile = main.findViewById(id(main, "cars_class_fon" + i));
            // Four classes fill tiles 1 to 4, and the rest must be hidden: tile 5 has i greater
            // than 4 and expects GONE.
            if (i > classes.length) {
                assertEquals("tile " + i, View.GONE, tile.getVisibility());
                continue;
            }
            assertEquals("tile " + i, View.VISIBLE, tile.getVisibility());
            assertEquals(classes[i - 1][0], App.text(main, id(main, "cars_class_name" + i)));
            // This uses startsWith because the price text goes on after the number.
            assertTrue(App.text(main, id(main, "cars_class_summa" + i)), App.text(main, id(main, "cars_class_summa" + i)).startsWith(classes[i - 1][1]));
        }
    }

    private static int id(Main main, String name) {
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }
}
