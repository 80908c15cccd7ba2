package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N10: menu "Поділитися" starts a share chooser whose text names set_data_list's my_firma and my_link. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareOffersFirmAndLink() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.click(main.findViewById(R.id.b_menu));
        MenuList menu = (MenuList) App.next(main);

        shadowOf(MenuList.menu_list).performItemClick(MenuList.type_list.indexOf("7"));
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String dataList = App.server.sent().stream().filter(l -> l.startsWith("set_data_list|")).reduce((a, b) -> b).get();
        assertEquals("Додаток " + tag(dataList, "my_firma") + ", завантажуй " + tag(dataList, "my_link"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static String tag(String line, String tag) {
        return line.substring(line.indexOf("<" + tag + ">") + tag.length() + 2, line.indexOf("</" + tag + ">"));
    }
}
