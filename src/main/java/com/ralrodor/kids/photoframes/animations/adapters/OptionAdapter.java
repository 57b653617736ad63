/*
 * Serves one of three option lists to a RecyclerView, chosen by the type string: colour swatches,
 * font samples or shader images. The type picks the layout in onCreateViewHolder, the views the
 * holder looks up, the item count and what onBindViewHolder draws. Each click bounces the item
 * with the shared bounceAnimation and reports the position when the bounce ends. Colours go to the
 * Context as ColorSelectListener and shaders to the Fragment as ShaderSelectListener. Fonts go
 * through OptionClickListener and OptionAnimationListener, which also move selectedPosition and
 * rebind so the chosen font is highlighted.
 */
package com.ralrodor.kids.photoframes.animations.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.kids.photoframes.animations.R;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
    private int[] resIds;
    /**
     * Only the FONTS mode reads or writes it; starting at 0 highlights the first font before any
     * pick.
     */
    int selectedPosition = 0;
    /**
     * Null when the adapter is built from a Fragment. The colour and font paths read it and cast
     * it to their listener interface.
     */
    Context context;
    private Fragment fragment;
    /**
     * When true, SHADERS tiles are sized from the screen height instead of its width.
     */
    private boolean useHeightLayout = false;
    /**
     * Must be "COLOR LIST", "FONTS" or "SHADERS". Any other value gives zero items, and null makes
     * every switch and equals on it throw NullPointerException.
     */
    private String type;
    private String[] fontFiles;
    /**
     * Indexed by position in FONTS mode, so at most 30 font files can be shown before binding runs
     * past its end.
     */
    private String[] sampleTexts = {"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC",
            "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC",
            "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC",
    };
    Animation bounceAnimation;
    /**
     * Null after the font constructor; only SHADERS binding reads it.
     */
    private DisplayMetrics displayMetrics;

    public interface ColorSelectListener {
        void onColorSelected(int selectedPosition);

    }

    public interface ShaderSelectListener {
        void onShaderSelected(int selectedPosition);

    }

    public interface FontSelectListener {
        void onFontSelected(int selectedPosition);

    }

    /**
     * For "COLOR LIST": resIds are colour resource IDs, and the Context must implement
     * ColorSelectListener.
     */
    public OptionAdapter(Context context, int[] resIds, String type) {
        this.context = context;
        this.resIds = resIds;
        this.type = type;
        this.displayMetrics = this.context.getResources().getDisplayMetrics();
        bounceAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bounce_animation_item);
    }

    /**
     * For "SHADERS": resIds are drawable IDs, and the Fragment must implement ShaderSelectListener.
     * context stays null, so this constructor cannot serve COLOR LIST or FONTS.
     */
    public OptionAdapter(Fragment fragment, int[] resIds, String type, boolean isLarge) {
        this.fragment = fragment;
        this.resIds = resIds;
        this.type = type;
        this.useHeightLayout = isLarge;
        this.displayMetrics = this.fragment.getResources().getDisplayMetrics();
        bounceAnimation = AnimationUtils.loadAnimation(this.fragment.getContext(), R.anim.bounce_animation_item);
    }

    /**
     * For "FONTS": fontFiles are file names under the assets fonts folder, and the Context must
     * implement FontSelectListener. resIds and displayMetrics stay null.
     */
    public OptionAdapter(Context context, String[] fontFiles, String type) {
        this.context = context;
        this.fontFiles = fontFiles;
        this.type = type;
        bounceAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bounce_animation_item);
    }

    /**
     * First draws the item for the current type, then attaches the matching click handler. The
     * handlers capture this bind's position.
     */
    @Override
    public void onBindViewHolder(final OptionViewHolder holder, final int position) {
        if (this.type.equals("COLOR LIST")) {
            holder.colorImage.setImageResource(R.drawable.fixed_color_bg);
            // Resolves the colour resource and multiplies it over the fixed background, tinting
            // the drawable with that colour.
            holder.colorImage.getDrawable().setColorFilter(this.context.getResources().getColor(this.resIds[position]), PorterDuff.Mode.MULTIPLY);
        }
        if (this.type.equals("FONTS")) {
            holder.fontText.setText(sampleTexts[position]);
            // Loads the typeface from assets on every bind; for example, a fontFiles entry "a.ttf"
            // opens "fonts/a.ttf".
            holder.fontText.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fontFiles[position]));
        }
        if (this.type.equals("SHADERS")) {
            holder.shapesImage.setImageResource(this.resIds[position]);
            if (this.useHeightLayout) {
                // Square card a fifth of the screen height, so a screen 1920 px tall gives 384 x
                // 384. RelativeLayout params assume the card's parent is a RelativeLayout.
                holder.shapesCardView.setLayoutParams(new RelativeLayout.LayoutParams(this.displayMetrics.heightPixels / 5, this.displayMetrics.heightPixels / 5));
            } else {
                // Same sizing from the width: a screen 1080 px wide gives 216 x 216.
                holder.shapesCardView.setLayoutParams(new RelativeLayout.LayoutParams(this.displayMetrics.widthPixels / 5, this.displayMetrics.widthPixels / 5));
            }
        }

        switch (type) {
            case "COLOR LIST":
                holder.colorImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Starts the bounce on the swatch itself; the listener set next fires when
                        // the bounce ends.
                        holder.colorImage.startAnimation(bounceAnimation);
                        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            // Reports the colour pick to the Context but leaves selectedPosition
                            // alone, so colour items show no selection state.
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ((ColorSelectListener) context).onColorSelected(position);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }
                });


                break;
            case "FONTS":
                // Font clicks go through OptionClickListener, whose end-of-bounce handler also
                // updates selectedPosition.
                holder.fontTouchView.setOnClickListener(new OptionClickListener(this, holder, position));
                // Alpha is set in both branches because recycled holders keep the previous value.
                if (selectedPosition == position) {
                    holder.fontSelectedImage.setAlpha(1.0f);
                } else {
                    holder.fontSelectedImage.setAlpha(0.2f);
                }

                break;
            case "SHADERS":
                holder.shapesImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Bounces the whole card, although the click lands on the image inside it.
                        holder.shapesCardView.startAnimation(bounceAnimation);
                        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            // Reports to the Fragment, which must implement ShaderSelectListener;
                            // the Context is null in this mode.
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ((ShaderSelectListener) fragment).onShaderSelected(position);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }
                });
                break;
        }
    }

    /**
     * Chooses the layout by type. SHADERS inflates through the Fragment's activity because no
     * Context was stored.
     */
    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
                switch (this.type)
                {
                    case "COLOR LIST":
                        view = LayoutInflater.from(this.context).inflate(R.layout.color_img_layout, parent, false);
                        break;
                    case "FONTS":
                        view = LayoutInflater.from(context).inflate(R.layout.font_item_layout, parent, false);
                        break;
                    case "SHADERS":
                        view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.shaders_item_layout, parent, false);
                        break;

                }

        // With an unknown type the view stays null, but getItemCount then returns 0, so this point
        // is not reached.
        OptionViewHolder holder = new OptionViewHolder(view);
        return holder;
    }

    /**
     * Counts the array the current mode uses. The other array is null, so this switch must match
     * the constructor that was used.
     */
    @Override
    public int getItemCount() {
        switch (this.type) {
            case "COLOR LIST":
                return this.resIds.length;
            case "FONTS":
                return this.fontFiles.length;
            case "SHADERS":
                return this.resIds.length;
            default:
                return 0;
        }
    }

    /**
     * Inner class, so it can read the adapter's type. Only the fields for that mode are set; the
     * rest stay null.
     */
    class OptionViewHolder extends RecyclerView.ViewHolder {
        private CardView shapesCardView;
        private ImageView shapesImage;
        private ImageView colorImage;
        private TextView fontText;
        /**
         * Package-visible so OptionClickListener can start the bounce on it.
         */
        CardView fontCardView;
        private ImageView fontSelectedImage;
        private View fontTouchView;

        OptionViewHolder(View itemView) {
            super(itemView);

            switch (type) {
                case "COLOR LIST":
                    colorImage = (ImageView) itemView.findViewById(R.id.img_view);
                    break;
                case "FONTS":
                    fontTouchView = itemView.findViewById(R.id.font_touch);
                    fontText = (TextView) itemView.findViewById(R.id.tv_font);
                    fontCardView = (CardView) itemView.findViewById(R.id.font_item_card_view);
                    fontSelectedImage = (ImageView) itemView.findViewById(R.id.font_seletd_img_view);

                    break;
                case "SHADERS":
                    shapesCardView = (CardView) itemView.findViewById(R.id.shaders_item_card_view);
                    shapesImage = (ImageView) itemView.findViewById(R.id.shaders_img_view);
                    break;
            }
        }

    }

}
