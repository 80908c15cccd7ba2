package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home/work with nothing saved open the favourite editor for that slot; a work address saved
 * there becomes the destination on the next tap (route from the stand-in); the route buttons frame it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFramingHomeWorkTest {
    @Test
    public void quickAddressesAndRouteFraming() throws Exception {
        Main main = App.start();
        App.pickup(main);

        App.click(main.findViewById(R.id.b_address_home));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(FavoriteList.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("id", -1));

        // Work: nothing saved, so the favourite editor opens and asks for the address (data.txt: просп. Миру, 2).
        App.click(main.findViewById(R.id.b_address_work));
        AddressList edit = App.next(App.next(main, FavoriteList.class), AddressList.class);
        ((TextView) edit.findViewById(R.id.address_name)).setText("просп. Миру, 2");
        ListView rows = edit.findViewById(R.id.address_list);
        assertTrue(App.waitUntil(() -> rows.getAdapter().getCount() > 0
                && "просп. Миру, 2".equals(rows.getAdapter().getItem(0)), 10000));
        shadowOf(rows).performItemClick(0);
        assertTrue(App.server.waitSent("sys_client_house_xy|", 10000));
        assertTrue(App.waitUntil(() -> "просп. Миру, 2".equals(Main.favorite_address), 10000));
        App.click(edit.findViewById(R.id.f_save));

        App.server.clearRecords();
        App.click(main.findViewById(R.id.b_address_work));
        assertEquals("просп. Миру, 2", App.text(main, R.id.b_address_to));
        assertTrue(App.received("sys_client_zakaz_ars|").contains("<a>просп. Миру, 2</a><lat>49.195000</lat><lon>33.373330</lon>"));
        assertTrue("route drawn", App.waitUntil(() -> Main.map.getPolylines().stream().anyMatch(p -> p.getPoints().size() > 1), 10000));

        // The user looks elsewhere, then the route buttons bring the whole route back into view.
        for (int button : new int[] {R.id.b_km, R.id.b_sector}) {
            Main.map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    CameraPosition.builder().target(new LatLng(49.225, 33.445)).zoom(12).build()));
            App.click(main.findViewById(button));
            LatLng at = Main.map.getCameraPosition().target;
            assertTrue(at.toString(), at.latitude > 49.195 && at.latitude < 49.2 && at.longitude > 33.373 && at.longitude < 33.4);
            assertTrue(Main.map.getCameraPosition().zoom > 12);
        }
    }
}
