/*
 * Signs in, taps menu row 7, and checks the chooser it starts. The chooser must wrap a plain-text
 * ACTION_SEND whose text is built from my_firma and my_link in the set_data_list line sent to the
 * app.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Menu "Поділитися" starts a share chooser whose text names set_data_list's my_firma and my_link. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareOffersFirmAndLink() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        MenuList menu = MenuUi.row(main, "7");
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String dataList = App.sent("set_data_list|");
        // The expected text is "Додаток <firma>, завантажуй <link>".
        assertEquals("Додаток " + App.tag(dataList, "my_firma") + ", завантажуй " + App.tag(dataList, "my_link"), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
