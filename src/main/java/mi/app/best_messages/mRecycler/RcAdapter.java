/*
 * Shuffles a list of Status items and shows it in a RecyclerView with two row kinds. Items of type
 * 1 get a MyHolder with the message layout. Every other type gets a CellFeedViewHolder with the
 * item_feed layout. Each holder gets its click listeners and slide-in animation once, when it is
 * created. onBindViewHolder then passes the item and its title to that holder's bindView. fromFav
 * goes to every holder so its like callback casts the context to the matching activity.
 */
package mi.app.best_messages.mRecycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import mi.app.best_messages.R;
import mi.app.best_messages.Utils;
import mi.app.best_messages.mFireBase.Status;

public class  RcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values are compared with Status.getType(). VIEW_TYPE_IMAGE is also sent by MyHolder as
     * Sboard's "type" extra.
     */
    public static final int VIEW_TYPE_TEXT = 1;
    public static final int VIEW_TYPE_IMAGE = 2;
    private Context context;
    ArrayList<Status> status_list;
    boolean fromFav;

    private boolean showLoadingView = false;

    public RcAdapter(Context context, ArrayList<Status> items, boolean fromFav) {
        this.context = context;
        // Shuffles the caller's list in place and keeps that same list, so the caller sees the new
        // order too.
        Collections.shuffle(items);
        status_list = items;
        this.fromFav = fromFav;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 1 or 2, so one of the branches always assigns the holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_TEXT) {
            View v = LayoutInflater.from(context).inflate(R.layout.message, parent, false);
            holder = new MyHolder(v);
            // Runs on creation, not on bind. Only newly inflated holders slide in; recycled ones
            // appear in place.
            runEnterAnimation(holder);
            ((MyHolder)holder).setupClickableViews(fromFav, (MyHolder)holder, context);
        }else if(viewType == VIEW_TYPE_IMAGE){
            View v = LayoutInflater.from(context).inflate(R.layout.item_feed, parent, false);
            holder = new CellFeedViewHolder(v);
            runEnterAnimation(holder);
            ((CellFeedViewHolder)holder).setupClickableViews(fromFav, (CellFeedViewHolder) holder,context);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if ( getItemViewType(position) == VIEW_TYPE_TEXT) {
                String title = status_list.get(position).getTitle();
                ((MyHolder) holder).bindView(context, title, status_list.get(position));
            }else if( getItemViewType(position) == VIEW_TYPE_IMAGE){
                String title = status_list.get(position).getTitle();
                ((CellFeedViewHolder) holder).bindView(context, title, status_list.get(position));
            }
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Any type other than 1, including unknown values, is treated as an image row.
        if(status_list.get(position).getType() == VIEW_TYPE_TEXT){
            viewType = VIEW_TYPE_TEXT;
        }else{
            viewType = VIEW_TYPE_IMAGE;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
            return status_list.size();
    }

    /**
     * Moves the row down by one full screen height and animates it back to 0 over 1000 ms with
     * deceleration factor 3. On a 1920 px screen, for example, it starts at translationY 1920 and
     * settles at 0.
     */
    private void runEnterAnimation(final RecyclerView.ViewHolder viewHolder) {

        int screenHeight = Utils.getScreenHeight(viewHolder.itemView.getContext());

            viewHolder.itemView.setTranslationY(screenHeight);
            viewHolder.itemView.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(3.f))
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }
                    })
                    .start();

    }

}
