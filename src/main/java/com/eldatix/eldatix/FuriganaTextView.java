/*
 * Lays out text that has readings written above parts of it, and draws those readings. setRubyText
 * parses markup into TextLine blocks, each made of TextRun pieces measured per character and split
 * at a highlight range. onMeasure calls layoutLines, which wraps the blocks into RunGroup lines,
 * each paired with a FuriganaRow holding that line's readings, and then each row adjusts its
 * reading positions. onDraw paints only the readings, one row every lineSpacing pixels. The paints
 * are shared by all the inner classes, which measure with them when constructed.
 */
package com.eldatix.eldatix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Vector;

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal", "CanBeFinal", "unused"})
public class FuriganaTextView extends TextView {
    // All three become copies of the paint passed to setRubyText. The reading paint's text size is
    // then divided by furiganaDivider.
    private TextPaint furiganaPaint = new TextPaint();
    private TextPaint textPaint = new TextPaint();
    private TextPaint highlightPaint = new TextPaint();
    // setRubyText sets lineSpacing to the reading paint's line height. It is both the vertical
    // step between rows and the measured height.
    private float lineSpacing = 0;
    private float baseHeight = 0;
    private float furiganaHeight = 0;
    // maxLineWidth is the widest laid-out line. It serves as the measured width and as the right
    // limit for reading positions.
    private float maxLineWidth = 0;
    private float furiganaDivider = 2;

    // textBlocks is the parsed input. layoutLines rebuilds lines and rows together, so both always
    // have the same length, and rows entry i holds the readings over lines entry i.
    private Vector<TextLine> textBlocks = new Vector<>();
    private Vector<RunGroup> lines = new Vector<>();
    private Vector<FuriganaRow> rows = new Vector<>();


    public FuriganaTextView(Context context) {
        super(context);
        // Starts with one block that has no reading and no highlight. setRubyText clears it.
        textBlocks.add(new TextLine("", "jurjur", 0, 0));
    }


