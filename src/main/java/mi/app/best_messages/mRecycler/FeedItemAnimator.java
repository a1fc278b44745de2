package mi.app.best_messages.mRecycler;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the message lists. The cards slide in through RcAdapter's enter animation, so
 * the default item animations are enough here.
 */
public class FeedItemAnimator extends DefaultItemAnimator {
}
