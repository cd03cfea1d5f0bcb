package com.eldatix.eldatix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FuriganaTextViewTest {

    /** A view given the text at 40 px and measured with the width spec. */
    private static FuriganaTextView laidOut(String text, int widthSpec) {
        FuriganaTextView view = new FuriganaTextView(Robolectric.buildActivity(Activity.class).setup().get());
        TextPaint paint = new TextPaint();
        paint.setTextSize(40);
        view.setRubyText(paint, text, 0, 0);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view;
    }

    // Four readings wider than their kanji. Robolectric's Paint gives the base text no width, so the
    // row cannot make room and the solver shares the overlap: every pair of neighbours, the last
    // two included, overlaps by the same amount (none is left free to slide over its neighbour).
    @Test
    public void lastTwoReadingsAreKeptApartLikeTheOthers() {
        FuriganaTextView view = laidOut("{日;にちにち}{本;ほんほん}{語;ごごごご}{字;じじじじ}",
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));

        final List<float[]> drawn = new ArrayList<float[]>();  // left edge, width
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint p) {
                drawn.add(new float[]{x, p.measureText(text)});
            }
        });

        assertEquals(4, drawn.size());
        float firstGap = drawn.get(1)[0] - (drawn.get(0)[0] + drawn.get(0)[1]);
        for (int i = 2; i < drawn.size(); i++) {
            float gap = drawn.get(i)[0] - (drawn.get(i - 1)[0] + drawn.get(i - 1)[1]);
            assertEquals("gap before reading " + i, firstGap, gap, 0.5f);
        }
    }

    // With real glyph widths, a block with a reading wider than the view still gets its line.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blockWiderThanTheViewKeepsItsReading() {
        FuriganaTextView view = laidOut("{Tokyo;とうきょう}", View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));

        final List<String> drawn = new ArrayList<String>();
        view.draw(new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint p) {
                drawn.add(text);
            }
        });
        assertEquals(Arrays.asList("とうきょう"), drawn);
    }
}
