/*
 * Exercises two storage paths under Robolectric: text saved online by one FireBaseClient and read
 * by a second after TestSupport starts the server, and the favourites store driven through
 * DatabaseHandler's add, get, count, update and delete calls.
 */
package mi.app.best_messages.mFireBase;

import static mi.app.best_messages.TestSupport.app;
import static mi.app.best_messages.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import mi.app.best_messages.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Test
    public void savedTextIsReadByAnotherClientAndSavingTwiceGivesTwoEntries() throws Exception {
        TestSupport.startServer();
        // The time-based child name keeps entries from earlier runs out of this read.
        String child = "child " + System.nanoTime();
        FireBaseClient writer = new FireBaseClient(app(), "status", child, 1);
        writer.saveOnline("hello");
        writer.saveOnline("hello");
        List<String> read = new FireBaseClient(app(), "status", child, 1).Retrievekey();
        // Retrievekey returns a list that fills after the call, so the test polls until both saves
        // arrive.
        waitFor(() -> read.size() == 2);
        assertEquals(Arrays.asList("hello", "hello"), read);
    }

    @Test
    public void favouritesStoreKeepsItsRows() {
        DatabaseHandler db = new DatabaseHandler(app());
        db.addFavourite(new Favourite(99, 1, "topic", "one"));
        db.addFavourite(new Favourite(2, "topic", "two"));
        List<Favourite> all = db.getAllFavourites();
        assertEquals(2, all.size());
        assertEquals(2, db.getFavouritesCount());
        // The store assigns its own ids, so the 99 given to the first row is not kept.
        int one = all.get(0).getID(), two = all.get(1).getID();
        assertNotEquals(99, one);
        assertNotEquals(one, two);

        Favourite got = db.getFavourite(two);
        assertEquals(2, got.getType());
        assertEquals("topic", got.getTitle());
        assertEquals("two", got.getMessage());

        assertEquals(1, db.updateFavourite(new Favourite(one, 2, "other", "changed")));
        assertEquals("changed", db.getFavourite(one).getMessage());
        assertEquals(2, db.getFavourite(one).getType());
        // The sum one + two serves as an id matching neither row, so update reports 0 rows changed
        // and the delete below removes nothing.
        assertEquals(0, db.updateFavourite(new Favourite(one + two, 1, "x", "y")));

        db.deleteFavourite(one + two);
        assertEquals(2, db.getFavouritesCount());
        db.deleteFavourite(one);
        assertEquals(1, db.getFavouritesCount());
        assertEquals("two", db.getAllFavourites().get(0).getMessage());
    }
}
