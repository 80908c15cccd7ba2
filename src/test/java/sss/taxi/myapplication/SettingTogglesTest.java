/*
 * Signs in, opens settings, and clicks four toggle rows in turn: favourites, notifications, sound
 * and ads. For each, the check mark is read before and after the click, together with the int
 * stored in the RegSat_Setting preferences. Ads also send sys_client_profile_reklama, first with 0
 * and then with 1 after a second click.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N11 toggles: favourites, notifications, sound and ads flip their check marks and are saved; ads are sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingTogglesTest {
    @Test
    public void togglesFlipAndPersist() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.next(MenuUi.row(main, "8"), Setting.class);
        SharedPreferences prefs = main.getSharedPreferences("RegSat_Setting", Context.MODE_PRIVATE);

        // type: 4 favourites, 5 notifications, 6 sound, 3 ads; pref key; initial state
        Object[][] toggles = {{"4", "my_favorite", true}, {"5", "my_service", false}, {"6", "my_sound", true}, {"3", "my_reklama", true}};
        // For each row, the test checks the initial mark, clicks once, checks the flipped mark,
        // and reads the stored int. For example, my_service starts unchecked, so after the click
        // it is checked and stored as 1.
        for (Object[] t : toggles) {
            String type = (String) t[0], key = (String) t[1];
            boolean on = (Boolean) t[2];
            assertEquals(key, on, checked(type));
            shadowOf(Setting.setting_list).performItemClick(Setting.type_list.indexOf(type));
            assertEquals(key, !on, checked(type));
            // The int stored under the key is 1 when a toggle is turned on and 0 when turned off;
            // -1 would mean nothing was saved.
            assertEquals(key, on ? 0 : 1, prefs.getInt(key, -1));
        }
        // Turning ads off in the loop sends reklama 0.
        assertEquals("sys_client_profile_reklama|<id>" + Main.my_id + "</id><reklama>0</reklama>", App.received("sys_client_profile_reklama|"));

        shadowOf(Setting.setting_list).performItemClick(Setting.type_list.indexOf("3"));
        assertEquals(true, checked("3"));
        String adsOn = "sys_client_profile_reklama|<id>" + Main.my_id + "</id><reklama>1</reklama>";
        // The reklama 1 line is waited for rather than read at once.
        assertEquals(true, App.waitUntil(() -> App.server.received().contains(adsOn), 10000));
    }

    /** Whether the row of this type shows the check mark. */
    private static boolean checked(String type) {
        int row = Setting.type_list.indexOf(type);
        // Building the row afresh with a null convertView reads the row's current image.
        ImageView mark = Setting.main_adapter.getView(row, null, Setting.setting_list).findViewById(R.id.list_image3);
        int res = shadowOf(mark.getDrawable()).getCreatedFromResId();
        // The image must be one of the two theme marks; any other resource fails here.
        assertEquals(true, res == Main.theme_image_check || res == Main.theme_image_uncheck);
        return res == Main.theme_image_check;
    }
}
