package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** E2: Entry asks for the phone hint picker; with no picker answer the user types the number and goes on. */
@RunWith(RobolectricTestRunner.class)
public class HintPickerTest {
    @Test
    public void phoneIsTypedAfterTheHintRequest() throws Exception {
        Main main = App.start();
        Entry entry = App.entry(main);
        assertTrue("hint picker asked", App.waitUntil(() -> shadowOf(entry).getLastIntentSenderRequest() != null, 10000));
        ShadowActivity.IntentSenderRequest hint = shadowOf(entry).getLastIntentSenderRequest();
        assertNotNull(hint.intentSender);
        // No picker UI here: it is dismissed without a number.
        shadowOf(entry).callOnActivityResult(hint.requestCode, Activity.RESULT_CANCELED, null);

        EditText mobil = entry.findViewById(R.id.b_mobil);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.mobil_table).getVisibility());
        assertTrue(mobil.isEnabled() && mobil.hasFocus());
        mobil.setText("0679876543");
        assertEquals("0679876543", mobil.getText().toString());
        App.click(entry.findViewById(R.id.b_next));
        Dialog confirm = App.dialog();
        App.click(confirm.findViewById(R.id.delete_checkbox));
        App.click(confirm.findViewById(R.id.button_yes));
        assertTrue(App.received("entry_android_sms|").contains("<mobil>0679876543</mobil>"));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.sms_code_table).getVisibility());
        assertEquals(View.GONE, entry.findViewById(R.id.mobil_table).getVisibility());
    }
}
