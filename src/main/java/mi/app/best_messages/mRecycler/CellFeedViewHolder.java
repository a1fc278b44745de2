/*
 * Shows one message item in a RecyclerView. It loads the item's image with Picasso, sets the
 * heading in a custom font, and picks a button set from a flag held on the application's Config.
 * setupClickableViews wires the buttons. Like and both share buttons first play a
 * rotate-then-bounce animation and do their work in the animation's end callback. Like toggles a
 * favourite row through DatabaseHandler and the status's liked flag, and the share paths write the
 * shown bitmap to a PNG and send it with ACTION_SEND. bindView must run before any click, because
 * the handlers read the status and topic it stores.
 */
package mi.app.best_messages.mRecycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

/**
 * Holds the views of one list item and the status and heading last bound to it. Click handlers
 * read these fields at click time, so a click after rebinding acts on the new item.
 */
public class CellFeedViewHolder extends RecyclerView.ViewHolder {
    ImageView ivFeedCenter;
    ImageView ivUserProfile;
    FrameLayout vImageRoot;
    public ImageView bLike;
    ImageView bcopy,bwhats,bshare,bnext,bdone;
    TextView title;
    Status status;
    String topic;
    File file;
    /**
     * Copy of the Config flag, refreshed on every bind.
     */
    boolean view_buttons;

    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    /**
     * Tension 4 makes the 0.2-to-1 scale run past 1 before it settles, which gives the bounce.
     */
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);


    /**
     * Each animate method puts its running set here after starting it and removes the holder key
     * in onAnimationEnd, so a second tap on the same holder replaces the entry.
     */
    Map<CellFeedViewHolder, AnimatorSet> heartAnimationsMap = new HashMap<>();
    public CellFeedViewHolder(View itemView) {
        super(itemView);
        ivFeedCenter = itemView.findViewById(R.id.ivCenter);
        ivUserProfile =   itemView.findViewById(R.id.appImage);
        vImageRoot = itemView.findViewById(R.id.vImageRoot);
        bcopy = itemView.findViewById(R.id.btn_copy);
        bwhats = itemView.findViewById(R.id.btn_whats);
        bshare = itemView.findViewById(R.id.share);
        bLike = itemView.findViewById(R.id.btnLike);
        title = itemView.findViewById(R.id.headingText);
        bnext = itemView.findViewById(R.id.btnnext);
        bdone = itemView.findViewById(R.id.btndone);

    }

    /**
     * con's application object must be Config, or the cast throws ClassCastException.
     */
    public void bindView(final Context con,String heading,Status status) {
        this.status = status;
        this.topic = heading;

        // The application-wide flag picks the button set. When true, copy and done are hidden.
        // When false, everything but done is hidden. Each bind shows the set that the flag picks.
        view_buttons = ((Config)con.getApplicationContext()).getVIEW_TYPE_Buttons();

        if(view_buttons){
            bcopy.setVisibility(View.GONE);
            bdone.setVisibility(View.GONE);
            bwhats.setVisibility(View.VISIBLE);
            bshare.setVisibility(View.VISIBLE);
            bLike.setVisibility(View.VISIBLE);
            bnext.setVisibility(View.VISIBLE);
        }
        else {
            // Hiding the reappearing buttons
            bcopy.setVisibility(View.GONE);
            bwhats.setVisibility(View.GONE);
            bshare.setVisibility(View.GONE);
            bLike.setVisibility(View.GONE);
            bnext.setVisibility(View.GONE);
            bdone.setVisibility(View.VISIBLE);
        }

        // Picasso decodes the image at getStatus to 300 by 300 pixels. The bitmap it loads is what
        // the share buttons later write out.
        Picasso.with(con)
                .load(status.getStatus())
                .resize(300,300)
                .into(ivFeedCenter);

       // Setting the title in the Hakm font.

        Typeface font = Typeface.createFromAsset(con.getAssets(), "fonts/Hakm-Regular-2016.ttf");
        // The typeface is created from assets on every bind, and a missing font asset makes
        // createFromAsset throw.
        title.setTypeface(font);
        title.setText(heading);

        // Changing the Like button image state (Filled o unfullfilled). A toggle disables the
        // button until the holder is bound again.
        bLike.setEnabled(true);

        // The icon follows the stored liked flag, which animatefavButton flips only when its
        // animation ends.
        if (status.getisLiked()) {
            bLike.setImageResource(android.R.drawable.btn_star_big_on);
        } else {
            bLike.setImageResource(android.R.drawable.btn_star_big_off);
        }


    }

    // Set  all OnClick listener on all required buttons.

    public void setupClickableViews(final boolean fromFav, final CellFeedViewHolder holder, final Context c) {


        // Like, share and the package-limited share act about 600 ms after the tap: a 300 ms
        // rotation, then a 300 ms bounce.
        bLike.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                animatefavButton( holder,c,fromFav);
            }
        });

        bwhats.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                animateButton_whats( holder,c);
            }
        });

        bshare.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                animateButton_share( holder,c);
            }
        });

        bnext.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Going to second step of creating messages(attaching to image)

                final Config config = (Config)c.getApplicationContext();
                // Clearing the application-wide flag switches every later bindView to the
                // done-only button set.
                config.setVIEW_TYPE_Buttons(false);
                config.set_status_image(status.getStatus());

                // The extras carry the tapped item's heading, a fixed title string and the text
                // view type from RcAdapter.
                Intent intent = new Intent(c,Sboard.class);
                intent.putExtra("description",topic);
                intent.putExtra("title","رسائل نصيه");
                intent.putExtra("type",RcAdapter.VIEW_TYPE_TEXT);
                c.startActivity(intent);
            }
        });

        bdone.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Changing state of the fixed template to the undefined desired template attaching from user.

                ((Config)c.getApplicationContext()).set_status_image(status.getStatus());
                    // Unlike next, done leaves the button flag unchanged and sends no extras. Only
                    // the image stored on Config goes along.
                    c.startActivity(new Intent(c, ImageTextActivity.class));


            }
        });

        ivUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The connection is checked at tap time: MainActivity opens when it is available,
                // InternetCheck otherwise.
                final boolean isConnected = CheckNetwork.isInternetAvailable(c);
                if (isConnected) {
                    c.startActivity(new Intent(c, MainActivity.class));

                } else {
                    c.startActivity(new Intent(c, InternetCheck.class));
                }
            }
        });


    }


    /**
     * Writes the bitmap shown in imageView to a new PNG in the public Downloads directory and
     * returns a URI for it. Returns null when there is no bitmap or the write throws IOException.
     */
    public Uri getLocalBitmapUri(Context context, ImageView imageView) {
        // Extract Bitmap from ImageView drawable

        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // A null drawable also fails instanceof, so an empty ImageView returns null before any
        // file is written.
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives each call its own file name, so repeated shares add
            // files rather than overwrite one.
            File file =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // The result of mkdirs is ignored. If the directory still can't be written,
            // FileOutputStream throws and the catch leaves bmpUri null.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

            // **Warning:** This will fail for API >= 24, use a FileProvider as shown below instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                bmpUri = Uri.fromFile(file);
            } else {
                // The authority must match a FileProvider the app declares, with a path that
                // covers Downloads. Otherwise getUriForFile throws IllegalArgumentException, which
                // the IOException catch does not take.
                String fileProviderPackage = context.getPackageName() + ".fileprovider";
                Log.w("SHARE", "Sharing " + fileProviderPackage + " failed");
                bmpUri = FileProvider.getUriForFile(context, fileProviderPackage, file);
            }
        } catch (IOException e) {
            // After a failed write, null is returned.
            e.printStackTrace();
        }
        return bmpUri;
    }

    // Animation section for ImageButtons

    public void animatefavButton(final CellFeedViewHolder holder, final Context con, final boolean fromFav){
        // The item tapped, even if the holder is bound to another before the animation ends.
        final Status status = this.status;
        final String topic = this.topic;
        // Sequence: rotation from 0 to 360 degrees in 300 ms, then scaleX and scaleY from 0.2 to 1
        // together in another 300 ms.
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
        // The listener sits on the Y bounce, which starts after the rotation and ends with the X
        // bounce. Its start fires at about 300 ms and its end at about 600 ms.
        bounceAnimY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The icon shows the new state before the database changes. A liked item turns its
                // star off at about 300 ms and is deleted at about 600 ms.
                if(status.getisLiked())
                    holder.bLike.setImageResource(android.R.drawable.btn_star_big_off);
                else
                    holder.bLike.setImageResource(android.R.drawable.btn_star_big_on);

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                heartAnimationsMap.remove(holder);
                // A new DatabaseHandler is made for each toggle from the context passed in.
                DatabaseHandler db = new DatabaseHandler(con);

                // Changing the state of Like (If the Status already in the Favourite DataBase, it will be deleted from database else it will be added)
                // This is a toggle. A liked status is deleted by its favId; otherwise a new
                // Favourite is stored from the type, the topic and the image URL, and its row id
                // becomes the favId.
                if(status.getisLiked()) {
                    db.deleteFavourite(status.getfavId());
                    status.setisLiked(false);
                    // The button is disabled after either branch, until bindView enables it.
                    holder.bLike.setEnabled(false);
                    // con must be MyFavourite when fromFav is true and Sboard otherwise. Any other
                    // activity makes the cast throw ClassCastException.
                    if(fromFav)
                        ((MyFavourite) con).showUnlikedSnackbar();
                    else
                        ((Sboard) con).showUnlikedSnackbar();

                        }
                else
                {
                    // addFavourite returns a long row id, which is narrowed to int for the status.
                    // A later unlike passes that favId to deleteFavourite.
                    status.setfavId((int) db.addFavourite(new Favourite(status.getType(),topic,status.getStatus())));
                    status.setisLiked(true);
                    holder.bLike.setEnabled(false);
                    if(fromFav)
                        ((MyFavourite) con).showLikedSnackbar();
                    else
                        ((Sboard) con).showLikedSnackbar();

                }

            }

        });

        // Play order: both bounces start together only after the rotation finishes.
        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();
        heartAnimationsMap.put(holder, animatorSet);
    }

    /**
     * Same rotate-then-bounce sequence as like. At its end the shown image is written out and
     * offered to any app that takes ACTION_SEND with an image type.
     */
    public void animateButton_share(final CellFeedViewHolder holder,final Context con){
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
                // The icon switches to its blue variant at bounce start, and bindView does not
                // reset it.
                holder.bshare.setImageResource(R.drawable.share_variant_blue);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                heartAnimationsMap.remove(holder);

                Uri bmpUri =  getLocalBitmapUri(con,holder.ivFeedCenter);
                // When the bitmap can't be written, the tap ends with no share and no message.
                if (bmpUri != null) {

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    // Lets the receiving app read the content URI that FileProvider returned.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    con.startActivity(shareIntent);
                }
            }
        });

        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();

        heartAnimationsMap.put(holder, animatorSet);
    }

    /**
     * Same flow as animateButton_share, except the intent is limited to one package and a missing
     * handler is caught.
     */
    public void animateButton_whats(final CellFeedViewHolder holder,final Context con){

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
            public void onAnimationEnd(Animator animator) {
                heartAnimationsMap.remove(holder);

                // The PNG is written at animation end, so the image saved is whatever ivFeedCenter
                // shows at that moment.
                Uri bmpUri =  getLocalBitmapUri(con,holder.ivFeedCenter);
                if (bmpUri != null) {
                    Intent shareIntent = new Intent();

                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    // Limits the share to WhatsApp. If no such package handles it, a toast says so.
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        con.startActivity(shareIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(con, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();

        // Registered after start, as with the other two buttons.
        heartAnimationsMap.put(holder, animatorSet);
    }
}
