package sss.taxi.myapplication;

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
        App.screenshot(main, "target/start.png");
        System.out.println("Screenshot: target/start.png");
    }
}
