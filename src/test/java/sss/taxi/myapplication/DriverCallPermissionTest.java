package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The map shows a new order form while the found car's order runs on. From
 * the trips list the client calls that car and goes back to the map; the server's answer
 * (get_client_car_call) reaches the map screen, which has no phone permission yet. Once the user
 * grants it, the driver's number from the answer is dialled.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverCallPermissionTest {
    @Test
    public void callAskedFromTripsDialsAfterTheGrant() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.order(main);
        assertTrue("car found", App.waitUntil(() -> App.text(main, R.id.b_status_info).startsWith("Авто знайдено"), 20000));
        App.server.setPollsPerStep(0);

        MenuUi.row(main, "10");   // new order
        App.click(App.dialog().findViewById(R.id.button_yes));
        assertTrue("new order form", App.waitUntil(() -> App.text(main, R.id.b_zakaz).equals("Замовити"), 10000));
        MenuUi.row(main, "2");    // trips
        App.received("sys_client_zakaz_list");
        assertTrue(App.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
        ActivityController<ZakazList> trips = Robolectric.buildActivity(ZakazList.class, shadowOf(main).getNextStartedActivity()).setup();
        App.rowView(ZakazList.zakaz_list, 0).performClick();
        // A finger on the call icon; the looper does not run before going back, so the answer finds the map screen.
        View call = App.dialog().findViewById(R.id.call_image);
        long now = SystemClock.uptimeMillis();
        call.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        call.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        trips.get().onBackPressed();
        trips.pause().stop().destroy();

        ShadowActivity screen = shadowOf(main);
        assertTrue("permission asked", App.waitUntil(() -> screen.getLastRequestedPermission() != null, 10000));
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        String driverPhone = App.tag(App.sent("get_client_car_call"), "mobil");
        assertTrue(driverPhone.length() > 0);
        while (screen.getNextStartedActivity() != null) {
            // the permission request and what came before it
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = screen.getNextStartedActivity();
        assertNotNull("a call is started", dial);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + driverPhone, dial.getDataString());
        assertEquals(driverPhone, App.tag(App.received("sys_client_car_call"), "mobil"));
    }
}
