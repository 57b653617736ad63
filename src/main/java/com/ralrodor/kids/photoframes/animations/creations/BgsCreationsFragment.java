/*
 * Lists the .jpg, .jpeg, .png and .gif files saved in the bgs folder on external storage as a
 * two-column grid of cards, ordered by descending file name. loadFiles fills the imageFiles list.
 * onCreateView then either shows the empty-state button or hands that same list object to
 * BgsAdapter. A card click opens ShareActivity with request code 444. When that activity returns
 * OK, onActivityResult removes the reported index from the list the adapter also reads, so the
 * fragment and the adapter must keep sharing one list object.
 */
package com.ralrodor.kids.photoframes.animations.creations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.kids.photoframes.animations.Activities.ShareActivity;
import com.ralrodor.kids.photoframes.animations.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BgsCreationsFragment extends Fragment {

    /**
     * BgsAdapter holds this list by reference, so a change made here shows in the grid after a
     * notify call.
     */
    private ArrayList<File> imageFiles = new ArrayList<>();
    private BgsAdapter adapter;
    private ImageButton emptyView;

    /**
     * Rebuilds imageFiles from disk; clearing it first means a second call never duplicates
     * entries.
     */
    private void loadFiles() {
        imageFiles.clear();
        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/Kids Photo Frames/bgs/");
        // The suffix test is case-sensitive, so a name such as photo.JPG is left out.
        File[] files = directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg") || name.endsWith(".jpeg")|| name.endsWith(".png") || name.endsWith(".gif");
            }
        });

        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty and the empty view showing.
        if (files != null) {
            Collections.addAll(imageFiles, files);
            // File compares by path, so sorting and then reversing gives descending name order:
            // bg_2.png comes before bg_1.png.
            Collections.sort(imageFiles);
            Collections.reverse(imageFiles);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bgs_creations_fragment_layout, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.bgs_creations_recyclerview);
        emptyView = view.findViewById(R.id.noImage);


        // The files must be loaded before the size check below chooses between the empty view and
        // the grid.
        loadFiles();

        if (imageFiles.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);

            // Two columns match the half-screen card width set in BgsViewHolder.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            adapter = new BgsAdapter(getActivity(), imageFiles);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 444 matches the request code the adapter's click handler passes to
        // startActivityForResult.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK) {
            // The returned extra is the index to drop; Bundle.getInt yields 0 when the key is
            // absent.
            int clickedPosition = data.getExtras().getInt("clicked_position");
            // The list changes before the notify calls, so getItemCount already reports the new
            // size when the RecyclerView asks.
            imageFiles.remove(clickedPosition);
            adapter.notifyItemRemoved(clickedPosition);
            // Cards after the removed one shift down, and rebinding them refreshes the position
            // each click listener captured. For example, if index 2 of 5 is removed, the card that
            // was at index 3 must now pass 2.
            adapter.notifyItemRangeChanged(clickedPosition, imageFiles.size());
            adapter.notifyDataSetChanged();
            // The empty-state button comes back once the last card is gone.
            if (imageFiles.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds each File in the fragment's list to a card. Clicks go through the fragment's
     * startActivityForResult, so results come back to its onActivityResult.
     */
    public class BgsAdapter extends RecyclerView.Adapter<BgsAdapter.BgsViewHolder> {
        /**
         * A single Animation instance is shared by every card in the grid.
         */
        final Animation bounceAnimation;
        Context context;
        ArrayList<File> files;
        private int screenWidth;

        BgsAdapter(Context context, ArrayList<File> files) {
            this.context = context;
            this.files = files;

            //get device dimensions
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // Width in pixels, halved later to size each card.
            screenWidth = dm.widthPixels;

            bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_animation);
        }

        @Override
        public  void onBindViewHolder(@NonNull BgsViewHolder holder, final int position) {

            // Only a lowercase .gif suffix takes the animated path; every other file is decoded as
            // a still bitmap.
            if(files.get(position).getAbsolutePath().endsWith(".gif")) {
                GifDrawable gifFromPath = null;
                // A GIF that fails to decode is logged, and the card is left empty for this
                // position.
                try {
                    gifFromPath = new GifDrawable(files.get(position));

                    // With android-gif-drawable, a loop count of 0 makes the GIF repeat without
                    // end.
                    gifFromPath.setLoopCount(0);
                    holder.image.setImageDrawable(gifFromPath);

                } catch (Exception e) {
                    e.printStackTrace();
                    holder.image.setImageDrawable(null);
                }

            }else{
                String imagePath = files.get(position).getAbsolutePath();
                // decodeFile returns null for a file it cannot decode, which clears the image.
                holder.image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            }

            String itemName = files.get(position).getAbsolutePath();
            // Drops the folders and then the extension: /…/bgs/sun.png becomes sun.png and then
            // sun. Every listed file passed the suffix filter, so lastIndexOf(".") finds a dot.
            itemName = itemName.substring(itemName.lastIndexOf("/") + 1);
            String extension = itemName.substring(itemName.lastIndexOf("."), itemName.length());
            itemName = itemName.replace(extension, "");
            // The trimmed file name becomes the card's accessibility label.
            holder.card.setContentDescription(itemName);

            //set onClick event for saved images
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ShareActivity opens only after the bounce ends, so the animation is seen in
                    // full first.
                    holder.card.startAnimation(bounceAnimation);

                    // Each click replaces the listener on the shared animation, so the most recent
                    // click decides which file opens.
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Intent intent = new Intent(context, ShareActivity.class);
                            // position is the value captured at bind time, which is why a removal
                            // rebinds the shifted cards.
                            intent.putExtra("imagePath", files.get(position).getAbsolutePath());
                            intent.putExtra("position", position);
                            intent.putExtra("isFrom", true);
                            // Calls the fragment's method, so the result returns to this fragment
                            // with code 444.
                            startActivityForResult(intent, 444);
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
        public BgsViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.bgs_creations_item_layout, parent, false);
            return new BgsViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so it reflects removals made by the fragment.
            return files.size();
        }

        public class BgsViewHolder extends RecyclerView.ViewHolder {
            GifImageView image;
            CardView card;

            public BgsViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.bgs_creations_item);
                card = itemView.findViewById(R.id.bgs_creations_item_cardview);

                // Half the screen width per card fills the two grid columns: on a screen 1080 px
                // wide each card is 540 px, with its height taken from the content.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth/2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                card.setLayoutParams(params);
            }
        }
    }
}
