package mi.app.best_messages;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The application object. It holds the database URL setting, the interstitial ad, and the state
 * that the screens hand on: the video URL, the card button mode and the text and picture chosen
 * for a text-on-picture message.
 */
public class Config extends Application {
    public InterstitialAd mInterstitialAd;
    private String app_video, status_text, status_image;
    // True shows a card's action buttons; a card's next clears it so the cards show only done.
    private boolean VIEW_TYPE_Buttons = true;

    public String getDB_URL() {
        return getString(R.string.DB_URL);
    }

    public void createWallAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    }

    public void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isAdLoaded() {
        return mInterstitialAd.isLoaded();
    }

    public void displayLoadedAd() {
        mInterstitialAd.show();
    }

    public String get_app_video() {
        return app_video;
    }

    public void set_app_video(String app_video) {
        this.app_video = app_video;
    }

    public boolean getVIEW_TYPE_Buttons() {
        return VIEW_TYPE_Buttons;
    }

    public void setVIEW_TYPE_Buttons(boolean VIEW_TYPE_Buttons) {
        this.VIEW_TYPE_Buttons = VIEW_TYPE_Buttons;
    }

    public String get_status_text() {
        return status_text;
    }

    public void set_status_text(String status_text) {
        this.status_text = status_text;
    }

    public String get_status_image() {
        return status_image;
    }

    public void set_status_image(String status_image) {
        this.status_image = status_image;
    }
}
