/*
 * Checks the creations screen end to end: saved pictures appear on the Bgs tab, newest first, and
 * deleting one through the share screen removes the file, its media store row and its card.
 * MediaStoreRows is registered under the media store authority so the delete call can be observed,
 * and fragment finds a tab's fragment by its type. The result the share screen sets is handed back
 * to CreationsActivity by hand, because activities built separately by Robolectric do not pass
 * results to each other.
 */
package com.ralrodor.kids.photoframes.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrodor.kids.photoframes.animations.Activities.CreationsActivity;
import com.ralrodor.kids.photoframes.animations.Activities.ShareActivity;
import com.ralrodor.kids.photoframes.animations.creations.BgsCreationsFragment;
import com.ralrodor.kids.photoframes.animations.creations.DressupCreationsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J16: the creations tabs list saved pictures; one opened and deleted leaves the grid. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    private static Fragment fragment(CreationsActivity activity, Class<?> type) {
        // Returns the first attached fragment of the given type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        // Fails the test when no such fragment is attached.
        throw new AssertionError(type + " not shown");
    }

    /** The device's media store, reduced to recording which paths are deleted. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * The first selection argument of each delete, in call order.
         */
        final List<String> deleted = new ArrayList<>();

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Only args[0] is kept; returning 1 tells the caller that one row was deleted.
            deleted.add(args[0]);
            return 1;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void deleteFromGridRemovesFileAndCard() throws Exception {
        // Registers the recorder under the media store authority, so deletes through the content
        // resolver land here.
        MediaStoreRows media = Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        // Only the Bgs folder has creations: two pictures, the older one named first.
        ShareTest.savedJpg("bgs/1000.jpg");
        File newer = ShareTest.savedJpg("bgs/2000.jpg");

        CreationsActivity activity = Robolectric.buildActivity(CreationsActivity.class).setup().get();
        // Lets the posted loading of the tabs run.
        ShadowLooper.idleMainLooper();
        // The pager opens on its third page, and the dress-up tab, with nothing saved, shows its
        // noImage view.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, fragment(activity, DressupCreationsFragment.class).getView()
                .findViewById(R.id.noImage).getVisibility());

        RecyclerView grid = fragment(activity, BgsCreationsFragment.class).getView().findViewById(R.id.bgs_creations_recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        View firstCard = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bgs_creations_item_cardview);
        // The card's content description is the picture's name without extension, so 2000 first
        // means newest first.
        assertEquals("2000", firstCard.getContentDescription());

        // Tap the newest card: the share screen opens on it, from creations.
        firstCard.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), opened.intent.getComponent().getClassName());

        // Delete, then yes.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, opened.intent).setup().get();
        assertEquals(View.VISIBLE, share.findViewById(R.id.delete).getVisibility());
        share.findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(newer.exists());
        // The media store row is deleted by the file's canonical path, and no other row is.
        assertEquals(List.of(newer.getCanonicalPath()), media.deleted);
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        // Delivers the share screen's result to the creations screen, which then reloads its grid.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(share).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Only the older picture is left.
        assertEquals("1000", grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.bgs_creations_item_cardview).getContentDescription());
    }
}
