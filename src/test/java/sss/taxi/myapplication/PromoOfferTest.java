package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new client is offered the data file's welcome promo (HELLO50, 50); Activate sends it and the bonus balance rises by 50. */
@RunWith(RobolectricTestRunner.class)
public class PromoOfferTest {
    @Test
    public void welcomePromoIsOfferedAndActivated() throws Exception {
        Main main = App.start();
        Dialog offer = App.dialog();
        String title = App.text(offer.getWindow().getDecorView(), R.id.title);
        assertTrue(title, title.contains("промокод на суму 50 грн"));
        App.click(offer.findViewById(R.id.button_send));
        assertFalse(offer.isShowing());
        assertTrue(App.received("promocode_android_client|").contains("<code>HELLO50</code>"));

        assertTrue(App.waitUntil(() -> App.dialog() != offer, 10000));
        assertTrue(App.message(), App.message().contains("+50"));
        App.click(App.dialog().findViewById(R.id.button1));

        // The payment choice shows the bonus balance beside "Бонуси".
        App.tap(main.findViewById(R.id.summa_info));
        ListView list = App.dialog().findViewById(R.id.list);
        assertEquals("Бонуси +50₴", App.row(list, 1));
    }
}
