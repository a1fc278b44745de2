/*
 * Shows one retry button whose listener decides the way back to MainActivity by reading
 * CheckNetwork again at each tap; nothing watches the network in the background.
 */
package mi.app.best_messages.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import mi.app.best_messages.R;
import mi.app.best_messages.slidingtab.CheckNetwork;

/**
 * Says there is no connection. Retry opens MainActivity once the network is back, and does
 * nothing while offline.
 */
public class InternetCheck extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internet_check);
        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNetwork.isInternetAvailable(getApplicationContext())) {
                    // finish and startActivity only queue work, so their order just means this
                    // screen leaves the back stack and Back from MainActivity does not return
                    // here.
                    finish();
                    startActivity(new Intent(InternetCheck.this, MainActivity.class));
                }
            }
        });
    }
}
