/*
 * Reads the string children stored under Best_Status, then the Status segment, then the child
 * segment, in a Firebase database whose root URL comes from Config. The constructor first loads
 * every local favourite through DatabaseHandler into slistfav, so RetrieveData can mark each
 * arriving message as liked by exact text match. RetrieveData keeps status_list and status_keys
 * aligned and refreshes its RcAdapter on every add or change. Retrievekey fills slist the same way
 * without an adapter, Retrieve_app_video writes each value into Config, and saveOnline adds a new
 * string under the same path.
 */
package mi.app.best_messages.mFireBase;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mi.app.best_messages.Config;
import mi.app.best_messages.mRecycler.RcAdapter;

public class FireBaseClient {
    Context c;
    /**
     * Status and child are the second and third segments under Best_Status, and every listener and
     * saveOnline use that same path.
     */
    String child, Status, DB_URL;
    int type;
    ArrayList<String> data_list = new ArrayList<>();
    Firebase mrootref;
    ArrayList<Status> status_list = new ArrayList<>();
    /** Firebase keys of status_list's entries, in the same order. */
    ArrayList<String> status_keys = new ArrayList<>();
    ArrayList<Status> shufled_status_list = new ArrayList<>();
    /**
     * slist and slist_keys run in parallel: slist at index i holds the value of the child whose
     * key is slist_keys at i, which lets onChildChanged find the entry to replace.
     */
    ArrayList<String> slist = new ArrayList<>();
    ArrayList<String> slist_keys = new ArrayList<>();
    /**
     * Filled once by the constructor; favourites saved or deleted later are not seen here unless
     * RetrieveFavourite runs again.
     */
    ArrayList<Favourite> slistfav = new ArrayList<>();
    /**
     * Replaced on each RetrieveData call; it wraps status_list itself, so edits to that list
     * appear after notifyDataSetChanged.
     */
    public RcAdapter rvadapter;

    public FireBaseClient(Context c, String status, String child, int type) {
        this.c = c;
        DB_URL = ((Config) c.getApplicationContext()).getDB_URL();
        this.child = child;
        this.Status = status;
        this.type = type;
        data_list.clear();
        Firebase.setAndroidContext(c);
        mrootref = new Firebase(DB_URL);
        // Favourites are read synchronously before any listener exists, so slistfav is complete
        // when the first child arrives.
        RetrieveFavourite();
    }

    public void saveOnline(String msg) {
        // push creates a new child with a generated key, so each call adds a message instead of
        // replacing one, and a RetrieveData listener on this path receives it through
        // onChildAdded.
        mrootref.child("Best_Status").child(Status).child(child).push().setValue(msg);
    }

    public void RetrieveData(final RecyclerView rv) {

        status_list.clear();
        status_keys.clear();
        rvadapter = new RcAdapter(c, status_list, false);
        Collections.shuffle(status_list);
        rv.setAdapter(rvadapter);
        mrootref.child("Best_Status").child(Status).child(child).addChildEventListener(new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                String msg = dataSnapshot.getValue(String.class);
                Log.v("getMessage", msg);

                // Ids are 1-based positions: entries are only appended or replaced, so the third
                // child gets id 3 and sits at index 2.
                int id = status_list.size() + 1;
                Status status = new Status(id, type, child, msg, false, 0);

                status_list.add(status);
                status_keys.add(dataSnapshot.getKey());
                // Every favourite is checked; if two share this text, the later one in slistfav
                // supplies the favId.
                for(int i=0;i<slistfav.size();i++) {
                    if (slistfav.get(i).getMessage().equals(msg)) {
                        Log.v("getMessage", msg);
                        status.setisLiked(true);
                        status.setfavId(slistfav.get(i).getID());
                    }
                }
                rvadapter.notifyDataSetChanged();
            }


            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                String msg = dataSnapshot.getValue(String.class);
                Log.v("getMessage", msg);

                // A changed child replaces its entry, keeping its id.
                int id = status_keys.indexOf(dataSnapshot.getKey()) + 1;
                Status status = new Status(id, type, child, msg, false, 0);

                // Example: a change to the third child finds key index 2, so id is 3 and
                // status_list index 2 is replaced; the like flags are worked out again for the new
                // text.
                status_list.set(id - 1, status);
                for(int i=0;i<slistfav.size();i++) {
                    if (slistfav.get(i).getMessage().equals(msg)) {
                        Log.v("getMessage", msg);
                        status.setisLiked(true);
                        status.setfavId(slistfav.get(i).getID());
                    }
                }
                rvadapter.notifyDataSetChanged();
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

    }

    /**
     * Returns slist at once, before any callback has run, so the caller gets the same list object,
     * empty at first and growing as children arrive.
     */
    public ArrayList<String> Retrievekey() {
        slist.clear();
        slist_keys.clear();
        mrootref.child("Best_Status").child(Status).child(child).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                String msg = dataSnapshot.getValue(String.class);

                Log.v(Status + "key_Added", msg);
                slist.add(msg);
                slist_keys.add(dataSnapshot.getKey());
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                String msg = dataSnapshot.getValue(String.class);

                Log.v(Status + "_Added", msg);
                slist.set(slist_keys.indexOf(dataSnapshot.getKey()), msg);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        return slist;
    }

    /**
     * Every added or changed child overwrites the single URL in Config, so with several children
     * the last one delivered is the one app_video reads.
     */
    public void Retrieve_app_video() {
        mrootref.child("Best_Status").child(Status).child(child).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                String msg = dataSnapshot.getValue(String.class);

                Log.v(Status + "key_Added", msg);
                ((Config) c.getApplicationContext()).set_app_video(msg);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                String msg = dataSnapshot.getValue(String.class);

                Log.v(Status + "key_Added", msg);
                ((Config) c.getApplicationContext()).set_app_video(msg);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

    }

    void RetrieveFavourite() {
        slistfav.clear();
        Log.d("Reading: ", "Reading all contacts..");
        // A new DatabaseHandler is opened for this read, and each row is copied into a fresh
        // Favourite before it is added.
        List<Favourite> favouriteList = new DatabaseHandler(c).getAllFavourites();
        for (Favourite favourite : favouriteList) {
            String log = "Id: " + favourite.getID() + " ,Type: "
                    + favourite.getType() + " ,Title: " + favourite.getTitle()
                    + " ,Message: " + favourite.getMessage();
            Favourite status_fav = new Favourite(favourite.getID(), favourite.getType(), favourite.getTitle(), favourite.getMessage());
            slistfav.add(status_fav);
            Log.d("favouriteList: ", log);
        }
    }

}
