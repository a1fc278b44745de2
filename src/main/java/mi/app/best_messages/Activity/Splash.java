/*
 * Shows the app name in an asset font on a portrait-locked splash screen, has the Config
 * application object create and request an interstitial ad, then waits eight seconds before
 * choosing the next screen. With network and a loaded ad, the ad is shown and MainActivity starts
 * only when the ad is closed. With network but no loaded ad, MainActivity starts at once, and
 * without network InternetCheck opens. The delayed step is posted on the single Handler field,
 * which onDestroy clears.
 */
package mi.app.best_messages.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;

import mi.app.best_messages.Config;
import mi.app.best_messages.R;
import mi.app.best_messages.slidingtab.CheckNetwork;

public class Splash extends AppCompatActivity {

    TextView textView;
    private String mainText;
    private int type;
    /**
     * In milliseconds, so 8000 ms is eight seconds. isAdLoaded is checked once, when this delay
     * ends, so an ad that finishes loading afterwards is not shown.
     */
    private final int SPLASH_DISPLAY_LENGTH = 8000;
    private String normal = "ا-ب-ت-ث-ج-ح-خ-د-ذ-ر-ز-س-ش-ص-ض-ط-ظ-ع-غ-ف-ق-ك-ل-م-ن-ه-و-ي-ئ-ء-ؤ-ى-ة";
    private String six = "\u0622-\u0628\u064d\u0651-\u062a\u064d\u0651-\u062b\u064d\u0651-\u062c\u0650\u0651-\u062d\u064e\u0651-\u062e\u0650\u0651-\u062f\u064d\u0651-\u0630-\u0631\u0650-\u0632\u064d\u0651-\u0633\u064e\u0651-\u0634\u0650\u0651-\u0635\u0650\u0651-\u0650\u0651\u0636\u0650\u0651-\u0637\u0650\u0651-\u0638\u0650\u0651-\u0639\u064e\u0651-\u063a\u064e\u0651-\u0641\u064d\u0651-\u0642\u064d\u0651-\ufb9d-\u0644\u0650\u0651-\u0645\u0650\u0651-\u0646\u0650\u0651-\u0647\u0650\u0651-\u0648\u064d\u0651-\u064a\u0650\u0651-\u0626-\u0621-\u0624-\u0649\u0650\u0651-\u0629\u064d\u0651";
    /**
     * onCreate casts getApplication to Config, which throws ClassCastException unless the
     * manifest's application class is Config or extends it.
     */
    private Config admobApp;
    /**
     * Built on the main thread, so the delayed runnable runs on the UI thread and may start
     * activities.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainsplash);
        System.out.println(six);
        textView = findViewById(R.id.tvmain);
        mainText = getString(R.string.app_main);
        textView.setText(mainText);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AD-Rsail.otf");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        admobApp = (Config) getApplication();
        admobApp.createWallAd();
        admobApp.requestNewInterstitial();
        textView.setTypeface(typeface);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
                    // Only the network branch calls finish, so the splash leaves the back stack
                    // there but stays beneath InternetCheck in the offline branch.
                    finish();
                    if (admobApp.isAdLoaded()) {
                        admobApp.displayLoadedAd();
                        admobApp.mInterstitialAd.setAdListener(new AdListener()   {
                            @Override
                            public void onAdClosed() {
                                Log.v("Ads loaded","Ads loaded");
                                startActivity(new Intent(Splash.this, MainActivity.class));
                                overridePendingTransition(R.anim.push_down_in, 0);
                            }
                        });
                    }else{
                        startActivity(new Intent(Splash.this, MainActivity.class));
                        overridePendingTransition(R.anim.push_down_in, 0);
                    }
                } else {
                    startActivity(new Intent(Splash.this, InternetCheck.class));
                    overridePendingTransition(R.anim.push_down_in, 0);
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends opens no next screen.
        handler.removeCallbacksAndMessages(null);
    }


}
