/*
 * Runs a text-styling screen: the user types into an EditText and a static preview TextView shows
 * the same text, restyled by option cards that the bottom bar shows one at a time. Per-colour
 * actions (list pick, colour seek bar, random multi-colour) put one ForegroundColorSpan on each
 * character, record that colour in the public colors list and clear any paint shader. Gradient
 * actions instead set a vertical LinearGradient shader on the preview's paint. The four shadow
 * controls share radius, offset and colour fields and each re-applies the whole shadow layer. The
 * three buttons act only when their bounce animation ends, and Done finishes with RESULT_OK only
 * when the EditText holds text.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrodor.kids.photoframes.animations.R;
import com.ralrodor.kids.photoframes.animations.SeekbarSize.IndicatorSeekBar;
import com.ralrodor.kids.photoframes.animations.SeekbarSize.SeekBarColorPicker;
import com.ralrodor.kids.photoframes.animations.TextFiles.BottomBar;
import com.ralrodor.kids.photoframes.animations.TextFiles.OnTabChangeListener;
import com.ralrodor.kids.photoframes.animations.adapters.GradientAdapter;
import com.ralrodor.kids.photoframes.animations.adapters.OptionAdapter;
import com.ralrodor.kids.photoframes.animations.creations.ShaderFragment;
import com.ralrodor.kids.photoframes.animations.transformers.PageTransformer;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the listener for colour-list and font-list picks from OptionAdapter and for gradient
 * picks from GradientAdapter, so the adapters' positions index straight into colorResIds,
 * fontFiles and the gradient switch below.
 */
public class TextActivity extends AppCompatActivity implements OptionAdapter.ColorSelectListener, OptionAdapter.FontSelectListener, GradientAdapter.OnItemSelectedListener {
    private CardView colorCard, fontCard, shadowCard, shadersCard, gradientCard;
    /**
     * Public and static, so it holds the preview of whichever instance ran onCreate last; every
     * styling method in this class writes to it rather than to an instance field.
     */
    public static TextView previewText;
    private EditText editText;
    private TabLayout tabLayout;
    /**
     * The three bounce animations are loaded from the same resource but kept as separate objects,
     * because each carries its own end listener that performs a different action.
     */
    private Animation zoomInAnim, zoomOutAnim, multiColorAnim, gradientAnim, doneAnim;
    private LinearGradient linearGradient;
    private Shader shader;
    /**
     * Whole-text colour applied on every text change; updated by the colour seek bar and the
     * colour list, but not by the random multi-colour or gradient actions.
     */
    private int textColor = Color.BLACK;
    /**
     * Set to 35 in onCreate and recomputed from the size seek bar; passed to setTextSize, which
     * reads it as scaled pixels.
     */
    private int textSize = 0;
    /**
     * One entry per character currently shown in the preview, in order; every path that changes
     * the text or its per-character colours clears and refills it so its size matches the
     * displayed length.
     */
    public ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Colour resources offered by the colour list; onColorSelected resolves the tapped position
     * through this array, so its order must match the adapter built from it.
     */
    private int colorResIds[] = {
            R.color.my_color_1,
            R.color.my_color_2,
            R.color.my_color_3,
            R.color.my_color_4,
            R.color.my_color_5,
            R.color.my_color_6,
            R.color.my_color_7,
            R.color.my_color_8,
            R.color.my_color_9,
            R.color.my_color_10,
            R.color.my_color_11,
            R.color.my_color_12,
            R.color.my_color_13,
            R.color.my_color_14,
            R.color.my_color_15,
            R.color.my_color_16,
            R.color.my_color_17,
            R.color.my_color_18,
            R.color.my_color_19,
            R.color.my_color_20
    };
    /**
     * Font files loaded from the assets "fonts/" folder; the font list adapter is built from this
     * array and onFontSelected indexes it by position, so index 0 is also the startup font.
     */
    private String fontFiles[] = {
            "arial_font_dfalt.ttf",
            "times_font.ttf",
            "AlexBrush-Regular.ttf",
            "disco_type_2.ttf",
            "discol__type_3.ttf",
            "good_times_rg_4.ttf",
            "kenyan_coffee_bad_it_5.ttf",
            "kenyan_coffee_bad_6.ttf",
            "kenyan_coffee_rag_it_7.ttf",
            "kenyan_coffee_rag_8.ttf",
            "negative_space_9.ttf",
            "actionj.ttf",
            "barbatrick.ttf",
            "BRICK.TTF",
            "BroadcastTitling.ttf",
            "Casper.ttf",
            "chant.ttf",
            "CHLORINR.TTF",
            "ChopinScript.ttf",
            "DancingScript-Bold.otf",
            "earwig factory rg.ttf",
            "Eutemia.ttf",
            "glazkrak.ttf",
            "giant tigers.ttf",
            "HOMOARAK.TTF",
            "GreatVibes-Regular.ttf",
            "If.ttf",
            "induction.ttf",
            "James Almacen.ttf",
            "LittleLordFontleroyNF.ttf"
    };
    /**
     * Remembers the last chosen font so onTextChanged can reapply it after replacing the preview
     * text.
     */
    private int fontIndex = 0;
    private ScrollView scrollView;
    /**
     * Shadow radius, x and y offsets and colour are shared by all four shadow controls; each
     * control changes one value and re-applies all four together.
     */
    private int shadowRadius = 1;
    private int shadowDx = 1;
    private int shadowDy = 1;
    private int shadowColor = Color.BLACK;
    /**
     * Colours parsed by the gradient cases 5 to 9, which pick entries by fixed index (for example
     * case 8 uses indices 12 and 8).
     */
    private String hexColors[] = {
            "#3F51B5",
            "#FF4081",
            "#000000",
            "#FFFF00",
            "#FF4500",
            "#FF00FF",
            "#DC143C",
            "#C71585",
            "#BA55D3",
            "#000080",
            "#006400",
            "#00BFFF",
            "#191970",
            "#8B4513",
            "#F0DC82",
            "#FF007F",
            "#DE5D83",
            "#FF9966",
            "#7FFFD4",
            "#008B8B",
            "#872657",
            "#FF1C00",
            "#002147"
    };

