/*
 * Plays one video whose URL is held by the Config application object, where
 * FireBaseClient.Retrieve_app_video stores it. onCreate sets up the toolbar and banner ad, shows a
 * progress dialog, and gives the VideoView a MediaController and the parsed URI. It then registers
 * two listeners: onPrepared removes the dialog and starts playback, and onError removes it without
 * playing. The URL is read once, so a value stored in Config later does not change this screen's
 * video.
 */
package mi.app.best_messages.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import mi.app.best_messages.Config;
import mi.app.best_messages.R;

public class app_video extends AppCompatActivity {
    VideoView videoview;
    /**
     * Shown in onCreate before the video is set; onPrepared, onError and onDestroy are the places
     * that dismiss it.
     */
    ProgressDialog pDialog;
    private Toolbar toolbar;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        TextView myTitleText = toolbar.findViewById(R.id.toolbar_title);
        myTitleText.setText(toolbar.getTitle());
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AD-Rsail.otf");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        myTitleText.setTypeface(typeface);
        // getChildAt(1) chooses the toolbar's second child by position, so the layout's child
        // order decides which view opens MainActivity.
        toolbar.getChildAt(1).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        // Define back button behaviour here
        startActivity(new Intent(app_video.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_out_to_left, 0);
        }
        });
// The Mobile Ads SDK is initialised before the banner below builds and loads its request.
MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
        //banner Add
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

String url=((Config)getApplicationContext()).get_app_video();
        Log.v("app_video ",url);
        videoview = findViewById(R.id.VideoView);
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Loading.....");
        pDialog.setMessage("Buffering...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so only onPrepared or onError removes the dialog.
        pDialog.setCancelable(false);
        pDialog.show();
        // A failure while building the controller or parsing the URI is logged and swallowed, so
        // onCreate still goes on to attach both listeners.
        try {
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoview);
        Uri video = Uri.parse(url);
        videoview.setMediaController(mediaController);
        videoview.setVideoURI(video);

        } catch (Exception e) {
        Log.e("Error", e.getMessage());
        e.printStackTrace();
        }

        videoview.requestFocus();
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
@Override
public void onPrepared(MediaPlayer mp) {
        pDialog.dismiss();
        // start is called only once the media is prepared, right after the dialog is dismissed, so
        // playback never begins behind the dialog.
        videoview.start();
        }
        });
        // On a failure the dialog goes, and VideoView shows its own error message.
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
@Override
public boolean onError(MediaPlayer mp, int what, int extra) {
        pDialog.dismiss();
        return false;
        }
        });
        }

@Override
public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu has no entries of its own.
        return true;
        }

@Override
public void onDestroy() {
    super.onDestroy();
        videoview.setVisibility(View.GONE);
        videoview.setVisibility(View.VISIBLE);
        // Dismissing here keeps the dialog from outliving the activity when neither onPrepared nor
        // onError has run.
        pDialog.dismiss();
        Debug.stopMethodTracing();
        }

@Override
public void onPause() {
    super.onPause();
        videoview.setVisibility(View.GONE);
        videoview.setVisibility(View.VISIBLE);
        }

@Override
public void onResume() {
    super.onResume();
        videoview.setVisibility(View.GONE);
        videoview.setVisibility(View.VISIBLE);
        }

@Override
protected void onStop() {
    super.onStop();
        videoview.setVisibility(View.GONE);
        videoview.setVisibility(View.VISIBLE);

        }
        }
