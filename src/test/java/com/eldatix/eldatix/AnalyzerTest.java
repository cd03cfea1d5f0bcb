/*
 * Robolectric tests that drive the morpheme analyzer through its real screens. analyse() clicks
 * the start screen's analyzer button, types into the input screen, presses Analyze, and builds the
 * analysis screen from the intent that press started. The helpers read the Spanned text of visible
 * rows, call MorphemeSpan.onClick directly, scroll the definitions list, and draw a row's furigana
 * view onto a shadowed Canvas to capture the text it draws. Tests that change the list's contents
 * call settle() before reading children, because getChildAt only sees rows that have been laid
 * out.
 */
package com.eldatix.eldatix;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldatix.eldatix.activity.ActivityAnalisisMorfema;
import com.eldatix.eldatix.activity.ActivityInicioAnalisisMorfema;
import com.eldatix.eldatix.activity.ActivitySavedTexts;
import com.eldatix.eldatix.activity.ActivityStart;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import unnamed.AnalysisListFragment.MorphemeSpan;
import unnamed.FuriganaAdapter;
import unnamed.SurfaceAdapter;

/** The morpheme analyzer's screens, from the start screen's analyzer button on. */
public class AnalyzerTest extends TestApp {

    /**
     * Set by each analyse() call, so tests can press Analyze again or open the saved-texts menu on
     * the latest input screen.
     */
    private ActivityInicioAnalisisMorfema input;

    @Before
    public void installAnalyzer() throws Exception {
        // Runs before every test. tokenWhoseDictionaryCannotBeOpenedListsNoEntries later renames
        // the file named "5" in the external files directory, which shows where the test expects
        // these files to be.
        install("1", "3", "4", "5");
    }