    /**
     * Passed to every shader page as the "orien_type" argument; setupPager sets it to false before
     * and after building the pages.
     */
    private boolean orientationFlag = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Holds the shader pages in two parallel lists; addFragment appends to both together, so a
     * position gives a fragment and its tab title.
     */
    public static class TextPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Call order fixes page order, and with it which icon setupTabIcons gives each tab.
         */
        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        TextPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before setContentView so the layout is first measured without
        // the status bar.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Cleared first so the fill below starts from an empty list.
        colors.clear();
        ViewPager pager;
        editText = (EditText) findViewById(R.id.et_text);
        previewText = (TextView) findViewById(R.id.tv_preview);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_anim);
        zoomOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
        multiColorAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        gradientAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        doneAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);

        BottomBar bottomBar = (BottomBar) findViewById(R.id.options_bottom_Bar);
        colorCard = (CardView) findViewById(R.id.color_card_view);
        fontCard = (CardView) findViewById(R.id.font_card_view);
        shadowCard = (CardView) findViewById(R.id.shadow_card_view);
        shadersCard = (CardView) findViewById(R.id.shaders_card_view);
        gradientCard = (CardView) findViewById(R.id.gradients_card_view);
        IndicatorSeekBar seekBarSize = (IndicatorSeekBar) findViewById(R.id.seek_bar_size);
        IndicatorSeekBar seekBarIntencity = (IndicatorSeekBar) findViewById(R.id.seek_bar_intencity);
        IndicatorSeekBar seekBarXShadow = (IndicatorSeekBar) findViewById(R.id.seek_bar_x_shadow);
        IndicatorSeekBar seekBarYShadow = (IndicatorSeekBar) findViewById(R.id.seek_bar_y_shadow);
        final SeekBarColorPicker seekBarColorPicker = (SeekBarColorPicker) findViewById(R.id.color_seek_bar);
        SeekBarColorPicker seekBarShadowColorPicker = (SeekBarColorPicker) findViewById(R.id.shadow_color_seek_bar);
        RecyclerView colorRecyclerView = (RecyclerView) findViewById(R.id.colors_recycle_view);
        RecyclerView fontRecyclerView = (RecyclerView) findViewById(R.id.font_recycler_view);
        RecyclerView gradientRecyclerView = (RecyclerView) findViewById(R.id.gradients_recycler_view);
        tabLayout = (TabLayout) findViewById(R.id.shader_tab_layout);
        pager = (ViewPager) findViewById(R.id.shaders_view_pager);
        // The tab layout is linked to the pager before the adapter is set; setupTabIcons then runs
        // after setupPager, when the adapter's three pages have given the tabs.
        tabLayout.setupWithViewPager(pager);
        setupPager(pager);
        setupTabIcons();
        // Passing true asks the pager to draw pages in reverse order while the transformer runs.
        pager.setPageTransformer(true, new PageTransformer());
        ImageButton buttonMultiColor = (ImageButton) findViewById(R.id.img_btn_multi_color);
        ImageButton buttonGradient = (ImageButton) findViewById(R.id.img_btn_gradient);
        ImageButton buttonDone = (ImageButton) findViewById(R.id.img_btn_done);

        // The colour list is a five-column grid; fonts and gradients use two columns.
        colorRecyclerView.setLayoutManager(new GridLayoutManager(TextActivity.this, 5, GridLayoutManager.VERTICAL, false));
        fontRecyclerView.setLayoutManager(new GridLayoutManager(TextActivity.this, 2, GridLayoutManager.VERTICAL, false));
        gradientRecyclerView.setLayoutManager(new GridLayoutManager(TextActivity.this, 2, GridLayoutManager.VERTICAL, false));
        colorRecyclerView.setAdapter(new OptionAdapter(TextActivity.this, colorResIds, "COLOR LIST"));
        fontRecyclerView.setAdapter(new OptionAdapter(TextActivity.this, fontFiles, "FONTS"));
        gradientRecyclerView.setAdapter(new GradientAdapter(TextActivity.this));

        // Gives the preview the first font from fontFiles, matching the starting value of
        // fontIndex.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[0]));

        /*Initializing the array of colors with
        the number equals to length of string*/
        for (int i = 0; i < previewText.length(); i++) {
            colors.add(Color.BLACK);
        }

        /*Listening to the change in editText so
        * the length of array of colors is also
        * changed accordingly*/
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole EditText content rather than the changed range, so every edit
                // rebuilds the preview from scratch.
                String text = editText.getText().toString();
                /*Initializing the array of colors with
                 the number equals to length of string*/
                colors.clear();
                // An empty field falls back to the placeholder string, so colors always matches
                // what the preview shows; typing "Hi" gives two BLACK entries, deleting it gives
                // one per placeholder character.
                int length = text.isEmpty() ? getString(R.string.text_preview).length() : text.length();
                for (int i = 0; i < length; i++) {
                    colors.add(Color.BLACK);
                }
                if (text.isEmpty()) {
                    // Setting plain text drops any earlier per-character spans, so the single
                    // textColor and the remembered font are re-applied; a gradient shader on the
                    // paint is left in place.
                    previewText.setText(getString(R.string.text_preview));
                    previewText.setTextColor(textColor);
                    previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[fontIndex]));
                } else {
                    previewText.setText(text);
                    previewText.setTextColor(textColor);
                    previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[fontIndex]));
                    previewText.invalidate();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Asks for a new layout after the text grows or shrinks, then scrolls the scroll
                // view down so the editing area stays in view.
                previewText.requestLayout();
                scrollView.scrollTo(0, scrollView.getHeight());
            }
        });

        //VISIBLITY POLICY FOR BOTTOM BAR CATEGORIES
        bottomBar.setOnTabSelectListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(int id) {
                // tabToCode turns the tab's view id into a code; an unknown id gives 0, which
                // falls to the default and toggles the colour card.
                switch (tabToCode(id)) {
                    case 33:
                        toggleCard(colorCard);
                        break;
                    case 44:
                        toggleCard(fontCard);
                        break;
                    case 55:
                        toggleCard(shadowCard);
                        break;
                    case 66:
                        toggleCard(shadersCard);
                        break;
                    case 77:
                        toggleCard(gradientCard);
                        break;
                    default:
                        toggleCard(colorCard);
                }
            }
        });


        /*Progress Bar for SIZE
        * Setting the Min and Max Progress for
        * Size of the Text*/
        seekBarSize.setMax(100);
        // Progress 20 gives 20 * 0.5 + 25 = 35, which is why textSize starts at 35 to match the
        // bar.
        seekBarSize.setProgress(20);
        seekBarSize.setMin(0);
        textSize = 35;
        seekBarSize.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Maps progress 0..100 to sizes 25..75; for example 37 gives (int) 18.5 + 25 = 43.
                textSize = (int) (progress * 0.5f) + 25;
                previewText.setTextSize(textSize);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText, boolean fromUserTouch) {

            }
        });

        /*
         * Applies the color picked on the seek bar
         * to every character of the text*/

        seekBarColorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.OnSeekBarColorChangedListener() {
            @Override
            public void onColorChangeStarted(int color, int max) {

            }

            @Override
            public void onColorChangeFinished(int color, int max) {

            }

            @Override
            public void onColorChanged(int color, int max) {
                colors.clear();
                textColor = color;
                SpannableStringBuilder builder = new SpannableStringBuilder();
                Spannable spannable = new SpannableString(previewText.getText().toString());

                for (int i = 0; i < previewText.getText().toString().length(); i++) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    spannable.setSpan(colorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    colors.add(color);
                    builder.append(spannable);
                }
                // A paint shader takes precedence over the paint colour when drawing, so it is
                // removed first or a gradient would hide the new span colours.
                previewText.getPaint().setShader(null);
                previewText.setText(spannable, TextView.BufferType.SPANNABLE);
                previewText.invalidate();
            }
        });

        // SETTING A RANDOM GENERATED COLOR TO EACH CHARACTER OF TEXT
        buttonMultiColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only starts the bounce; the random colours are applied in the
                // animation's end listener.
                buttonMultiColor.startAnimation(multiColorAnim);
            }
        });

        multiColorAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each character gets its own random colour, stored at the same index in colors,
                // so a five-letter text gives five entries that may all differ.
                colors.clear();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                Spannable spannable = new SpannableString(previewText.getText().toString());
                for (int i = 0; i < previewText.getText().toString().length(); i++) {
                    int color = randomColor();
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    spannable.setSpan(colorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    colors.add(color);
                    builder.append(spannable);
                }
                // Cleared for the same reason as the colour picker: a remaining gradient shader
                // would cover the spans.
                previewText.getPaint().setShader(null);
                previewText.setText(spannable, TextView.BufferType.SPANNABLE);
                previewText.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        /*
         *Changes the text shadow color*/
        seekBarShadowColorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.OnSeekBarColorChangedListener() {
            @Override
            public void onColorChangeStarted(int color, int max) {

            }

            @Override
            public void onColorChangeFinished(int color, int max) {

            }

            @Override
            public void onColorChanged(int color, int max) {
                // The stored radius and offsets are reused so changing the colour keeps the
                // current shadow shape.
                shadowColor = color;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }
        });

        /*Progress Bar for the shadow radius;
         * a progress of 0 is used as radius 1*/
        seekBarIntencity.setMax(25);
        seekBarIntencity.setProgress(0);
        seekBarIntencity.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // A radius of 0 removes the shadow layer, so the lowest bar position keeps a
                // radius of 1 and the shadow stays visible; other positions give radius 1..25.
                if (progress == 0) {
                    shadowRadius = 1;
                } else {
                    shadowRadius = progress;
                }
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText, boolean fromUserTouch) {

            }
        });

        //SHADOW X POSITON
        seekBarXShadow.setMax(20);
        seekBarXShadow.setProgress(10);
        seekBarXShadow.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // The bar runs 0..20 with 10 as centre, so the offset is progress - 10: 0 gives
                // -10 (left), 10 gives 0, 20 gives +10 (right).
                if (progress == 10) {
                    shadowDx = 0;
                } else if (progress > 10) {
                    shadowDx = progress - 10;
                } else if (progress < 10) {
                    shadowDx = progress - 10;
                }
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText, boolean fromUserTouch) {

            }
        });

        //SHADOW Y POSITION SEEEK BAR
        seekBarYShadow.setMax(20);
        seekBarYShadow.setProgress(10);
        seekBarYShadow.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Same centred mapping as the x offset: progress 3 gives -7 (up), 14 gives +4
                // (down).
                if (progress == 10) {
                    shadowDy = 0;
                } else if (progress > 10) {
                    shadowDy = progress - 10;
                } else if (progress < 10) {
                    shadowDy = progress - 10;
                }
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText, boolean fromUserTouch) {

            }
        });


