package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The code request carries the app's SMS hash, and the SMS found by the SMS Retriever fills in
 * the code, which is sent and registers the client.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsAutoReadTest {
    static final String PHONE = "0931112233";

    @Test
    public void retrievedSmsFillsAndSendsTheCode() throws Exception {
        Main main = App.start();
        // The app is signed, as every installed app is: the SMS hash is made from its certificate.
        PackageInfo info = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
        info.signatures = new Signature[] {new Signature("30820122300d")};
        Entry entry = App.entry(main);
        App.askCode(entry, PHONE);
        String code = App.server.lastCode(PHONE);
        // SHA-256 of "sss.taxi.myapplication 30820122300d", 9 bytes in Base64, 11 characters.
        String hash = App.tag(App.received("entry_android_sms|"), "hash");
        assertEquals("CixoNNlVaA8", hash);

        // Play services hands the app its SMS.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(entry.getPackageName());
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Code: " + code + " " + hash);
        entry.sendBroadcast(sms);

        assertTrue(App.waitUntil(() -> App.text(entry, R.id.b_sms_code).equals(code), 10000));
        assertTrue(App.received("entry_android_client|").contains("<mobil>" + PHONE + "</mobil><sms>" + code + "</sms>"));
        assertTrue("registered", App.waitUntil(() -> Main.my_register, 10000));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.finish_table).getVisibility());
    }
}
