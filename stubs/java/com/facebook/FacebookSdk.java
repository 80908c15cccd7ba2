/*
 * Stand-in for the Facebook SDK's FacebookSdk: the real facebook-core package doesn't resolve
 * here. The switches the app sets change nothing; no data is collected or sent.
 */
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }

    public static void setAutoInitEnabled(boolean enabled) {
    }

    public static void fullyInitialize() {
    }
}
