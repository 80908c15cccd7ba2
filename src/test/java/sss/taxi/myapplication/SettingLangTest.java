/*
 * Signs in, opens settings from the menu row of type 8, and picks English in the language dialog.
 * The test checks the sys_client_profile_lang line sent with lang 2, the settings title switching
 * at once, and Main's texts in English after returning to it.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N11 language: settings → language → English; the server is told, and back on the main screen its texts are English. */
@RunWith(RobolectricTestRunner.class)
public class SettingLangTest {
    @Test
    public void englishChosenMainScreenSwitches() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        assertEquals("Замовити", App.text(main, R.id.b_zakaz));
        // MenuUi.row gives back the MenuList, from which Setting is started.
        MenuList menu = MenuUi.row(main, "8");
        Setting setting = App.next(menu, Setting.class);
        assertEquals("Налаштування", App.text(setting, R.id.b_title));

        // Rows are found by their type code in type_list, not by position; type 1 is language.
        shadowOf(Setting.setting_list).performItemClick(Setting.type_list.indexOf("1"));
        Dialog dialog = App.dialog();
        ListView langs = dialog.findViewById(R.id.list);
        // Row 2 of the language list is English, which is sent as lang 2.
        shadowOf(langs).performItemClick(2);
        assertEquals("English", App.row(langs, 2));
        App.click(dialog.findViewById(R.id.button_ok));
        assertEquals("sys_client_profile_lang|<id>" + Main.my_id + "</id><lang>2</lang>", App.received("sys_client_profile_lang|"));
        // The settings screen relabels itself as soon as OK is pressed.
        assertEquals("Settings", App.text(setting, R.id.b_title));

        // back to the main screen
        App.click(setting.findViewById(R.id.b_back));
        // Robolectric does not resume Main when the screens above it finish, so its onResume is
        // called by hand before its texts are read.
        menu.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals("Order", App.text(main, R.id.b_zakaz));
        assertEquals("Wishes", App.text(main, R.id.param_info));
        assertEquals("From", ((TextView) main.findViewById(R.id.b_address_from)).getHint().toString());
    }
}
