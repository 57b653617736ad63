/*
 * Shows a saved JPG or GIF from the "imagePath" extra, places a native ad above it, and lets the
 * user share the file, delete it or go home. Each button click only records a code in a field
 * (pendingAction or shareTarget) and starts a bounce animation. The real work runs in that
 * animation's end listener, so every action happens after the bounce finishes. Deletion goes
 * through a yes/no dialog and, once the file is gone, returns the item's position to the caller.
 * Back press first shows an interstitial unless the screen was opened with "isFrom" true.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralrodor.kids.photoframes.animations.AppStateChecker;
import com.ralrodor.kids.photoframes.animations.InterstitialManager;
import com.ralrodor.kids.photoframes.animations.NativeAdManager;
import com.ralrodor.kids.photoframes.animations.R;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ShareActivity extends AppCompatActivity {
    // Actions run when the bounce animation of the home, delete or dialog buttons ends
    private static final int STEP_GO_HOME = 6532;
    /**
     * Set by the dialog's No button; the end handler then only dismisses the dialog.
     */
    private static final int STEP_CONFIRM_DELETE = 6536;
    /**
     * Set by the dialog's Yes button; the end handler then removes the file, sets the result and
     * closes the screen.
     */
    private static final int STEP_DELETE_IMAGE = 6538;
    /**
     * Set by the delete button; the end handler then opens the confirmation dialog.
     */
    private static final int STEP_DELETE_REQUEST = 6534;

    /**
     * Read from the "imagePath" extra; a path ending in ".jpg" is handled as a JPG, and any other
     * ending as a GIF.
     */
    private String imagePath;
    /**
     * Derived once in onCreate from imagePath's suffix and reused for every share intent.
     */
    private String mimeType;
    /**
     * 1 to 5, written by whichever share button was clicked last and read when shareAnimation
     * ends.
     */
    private int shareTarget;
    /**
     * Holds one of the STEP_ codes; a click writes it just before starting dialogAnimation, and
     * the animation's end listener reads it.
     */
    private int pendingAction;
    /**
     * From the "position" extra, or 0 when the extra is absent; sent back as "clicked_position"
     * after a successful delete.
     */
    private int position;

    /**
     * Either the newest preloaded share ad or the ad returned by loadAndShowAd; stays null when
     * neither applies.
     */
    private UnifiedNativeAd nativeAd;

    /**
     * From the "isFrom" extra, defaulting to false; when true the delete button is shown and back
     * closes without an interstitial.
     */
    private boolean isFromSource;

    /**
     * Delete confirmation dialog, built once in onCreate and only shown or dismissed afterwards.
     */
    private Dialog dialog;

    /**
     * Shared by the home, delete, yes and no buttons; its single listener dispatches on
     * pendingAction.
     */
    private Animation dialogAnimation;
    /**
     * Shared by the five share buttons; its single listener dispatches on shareTarget.
     */
    private Animation shareAnimation;

    ImageButton facebookButton;
    ImageButton whatsappButton;
    ImageButton twitterButton;
    ImageButton moreButton;
    ImageButton instagramButton;

    /**
     * Wraps imagePath in a content URI from the FileProvider whose authority is the
     * R.string.provider resource, so other apps can read the file; returns null when the file no
     * longer exists.
     */
    private Uri buildShareUri() {
        File imageFile = new File(imagePath);
        return imageFile.exists()
                ? FileProvider.getUriForFile(this, getString(R.string.provider), imageFile)
                : null;
    }

    /**
     * Passed as the interstitial completion callback so the screen closes only after the ad flow
     * ends.
     */
    private void closeActivity() {

        finish();
    }

    @Override
    public void onBackPressed() {

        // The screen closes only when InterstitialManager calls onComplete; the third argument is
        // passed through unchanged.
        if (!isFromSource) {
            InterstitialManager.showInterstitial(getApplicationContext(), new InterstitialManager.AdCompletionListener() {
                @Override
                public void onComplete() {
                    closeActivity();

                }
            }, 3);
        } else {

            // Opened with "isFrom" true: close at once, with no ad.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_layout);
        // Slides in from the right; the home and delete exits use slide_from_left for the reverse
        // motion.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        // The same resource is loaded twice so each group of buttons has its own Animation and
        // listener; with a single instance, a share click would also run the pendingAction switch.
        dialogAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);
        shareAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);

        position = getIntent().getExtras().getInt("position");
        imagePath = getIntent().getExtras().getString("imagePath");
        // An empty path shows a toast and closes the screen.
        if (imagePath.equals("")) {

            Toast.makeText(getApplicationContext(), "Something Went Wrong,Try Again", Toast.LENGTH_SHORT).show();
            finish();
        }

        TextView loadingText = (TextView) findViewById(R.id.loading);
        FrameLayout adPlaceholder = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad_lay);

        NativeAdManager nativeAdManager = NativeAdManager.getInstance();

        // Takes the most recently added preloaded ad, for example index 2 when the list holds 3.
        if (NativeAdManager.shareAds != null && NativeAdManager.shareAds.size() > 0) {
            nativeAd = NativeAdManager.shareAds.get(NativeAdManager.shareAds.size() - 1);
        }


        // A ready ad is inflated into the placeholder, and the ad area is made visible first if it
        // was GONE.
        if (nativeAd != null) {

            if (adLayout.getVisibility() == View.GONE) {
                adLayout.setVisibility(View.VISIBLE);
            }
            nativeAdManager.inflateAdInto(getApplicationContext(), adPlaceholder, loadingText, nativeAd);

        } else {

            // Without a preloaded ad, a new ad is requested only when AppStateChecker.isReady
            // allows it; otherwise the ad area is hidden.
            boolean shouldShow = AppStateChecker.isReady(getApplicationContext());
            if (shouldShow) {
                if (adLayout.getVisibility() == View.GONE) {
                    adLayout.setVisibility(View.VISIBLE);
                }
                nativeAd = nativeAdManager.loadAndShowAd(getApplicationContext(), adPlaceholder, loadingText);
            } else {

                adLayout.setVisibility(View.GONE);

            }
        }

        isFromSource = getIntent().getExtras().getBoolean("isFrom", false);
        // Only the exact lowercase suffix ".jpg" counts as a JPG; every other path, ".JPG"
        // included, is labelled image/gif.
        if (imagePath.endsWith(".jpg")) {
            mimeType = "image/jpg";
        } else {
            mimeType = "image/gif";
        }

        GifImageView imageView = (GifImageView) findViewById(R.id.share_imageview);
        // The same suffix test picks the decoder: a plain bitmap for a JPG, a GifDrawable for
        // anything else.
        if (imagePath.endsWith(".jpg")) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(bitmap);
        } else {
            GifDrawable gifDrawable = null;
            // If the GIF cannot be read, the stack trace is printed and the view is left without
            // an image.
            try {
                gifDrawable = new GifDrawable(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (gifDrawable != null) {
                // A loop count of 0 makes the GIF repeat without end.
                gifDrawable.setLoopCount(0);
                gifDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.DST_IN);
                imageView.setImageDrawable(gifDrawable);
            }
        }

        dialog = null;

        // Untitled dialog with a transparent window background so only the inflated layout shows,
        // centred on screen.
        dialog = new Dialog(this, R.style.DialogSlideAnimationTopDown);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alert_dialog, null);
        dialog.setContentView(view);
        // Cancelable: back or a tap outside closes the dialog without deleting anything.
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        TextView noButton = (TextView) view.findViewById(R.id.tv_no_button);
        TextView yesButton = (TextView) view.findViewById(R.id.tv_yes_button);


        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any bounce still running on the other dialog button before the shared
                // animation is restarted here.
                yesButton.clearAnimation();
                ShareActivity.this.pendingAction = STEP_CONFIRM_DELETE;
                noButton.startAnimation(dialogAnimation);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any bounce still running on the No button before the shared animation is
                // restarted on Yes.
                noButton.clearAnimation();
                ShareActivity.this.pendingAction = STEP_DELETE_IMAGE;
                yesButton.startAnimation(dialogAnimation);

            }
        });

        ImageButton deleteButton = (ImageButton) findViewById(R.id.delete);
        ImageButton homeButton = (ImageButton) findViewById(R.id.home);

        // Delete is offered only when the screen was opened with "isFrom" true.
        if (isFromSource) {

            deleteButton.setVisibility(View.VISIBLE);
        } else {

            deleteButton.setVisibility(View.GONE);
        }


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the home button's bounce so the shared animation runs only on this
                // button.
                homeButton.clearAnimation();
                ShareActivity.this.pendingAction = STEP_DELETE_REQUEST;
                deleteButton.startAnimation(dialogAnimation);
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the delete button's bounce so the shared animation runs only on this
                // button.
                deleteButton.clearAnimation();
                ShareActivity.this.pendingAction = STEP_GO_HOME;
                homeButton.startAnimation(dialogAnimation);
            }
        });

        dialogAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Acts on the value written by the most recent click; for example, tapping delete
                // and then home before the bounce ends leaves STEP_GO_HOME, so only the home
                // action runs.
                switch (ShareActivity.this.pendingAction) {
                    case STEP_GO_HOME:
                        // CLEAR_TOP removes the activities above an existing LaunchingActiivty,
                        // and this screen then finishes itself.
                        Intent homeIntent = new Intent(getApplicationContext(), LaunchingActiivty.class);
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);
                        finish();
                        overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
                        return;
                    case STEP_DELETE_REQUEST:
                        // The isShowing checks keep repeated taps from showing or dismissing the
                        // dialog twice.
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        return;
                    case STEP_CONFIRM_DELETE:
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return;
                    case STEP_DELETE_IMAGE:
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        File file = new File(imagePath);
                        // If the file is already gone, nothing further happens and the screen
                        // stays open.
                        if (!file.exists()) {
                            return;
                        }
                        // Order: remove the file, return RESULT_OK with "clicked_position" so
                        // the caller can drop that item, remove the media-store row by path, then
                        // close. The row lookup uses only the path, so it still works after the
                        // file is deleted. If the file could not be removed, no result is set and
                        // the screen stays open.
                        deleteImageFile(imagePath);
                        // deleteImageFile swallows failures, so this second existence check is
                        // what detects whether the delete actually worked.
                        if (file.exists()) {
                            return;
                        }
                        Intent intent = getIntent();
                        intent.putExtra("clicked_position", position);
                        setResult(RESULT_OK, intent);
                        removeFromMediaStore(getContentResolver(), file);
                        finish();
                        overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
                        return;
                    default:

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // Asks the media scanner to index the file path; the completion callback does nothing.
        MediaScannerConnection.scanFile(this,
                new String[]{new File(imagePath).getAbsolutePath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        facebookButton = (ImageButton) findViewById(R.id.facebook);
        whatsappButton = (ImageButton) findViewById(R.id.whatsapp);
        twitterButton = (ImageButton) findViewById(R.id.twitter);
        instagramButton = (ImageButton) findViewById(R.id.instagram);
        moreButton = (ImageButton) findViewById(R.id.more);


        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button stores its own number (1 to 5) before bouncing; the end
                // listener reads the number of the last button clicked.
                shareTarget = 1;
                facebookButton.startAnimation(shareAnimation);
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 2;
                whatsappButton.startAnimation(shareAnimation);
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 3;
                twitterButton.startAnimation(shareAnimation);
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 4;
                instagramButton.startAnimation(shareAnimation);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 5;
                moreButton.startAnimation(shareAnimation);
            }
        });


        shareAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cases 1 to 4 target a fixed app package and show a toast when it is not
                // installed; case 5 opens the system chooser.
                switch (ShareActivity.this.shareTarget) {
                    case 1:
                        if (isPackageInstalled("com.facebook.katana")) {
                            try {
                                Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                                // Stream may be null if the file has been removed since the screen
                                // opened.
                                facebookIntent.putExtra(Intent.EXTRA_STREAM, buildShareUri());
                                facebookIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                                facebookIntent.setType(mimeType);
                                facebookIntent.setPackage("com.facebook.katana");
                                startActivity(facebookIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        }
                        break;

                    case 2:

                        if (isPackageInstalled("com.whatsapp")) {

                            try {
                                Uri whatsappUri = buildShareUri();
                                Intent whatsappIntent = new Intent();
                                whatsappIntent.setAction(android.content.Intent.ACTION_SEND);
                                whatsappIntent.setPackage("com.whatsapp");
                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                                whatsappIntent.putExtra(Intent.EXTRA_STREAM, whatsappUri);
                                whatsappIntent.setType(mimeType);
                                // Grants the receiving app read access to the content URI for this
                                // share.
                                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(whatsappIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {

                            Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        }
                        break;

                    case 3:
                        if (isPackageInstalled("com.twitter.android")) {
                            Intent twitterIntent = new Intent(Intent.ACTION_SEND);
                            twitterIntent.putExtra(Intent.EXTRA_STREAM, buildShareUri());
                            twitterIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                            twitterIntent.setType(mimeType);
                            twitterIntent.setPackage("com.twitter.android");
                            startActivity(twitterIntent);
                        } else {

                            Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        }

                        break;
                    case 4:
                        if (isPackageInstalled("com.instagram.android")) {
                            try {
                                Uri instagramUri = buildShareUri();
                                Intent instagramIntent = new Intent();
                                instagramIntent.setAction(android.content.Intent.ACTION_SEND);
                                instagramIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                                instagramIntent.setPackage("com.instagram.android");
                                instagramIntent.putExtra(Intent.EXTRA_STREAM, instagramUri);
                                instagramIntent.setType(mimeType);
                                instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(instagramIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {

                            Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 5:

                        // Not tied to one package: the chooser lists every app able to take the
                        // mime type, titled with the app name.
                        Uri uri = buildShareUri();
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType(mimeType);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Ignores the boolean returned by delete; the caller checks exists() afterwards instead.
     */
    private void deleteImageFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // Removes the file's entry from the media store, by canonical path first, then by absolute path
    public void removeFromMediaStore(ContentResolver contentResolver, File file) {
        // The canonical path resolves symbolic links and "." or ".." segments; if it cannot be
        // computed, the absolute path is used instead.
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri fileUri = MediaStore.Files.getContentUri("external");
        // Matches rows of the external files table whose "_data" column equals the path.
        int deletedRows = contentResolver.delete(fileUri,
                "_data=?",
                new String[]{canonicalPath}
        );
        // Retries with the absolute path only when no row matched and that path differs from the
        // one already tried; an identical path would just repeat the same zero-row delete.
        if (deletedRows == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(fileUri, "_data=?", new String[]{absolutePath});
            }
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which becomes false; the
     * GET_ACTIVITIES flag only adds detail to the returned info.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
