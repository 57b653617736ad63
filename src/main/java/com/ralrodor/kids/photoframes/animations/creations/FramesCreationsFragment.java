/*
 * Shows the .jpg, .jpeg and .png files saved in the frames folder on external storage as a
 * two-column grid of fixed-size cards, newest name first. Glide loads the card images. loadFiles
 * fills imageFiles, and onCreateView passes that same list object to FramesAdapter or shows the
 * empty-state button when nothing is found. A card click opens ShareActivity with request code
 * 333. An OK result leads onActivityResult to remove the returned index from the shared list and
 * refresh the adapter, so the fragment and the adapter depend on holding one list object.
 */
package com.ralrodor.kids.photoframes.animations.creations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ralrodor.kids.photoframes.animations.Activities.ShareActivity;
import com.ralrodor.kids.photoframes.animations.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

import pl.droidsonroids.gif.GifImageView;

public class FramesCreationsFragment extends Fragment {

    /**
     * FramesAdapter holds this same list, so changes made here appear once the adapter is
     * notified.
     */
    private ArrayList<File> imageFiles = new ArrayList<>();
    private FramesAdapter adapter;
    private ImageButton emptyView;

    /**
     * Clearing first keeps a repeated load from doubling the entries.
     */
    private void loadFiles() {
        imageFiles.clear();
        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/Kids Photo Frames/frames/");
        File[] files = directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The suffix test is case-sensitive and excludes GIFs; a name such as frame.JPG is
                // not listed.
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        });

        // listFiles gives null for a missing or unreadable folder, leaving the list empty and the
        // empty view visible.
        if (files != null) {
            Collections.addAll(imageFiles, files);
            // File ordering is by path, so sorting and then reversing puts frame_3.png ahead of
            // frame_1.png.
            Collections.sort(imageFiles);
            Collections.reverse(imageFiles);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frames_creations_fragment_layout, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.frames_creations_recyclerview);
        emptyView = view.findViewById(R.id.noImage);

        LayoutAnimationController animationController;
        // to animate  RecyclerView
        animationController = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_from_right);

        // Loading must come before the size check that picks the empty view or the grid.
        loadFiles();

        if (imageFiles.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);

            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // The animation and the adapter are set only when at least one file exists.
            recyclerView.setLayoutAnimation(animationController);
            adapter = new FramesAdapter(getContext(), imageFiles);
            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 333 ties this result to the request the adapter's click handler starts; other codes are
        // ignored.
        if (requestCode == 333 && resultCode == Activity.RESULT_OK) {
            // The index to remove comes from the result extras; Bundle.getInt returns 0 when the
            // key is absent.
            int clickedPosition = data.getExtras().getInt("clicked_position");
            // The list is updated before notifying, so getItemCount matches the new size.
            imageFiles.remove(clickedPosition);
            adapter.notifyItemRemoved(clickedPosition);
            // Cards after the removed one move up by one and are rebound, so their click listeners
            // capture the new positions: after removing index 0 of 3, the card that was at index 1
            // now opens file 0.
            adapter.notifyItemRangeChanged(clickedPosition, imageFiles.size());
            adapter.notifyDataSetChanged();
            // The empty-state button reappears once no cards are left.
            if (imageFiles.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds each File in the fragment's list to a card and opens ShareActivity through the
     * fragment, so results reach the fragment's onActivityResult.
     */
    public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.FramesViewHolder> {
        /**
         * A single animation object is shared across all the cards.
         */
        final Animation bounceAnimation;
        Context context;
        ArrayList<File> files;
        private int screenWidth;
        private int screenHeight;

        FramesAdapter(Context context, ArrayList<File> files) {
            this.context = context;
            this.files = files;

            //get device dimensions
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            screenWidth = dm.widthPixels;
            // The height is needed only for the fixed card height in FramesViewHolder.
            screenHeight = dm.heightPixels;

            bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_animation);
        }

        @Override
        public void onBindViewHolder(@NonNull FramesViewHolder holder, final int position) {

            // Glide decodes off the main thread and cancels any earlier request on the same view,
            // so a recycled card does not keep an old image.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(files.get(position));
            // A version at a tenth of the size is shown until the full image is ready.
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(holder.image);

            String itemName = files.get(position).getAbsolutePath();
            itemName = itemName.substring(itemName.lastIndexOf("/") + 1);
            // The filter guarantees a dot: beach.png gives the extension .png and the name beach.
            String extension = itemName.substring(itemName.lastIndexOf("."), itemName.length());
            itemName = itemName.replace(extension, "");
            // The name without its extension is used as the card's accessibility label.
            holder.card.setContentDescription(itemName);

            //set onClick event for saved images
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening waits for the bounce to finish, so the animation is seen before the
                    // screen changes.
                    holder.card.startAnimation(bounceAnimation);

                    // Each click replaces the shared animation's listener, so the most recent
                    // click determines the file that opens.
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Intent intent = new Intent(context, ShareActivity.class);
                            intent.putExtra("imagePath", files.get(position).getAbsolutePath());
                            // position is the value captured at bind time; the rebinding after a
                            // removal keeps it in step with the list.
                            intent.putExtra("position", position);
                            intent.putExtra("isFrom", true);
                            // Started from the fragment, so the result comes back here with code
                            // 333.
                            startActivityForResult(intent, 333);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            });
        }

        @NonNull
        @Override
        public FramesViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.frames_creations_item_layout, parent, false);
            return new FramesViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so removals made by the fragment are reflected.
            return files.size();
        }

        public class FramesViewHolder extends RecyclerView.ViewHolder {
            GifImageView image;
            CardView card;

            public FramesViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.frames_creations_item);
                card = itemView.findViewById(R.id.frames_creations_item_cardview);

                // Half the width fits two grid columns; on a 720 x 1280 screen each card is 360 px
                // wide and 512 px tall (1280 / 2.5).
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 2, (int) (screenHeight / 2.5f));
                // Centers the fixed-size card within its parent.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                card.setLayoutParams(params);
            }
        }
    }
}
