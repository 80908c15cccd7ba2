package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M7: an option ticked and a remark typed in the wishes dialog go into the order; the option's price is added. */
@RunWith(RobolectricTestRunner.class)
public class ParamsTest {
    @Test
    public void optionAndRemarkGoIntoTheOrder() throws Exception {
        Main main = App.start();
        App.pickup(main);
        int before = price(main);

        tap(main.findViewById(R.id.param_image));
        Dialog params = App.dialog();
        ListView list = params.findViewById(R.id.list);
        assertEquals(Main.zakaz_param_name_list.size(), list.getAdapter().getCount());
        int seat = Main.zakaz_param_name_list.indexOf("Дитяче крісло");
        shadowOf(list).performItemClick(seat);
        ((EditText) params.findViewById(R.id.remark2)).setText("Біля третього під'їзду");
        App.server.clearRecords();
        App.click(params.findViewById(R.id.button_ok));

        assertTrue(App.waitUntil(() -> App.server.received().stream().anyMatch(l -> l.startsWith("sys_client_zakaz_ars")
                && l.contains("<remark>Біля третього під'їзду</remark><param>Дитяче крісло~~</param>")), 10000));
        assertTrue("the seat's 20 added to the price", App.waitUntil(() -> price(main) == before + 20, 10000));
    }

    private static int price(Main main) {
        return Integer.parseInt(App.text(main, R.id.b_summa).replaceAll("\\D", ""));
    }

    /** A finger's press and release on the view (the option tile reacts to touch, not click). */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
