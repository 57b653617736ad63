package com.ralrodor.kids.photoframes.animations.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrodor.kids.photoframes.animations.R;

/**
 * Grid of animated GIF drawables. Uses the sticker cell layout. A tap bounces the cell and, when
 * the bounce ends, reports the cell's position to the hosting context, which must implement
 * GifSelectionListener. The position is an index into the ids passed in.
 */
public class GifGridAdapter extends RecyclerView.Adapter<GifGridAdapter.GifViewHolder> {

    public interface GifSelectionListener {
        void onGifSelected(int position);
    }

    private final Context context;
    private final int[] ids;
    // One bounce animation shared by every cell
    private final Animation bounceAnimation;

    public GifGridAdapter(Context context, int[] gifResIds) {
        this.context = context;
        this.ids = gifResIds;
        this.bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_animation);
    }

    public class GifViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CardView cardView;

        GifViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.sticker_imageview);
            cardView = (CardView) view.findViewById(R.id.sticker_imageview_cardview);
        }
    }

    @Override
    public int getItemCount() {
        return ids.length;
    }

    @Override
    public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GifViewHolder(LayoutInflater.from(context).inflate(R.layout.selected_sticker_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final GifViewHolder holder, final int position) {
        // Glide decodes a GIF resource into an animated drawable.
        Glide.with(context).load(ids[position]).into(holder.imageView);
        // moving_baby_gif reads as "moving baby gif"
        holder.cardView.setContentDescription(context.getResources().getResourceEntryName(ids[position]).replace("_", " "));
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.cardView.startAnimation(bounceAnimation);
                // The listener is replaced on every tap, so the last tapped position is reported.
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((GifSelectionListener) context).onGifSelected(position);
                    }
                });
            }
        });
    }
}
