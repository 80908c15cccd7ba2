/*
 * Opens the city list from the main screen, picks the second of its two cities and checks that the
 * main screen changes to that city's name, its two classes with their prices, and a map centred
 * inside its region.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city button opens the city list; picking the data file's second city shows it with its own classes and prices. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {
    @Test
    public void pickingAnotherCityReloadsItsClasses() throws Exception {
        Main main = App.start();
        App.click(main.findViewById(R.id.b_city));
        CityList list = App.next(main, CityList.class);
        // The data file has exactly two cities; index 1 is the second one.
        assertEquals(2, CityList.city_list.getAdapter().getCount());
        assertEquals("Тихоріччя", CityList.city_list.getAdapter().getItem(1));
        shadowOf(CityList.city_list).performItemClick(1);
        // This is checked straight after the click with no looper run, so the list finishes inside
        // its click handler.
        assertTrue("list closed", list.isFinishing());

        // data.txt: Тихоріччя has Стандарт 35 and Комфорт 50 only.
        assertTrue(App.waitUntil(() -> App.text(main, R.id.b_city).equals("Тихоріччя"), 10000));
        assertEquals("Стандарт", App.text(main, R.id.cars_class_name1));
        assertEquals("Комфорт", App.text(main, R.id.cars_class_name2));
        assertTrue(App.waitUntil(() -> App.text(main, R.id.cars_class_summa1).startsWith("35")
                && App.text(main, R.id.cars_class_summa2).startsWith("50"), 10000));
        // Tiles 3 and 4 are hidden because this city has only two classes.
        assertEquals(View.GONE, main.findViewById(R.id.cars_class_fon3).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cars_class_fon4).getVisibility());
        // The map frames the city's region (49.58;34.06;49.62;34.14).
        LatLng at = Main.map.getCameraPosition().target;
        // The camera's position is given as the failure message; each bound is strict.
        assertTrue(at.toString(), at.latitude > 49.58 && at.latitude < 49.62 && at.longitude > 34.06 && at.longitude < 34.14);
    }
}
