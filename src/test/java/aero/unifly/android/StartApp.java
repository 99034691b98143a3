/*
 * Runs the app once against the server replacement and keeps its last screen. If a user property
 * is given it signs in; otherwise it only launches and waits for the screen to settle. It then
 * prints the screen description and draws the screen to a PNG.
 */
package aero.unifly.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): the server replacement with the sample data, the app pointed at it,
 * the launcher activity and the screens it leads to; prints the last screen and draws it to a PNG.
 * -Duser=EMAIL -Dpassword=PASSWORD signs in on the login screen first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println("server replacement at " + app.server.baseUrl());
        String user = System.getProperty("user");
        if (user != null && !user.isEmpty()) {
            app.signIn(user, System.getProperty("password", ""));
        } else {
            app.launch();
            app.settle();
        }
        System.out.println(app.describe());
        // The png property overrides the output path, which defaults to target/screen.png relative
        // to the working directory.
        File png = new File(System.getProperty("png", "target/screen.png"));
        app.screenshot(png);
        System.out.println("screen drawn to " + png.getAbsolutePath());
        app.stop();
    }
}
