/*
 * Opens the menu row keyed "5", then the settings row keyed "7", and checks that each opens
 * NewsActivity with its title and the server's <info> html as text. App.received waits for the
 * request that carries Main.my_id before the activity is taken. sentHtml reads back App.server's
 * reply to that request.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Menu "Інформація" and settings "Правила" open NewsActivity with the stand-in's html. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Test
    public void informationAndRulesShowServerText() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        MenuList menu = MenuUi.row(main, "5");
        App.received("sys_client_news_get|<id>" + Main.my_id + "</id>");
        NewsActivity news = App.next(main, NewsActivity.class);
        assertEquals("Інформація", App.text(news, R.id.b_title));
        assertEquals(View.VISIBLE, news.findViewById(R.id.info).getVisibility());
        // The expected text passes through Html.fromHtml, so it is compared as rendered text, not
        // as raw markup.
        assertEquals(sentHtml("sys_client_news_get|"), App.text(news, R.id.info));
        // Back closes the news screen, so the next item click goes to the menu that is still open
        // underneath.
        App.click(news.findViewById(R.id.b_back));

        shadowOf(MenuList.menu_list).performItemClick(MenuList.type_list.indexOf("8"));
        App.next(menu, Setting.class);
        shadowOf(Setting.setting_list).performItemClick(Setting.type_list.indexOf("7"));
        App.received("sys_client_pravila_get|<id>" + Main.my_id + "</id>");
        NewsActivity rules = App.next(main, NewsActivity.class);
        assertEquals("Правила", App.text(rules, R.id.b_title));
        assertEquals(sentHtml("sys_client_pravila_get|"), App.text(rules, R.id.info));
    }

    /** The text the stand-in's <info> html reads as. */
    private static String sentHtml(String prefix) throws InterruptedException {
        // Takes App.server's reply for the given request prefix, extracts its <info> element with
        // App.tag, and renders it with Html.fromHtml.
        return Html.fromHtml(App.tag(App.sent(prefix), "info")).toString();
    }
}
