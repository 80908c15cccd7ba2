/*
 * Static helpers that build a Notification.Builder for a channel id, build a NotificationChannel
 * from an id, a name and an importance, and call startForegroundService on a Main. m() and m$1()
 * have empty bodies and do nothing.
 */
package sss.taxi.myapplication;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final /* synthetic */ class Main$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ void m() {
    }

    public static /* synthetic */ Notification.Builder m(Context context, String str) {
        return new Notification.Builder(context, str);
    }

    public static /* synthetic */ NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    public static /* synthetic */ ComponentName m(Main main, Intent intent) {
        return main.startForegroundService(intent);
    }

    public static /* synthetic */ void m$1() {
    }
}
