/*
 * Shows one text message (a Status) on a card and wires up its buttons. bindView stores the
 * message and its topic, then reads the app-wide Config flag to show either five action buttons or
 * one done button. The adapter calls setupClickableViews once when it creates the holder. Those
 * listeners read the stored fields at click time, so they follow the holder through recycling.
 * Copy, WhatsApp, share and like each run the same rotate-then-bounce animation on their own icon,
 * swap the icon when the bounce starts, and do their work when it ends. Next and done put the
 * message text into Config before opening another screen, which reads the text from there.
 */
package mi.app.best_messages.mRecycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import mi.app.best_messages.Activity.ImageTextActivity;
import mi.app.best_messages.Activity.InternetCheck;
import mi.app.best_messages.Activity.MainActivity;
import mi.app.best_messages.Activity.MyFavourite;
import mi.app.best_messages.Activity.Sboard;
import mi.app.best_messages.Config;
import mi.app.best_messages.R;
import mi.app.best_messages.mFireBase.DatabaseHandler;
import mi.app.best_messages.mFireBase.Favourite;
import mi.app.best_messages.mFireBase.Status;
import mi.app.best_messages.slidingtab.CheckNetwork;

public class MyHolder extends RecyclerView.ViewHolder{

    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

    /**
     * Keyed by holder. Each animate method puts its set here after starting it and removes the
     * entry when the bounce ends. The adapter passes this holder as the key, so the map holds the
     * set started most recently, and only while it runs.
     */
    Map<MyHolder, AnimatorSet> heartAnimationsMap = new HashMap<>();
    CardView cv;
    ImageView bcopy,bwhats,bshare,bLike,bnext,bdone;
    TextView title,description;

    ImageView ivUserProfile;
    /**
     * status, topic and view_buttons are replaced on every bindView. Click listeners read them
     * when tapped, not when they are installed.
     */
    Status status;
    String topic;
    boolean view_buttons;

    /**
     * Looks up the views once per holder. The ids belong to R.layout.message, which the adapter
     * inflates for text rows.
     */
    public MyHolder(View v) {
        super(v);
        cv =  v.findViewById(R.id.cardView);
        title =  v.findViewById(R.id.headingText);
        description =  v.findViewById(R.id.subHeadingText);
        bcopy = v.findViewById(R.id.btn_copy);
        bwhats = v.findViewById(R.id.btn_whats);
        bshare = v.findViewById(R.id.share);
        bLike = v.findViewById(R.id.btnLike);
        bnext = v.findViewById(R.id.btnnext);
        bdone = v.findViewById(R.id.btndone);
        ivUserProfile =  v.findViewById(R.id.appImage);
    }


    /**
     * The title argument is both shown in the heading and kept as topic, which the next button
     * sends to Sboard. The message text is displayed with two leading spaces. Copy, share and
     * WhatsApp still use the raw getStatus() value.
     */
    public void bindView(final Context context, String title, Status status){
        this.topic = title;
        this.status = status;

        // This app-wide flag picks the button row. True shows the five action buttons and hides
        // done. False hides the five and shows done.
        view_buttons = ((Config)context.getApplicationContext()).getVIEW_TYPE_Buttons();

        if (view_buttons) {
            bdone.setVisibility(View.GONE);
            bcopy.setVisibility(View.VISIBLE);
            bwhats.setVisibility(View.VISIBLE);
            bshare.setVisibility(View.VISIBLE);
            bLike.setVisibility(View.VISIBLE);
            bnext.setVisibility(View.VISIBLE);
        } else {
            bcopy.setVisibility(View.GONE);
            bwhats.setVisibility(View.GONE);
            bshare.setVisibility(View.GONE);
            bLike.setVisibility(View.GONE);
            bnext.setVisibility(View.GONE);
            bdone.setVisibility(View.VISIBLE);
        }

        this.title.setText(title);
        // createFromAsset loads the font again on every bind. If the asset file is missing it
        // throws at bind time.
        Typeface titleFont = Typeface.createFromAsset(context.getAssets(), "fonts/Hakm-Regular-2016.ttf");
        this.title.setTypeface(titleFont);
        this.description.setText("  "+status.getStatus());
        Typeface descriptionFont = Typeface.createFromAsset(context.getAssets(), "fonts/AD-Rsail.otf");
        this.description.setTypeface(descriptionFont);

        // The star shows the stored flag. animatefavButton swaps the icon first and changes the
        // flag only when its animation ends. A toggle disables the star until the next bind.
        bLike.setEnabled(true);
        if(status.getisLiked()) {
            bLike.setImageResource(android.R.drawable.btn_star_big_on);
        }
        else{
            bLike.setImageResource(android.R.drawable.btn_star_big_off);
        }
    }


