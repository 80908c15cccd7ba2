package sss.taxi.myapplication;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the dispatch stand-in and the app as Android starts it, from its
 * launcher intent; the first screen is saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Main main = App.start();
        App.waitUntil(() -> main.findViewById(R.id.img_logo).getVisibility() != View.VISIBLE
                && ((TextView) main.findViewById(R.id.cars_class_summa1)).getText().length() > 0, 20000);
        App.screenshot(main, "target/start.png");
        System.out.println("Screenshot: target/start.png");
    }
}
