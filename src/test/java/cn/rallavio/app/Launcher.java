package cn.rallavio.app;

import cn.rallavio.app.activity.MainActivity;
import cn.rallavio.server.BackendServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the backend stand-in, then SplashActivity through the manifest and
 * MyApplication, into MainActivity's home tab. Prints what the screen shows and writes
 * target/screen.png. Not run by surefire by default: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        try {
            MainActivity main = AppRun.start();
            AppRun.idle();
            System.out.println("=== " + main.getClass().getSimpleName() + " ===");
            System.out.println(AppRun.text(main.getWindow().getDecorView()));
            File png = new File("target/screen.png");
            AppRun.screenshot(main, png);
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            BackendServer.stop();
        }
    }
}
