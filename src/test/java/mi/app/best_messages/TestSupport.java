/*
 * Shared helpers for the Robolectric tests. startServer runs a Node firebase-server on the port in
 * the app's DB_URL. save writes messages through the app's own FireBaseClient. waitFor and
 * waitForStarted turn asynchronous results into blocking checks by idling the main looper.
 * setOnline, starOn and shows set the shadowed network or inspect the star drawable and the view
 * tree.
 */
package mi.app.best_messages;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mi.app.best_messages.mFireBase.FireBaseClient;

/** Starts the Firebase stand-in once for the test run, and what the tests share. */
public class TestSupport {
    public static Config app() {
        return (Config) RuntimeEnvironment.getApplication();
    }

    /** Starts stubs/firebase-server at the app's DB_URL setting; it stops when the tests end. */
    public static synchronized void startServer() throws Exception {
        // The property records the port once a server starts, so later calls in the same JVM
        // return at once; synchronized stops two callers from both starting one.
        if (System.getProperty("firebase.stand-in") != null) return;
        String port = String.valueOf(Uri.parse(app().getDB_URL()).getPort());
        // The relative paths assume the tests run from the module directory, where
        // stubs/firebase-server and target exist.
        final Process server = new ProcessBuilder("node", "node_modules/.bin/firebase-server",
                "-a", "127.0.0.1", "-p", port, "-f", "data.json")
                .directory(new File("stubs/firebase-server")).redirectErrorStream(true)
                .redirectOutput(new File("target/firebase-server.log")).start();
        // The hook kills the Node process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        System.setProperty("firebase.stand-in", port);
        // Polls for about ten seconds, trying to connect every 100 ms; after more than 100
        // failures, 102 tries in all, the last exception is thrown.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", Integer.parseInt(port))) {
                return;
            } catch (Exception e) {
                if (i > 100) throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Saves messages as the app does, under Best_Status/title/topic. */
    public static void save(String title, String topic, String... messages) {
        FireBaseClient client = new FireBaseClient(app(), title, topic, 0);
        for (String m : messages) client.saveOnline(m);
    }

    /** Runs the main looper, its clock moving, until done holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        // Each pass advances the shadow clock by 50 ms so that posted and delayed tasks run, then
        // sleeps 20 ms of real time so that work on other threads can move on.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Intent waitForStarted() {
        // peek waits without consuming the intent; get then removes it, so the next call sees the
        // following start.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what CheckNetwork reads as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Whether a card's star shows the liked state. */
    public static boolean starOn(View card) {
        ImageView star = card.findViewById(R.id.btnLike);
        // Compares the resource the star's drawable was created from with the system big-star-on
        // drawable.
        return shadowOf(star.getDrawable()).getCreatedFromResId() == android.R.drawable.btn_star_big_on;
    }

    /** Whether a TextView under root shows text, as a shown snackbar does. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