    /**
     * The listeners capture holder, c and fromFav for the holder's whole life. fromFav decides the
     * cast in the like callback: MyFavourite when true, Sboard otherwise. So c must be an instance
     * of that activity, or the snackbar call throws ClassCastException.
     */
    public void setupClickableViews(final boolean fromFav, final MyHolder holder, final Context c) {

        bLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                animatefavButton(holder, c, fromFav);
            }
        });

        bcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                animateButton_copy(holder, c);
            }
        });

        bwhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                animateButton_whats(holder, c);

            }
        });
        bshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                animateButton_share(holder, c);
            }
        });

        bnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Setting the flag to false here makes every MyHolder bound after this show only
                // the done button. The message text travels through Config, not through the
                // intent.
                Config appState = ((Config)c.getApplicationContext());
                appState.setVIEW_TYPE_Buttons(false);
                appState.set_status_text(status.getStatus());
                Intent intent = new Intent(c, Sboard.class);
                intent.putExtra("description", topic);
                intent.putExtra("title", "صور");
                // Tells Sboard to list image items. RcAdapter maps that type to CellFeedViewHolder
                // rows.
                intent.putExtra("type", RcAdapter.VIEW_TYPE_IMAGE);
                c.startActivity(intent);
            }
        });

        bdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The next screen receives no extras, so it depends on the text stored in Config
                // just before the start call.
                Config appState = ((Config)c.getApplicationContext());
                appState.set_status_text(status.getStatus());
                Intent intent = new Intent(c, ImageTextActivity.class);
                c.startActivity(intent);
            }
        });

        ivUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The profile image opens MainActivity when CheckNetwork reports a connection, and
                // InternetCheck otherwise.
                if(CheckNetwork.isInternetAvailable(c)){
                    c.startActivity(new Intent( c, MainActivity.class));}
                else {
                    c.startActivity(new Intent( c, InternetCheck.class));
                }

            }
        });
    }

    /**
     * Timeline: a 300 ms accelerating spin, then a 300 ms X/Y bounce from 0.2 to full size with
     * overshoot tension 4. A tap at 0 ms therefore swaps the icon at about 300 ms and writes to
     * the database at about 600 ms.
     */
    public void animatefavButton(final MyHolder holder,final Context c, final boolean fromFav) {
        // The item tapped, even if the holder is bound to another before the animation ends.
        final Status status = this.status;
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(holder.bLike, "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(holder.bLike, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(holder.bLike, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        bounceAnimY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The flag has not changed yet, so the icon is set to the state after the toggle:
                // liked shows off, unliked shows on.
                if(status.getisLiked())
                    holder.bLike.setImageResource(android.R.drawable.btn_star_big_off);
                else
                    holder.bLike.setImageResource(android.R.drawable.btn_star_big_on);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The database write and the snackbar run only if the bounce reaches its end
                // callback.
                heartAnimationsMap.remove(holder);
                DatabaseHandler db = new DatabaseHandler(c);
                // Both branches leave the button disabled, until bindView enables it.
                if(status.getisLiked()) {
                    // Deleting uses the favId that was stored when the item was liked, or that
                    // came with the item from the favourites source.
                    db.deleteFavourite(status.getfavId());
                    status.setisLiked(false);
                    holder.bLike.setEnabled(false);
                    if (fromFav)
                        ((MyFavourite) c).showUnlikedSnackbar();
                    else
                        ((Sboard) c).showUnlikedSnackbar();
                }
                else{
                    // The new row's id becomes the favId, so a later unlike deletes it.
                    status.setfavId((int) db.addFavourite(new Favourite(status.getType(),status.getTitle(), status.getStatus()))); // Inserting
                    status.setisLiked(true);
                    holder.bLike.setEnabled(false);
                    if (fromFav)
                        ((MyFavourite) c).showLikedSnackbar();
                    else
                        ((Sboard) c).showLikedSnackbar();
                }
            }
        });

        // X and Y start together once the rotation finishes. Only bounceAnimY has the listener, so
        // its start and end mark the bounce phase for all four buttons.
        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();
        heartAnimationsMap.put(holder, animatorSet);
    }

    /**
     * Same animation as the like button. At the end it opens a system chooser with the message as
     * plain text and a fixed subject line.
     */
    public void animateButton_share(final MyHolder holder, final Context c) {
        final Status status = this.status;
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(holder.bshare, "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(holder.bshare, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(holder.bshare, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        bounceAnimY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The icon changes to its blue variant at bounce start. Nothing in this holder
                // sets it back.
                holder.bshare.setImageResource(R.drawable.share_variant_blue);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                heartAnimationsMap.remove(holder);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = status.getStatus();
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                c.startActivity(Intent.createChooser(sharingIntent, "Shearing Option"));
            }
        });

        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();
        heartAnimationsMap.put(holder, animatorSet);
    }

    /**
     * Same animation. At the end it sends the message as plain text, limited to the com.whatsapp
     * package.
     */
    public void animateButton_whats(final MyHolder holder, final Context c) {
        final Status status = this.status;
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(holder.bwhats, "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(holder.bwhats, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(holder.bwhats, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        bounceAnimY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                holder.bwhats.setImageResource(R.drawable.whatsapp_blue);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                heartAnimationsMap.remove(holder);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,  status.getStatus());
                sendIntent.setType("text/plain");
                // With a package set, startActivity throws ActivityNotFoundException when no
                // activity in that package accepts the intent; a toast then says so.
                sendIntent.setPackage("com.whatsapp");
                try {
                    c.startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(c, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();
        heartAnimationsMap.put(holder, animatorSet);
    }

    /**
     * Same animation. At the end it copies the raw message text and shows a toast.
     */
    public void animateButton_copy(final MyHolder holder,final Context c) {
        final Status status = this.status;
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(holder.bcopy, "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(holder.bcopy, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(holder.bcopy, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        bounceAnimY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                holder.bcopy.setImageResource(R.drawable.content_copy_blue);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                heartAnimationsMap.remove(holder);

                // HONEYCOMB is API 11. Older devices have only the text-based clipboard, so
                // setText is used there. Newer ones take a labelled ClipData as the primary clip.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText( status.getStatus());
                    Toast.makeText(c, "Copied Status", Toast.LENGTH_SHORT).show();

                } else {
                    ClipData clip = ClipData.newPlainText("Copied Text", status.getStatus());
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(c, "Copied Text", Toast.LENGTH_SHORT).show();
                }
            }
        });

        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();
        heartAnimationsMap.put(holder, animatorSet);
    }

}
