/*
 * Robolectric tests of Sboard, fed with messages saved on the local Firebase server under a fresh
 * topic for each test. Helpers open the screen with the extras MainActivity sends, wait for the
 * expected number of cards, find cards by star state and tap their buttons. The tests cover the
 * favourites table, the clipboard, the share and WhatsApp intents, and the two-step
 * text-on-picture flow through Config that ends in ImageTextActivity. They also cover the routes
 * back through the app icon and the toolbar.
 */
package mi.app.best_messages;

import static mi.app.best_messages.TestSupport.app;
import static mi.app.best_messages.TestSupport.save;
import static mi.app.best_messages.TestSupport.setOnline;
import static mi.app.best_messages.TestSupport.shows;
import static mi.app.best_messages.TestSupport.starOn;
import static mi.app.best_messages.TestSupport.waitFor;
import static mi.app.best_messages.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mi.app.best_messages.Activity.ImageTextActivity;
import mi.app.best_messages.Activity.InternetCheck;
import mi.app.best_messages.Activity.MainActivity;
import mi.app.best_messages.Activity.Sboard;
import mi.app.best_messages.mFireBase.DatabaseHandler;
import mi.app.best_messages.mFireBase.Favourite;
import mi.app.best_messages.mRecycler.CellFeedViewHolder;
import mi.app.best_messages.mRecycler.MyHolder;

@RunWith(RobolectricTestRunner.class)
public class SboardTest {
    /**
     * The section titles that MainActivity passes, so Sboard gets the same title extras here as in
     * the app.
     */
    static final String TEXTS = "رسائل نصيه", PICTURES = "صور";
    /**
     * Resource URIs inside the app's own package, so picture cards can load an image without
     * reaching beyond the device.
     */
    static final String PICTURE = "android.resource://mi.app.best_messages/drawable/ic_launcher";
    static final String PICTURE2 = "android.resource://mi.app.best_messages/drawable/ic_done";
    /**
     * Fresh for each test instance, so messages saved by other tests never appear in this test's
     * list.
     */
    String topic = "topic " + System.nanoTime();

    @Before
    public void server() throws Exception {
        TestSupport.startServer();
    }

