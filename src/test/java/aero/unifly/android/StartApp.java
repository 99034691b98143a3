package aero.unifly.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import aero.unifly.pro.mobile.R;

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
        app.launch();
        app.settle();
        String user = System.getProperty("user");
        if (user != null && !user.isEmpty() && app.current.findViewById(R.id.button_login) != null) {
            app.type(R.id.edit_email, user);
            app.type(R.id.edit_password, System.getProperty("password", ""));
            app.click(R.id.button_login);
            app.settle();
        }
        System.out.println(app.describe());
        File png = new File(System.getProperty("png", "target/screen.png"));
        app.screenshot(png);
        System.out.println("screen drawn to " + png.getAbsolutePath());
        app.stop();
    }
}
