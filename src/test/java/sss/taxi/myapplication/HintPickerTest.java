package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.auth.api.credentials.Credential;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Entry asks for the phone hint picker; a picked number is sent at once, with no answer the user types it. */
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

        // Back, and in again: this time a number is picked, with 38 again inside it, of which only
        // the leading country code goes.
        App.click(entry.findViewById(R.id.b_back));
        Entry again = App.entry(main);
        assertTrue("hint picker asked again", App.waitUntil(() -> shadowOf(again).getLastIntentSenderRequest() != null, 10000));
        Intent picked = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("380673812345").build());
        shadowOf(again).callOnActivityResult(shadowOf(again).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, picked);
        assertEquals("0673812345", App.text(again, R.id.b_mobil));
        assertTrue(App.received("entry_android_sms|").contains("<mobil>0673812345</mobil>"));
    }
}
