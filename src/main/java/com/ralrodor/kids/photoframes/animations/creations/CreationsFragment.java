/*
 * Lists the GIF files saved in a fixed external-storage folder as a two-column grid of looping
 * previews, in descending name order, and shows a placeholder image when there are none.
 * onCreateView loads the files into the creations list, which the inner adapter holds by
 * reference, so later removals from that list reach the grid once the adapter is notified. Tapping
 * a card plays a bounce animation and, when it ends, starts ShareActivity for a result with
 * request code 555. onActivityResult then drops the reported position from the list and refreshes
 * the grid.
 */
package com.ralrodor.kids.photoframes.animations.creations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.kids.photoframes.animations.Activities.ShareActivity;
import com.ralrodor.kids.photoframes.animations.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CreationsFragment extends Fragment {
    private CreationsAdapter adapter;
    /**
     * Shared with the adapter as its backing list; it starts empty, so the count check after
     * loadFiles reflects only what was found on disk.
     */
    private ArrayList<File> creations = new ArrayList<>();
    private ImageView emptyImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.funny_anim_creations_fragment_layout, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.funny_anim_creations_recyclerview);
        emptyImage = v.findViewById(R.id.noImage);
        // The grid is set up only when files were found; with none, only the placeholder is shown
        // and adapter is left unset.
        loadFiles();

        if (creations.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.INVISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            adapter = new CreationsAdapter(getActivity(), creations);
            recyclerView.setAdapter(adapter);
        }

        return v;
    }

    private void loadFiles() {
        // Cleared first so repeated loads do not append duplicates.
        creations.clear();
        String directoryPath = Environment.getExternalStorageDirectory().toString() + "/Kids Photo Frames/Funny_animations/";
        File folder = new File(directoryPath);
        // listFiles returns null when the folder is missing or unreadable, and the check below
        // treats that like an empty folder; the suffix test is case-sensitive, so a name ending in
        // .GIF is skipped.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".gif"));
        if (files != null) {
            Collections.addAll(creations, files);
            // File ordering compares path names, so sorting then reversing yields descending name
            // order, e.g. b.gif before a.gif.
            Collections.sort(creations);
            Collections.reverse(creations);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareActivity reports back the position of a deleted creation
        if (requestCode == 555 && resultCode == Activity.RESULT_OK) {
            int position = data.getExtras().getInt("clicked_position");
            // Removing the returned position shifts later files down by one, and the range notice
            // rebinds those rows so their click handlers capture the new positions.
            creations.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, creations.size());
            adapter.notifyDataSetChanged();
            // Once the last file is removed the placeholder comes back, while the grid is left
            // with an empty adapter.
            if (creations.size() == 0) {
                emptyImage.setVisibility(View.VISIBLE);
            }
        }
    }

    public class CreationsAdapter extends RecyclerView.Adapter<CreationsAdapter.CreationViewHolder> {
        Context context;
        ArrayList<File> files;
        /**
         * One animation instance is shared by every card; each click replaces its listener, so the
         * end callback belongs to the most recently clicked card.
         */
        final Animation bounceAnimation;
        private int screenWidth, screenHeight;

        CreationsAdapter(Context context, ArrayList<File> files) {
            this.context = context;
            this.files = files;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            // Screen size is read once here and used by every view holder to size its card.
            screenHeight = displayMetrics.heightPixels;
            bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_animation);
        }

        @Override
        public void onBindViewHolder(final CreationsAdapter.CreationViewHolder holder, final int position) {
            // Decode errors are logged and leave the card empty, so binding still sets the click
            // handler and description.
            try {
                GifDrawable gifDrawable = new GifDrawable(files.get(position));
                // A loop count of 0 makes the GIF library repeat the animation endlessly.
                gifDrawable.setLoopCount(0);
                holder.gifImage.setImageDrawable(gifDrawable);

            } catch (Exception e) {
                e.printStackTrace();
                holder.gifImage.setImageDrawable(null);
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.cardView.startAnimation(bounceAnimation);
                    // Setting the listener right after startAnimation still takes effect, since
                    // the end callback fires only after the animation finishes.
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Intent shareIntent = new Intent(context, ShareActivity.class);
                            shareIntent.putExtra("imagePath", files.get(position).getAbsolutePath());
                            shareIntent.putExtra("position", position);
                            shareIntent.putExtra("isFrom", true);
                            // This is the fragment's startActivityForResult, so the result arrives
                            // in this fragment's onActivityResult with the same 555 code.
                            startActivityForResult(shareIntent, 555);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });

            // Takes the text after the last slash and strips the extension for the accessibility
            // description, e.g. /x/party.gif gives name party.gif, type .gif, and finally party.
            String name = files.get(position).getAbsolutePath().substring(files.get(position).getAbsolutePath().lastIndexOf("/") + 1);
            String type = name.substring(name.lastIndexOf("."), name.length());
            name = name.replace(type, "");

            holder.cardView.setContentDescription(name);
        }

        @Override
        public CreationsAdapter.CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.funny_animations_creations_item_layout, parent, false);
            return new CreationsAdapter.CreationViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class CreationViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            GifImageView gifImage;

            public CreationViewHolder(View itemView) {
                super(itemView);
                gifImage = itemView.findViewById(R.id.funny_anim_creations_item);

                cardView = itemView.findViewById(R.id.funny_anim_creations_item_cardview);
                // Each card is half the screen width and the screen height divided by 2.5, e.g.
                // 540 by 768 pixels on a 1080 by 1920 screen.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 2, (int) (screenHeight / 2.5f));
                cardView.setLayoutParams(params);
            }
        }
    }
}
