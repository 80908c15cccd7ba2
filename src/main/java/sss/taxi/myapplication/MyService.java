/*
 * Started service that keeps a single ongoing notification with Main.my_notif_name as the title
 * and Main.my_notif_text as the body. onStartCommand posts it through sendNotif and makes the
 * service foreground. onCreate publishes a static Handler; a Message whose obj text is not empty
 * replaces my_notif_text and posts the notification again. onDestroy and stopService leave the
 * foreground state and cancel every notification of this app. The id used for posting is
 * Main.my_service_id, not NOTIFICATION_ID.
 */
package sss.taxi.myapplication;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class MyService extends Service {
    /**
     * Assigned only inside sendNotif. Before the first post it is null, and the cancelAll calls
     * throw an exception that is caught and ignored.
     */
    public NotificationManager notificationManager;
    private static Notification notif;
    /**
     * Replaced on each onCreate. The no-argument Handler binds to the looper of the creating
     * thread, and a service's onCreate runs on the main thread, so messages are handled there.
     */
    public static Handler main_handler;
    private static final int NOTIFICATION_ID = 1;
    private static final String NOTIFICATION_CHANNEL_ID = "my_notification_channel";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always fails, so the service works only when started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            main_handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // A null obj throws and the message is dropped. Empty text is ignored and
                        // the previous text stays.
                        String new_data = msg.obj.toString();
                        if (new_data.length() == 0) return;
                        Main.my_notif_text = new_data;
                        sendNotif();
                    } catch (Exception ex) {
                    }
                }
            };
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            stopForeground(true);
        } catch (Exception ex) {
        }
        try {
            notificationManager.cancelAll();
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean stopService(Intent name) {
        try {
            notificationManager.cancelAll();
        } catch (Exception ex) {
        }
        try {
            stopForeground(true);
        } catch (Exception ex) {
        }
        return super.stopService(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendNotif();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Rebuilds the channel and the notification on every call, so each call picks up the current
     * values of the Main fields.
     */
    void sendNotif() {
        try {
            Intent notificationIntent = new Intent(this, Main.class);
            // A tap on the notification opens Main.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
            notificationManager=(NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Main$$ExternalSyntheticApiModelOutline0.m();
                // The channel id and the name are both my_notif_name plus "_Service", so "X" gives
                // "X_Service". The builder below must use the same id, or on API 26 and later the
                // notification is not shown.
                NotificationChannel channel = Main$$ExternalSyntheticApiModelOutline0.m(Main.my_notif_name+"_Service", Main.my_notif_name+"_Service", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("RegSat Channel");
                channel.enableLights(false);
                channel.setLightColor(Color.RED);
                channel.enableVibration(false);
                // With sound and vibration off, a high-importance channel shows the notification
                // without any sound.
                channel.setSound(null, null);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
                Main$$ExternalSyntheticApiModelOutline0.m$1();
                Notification notification = Main$$ExternalSyntheticApiModelOutline0.m(getApplicationContext(), Main.my_notif_name+"_Service")
                        .setSmallIcon(R.drawable.my_service_icon)
                        .setContentTitle(Main.my_notif_name)
                        .setContentText(Main.my_notif_text)
                        .setContentIntent(pendingIntent)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .build();
                // NO_CLEAR and ONGOING_EVENT stop the user from swiping the notification away.
                notification.flags |= Notification.FLAG_NO_CLEAR;
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                // notify and startForeground use the same id, so each repost replaces the shown
                // notification instead of adding another.
                notificationManager.notify(Main.my_service_id, notification);
                startForeground(Main.my_service_id, notification);
            } else {
                // Before API 26 there are no channels, and the icon comes from
                // Main.my_service_icon instead of the drawable resource.
                Notification notification = new Notification.Builder(this)
                        .setSmallIcon(Main.my_service_icon)
                        .setContentTitle(Main.my_notif_name)
                        .setContentText(Main.my_notif_text)
                        .setContentIntent(pendingIntent)
                        .build();
                notification.flags |= Notification.FLAG_NO_CLEAR;
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                notificationManager.notify(Main.my_service_id, notification);
                startForeground(Main.my_service_id, notification);
            }

        } catch (Exception ex) {
            // A failure is logged and the method returns, so no notification may be posted on that
            // call.
            Log.e("MyService", "Could not post notification or start foreground", ex);
        }

    }
}
