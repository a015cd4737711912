package creative.tech.videopename;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;

import creative.tech.videopename.splash.parser.AppConfig;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import promoserver.PromoServer;

/** Base of the app's tests: points the app at the promotion-server stand-in and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void pointAtPromoServer() {
        // This runs before every test, so the app's requests reach the server's service/ and
        // images/ paths.
        String base = PromoServer.start();
        AppConfig.BASE_URL = base + "service/";
        AppConfig.IMAGE_BASE_URL = base + "images/";
    }

    @After
    public void tearDownGlide() throws Exception {
        // Glide's shared instance is cleared after each test, so the next test builds a fresh one.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** Runs the main looper until the condition holds; Volley, Glide and ffmpeg answer from their own threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 60 s. The condition is checked before the first idle, so one that already
        // holds returns at once.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets background threads post their results before the next idle.
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
