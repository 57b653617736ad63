/*
 * Shows saved creations in four swipeable tabs and opens on the first tab whose storage folder
 * holds matching files. onCreate links the TabLayout to the ViewPager, fills the pager's adapter
 * with four fragments, then picks the starting page. The page indexes 0 to 3 chosen in
 * selectInitialTab rely on the order the fragments are added in setupViewPager, so the two methods
 * must change together.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrodor.kids.photoframes.animations.R;
import com.ralrodor.kids.photoframes.animations.creations.BgsCreationsFragment;
import com.ralrodor.kids.photoframes.animations.creations.CreationsFragment;
import com.ralrodor.kids.photoframes.animations.creations.DressupCreationsFragment;
import com.ralrodor.kids.photoframes.animations.creations.FramesCreationsFragment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class CreationsActivity extends AppCompatActivity {

    /**
     * Kept as a field because setupViewPager sets its adapter and selectInitialTab later sets its
     * page.
     */
    private ViewPager viewPager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after the default back handling finishes the activity, so these animations
        // replace the default exit transition.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager();
        // Runs after setupViewPager because setCurrentItem picks among the adapter's pages, which
        // must already exist.
        selectInitialTab();
    }

    private void setupViewPager() {
        // Add order fixes the page indexes: Frames 0, DressUp 1, Bgs 2, Funny 3.
        TextActivity.TextPagerAdapter adapter = new TextActivity.TextPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FramesCreationsFragment(), "Frames");
        adapter.addFragment(new DressupCreationsFragment(), "DressUp");
        adapter.addFragment(new BgsCreationsFragment(), "Bgs");
        adapter.addFragment(new CreationsFragment(), "Funny");
        viewPager.setAdapter(adapter);
    }


    // Opens the first tab that has saved creations, falling back to the first tab.
    private void selectInitialTab() {
        ArrayList<File> mFrames = new ArrayList<>();
        ArrayList<File> mDressupFrames = new ArrayList<>();
        ArrayList<File> mBgs = new ArrayList<>();
        ArrayList<File> mGifs = new ArrayList<>();
        // Each folder sits under the root of external storage; listFiles returns null when the
        // folder is missing or cannot be read, hence the null checks below.
        File framesFolder = new File(Environment.getExternalStorageDirectory().toString() + "/Kids Photo Frames/frames/");

        File[] frameFiles = framesFolder.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // The match is case-sensitive, so a file ending in ".JPG" is not counted.
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        });
        if (frameFiles != null) {
            Collections.addAll(mFrames, frameFiles);
        }
        File dressupFolder = new File(Environment.getExternalStorageDirectory().toString() + "/Kids Photo Frames/dressup_frames/");
        File[] dressupFiles = dressupFolder.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        });
        if (dressupFiles != null) {
            Collections.addAll(mDressupFrames, dressupFiles);
        }
        File bgsFolder = new File(Environment.getExternalStorageDirectory().toString() + "/Kids Photo Frames/bgs/");
        File[] bgFiles = bgsFolder.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Backgrounds also accept GIF files, unlike the two folders above.
                return (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif"));
            }
        });
        if (bgFiles != null) {
            Collections.addAll(mBgs, bgFiles);
        }

        File funnyFolder = new File(Environment.getExternalStorageDirectory().toString() + "/Kids Photo Frames/Funny_animations/");
        File[] gifFiles = funnyFolder.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".gif");
            }
        });
        if (gifFiles != null) {
            Collections.addAll(mGifs, gifFiles);
            // Sorted by full path and then reversed, giving descending path order.
            Collections.sort(mGifs);
            Collections.reverse(mGifs);
        }
        System.out.println("SIZEEEEEEEE " + mFrames.size());
        // Picks the first non-empty list in tab order; for example, no frames but two dress-up
        // files selects page 1, and if all four lists are empty page 0 is used.
        if (mFrames.size() != 0) {
            viewPager.setCurrentItem(0);
        } else if (mDressupFrames.size() != 0) {
            viewPager.setCurrentItem(1);
        } else if (mBgs.size() != 0) {
            viewPager.setCurrentItem(2);
        } else if (mGifs.size() != 0) {
            viewPager.setCurrentItem(3);
        } else {
            viewPager.setCurrentItem(0);
        }

    }
}
