/*
 * Drives the Japanese-English, Japanese-Spanish and English-Japanese dictionary screens under
 * Robolectric. It checks result counts for each match mode and sort order, row contents, search
 * history, the tag lexicon and the entry dialog's buttons. Each test installs data through the
 * inherited install helper, then reaches a dictionary either through the start screen's picker
 * with open or directly with start. The UI helpers chain together: options opens the "settings"
 * dialog, choose ticks radios and presses OK, search submits a query, and the test then reads the
 * subtitle or list. The helpers that act on the screen call idle before returning, so the next
 * step reads the settled screen.
 */
package com.eldatix.eldatix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldatix.eldatix.activity.ActivityConjugationVerbs;
import com.eldatix.eldatix.activity.ActivityDictionaryEngJap;
import com.eldatix.eldatix.activity.ActivityDictionaryJapEng;
import com.eldatix.eldatix.activity.ActivityDictionaryJapEsp;
import com.eldatix.eldatix.activity.ActivityExampleSentences;
import com.eldatix.eldatix.activity.ActivityInfoKanji;
import com.eldatix.eldatix.activity.ActivityStart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DictionaryTest extends TestApp {

    /** Starts the app, picks the dictionary with the given label in the start screen's picker and opens it. */
    private static <T extends ActionBarActivity> T open(int label, Class<T> cls) {
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        idle();
        // Pressing the dictionaries button is expected to show a dialog fragment tagged "Favs"
        // that holds the dictionary picker.
        start.findViewById(R.id.start_dictionaries).performClick();
        idle();
        Spinner picker = (Spinner) dialog(start, "Favs").findViewById(R.id.fragment_dialog_frament_select_dictionry_spinner);
        // Each item is compared with the resolved label string, and a match is selected directly.
        // No confirm button is pressed, so the selection itself must launch the dictionary. With
        // no match, nothing is selected and no intent is started, so intent.getComponent() throws
        // and the test fails.
        for (int i = 0; i < picker.getCount(); i++) {
            if (picker.getItemAtPosition(i).equals(start.getString(label))) picker.setSelection(i);
        }
        idle();
        // getNextStartedActivity consumes the intent the start screen fired. After its target is
        // checked, that same intent launches the dictionary, so any extras it carries reach the
        // new activity.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /**
     * setup runs the activity through create, start, resume and visible, so its views and menus
     * exist before the caller reads them.
     */
    private static <T extends ActionBarActivity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * An unknown tag gives a null fragment. Casting null passes, so the failure appears as a
     * NullPointerException from getView.
     */
    private static View dialog(ActionBarActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /**
     * Depth-first search that checks the root itself first, then the children in order, and
     * returns the first view of the given type. It returns null when none is found.
     */
    private static <V extends View> V find(View view, Class<V> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the query in the action bar's search box and submits it. */
    private static void search(ActionBarActivity activity, String query) {
        // setQuery with submit set to true also fires the SearchView's submit listener, which is
        // what runs the dictionary search. If no SearchView is found, this throws.
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery(query, true);
        idle();
    }

    /** Opens the options dialog from the menu. */
    private static View options(ActionBarActivity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
        return dialog(activity, "settings");
    }

    /** Ticks the given radio buttons and presses OK. */
    private static void choose(View options, int... radios) {
        // Radios are clicked in the order given, so a later radio in the same group overrides an
        // earlier one. With no ids, only OK is pressed.
        for (int id : radios) options.findViewById(id).performClick();
        options.findViewById(R.id.dialog_fragment_settings_dictionary_ok).performClick();
        idle();
    }

    private static boolean checked(View view, int id) {
        return ((RadioButton) view.findViewById(id)).isChecked();
    }

    /** Opens the tag lexicon from the menu and returns its text. */
    private static TextView lexicon(ActionBarActivity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
        // The lexicon opens as a dialog fragment tagged "lexico". Its text view holds the whole
        // tag list as one styled text.
        return (TextView) dialog(activity, "lexico").findViewById(R.id.fragment_dialog_lexico_dictionary_text);
    }

    /** Taps a result row of a Japanese dictionary: the entry dialog opens. */
    private static View entry(ActionBarActivity activity, ListView list, int position) {
        // The clicked row is built fresh by the adapter, with no view to reuse, and the position
        // doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        // The entry dialog is registered under the same "settings" tag as the options dialog, so
        // this lookup returns whichever one is showing.
        return dialog(activity, "settings");
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(app(), cls);
    }

    private static String subtitle(ActionBarActivity activity) {
        // String.valueOf turns a missing subtitle into "null" instead of throwing, so a mismatch
        // shows up as a readable assertion failure.
        return String.valueOf(activity.getSupportActionBar().getSubtitle());
    }

    private static ListView list(ActionBarActivity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    private static String[] row(ListView list, int position) {
        // The dictionary adapters hold String[] items. The tests read index 0 as the headword, 1
        // as the bracketed reading and 2 as the type in the Japanese lists or the meaning in the
        // English list.
        return (String[]) list.getItemAtPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Mode radios in the order exact match, starts with, contains, ends with. The per-mode counts
     * arrays in the tests are indexed in this same order.
     */
    private static final int[] MODES = {R.id.dialog_fragment_settings_dictionary_exactmatch,
            R.id.dialog_fragment_settings_dictionary_startwith, R.id.dialog_fragment_settings_dictionary_contains,
            R.id.dialog_fragment_settings_dictionary_endswith};
    /**
     * Order radios in the order indifferent, by use, by kana. The expected orders array in the
     * first test follows this index.
     */
    private static final int[] ORDERS = {R.id.dialog_fragment_settings_order_dictionary_indifferent,
            R.id.dialog_fragment_settings_order_dictionary_use, R.id.dialog_fragment_settings_order_dictionary_kana};

    @Test
    public void japEngSearchesByModeAndOrderAndShowsRows() throws Exception {
        install("5");
        ActivityDictionaryJapEng dictionary = open(R.string.JAP_ENG, ActivityDictionaryJapEng.class);
        ListView list = list(dictionary, R.id.list_view_dictionary_jap_eng);
        // "日": no word is exactly it, 日本語 starts with it, four words hold it, three end with it
        int[] counts = {0, 1, 4, 3};
        // Tracks the mode radio expected to be checked when the dialog reopens. It starts at exact
        // match, the default, then follows the last choice.
        int mode = MODES[0];
        for (int m = 0; m < MODES.length; m++) {
            View options = options(dictionary, R.id.dictionary_jap_options);
            // Reopening shows the previously chosen mode still checked. The order stays at the
            // first radio because choose only clicked a mode.
            assertTrue(checked(options, mode) && checked(options, ORDERS[0]));
            choose(options, MODES[m]);
            mode = MODES[m];
            search(dictionary, "日");
            // For example, at m = 2 (contains) the subtitle must read "4 results". The same "N
            // results" wording is used for 0 and 1.
            assertEquals(counts[m] + " results", subtitle(dictionary));
        }
        // contains "日" in the three orders: shorter headwords first, common first, kana order
        String[][] orders = {{"毎日", "今日", "今日", "日本語"}, {"日本語", "毎日", "今日", "今日"}, {"今日", "今日", "日本語", "毎日"}};
        for (int o = 0; o < ORDERS.length; o++) {
            // Each pass ticks contains together with one order. Only the first four rows'
            // headwords are compared, since contains yields exactly four.
            choose(options(dictionary, R.id.dictionary_jap_options), MODES[2], ORDERS[o]);
            search(dictionary, "日");
            for (int i = 0; i < 4; i++) assertEquals(orders[o][i], row(list, i)[0]);
        }
        // kana order: 今日 きょう (common, N5) then 今日 こんにち (not common, no level, two meanings)
        View common = list.getAdapter().getView(0, null, list);
        View rare = list.getAdapter().getView(1, null, list);
        // The surface form is shown with a line break between its characters. The reading is
        // wrapped in square brackets.
        assertEquals("今\n日", text(common, R.id.adapter_definitions2_surface_dictionary_text_view));
        assertEquals("[きょう]", text(common, R.id.adapter_definitions2_reading_dictionary_text_view));
        assertEquals("n,adv", text(common, R.id.adapter_definitions_2_type_dictionary_text_view));
        assertEquals("• noun (common) (futsuumeishi)\n• adverb (fukushi)",
                text(common, R.id.adapter_definitions2_typelexico_dictionary_text_view));
        assertEquals(View.VISIBLE, common.findViewById(R.id.adapter_definitions2_common_dictionary_text_view).getVisibility());
        assertEquals("JLPT N5", text(common, R.id.adapter_definitions2_jltp_dictionary_text_view));
        // Each meaning is prefixed with a circled number and two spaces. The rare entry's two
        // meanings are separated by a newline.
        assertEquals("①  today", text(common, R.id.adapter_definitions2_definition_dictionary_text_view));
        assertEquals("[こんにち]", text(rare, R.id.adapter_definitions2_reading_dictionary_text_view));
        assertEquals(View.GONE, rare.findViewById(R.id.adapter_definitions2_common_dictionary_text_view).getVisibility());
        assertEquals(View.GONE, rare.findViewById(R.id.adapter_definitions2_jltp_dictionary_text_view).getVisibility());
        assertEquals("①  these days\n②  nowadays", text(rare, R.id.adapter_definitions2_definition_dictionary_text_view));
    }

    @Test
    public void optionsDialogShowsItsTitleAndEveryChoiceOnOneLine() throws Exception {
        install("5");
        // Launched straight from an intent without the picker, so only the installed data and the
        // activity's own defaults apply.
        ActivityDictionaryJapEng dictionary = start(ActivityDictionaryJapEng.class, intent(ActivityDictionaryJapEng.class));
        shadowOf(dictionary).clickMenuItem(R.id.dictionary_jap_options);
        idle();
        // getDialog rather than getView is used because the title view belongs to the dialog
        // window, not to the fragment's content view.
        Dialog options = ((DialogFragment) dictionary.getSupportFragmentManager().findFragmentByTag("settings")).getDialog();
        TextView title = (TextView) options.findViewById(android.R.id.title);
        assertTrue(title.isShown());
        assertEquals(dictionary.getString(R.string.fragment_settings_dictionary_title), title.getText().toString());
        int[] labels = {R.id.dialog_fragment_settings_dictionary_cancel, R.id.dialog_fragment_settings_dictionary_ok};
        // Every mode radio, order radio and the Cancel and OK buttons must each render on a single
        // line.
        for (int[] ids : new int[][] {MODES, ORDERS, labels}) {
            for (int id : ids) assertEquals(1, ((TextView) options.findViewById(id)).getLineCount());
        }
    }

    @Test
    public void japEngHistoryListsNewestFirstAndTapSearchesAgain() throws Exception {
        install("5");
        // Both searches run in one activity instance. The second instance is opened with no query,
        // so it shows the history instead of results.
        ActivityDictionaryJapEng first = start(ActivityDictionaryJapEng.class, intent(ActivityDictionaryJapEng.class));
        search(first, "猫");
        search(first, "犬");
        ActivityDictionaryJapEng again = start(ActivityDictionaryJapEng.class, intent(ActivityDictionaryJapEng.class));
        assertEquals("Last searches", subtitle(again));
        ListView list = list(again, R.id.list_view_dictionary_jap_eng);
        // Row 0 is the newest search (犬), and its counter reads "1".
        View newest = list.getAdapter().getView(0, null, list);
        View older = list.getAdapter().getView(1, null, list);
        assertEquals("1", text(newest, R.id.adapter_last_searched_dictionary_jap_counter));
        assertEquals("犬", text(newest, R.id.adapter_last_searched_dictionary_jap_word));
        assertEquals("X", text(newest, R.id.adapter_last_searched_dictionary_jap_check));
        assertEquals("猫", text(older, R.id.adapter_last_searched_dictionary_jap_word));
        assertEquals("V", text(older, R.id.adapter_last_searched_dictionary_jap_check));
        // Tapping a history row runs that word's search again in the same activity. That replaces
        // the history rows with the single 猫 result in the same ListView.
        list.performItemClick(older, 1, 1);
        idle();
        assertEquals("1 results", subtitle(again));
        assertEquals("猫", row(list, 0)[0]);
    }

    @Test
    public void japEngLexiconListsEnglishTags() throws Exception {
        install("5");
        ActivityDictionaryJapEng dictionary = start(ActivityDictionaryJapEng.class, intent(ActivityDictionaryJapEng.class));
        // one line per tag, code in green, then its label
        TextView lexicon = lexicon(dictionary, R.id.dictionary_jap_see_lexico);
        // The expected line count and first line come from the sorted English tag keys, so the
        // lexicon must list tags in that sorted order.
        String[] keys = DictionaryTables.sortedEnglishTagKeys();
        String text = lexicon.getText().toString();
        // split drops trailing empty strings, so a final newline after the last tag does not add
        // to the count.
        assertEquals(keys.length, text.split("\n").length);
        assertTrue(text.startsWith("\t" + keys[0] + "\t\t"));
        assertTrue(text.contains("\tv1\t\tIchidan verb\n"));
        // One green span per line, presumably covering the tag code. The count must match the
        // keys, and the first span's colour is R.color.verde.
        ForegroundColorSpan[] spans = ((Spanned) lexicon.getText()).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(keys.length, spans.length);
        assertEquals(dictionary.getResources().getColor(R.color.verde), spans[0].getForegroundColor());
    }

    @Test
    public void japEngFromFavouriteFindsExactWordAndReading() throws Exception {
        install("5");
        ActivityDictionaryJapEng dictionary = start(ActivityDictionaryJapEng.class,
                intent(ActivityDictionaryJapEng.class).putExtra("From eng", new String[]{"今日", "こんにち"}));
        assertEquals("1 results", subtitle(dictionary));
        // Only the first three fields are compared: headword, bracketed reading and type.
        assertArrayEquals(new String[]{"今日", "[こんにち]", "n,adv"},
                Arrays.copyOf(row(list(dictionary, R.id.list_view_dictionary_jap_eng), 0), 3));
        // A lookup started from this extra leaves no history file in the app's files dir, unlike a
        // typed search.
        assertFalse(new File(app().getFilesDir(), "last_searched_jap").exists());
    }

    @Test
    public void japEspSearchesWithSpanishLabelsAndLexicon() throws Exception {
        install("8");
        ActivityDictionaryJapEsp dictionary = open(R.string.JAP_ESP, ActivityDictionaryJapEsp.class);
        // Contains plus kana order gives the same four rows as in the English dictionary, so row 1
        // is again 今日 こんにち.
        choose(options(dictionary, R.id.dictionary_jap_options), MODES[2], ORDERS[2]);
        search(dictionary, "日");
        assertEquals("4 results", subtitle(dictionary));
        ListView list = list(dictionary, R.id.list_view_dictionary_jap_esp);
        View rare = list.getAdapter().getView(1, null, list);
        assertEquals("[こんにち]", text(rare, R.id.adapter_definitions2_reading_dictionary_text_view));
        // The same entry is rendered with Spanish part-of-speech labels and Spanish meanings.
        assertEquals("• nombre (común) (futsuumeishi)\n• adverbio (fukushi)",
                text(rare, R.id.adapter_definitions2_typelexico_dictionary_text_view));
        assertEquals("①  hoy en día\n②  actualmente", text(rare, R.id.adapter_definitions2_definition_dictionary_text_view));
        assertTrue(lexicon(dictionary, R.id.dictionary_jap_see_lexico).getText().toString().contains("\tv1\t\tIchidan verbo\n"));
        // The same "From eng" extra works here. With the reading きょう, it picks the other 今日 entry.
        ActivityDictionaryJapEsp fromFavourite = start(ActivityDictionaryJapEsp.class,
                intent(ActivityDictionaryJapEsp.class).putExtra("From eng", new String[]{"今日", "きょう"}));
        assertEquals("1 results", subtitle(fromFavourite));
        assertEquals("[きょう]", row(list(fromFavourite, R.id.list_view_dictionary_jap_esp), 0)[1]);
    }

    @Test
    public void engJapSearchesByModeShowsRowsAndHistory() throws Exception {
        install("6");
        ActivityDictionaryEngJap dictionary = open(R.string.ENG_JAP, ActivityDictionaryEngJap.class);
        ListView list = list(dictionary, R.id.list_view_dictionary_eng_jap);
        // results for "every" and "day" (only "every day" holds them) in each mode
        int[][] counts = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (int m = 0; m < MODES.length; m++) {
            View options = options(dictionary, R.id.dictionary_eng_options);
            // This dictionary keeps the by-use order radio disabled. Only the match mode is
            // changed here.
            assertFalse(options.findViewById(ORDERS[1]).isEnabled());
            choose(options, MODES[m]);
            search(dictionary, "every");
            // Counts are read from the list itself rather than the subtitle.
            assertEquals(counts[m][0], list.getCount());
            search(dictionary, "day");
            assertEquals(counts[m][1], list.getCount());
        }
        choose(options(dictionary, R.id.dictionary_eng_options), MODES[0]);
        search(dictionary, "cat");
        View cat = list.getAdapter().getView(0, null, list);
        assertEquals("cat", text(cat, R.id.adapter_results_dictionary_eng_word_text_view));
        // An English row shows the word, a hint with the part of speech in parentheses, and the
        // Japanese meaning as "kanji (kana)".
        assertEquals("(n) cat, the animal", text(cat, R.id.adapter_results_dictionary_eng_hint_text_view));
        assertEquals("猫 (ねこ)", text(cat, R.id.adapter_results_dictionary_eng_meaning_text_view));

        ActivityDictionaryEngJap again = start(ActivityDictionaryEngJap.class, intent(ActivityDictionaryEngJap.class));
        list = list(again, R.id.list_view_dictionary_eng_jap);
        // Nine rows match the nine searches submitted above (two per mode plus "cat"), so repeated
        // queries each keep their own row. Row 0 is the newest, "cat".
        assertEquals(9, list.getCount());
        assertEquals("cat", row(list, 0)[0]);
        // Row 2 is the ends-with search for "every", which returned 0 results. Its check column
        // shows "X".
        assertEquals("X", text(list.getAdapter().getView(2, null, list), R.id.adapter_last_searched_dictionary_jap_check));
        // Tapping the history row for "cat" reruns it and leaves one result. Its meaning sits at
        // index 2.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertEquals(1, list.getCount());
        assertEquals("猫 (ねこ)", row(list, 0)[2]);
    }

    @Test
    public void engJapLexiconListsEnglishTags() throws Exception {
        install("6");
        ActivityDictionaryEngJap dictionary = start(ActivityDictionaryEngJap.class, intent(ActivityDictionaryEngJap.class));
        assertTrue(lexicon(dictionary, R.id.dictionary_eng_see_lexico).getText().toString().contains("\tv1\t\tIchidan verb\n"));
    }

    @Test
    public void entryDialogOpensConjugationKanjiAndExamples() throws Exception {
        // Installs the four data sets this test needs, for the dictionary, conjugation, kanji info
        // and example sentences.
        install("5", "3", "2", "7-1");
        ActivityDictionaryJapEng dictionary = open(R.string.JAP_ENG, ActivityDictionaryJapEng.class);
        ListView list = list(dictionary, R.id.list_view_dictionary_jap_eng);
        search(dictionary, "食べる");
        int[] buttons = {R.id.dialog_fragment_info_dictionary_conjugation, R.id.dialog_fragment_info_dictionary_info_kanjis,
                R.id.dialog_fragment_info_dictionary_examples_use};
        Class<?>[] screens = {ActivityConjugationVerbs.class, ActivityInfoKanji.class, ActivityExampleSentences.class};
        Intent[] started = new Intent[3];
        for (int b = 0; b < buttons.length; b++) {
            // The entry dialog is reopened for each button because pressing a button dismisses it,
            // as the next assertion checks.
            entry(dictionary, list, 0).findViewById(buttons[b]).performClick();
            idle();
            assertNull(dictionary.getSupportFragmentManager().findFragmentByTag("settings"));
            started[b] = shadowOf(dictionary).getNextStartedActivity();
            assertEquals(screens[b].getName(), started[b].getComponent().getClassName());
        }
        // Conjugation receives the word, its kana and its type string unchanged from the entry.
        assertEquals("食べる", started[0].getStringExtra("Word"));
        assertEquals("たべる", started[0].getStringExtra("Kana"));
        assertEquals("v1,vt", started[0].getStringExtra("Type"));
        // Only the kanji characters of 食べる are passed; the kana べる is left out.
        assertEquals(Arrays.asList("食"), started[1].getStringArrayListExtra("kanji"));
        assertEquals("食べる", started[2].getStringExtra("Word"));
        // とても: no verb, no kanji
        search(dictionary, "とても");
        // For an entry that is neither a verb nor written with kanji, the conjugation and kanji
        // buttons are hidden (GONE).
        View entry = entry(dictionary, list, 0);
        assertEquals(View.GONE, entry.findViewById(buttons[0]).getVisibility());
        assertEquals(View.GONE, entry.findViewById(buttons[1]).getVisibility());
    }

    @Test
    public void entryDialogCopiesWordAndReading() throws Exception {
        install("5");
        ActivityDictionaryJapEng dictionary = start(ActivityDictionaryJapEng.class, intent(ActivityDictionaryJapEng.class));
        search(dictionary, "食べる");
        View entry = entry(dictionary, list(dictionary, R.id.list_view_dictionary_jap_eng), 0);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        entry.findViewById(R.id.dialog_fragment_info_dictionary_copy_kanji_to_clipboard).performClick();
        // The first copy button puts the headword on the system clipboard and toasts the copied
        // text.
        assertEquals("食べる", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("食べる copied to the clipboard", ShadowToast.getTextOfLatestToast());
        entry.findViewById(R.id.dialog_fragment_info_dictionary_copy_hiragana_to_clipboard).performClick();
        // The second button replaces the clip with the kana reading, without the brackets shown in
        // the list.
        assertEquals("たべる", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void entryDialogAddsChosenMeaningToFavouritesUpToFifty() throws Exception {
        // install returns the directory that holds the "favourites" file. The file must not exist
        // until a meaning is actually saved.
        File favourites = new File(install("5"), "favourites");
        ActivityDictionaryJapEng dictionary = start(ActivityDictionaryJapEng.class, intent(ActivityDictionaryJapEng.class));
        ListView list = list(dictionary, R.id.list_view_dictionary_jap_eng);
        search(dictionary, "見る");
        View entry = entry(dictionary, list, 0);
        // With the spinner left at its starting position, no meaning counts as chosen, so pressing
        // the button only toasts.
        entry.findViewById(R.id.dialog_fragment_info_dictionary_favourites).performClick();
        assertEquals("Choose a meaning first", ShadowToast.getTextOfLatestToast());
        assertFalse(favourites.exists());
        ((Spinner) entry.findViewById(R.id.dialog_fragment_info_dictionary_favourites_spinner)).setSelection(2);
        entry.findViewById(R.id.dialog_fragment_info_dictionary_favourites).performClick();
        idle();
        ArrayList<String[]> saved = read(favourites);
        assertEquals(1, saved.size());
        // Fields 0, 1, 3 and 4 are checked. Field 2 is not asserted here.
        assertEquals(Arrays.asList("見る", "[みる]", "v1,vt", "②  to look"),
                Arrays.asList(saved.get(0)[0], saved.get(0)[1], saved.get(0)[3], saved.get(0)[4]));

        while (saved.size() < 50) saved.add(saved.get(0));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(favourites))) {
            out.writeObject(saved);
        }
        // A fresh entry dialog is opened, and meaning 1 is picked so the only thing blocking the
        // add is the 50-entry limit.
        entry = entry(dictionary, list, 0);
        ((Spinner) entry.findViewById(R.id.dialog_fragment_info_dictionary_favourites_spinner)).setSelection(1);
        entry.findViewById(R.id.dialog_fragment_info_dictionary_favourites).performClick();
        assertEquals("The favourites list is full (50 entries)", ShadowToast.getTextOfLatestToast());
        // The rejected add leaves the file at exactly 50 rows.
        assertEquals(50, read(favourites).size());
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<String[]> read(File file) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ArrayList<String[]>) in.readObject();
        }
    }
}
