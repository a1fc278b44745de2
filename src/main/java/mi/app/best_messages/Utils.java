package mi.app.best_messages;

import android.content.Context;

public class Utils {
    /** The display height in pixels. */
    public static int getScreenHeight(Context c) {
        return c.getResources().getDisplayMetrics().heightPixels;
    }
}
