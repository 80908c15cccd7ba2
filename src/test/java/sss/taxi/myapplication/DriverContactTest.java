package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * M14: once a car is found the client writes to the driver and calls him (the phone permission
 * granted; the call without it is DriverCallPermissionTest) and, with the car waiting, says
 * "coming out".
 */
@RunWith(RobolectricTestRunner.class)
public class DriverContactTest {
    @Test
    public void clientContactsTheDriver() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.pickup(main);
        App.server.setPollsPerStep(0);
        App.click(main.findViewById(R.id.b_zakaz));
        App.click(App.dialog().findViewById(R.id.button_yes));
        App.server.setPollsPerStep(1);
        assertTrue("car found", App.waitUntil(() -> App.text(main, R.id.b_status_info).startsWith("Авто знайдено"), 20000));
        App.server.setPollsPerStep(0);
        String status = lastSent("sys_client_zakaz_status");
        String zakaz = tag(status, "zakaz_id"), driverPhone = tag(status, "mobil");

        tap(main.findViewById(R.id.action_call_image));
        tap(App.dialog().findViewById(R.id.message_image));
        Dialog message = App.dialog();
        ((EditText) message.findViewById(R.id.car_message)).setText("Я біля входу");
        App.click(message.findViewById(R.id.button_yes));
        String sentMessage = App.received("sys_client_car_message");
        assertEquals(zakaz, tag(sentMessage, "zakaz_id"));
        assertTrue(sentMessage, tag(sentMessage, "msg").endsWith("Я біля входу"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(main.findViewById(R.id.action_call_image));
        tap(App.dialog().findViewById(R.id.call_image));
        Intent call = shadowOf(main).getNextStartedActivity();
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) {
            call = shadowOf(main).getNextStartedActivity();   // what the sign-in started before
        }
        assertNotNull("a call is started", call);
        assertEquals("tel:" + driverPhone, call.getDataString());
        String reported = App.received("sys_client_car_call");
        assertEquals(driverPhone, tag(reported, "mobil"));
        assertEquals(zakaz, tag(reported, "zakaz_id"));

        App.server.setPollsPerStep(1);
        assertTrue("car waiting", App.waitUntil(() -> App.text(main, R.id.b_status_info).startsWith("Авто на місці"), 20000));
        App.server.setPollsPerStep(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_table2).getVisibility());
        tap(main.findViewById(R.id.car_entry_image));
        assertEquals(zakaz, tag(App.received("sys_client_car_entry"), "zakaz_id"));
        assertTrue(((TextView) App.dialog().findViewById(R.id.message)).getText().toString().startsWith("Водія повідомлено"));
    }

    /** A finger on the view and off it: these views act on touch, not on click. */
    private static void tap(View view) {
        assertNotNull(view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String tag(String line, String name) {
        int from = line.indexOf("<" + name + ">");
        assertTrue(name + " in " + line, from >= 0);
        from += name.length() + 2;
        return line.substring(from, line.indexOf("</" + name + ">", from));
    }

    private static String lastSent(String prefix) {
        String last = null;
        for (String line : App.server.sent()) {
            if (line.startsWith(prefix)) {
                last = line;
            }
        }
        assertNotNull("stand-in sent " + prefix, last);
        return last;
    }
}
