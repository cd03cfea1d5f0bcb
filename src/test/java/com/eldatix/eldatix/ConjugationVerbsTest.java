/*
 * Robolectric tests for the verb conjugation screen, opened with the Word, Kana and Type extras
 * that the entry dialog sends. The spinner in the toolbar switches the list between forms of the
 * written word (position 0) and of its kana (position 1). The subtitle follows the spinner.
 * Without installing file "3", the screen still opens but lists no forms.
 */
package com.eldatix.eldatix;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldatix.eldatix.activity.ActivityConjugationVerbs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConjugationVerbsTest extends TestApp {

    @Test
    public void listsFormsOfTheWrittenVerbThenOfItsKana() throws Exception {
        // The forms come from file "3". missingVerbIndexListsNoForms leaves it out and gets an
        // empty list.
        install("3");
        // As the entry dialog's conjugation button sends them.
        Intent intent = new Intent(app(), ActivityConjugationVerbs.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("Word", "歌う").putExtra("Kana", "うたう").putExtra("Type", "v5u,vt");
        ActivityConjugationVerbs activity = Robolectric.buildActivity(ActivityConjugationVerbs.class, intent).setup().get();
        idle();
        Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        Spinner spinner = (Spinner) bar.getMenu().findItem(R.id.spinner_list_select_kana_kanji).getActionView();
        ListView list = (ListView) activity.findViewById(R.id.activity_conjugation_verbs_list_view);
        assertEquals("歌う", activity.getSupportActionBar().getSubtitle());
        // Nine forms are listed. Rows are read by child index, so only rows that are visible can
        // be checked.
        assertEquals(9, list.getCount());
        assertRow(list.getChildAt(0), "Present", "歌う", "歌います");
        assertRow(list.getChildAt(2), "Past", "歌った", "歌いました");

        // Selecting spinner position 1 rebuilds the list from the kana うたう, and the subtitle
        // changes to match.
        spinner.setSelection(1);
        idle();
        assertEquals("うたう", activity.getSupportActionBar().getSubtitle());
        // the ending う also starts the kana, so the stem is cut at the last one
        assertRow(list.getChildAt(0), "Present", "うたう", "うたいます");
        // For this v5u verb, the negative ending changes う to わ: うたう becomes うたわない.
        assertRow(list.getChildAt(1), "Negative", "うたわない", "うたいません");
    }

    @Test
    public void missingVerbIndexListsNoForms() {
        Intent intent = new Intent(app(), ActivityConjugationVerbs.class)
                .putExtra("Word", "歌う").putExtra("Kana", "うたう").putExtra("Type", "v5u,vt");
        // With no verb index installed, the subtitle still shows the word while the list stays
        // empty.
        ActivityConjugationVerbs activity = Robolectric.buildActivity(ActivityConjugationVerbs.class, intent).setup().get();
        idle();
        assertEquals("歌う", activity.getSupportActionBar().getSubtitle());
        assertEquals(0, ((ListView) activity.findViewById(R.id.activity_conjugation_verbs_list_view)).getCount());
    }

    /**
     * Checks one row's title, casual form and formal form in that order.
     */
    private static void assertRow(View row, String reason, String casual, String formal) {
        assertEquals(reason, text(row, R.id.adapter_conjugation_verbs_title));
        assertEquals(casual, text(row, R.id.adapter_conjugation_verbs_casual));
        assertEquals(formal, text(row, R.id.adapter_conjugation_verbs_formal));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
