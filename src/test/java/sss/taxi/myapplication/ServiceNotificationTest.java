/*
 * Starts MyService directly with Robolectric after the app is up, then reads the notification it
 * put in the foreground. The test checks that the same object is posted by NotificationManager,
 * that it cannot be cleared, that its title and channel are set, and that its tap intent starts
 * Main.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyService, started by the host, shows its ongoing foreground notification; tapping it opens Main. */
@RunWith(RobolectricTestRunner.class)
public class ServiceNotificationTest {
    @Test
    public void foregroundNotificationOpensMain() throws Exception {
        Main main = App.start();
        // create() then startCommand(0, 1) runs onCreate and then onStartCommand with flags 0 and
        // start id 1.
        MyService service = Robolectric.buildService(MyService.class, new Intent(main, MyService.class)).create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull("foreground notification", notification);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The manager holds the very same Notification under the foreground id.
        assertSame(notification, shadowOf(manager).getNotification(shadowOf(service).getLastForegroundNotificationId()));
        // The ongoing and no-clear flags keep the user from dismissing it.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertEquals(Main.my_notif_name, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The channel the notification names must be registered, or the notification would not be
        // shown on Android 8 and later.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        // Sending the content PendingIntent records the started activity on the application's
        // shadow.
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Main.class.getName(), opened.getComponent().getClassName());
    }
}
