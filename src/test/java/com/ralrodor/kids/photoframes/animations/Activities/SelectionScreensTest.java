/*
 * Drives the frames, dress-up and backgrounds selection screens under Robolectric against a local
 * download server that is started once for the class. Each test builds an activity, reads its item
 * list through a field, and acts on its RecyclerView through tap and cell, which scroll, click and
 * idle the main looper so layout and click animations settle. Downloads finish on a background
 * thread, so await polls a condition while idling the looper until it holds or about ten seconds
 * pass. The network helper switches the shadowed connectivity state, and downloads and
 * saveFromServer place files in the external storage folders the screens list.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.kids.photoframes.animations.EditorTestSupport;
import com.ralrodor.kids.photoframes.animations.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import stub.server.DownloadServer;

/**
 * The three selection screens (frames, dress-up bodies, backgrounds): the grid, a download from
 * the stand-in server, the offline branch and a local item handed on to its editor.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionScreensTest {
    /**
     * Parent folder, under external storage, of every download folder;
     * unlistableFoldersLeaveEveryItemOnline creates a plain file at this path instead.
     */
    private static final String KPF = "Kids Photo Frames/";

    /**
     * Runs once before all tests in the class, so every test can tap online items without starting
     * the server again.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        DownloadServer.start();
    }

    @Test
    public void framesGridThenTwoDownloads() throws Exception {
        // Runs the shared grid-and-download check, after which items 11 and 12 are local and
        // position 13 holds the online URL of item 13.
        FramesSelectionActivity a = gridThenDownload(FramesSelectionActivity.class, s -> s.items,
                ".download_frames", "https://files.example/frames/images/", ".png", "MyPref1", "newFrame",
                R.drawable.dalls_with_cute_baby_frame, R.id.frames_recyclerview, R.id.iv, R.id.downloadImage, R.id.cornerNew);

        // Second download: position 13 is item 13, so 13.png must appear among the items once the
        // download ends.
        tap(a.findViewById(R.id.frames_recyclerview), 13, R.id.iv);
        await(() -> a.items.contains(new File(downloads(".download_frames"), "13.png").getAbsolutePath()));
        // Item 14 is still online and now sits right after it, at position 14.
        assertEquals("https://files.example/frames/images/14.png", a.items.get(14));
    }

    @Test
    public void dressUpGridThenDownload() throws Exception {
        // Same check with the dress-up screen's folder, URL, preferences name and view ids; its
        // item list is the frameItems field.
        gridThenDownload(DressUpSelectionActivity.class, s -> s.frameItems,
                ".download_dress_frames", "https://frames.example/assets/kidsbodies/", ".png", "MyPref2", "newDressFrame",
                R.drawable.pink_frock_frame, R.id.dressup_frames_recyclerview, R.id.dressup_frame_iv,
                R.id.dressup_frame_downloadImage, R.id.dressup_frame_corner_new);
    }

    @Test
    public void backgroundsGridThenDownload() throws Exception {
        // Backgrounds use .jpg files and the MyPref preferences file.
        gridThenDownload(BackgroundsSelectionActivity.class, s -> s.items,
                ".download_bgs", "https://cdn.example/assets/backgrounds/", ".jpg", "MyPref", "newBg",
                R.drawable.universal_glaxy_bg, R.id.bgs_recyclerview, R.id.bg_iv, R.id.bg_downloadImage, R.id.bgCornerNew);
    }

    @Test
    public void offlineOnlineTapsAskForInternet() throws Exception {
        // Disconnected first, so the screens are built without network.
        network(false);

        // Offline there are no ad rows: position 10 is the first online item.
        FramesSelectionActivity frames = Robolectric.buildActivity(FramesSelectionActivity.class).setup().get();
        // 40 entries offline, 10 bundled plus 30 online items, against 44 when the network is up.
        assertEquals(40, frames.items.size());
        // The frames screen answers an offline tap on an online item with a toast.
        tap(frames.findViewById(R.id.frames_recyclerview), 10, R.id.iv);
        assertEquals("Please Connect To Internet", ShadowToast.getTextOfLatestToast());

        // The dress-up and backgrounds screens answer the same tap with a dialog instead.
        Activity dress = Robolectric.buildActivity(DressUpSelectionActivity.class).setup().get();
        tap(dress.findViewById(R.id.dressup_frames_recyclerview), 10, R.id.dressup_frame_iv);
        assertInternetDialog();

        // Clears recorded dialogs so assertInternetDialog reads the backgrounds screen's dialog
        // and not the dress-up one.
        ShadowDialog.reset();
        Activity bgs = Robolectric.buildActivity(BackgroundsSelectionActivity.class).setup().get();
        tap(bgs.findViewById(R.id.bgs_recyclerview), 10, R.id.bg_iv);
        assertInternetDialog();

        // list() returns null for a missing folder, so each folder must exist and be empty: no tap
        // started a download.
        for (String folder : new String[]{".download_frames", ".download_dress_frames", ".download_bgs"}) {
            assertEquals(0, downloads(folder).list().length);
        }
    }

    /** A grid built offline keeps its shape when the network comes back: item 11 sits at 10. */
    @Test
    public void gridBuiltOfflineStaysWhole() throws Exception {
        // All three grids are laid out offline; the network comes back only before the taps.
        network(false);
        FramesSelectionActivity frames = Robolectric.buildActivity(FramesSelectionActivity.class).setup().get();
        DressUpSelectionActivity dress = Robolectric.buildActivity(DressUpSelectionActivity.class).setup().get();
        BackgroundsSelectionActivity bgs = Robolectric.buildActivity(BackgroundsSelectionActivity.class).setup().get();
        network(true);
        // Position 10 holds item 11 in a grid built offline, so tapping it now downloads 11.png.
        download(frames.findViewById(R.id.frames_recyclerview), 10, R.id.iv);
        assertTrue(frames.items.contains(new File(downloads(".download_frames"), "11.png").getAbsolutePath()));
        download(dress.findViewById(R.id.dressup_frames_recyclerview), 10, R.id.dressup_frame_iv);
        assertTrue(dress.frameItems.contains(new File(downloads(".download_dress_frames"), "11.png").getAbsolutePath()));
        download(bgs.findViewById(R.id.bgs_recyclerview), 10, R.id.bg_iv);
        assertTrue(bgs.items.contains(new File(downloads(".download_bgs"), "11.jpg").getAbsolutePath()));
    }

    /** A file where the folders should be: none can be made or listed, so all 30 items are online. */
    @Test
    public void unlistableFoldersLeaveEveryItemOnline() throws Exception {
        // A plain file named like the parent folder blocks every download folder beneath it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), KPF).createNewFile());
        // With nothing local, the 30 online items run up to position 43, so item 40 is last.
        List<Object> items = Robolectric.buildActivity(FramesSelectionActivity.class).setup().get().items;
        assertEquals("https://files.example/frames/images/40.png", items.get(43));
        items = Robolectric.buildActivity(DressUpSelectionActivity.class).setup().get().frameItems;
        assertEquals("https://frames.example/assets/kidsbodies/40.png", items.get(43));
        items = Robolectric.buildActivity(BackgroundsSelectionActivity.class).setup().get().items;
        assertEquals("https://cdn.example/assets/backgrounds/40.jpg", items.get(43));
    }

    /** The server has no file for item 11: nothing is badged NEW and 11 stays online. */
    @Test
    public void failedDownloadIsNoSuccess() throws Exception {
        FramesSelectionActivity frames = Robolectric.buildActivity(FramesSelectionActivity.class).setup().get();
        // Each screen keeps its URL map under a different field name; redirecting item 11's entry
        // makes its download fail.
        frames.urlByItem.put("https://files.example/frames/images/11.png", "https://files.example/frames/images/99.png");
        failedDownload(frames, R.id.frames_recyclerview, R.id.iv, frames.items, "MyPref1", "newFrame");
        DressUpSelectionActivity dress = Robolectric.buildActivity(DressUpSelectionActivity.class).setup().get();
        dress.urlToPathMap.put("https://frames.example/assets/kidsbodies/11.png", "https://frames.example/assets/kidsbodies/99.png");
        failedDownload(dress, R.id.dressup_frames_recyclerview, R.id.dressup_frame_iv, dress.frameItems, "MyPref2", "newDressFrame");
        BackgroundsSelectionActivity bgs = Robolectric.buildActivity(BackgroundsSelectionActivity.class).setup().get();
        bgs.urlMapping.put("https://cdn.example/assets/backgrounds/11.jpg", "https://cdn.example/assets/backgrounds/99.jpg");
        failedDownload(bgs, R.id.bgs_recyclerview, R.id.bg_iv, bgs.items, "MyPref", "newBg");
    }

    @Test
    public void localItemsOpenTheirEditors() throws Exception {
        // Copies a server picture to external storage and registers the gallery provider under the
        // authority picked, so the content URI below resolves to that file.
        File photo = saveFromServer("assets/backgrounds/20.jpg", Environment.getExternalStorageDirectory());
        Robolectric.buildContentProvider(EditorTestSupport.Gallery.class).create("picked");
        EditorTestSupport.Gallery.path = photo.getAbsolutePath();
        Intent picked = new Intent().setData(Uri.parse("content://picked/images/1"));

        // Position 9 lies after the ad row at 8, so it is frame 8.
        FramesSelectionActivity frames = Robolectric.buildActivity(FramesSelectionActivity.class).setup().get();
        Intent editor = pickThenEdit(frames, R.id.frames_recyclerview, R.id.iv, 1, picked);
        // frame_selection_from is 1 for frames and 2 for dress-up; both open FramesActivity.
        assertEquals(1, editor.getIntExtra("frame_selection_from", 0));
        assertEquals(8, editor.getIntExtra("position", -1));
        assertEquals(photo.getAbsolutePath(), editor.getStringExtra("picked_image_path"));

        DressUpSelectionActivity dress = Robolectric.buildActivity(DressUpSelectionActivity.class).setup().get();
        // The dress-up screen asks the gallery with request code 1188, the frames screen with 1.
        editor = pickThenEdit(dress, R.id.dressup_frames_recyclerview, R.id.dressup_frame_iv, 1188, picked);
        assertEquals(2, editor.getIntExtra("frame_selection_from", 0));
        assertEquals(8, editor.getIntExtra("position", -1));
        assertEquals(photo.getAbsolutePath(), editor.getStringExtra("picked_image_path"));

        BackgroundsSelectionActivity bgs = Robolectric.buildActivity(BackgroundsSelectionActivity.class).setup().get();
        // Backgrounds skips the gallery: the tap starts BackgroundsActivity directly.
        tap(bgs.findViewById(R.id.bgs_recyclerview), 9, R.id.bg_iv);
        editor = shadowOf(bgs).getNextStartedActivity();
        assertEquals(BackgroundsActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(8, editor.getIntExtra("position", -1));
    }

    /**
     * Opens a screen with item 12 saved earlier: 10 bundled items around the (empty) ad row at 8,
     * the saved one at 11, the 29 others online from 12 on. Tapping 12 downloads item 11 from the
     * server; the grid is rebuilt with it local, scrolled to it and badged NEW.
     */
    private static <T extends Activity> T gridThenDownload(Class<T> screen, Function<T, List<Object>> itemsOf,
            String folder, String url, String ext, String prefsName, String newKey,
            int firstBundled, int gridId, int imageId, int downloadId, int badgeId) throws Exception {
        File dir = downloads(folder);
        // The server's files follow the URL path: a base URL ending in /frames/images/ loses the
        // leading slash of its path and gets 12.png appended, giving frames/images/12.png.
        File earlier = saveFromServer(URI.create(url).getPath().substring(1) + "12" + ext, dir);
        T a = Robolectric.buildActivity(screen).setup().get();
        List<Object> items = itemsOf.apply(a);
        // 10 bundled plus 30 online items fill 40 of the 44 entries; the null at 8 is one of the
        // other four.
        assertEquals(44, items.size());
        assertEquals(firstBundled, items.get(0));
        assertNull(items.get(8));
        assertEquals(earlier.getAbsolutePath(), items.get(11));
        assertEquals(url + "11" + ext, items.get(12));

        RecyclerView grid = a.findViewById(gridId);
        // Scrolling first gets positions 11 and 12 laid out, otherwise cell would find no view
        // holder.
        grid.scrollToPosition(12);
        // The local item hides its download icon and the online one shows it.
        assertEquals(View.GONE, cell(grid, 11).findViewById(downloadId).getVisibility());
        assertEquals(View.VISIBLE, cell(grid, 12).findViewById(downloadId).getVisibility());
        tap(grid, 12, imageId);
        // The NEW flag in the screen's preferences is set once a download succeeds, so it marks
        // the end of the wait.
        await(() -> prefs(a, prefsName).getBoolean(newKey, false));
        File got = new File(dir, "11" + ext);
        // A width of 200 means the saved file decodes as the server's picture, not as an empty or
        // partial file.
        assertEquals(200, BitmapFactory.decodeFile(got.getPath()).getWidth());
        assertTrue(items.contains(got.getAbsolutePath()));
        assertEquals(url + "13" + ext, items.get(13));
        // The rebuilt grid starts at the top and scrolls to the new item.
        assertEquals(View.VISIBLE, cell(grid, 12).findViewById(badgeId).getVisibility());
        return a;
    }

    /** Taps item 11 (position 11, after the ad row at 8) and waits for its download to end. */
    private static void failedDownload(Activity a, int gridId, int imageId, List<Object> items,
            String prefsName, String newKey) throws Exception {
        // Keeps the entry before the tap so it can be compared afterwards.
        Object item = items.get(11);
        download(a.findViewById(gridId), 11, imageId);
        // No NEW flag and the same entry at 11: the failed download changed nothing.
        assertFalse(prefs(a, prefsName).getBoolean(newKey, false));
        assertEquals(item, items.get(11));
    }

    /** Taps the cell at position and waits until its download's progress dialog closes. */
    private static void download(RecyclerView grid, int position, int imageId) throws InterruptedException {
        tap(grid, position, imageId);
        // The latest dialog is the download's progress dialog, and the wait ends when it closes,
        // whether the download worked or not.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi network info whose state and detailed state both follow up; the screens read it
        // through the connectivity service.
        NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    private static File downloads(String folder) {
        return new File(Environment.getExternalStorageDirectory(), KPF + folder);
    }

    /** Taps the cell at position 9, answers the gallery pick and returns the editor's intent. */
    private static Intent pickThenEdit(Activity a, int gridId, int imageId, int requestCode, Intent picked) {
        tap(a.findViewById(gridId), 9, imageId);
        // The tap must have started the gallery pick for a result, with the screen's request code.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, pick.requestCode);
        // Answers the pick with the content URI that the gallery provider resolves to the copied
        // photo.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    /** The dialog shown last is the check_internet_dialog_layout one. */
    private static void assertInternetDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view in the dialog must carry this text.
        dialog.getWindow().getDecorView().findViewsWithText(found, "Please connect to the internet", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    /** Scrolls the cell at position into view, taps its image and lets the bounce end. */
    private static void tap(RecyclerView grid, int position, int imageId) {
        // Scroll first, because a RecyclerView only binds cells near its visible range.
        grid.scrollToPosition(position);
        cell(grid, position).findViewById(imageId).performClick();
        // One second of main-looper time lets click animations and posted work finish before the
        // test checks results.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The cell shown at position, after the grid's pending layout. */
    private static View cell(RecyclerView grid, int position) {
        // Idling 100 ms lets the layout after a scroll run; findViewHolderForAdapterPosition
        // returns null for a position not laid out, which would fail here with a
        // NullPointerException.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the download's background work and its result on the main thread run. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; each round also runs the main-thread
        // callbacks that the background work posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    private static android.content.SharedPreferences prefs(Activity a, String name) {
        return a.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static File saveFromServer(String path, File dir) throws Exception {
        // mkdirs makes the folder and any missing parents.
        dir.mkdirs();
        File file = new File(dir, new File(path).getName());
        // Only the file name is kept in dir; Files.copy without options throws
        // FileAlreadyExistsException if the target already exists.
        Files.copy(new File("stubs/server/files", path).toPath(), file.toPath());
        return file;
    }
}
