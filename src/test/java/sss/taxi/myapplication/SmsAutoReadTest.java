package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E3: the SMS found by the SMS Retriever fills in the code, which is sent and registers the client. */
@RunWith(RobolectricTestRunner.class)
public class SmsAutoReadTest {
    static final String PHONE = "0931112233";

    @Test
    public void retrievedSmsFillsAndSendsTheCode() throws Exception {
        Main main = App.start();
        App.click(main.findViewById(R.id.b_menu));
        MenuList menu = App.next(main, MenuList.class);
        shadowOf(MenuList.menu_list).performItemClick(0);
        Entry entry = App.next(menu, Entry.class);
        ((TextView) entry.findViewById(R.id.b_mobil)).setText(PHONE);
        App.click(entry.findViewById(R.id.b_next));
        Dialog confirm = App.dialog();
        App.click(confirm.findViewById(R.id.delete_checkbox));
        App.click(confirm.findViewById(R.id.button_yes));
        assertTrue(App.waitUntil(() -> App.server.lastCode(PHONE) != null, 10000));
        String code = App.server.lastCode(PHONE);

        // Play services hands the app its SMS.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(entry.getPackageName());
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Code: " + code + " FA+9qCX9VSu");
        entry.sendBroadcast(sms);

        assertTrue(App.waitUntil(() -> App.text(entry, R.id.b_sms_code).equals(code), 10000));
        assertTrue(App.received("entry_android_client|").contains("<mobil>" + PHONE + "</mobil><sms>" + code + "</sms>"));
        assertTrue("registered", App.waitUntil(() -> Main.my_register, 10000));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.finish_table).getVisibility());
    }
}
