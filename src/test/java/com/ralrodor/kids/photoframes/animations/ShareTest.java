/*
 * Checks ShareActivity, which opens with a file path in the "imagePath" extra, shows that file and
 * sends it to the app whose button is tapped. Before each test, the setup clears FileProvider's
 * static root cache and sets the device offline. tap clicks a view, idles one second and returns
 * the next started intent, or null when the click started nothing. Target apps are made present by
 * installing bare PackageInfo entries into the shadow package manager; with none installed, each
 * button shows a toast instead.
 */
package com.ralrodor.kids.photoframes.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.ralrodor.kids.photoframes.animations.Activities.LaunchingActiivty;
import com.ralrodor.kids.photoframes.animations.Activities.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;

/** J15: the share screen shows the saved picture and hands it to the chosen app. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The application context, set in the setup before each test. Intents, the package manager and
     * the content resolver all come from it.
     */
    private Context app;

    @Before
    public void offline() throws Exception {
        // FileProvider keeps its roots per authority in a static cache; each test has its own storage dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so reflection opens it and the later get passes null for
        // the instance.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // No network, so no ad is asked for and the ad area is hidden.
        app = RuntimeEnvironment.getApplication();
        // With no active network info, the device looks offline to the code under test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A saved picture, e.g. savedJpg("frames/1.jpg") under Kids Photo Frames. */
    static File savedJpg(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Kids Photo Frames/" + name);
        // The folders under the storage root are created first, since FileOutputStream does not
        // create them.
        file.getParentFile().mkdirs();
        // 40 x 30 is an unusual size, so the width of 40 checked later proves that this exact file
        // is the one shown.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private ShareActivity open(File file) {
        Intent intent = new Intent(app, ShareActivity.class).putExtra("imagePath", file.getPath());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static Intent tap(ShareActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A null return is how the toast test recognises that no app was launched.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void jpgIsShownAndSentToEachApp() throws Exception {
        File file = savedJpg("frames/1000.jpg");
        // Each pair holds a package name and a button id, with the id stored as text and parsed
        // back in the loop below.
        String[][] apps = {{"com.facebook.katana", "" + R.id.facebook}, {"com.whatsapp", "" + R.id.whatsapp},
                {"com.twitter.android", "" + R.id.twitter}, {"com.instagram.android", "" + R.id.instagram}};
        for (String[] target : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = target[0];
            // Installing the package makes the target app present, so a tap sends to it instead of
            // showing the "not installed" toast.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ShareActivity activity = open(file);

        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_imageview)).getDrawable();
        assertEquals(40, shown.getBitmap().getWidth());
        // The ad area is gone because the setup left no active network.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_lay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.delete).getVisibility());

        // Worked example: the file "Kids Photo Frames/frames/1000.jpg" under the external root
        // maps to the provider's "external" path, and each space is encoded as %20.
        Uri expected = Uri.parse("content://" + app.getString(R.string.provider) + "/external/Kids%20Photo%20Frames/frames/1000.jpg");
        for (String[] target : apps) {
            // All four taps go to the same activity, so each button must work after the ones
            // before it.
            Intent sent = tap(activity, Integer.parseInt(target[1]));
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(target[0], sent.getPackage());
            assertEquals("image/jpg", sent.getType());
            assertEquals(expected, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // The stream opens through the provider.
        try (InputStream in = app.getContentResolver().openInputStream(expected)) {
            // Reading the stream through the resolver proves that the provider serves the whole
            // file, byte count for byte count.
            assertEquals(file.length(), in.readAllBytes().length);
        }

        Intent chooser = tap(activity, R.id.more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The "more" button wraps the send in a chooser, and the wrapped intent carries the same
        // stream URI.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expected, inner.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent home = tap(activity, R.id.home);
        assertEquals(LaunchingActiivty.class.getName(), home.getComponent().getClassName());
        // The flag is tested with a bitwise AND, since other flags may be set as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Going home also finishes the share screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gifPlaysAndIsSentAsGif() throws Exception {
        // The smallest GIF: one black pixel.
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, ';'};
        // This is the folder that the funny-animation export writes to.
        File file = new File(Environment.getExternalStorageDirectory(), "Kids Photo Frames/Funny_animations/5.gif");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(gif);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        // Only one app is installed here, and only its button is tapped.
        shadowOf(app.getPackageManager()).installPackage(info);
        ShareActivity activity = open(file);

        // A .gif file is shown as an animated GifDrawable rather than as a still bitmap.
        assertTrue(((ImageView) activity.findViewById(R.id.share_imageview)).getDrawable() instanceof GifDrawable);
        assertEquals("image/gif", tap(activity, R.id.whatsapp).getType());
    }

    @Test
    public void missingAppOrPathShowsToast() throws Exception {
        // No package is installed in this test, so every button should start nothing and name its
        // app in a toast.
        ShareActivity activity = open(savedJpg("frames/1.jpg"));
        String[][] apps = {{"Facebook", "" + R.id.facebook}, {"WhatsApp", "" + R.id.whatsapp},
                {"Twitter", "" + R.id.twitter}, {"Instagram", "" + R.id.instagram}};
        for (String[] target : apps) {
            assertNull(tap(activity, Integer.parseInt(target[1])));
            assertEquals(target[0] + " is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        }

        // An empty path makes setup itself show the error toast and finish the screen.
        Intent empty = new Intent(app, ShareActivity.class).putExtra("imagePath", "");
        ShareActivity failed = Robolectric.buildActivity(ShareActivity.class, empty).setup().get();
        assertEquals("Something Went Wrong,Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
    }
}
