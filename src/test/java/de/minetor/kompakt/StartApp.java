/*
 * Runs the app end to end in Robolectric with native graphics. It starts a ContentfulServer and a
 * RetrescoServer and writes their URLs and the access token into the SETTINGS preferences, so the
 * app sends its requests there. It then launches the package's launch intent and follows every
 * activity that is started until the home screen appears. The visible texts of that screen are
 * printed, and the screen is drawn into target/home.png.
 */
package de.minetor.kompakt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.minetor.kompakt.stubs.ContentfulServer;
import de.minetor.kompakt.stubs.RetrescoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): the host's part only. Starts the stand-in servers, points the
 * app's settings at them, starts the manifest's launcher activity, follows the activities it
 * starts to the home screen, prints the story titles shown there and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentfulServer contentful = new ContentfulServer("start-token");
        RetrescoServer retresco = new RetrescoServer();
        contentful.start();
        retresco.start();
        // commit() writes synchronously, so the URLs are in place before the first activity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences(KompaktApplication.SETTINGS, 0).edit()
                .putString("contentful_base_url", contentful.spaceUrl())
                .putString("contentful_access_token", "start-token")
                .putString("retresco_base_url", retresco.baseUrl()).commit();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        int homeId = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("homescreen", "id", RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(intent);
        // The deadline uses wall-clock time because the servers answer on real threads while
        // looper time is only simulated; each round advances the main looper by 100 ms.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Any activity the current one starts is built and followed in its place, so a
            // launcher that forwards to another activity is tracked to the end.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = launch(next);
            } else if (!activity.isFinishing() && activity.findViewById(homeId) != null) {
                break;
            }
        }
        // One more simulated second lets late responses and images arrive before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.findViewById(homeId));
        View root = activity.findViewById(homeId);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        contentful.stop();
        retresco.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is resolved from the intent's component, so whatever activity the app starts
        // is built from that same intent through a full create, start and resume setup.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // Only shown, non-empty TextViews are printed; groups are walked depth first, so the texts
        // come out in layout order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
