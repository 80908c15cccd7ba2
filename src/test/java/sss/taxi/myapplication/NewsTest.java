package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N9: menu "Інформація" and settings "Правила" open NewsActivity with the stand-in's html. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Test
    public void informationAndRulesShowServerText() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.click(main.findViewById(R.id.b_menu));
        MenuList menu = (MenuList) App.next(main);

        shadowOf(MenuList.menu_list).performItemClick(MenuList.type_list.indexOf("5"));
        App.received("sys_client_news_get|<id>" + Main.my_id + "</id>");
        NewsActivity news = (NewsActivity) waitNext(main);
        assertEquals("Інформація", App.text(news, R.id.b_title));
        assertEquals(View.VISIBLE, news.findViewById(R.id.info).getVisibility());
        assertEquals(sentHtml("sys_client_news_get|"), App.text(news, R.id.info));
        App.click(news.findViewById(R.id.b_back));

        shadowOf(MenuList.menu_list).performItemClick(MenuList.type_list.indexOf("8"));
        Setting setting = (Setting) App.next(menu);
        shadowOf(Setting.setting_list).performItemClick(Setting.type_list.indexOf("7"));
        App.received("sys_client_pravila_get|<id>" + Main.my_id + "</id>");
        NewsActivity rules = (NewsActivity) waitNext(main);
        assertEquals("Правила", App.text(rules, R.id.b_title));
        assertEquals(sentHtml("sys_client_pravila_get|"), App.text(rules, R.id.info));
    }

    /**
     * Waits until from has started NewsActivity on the server's reply, and starts it. (Robolectric keeps one list of
     * started intents; sign-in leaves Entry's phone-hint picker intent in it, so the component is checked.)
     */
    private static android.app.Activity waitNext(android.app.Activity from) throws Exception {
        assertTrue("NewsActivity started", App.waitUntil(() -> {
            android.content.Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(NewsActivity.class.getName());
        }, 10000));
        return App.next(from);
    }

    /** The text the stand-in's <info> html reads as. */
    private static String sentHtml(String prefix) {
        String line = App.server.sent().stream().filter(l -> l.startsWith(prefix)).reduce((a, b) -> b).orElse("");
        return Html.fromHtml(line.substring(line.indexOf("<info>") + 6, line.indexOf("</info>"))).toString();
    }
}
