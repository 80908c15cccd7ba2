/*
 * Pushes an entry_android_mobil_lock command for the client's id through App.server. It then
 * checks that Entry shows the command's <info> content as plain text in a dialog and still shows
 * the number form.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The server's entry_android_mobil_lock reaches Entry, which shows its info. */
@RunWith(RobolectricTestRunner.class)
public class MobilLockTest {
    @Test
    public void mobilLockInfoIsShownOnEntry() throws Exception {
        Main main = App.start();
        Entry entry = App.entry(main);
        ((TextView) entry.findViewById(R.id.b_mobil)).setText("0501234567");

        // push must return true for Main.my_id. The dialog must show the <info> content without
        // its <b> tags, as the assertion below checks.
        assertTrue(App.server.push(Main.my_id, "entry_android_mobil_lock|<info>Номер <b>0501234567</b> заблоковано</info>"));
        assertTrue(App.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().equals("Номер 0501234567 заблоковано"), 10000));
        // The number table stays visible after the lock dialog appears.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.mobil_table).getVisibility());
    }
}
