/*
 * Robolectric tests of the kanji search screen and the kanji details screen, driven as a user
 * would drive them and then checked through the views. Each test first calls the inherited install
 * with the component names it needs. It then builds the activities from the intents the app itself
 * produced, and calls idle after every step before it asserts anything. The search test
 * long-presses and clicks radical cells, then checks several things together: the matches, their
 * count in the title and the action bar, which radicals are greyed out, the details intent and the
 * reset. The details tests open ActivityInfoKanji with a "kanji" string list, switch kanji through
 * the toolbar spinner, and check the big-kanji dialog both with and without the stroke font.
 */
package com.eldatix.eldatix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldatix.eldatix.activity.ActivityInfoKanji;
import com.eldatix.eldatix.activity.ActivitySearchKanji;
import com.eldatix.eldatix.activity.ActivityStart;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test relies on the install, idle and app helpers this class inherits from TestApp.
 */
public class KanjiTest extends TestApp {

    @Test
    public void radicalsNarrowTheKanjiGreyOutTheRestAndOpenDetails() throws Exception {
        install("7-1");
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        idle();
        start.findViewById(R.id.start_search_kanji).performClick();
        // Robolectric only records the intent and does not launch it, so the search screen is
        // built from this intent with whatever extras the start screen put in it.
        Intent intent = shadowOf(start).getNextStartedActivity();
        ActivitySearchKanji search = Robolectric.buildActivity(ActivitySearchKanji.class, intent).setup().get();
        idle();
        GridView radicals = (GridView) search.findViewById(R.id.activity_search_kanji_radical_pattern);
        GridView results = (GridView) search.findViewById(R.id.activity_search_kanji_resoults);
        TextView resultsTitle = (TextView) search.findViewById(R.id.activity_search_kanji_title2);

        // Long-press 一 (cell 1; cell 0 is the "1" stroke header): 本 歌 友 画 今 天 来 味.
        View cell = radicals.getChildAt(1);
        // A child's left and top are relative to the grid, so the cell's centre in these
        // coordinates is where the events sent to the grid land.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        radicals.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper two seconds between down and up is longer than the platform's
        // long-press timeout, so the gesture counts as a long press and not a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        radicals.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals("[一]", ((TextView) search.findViewById(R.id.activity_search_kanji_title1)).getText().toString());
        // The results title ends in the match count: 8 here, one for each kanji in the comment
        // above.
        assertEquals(search.getString(R.string.activity_search_kanji_title2) + " 8", resultsTitle.getText().toString());
        assertEquals(8, results.getCount());
        assertGrey(radicals, 2, true);   // ｜: in none of them
        assertGrey(radicals, 4, false);  // ノ: in 友

        // Tick 丷 too: only 来 holds both, and ノ greys out.
        radicals.performItemClick(radicals.getChildAt(16), 16, 16);
        idle();
        assertEquals(search.getString(R.string.activity_search_kanji_title2) + " 1", resultsTitle.getText().toString());
        View result = results.getChildAt(0);
        assertEquals("来", text(result, R.id.adapter_search_kanji_textview));
        // The stroke count is shown zero-padded to two digits, and the third view lists the
        // kanji's radicals separated by spaces.
        assertEquals("07", text(result, R.id.adapter_search_kanji_textview2));
        assertEquals("一 丷 木", text(result, R.id.adapter_search_kanji_textview3));
        assertGrey(radicals, 4, true);
        assertGrey(radicals, 16, false);
        // Ticked radicals bring up a contextual action bar, and its subtitle repeats the match
        // count.
        ActionBarContextView cab = (ActionBarContextView) search.findViewById(android.support.v7.appcompat.R.id.action_context_bar);
        assertEquals(search.getString(R.string.activity_search_kanji_subtitle_cab) + " 1", cab.getSubtitle().toString());

        results.performItemClick(result, 0, 0);
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityInfoKanji.class.getName(), details.getComponent().getClassName());
        assertEquals(Arrays.asList("来"), details.getStringArrayListExtra("kanji"));

