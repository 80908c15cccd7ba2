package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logout sends delete 0 and unregisters; logout with "delete account" ticked sends delete 1; a later plain logout sends delete 0 again. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    static final String PHONE = "0501234567";

    @Test
    public void logoutThenDeleteThenLogoutAgain() throws Exception {
        Main main = App.start();
        App.signIn(main, PHONE);
        assertEquals("0", logout(main, false, 1));

        App.signIn(main, PHONE);
        assertEquals("1", logout(main, true, 2));

        App.signIn(main, PHONE);
        assertEquals("0", logout(main, false, 3));
    }

    /** Menu, the last row (logout), the box ticked or not, Exit; returns the <delete> sent as the n-th request once the client is unregistered. */
    private static String logout(Main main, boolean delete, int n) throws Exception {
        App.click(main.findViewById(R.id.b_menu));
        MenuList menu = App.next(main, MenuList.class);
        shadowOf(MenuList.menu_list).performItemClick(MenuList.menu_list.getAdapter().getCount() - 1);
        Dialog exit = App.dialog();
        if (delete) {
            App.click(exit.findViewById(R.id.delete_checkbox));
        }
        App.click(exit.findViewById(R.id.button_yes));
        assertTrue(App.waitUntil(() -> App.server.received().stream().filter(l -> l.startsWith("sys_client_profile_delete|")).count() == n, 10000));
        assertTrue("unregistered", App.waitUntil(() -> !Main.my_register, 10000));
        assertTrue(menu.isFinishing());
        String line = App.received("sys_client_profile_delete|");
        assertTrue(line.contains("<my_imei>" + Main.my_id + "</my_imei>"));
        return App.tag(line, "delete");
    }
}
