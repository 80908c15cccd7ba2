/*
 * Signs in, opens the menu, and uses each of the four actions of the support dialog: call,
 * callback request, review, and e-mail. The phone number and address are checked against the
 * set_data_list line sent to the app. support() reopens the dialog from menu row 12 before each
 * action and checks its title.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Support dialog: call (after the permission is granted) my_phone, request a callback, leave a review, write to my_email. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    @Test
    public void callCallbackReviewEmail() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        App.click(main.findViewById(R.id.b_menu));
        MenuList menu = App.next(main, MenuList.class);
        // set_data_list supplies my_phone and my_email for the later checks.
        String dataList = App.sent("set_data_list|");

        // call: the app asks for the phone permission, the user grants it, the call is placed
        App.tap(support().findViewById(R.id.call_image));
        // The first tap asks only for CALL_PHONE and starts no call yet.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests, so the grant is delivered by hand with
        // the same request code.
        menu.onRequestPermissionsResult(shadowOf(menu).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The ACTION_CALL intent appears only after the grant.
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + App.tag(dataList, "my_phone"), call.getDataString());

        // callback
        App.tap(support().findViewById(R.id.callback_image));
        // The callback line carries the signed-in phone and my_id.
        assertEquals("sys_client_callback|<mobil>0501234567</mobil><id>" + Main.my_id + "</id>", App.received("sys_client_callback|"));
        assertEquals("Запит відправлено. Чекайте на дзвінок...", ShadowToast.getTextOfLatestToast());

        // review: four stars and a text
        App.tap(support().findViewById(R.id.otzuv_image));
        Dialog review = App.dialog();
        App.tap(review.findViewById(R.id.rating_image4));
        ((TextView) review.findViewById(R.id.otzuv)).setText("Швидко і ввічливо");
        App.click(review.findViewById(R.id.button_yes));
        // A review left from support has no ride, so mobil and zakaz_id are empty and lock and
        // favorite are 0.
        assertEquals("sys_client_car_rating|<rating>4</rating><otzuv>Швидко і ввічливо</otzuv><mobil></mobil><zakaz_id></zakaz_id><id>"
                + Main.my_id + "</id><lock>0</lock><favorite>0</favorite>", App.received("sys_client_car_rating|"));
        assertEquals("Дякуємо за Ваш відгук.", ShadowToast.getTextOfLatestToast());

        // e-mail
        App.tap(support().findViewById(R.id.email_image));
        // The e-mail is offered through a chooser wrapping ACTION_SENDTO.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + App.tag(dataList, "my_email"), mail.getDataString());
    }

    /** Menu row "Підтримка": the support dialog. */
    private static Dialog support() {
        // Row 12 is found by its type code, not by position.
        shadowOf(MenuList.menu_list).performItemClick(MenuList.type_list.indexOf("12"));
        Dialog dialog = App.dialog();
        assertEquals("Підтримка", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        return dialog;
    }
}