    /** Sboard started as MainActivity starts it, once it lists count cards. */
    static Activity open(String title, String topic, int type, int count) {
        // count must be the exact number of cards expected, because the wait ends only on
        // equality; opening with the wrong count times out.
        Intent intent = new Intent(app(), Sboard.class)
                .putExtra("title", title).putExtra("description", topic).putExtra("type", type);
        Activity sboard = Robolectric.buildActivity(Sboard.class, intent).setup().get();
        RecyclerView rv = sboard.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getChildCount() == count);
        return sboard;
    }

    static List<View> cards(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) cards.add(rv.getChildAt(i));
        return cards;
    }

    /**
     * Cards are not picked by position; tests tell them apart by whether their star is on.
     */
    static View card(Activity a, boolean liked) {
        for (View card : cards(a)) if (starOn(card) == liked) return card;
        throw new AssertionError("no card with the star " + liked);
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Picasso sets a bitmap only once a load finishes, so a BitmapDrawable shows the picture
     * really arrived.
     */
    static void pictureLoaded(View card) {
        ImageView image = card.findViewById(R.id.ivCenter);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Forcing a new bind lets the tests check state that a card shows only after binding.
     */
    static void rebind(Activity a) {
        ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().notifyDataSetChanged();
    }

    static void tap(View card, int id) {
        card.findViewById(id).performClick();
    }

    @Test
    public void listShowsSavedMessagesAsTheirCardsWithStoredFavouritesStarred() {
        save(TEXTS, topic, "first", "second");
        save(PICTURES, topic, PICTURE);
        // A type 1 row with the same topic and text as the saved message second, so the list must
        // star only that card.
        new DatabaseHandler(app()).addFavourite(new Favourite(1, topic, "second"));

        Activity texts = open(TEXTS, topic, 1, 2);
        for (View card : cards(texts)) {
            assertTrue(((RecyclerView) texts.findViewById(R.id.recyclerview)).getChildViewHolder(card) instanceof MyHolder);
            assertEquals(topic, text(card, R.id.headingText));
        }
        // Sboard shows each message in the sub-heading behind two leading spaces.
        assertEquals("  second", text(card(texts, true), R.id.subHeadingText));
        assertEquals("  first", text(card(texts, false), R.id.subHeadingText));

        Activity pictures = open(PICTURES, topic, 2, 1);
        View card = cards(pictures).get(0);
        assertTrue(((RecyclerView) pictures.findViewById(R.id.recyclerview)).getChildViewHolder(card) instanceof CellFeedViewHolder);
        assertFalse(starOn(card));
        pictureLoaded(card);
    }

    @Test
    public void starTogglesTheFavouriteRowOnTextAndPictureCards() {
        DatabaseHandler db = new DatabaseHandler(app());
        // Runs once for text cards (type 1) and once for picture cards (type 2), each time with
        // one message already in the favourites table.
        for (int type = 1; type <= 2; type++) {
            String title = type == 1 ? TEXTS : PICTURES;
            String liked = type == 1 ? "liked" : PICTURE, other = type == 1 ? "other" : PICTURE2;
            save(title, topic, liked, other);
            db.addFavourite(new Favourite(type, topic, liked));
            Activity sboard = open(title, topic, type, 2);
            // The count is taken after the list opens, so it includes rows left by earlier passes
            // or tests.
            int before = db.getFavouritesCount();

            tap(card(sboard, false), R.id.btnLike);
            waitFor(() -> shows(sboard.getWindow().getDecorView(), "تمت الاضافة الى المفضلة !!!!"));
            assertEquals(before + 1, db.getFavouritesCount());
            // The test expects the new row after the existing ones, at index before.
            Favourite added = db.getAllFavourites().get(before);
            assertEquals(other, added.getMessage());
            assertEquals(type, added.getType());

            View likedCard = null;
            // The card left with an enabled star is taken as the liked one, and its star must show
            // on.
            for (View card : cards(sboard)) if (card.findViewById(R.id.btnLike).isEnabled()) likedCard = card;
            assertTrue(starOn(likedCard));
            likedCard.findViewById(R.id.btnLike).performClick();
            waitFor(() -> shows(sboard.getWindow().getDecorView(), "تمت الازاله من المفضلة !!!!"));
            assertEquals(before, db.getFavouritesCount());
            // No row with this topic and the first liked message may remain after the unlike.
            for (Favourite f : db.getAllFavourites()) assertFalse(liked.equals(f.getMessage()) && topic.equals(f.getTitle()));

            // Bound again, the stars work again, and unliking the card just liked deletes its row.
            rebind(sboard);
            waitFor(() -> cards(sboard).stream().allMatch(card -> card.findViewById(R.id.btnLike).isEnabled()));
            // After the rebind, tapping the starred card removes one more row, leaving one fewer
            // than before.
            tap(card(sboard, true), R.id.btnLike);
            waitFor(() -> db.getFavouritesCount() == before - 1);
        }
    }

    @Test
    public void copyPutsTheMessageOnTheClipboard() {
        save(TEXTS, topic, "copy me");
        Activity sboard = open(TEXTS, topic, 1, 1);
        tap(cards(sboard).get(0), R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip must hold the bare message text, without the two display spaces.
        waitFor(clipboard::hasPrimaryClip);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void textShareOpensAChooserAndWhatsappGetsTheText() {
        save(TEXTS, topic, "share me");
        View card = cards(open(TEXTS, topic, 1, 1)).get(0);
        // Plain share goes through a chooser that wraps an ACTION_SEND with the message as
        // EXTRA_TEXT; the WhatsApp button skips the chooser and targets the com.whatsapp package.
        tap(card, R.id.share);
        Intent chooser = waitForStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("share me", shared.getStringExtra(Intent.EXTRA_TEXT));

        tap(card, R.id.btn_whats);
        Intent whats = waitForStarted();
        assertEquals(Intent.ACTION_SEND, whats.getAction());
        assertEquals("com.whatsapp", whats.getPackage());
        assertEquals("share me", whats.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pictureShareAndWhatsappSendTheShownPictureThroughTheFileProvider() {
        // As on a device, the public folders lie in external storage, where the paths point.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        save(PICTURES, topic, PICTURE);
        View card = cards(open(PICTURES, topic, 2, 1)).get(0);
        pictureLoaded(card);
        // Both buttons must send the shown picture as a content URI from the app's FileProvider
        // with read permission granted, and that URI must lead to a non-empty file.
        for (int button : new int[]{R.id.share, R.id.btn_whats}) {
            tap(card, button);
            Intent sent = waitForStarted();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(button == R.id.share ? null : "com.whatsapp", sent.getPackage());
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            assertEquals("mi.app.best_messages.fileprovider", uri.getAuthority());
            // The URI's last segment is taken as the file name under Downloads, where the written
            // PNG must be.
            File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());
            assertTrue(png.length() > 0);
        }
        // checkActivities(true) makes Robolectric reject starts that no installed activity can
        // handle, so the WhatsApp intent now fails and a toast is expected.
        shadowOf(app()).checkActivities(true);
        tap(card, R.id.btn_whats);
        waitFor(() -> "WhatsApp is not installed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nextThenDoneShowsTheTextOverThePictureFromEitherSide() {
        save(TEXTS, topic, "text on a picture");
        save(PICTURES, topic, PICTURE);
        // A first value of 1 starts from a text card and 2 from a picture card; the next button
        // reaches the other side.
        for (int first = 1; first <= 2; first++) {
            // The mode is reset by hand because the previous pass left it off.
            app().setVIEW_TYPE_Buttons(true);
            Activity start = open(first == 1 ? TEXTS : PICTURES, topic, first, 1);
            tap(cards(start).get(0), R.id.btnnext);
            Intent next = waitForStarted();
            // Next switches the shared Config mode off, and after a rebind the starting card shows
            // its done button.
            assertFalse(app().getVIEW_TYPE_Buttons());
            rebind(start);
            waitFor(() -> cards(start).get(0).findViewById(R.id.btndone).getVisibility() == View.VISIBLE);
            assertEquals(topic, next.getStringExtra("description"));
            assertEquals(first == 1 ? PICTURES : TEXTS, next.getStringExtra("title"));
            // 3 - first picks the other view type: 2 after 1, and 1 after 2.
            assertEquals(3 - first, next.getIntExtra("type", 0));

            Activity second = Robolectric.buildActivity(Sboard.class, next).setup().get();
            waitFor(() -> cards(second).size() == 1);
            View card = cards(second).get(0);
            // In the second list only done may be visible; every other action button must be gone.
            for (int id : new int[]{R.id.btn_copy, R.id.btn_whats, R.id.share, R.id.btnLike, R.id.btnnext}) {
                assertEquals(View.GONE, card.findViewById(id).getVisibility());
            }
            tap(card, R.id.btndone);
            Intent done = waitForStarted();
            assertEquals(ImageTextActivity.class.getName(), done.getComponent().getClassName());

            // ImageTextActivity reads both values from Config, so this checks what the next and
            // done taps stored there.
            Activity result = Robolectric.buildActivity(ImageTextActivity.class, done).setup().get();
            assertEquals("text on a picture", ((TextView) result.findViewById(R.id.text)).getText().toString());
            ImageView image = result.findViewById(R.id.image);
            waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void appIconOpensMainActivityOnlineAndInternetCheckOffline() {
        save(TEXTS, topic, "icon");
        save(PICTURES, topic, PICTURE);
        // The card's app icon opens MainActivity while online and InternetCheck once the network
        // is gone.
        tap(cards(open(TEXTS, topic, 1, 1)).get(0), R.id.appImage);
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());

        setOnline(false);
        tap(cards(open(PICTURES, topic, 2, 1)).get(0), R.id.appImage);
        assertEquals(InternetCheck.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void toolbarBackControlOpensMainActivity() {
        // A count of 0 works here because no message is saved under this topic.
        Activity sboard = open(TEXTS, topic, 1, 0);
        androidx.appcompat.widget.Toolbar toolbar = sboard.findViewById(R.id.toolbar);
        // The toolbar's second child is taken as the navigation button; performClick returns true
        // only if it has a listener.
        assertTrue(toolbar.getChildAt(1).performClick());
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
