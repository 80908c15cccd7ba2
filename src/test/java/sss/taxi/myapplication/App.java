package sss.taxi.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dispatch.DispatchServer;

/**
 * Starts the program as Android does, from its launcher intent, against the dispatch stand-in on
 * this machine, and lets a test wait on the screen while the client's threads work. Main keeps its
 * state in static fields, so each test class runs in a JVM of its own (surefire reuseForks=false).
 */
final class App {
    static DispatchServer server;

    /** Points the app at 127.0.0.1 (setting "server_ip" in RegSat_Setting) and starts its launcher activity. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("RegSat_Setting", Context.MODE_PRIVATE).edit().putString("server_ip", "127.0.0.1").commit();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Starts the stand-in, then the app. */
    static Main start() throws Exception {
        if (server == null) {
            server = DispatchServer.start();
        }
        return (Main) launch();
    }

    /** Runs the main looper until the condition holds; false after ms milliseconds. */
    static boolean waitUntil(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
