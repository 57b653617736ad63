/*
 * Shows an exit screen with six app tiles and two buttons. The tiles come from a JSON cache file
 * when any listed icon file is on disk, and from bundled arrays otherwise. onCreate reads the
 * cache through readCachedJson and turns it into AppInfo entries with parseApps. It then binds
 * each tile with bindAppView, which loads the icon and opens the app link on tap. saveApps writes
 * the same JSON shape back to the AdsCache path on a background thread, so its output is what a
 * later onCreate reads.
 */
package com.ralrodor.kids.photoframes.animations.exitpage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ralrodor.kids.photoframes.animations.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity {
    public static String adsUrl = "https://ads.example/ads.json";
    private Animation exitAnim;
    /**
     * Bundled fallback content. appIcons, appTitles and appLinks are parallel arrays read by the
     * same index, so the fallback loop needs at least six entries in each, in matching order.
     */
    private int[] appIcons = new int[]{
            R.mipmap.name_photo_editor,
            R.mipmap.photo_bubbles_project_icon,
            R.mipmap.lovephotoframescollage,
            R.mipmap.edit_photo_and_videos,
            R.mipmap.animated_photo_editor_icon,
            R.mipmap.edit_photo_project_icon,
    };

    private String[] appTitles = new String[]{
            "Name Photo Editor",
            "Photo Bubbles Live Wallpaper",
            "Love Photo frames Collage",
            "Edit Photo And Videos",
            "Animated Photo Editor",
            "Edit Photo",
    };
    private String[] appLinks = new String[]{
            "https://play.google.com/store/apps/details?id=com.example.name.photo.editor&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.bubbles_live_wallpaper&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.love_photoframes&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.newyear.fireworks&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.animated.photo.editor&hl=en",
            "https://play.google.com/store/apps/details?id=com.example.edit_photo&hl=en",
    };

    /**
     * When true, bindAppView shows a progress drawable instead of loading any icon URL that
     * contains "http".
     */
    public static boolean showLoading;
    /**
     * Filled by parseApps with at most six entries, in the cache file's order; tile i shows
     * apps.get(i).
     */
    ArrayList<AppInfo> apps = new ArrayList<>();

    /**
     * Reads the whole cache file as one string, with line breaks dropped. Returns "" when the file
     * does not exist or a read fails, and onCreate then skips parsing.
     */
    public static String readCachedJson() {
        StringBuilder sb = new StringBuilder();
        File cacheFile = new File(AdsCache.cachePath);
        if (cacheFile.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(cacheFile));
                String line;
                // Dropping the line breaks keeps the JSON parseable, because breaks between JSON
                // tokens are only whitespace.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Partial content is discarded so a failed read yields "" rather than truncated
                // JSON.
                if (sb.length() > 0)
                    sb.delete(0, sb.length());
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit_net);

        exitAnim = AnimationUtils.loadAnimation(this, R.anim.exit_anim);
        // Overrides the duration set in the resource; this single Animation object is started on
        // every tile image.
        exitAnim.setDuration(1700);

        String cachedJson = readCachedJson();
        // Empty means there is no cache file or the read failed; apps then stays empty and the
        // bundled fallback is used.
        if(cachedJson.length() > 0) {
            parseApps(cachedJson);
        }

        // Cancel finishes without setResult, so the caller gets the default RESULT_CANCELED,
        // unlike quit.
        final Button cancel = (Button) findViewById(R.id.rateus);
        final Button quit = (Button) findViewById(R.id.exit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK tells the caller the user chose to quit.
                setResult(RESULT_OK);
                finish();
            }
        });

        // Tile views by slot; index i here pairs with apps.get(i) and with index i of the bundled
        // arrays.
        int[] appImagesIds = new int[]{
                R.id.app_image_1,
                R.id.app_image_2,
                R.id.app_image_3,
                R.id.app_image_4,
                R.id.app_image_5,
                R.id.app_image_6,
        };

        int[] appTitleIds = new int[]{
                R.id.app_title_1,
                R.id.app_title_2,
                R.id.app_title_3,
                R.id.app_title_4,
                R.id.app_title_5,
                R.id.app_title_6,
        };

        // The cached list is used if any entry's local icon file exists; otherwise all six tiles
        // come from the bundled arrays.
        boolean hasImages = false;
        for(AppInfo appInfo : apps) {
            File file = new File(appInfo.localUrl);
            if(file.exists()) {
                hasImages = true;
            }
        }

        if(hasImages) {
            // Each slot is tried on its own. If apps has fewer than six entries, apps.get throws
            // for the missing slots and the catch leaves those tiles as laid out. For example,
            // with four parsed apps, slots 4 and 5 are skipped. Slots whose local file does not
            // exist are also left unbound.
            for(int i = 0; i < 6; i++) {
                try {
                    AppViews appViews = new AppViews();
                    appViews.image = findViewById(appImagesIds[i]);
                    appViews.title = findViewById(appTitleIds[i]);
                    AppInfo appInfo = apps.get(i);
                    File file = new File(appInfo.localUrl);
                    if(file.exists()) {
                        bindAppView(appViews, appInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No cached icons on disk: fall back to the bundled app list
            for(int i = 0; i < 6; i++) {
                // Copied into a final local so each click listener opens the link for its own slot
                // rather than reading the loop variable.
                final int index = i;
                AppViews appViews = new AppViews();

                appViews.image = findViewById(appImagesIds[i]);
                appViews.title = findViewById(appTitleIds[i]);

                Glide.with(ExitActivity.this)
                        .load(appIcons[i])
                        .into(appViews.image);

                appViews.title.setText(appTitles[i]);
                appViews.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri appUri = Uri.parse(appLinks[index]);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(appUri);
                        startActivity(intent);
                    }
                });

                appViews.image.startAnimation(exitAnim);
            }
        }
    }

    /**
     * Appends entries from the "data" array to apps, keeping only indexes 0 to 5; with eight
     * entries, the last two are read and ignored. Fields are read with getString and getInt, so a
     * missing key throws JSONException. That ends parsing at that entry and leaves the earlier
     * entries in apps.
     */
    private void parseApps(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if(json == JSONObject.NULL)
                return;

            JSONArray array = json.getJSONArray("data");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject appJson = array.getJSONObject(i);
                    if (appJson != JSONObject.NULL) {
                        if(i < 6) {
                            AppInfo appInfo = new AppInfo();
                            appInfo.appLink = appJson.getString("app_link");
                            appInfo.appName = appJson.getString("app_name");
                            appInfo.localUrl = appJson.getString("local_url");
                            appInfo.iconUrl = appJson.getString("app_icon");
                            // packageId keeps the link from its 21st character on, the same cut
                            // the click handler in bindAppView makes.
                            appInfo.packageId = appInfo.appLink.substring(20);
                            appInfo.version = appJson.getInt("version");
                            apps.add(appInfo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes apps with the same keys parseApps reads, then replaces the cache file on a new
     * thread, so the call returns at once while the list is still being read. A null localUrl is
     * stored as "" so the key is always present for getString. AdsCache.cacheReady becomes true
     * only after the bytes are written without an exception.
     */
    public static void saveApps(final ArrayList<AppInfo> apps) {
        Thread newThread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    json = new JSONObject();

                    JSONArray array = new JSONArray();
                    for(int i = 0; i < apps.size(); i++) {
                        AppInfo appInfo = apps.get(i);
                        JSONObject appJson = new JSONObject();
                        appJson.put("app_name", appInfo.appName);
                        appJson.put("local_url", appInfo.localUrl == null ? "" : appInfo.localUrl);
                        appJson.put("app_link", appInfo.appLink);
                        appJson.put("app_icon", appInfo.iconUrl);
                        appJson.put("version", appInfo.version);
                        array.put(i, appJson);
                    }

                    json.put("data", array);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON failure skips the file step entirely, so the existing cache file is
                    // left untouched.
                    json = null;
                }

                if (json != null) {
                    FileOutputStream fOut = null;
                    try {
                        File file = new File(AdsCache.cachePath);
                        // Creates any missing parent directories, then replaces an existing file
                        // with a new empty one before writing.
                        file.getParentFile().mkdirs();
                        if (file.exists())
                            file.delete();
                        file.createNewFile();
                        fOut = new FileOutputStream(file);
                        fOut.write(json.toString().getBytes());
                        AdsCache.cacheReady = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fOut != null) {
                            try {
                                fOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        newThread.start();
    }

    /**
     * The title and image views of one tile, looked up per slot in onCreate.
     */
    private class AppViews {
        TextView title;
        ImageView image;
    }

    /**
     * Shows info's name and a loading drawable, then picks the icon source: localUrl if non-empty,
     * otherwise iconUrl. While showLoading is true, a source containing "http" gets a progress
     * drawable. Any other source goes to setImageURI, for example a local file path written by the
     * cache.
     */
    private void bindAppView(AppViews views, final AppInfo info) {
        views.title.setText(info.appName);
        views.image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exit_loading));

        String url = info.localUrl;
        if(url == null || url.length() == 0) {
            url = info.iconUrl;
        }

        if(url.contains("http") && showLoading) {
            views.image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exit_progress));
        } else {
            Uri uri = Uri.parse(url);
            views.image.setImageURI(uri);
        }

        views.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appLink = info.appLink;
                if(appLink != null) {
                    // The fallback id is the link from its 21st character onward. If no activity
                    // handles the link itself, the Play Store web page for that id is opened
                    // instead.
                    String packageName = appLink.substring(20, appLink.length());
                    Uri appUri = Uri.parse(info.appLink);

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, appUri));
                    } catch(ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            }
        });

        // Each bound tile starts the shared exit animation, as the fallback tiles do.
        views.image.startAnimation(exitAnim);
    }
}
