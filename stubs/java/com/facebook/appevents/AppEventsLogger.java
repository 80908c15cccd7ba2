/*
 * Stand-in for the Facebook SDK's AppEventsLogger: the real facebook-core package doesn't resolve
 * here. Events are only written to the Android log; nothing is sent.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "event not sent: " + eventName);
    }
}
