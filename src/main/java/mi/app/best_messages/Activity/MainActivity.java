/*
 * Builds the home screen. On creation it starts two FireBaseClient reads: the list returned by one
 * backs the topic picker, and the other loads the app video. It then wires four buttons. Both
 * section buttons go through chooseTopic, which resets the shared card-button mode in Config and
 * shows a dialog of the topics loaded so far. Picking a topic starts Sboard with the section
 * title, the topic and an RcAdapter view type. The favourites and video buttons just start their
 * screens.
 */
package mi.app.best_messages.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import mi.app.best_messages.Config;
import mi.app.best_messages.R;
import mi.app.best_messages.mFireBase.FireBaseClient;
import mi.app.best_messages.mRecycler.RcAdapter;

/**
 * Main screen, opened by Splash. A section button asks for a topic from Best_Status/app/topics and
 * opens Sboard for that section and topic; the other buttons open the favourites and the video.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The list handed back by Retrievekey; chooseTopic reads it at each tap, so a dialog opened
     * before the callbacks arrive shows fewer topics or none.
     */
    ArrayList<String> topics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Both lists fill as the Firebase callbacks arrive.
        topics = new FireBaseClient(this, "app", "topics", 0).Retrievekey();
        new FireBaseClient(this, "app", "video", 0).Retrieve_app_video();

        findViewById(R.id.btn_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTopic("رسائل نصيه", RcAdapter.VIEW_TYPE_TEXT);
            }
        });
        findViewById(R.id.btn_images).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTopic("صور", RcAdapter.VIEW_TYPE_IMAGE);
            }
        });
        findViewById(R.id.btn_favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyFavourite.class));
            }
        });
        findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, app_video.class));
            }
        });
    }

    /**
     * section is both the dialog title and the Sboard title extra, and type is one of RcAdapter's
     * view types; both are final so the inner listener can read them.
     */
    void chooseTopic(final String section, final int type) {
        // A new choice starts with the cards' action buttons, whatever a compose step left.
        ((Config) getApplication()).setVIEW_TYPE_Buttons(true);
        new AlertDialog.Builder(this)
                .setTitle(section)
                .setItems(topics.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainActivity.this, Sboard.class);
                        intent.putExtra("title", section);
                        intent.putExtra("description", topics.get(which));
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                })
                .show();
    }
}
