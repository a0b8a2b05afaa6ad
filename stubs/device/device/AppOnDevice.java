// Stand-in for the phone: the start, booting the app on the device stand-in.
package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: boots the app on the device stand-in against the backend at api.base.url, runs it for
 * device.seconds, prints each screen and saves the last one as device.screenshot (a PNG).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppOnDevice {
    @Test
    public void run() throws Exception {
        Device device = Device.boot();
        device.run(Long.getLong("device.seconds", 15) * 1000, true);
        File png = new File(System.getProperty("device.screenshot", "target/screen.png"));
        device.screenshot(png);
        System.out.println("[device] screenshot: " + png.getAbsolutePath());
    }
}