//        HANDLES THE CLICK EVENTS OF GRADIENT BUTTON
        buttonGradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonGradient.startAnimation(gradientAnim);
            }
        });
        gradientAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Builds a two-colour gradient from random colours, running from y=0 to y=50
                // pixels and reflected by MIRROR beyond that, so taller text shows repeating
                // bands.
                int colors[] = new int[2];
                colors[0] = randomColor();
                colors[1] = randomColor();
                float[] pos = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors, pos, Shader.TileMode.MIRROR);
                shader = linearGradient;
                // The gradient goes on the paint rather than into spans, so it covers all
                // characters and leaves the colors list as it was.
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

//        HANDLES THE CLICKS OF DONE BUTTON
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonDone.startAnimation(doneAnim);
            }
        });

        /*Finishes with RESULT_OK once
        * some text has been entered*/
        doneAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Checks the EditText rather than the preview, so the placeholder text alone never
                // counts as input.
                if (editText.getText().toString().isEmpty()) {
                    Toast toast = Toast.makeText(TextActivity.this, "Please Enter Some Text", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // No result Intent is attached; the caller receives only RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds a fully opaque colour with each of red, green and blue drawn uniformly from 0 to 255;
     * a new Random is made on every call.
     */
    private int randomColor() {
        Random rand = new Random();
        int r = rand.nextInt(256);
        int g = rand.nextInt(256);
        int b = rand.nextInt(256);
        return Color.argb(255, r, g, b);
    }

    //SETTING UP THE ICONS TO INDIVIDUAL TABS
    private void setupTabIcons() {
        // Icons in the same order as the pages added in setupPager: candy, wood, texture.
        int ids[] = {
                R.drawable.candy_icon,
                R.drawable.wood_icon,
                R.drawable.texture_icon
        };
        for (int i = 0; i < ids.length; i++) {
            // getTabAt returns null past the last tab, so fewer tabs than icons leaves the extra
            // icons unused instead of failing.
            if (tabLayout.getTabAt(i) != null)
                tabLayout.getTabAt(i).setIcon(ids[i]);
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The tab layout's first child is the strip that holds the tab views; each tab's
            // layout params are cast to margin params to give every tab a 5-pixel margin, then
            // re-laid out.
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(5, 5, 5, 5);
            tab.requestLayout();
        }
    }

    /*When a new color has been selected from the
    * color list make changes to the color
    * of preview text according to the
    * select color*/
    @Override
    public void onColorSelected(int position) {
        colors.clear();
        textColor = ContextCompat.getColor(getApplicationContext(), colorResIds[position]);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Spannable spannable = new SpannableString(previewText.getText().toString());

        for (int i = 0; i < previewText.getText().toString().length(); i++) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
            spannable.setSpan(colorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            colors.add(textColor);
            builder.append(spannable);
        }
        // Clears any gradient so the chosen flat colour is the one drawn.
        previewText.getPaint().setShader(null);
        previewText.setText(spannable, TextView.BufferType.SPANNABLE);
        previewText.invalidate();
    }

    //Every gradient will contain the two colors and will be both way mirrored
    @Override
    public void onItemSelected(int position) {
        switch (position) {
            case 0:
                int colors[] = new int[2];
                colors[0] = Color.DKGRAY;
                colors[1] = Color.CYAN;
                float[] pos = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors, pos,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 1:
                int colors1[] = new int[2];
                colors1[0] = Color.parseColor("#DD5E89");
                colors1[1] = Color.parseColor("#F7BB97");
                float[] pos1 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors1, pos1,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 2:
                int colors2[] = new int[2];
                colors2[0] = Color.parseColor("#4CB8C4");
                colors2[1] = Color.parseColor("#3CD3AD");
                float[] pos2 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors2, pos2,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 3:
                int colors3[] = new int[2];
                colors3[0] = Color.parseColor("#1D2B64");
                colors3[1] = Color.parseColor("#F8CDDA");
                float[] pos3 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors3, pos3,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 4:
                int colors4[] = new int[2];
                colors4[0] = Color.parseColor("#FF512F");
                colors4[1] = Color.parseColor("#F09819");
                float[] pos4 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors4, pos4,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 5:
                int colors5[] = new int[2];
                // From here to case 9 the colours come from hexColors by index rather than from
                // literals.
                colors5[0] = Color.parseColor(hexColors[1]);
                colors5[1] = Color.parseColor(hexColors[2]);
                float[] pos5 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors5, pos5,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 6:
                int colors6[] = new int[2];
                colors6[0] = Color.parseColor(hexColors[3]);
                colors6[1] = Color.parseColor(hexColors[4]);
                float[] pos6 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors6, pos6,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 7:
                int colors7[] = new int[2];
                colors7[0] = Color.parseColor(hexColors[5]);
                colors7[1] = Color.parseColor(hexColors[6]);
                float[] pos7 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors7, pos7,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 8:
                int colors8[] = new int[2];
                colors8[0] = Color.parseColor(hexColors[12]);
                colors8[1] = Color.parseColor(hexColors[8]);
                float[] pos8 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors8, pos8,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 9:
                int colors9[] = new int[2];
                colors9[0] = Color.parseColor(hexColors[9]);
                colors9[1] = Color.parseColor(hexColors[10]);
                float[] pos9 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors9, pos9,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 10:
                int colors10[] = new int[2];
                colors10[0] = Color.parseColor("#0b89d3");
                colors10[1] = Color.parseColor("#24e0f9");
                float[] pos10 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors10, pos10,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 11:
                int colors11[] = new int[2];
                colors11[0] = Color.parseColor("#ffff00");
                colors11[1] = Color.parseColor("#ff7900");
                float[] pos11 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors11, pos11,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 12:
                int colors12[] = new int[2];
                colors12[0] = Color.parseColor("#ff2242");
                colors12[1] = Color.parseColor("#ffa811");
                float[] pos12 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors12, pos12,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 13:
                int colors13[] = new int[2];
                colors13[0] = Color.parseColor("#73ff4d");
                colors13[1] = Color.parseColor("#1488a1");
                float[] pos13 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors13, pos13,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 14:
                int colors14[] = new int[2];
                colors14[0] = Color.parseColor("#7518a2");
                colors14[1] = Color.parseColor("#ffba4d");
                float[] pos14 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors14, pos14,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 15:
                int colors15[] = new int[2];
                colors15[0] = Color.parseColor("#55a0ff");
                colors15[1] = Color.parseColor("#c160ff");
                float[] pos15 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors15, pos15,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
            case 16:
                int colors16[] = new int[2];
                colors16[0] = Color.parseColor("#ff6094");
                colors16[1] = Color.parseColor("#9c32e5");
                float[] pos16 = {0.f, 1.f};
                linearGradient = new LinearGradient(0.f, 0.f, 0.f, 50.f, colors16, pos16,
                        Shader.TileMode.MIRROR);
                shader = linearGradient;
                previewText.getPaint().setShader(shader);
                previewText.invalidate();
                break;
        }

    }

    /*When a new Font has been selected from the
    * font list change the typeface
    * of preview text to the
    * selected font*/
    @Override
    public void onFontSelected(int position) {
        fontIndex = position;
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[position]));
        previewText.invalidate();
    }

    /**
     * Only INVISIBLE counts as hidden: the tapped card zooms in from INVISIBLE, and any other
     * state (including GONE) takes the zoom-out branch; every other visible card is hidden, so at
     * most one card is visible afterwards.
     */
    private void toggleCard(View v) {
        final View cards[] = {
                fontCard,
                colorCard,
                shadowCard,
                shadersCard,
                gradientCard
        };
        for (View currentCard : cards) {
            if (v == currentCard) {
                if (currentCard.getVisibility() == View.INVISIBLE) {
                    // The zoom-in and zoom-out animation objects are shared by all cards, so
                    // starting one on a card restarts it for any card still running it.
                    currentCard.startAnimation(zoomInAnim);
                    v.setVisibility(View.VISIBLE);
                } else {
                    currentCard.startAnimation(zoomOutAnim);
                    v.setVisibility(View.INVISIBLE);
                }
            } else {
                if (currentCard.getVisibility() == View.VISIBLE) {
                    currentCard.startAnimation(zoomOutAnim);
                    currentCard.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Builds three ShaderFragment pages that differ only in their "from_type" argument, in the
     * order candy, wood, texture; titles[i] is the tab label for page i.
     */
    private void setupPager(ViewPager viewPager) {
        orientationFlag = false;
        String titles[] = {
                "Candy",
                "Wood",
                "Texture"
        };
        // The adapter is given the activity's own fragment manager.
        TextPagerAdapter adapter = new TextPagerAdapter(getSupportFragmentManager());
        Fragment candyFragment = new ShaderFragment();
        Bundle candyBundle = new Bundle();
        candyBundle.putString("from_type", "CandyType");
        candyBundle.putBoolean("orien_type", orientationFlag);
        candyFragment.setArguments(candyBundle);
        adapter.addFragment(candyFragment, titles[0]);
        Fragment woodFragment = new ShaderFragment();
        Bundle woodBundle = new Bundle();
        woodBundle.putString("from_type", "WoodType");
        woodBundle.putBoolean("orien_type", orientationFlag);
        woodFragment.setArguments(woodBundle);
        adapter.addFragment(woodFragment, titles[1]);
        Fragment textureFragment = new ShaderFragment();
        Bundle textureBundle = new Bundle();
        textureBundle.putString("from_type", "TextureType");
        textureBundle.putBoolean("orien_type", orientationFlag);
        textureFragment.setArguments(textureBundle);
        adapter.addFragment(textureFragment, titles[2]);
        viewPager.setAdapter(adapter);
        orientationFlag = false;
    }

    /**
     * Maps the bottom bar's tab view ids to codes 33, 44, 55, 66 and 77 for colour, font, shadow,
     * shaders and gradient; any other id returns 0.
     */
    private int tabToCode(int tab) {
        int returnCode = 0;
        switch (tab) {
            case R.id.tab_color:
                returnCode = 33;
                break;
            case R.id.tab_font:
                returnCode = 44;
                break;
            case R.id.tab_shadow:
                returnCode = 55;
                break;
            case R.id.tab_shaders:
                returnCode = 66;
                break;
            case R.id.tab_gradient:
                returnCode = 77;
                break;
        }
        return returnCode;
    }
}
