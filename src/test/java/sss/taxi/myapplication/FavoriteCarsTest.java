package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Drivers rated favourite and blocked appear in CarsList with their photos; one is removed; a pushed message shows there. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteCarsTest {
    @Test
    public void ratedDriversAreListedWithPhotosAndRemoved() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.order(main);                                          // first ride: a driver comes, then it is cancelled
        assertTrue(App.waitUntil(() -> Main.zakaz_status_id >= 2, 20000));
        App.click(main.findViewById(R.id.b_zakaz));
        App.click(App.dialog().findViewById(R.id.button_yes));
        assertTrue(App.waitUntil(() -> Main.zakaz_status_id == 0, 15000));
        App.order(main);                                          // second ride: another driver
        assertTrue(App.waitUntil(() -> Main.zakaz_status_id >= 2, 20000));
        App.server.setPollsPerStep(0);

        MenuUi.row(main, "2");
        ZakazList trips = App.next(main, ZakazList.class);
        rate(trips, 0);                                              // the current ride's driver: favourite
        App.click(trips.findViewById(R.id.b_zakaz_archive));
        rate(trips, 1);                                              // the cancelled ride's driver: blocked
        assertTrue(App.server.waitFor("sys_client_car_rating|", 10000));

        MenuUi.row(main, "13");
        App.received("sys_client_cars_setting|");
        CarsList cars = App.next(main, CarsList.class);
        ListView list = cars.findViewById(R.id.cars_list);
        assertEquals("Коваль Олена (102)\nToyota Camry АА7777КК", App.row(list, 0));
        assertTrue("photo from the photo host", App.waitUntil(() -> photoWidth(list) == 162, 15000));   // 160 px photo in a 1 px frame
        App.click(cars.findViewById(R.id.b_cars_lock));
        assertEquals("Петренко Іван (101)\nSkoda Octavia АА1234ВС", App.row(list, 0));
        assertTrue(App.waitUntil(() -> photoWidth(list) == 162, 15000));

        list.getOnItemLongClickListener().onItemLongClick(list, App.rowView(list, 0), 0, 0);   // remove the blocked driver
        App.click(App.dialog().findViewById(R.id.button_yes));
        assertTrue(App.received("sys_client_cars_delete|").endsWith("<car>101</car><type>1</type>"));
        assertTrue(App.waitUntil(() -> App.row(list, 0).equals("На даний час у вас немає заблокованих авто."), 10000));

        assertTrue(App.server.push(Main.my_id, "show_msg|<msg>Водій Коваль Олена знову на лінії</msg>"));
        assertTrue(App.waitUntil(() -> MenuUi.shownOn(cars, "Водій Коваль Олена знову на лінії"), 10000));
    }

    /** On the trips list row: rate five stars and tick the option row (0 favourite, 1 block). */
    private static void rate(ZakazList trips, int option) {
        App.rowView(trips.findViewById(R.id.zakaz_list), 0).performClick();
        App.tap(App.dialog().findViewById(R.id.otzuv_info));
        App.tap(App.dialog().findViewById(R.id.rating_image5));
        shadowOf((ListView) App.dialog().findViewById(R.id.list)).performItemClick(option);
        App.click(App.dialog().findViewById(R.id.button_yes));
    }

    private static int photoWidth(ListView list) {
        return ((ImageView) App.rowView(list, 0).findViewById(R.id.list_image)).getDrawable().getIntrinsicWidth();
    }
}
