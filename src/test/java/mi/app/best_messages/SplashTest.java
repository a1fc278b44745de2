/*
 * Checks Splash's delayed hand-off on Robolectric's paused main looper. Time is advanced by hand,
 * first to just short of the delay and then past it, to show that nothing starts early and that
 * the right screen starts afterwards: MainActivity when online, InternetCheck when there is no
 * network.
 */
package mi.app.best_messages;

import static mi.app.best_messages.TestSupport.app;
import static mi.app.best_messages.TestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import mi.app.best_messages.Activity.InternetCheck;
import mi.app.best_messages.Activity.MainActivity;
import mi.app.best_messages.Activity.Splash;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void splashOpensMainActivityOnlineAndInternetCheckOfflineAfterItsDelay() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // 7900 ms shows that nothing starts before the delay; 200 ms more, 8100 in all, must cross
        // it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A new Splash built offline counts its delay from its own creation, so the full 8100 ms
        // is idled again.
        setOnline(false);
        Robolectric.buildActivity(Splash.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(8100));
        assertEquals(InternetCheck.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
