/*
 * Checks the example-sentences screen for one word. It verifies the title and subtitle, the
 * sentence with the matched inflected form coloured, the translation, the hidden kana line
 * revealed by its selector, and the launch of the morpheme analyzer with layout metrics when a row
 * is tapped. The start screen is built before the examples screen is opened from an intent
 * carrying the "Word" extra.
 */
package com.eldatix.eldatix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.eldatix.activity.ActivityAnalisisMorfema;
import com.eldatix.eldatix.activity.ActivityExampleSentences;
import com.eldatix.eldatix.activity.ActivityStart;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExamplesTest extends TestApp {

    @Test
    public void sentencesOfTheWordWithItsFormHighlightedTheKanaLineAndTheAnalyzer() throws Exception {
        // Installs the two data sets this screen reads before any activity is built.
        install("2", "1");
        Robolectric.buildActivity(ActivityStart.class).setup();
        idle();
        // As the entry dialog's examples button sends it.
        Intent intent = new Intent(app(), ActivityExampleSentences.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("Word", "食べる");
        ActivityExampleSentences examples = Robolectric.buildActivity(ActivityExampleSentences.class, intent).setup().get();
        idle();
        TextView title = (TextView) examples.findViewById(R.id.activity_example_sentences_title);
        ListView list = (ListView) examples.findViewById(R.id.activity_example_sentences_list);
        assertEquals("食べる", title.getText().toString());
        assertEquals("1 resultado(s)", examples.getSupportActionBar().getSubtitle());
        // getChildAt reads the row the ListView actually laid out during setup, not a fresh
        // adapter view. This lets its click listeners and state be exercised.
        View row = list.getChildAt(0);
        assertEquals("1", text(row, R.id.adapter_example_sentences_counter));
        assertEquals("The cat ate the fish.", text(row, R.id.adapter_example_sentences_sentence_translated));
        Spanned sentence = (Spanned) ((TextView) row.findViewById(R.id.adapter_example_sentences_sentence)).getText();
        assertEquals("猫が魚を食べた。", sentence.toString());
        ForegroundColorSpan[] spans = sentence.getSpans(0, sentence.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The single coloured span covers 食べた, the inflected form found in the sentence, not the
        // dictionary form 食べる passed in.
        assertEquals("食べた", sentence.subSequence(sentence.getSpanStart(spans[0]), sentence.getSpanEnd(spans[0])).toString());
        assertEquals(app().getResources().getColor(R.color.granate), spans[0].getForegroundColor());

        TextView kana = (TextView) row.findViewById(R.id.adapter_example_sentences_sentence_kana);
        // The kana line starts hidden.
        assertEquals(View.GONE, kana.getVisibility());
        View selector = row.findViewById(R.id.adapter_example_sentences_sentence_kana_selector);
        // Clicking the selector fills in and shows the kana line, and the selector hides itself.
        selector.performClick();
        assertEquals("ねこがさかなをたべた。", kana.getText().toString());
        assertEquals(View.VISIBLE, kana.getVisibility());
        assertEquals(View.GONE, selector.getVisibility());

        list.performItemClick(row, 0, 0);
        // The launch is read from the application's shadow, not the activity's.
        Intent analysis = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityAnalisisMorfema.class.getName(), analysis.getComponent().getClassName());
        assertEquals("猫が魚を食べた。", analysis.getStringExtra("TextoEntrada"));
        // The width extra is the title's width minus its left and right padding. The text size is
        // copied from the title with an exact comparison (delta 0).
        assertEquals(title.getWidth() - title.getPaddingLeft() - title.getPaddingRight(), analysis.getIntExtra("Measure width", 0));
        assertEquals(title.getTextSize(), analysis.getFloatExtra("Text size", 0), 0);
        // The furigana size is a fixed 2.0, not derived from the title.
        assertEquals(2.0f, analysis.getFloatExtra("Text size furigana", 0), 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
