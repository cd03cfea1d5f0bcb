/*
 * Runs the floating dictionary window end to end under Robolectric. open() installs components,
 * presses the start screen's window button, feeds the intent that button started into a
 * WidgetsWindow service, and returns the WindowView it added. Tests then copy text to the
 * clipboard, which the window splits into WordSpan tokens. They tap or step through those tokens
 * and read the lookup list through results() and the highlight through highlighted(), while menu()
 * drives the icon's popup to switch modes and font sizes.
 */
package com.eldatix.eldatix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.eldatix.activity.ActivityStart;
import com.eldatix.eldatix.widgets.WidgetsWindow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.AppResources;
import unnamed.WidgetUpdater;
import unnamed.WindowView;

public class FloatingWindowTest extends TestApp {
    /**
     * Set by pressWindowButton and kept so closingStartScreenClosesWindow can destroy the same
     * start activity that opened the window.
     */
    private ActivityController<ActivityStart> start;

    private void pressWindowButton() {
        // Builds a new start activity on every call, and idles before the click so work posted
        // during setup has already run.
        start = Robolectric.buildActivity(ActivityStart.class).setup();
        idle();
        start.get().findViewById(R.id.start_emerging_window).performClick();
        idle();
    }

    /** Opens the window as the start screen does and returns its WindowView. */
    private View open(String... components) throws Exception {
        install(components);
        pressWindowButton();
        // Pops the intent the click started; building WidgetsWindow from it gives the service the
        // app's own action and extras, and startCommand(0, 1) means no flags and start id 1.
        Intent show = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(WidgetsWindow.class, show).create().startCommand(0, 1);
        idle();
        // views() has already dropped the start screen's window, so the first remaining WindowView
        // is the one just opened.
        return views().get(0);
    }

