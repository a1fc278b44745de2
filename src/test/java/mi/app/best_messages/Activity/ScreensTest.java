/*
 * Robolectric tests for the four screens in this package. Each test drives an activity through its
 * buttons and checks which activity starts next, with which extras, and what Config or the
 * favourites database holds afterwards. Messages come from the local Firebase server that
 * TestSupport starts before each test. Asynchronous results are awaited with waitFor rather than
 * assumed.
 */
package mi.app.best_messages.Activity;

import static mi.app.best_messages.TestSupport.app;
import static mi.app.best_messages.TestSupport.save;
import static mi.app.best_messages.TestSupport.setOnline;
import static mi.app.best_messages.TestSupport.shows;
import static mi.app.best_messages.TestSupport.starOn;
import static mi.app.best_messages.TestSupport.waitFor;
import static mi.app.best_messages.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mi.app.best_messages.R;
import mi.app.best_messages.TestSupport;
import mi.app.best_messages.mFireBase.DatabaseHandler;
import mi.app.best_messages.mFireBase.Favourite;
import mi.app.best_messages.mRecycler.CellFeedViewHolder;
import mi.app.best_messages.mRecycler.MyHolder;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Class name of the component an intent targets, for comparing with the expected activity.
     */
    static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void mainActivitySectionsOfferTheSavedTopicsAndTheOtherButtonsOpenTheirScreens() {
        // nanoTime makes the topic unique, so topics left on the server by other tests or runs
        // cannot be mistaken for it.
        String topic = "topic " + System.nanoTime();
        save("app", "topics", topic);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.topics.contains(topic));
        // type 1 is the text section and 2 the picture section, matching the type extra
        // MainActivity sends; switching the button mode off first proves that chooseTopic turns it
        // back on.
        for (int type = 1; type <= 2; type++) {
            app().setVIEW_TYPE_Buttons(false);
            main.findViewById(type == 1 ? R.id.btn_text : R.id.btn_images).performClick();
            ListView topics = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // The position in MainActivity's own list must match the dialog row, because
            // chooseTopic builds the dialog from that list.
            int position = main.topics.indexOf(topic);
            assertEquals(topic, topics.getAdapter().getItem(position));
            topics.performItemClick(null, position, position);
            Intent sboard = waitForStarted();
            assertEquals(Sboard.class.getName(), opened(sboard));
            assertEquals(type == 1 ? "رسائل نصيه" : "صور", sboard.getStringExtra("title"));
            assertEquals(topic, sboard.getStringExtra("description"));
            assertEquals(type, sboard.getIntExtra("type", 0));
            assertTrue(app().getVIEW_TYPE_Buttons());
        }
        main.findViewById(R.id.btn_favourites).performClick();
        assertEquals(MyFavourite.class.getName(), opened(waitForStarted()));
        main.findViewById(R.id.btn_video).performClick();
        assertEquals(app_video.class.getName(), opened(waitForStarted()));
    }

    @Test
    public void myFavouriteListsTheStoredFavouritesAndUnlikingDeletesTheRow() {
        DatabaseHandler db = new DatabaseHandler(app());
        db.addFavourite(new Favourite(1, "topic", "a text"));
        // The first Favourite argument is the type; with a resource URI as its message and type 2
        // this row becomes a picture card, while the type 1 row becomes a text card.
        db.addFavourite(new Favourite(2, "topic", "android.resource://mi.app.best_messages/drawable/ic_launcher"));
        Activity favourites = Robolectric.buildActivity(MyFavourite.class).setup().get();
        RecyclerView rv = favourites.findViewById(R.id.recyclerview);
        // Rows are bound on later looper passes, so the test waits until both are laid out.
        waitFor(() -> rv.getChildCount() == 2);
        View text = null;
        for (int i = 0; i < 2; i++) {
            View card = rv.getChildAt(i);
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(card);
            // The holder class tells the two kinds of card apart: MyHolder for the text card,
            // CellFeedViewHolder for the picture card.
            if (holder instanceof MyHolder) text = card;
            else assertTrue(holder instanceof CellFeedViewHolder);
            assertTrue(starOn(card));
        }
        // Unliking the text card, whose type is 1, must leave only the type 2 row.
        text.findViewById(R.id.btnLike).performClick();
        waitFor(() -> shows(favourites.getWindow().getDecorView(), "تمت الازاله من المفضلة !!!!"));
        assertEquals(1, db.getFavouritesCount());
        assertEquals(2, db.getAllFavourites().get(0).getType());

        // Bound again, the unliked card can be liked back.
        rv.getAdapter().notifyDataSetChanged();
        // After the rebind both stars are enabled again; the card whose star is off is the one
        // just unliked, and liking it restores the count of two.
        waitFor(() -> rv.getChildAt(0).findViewById(R.id.btnLike).isEnabled() && rv.getChildAt(1).findViewById(R.id.btnLike).isEnabled());
        (starOn(rv.getChildAt(0)) ? rv.getChildAt(1) : rv.getChildAt(0)).findViewById(R.id.btnLike).performClick();
        waitFor(() -> shows(favourites.getWindow().getDecorView(), "تمت الاضافة الى المفضلة !!!!"));
        assertEquals(2, db.getFavouritesCount());
    }

    @Test
    public void videoPlaysTheSavedUrlBehindTheBufferingDialogAndBackOpensMainActivity() {
        // A nanoTime URL cannot match a value saved earlier, so the wait below passes only once
        // this test's save has come back.
        String url = "https://example.com/" + System.nanoTime() + ".mp4";
        save("app", "video", url);
        // MainActivity is what loads the video URL into Config, so it runs first and the video
        // screen then reads the URL from there.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> url.equals(app().get_app_video()));

        Activity video = Robolectric.buildActivity(app_video.class).setup().get();
        VideoView view = video.findViewById(R.id.VideoView);
        assertEquals(url, shadowOf(view).getVideoURIString());
        Dialog buffering = ShadowDialog.getLatestDialog();
        assertTrue(buffering.isShowing());
        // Calling the prepared listener by hand plays the part of the player becoming ready.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertFalse(buffering.isShowing());

        ((Toolbar) video.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(), opened(waitForStarted()));

        // A video that fails to load takes the buffering dialog away too.
        Activity failing = Robolectric.buildActivity(app_video.class).setup().get();
        Dialog stuck = ShadowDialog.getLatestDialog();
        // An error reported through the error listener must dismiss the dialog just as preparation
        // does.
        shadowOf((VideoView) failing.findViewById(R.id.VideoView)).getOnErrorListener().onError(null, 1, 0);
        assertFalse(stuck.isShowing());
    }

    @Test
    public void internetCheckRetryWaitsForTheNetworkThenOpensMainActivity() {
        // With no active network, Retry must neither start anything nor finish the screen.
        setOnline(false);
        Activity check = Robolectric.buildActivity(InternetCheck.class).setup().get();
        assertTrue(shows(check.getWindow().getDecorView(), "لا يوجد اتصال بالانترنت"));
        check.findViewById(R.id.btnRetry).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(check.isFinishing());

        setOnline(true);
        check.findViewById(R.id.btnRetry).performClick();
        assertEquals(MainActivity.class.getName(), opened(waitForStarted()));
        assertTrue(check.isFinishing());
    }
}
