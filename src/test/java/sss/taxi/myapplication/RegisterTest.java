package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in by phone and SMS code: a wrong code shows the server's error, call-me and resend after the countdown, the right code registers. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    static final String PHONE = "0501234567";

    @Test
    public void wrongCodeThenCountdownCallResendAndRightCodeRegisters() throws Exception {
        Main main = App.start();
        Entry entry = App.entry(main);
        App.askCode(entry, PHONE);
        assertTrue(App.received("entry_android_sms|").contains("<mobil>" + PHONE + "</mobil>"));
        String code = App.server.lastCode(PHONE);

        // A wrong code: the stand-in's error text in a dialog, not registered.
        ((TextView) entry.findViewById(R.id.b_sms_code)).setText((char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        App.click(entry.findViewById(R.id.b_sms_next));
        String error = Html.fromHtml(App.tag(App.sent("entry_android_error_pass|"), "info")).toString();
        assertTrue(App.waitUntil(() -> App.message().equals(error), 10000));
        assertFalse(Main.my_register);

        // During the countdown call-me is refused; after it, call-me sends entry_android_call.
        assertTrue(App.text(entry, R.id.b_sms_repeat).endsWith("сек."));
        App.click(entry.findViewById(R.id.b_call));
        assertTrue(App.message().startsWith("Зачекайте"));
        assertFalse(App.server.received().stream().anyMatch(l -> l.startsWith("entry_android_call|")));
        waitCountdown(entry);
        App.click(entry.findViewById(R.id.b_call));
        assertTrue(App.received("entry_android_call|").contains("<mobil>" + PHONE + "</mobil>"));

        // After the next countdown, resend sends entry_android_sms again; its code registers.
        waitCountdown(entry);
        App.click(entry.findViewById(R.id.b_sms_repeat));
        assertTrue(App.waitUntil(() -> App.server.received().stream().filter(l -> l.startsWith("entry_android_sms|")).count() == 2, 10000));
        ((TextView) entry.findViewById(R.id.b_sms_code)).setText(App.server.lastCode(PHONE));
        App.click(entry.findViewById(R.id.b_sms_next));
        assertTrue("registered", App.waitUntil(() -> Main.my_register, 10000));
        String done = Html.fromHtml(App.tag(App.sent("entry_android_registration|"), "info")).toString();
        assertEquals(done, App.text(entry, R.id.b_finish_info));
    }

    /** Waits out the 30 s countdown: the resend button loses its seconds. */
    private static void waitCountdown(Entry entry) throws InterruptedException {
        assertTrue(App.waitUntil(() -> App.text(entry, R.id.b_sms_repeat).endsWith("сек."), 10000));
        assertTrue("countdown over", App.waitUntil(() -> !App.text(entry, R.id.b_sms_repeat).endsWith("сек."), 45000));
    }
}
