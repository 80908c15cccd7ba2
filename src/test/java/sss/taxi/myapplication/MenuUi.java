package sss.taxi.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Small steps shared by the menu screen tests (N2-N6), on top of App. */
final class MenuUi {
    /** Opens the menu from the main screen and taps the row of the given type code (MenuList.type_list). */
    static MenuList row(Main main, String type) throws Exception {
        App.click(main.findViewById(R.id.b_menu));
        MenuList menu = App.next(main, MenuList.class);
        shadowOf(MenuList.menu_list).performItemClick(MenuList.type_list.indexOf(type));
        return menu;
    }

    /** Whether a dialog built for the activity is showing the message. */
    static boolean shownOn(Activity activity, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView msg = d.findViewById(R.id.message);
            if (d.isShowing() && owner(d) == activity && msg != null && msg.getText().toString().equals(text)) return true;
        }
        return false;
    }

    /** The activity a dialog was built for. */
    static Activity owner(Dialog dialog) {
        Context c = dialog.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }
}
