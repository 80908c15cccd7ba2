/*
 * Checks that the order price follows the chosen class tile: it starts at 40, then touching a
 * tile's name or its image makes that tile's price the price.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tapping another class tile makes its price (data.txt: Комфорт 55) the order price on the summa button. */
@RunWith(RobolectricTestRunner.class)
public class ClassTilesTest {
    @Test
    public void tappingATileMakesItsPriceTheOrderPrice() throws Exception {
        Main main = App.start();
        // The trailing "|" matches only the command itself, not longer names that begin the same
        // way.
        assertTrue(App.server.waitSent("sys_client_zakaz_ars|", 10000));
        assertTrue(App.waitUntil(() -> App.text(main, R.id.b_summa).startsWith("40"), 10000));

        App.tap(main.findViewById(R.id.cars_class_name2));
        // No wait is needed here: App.tap has already run the main looper.
        assertTrue(App.text(main, R.id.b_summa), App.text(main, R.id.b_summa).startsWith("55"));
        App.tap(main.findViewById(R.id.cars_class_image4));
        assertTrue(App.text(main, R.id.b_summa), App.text(main, R.id.b_summa).startsWith("80"));
    }
}