    /** Start screen, analyzer button, the text typed, "Analyze": the analysis screen with its analysis done. */
    private ActivityAnalisisMorfema analyse(String text) {
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        idle();
        start.findViewById(R.id.start_analyzer).performClick();
        // The input screen is built from the intent the start screen actually fired, so it
        // receives whatever extras a real launch would carry.
        input = Robolectric.buildActivity(ActivityInicioAnalisisMorfema.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ((EditText) input.findViewById(R.id.edit_text_texto_entrada)).setText(text);
        input.findViewById(R.id.button_analiza).performClick();
        return open(shadowOf(input).getNextStartedActivity());
    }

    private static ActivityAnalisisMorfema open(Intent intent) {
        ActivityAnalisisMorfema analysis = Robolectric.buildActivity(ActivityAnalisisMorfema.class, intent).setup().get();
        idle();
        return analysis;
    }

    private static void menu(Activity activity, int item) {
        // settle() follows the click so that rows swapped in by the menu action are laid out
        // before callers index them with getChildAt.
        shadowOf(activity).clickMenuItem(item);
        settle();
    }

    /** Runs the main looper past the next frames, so lists given new rows lay them out. */
    private static void settle() {
        // idleFor advances the looper's clock by one second, so tasks posted with a delay inside
        // that window also run, not just the ones already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ListView list(Activity activity, int frame) {
        // Every frame hosts a list fragment whose ListView has the id android.R.id.list. Searching
        // inside the frame keeps the analysed lines (content_listframe) apart from the definitions
        // panel (content_fragment_definitions).
        return (ListView) activity.findViewById(frame).findViewById(android.R.id.list);
    }

    private static ListView rows(Activity activity) {
        return list(activity, R.id.content_listframe);
    }

    private static TextView surface(ListView rows, int row) {
        // The row argument is a child index, not an adapter position, so it matches the adapter
        // only while the list is scrolled to the top.
        return (TextView) rows.getChildAt(row).findViewById(R.id.surface);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the first visible token with this surface. */
    private static void tap(Activity activity, String word) {
        ListView rows = rows(activity);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = surface(rows, i);
            Spanned spanned = (Spanned) row.getText();
            // Each row's text carries one MorphemeSpan per token. Calling onClick directly does
            // what a tap on that clickable span would do, and the method returns at the first
            // match so a repeated word is tapped once.
            for (MorphemeSpan span : spanned.getSpans(0, spanned.length(), MorphemeSpan.class)) {
                if (span.getWord().equals(word)) {
                    span.onClick(row);
                    settle();
                    return;
                }
            }
        }
        fail("no token " + word);
    }

    /** The definitions panel's row at this position, scrolled into view below the tall header. */
    private static View entry(Activity activity, int position) {
        ListView definitions = list(activity, R.id.content_fragment_definitions);
        // setSelection scrolls the position to the top, and the child index is then the position
        // minus the first visible position. For example, selecting position 1 when the first
        // visible position is 1 returns child 0.
        definitions.setSelection(position);
        settle();
        return definitions.getChildAt(position - definitions.getFirstVisiblePosition());
    }

    /** The visible tokens with the given background, as "surface" strings. */
    private static List<String> highlighted(Activity activity, int colour) {
        List<String> found = new ArrayList<>();
        ListView rows = rows(activity);
        for (int i = 0; i < rows.getChildCount(); i++) {
            Spanned spanned = (Spanned) surface(rows, i).getText();
            // Every BackgroundColorSpan of exactly this colour adds the substring it covers, so a
            // token marked by one span appears once.
            for (BackgroundColorSpan span : spanned.getSpans(0, spanned.length(), BackgroundColorSpan.class)) {
                if (span.getBackgroundColor() == colour) {
                    found.add(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
                }
            }
        }
        return found;
    }

    private static int colourAt(Spanned spanned, int index) {
        // Takes the first ForegroundColorSpan over that one character and throws if there is none.
        // Assertions of Color.BLACK therefore require unmarked characters to carry an explicit
        // black span.
        return spanned.getSpans(index, index + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /** The readings the row's furigana view draws. */
    private static List<String> furigana(View row) {
        View view = row.findViewById(R.id.furiganav);
        // The bitmap width is kept at 1 or more because Bitmap.createBitmap rejects a zero width,
        // which a view that has not been laid out would report.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = Shadow.extract(canvas);
        List<String> drawn = new ArrayList<>();
        // ShadowCanvas records each drawText call in order. Empty strings are dropped, so only
        // non-empty drawn texts are compared.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            String reading = shadow.getDrawnTextEvent(i).text;
            if (!reading.isEmpty()) {
                drawn.add(reading);
            }
        }
        return drawn;
    }

    private static DialogFragment dialog(ActivityAnalisisMorfema activity, String tag) {
        // The fragment is looked up by the tag it was shown with. The tag doubles as the assertion
        // message, which names the missing dialog on failure.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    private static SharedPreferences visualOptions() {
        // Mode 0 is MODE_PRIVATE. Tests write markMorphemes keys here before an analysis, and the
        // save-options test reads them back.
        return app().getSharedPreferences("Visual options", 0);
    }

    @Test
    public void analysisShowsRowsColouredByMarkedClassesWithFuriganaOverKanji() {
        // commit() writes synchronously, so both marks are stored before the analysis screen reads
        // them.
        visualOptions().edit().putBoolean("markMorphemes1", true).putBoolean("markMorphemes7", true).commit();
        ActivityAnalisisMorfema analysis = analyse("歌を歌う。\n猫が魚を食べた。");

        // The subtitle counts the morphemes of the whole text, while the adapter has one row per
        // input line. The count is 4 for 歌/を/歌う/。 plus 7 for 猫/が/魚/を/食べ/た/。, giving 11.
        assertEquals("11 morphemes", analysis.getSupportActionBar().getSubtitle().toString());
        ListView rows = rows(analysis);
        assertTrue(rows.getAdapter() instanceof FuriganaAdapter);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("歌を歌う。", surface(rows, 0).getText().toString());
        assertEquals("猫が魚を食べた。", surface(rows, 1).getText().toString());
        Spanned first = (Spanned) surface(rows, 0).getText();
        assertEquals(analysis.getResources().getColor(R.color.granate), colourAt(first, 0));
        assertEquals(Color.BLACK, colourAt(first, 1));
        assertEquals(analysis.getResources().getColor(R.color.azul), colourAt(first, 2));
        // 歌う's okurigana is cut from the end of its reading (issue 7.5)
        assertEquals(asList("うた", "うた"), furigana(rows.getChildAt(0)));
        // 食べ has the reading たべ and loses its trailing kana べ, leaving た. Kana-only tokens add
        // nothing to the list.
        assertEquals(asList("ねこ", "さかな", "た"), furigana(rows.getChildAt(1)));
    }

    @Test
    public void tappingATokenShowsItsMorphemeAndItsDictionaryEntries() throws Exception {
        ActivityAnalisisMorfema analysis = analyse("猫が魚を食べた。とても高い。");
        tap(analysis, "食べ");
        assertEquals(singletonList("食べ"), highlighted(analysis, Color.YELLOW));
        assertEquals("食べ", text(analysis, R.id.surface_morpheme_holder));
        assertEquals("たべ", text(analysis, R.id.reading_morpheme));
        assertEquals("食べる", text(analysis, R.id.base_form_morpheme));
        // The part of speech, conjugation type and conjugation form are each shown as a bullet
        // followed by an English label.
        assertEquals("\u2022verb-main", text(analysis, R.id.pos_morpheme));
        assertEquals("\u20221-row", text(analysis, R.id.conj_type_morpheme));
        assertEquals("\u2022conjunctive", text(analysis, R.id.conj_form_morpheme));
        // Position 0 of the definitions list is the panel header, so position 1 is the first
        // dictionary row.
        View entry = entry(analysis, 1);
        assertEquals("食べる", ((TextView) entry.findViewById(R.id.adapter_definitions2_word_text_view)).getText().toString());
        assertTrue(((TextView) entry.findViewById(R.id.adapter_definitions2_forms_text_view)).getText().toString().contains("食べ + た"));
        assertTrue(((TextView) entry.findViewById(R.id.adapter_definitions2_definition_text_view)).getText().toString().contains("to eat"));

        tap(analysis, "高い");
        entry = entry(analysis, 1);
        assertTrue(((TextView) entry.findViewById(R.id.adapter_definitions2_forms_text_view)).getText().toString().contains("高 + い"));

        // Spanish mode takes the entries from JapEsp (8)
        install("8");
        // Switching the preferred dictionary to JapEsp, with file "8" installed, makes the same
        // token's definitions come from the Spanish dictionary.
        app().getSharedPreferences("Prefered dictionary", 0).edit().putString("Dictionary", "JapEsp").commit();
        analysis = analyse("猫が魚を食べた。");
        tap(analysis, "食べ");
        entry = entry(analysis, 1);
        assertTrue(((TextView) entry.findViewById(R.id.adapter_definitions2_definition_text_view)).getText().toString().contains("comer"));
    }

    @Test
    public void tokenWhoseDictionaryCannotBeOpenedListsNoEntries() {
        ActivityAnalisisMorfema analysis = analyse("猫が魚を食べた。");
        File dir = app().getExternalFilesDir(null);
        // The file is renamed after the analysis has finished, so only the later dictionary lookup
        // fails. The morpheme panel still fills in, but the definitions list keeps only its
        // header.
        assertTrue(new File(dir, "5").renameTo(new File(dir, "5-moved")));
        tap(analysis, "猫");
        assertEquals("猫", text(analysis, R.id.surface_morpheme_holder));
        assertEquals(1, list(analysis, R.id.content_fragment_definitions).getCount()); // the header alone
    }

    @Test
    public void leavingBeforeTheAnalysisEndsIsQuiet() {
        analyse("猫が魚を食べた。");
        // Analyze is pressed again on the same input screen. The second analysis screen is only
        // created and started, then stopped and destroyed before idle() lets its queued analysis
        // finish.
        input.findViewById(R.id.button_analiza).performClick();
        ActivityController<ActivityAnalisisMorfema> left = Robolectric.buildActivity(ActivityAnalisisMorfema.class,
                shadowOf(input).getNextStartedActivity()).create().start();
        left.stop().destroy();
        idle(); // the analysis ends after the screen is gone
        // The test passes when an analysis that finishes after its screen is destroyed throws
        // nothing.
        assertTrue(left.get().isDestroyed());
    }

    @Test
    public void nextAndPreviousMoveTheSelection() {
        ActivityAnalisisMorfema analysis = analyse("猫が魚を食べた。\n歌を歌う。");
        tap(analysis, "魚");
        // Starting from 魚 in 猫 が 魚 を, next moves to を and marks it with both yellow and green.
        // Previous twice then goes を, 魚, が.
        menu(analysis, R.id.next_icon_bar);
        assertEquals(singletonList("を"), highlighted(analysis, Color.YELLOW));
        assertEquals(singletonList("を"), highlighted(analysis, Color.GREEN));
        assertEquals("を", text(analysis, R.id.surface_morpheme_holder));
        menu(analysis, R.id.previous_icon_bar);
        menu(analysis, R.id.previous_icon_bar);
        assertEquals(singletonList("が"), highlighted(analysis, Color.YELLOW));
        assertEquals("が", text(analysis, R.id.surface_morpheme_holder));
    }

    @Test
    public void panelHidesAndShows() {
        ActivityAnalisisMorfema analysis = analyse("猫が魚を食べた。");
        View panel = analysis.findViewById(R.id.panel);
        menu(analysis, R.id.analize_icon_bar);
        assertEquals(View.GONE, panel.getVisibility());
        // The real action bar menu is not inspected. A PopupMenu's empty Menu is passed to
        // onCreateOptionsMenu to see which items a rebuild would show.
        Menu bar = new PopupMenu(analysis, panel).getMenu();
        analysis.onCreateOptionsMenu(bar); // as the bar rebuilds it: next and previous gone
        assertFalse(bar.findItem(R.id.next_icon_bar).isVisible() || bar.findItem(R.id.previous_icon_bar).isVisible());
        tap(analysis, "猫"); // no selection while the panel is hidden
        assertTrue(highlighted(analysis, Color.YELLOW).isEmpty());
        menu(analysis, R.id.analize_icon_bar);
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap(analysis, "猫");
        assertEquals("猫", text(analysis, R.id.surface_morpheme_holder));
    }

    @Test
    public void furiganaTurnsOffAndOn() {
        ActivityAnalisisMorfema analysis = analyse("猫が魚を食べた。");
        menu(analysis, R.id.furigana_on_off);
        // Turning furigana off swaps in a SurfaceAdapter that shows plain text. Turning it on
        // again restores a FuriganaAdapter with the same readings as before.
        assertTrue(rows(analysis).getAdapter() instanceof SurfaceAdapter);
        assertEquals("猫が魚を食べた。", surface(rows(analysis), 0).getText().toString());
        menu(analysis, R.id.furigana_on_off);
        assertTrue(rows(analysis).getAdapter() instanceof FuriganaAdapter);
        assertEquals(asList("ねこ", "さかな", "た"), furigana(rows(analysis).getChildAt(0)));
    }

    @Test
    public void settingsDialogSetsMarksTextSizeAndFuriganaSize() {
        ActivityAnalisisMorfema analysis = analyse("猫が魚を食べた。");
        menu(analysis, R.id.analyzer_options);
        View settings = dialog(analysis, "settings").getView();
        ((CheckBox) settings.findViewById(R.id.dialog_fragment_settings_analyzer_check_nouns)).setChecked(true);
        ((SeekBar) settings.findViewById(R.id.dialog_fragment_settings_analyzer_seekbar_surface)).setProgress(30);
        settings.findViewById(R.id.dialog_fragment_settings_analyzer_radiobutton_large).performClick();
        settings.findViewById(R.id.dialog_fragment_settings_analyzer_ok).performClick();
        idle();

        TextView row = surface(rows(analysis), 0);
        // These assertions tie seekbar progress 30 to a text size of 30 and the large option to a
        // furigana divider of 1.7.
        assertEquals(30f, row.getTextSize(), 0.01f);
        assertEquals(analysis.getResources().getColor(R.color.granate), colourAt((Spanned) row.getText(), 0));
        assertEquals(Color.BLACK, colourAt((Spanned) row.getText(), 1));
        assertEquals(1.7f, ((FuriganaTextView) rows(analysis).getChildAt(0).findViewById(R.id.furiganav)).getFuriganaDivider(), 0.001f);
    }

    @Test
    public void saveOptionsKeepsTheMarksAndLeavesFuriganaShown() {
        ActivityAnalisisMorfema analysis = analyse("猫が魚を食べた。");
        menu(analysis, R.id.analyzer_options);
        View settings = dialog(analysis, "settings").getView();
        ((CheckBox) settings.findViewById(R.id.dialog_fragment_settings_analyzer_check_nouns)).setChecked(true);
        settings.findViewById(R.id.dialog_fragment_settings_analyzer_ok).performClick();
        idle();
        menu(analysis, R.id.analysis_morpheme_save_options);
        // Saving shows the visual_options_saved toast and writes the checked mark into the "Visual
        // options" preferences.
        assertEquals(analysis.getString(R.string.visual_options_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(visualOptions().getBoolean("markMorphemes7", false));

        // a new analysis opens with the saved marks and, furigana never touched, still shows it (issue 7.7)
        analysis = analyse("歌を歌う。");
        assertTrue(rows(analysis).getAdapter() instanceof FuriganaAdapter);
        assertEquals(analysis.getResources().getColor(R.color.granate),
                colourAt((Spanned) surface(rows(analysis), 0).getText(), 0));
    }

    @Test
    public void savedTextsAreListedOpenedAndDeleted() {
        for (String name : new String[] {"song", "cat"}) {
            ActivityAnalisisMorfema analysis = analyse(name.equals("song") ? "歌を歌う。" : "猫が魚を食べた。");
            menu(analysis, R.id.analysis_morpheme_save_text);
            View save = dialog(analysis, "create file").getView();
            ((EditText) save.findViewById(R.id.fragment_dialog_frament_create_file_saved_text_edit_text)).setText(name);
            save.findViewById(R.id.fragment_dialog_frament_create_file_saved_text_ok).performClick();
            idle();
            assertEquals(analysis.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());
        }

        // The saved-texts screen is opened from the input screen of the last analyse() call.
        menu(input, R.id.activity_inicio_analisis_morfema_menu_textos_guardados);
        ActivitySavedTexts texts = Robolectric.buildActivity(ActivitySavedTexts.class,
                shadowOf(input).getNextStartedActivity()).setup().get();
        idle();
        ListView list = (ListView) texts.findViewById(R.id.activity_saved_texts_listview);
        assertEquals("2 file(s) saved", texts.getSupportActionBar().getSubtitle().toString());
        // Child 0 is "cat" and child 1 is "song", although "song" was saved first.
        assertEquals("cat", ((TextView) list.getChildAt(0).findViewById(R.id.adapter_favourites_word)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        // The saved-texts list starts the analysis through the application, so the intent is read
        // from the app's shadow.
        ActivityAnalisisMorfema analysis = open(shadowOf(app()).getNextStartedActivity());
        assertEquals("歌を歌う。", surface(rows(analysis), 0).getText().toString());

        // Checking item 0 ("cat") brings up the delete action, which is found by its label and
        // then confirmed in the alert dialog.
        list.setItemChecked(0, true);
        idle();
        clickText(texts.getWindow().getDecorView(), texts.getString(R.string.analyzer_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1 file(s) saved", texts.getSupportActionBar().getSubtitle().toString());
        // Only the checked text's file is removed; the other saved text stays on disk.
        assertFalse(new File(texts.getExternalFilesDir(null), "txt_cat").exists());
        assertTrue(new File(texts.getExternalFilesDir(null), "txt_song").exists());
    }

    private static boolean clickText(View view, String text) {
        // Depth-first search for a TextView with this exact text. performClick returns true only
        // when a click listener ran, so a matching view without a listener does not stop the
        // search.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void lexiconListsTheTags() {
        ActivityAnalisisMorfema analysis = analyse("猫が魚を食べた。");
        menu(analysis, R.id.analysis_morpheme_see_lexico);
        String lexicon = ((TextView) dialog(analysis, "lexico").getView()
                .findViewById(R.id.fragment_dialog_lexico_dictionary_text)).getText().toString();
        // Each lexicon line is a tab, the code, two tabs and its English label, as taken from
        // DictionaryTables.
        assertTrue(lexicon, lexicon.contains("\tv1\t\t" + DictionaryTables.getEnglishTag("v1")));
    }

    @Test
    public void tappingADefinitionsRowOpensThatEntry() {
        ActivityAnalisisMorfema analysis = analyse("今日は天気が良い。");
        tap(analysis, "今日");
        ListView definitions = list(analysis, R.id.content_fragment_definitions);
        // 今日 has two dictionary rows, one per reading, below the header.
        assertEquals(3, definitions.getCount()); // header and both readings of 今日
        definitions.setSelection(1); // both rows in view
        settle();
        assertNotNull(definitions.getChildAt(1 - definitions.getFirstVisiblePosition()));
        View second = definitions.getChildAt(2 - definitions.getFirstVisiblePosition());
        // The second reading's row is clicked, and the dialog tagged "settings" then receives the
        // Kana and Definition arguments checked below.
        definitions.performItemClick(second, 2, 2);
        idle();
        Bundle entry = dialog(analysis, "settings").getArguments();
        assertEquals(((TextView) second.findViewById(R.id.adapter_definitions2_kana_text_view)).getText().toString(),
                entry.getString("Kana"));
        // the definition is the tapped row's, not the first row's (issue 7.8)
        assertEquals(((TextView) second.findViewById(R.id.adapter_definitions2_definition_text_view)).getText().toString(),
                entry.getString("Definition"));
    }
}
