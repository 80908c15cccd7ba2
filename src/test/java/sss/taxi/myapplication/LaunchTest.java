/*
 * Starts the app from its launcher intent and checks that Main has its order button, nine class
 * tiles looked up by name, and a visible map once the map callback has set Main.map.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher intent starts Main with its layout, class tiles, order button and a ready map. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartsMainWithItsMap() throws Exception {
        Main main = (Main) App.launch();
        assertNotNull(main.findViewById(R.id.b_zakaz));
        // Tile ids cars_class_fon1 to cars_class_fon9 are resolved by name at run time.
        for (int i = 1; i <= 9; i++) {
            assertNotNull(main.findViewById(main.getResources().getIdentifier("cars_class_fon" + i, "id", main.getPackageName())));
        }
        assertTrue("onMapReady ran", App.waitUntil(() -> Main.map != null, 5000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.map).getVisibility());
    }
}
