package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Back asks "close the app?" and No keeps the main screen (Yes would end the process);
 * ordering while not signed in asks to sign in, and Yes opens the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitAndSignInPromptTest {
    @Test
    public void exitDialogStayAndSignInPrompt() throws Exception {
        Main main = App.start();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog exit = App.dialog();
        assertEquals("Закрити додаток?", App.message());
        App.click(exit.findViewById(R.id.button_no));
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        App.pickup(main);
        App.click(main.findViewById(R.id.b_zakaz));
        Dialog prompt = App.dialog();
        assertEquals("Ви не зареєстровані.\nПройти авторизацію?", App.text(prompt.getWindow().getDecorView(), R.id.msg));
        App.click(prompt.findViewById(R.id.button_yes));
        assertFalse(prompt.isShowing());
        Entry entry = App.next(main, Entry.class);
        assertTrue(entry.findViewById(R.id.b_mobil).isShown());
        assertFalse(App.server.received().stream().anyMatch(l -> l.startsWith("sys_client_zakaz_new")));
    }
}
