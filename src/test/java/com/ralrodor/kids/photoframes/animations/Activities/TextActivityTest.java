/*
 * Drives TextActivity as an editor would open it and checks the static previewText view after
 * typing, choosing a colour swatch and a font, and pressing Done. width measures the word Hello in
 * a given typeface and size, so fonts are compared by their rendered width. A second test covers
 * Done with empty input, which must warn and keep the screen open.
 */
package com.ralrodor.kids.photoframes.animations.Activities;

import static com.ralrodor.kids.photoframes.animations.EditorTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.kids.photoframes.animations.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * The text screen as the frame and backgrounds editors open it: type, style, Done.
 */
@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    /**
     * Returns the pixel width of Hello in that typeface and size; equal widths at the same size
     * mean the same font drew the text.
     */
    private static float width(Typeface typeface, float size) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        return paint.measureText("Hello");
    }

    @Test
    public void typedTextWithColourAndFontIsReturned() {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_text)).setText("Hello");
        // previewText is static, so it is read through the class, and it mirrors the edit box.
        TextView preview = TextActivity.previewText;
        assertEquals("Hello", preview.getText().toString());

        // Colour tab, fourth swatch: each letter takes its colour.
        tap(activity.findViewById(R.id.tab_color));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.color_card_view).getVisibility());
        RecyclerView swatches = activity.findViewById(R.id.colors_recycle_view);
        tap(swatches.getChildAt(3).findViewById(R.id.img_view));
        int colour = ContextCompat.getColor(activity, R.color.my_color_4);
        Spanned text = (Spanned) preview.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // One span per letter: Hello has five.
        assertEquals(5, spans.length);
        for (ForegroundColorSpan span : spans) {
            assertEquals(colour, span.getForegroundColor());
        }

        // Font tab swaps the cards; the third font (AlexBrush) applies to the preview.
        tap(activity.findViewById(R.id.tab_font));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.color_card_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.font_card_view).getVisibility());
        RecyclerView fonts = activity.findViewById(R.id.font_recycler_view);
        tap(fonts.getChildAt(2).findViewById(R.id.font_touch));
        float size = preview.getTextSize();
        float expected = width(Typeface.createFromAsset(activity.getAssets(), "fonts/AlexBrush-Regular.ttf"), size);
        // The two fonts must differ in width, otherwise the next check would also pass if no font
        // were applied.
        assertNotEquals(width(Typeface.createFromAsset(activity.getAssets(), "fonts/arial_font_dfalt.ttf"), size), expected, 0f);
        assertEquals(expected, preview.getPaint().measureText("Hello"), 0f);

        tap(activity.findViewById(R.id.img_btn_done));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Done finishes with RESULT_OK and leaves the typed text in previewText.
        assertEquals("Hello", TextActivity.previewText.getText().toString());
    }

    @Test
    public void doneWithoutTextShowsToastAndStays() {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_text);
        // Typing and then clearing makes the preview fall back to the text_preview string.
        input.setText("x");
        input.setText("");
        assertEquals(activity.getString(R.string.text_preview), TextActivity.previewText.getText().toString());

        tap(activity.findViewById(R.id.img_btn_done));
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        // With no text the screen does not finish.
        assertFalse(activity.isFinishing());
    }
}