    /** The floating windows on the screen (the start screen's own window is there too). */
    private static List<View> views() {
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews());
        views.removeIf(v -> !(v instanceof WindowView));
        return views;
    }

    /**
     * The clip goes under an empty label, spans included; callers expect the window to show it
     * once the idle below has run.
     */
    private static void copy(CharSequence text) {
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        idle();
    }

    /**
     * label is a string resource id; the row whose description text equals it is clicked, and the
     * test fails if no row matches.
     */
    private static void menu(View window, int label) {
        window.findViewById(AppResources.id.window_icon).performClick();
        ViewGroup rows = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
        String text = app().getString(label);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text.equals(((TextView) rows.getChildAt(i).findViewById(AppResources.id.description)).getText().toString())) {
                rows.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        fail("no menu item " + text);
    }

    /**
     * Tests index this array by position: with the sample sentence, 0 is 猫, 1 is が, 2 is 魚 and 4
     * is the verb 食べた.
     */
    private static Object[] tokens(View window) {
        Spanned text = (Spanned) ((TextView) window.findViewById(R.id.text_view_widget)).getText();
        return text.getSpans(0, text.length(), WidgetsWindow.WordSpan.class);
    }

    /** The text under the window's highlight. */
    private static String highlighted(View window) {
        Spanned text = (Spanned) ((TextView) window.findViewById(R.id.text_view_widget)).getText();
        BackgroundColorSpan[] marks = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        // Exactly one highlight must exist, so a stale mark left on an earlier token fails here.
        assertEquals(1, marks.length);
        return text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString();
    }

    /**
     * Calls the span's onClick directly with the text view instead of sending a touch, so the
     * lookup runs as for a tapped word.
     */
    private static void tap(View window, int token) {
        ((WidgetsWindow.WordSpan) tokens(window)[token]).onClick(window.findViewById(R.id.text_view_widget));
    }

    private static String results(View window) {
        ListView list = window.findViewById(R.id.list_view_widget);
        StringBuilder all = new StringBuilder();
        // Each item is followed by '|', so one entry reads "X|", and a missing or empty adapter
        // gives "".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            all.append(list.getAdapter().getItem(i)).append('|');
        }
        return all.toString();
    }

    /**
     * The gates are checked in order: nothing installed, then 1, 3 and 4 without 5, then 5 with
     * mode "none". Each gate only shows a toast.
     */
    @Test
    public void startScreenOpensWindowThroughItsGates() throws Exception {
        pressWindowButton();
        assertEquals(app().getString(R.string.componentes_no_instalados), ShadowToast.getTextOfLatestToast());
        install("1", "3", "4");
        pressWindowButton();
        assertEquals(app().getString(R.string.componentes_no_seleccionados), ShadowToast.getTextOfLatestToast());
        install("5");
        start = Robolectric.buildActivity(ActivityStart.class).setup();
        idle();
        app().setMode("none"); // what leaving the components screen with no dictionary chosen sets
        start.get().findViewById(R.id.start_emerging_window).performClick();
        assertEquals("Select preferred dicctionary", ShadowToast.getTextOfLatestToast());
        // No intent is queued, so the last gate stopped before any service started, and open()
        // below pops only its own intent.
        assertNull(shadowOf(app()).getNextStartedService());

        View window = open();
        assertEquals(app().getString(R.string.widget_title), ((TextView) window.findViewById(AppResources.id.title)).getText().toString());
        assertEquals(200, window.getWidth());
    }

    @Test
    public void copiedJapaneseTextShowsItsTokens() throws Exception {
        View window = open("1", "3", "4", "5");
        SpannableString styled = new SpannableString("猫が魚を食べた。");
        // The clip carries a bold span; the window must still show the same characters, split into
        // seven tokens, with next enabled.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 0);
        copy(styled);
        assertEquals("猫が魚を食べた。", ((TextView) window.findViewById(R.id.text_view_widget)).getText().toString());
        assertEquals(7, tokens(window).length);
        assertTrue(window.findViewById(R.id.widget_button_next).isEnabled());
    }

    @Test
    public void tappedTokenListsJapEngResults() throws Exception {
        View window = open("1", "3", "4", "5");
        copy("猫が魚を食べた。");
        tap(window, 0);
        // Headword with its bracketed reading, a blank line, then the part of speech and a
        // numbered gloss.
        assertEquals("猫[ねこ]\n\n(n): (1) cat|", results(window));
        assertEquals("猫", highlighted(window));
    }

    @Test
    public void tappedTokenListsJapEspResultsInJapEspMode() throws Exception {
        View window = open("1", "3", "4", "8");
        copy("猫が魚を食べた。");
        // With 8 installed instead of 5, token 4 (食べた) is listed under its plain form 食べる, with
        // the conjugation on its own line.
        tap(window, 4);
        assertEquals("食べる[たべる]\n• 食べた Past\n\n(v1,vt): (1) comer|", results(window));
    }

    @Test
    public void nextAndBackLookUpTheNeighbouringTokens() throws Exception {
        View window = open("1", "3", "4", "5");
        copy("猫が魚を食べた。");
        tap(window, 0);
        // From 猫 the first next lands on が, which lists nothing; the second reaches 魚 and moves
        // the highlight there.
        window.findViewById(R.id.widget_button_next).performClick();
        assertEquals("", results(window));
        window.findViewById(R.id.widget_button_next).performClick();
        assertEquals("魚[さかな]\n\n(n): (1) fish|", results(window));
        assertEquals("魚", highlighted(window));
        window.findViewById(R.id.widget_button_back).performClick();
        window.findViewById(R.id.widget_button_back).performClick();
        assertEquals("猫[ねこ]\n\n(n): (1) cat|", results(window));
        assertEquals("猫", highlighted(window));
    }

    @Test
    public void dictionaryModeSearchesTypedWordThenAnalyzerModeReturns() throws Exception {
        View window = open("1", "3", "4", "5");
        // Dictionary mode swaps the text view and next button for an edit field; Enter runs the
        // search, and its entries put a space before the reading.
        menu(window, R.string.widget_drop_menu_dictionary_mode);
        EditText edit = window.findViewById(R.id.widget_edit_text);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.text_view_widget).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.widget_button_next).getVisibility());
        edit.setText("猫");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("猫 [ねこ]\n\n(n): (1) cat|", results(window));
        copy("魚を食べた。"); // not loaded in dictionary mode

        menu(window, R.string.widget_drop_menu_analyzer_mode);
        assertEquals(View.GONE, edit.getVisibility());
        // Back in analyzer mode, the edit field and the list are emptied.
        assertEquals("", edit.getText().toString());
        assertEquals(View.VISIBLE, window.findViewById(R.id.text_view_widget).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.widget_button_back).getVisibility());
        assertEquals("", results(window));
        // no tokens loaded, so there is nothing to step through
        assertFalse(window.findViewById(R.id.widget_button_next).isEnabled());
        assertFalse(window.findViewById(R.id.widget_button_back).isEnabled());
    }

    @Test
    public void bigAndNormalFontSize() throws Exception {
        View window = open("1", "3", "4", "5");
        copy("猫が魚を食べた。");
        tap(window, 0);
        TextView text = window.findViewById(R.id.text_view_widget);
        ListView list = window.findViewById(R.id.list_view_widget);
        // scaledDensity converts sp to px, so the expected sizes are 20 sp and 15 sp.
        float sp = app().getResources().getDisplayMetrics().scaledDensity;
        menu(window, R.string.widget_drop_menu_big_fontsize);
        assertEquals(20 * sp, text.getTextSize(), 0.01);
        assertEquals(20 * sp, ((TextView) window.findViewById(R.id.widget_edit_text)).getTextSize(), 0.01);
        // getView(0, null, list) builds a fresh row, so this checks the size the adapter gives
        // rows after the change.
        assertEquals(20 * sp, ((TextView) list.getAdapter().getView(0, null, list)).getTextSize(), 0.01);
        menu(window, R.string.widget_drop_menu_normal_fontsize);
        assertEquals(15 * sp, text.getTextSize(), 0.01);
        assertEquals(15 * sp, ((TextView) list.getAdapter().getView(0, null, list)).getTextSize(), 0.01);
    }

    @Test
    public void minimizeSavesSizeAndShowsStartScreen() throws Exception {
        View window = open("1", "3", "4", "5");
        window.findViewById(AppResources.id.hide).performClick();
        // Advances the main looper clock by a second, running anything the hide click scheduled
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(200, app().getSharedPreferences("Widget size", 0).getInt("Width", -1));
        assertEquals(200, app().getSharedPreferences("Widget size", 0).getInt("Height", -1));
        Intent front = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityStart.class.getName(), front.getComponent().getClassName());
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void closingStartScreenClosesWindow() throws Exception {
        open("1", "3", "4", "5");
        // open() already popped the show intent, so the next started service is the one destroying
        // the start screen sent.
        start.destroy();
        Intent closeAll = shadowOf(app()).getNextStartedService();
        assertEquals(WidgetsWindow.class.getName(), closeAll.getComponent().getClassName());
        assertEquals(WidgetUpdater.ACTION_CLOSE_ALL, closeAll.getAction());
    }
}
