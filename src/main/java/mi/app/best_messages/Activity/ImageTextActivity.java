package mi.app.best_messages.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import mi.app.best_messages.Config;
import mi.app.best_messages.R;

/**
 * End of the text-on-picture flow: the text chosen on a text card shown over the picture chosen on
 * a picture card, both handed on through Config.
 */
public class ImageTextActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_text);
        Config config = (Config) getApplication();
        TextView text = findViewById(R.id.text);
        text.setText(config.get_status_text());
        text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/AD-Rsail.otf"));
        Picasso.with(this).load(config.get_status_image()).into((ImageView) findViewById(R.id.image));
    }
}
