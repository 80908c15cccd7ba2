/*
 * Walks one favourite address through its life in FavoriteList, opened from the menu row of type
 * 3. The address is added through AddressList's search, renamed, read back after a fresh launch
 * and deleted by a long press. Row 2 is the slot used throughout: it shows the add prompt while
 * empty, and the name, a newline and the address once saved.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A favourite address added through the address search, renamed, kept across a restart of the app, deleted by a long press. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteAddressesTest {
    @Test
    public void favouriteIsAddedEditedKeptAndDeleted() throws Exception {
        Main main = App.start();
        App.signIn(main, "0501234567");
        FavoriteList favorites = open(main);
        ListView list = favorites.findViewById(R.id.favorite_list);
        assertEquals("Додати до обраних", App.row(list, 2));

        shadowOf(list).performItemClick(2);                       // add: street, house, name, save
        AddressList search = App.next(favorites, AddressList.class);
        ((TextView) search.findViewById(R.id.address_name)).setText("Собор");
        // There are two picks: the street first, then the house on it.
        pick(search, "вул. Соборна");
        pick(search, "вул. Соборна, 5");
        // The save button turns visible only after the second pick, so the test waits for it
        // rather than tapping at once.
        assertTrue(App.waitUntil(() -> search.findViewById(R.id.f_save).getVisibility() == View.VISIBLE, 10000));
        ((TextView) search.findViewById(R.id.favorite_name)).setText("Бабуся");
        App.click(search.findViewById(R.id.f_save));
        assertTrue(search.isFinishing());
        assertEquals("Бабуся\nвул. Соборна, 5", App.row(list, 2));

        shadowOf(list).performItemClick(2);                       // edit: rename
        AddressList edit = App.next(favorites, AddressList.class);
        assertEquals("вул. Соборна, 5", App.text(edit, R.id.address_name));
        ((TextView) edit.findViewById(R.id.favorite_name)).setText("Бабуся Оля");
        App.click(edit.findViewById(R.id.f_save));
        assertEquals("Бабуся Оля\nвул. Соборна, 5", App.row(list, 2));

        Main again = (Main) App.launch();                          // the app starts again: the list comes from its preferences
        FavoriteList kept = open(again);
        ListView keptList = kept.findViewById(R.id.favorite_list);
        assertEquals("Бабуся Оля\nвул. Соборна, 5", App.row(keptList, 2));

        // The listener is called directly with position 2 and id 2, the row saved above.
        keptList.getOnItemLongClickListener().onItemLongClick(keptList, App.rowView(keptList, 2), 2, 2);
        App.click(App.dialog().findViewById(R.id.button_yes));
        // Three rows remain, and row 2 is back to the add prompt.
        assertEquals(3, keptList.getAdapter().getCount());
        assertEquals("Додати до обраних", App.row(keptList, 2));
    }

    /**
     * Menu row type 3 opens FavoriteList from Main.
     */
    private static FavoriteList open(Main main) throws Exception {
        MenuList menu = MenuUi.row(main, "3");
        return App.next(menu, FavoriteList.class);
    }

    /** Waits for the suggestion and taps it. */
    private static void pick(AddressList search, String text) throws Exception {
        ListView list = search.findViewById(R.id.address_list);
        // data_list is the static list the suggestions fill. The wait ends once the text appears,
        // and its index is the row that is tapped.
        assertTrue(text, App.waitUntil(() -> AddressList.data_list.indexOf(text) >= 0, 10000));
        shadowOf(list).performItemClick(AddressList.data_list.indexOf(text));
    }
}