    public FuriganaTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        textBlocks.add(new TextLine("", "jurjur", 0, 0));
    }

    public FuriganaTextView(Context context,
                            AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        textBlocks.add(new TextLine("", "jurjur", 0, 0));
    }

    // A negative width means no limit, so every block goes on one line.
    private void layoutLines(final float width) {
        lines.clear();
        rows.clear();
        maxLineWidth = 0;

        if (width < 0) {
            RunGroup line = new RunGroup();
            FuriganaRow row = new FuriganaRow();
            for (TextLine t : textBlocks) {
                line.addRuns(t.getRuns());
                // Here maxLineWidth is the running x position. Each block's reading is centred
                // from the width laid out before it, and then the block's widths are added.
                // Example: blocks of width 40 then 60 put the second reading's centre at 40 + 30 =
                // 70.
                row.addFurigana(t.layoutFurigana(maxLineWidth));
                for (float w : t.getWidths())
                    maxLineWidth += w;
            }
            lines.add(line);
            rows.add(row);
        } else {
            float usedWidth = 0;
            RunGroup line = new RunGroup();
            FuriganaRow row = new FuriganaRow();
            int i = 0;
            TextLine tw = textBlocks.isEmpty() ? null : textBlocks.get(i);

            while (tw != null) {
                Vector<Float> widths = tw.getWidths();
                int count = 0;
                float wordsWidth = usedWidth;
                // count is how many of this block's widths still fit on the current line. A block
                // with a reading has one width, so it either fits whole or not at all, and so it
                // is never split. An empty line takes the first width even when it is too wide, so
                // no block is dropped.
                while (count < widths.size() && ((wordsWidth + widths.get(count)) <= width
                        || (count == 0 && line.runCount() == 0))) {
                    wordsWidth += widths.get(count);
                    count++;
                }
                // count is never negative, so this only tests for a block that partly fits. A
                // block with a reading has one width, so it reaches here only with count 0. That
                // means splitAt is never called on a reading block.
                if (count >= 0 && count < widths.size()) {
                    // the block does not fit completely: split it and start a new line
                    if (count > 0) {
                        Vector<TextRun> fst = new Vector<>();
                        Vector<TextRun> snd = new Vector<>();
                        tw.splitAt(count, fst, snd);
                        line.addRuns(fst);
                        // The rest becomes a new block with no reading. i is not advanced, so the
                        // loop continues with this remainder. Example: limit 100, an empty line
                        // and five characters of width 30 give count 3 at 90. That line closes at
                        // width 90, and the last two characters start the next line.
                        tw = new TextLine(snd);
                    }
                    // This is also reached with count 0, when a whole block does not fit on a line
                    // that already has runs. The line is closed and the same block is tried again
                    // on an empty one.
                    if (line.runCount() != 0) {
                        maxLineWidth = maxLineWidth > wordsWidth ? maxLineWidth : wordsWidth;
                        lines.add(line);
                        rows.add(row);
                        line = new RunGroup();
                        row = new FuriganaRow();
                        usedWidth = 0;
                        continue;
                    }
                } else {
                    line.addRuns(tw.getRuns());
                    // The reading is centred from usedWidth, the x position where this block
                    // starts on the line.
                    row.addFurigana(tw.layoutFurigana(usedWidth));
                }
                i++;
                tw = i < textBlocks.size() ? textBlocks.get(i) : null;
                usedWidth = wordsWidth;
            }

            if (line.runCount() != 0) {
                // The last, unfinished line is closed here and also counts toward maxLineWidth.
                maxLineWidth = maxLineWidth > usedWidth ? maxLineWidth : usedWidth;
                lines.add(line);
                rows.add(row);
            }
        }

        // Offsets are computed last because computeOffsets uses maxLineWidth as the right limit,
        // and that value is only final once every line is laid out.
        for (FuriganaRow row : rows)
            row.computeOffsets();
    }


    // highlightStart and highlightEnd are character positions in the base text only, with braces,
    // semicolons and readings left out. Each block gets them shifted by the length of the base
    // text before it.
    public void setRubyText(TextPaint textPaint,
                            String text,
                            int highlightStart,
                            int highlightEnd) {

        // The paints are replaced before any block is built, because TextRun and FuriganaText
        // measure with them in their constructors.
        this.textPaint = new TextPaint(textPaint);
        this.highlightPaint = new TextPaint(textPaint);
        this.furiganaPaint = new TextPaint(textPaint);

        furiganaPaint.setTextSize(furiganaPaint.getTextSize() / furiganaDivider);
        baseHeight = this.textPaint.descent()-this.textPaint.ascent();
        furiganaHeight = furiganaPaint.descent()-furiganaPaint.ascent();
        lineSpacing = furiganaHeight;
        textBlocks.clear();

        // Example: "ab{c;x}d" with highlight 2 to 3 gives "ab" the range 2..3, which is past its
        // end, so it stays plain. "c" gets 0..1, so it is highlighted and has reading x. "d" gets
        // -1..0 and stays plain.
        int startPos = highlightStart;
        int endPos = highlightEnd;

        // text is written as plain parts and {base;furigana} groups
        while (text.length() > 0) {
            int opening = text.indexOf('{');

            if (opening < 0) {
                textBlocks.add(new TextLine("", text, startPos, endPos));
                text = "";
            } else {
                if  (opening > 0) {
                    textBlocks.add(new TextLine("", text.substring(0, opening), startPos, endPos));
                    text = text.substring(opening);
                    startPos -= opening;
                    endPos -= opening;
                }

                int closing = text.indexOf('}');

                // The text starts with '{' at this point, so closing is never 0. A value of -1
                // means there is no closing brace, and the rest of the text, including this group,
                // is dropped.
                if (closing < 1) {
                    break;
                } else if (closing == 1) {
                    // An empty group "{}" is skipped, with no block and no highlight shift.
                    text = text.substring(2);
                } else {
                    // Content without ';' gets no reading. split drops trailing empty strings, so
                    // "{a;}" also gets no reading, and anything after a second ';' is ignored.
                    String[] parts = text.substring(1, closing).split(";");
                    String furigana = parts.length > 1 ? parts[1] : "";
                    textBlocks.add(new TextLine(furigana, parts[0], startPos, endPos));
                    text = text.substring(closing + 1);
                    startPos -= parts[0].length();
                    endPos -= parts[0].length();
                }
            }
        }

        // requestLayout makes onMeasure run layoutLines again for the new blocks, and invalidate
        // redraws.
        invalidate();
        requestLayout();
    }


    public float getFuriganaDivider() {
        return furiganaDivider;
    }


    public void onDraw(Canvas canvas) {
        // Row i's reference line is (i + 1) times lineSpacing. Because the row draws its baseline
        // one descent above that line, the first row's baseline lands at the reading paint's
        // negated ascent, so its glyph tops touch the view's top.
        float offset = lineSpacing;
        for (int i = 0; i < lines.size(); i++) {
            FuriganaRow row = rows.get(i);
            row.draw(canvas, offset);
            offset += lineSpacing;
        }
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Text wraps only when the width is bounded. UNSPECIFIED, or AT_MOST 0, lays every block
        // on one line.
        if (specWidthMode == MeasureSpec.EXACTLY ||
            (specWidthMode == MeasureSpec.AT_MOST && specWidth > 0)) {
            layoutLines(specWidth);
        } else {
            layoutLines(-1);
        }

        // The height covers one row of readings, rounded up. Example: lineSpacing 13.2 gives 14.
        int textHeight = (int) Math.round(Math.ceil(lineSpacing));
        // With a single line and no exact width, the view takes its text's width. Otherwise it
        // takes the full spec width.
        if (specWidthMode != MeasureSpec.EXACTLY && lines.size() <= 1) {
            measuredWidth = (int) Math.round(Math.ceil(maxLineWidth));
        } else {
            measuredWidth = specWidth;
        }

        // When the parent's height limit is below the one-row height, the height is flagged as too
        // small while the wanted height is still reported.
        if (specHeightMode != MeasureSpec.UNSPECIFIED && textHeight > specHeight)
            textHeight = textHeight | MEASURED_STATE_TOO_SMALL;
        setMeasuredDimension(measuredWidth, textHeight);
    }


    public void setFuriganaDivider(float furiganaDivider) { this.furiganaDivider = furiganaDivider; }


    private class FuriganaText {
        private String text;
        float offsetX = 0;
        float width = 0;


        /**
         * The width is measured once with the current furiganaPaint. Later changes to that paint
         * do not update it.
         */
        public FuriganaText(String text) {
            this.text = text;
            width = furiganaPaint.measureText(text);
        }


        public float getOffsetX() {
            return offsetX;
        }


        public void setOffsetX(float offset) {
            this.offsetX = offset;
        }


        public void draw(Canvas canvas,
                         float offset,
                         float ybase) {

            // offset is the reading's centre, so moving left by half the width centres the text on
            // it.
            offset -= width * 0.5f;
            furiganaPaint.setColor(Color.BLUE);
            canvas.drawText(text, 0, text.length(), offset, ybase, furiganaPaint);
        }


        public float getWidth() {
            return width;
        }
    }


    private class TextRun {
        private String text;
        private float[] charWidths;
        private boolean highlight;
        private float width;

        /**
         * Each character is measured with the paint for its highlight state, and width is the sum
         * of those widths.
         */
        public TextRun(String text, boolean highlight) {
            this.text = text;
            this.highlight = highlight;

            charWidths = new float[text.length()];

            if (highlight)
                highlightPaint.getTextWidths(text, charWidths);
            else
                textPaint.getTextWidths(text, charWidths);

            width = 0;
            for (float w : charWidths)
                width += w;
        }


        public int length() {
            return text.length();
        }


        /**
         * part is a character index from 0 to length. Each half is measured again from its own
         * text.
         */
        public TextRun[] split(int part) {
            TextRun[] ret = new TextRun[2];
            ret[0] = new TextRun(text.substring(0, part), this.highlight);
            ret[1] = new TextRun(text.substring(part), this.highlight);
            return ret;
        }


        public float[] getCharWidths() {
            return charWidths;
        }
    }


    private class TextLine {
        private Vector<TextRun> runs;
        private Vector<Float> widths;
        private float  width;
        private FuriganaText furigana;

        /**
         * Splits the text into at most three runs: before, inside and after the highlight range,
         * with the range clipped to the text. Example: "abcde" with range -1..2 gives highlighted
         * "ab" and plain "cde".
         */
        public TextLine(String furigana,
                        String text,
                        int highlightStart,
                        int highlightEnd) {

            this.furigana = null;
            this.runs = new Vector<>();
            this.widths = new Vector<>();
            this.width = 0;

            if (furigana.length() > 0)
                this.furigana = new FuriganaText(furigana);

            if (highlightStart >= text.length() ||
                highlightEnd <= 0 ||
                highlightStart >= highlightEnd) {

                runs.add(new TextRun(text, false));
            } else {
                int highlightStart2 = Math.max(0, highlightStart);
                int highlightEnd2 = Math.min(text.length(), highlightEnd);

                if (highlightStart2 > 0)
                    runs.add(new TextRun(text.substring(0, highlightStart2),
                            false));

                if (highlightEnd2 > highlightStart2)
                    runs.add(new TextRun(text.substring(highlightStart2,
                            highlightEnd2),
                            true));

                if (highlightEnd2 < text.length())
                    runs.add(new TextRun(text.substring(highlightEnd2),
                            false));

            }

            computeWidths();
        }


        /**
         * Used for the remainder of a split block, so it never has a reading.
         */
        public TextLine(Vector<TextRun> parts) {
            this.furigana = null;
            this.runs = parts;
            this.widths = new Vector<>();
            this.width = 0;

            computeWidths();
        }


        // a block with furigana cannot be split, so it counts as a single width
        private void computeWidths() {
            if (furigana == null) {
                for (TextRun r : runs) {
                    for (float w : r.getCharWidths()) widths.add(w);
                }
            } else {
                float acc = 0;
                for (TextRun r : runs) {
                    for (float w : r.getCharWidths()) acc += w;
                }
                widths.add(acc);
            }

            width = 0;
            for (float w : widths) width += w;
        }


        /**
         * Runs before character index part go to fst and the rest go to snd. The run that holds
         * the index is cut in two. Example: runs "ab" and "cde" with part 3 give fst "ab", "c" and
         * snd "de".
         */
        public void splitAt(int part,
                            Vector<TextRun> fst,
                            Vector<TextRun> snd) {
            assert(furigana == null);

            for (TextRun r : runs) {
                if (part <= 0) {
                    snd.add(r);
                } else if (part >= r.length()) {
                    fst.add(r);
                } else {
                    TextRun[] split = r.split(part);
                    fst.add(split[0]);
                    snd.add(split[1]);
                }
                part -= r.length();
            }
        }


        public Vector<TextRun> getRuns() {
            return runs;
        }


        /**
         * offset is the x position where the block starts on its line. The reading's centre is set
         * over the block's middle, and the same object is returned after that change.
         */
        public FuriganaText layoutFurigana (float offset) {
            if (furigana == null) return null;
            furigana.setOffsetX(offset + width / 2);
            return furigana;
        }


        public Vector<Float> getWidths() {
            return widths;
        }
    }


    // Only the run count is read in this file, to tell empty lines from filled ones.
    private class RunGroup {
        private Vector<TextRun> runs = new Vector<>();

        public int runCount() {
            return runs.size();
        }

        public void addRuns(Vector<TextRun> r) {
            runs.addAll(r);
        }
    }


    private class FuriganaRow {
        private Vector<FuriganaText> furigana = new Vector<>();
        private Vector<Float> offsets = new Vector<>();

        public FuriganaRow() { }

        /**
         * layoutLines builds fresh rows, so each row runs this once. A second call would append a
         * second set of offsets, and draw would then fall back to the layout centres.
         */
        public void computeOffsets() {
            if  (furigana.size() == 0)
                return;

            float[] prevCenters = new float[furigana.size()];
            for (int i = 0; i < furigana.size(); ++i)
                prevCenters[i] = furigana.get(i).getOffsetX();

            // A is an (n+1) by n matrix. Row 0 with x[0] compares the first reading's shift with
            // how far its left half goes past 0. The last row does the same for the last reading's
            // right half past maxLineWidth. The middle rows compare neighbouring readings with the
            // sum of their half widths.
            float[][] A = new float[furigana.size() + 1][furigana.size()];
            for (int i = 0; i < A.length; ++i)
                for (int j = 0; j < A[0].length; ++j)
                    A[i][j] = 0;

            A[0][0] = 1;

            for (int i = 1; i < A.length - 1; ++i) {
                A[i][i - 1] = -1;
                A[i][i] = 1;
            }

            A[A.length - 1][A[0].length - 1] = -1;

            float[] x = new float[furigana.size() + 1];
            // x[0] is how far the first reading's left edge goes past 0. Example: centre 10 and
            // width 30 give 15 - 10 = 5.
            x[0] = -prevCenters[0] + 0.5f * furigana.get(0).getWidth();

            // Each middle entry is the overlap of two neighbouring readings. Example: centres 20
            // and 40, with widths 30 and 30, give 20 - 40 + 30 = 10.
            for (int i = 1; i < x.length - 1; ++i)
                x[i] = prevCenters[i - 1] - prevCenters[i] +
                        0.5f * (furigana.get(i - 1).getWidth()
                                + furigana.get(i).getWidth());

            // The last entry is how far the last reading's right edge goes past maxLineWidth.
            x[x.length - 1] = -maxLineWidth +
                    prevCenters[prevCenters.length - 1] +
                    0.5f * furigana.get(furigana.size() - 1).getWidth();

            float[] result = new float[furigana.size()];
            for (int i = 0; i < result.length; ++i)
                result[i] = 0;

            // result starts at zero and NonNegativeSolver fills it from A and x. Each stored
            // offset is the layout centre plus its entry.
            new NonNegativeSolver(A, x).solve(result);

            for (int i = 0; i < result.length; ++i)
                offsets.add(prevCenters[i] + result[i]);
        }


        public void draw(Canvas canvas, float offset) {
            // The reading baseline sits one descent above the row's reference line.
            float skew = -furiganaPaint.descent();

            // The counts match once computeOffsets has run, and also for a row with no readings.
            // Otherwise the centres from layout are used.
            if (offsets.size() == furigana.size()) {
                for (int i = 0; i < offsets.size(); i++)
                    furigana.get(i).draw(canvas, offsets.get(i), offset + skew);
            } else {
                for (FuriganaText fu : furigana)
                    fu.draw(canvas, fu.getOffsetX(), offset + skew);
            }
        }


        /**
         * Blocks without a reading return null from layoutFurigana and are skipped here.
         */
        public void addFurigana(FuriganaText furigana) {
            if (furigana != null)
                this.furigana.add(furigana);
        }
    }
}
