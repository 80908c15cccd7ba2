/*
 * Drives one ride through the fake server: signs in, orders, waits for the car-found status, then
 * reads the order id and the driver's phone from the status line the server sent to the app. With
 * those two values it checks three contact paths in turn: a typed message to the driver, a phone
 * call once CALL_PHONE is granted, and the coming-out notice after the status reaches car waiting.
 * Each path taps through Main's dialogs, and the request the server received must carry the same
 * order id.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Once a car is found the client writes to the driver and calls him (the phone permission
 * granted; the call without it is DriverCallPermissionTest) and, with the car waiting, says
 * "coming out".
 */
@RunWith(RobolectricTestRunner.class)
public class DriverContactTest {
    @Test
    public void clientContactsTheDriver() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        // Polls per step is 0 while the test acts and 1 only while it waits for a status text, so
        // the status moves when the test expects it to.
        App.server.setPollsPerStep(0);
        App.order(main);
        App.server.setPollsPerStep(1);
        assertTrue("car found", App.waitUntil(() -> App.text(main, R.id.b_status_info).startsWith("Авто знайдено"), 20000));
        App.server.setPollsPerStep(0);
        // The driver's details come from the status reply the server sent to the app, so sent() is
        // read here rather than received().
        String status = App.sent("sys_client_zakaz_status");
        String zakaz = App.tag(status, "zakaz_id"), driverPhone = App.tag(status, "mobil");

        App.tap(main.findViewById(R.id.action_call_image));
        App.tap(App.dialog().findViewById(R.id.message_image));
        Dialog message = App.dialog();
        ((EditText) message.findViewById(R.id.car_message)).setText("Я біля входу");
        App.click(message.findViewById(R.id.button_yes));
        String sentMessage = App.received("sys_client_car_message");
        assertEquals(zakaz, App.tag(sentMessage, "zakaz_id"));
        // This uses endsWith because the msg tag may carry text before the typed words.
        assertTrue(sentMessage, App.tag(sentMessage, "msg").endsWith("Я біля входу"));

        // The permission is granted only at this point, so the message step above ran without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        App.tap(main.findViewById(R.id.action_call_image));
        App.tap(App.dialog().findViewById(R.id.call_image));
        // Robolectric records the call intent instead of dialling, and getNextStartedActivity
        // returns it.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertNotNull("a call is started", call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + driverPhone, call.getDataString());
        String reported = App.received("sys_client_car_call");
        assertEquals(driverPhone, App.tag(reported, "mobil"));
        assertEquals(zakaz, App.tag(reported, "zakaz_id"));

        App.server.setPollsPerStep(1);
        assertTrue("car waiting", App.waitUntil(() -> App.text(main, R.id.b_status_info).startsWith("Авто на місці"), 20000));
        App.server.setPollsPerStep(0);
        // The second action row must be visible before car_entry_image is tapped.
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_table2).getVisibility());
        App.tap(main.findViewById(R.id.car_entry_image));
        assertEquals(zakaz, App.tag(App.received("sys_client_car_entry"), "zakaz_id"));
        assertTrue(App.message().startsWith("Водія повідомлено"));
    }
}
