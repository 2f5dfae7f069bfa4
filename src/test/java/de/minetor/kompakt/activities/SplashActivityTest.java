/*
 * Tests SplashActivity against a local ContentfulServer whose URL and token setUp writes into the
 * SETTINGS preferences. The first start fetches the content and then starts MainActivity, whose
 * home screen is built from at least six loaded stories. A second start with the server stopped
 * still starts MainActivity at once from the cached content. A first start with the server stopped
 * shows the loading error, starts no activity and does not finish.
 */
package de.minetor.kompakt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import ch.handelszeitung.kompakt.R;

import de.minetor.kompakt.KompaktApplication;
import de.minetor.kompakt.stubs.ContentfulServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The launcher loads the content when none is cached, then opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ContentfulServer server;

    @Before
    public void setUp() throws Exception {
        server = new ContentfulServer("token");
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(KompaktApplication.SETTINGS, 0).edit()
                .putString("contentful_base_url", server.spaceUrl())
                .putString("contentful_access_token", "token").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 rounds of 50 ms looper time plus 10 ms of real sleep, because the fetch is
     * answered on other threads; it stops early once an activity has been started or the splash
     * screen is finishing.
     */
    private static Intent startedBy(SplashActivity splash) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(10);
        }
        // If the loop ends without an intent, the started-activity queue is read once more, which
        // gives null when nothing was started.
        return next != null ? next : shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void loadsContentThenOpensHomeAndNextStartUsesCache() throws InterruptedException {
        Intent next = startedBy(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.homescreen));
        assertTrue(main.getKompaktApplication().getAppCard().getStories().size() >= 6);

        // With the server gone, the second splash screen can only continue from the content the
        // first fetch cached, and it starts MainActivity within setup, without any idling.
        server.stop();
        SplashActivity second = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsTheError() throws InterruptedException {
        server.stop();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        TextView notice = null;
        // The error view appears only after the failed request is delivered, so the test polls for
        // it.
        for (int i = 0; i < 200 && notice == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            notice = (TextView) splash.findViewById(R.id.notification_bar_text);
            Thread.sleep(10);
        }
        assertEquals(splash.getString(R.string.splash_loading_error), notice.getText().toString());
        // On failure the splash screen stays open: it starts no activity and is not finishing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
