package sss.taxi.myapplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import dispatch.DispatchServer;

/**
 * Starts the program as Android does, from its launcher intent, against the dispatch stand-in on
 * this machine, and drives its screens as a user does. Main keeps its state in static fields, so
 * each test class runs in a JVM of its own (surefire reuseForks=false) with one test.
 */
final class App {
    /** Loopback address of the stand-in: 127.0.0.1 unless a parallel run picks another. */
    static final String HOST = System.getProperty("dispatch.host", "127.0.0.1");
    static DispatchServer server;

    /** Points the app at the stand-in (setting "server_ip" in RegSat_Setting) and starts its launcher activity. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        context.getSharedPreferences("RegSat_Setting", Context.MODE_PRIVATE).edit().putString("server_ip", HOST).commit();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Starts the stand-in, then the app, and waits for the main screen with the city's prices. */
    static Main start() throws Exception {
        if (server == null) {
            server = DispatchServer.start(DispatchServer.DEFAULT_DATA, HOST, DispatchServer.PORT, DispatchServer.PHOTO_PORT);
        }
        Main main = (Main) launch();
        assertTrue("logged in", waitUntil(() -> main.findViewById(R.id.img_logo).getVisibility() != View.VISIBLE
                && text(main, R.id.cars_class_summa1).length() > 0, 20000));
        return main;
    }

    /** A location fix from the device's GPS. */
    static void locate(double lat, double lon) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Location fixes in the data file's first city, Зеленодар, and the pickup the stand-in finds there. */
    static void pickup(Main main) throws Exception {
        for (int i = 0; i < 3; i++) {
            locate(49.2, 33.4);
        }
        assertTrue("pickup", waitUntil(() -> Main.ars_list.size() > 0 && text(main, R.id.b_address_from).length() > 0, 10000));
    }

    /** The sign-in screen, opened as a user does: the menu, its sign-in row. */
    static Entry entry(Main main) throws Exception {
        click(main.findViewById(R.id.b_menu));
        MenuList menu = next(main, MenuList.class);
        shadowOf(MenuList.menu_list).performItemClick(0);
        return next(menu, Entry.class);
    }

    /** On the sign-in screen: the phone typed, Next, the terms agreed to; the stand-in makes the SMS code. */
    static void askCode(Entry entry, String mobil) throws Exception {
        ((TextView) entry.findViewById(R.id.b_mobil)).setText(mobil);
        click(entry.findViewById(R.id.b_next));
        Dialog confirm = dialog();
        click(confirm.findViewById(R.id.delete_checkbox));
        click(confirm.findViewById(R.id.button_yes));
        assertTrue(waitUntil(() -> server.lastCode(mobil) != null, 10000));
    }

    /**
     * Signs in as a user does: menu, the sign-in row, phone, agree, the SMS code, done. What the
     * sign-in screen started on the way (the phone-hint picker's request) is dropped.
     */
    static void signIn(Main main, String mobil) throws Exception {
        Entry entry = entry(main);
        askCode(entry, mobil);
        ((TextView) entry.findViewById(R.id.b_sms_code)).setText(server.lastCode(mobil));
        click(entry.findViewById(R.id.b_sms_next));
        assertTrue("registered", waitUntil(() -> Main.my_register, 10000));
        click(entry.findViewById(R.id.b_finish));
        shadowOf(main).clearNextStartedActivities();
    }

    /** Places an order for the pickup the stand-in found, through the order button and its confirmation; returns its id. */
    static String order(Main main) throws Exception {
        pickup(main);
        click(main.findViewById(R.id.b_zakaz));
        click(dialog().findViewById(R.id.button_yes));
        assertTrue(waitUntil(() -> Main.zakaz_status_id > 0 && Main.zakaz_id.length() > 0, 15000));
        return Main.zakaz_id;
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

    /** Waits until the stand-in has received a line starting with prefix and returns the last one. */
    static String received(String prefix) throws InterruptedException {
        assertTrue("stand-in received " + prefix, waitUntil(() -> last(server.received(), prefix) != null, 10000));
        return last(server.received(), prefix);
    }

    /** Waits until the stand-in has sent a line starting with prefix and returns the last one. */
    static String sent(String prefix) throws InterruptedException {
        assertTrue("stand-in sent " + prefix, waitUntil(() -> last(server.sent(), prefix) != null, 10000));
        return last(server.sent(), prefix);
    }

    /** The last of the lines that starts with prefix, or null. */
    private static String last(List<String> lines, String prefix) {
        String last = null;
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                last = line;
            }
        }
        return last;
    }

    /** The text between the first <name> and </name> of a line, as the protocol reads a field. */
    static String tag(String line, String name) {
        int from = line.indexOf("<" + name + ">");
        assertTrue(name + " in " + line, from >= 0);
        from += name.length() + 2;
        return line.substring(from, line.indexOf("</" + name + ">", from));
    }

    static void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down on the view and lifted, for views that act on touch rather than on click. */
    static void tap(View view) {
        assertNotNull(view);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the view id inside parent (a list row, a dialog's layout). */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The order price on the main screen's summa button, in whole hryvnias. */
    static int price(Main main) {
        return Integer.parseInt(text(main, R.id.b_summa).replaceAll("\\D", ""));
    }

    /** A list row as the adapter draws it. */
    static View rowView(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    /** The title of a list row as the user reads it. */
    static String row(ListView list, int pos) {
        return text(rowView(list, pos), R.id.title);
    }

    /** The titles of all the rows of a list. */
    static List<String> rows(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(row(list, i));
        }
        return rows;
    }

    /** The dialog shown last. */
    static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        return dialog;
    }

    /** The message of the dialog shown last, or "" if it has none. */
    static String message() {
        TextView message = dialog().findViewById(R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Waits until from has asked for an activity of class cls and starts it as Android does. Intents
     * of another kind on top of it (a picker's, an action's) are dropped on the way.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        ShadowActivity started = shadowOf(from);
        assertTrue(cls.getSimpleName() + " started", waitUntil(() -> {
            for (Intent intent = started.peekNextStartedActivity(); intent != null; intent = started.peekNextStartedActivity()) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                    return true;
                }
                started.getNextStartedActivity();
            }
            return false;
        }, 15000));
        return Robolectric.buildActivity(cls, started.getNextStartedActivity()).setup().get();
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