        // Reset from the toolbar menu empties the results, drops the number from the title and
        // enables ノ again.
        toolbar(search).getMenu().performIdentifierAction(R.id.search_kanji_reset, 0);
        idle();
        assertEquals(0, results.getCount());
        assertEquals(search.getString(R.string.activity_search_kanji_title2), resultsTitle.getText().toString());
        assertGrey(radicals, 4, false);
    }

    @Test
    public void detailsOfEachKanjiOfTheWordAndTheBigKanjiInTheStrokeFont() throws Exception {
        // This test also installs the stroke font file, which the big-kanji dialog needs; the test
        // without that file expects a toast instead.
        install("7-1", "kanjiStroke.ttf");
        ActivityInfoKanji info = startDetails("勉", "強");
        TextView big = (TextView) info.findViewById(R.id.activity_info_kanji_kanji);
        assertEquals("勉", big.getText().toString());
        assertEquals("[勉, 強]", info.getSupportActionBar().getSubtitle());
        assertEquals("exertion, endeavour, encourage, strive", text(info, R.id.activity_info_kanji_meanings));
        assertEquals("ベン", text(info, R.id.activity_info_kanji_onyomi));
        assertEquals("JLPT N4", text(info, R.id.activity_info_kanji_grade_jltp));
        assertEquals("力 免", text(info, R.id.activity_info_kanji_compounds));

        ((Spinner) toolbar(info).getMenu().findItem(R.id.info_kanji_spinner_list).getActionView()).setSelection(1);
        idle();
        assertEquals("強", big.getText().toString());
        assertEquals("つよ.い, つよ.まる, つよ.める, し.いる", text(info, R.id.activity_info_kanji_kunyomi));
        assertEquals("11", text(info, R.id.activity_info_kanji_strokes));
        assertEquals("G 2", text(info, R.id.activity_info_kanji_grade));

        big.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("Big kanji");
        TextView stroke = (TextView) dialog.getView().findViewById(R.id.fragment_info_kanjis_bigkanji_text_view);
        assertEquals("強", stroke.getText().toString());
        // The font is identified by the family name Robolectric's typeface shadow records, which
        // shows the dialog loaded the installed font file.
        assertEquals("kanjiStroke.ttf", shadowOf(stroke.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void bigKanjiWithoutTheStrokeFontTellsSo() throws Exception {
        install("7-1");
        ActivityInfoKanji info = startDetails("食");
        info.findViewById(R.id.activity_info_kanji_kanji).performClick();
        idle();
        assertEquals("Base de datos no instalada", ShadowToast.getTextOfLatestToast());
        // With the font missing, the click gives only the toast, and no fragment is added under
        // the dialog's tag.
        assertNull(info.getSupportFragmentManager().findFragmentByTag("Big kanji"));
    }

    /** Checks the components as the app does at start, then opens the details as the entry dialog's kanji button does. */
    private static ActivityInfoKanji startDetails(String... kanji) {
        // The built start activity is discarded; it is created only so its startup work runs
        // before the details screen opens.
        Robolectric.buildActivity(ActivityStart.class).setup();
        idle();
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is sent from the application context
        // rather than an activity, and the list is copied into an ArrayList because the screen
        // reads it with getStringArrayListExtra.
        Intent intent = new Intent(app(), ActivityInfoKanji.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("kanji", new ArrayList<String>(Arrays.asList(kanji)));
        ActivityInfoKanji info = Robolectric.buildActivity(ActivityInfoKanji.class, intent).setup().get();
        idle();
        return info;
    }

    private static Toolbar toolbar(android.app.Activity activity) {
        return (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
    }

    private static void assertGrey(GridView radicals, int position, boolean grey) {
        // A disabled adapter position means grey; the helper checks that the adapter state and the
        // cell's colour agree.
        assertEquals(!grey, radicals.getAdapter().isEnabled(position));
        CharSequence shown = ((TextView) radicals.getChildAt(position).findViewById(R.id.adapter_search_kanji_textview)).getText();
        // Only the first ForegroundColorSpan of the cell text is read, so the text must be Spanned
        // and carry at least one such span, or the cast or the index fails.
        int colour = ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class)[0].getForegroundColor();
        assertEquals(app().getResources().getColor(grey ? R.color.gris_claro : R.color.negro), colour);
    }

    /**
     * Searching from the decor view finds ids in the toolbar as well as in the content.
     */
    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
