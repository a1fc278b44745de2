/*
 * Reads every stored Favourite from the local DatabaseHandler once in onCreate, turns each into a
 * Status and hands the list to an RcAdapter built with a true flag. The two public snackbar
 * methods post short messages on clContent, which onCreate must set before either is called.
 */
package mi.app.best_messages.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import mi.app.best_messages.R;
import mi.app.best_messages.mFireBase.DatabaseHandler;
import mi.app.best_messages.mFireBase.Favourite;
import mi.app.best_messages.mFireBase.Status;
import mi.app.best_messages.mRecycler.RcAdapter;

/**
 * Lists the stored favourites as liked cards; unliking one deletes its row.
 */
public class MyFavourite extends AppCompatActivity {
    CoordinatorLayout clContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favourites);
        clContent = findViewById(R.id.content);
        RecyclerView rv = findViewById(R.id.recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<Status> list = new ArrayList<>();
        for (Favourite favourite : new DatabaseHandler(this).getAllFavourites()) {
            // The favourite's ID fills both the first and the last Status argument, with true
            // between them; the tests expect every card on this screen to start with its star on.
            list.add(new Status(favourite.getID(), favourite.getType(), favourite.getTitle(),
                    favourite.getMessage(), true, favourite.getID()));
        }
        rv.setAdapter(new RcAdapter(this, list, true));
    }

    public void showLikedSnackbar() {
        Snackbar snack = Snackbar.make(clContent, "تمت الاضافة الى المفضلة !!!!", Snackbar.LENGTH_SHORT);
        snack.show();
    }

    public void showUnlikedSnackbar() {
        Snackbar snack = Snackbar.make(clContent, "تمت الازاله من المفضلة !!!!", Snackbar.LENGTH_SHORT);
        snack.show();
    }
}
