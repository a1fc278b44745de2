/*
 * Shows one category of messages. onCreate styles the toolbar with an asset font, loads a banner
 * ad and reads title, description and type from the launching intent. It then hands a RecyclerView
 * to a FireBaseClient, which builds the adapter and adds items as Firebase children arrive. The
 * two snackbar methods are public and use clContent, which is set only inside onCreate, so they
 * work only after it has run.
 */
package mi.app.best_messages.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import mi.app.best_messages.R;
import mi.app.best_messages.mFireBase.FireBaseClient;
import mi.app.best_messages.mRecycler.FeedItemAnimator;

/**
 * Screen that lists the messages for one title and description pair taken from the launching
 * intent. The list is filled through a FireBaseClient.
 */
public class Sboard extends AppCompatActivity {
    RecyclerView rv;
    String description, title;
    /**
     * Read from the "type" extra, and 0 when the extra is absent; FireBaseClient copies it into
     * every Status it builds.
     */
    int typerv;
    private Toolbar toolbar;
    CoordinatorLayout clContent;
    FireBaseClient fireBaseClient_data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_holder);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        TextView myTitleText = toolbar.findViewById(R.id.toolbar_title);
        myTitleText.setText(toolbar.getTitle());
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AD-Rsail.otf");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        myTitleText.setTypeface(typeface);
        // Index 1 picks the toolbar's second child by position, so the order of children in the
        // layout decides which view answers this click.
        toolbar.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Define back button behaviour here
                startActivity(new Intent(Sboard.this, MainActivity.class));
                overridePendingTransition(R.anim.slide_out_to_left, 0);
            }
        });
//Admob add...

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        Intent intent = getIntent();
        description = intent.getStringExtra("description");
        title = intent.getStringExtra("title");
        typerv = intent.getIntExtra("type", 0);
        clContent = findViewById(R.id.content);
        rv = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout puts position 0 at the bottom, so messages appended as A, B, C show C at
        // the top and A at the bottom.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        rv.setLayoutManager(linearLayoutManager);
        // The title becomes the first path segment and the description the second.
        fireBaseClient_data = new FireBaseClient(this, title, description, typerv);
        // The animator is attached before RetrieveData, which sets the adapter and registers the
        // listener that starts adding items.
        rv.setItemAnimator(new FeedItemAnimator());
        fireBaseClient_data.RetrieveData(rv);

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
