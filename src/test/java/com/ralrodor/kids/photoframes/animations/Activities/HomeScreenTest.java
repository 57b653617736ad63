/*
 * Robolectric tests of the home screen: each tile opens its screen, a tile waits for the storage
 * grant, a picked photo that cannot be copied shows a toast instead of opening a screen, back
 * opens the exit page whose buttons keep or finish home, and the exit page lists cached apps.
 * Before each test both storage permissions are granted and a fresh home activity is built and set
 * up. tap and nextStarted poll the main looper and real time, since the started screen is looked
 * for after the click, not at it.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.ralrodor.kids.photoframes.animations.R;
import com.ralrodor.kids.photoframes.animations.exitpage.AdsCache;
import com.ralrodor.kids.photoframes.animations.exitpage.ExitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private LaunchingActiivty home;

    @Before
    public void openHome() {
        // Granted before the activity is built, so tile actions are not held up by a permission
        // request; tileWaitsForStorageGrant denies one afterwards to exercise the waiting path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(LaunchingActiivty.class).setup().get();
    }

    /** Taps a tile, lets its bounce end and the no-ad path's worker thread start the screen. */
    private Intent tap(int tileId) throws InterruptedException {
        // Clears earlier starts so the intent returned belongs to this tap; without it
        // tilesOpenTheirScreens could read the previous tile's screen.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(tileId).performClick();
        return nextStarted();
    }

    private Intent nextStarted() throws InterruptedException {
        Intent started = null;
        // Up to 30 rounds, each advancing looper time by 100 ms and sleeping 20 ms of real time
        // for work on other threads: 3 s of looper time and 0.6 s of real time at most, then null
        // if nothing started.
        for (int i = 0; i < 30 && started == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            started = shadowOf(home).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void tilesOpenTheirScreens() throws InterruptedException {
        assertEquals(FramesSelectionActivity.class.getName(),
                tap(R.id.front_page_frames_btn_layout).getComponent().getClassName());
        assertEquals(BackgroundsSelectionActivity.class.getName(),
                tap(R.id.front_page_bgs_btn_layout).getComponent().getClassName());
        assertEquals(DressUpSelectionActivity.class.getName(),
                tap(R.id.front_page_dressup_btn_layout).getComponent().getClassName());
        assertEquals(CreationsActivity.class.getName(),
                tap(R.id.front_page_creations_btn_layout).getComponent().getClassName());

        // More apps starts no activity of the app: it fires a view intent whose data is the
        // more_apps_from_ralrodor string parsed as a URI.
        Intent moreApps = tap(R.id.front_page_moreapps_btn_layout);
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals(Uri.parse(home.getString(R.string.more_apps_from_ralrodor)), moreApps.getData());
    }

    @Test
    public void tileWaitsForStorageGrant() throws InterruptedException {
        // With write access denied, the tap yields no started screen within the polling window.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(tap(R.id.front_page_frames_btn_layout));

        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Code 1 matches ActivityHelper's request code; a denial starts nothing, and a later grant
        // for the same code starts the frames screen.
        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextStarted());

        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FramesSelectionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pickThatCannotBeCopiedTellsTheUserInsteadOfOpeningTheCropper() throws InterruptedException {
        // The funny-animation tile starts a pick, and its result points at a file in the app's
        // files directory that the test never creates, so it cannot be copied.
        Intent pick = tap(R.id.front_page_funny_anim_btn_layout);
        File gone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "deleted_photo.jpg");
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        // Polls as nextStarted does, but until any toast appears.
        for (int i = 0; i < 30 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("Something Went Wrong Pls Try Again", ShadowToast.getTextOfLatestToast());
        // No screen, the cropper included, may start after the failed copy.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backOpensExitPageWhoseExitButtonQuits() {
        // Back starts the exit page for a result instead of finishing home at once.
        home.onBackPressed();
        Intent toExit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), toExit.getComponent().getClassName());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        // The first and sixth app title slots must show some text.
        for (int slot : new int[]{R.id.app_title_1, R.id.app_title_6}) {
            assertFalse(((TextView) exit.findViewById(slot)).getText().toString().isEmpty());
        }

        // The rateus button finishes the exit page with RESULT_CANCELED, and feeding that result
        // back must leave home open.
        exit.findViewById(R.id.rateus).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        shadowOf(home).receiveResult(toExit, Activity.RESULT_CANCELED, null);
        assertFalse(home.isFinishing());

        // A fresh exit page from the same intent: its exit button sets RESULT_OK, and that result
        // finishes home.
        ExitActivity again = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        again.findViewById(R.id.exit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        shadowOf(home).receiveResult(toExit, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitPageShowsCachedAppsWhenTheirIconsAreOnDisk() throws Exception {
        // Creates the file local_url will name, since cached apps are expected only when their
        // icons exist on disk.
        File icon = new File(Environment.getExternalStorageDirectory(), "icon1.png");
        icon.createNewFile();
        // Writes JSON at AdsCache.cachePath: one entry under data with an app name, the local icon
        // path, a store link, an empty app_icon and version 1.
        File cache = new File(AdsCache.cachePath);
        cache.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(cache)) {
            out.write("{\"data\":[{\"app_name\":\"Cached App\",\"local_url\":\"" + icon.getAbsolutePath()
                    + "\",\"app_link\":\"https://play.google.com/store/apps/details?id=x.y\","
                    + "\"app_icon\":\"\",\"version\":1}]}");
        }
        // Built without an intent; the first title slot must show the cached app's name.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals("Cached App", ((TextView) exit.findViewById(R.id.app_title_1)).getText().toString());
        // Only one app was cached: the other slots keep their layout defaults.
        assertEquals("", ((TextView) exit.findViewById(R.id.app_title_2)).getText().toString());
    }
}
