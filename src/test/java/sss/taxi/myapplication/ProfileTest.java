/*
 * Signs in, opens Profile from the menu row keyed "1", and works through its list rows by index.
 * It covers name and e-mail edits sent as sys_client_profile_set, the rating dialog, a business
 * login refused and then accepted, and the logout. Last, it pushes a show_msg from App.server
 * while Profile is in front. edit fills the latest dialog, so each row click must open a dialog
 * before edit is called.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile from the stand-in, name and e-mail edits, rating, business login and logout, a pushed message. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void profileEditsBusinessLoginAndPushedMessage() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        MenuUi.row(main, "1");
        Profile profile = App.next(main, Profile.class);
        ListView list = profile.findViewById(R.id.profile_list);
        // Row 1 ends with the number used to sign in, and row 5 with the rating.
        assertTrue(App.row(list, 1).endsWith("0501234567"));
        assertTrue(App.row(list, 5).endsWith("5.0"));

        shadowOf(list).performItemClick(0);                     // name
        edit("Олена", R.id.button_send);
        assertTrue(App.received("sys_client_profile_set|").contains("<fio>Олена</fio><type>fio</type>"));
        // The row is waited for because it changes only after the request has been sent.
        assertTrue(App.waitUntil(() -> App.row(list, 0).endsWith("Олена"), 10000));
        shadowOf(list).performItemClick(4);                     // e-mail
        edit("olena@example.com", R.id.button_send);
        assertTrue(App.waitUntil(() -> App.row(list, 4).endsWith("olena@example.com"), 10000));

        shadowOf(list).performItemClick(5);                     // rating
        assertEquals("Рейтинг - 5.0", ((TextView) App.dialog().findViewById(R.id.title)).getText().toString());

        shadowOf(list).performItemClick(7);                     // business login: wrong, then right password
        ((TextView) App.dialog().findViewById(R.id.l_mobil)).setText("0440700100");
        // A wrong password must bring the server's refusal naming the account number.
        edit("wrong", R.id.button_yes, R.id.l_password);
        assertTrue(App.waitUntil(() -> App.message().startsWith("Невірний номер акаунта 0440700100"), 10000));
        shadowOf(list).performItemClick(7);
        ((TextView) App.dialog().findViewById(R.id.l_mobil)).setText("0440700100");
        edit("secret1", R.id.button_yes, R.id.l_password);
        assertTrue(App.waitUntil(() -> App.message().equals("Ви увійшли до бізнес-акаунта «ТОВ «Ромашка»»."), 10000));
        // After the login succeeds, row 7's type changes from "8" to "9" and Main.my_personal
        // holds the account number. The logout below turns the type back to "8".
        assertTrue(App.waitUntil(() -> Profile.type_list.get(7).equals("9") && "0440700100".equals(Main.my_personal), 10000));

        shadowOf(list).performItemClick(7);                     // business logout
        App.click(App.dialog().findViewById(R.id.button_yes));
        App.received("beznal_android_exit|");
        assertTrue(App.waitUntil(() -> Profile.type_list.get(7).equals("8"), 10000));

        // push must return true for Main.my_id, and the message must appear on Profile, which is
        // the screen in front.
        assertTrue(App.server.push(Main.my_id, "show_msg|<msg>Водій чекає біля входу</msg>"));
        assertTrue(App.waitUntil(() -> MenuUi.shownOn(profile, "Водій чекає біля входу"), 10000));
    }

    /** Types into the latest dialog's field (R.id.data unless given) and taps its button. */
    private static void edit(String text, int button, int... field) {
        Dialog dialog = App.dialog();
        ((TextView) dialog.findViewById(field.length > 0 ? field[0] : R.id.data)).setText(text);
        App.click(dialog.findViewById(button));
    }
}
