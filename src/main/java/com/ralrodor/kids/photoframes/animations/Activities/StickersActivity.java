/*
 * Shows a three-column grid of either stickers or GIFs, chosen by the "isfrom_frame" extra, and
 * returns the tapped item's index as an activity result. Stickers come back under
 * "selected_sticker_position" after the cell's bounce ends. GIFs come back under
 * "clicked_gif_position" through the GifSelectionListener callback from GifGridAdapter. A caller
 * can therefore tell which grid was used from the key alone.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrodor.kids.photoframes.animations.R;
import com.ralrodor.kids.photoframes.animations.adapters.GifGridAdapter;

public class StickersActivity extends AppCompatActivity implements GifGridAdapter.GifSelectionListener {

    /**
     * The position sent back is an index into this array, so the caller must resolve it against
     * the same order; reordering entries changes what existing callers receive.
     */
    private int[] gifResIds = {
            R.drawable.moving_baby_gif,
            R.drawable.wood_horse_gif,
            R.drawable.dall_gif,
            R.drawable.kite_gif,
            R.drawable.balloons_gif,
            R.drawable.kids_text_gif,
            R.drawable.kids_building_blocks_gif,
            R.drawable.flag_gif,
            R.drawable.monkey_gif,
            R.drawable.crown_gif,
            R.drawable.horse_with_multicolor_tail_gif,
            R.drawable.parachute_gif,
            R.drawable.hands_with_smileys_gif,
            R.drawable.aeroplane_gif,
            R.drawable.little_baby_with_pap_gif,
            R.drawable.bicycle_gif,
            R.drawable.dog_with_ball_gif,
            R.drawable.heron_with_baby_gif,
            R.drawable.baby_shirt_gif,
            R.drawable.drum_with_sticks_gif,
            R.drawable.kids_playing_fan_gif,
            R.drawable.rocket_gift,
            R.drawable.kids_ringing_toy_gif,
            R.drawable.playing_saxhorn_gif,
            R.drawable.duck_toy_gif,
            R.drawable.horse_stick_gif,
            R.drawable.dancing_kid_gif,
            R.drawable.star_kid_text_gif,
            R.drawable.cute_baby_text_gif,
            R.drawable.truck_gif
    };

    /**
     * Boxed Integer[] to match StickerAdapter's constructor; as with the GIFs, the returned index
     * points into this order.
     */
    private Integer[] stickerResIds = {
            R.drawable.barbie_sticker,
            R.drawable.teddy_bear_sticker,
            R.drawable.little_baby_dall_sticker,
            R.drawable.ball_sticker,
            R.drawable.crown_sticker,
            R.drawable.cap_sticker,
            R.drawable.shirt_with_bottom_wear_sticker,
            R.drawable.car_sticker,
            R.drawable.truck_sticker,
            R.drawable.kids_building_blocks_with_circular_toy_sticker,
            R.drawable.kids_building_blocks_with_numbers_sticker,
            R.drawable.playing_puzzel_cards_sticker,
            R.drawable.wooden_horse_toy_sticker,
            R.drawable.kite_sticker,
            R.drawable.aeroplane_sticker,
            R.drawable.water_gun_sticker,
            R.drawable.house_sticker,
            R.drawable.dog_dall_with_wheels_sticker,
            R.drawable.babies_sound_unisex_toy_sticker,
            R.drawable.bucket_sticker,
            R.drawable.spring_sticker,
            R.drawable.baby_milk_bottle_sticker,
            R.drawable.rocket_sticker,
            R.drawable.ship_sticker,
            R.drawable.fish_sticker,
            R.drawable.cartoon_dinosaur_sticker,
            R.drawable.cartoon_submarine_sticker,
            R.drawable.lego_blocks_sticker,
            R.drawable.sound_making_toy_sticker,
            R.drawable.top_sticker
    };
    /**
     * Called by GifGridAdapter with the chosen index; the result is set before finish so it
     * reaches the caller.
     */
    @Override
    public void onGifSelected(int position) {
        Intent intent = new Intent();
        intent.putExtra("clicked_gif_position", position);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
    }
    /**
     * Leaves without setting a result, so the caller receives RESULT_CANCELED; the slide-out
     * override follows the super call.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_from_right);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.stickers_recyclerview);
        TextView topTextview = (TextView) findViewById(R.id.stickers_text);
        // Missing extras or a missing key both fall back to the GIF grid.
        boolean showStickers = getIntent().getExtras() != null ? getIntent().getExtras().getBoolean("isfrom_frame") : false;
        // The sticker branch returns early so the GIF setup below runs only in the other case.
        if (showStickers) {
            topTextview.setText("Stickers");
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            StickerAdapter stickerAdapter = new StickerAdapter(this, stickerResIds);
            recyclerView.setLayoutAnimation(layoutAnimationController);
            recyclerView.setAdapter(stickerAdapter);
            return;
        }
        topTextview.setText("Gifs");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        GifGridAdapter gifGridAdapter = new GifGridAdapter(this, this.gifResIds);
        recyclerView.setLayoutAnimation(layoutAnimationController);
        recyclerView.setAdapter(gifGridAdapter);
    }

    /**
     * All cells share one bounce animation; each tap replaces its listener, so the cell tapped
     * last decides the result.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        private final Animation bounceAnimation;
        Context context;
        Integer[] ids;

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            CardView cardView;

            public StickerViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.sticker_imageview);
                cardView = (CardView) view.findViewById(R.id.sticker_imageview_cardview);
                RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.sticker_imageview_layout);
            }
        }

        /**
         * The animation is loaded once per adapter rather than once per cell.
         */
        StickerAdapter(Context context, Integer[] ids) {
            this.context = context;
            this.ids = ids;
            this.bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_animation);
        }

        @Override
        public int getItemCount() {
            return this.ids.length;
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.selected_sticker_layout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            Glide.with(this.context).load(this.ids[position]).into(holder.imageView);
            // Derives an accessibility label from the resource name, for example
            // "teddy_bear_sticker" becomes "teddy bear sticker".
            holder.cardView.setContentDescription(this.context.getResources().getResourceEntryName(this.ids[position]).replace("_", " "));
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is attached right after the animation starts and still fires at
                    // its end; the position is the one captured when this cell was bound.
                    holder.cardView.startAnimation(bounceAnimation);
                    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Finishing only after the bounce lets the tap feedback play before
                            // the screen closes.
                            Intent intent = new Intent();
                            intent.putExtra("selected_sticker_position", position);
                            StickersActivity.this.setResult(RESULT_OK, intent);
                            StickersActivity.this.finish();
                            StickersActivity.this.overridePendingTransition(R.anim.no_anim, R.anim.slide_from_left);
                        }
                    });
                }
            });
        }
    }
}
