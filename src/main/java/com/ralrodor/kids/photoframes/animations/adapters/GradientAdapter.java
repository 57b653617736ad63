/*
 * Supplies a fixed strip of gradient swatches to a RecyclerView and reports which one the user
 * picks. onCreateViewHolder inflates each tile. onBindViewHolder paints the tile's button with a
 * two-stop vertical gradient chosen by position and wires a GradientClickListener to it. A click
 * bounces the card with the shared bounceAnimation. When the bounce ends,
 * GradientAnimationListener notifies the hosting Context, stores selectedPosition here and rebinds
 * every tile, so only the chosen tile shows its image at full opacity. The Context passed in must
 * implement OnItemSelectedListener.
 */
package com.ralrodor.kids.photoframes.animations.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.kids.photoframes.animations.R;

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {
    /**
     * Used to inflate tiles and load the animation. When a pick finishes it is cast to
     * OnItemSelectedListener, so it must implement that interface.
     */
    Context context;
    /**
     * Colour table read by index in cases 5 to 9 of onBindViewHolder. Each entry used there must
     * be a string Color.parseColor accepts, or binding throws IllegalArgumentException.
     */
    private String[] colors = {"#3F51B5", "#FF4081", "#000000", "#FFFF00", "#FF4500", "#FF00FF", "#DC143C", "#C71585", "#BA55D3", "#000080", "#006400", "#00BFFF", "#191970", "#8B4513", "#F0DC82", "#FF007F", "#DE5D83" , "#FF9966" ,"#7FFFD4" , "#008B8B" , "#872657" , "#FF1C00" , "#002147"};
    /**
     * Position last picked, written by GradientAnimationListener. -1 matches no position, so every
     * tile is dimmed until the first pick.
     */
    int selectedPosition = -1;
    /**
     * One Animation instance shared by every tile; each click re-targets it at the clicked card
     * and replaces its listener.
     */
    Animation bounceAnimation;

    /**
     * Callback the adapter's Context receives with the picked position once the bounce ends.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int selectedPosition);

    }

    public GradientAdapter(Context context) {
        this.context = context;
        // Loaded once here so that clicks reuse it instead of loading the animation resource on
        // each tap.
        bounceAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bounce_animation_item);
    }

    /**
     * Builds a fresh PaintDrawable on each bind, so a recycled holder never keeps the previous
     * tile's shader. It then picks the gradient stops by position, attaches a click listener that
     * captures this position, and sets the image alpha from selectedPosition.
     */
    @Override
    public void onBindViewHolder(final GradientViewHolder holder, final int position) {
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        // A radius above zero makes PaintDrawable draw a rounded rectangle, so the RectShape set
        // just above only holds until this call.
        paintDrawable.setCornerRadius(5.0f);
        switch (position) {
            case 0:
                // Vertical ramp from y=0 to y=50 px. MIRROR reflects it beyond that, so on a 100
                // px tall button y=75 gets the same colour as y=25 and the bottom edge matches the
                // top.
                Shader shader = new LinearGradient(0, 0, 0, 50, new int[]{Color.DKGRAY, Color.CYAN}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader);
                // setBackground exists from API 16; older devices fall back to
                // setBackgroundDrawable. Every case repeats the same check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 1:
                Shader shader1 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 2:
                Shader shader2 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader2);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 3:
                Shader shader3 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader3);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 4:
                Shader shader4 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader4);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 5:
                // Cases 5 to 9 take both stops from the colors table by index instead of literals;
                // here the ramp runs from colors[1] to colors[2].
                Shader shader5 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor(colors[1]), Color.parseColor(colors[2])}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader5);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 6:
                Shader shader6 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor(colors[3]), Color.parseColor(colors[4])}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader6);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 7:
                Shader shader7 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor(colors[5]), Color.parseColor(colors[6])}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader7);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 8:
                // The indexes need not be consecutive: this tile blends colors[12] into colors[8].
                Shader shader8 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor(colors[12]), Color.parseColor(colors[8])}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader8);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;

            case 9:
                Shader shader9 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor(colors[9]), Color.parseColor(colors[10])}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader9);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;


            case 10:
                // From this case on, the stops are literal hex strings again.
                Shader shader10 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#0b89d3"), Color.parseColor("#24e0f9")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader10);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 11:
                Shader shader11 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#ffff00"), Color.parseColor("#ff7900")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader11);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 12:
                Shader shader12 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#ff2242"), Color.parseColor("#ffa811")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader12);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 13:
                Shader shader13 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#73ff4d"), Color.parseColor("#1488a1")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader13);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 14:
                Shader shader14 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#7518a2"), Color.parseColor("#ffba4d")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader14);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 15:
                Shader shader15 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#55a0ff"), Color.parseColor("#c160ff")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader15);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;
            case 16:
                Shader shader16 = new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#ff6094"), Color.parseColor("#9c32e5")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                paintDrawable.getPaint().setShader(shader16);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.button.setBackground(paintDrawable);
                } else {
                    holder.button.setBackgroundDrawable(paintDrawable);
                }
                break;

        }

        // A new listener on each bind carries the current position, so a recycled holder reports
        // its new position rather than the one it was first bound to.
        holder.touchView.setOnClickListener(new GradientClickListener(this, holder, position));

        // Selection is shown only by the image's opacity, 1 for the picked tile and 0.2 for the
        // rest. Both branches are needed because a recycled holder may still carry the other
        // value.
        if (selectedPosition == position) {
            holder.imageView.setAlpha(1f);
        } else {
            holder.imageView.setAlpha(0.2f);
        }
    }

    /**
     * Inflates one tile. Passing parent with attachToRoot false lets the layout params resolve
     * against the RecyclerView while leaving attachment to it.
     */
    @Override
    public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.gradient_item_layout, parent, false);
        GradientViewHolder holder = new GradientViewHolder(view);
        return holder;
    }

    /**
     * Fixed count, so positions 0 to 15 are bound; it is not derived from the colors array.
     */
    @Override
    public int getItemCount() {
        return 16;
    }

    /**
     * Caches the tile's views once per inflation. Each ID must exist in gradient_item_layout, or
     * the field stays null and binding or clicking throws.
     */
    class GradientViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        /**
         * Package-visible so GradientClickListener can start the bounce on it.
         */
        CardView cardView;
        private Button button;
        /**
         * Receives the click listener; in this code the button only carries the gradient
         * background.
         */
        private View touchView;

        GradientViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.gradient_item_img_view);
            this.cardView = (CardView) itemView.findViewById(R.id.gradient_item_card_view);
            this.button = (Button) itemView.findViewById(R.id.bt_gradient);
            this.touchView = (View) itemView.findViewById(R.id.gradient_touch_view);
        }
    }
}
