package id.weldelin.kbk1011261;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: `mvn test -Dtest=AppStart [-Dlink=...]` starts the server stand-in, then the app
 * from its launcher intent (or from the link), prints the screen it settles on with its visible texts
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRunner app = new AppRunner();
        try {
            app.start(AppRunner.launch(System.getProperty("link")));
            System.out.println("SCREEN: " + app.current.getClass().getName());
            for (String text : app.texts()) {
                System.out.println("  " + text);
            }
            app.screenshot("target/screen.png");
            System.out.println("SCREENSHOT: target/screen.png");
        } finally {
            app.stop();
        }
    }
}
