/*
 * Robolectric tests of the start screen. They cover the component check and the dictionary mode it
 * settles at launch, the release notice, the about box, and the main buttons with components
 * missing or present. They also cover the three spinner pickers, for dictionaries, favourite lists
 * and conjugation charts. Tests call launch repeatedly and install more components between
 * launches, so later launches see the files, preferences and mode left by earlier ones. started
 * pops the next intent Robolectric recorded, so each call uses up one intent and gives null when
 * nothing was started. pick selects a spinner item in a dialog fragment found by its tag.
 */
package com.eldatix.eldatix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldatix.eldatix.activity.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends TestApp {

    private static ActivityStart launch() {
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        idle();
        return start;
    }

    private static String started(ActivityStart start) {
        Intent intent = shadowOf(start).getNextStartedActivity();
        // Null means the click started no activity; otherwise the started class name is returned
        // for comparison.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Picks the item of the start screen's picker shown under the tag; returns the picker. */
    private static DialogFragment pick(ActivityStart start, String tag, int spinner, int item) {
        DialogFragment picker = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag(tag);
        ((Spinner) picker.getDialog().findViewById(spinner)).setSelection(item);
        idle();
        return picker;
    }

    private static void press(ActivityStart start, int button) {
        start.findViewById(button).performClick();
        idle();
    }

    @Test
    public void launchChecksComponentsAndSettlesMode() throws Exception {
        // With only "8" installed, launch marks JapEsp installed and settles on JapEsp as the
        // mode.
        install("8");
        launch();
        assertTrue(app().isJapEspInstalled());
        assertFalse(app().isJapEngInstalled());
        assertEquals("JapEsp", app().getMode());

        // After "5" is installed as well, a fresh launch reports JapEng installed and picks JapEng
        // as the mode.
        install("5");
        ActivityStart start = launch();
        assertTrue(app().isJapEngInstalled());
        assertFalse(app().isEngJapInstalled());
        assertEquals("JapEng", app().getMode());
        assertEquals("1.0", ((TextView) start.findViewById(R.id.version_text)).getText().toString());

        // A stored preferred dictionary of JapEsp makes the next launch settle on JapEsp instead.
        app().getSharedPreferences("Prefered dictionary", 0).edit().putString("Dictionary", "JapEsp").commit();
        launch();
        assertEquals("JapEsp", app().getMode());

        // the check leaves none of the indexes it counts open
        install("6", "3", "4", "7-1", "2");
        launch();
        // After a launch with many components installed, no file under the external files
        // directory is still held open.
        assertEquals(new ArrayList<String>(), openFiles(app().getExternalFilesDir(null)));
    }

    /** The files under dir that this process holds open. */
    private static List<String> openFiles(File dir) throws Exception {
        List<String> open = new ArrayList<>();
        // Each entry in /proc/self/fd is a symbolic link to one open file of the process, so this
        // helper works only on Linux.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                String target = Files.readSymbolicLink(fd.toPath()).toString();
                // The prefix is compared against the canonical path because the link targets are
                // resolved paths.
                if (target.startsWith(dir.getCanonicalPath())) open.add(target);
            } catch (IOException gone) {
                // closed while listing
            }
        }
        return open;
    }

    @Test
    public void releaseNoticeShowsUntilDontShowAgain() {
        String notice = app().getString(R.string.alert_dialog_release);
        launch();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(notice, shadowOf(alert).getMessage().toString());
        // The positive button closes the notice, and the next launch shows it again.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        launch();
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(notice, shadowOf(alert).getMessage().toString());
        // The negative button stops the notice, so the third launch shows no alert.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        launch();
        // only the check's progress dialog shows
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void aboutBoxIsSpanishForEsElseEnglish() {
        ActivityStart start = launch();
        Locale locale = Locale.getDefault();
        try {
            for (String language : new String[] {"es", "fr"}) {
                // The default locale is set per pass and restored in finally. The title stays
                // "About..." in both passes, while the body starts with "Autor: " for es and
                // "Author: " for fr.
                Locale.setDefault(new Locale(language));
                start.findViewById(R.id.start_info).performClick();
                AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("About...", shadowOf(about).getTitle().toString());
                String text = ((TextView) about.findViewById(android.R.id.message)).getText().toString();
                assertTrue(text, text.startsWith(language.equals("es") ? "Autor: " : "Author: "));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void buttonsGiveTheirMessageWhenComponentsOrModeAreMissing() throws Exception {
        ActivityStart start = launch();
        String notInstalled = app().getString(R.string.componentes_no_instalados);
        for (int button : new int[] {R.id.start_ocr, R.id.start_analyzer, R.id.start_search_kanji}) {
            // Resetting the toasts makes each assertion see only the toast from this button.
            ShadowToast.reset();
            start.findViewById(button).performClick();
            assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());
            assertNull(started(start));
        }

        install("1", "3", "4", "tessdata", "8");
        start = launch();
        // As after leaving Installed components with no preferred dictionary chosen.
        app().setMode("none");
        for (int button : new int[] {R.id.start_ocr, R.id.start_analyzer}) {
            ShadowToast.reset();
            start.findViewById(button).performClick();
            assertEquals(app().getString(R.string.componentes_no_seleccionados), ShadowToast.getTextOfLatestToast());
            assertNull(started(start));
        }
    }

    @Test
    public void buttonsOpenTheirScreensWhenComponentsAreThere() throws Exception {
        install("1", "3", "4", "tessdata", "5", "7-1");
        ActivityStart start = launch();
        start.findViewById(R.id.start_ocr).performClick();
        // Each started call uses up the intent of the click just made, so the three checks do not
        // interfere.
        assertEquals(ActivityOCR.class.getName(), started(start));
        start.findViewById(R.id.start_analyzer).performClick();
        assertEquals(ActivityInicioAnalisisMorfema.class.getName(), started(start));
        start.findViewById(R.id.start_search_kanji).performClick();
        assertEquals(ActivitySearchKanji.class.getName(), started(start));
    }

    @Test
    public void menuOpensInstalledComponents() {
        ActivityStart start = launch();
        shadowOf(start).clickMenuItem(R.id.abrir_opciones_componentes_instalados);
        assertEquals(ActivityInstalledComponents.class.getName(), started(start));
    }

    @Test
    public void dictionaryPickerOpensTheInstalledDictionaryChosen() throws Exception {
        install("5", "6");
        ActivityStart start = launch();
        int spinner = R.id.fragment_dialog_frament_select_dictionry_spinner;
        press(start, R.id.start_dictionaries);
        ShadowToast.reset();
        // With "5" and "6" installed, item 2 gives the not-installed toast, starts nothing and
        // leaves the picker showing.
        DialogFragment picker = pick(start, "Favs", spinner, 2);
        assertEquals(app().getString(R.string.componentes_no_instalados), ShadowToast.getTextOfLatestToast());
        assertNull(started(start));
        assertTrue(picker.getDialog().isShowing());

        pick(start, "Favs", spinner, 3);
        // Item 3 opens the English-Japanese dictionary and removes the picker fragment; item 1,
        // chosen from a new picker, opens Japanese-English.
        assertEquals(ActivityDictionaryEngJap.class.getName(), started(start));
        assertNull(start.getSupportFragmentManager().findFragmentByTag("Favs"));

        press(start, R.id.start_dictionaries);
        pick(start, "Favs", spinner, 1);
        assertEquals(ActivityDictionaryJapEng.class.getName(), started(start));
    }

    @Test
    public void favouritesPickerListsTheListsAndOpensTheChosenOne() throws Exception {
        File dir = app().getExternalFilesDir(null);
        // Only "fav_verbs" has the list prefix: the spinner shows it as "verbs" after
        // "favourites", with 3 entries in all and "notes" left out.
        new File(dir, "fav_verbs").createNewFile();
        new File(dir, "notes").createNewFile();
        ActivityStart start = launch();
        int spinner = R.id.fragment_dialog_frament_charts_dictionry_spinner;
        press(start, R.id.start_favourites);
        Spinner lists = (Spinner) ((DialogFragment) start.getSupportFragmentManager().findFragmentByTag("favs"))
                .getDialog().findViewById(spinner);
        assertEquals(3, lists.getCount());
        assertEquals("favourites", lists.getItemAtPosition(1));
        assertEquals("verbs", lists.getItemAtPosition(2));

        pick(start, "favs", spinner, 2);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(ActivityFavourites.class.getName(), intent.getComponent().getClassName());
        // The chosen list name travels in the "Selection" extra, and the picker is removed.
        assertEquals("verbs", intent.getStringExtra("Selection"));
        assertNull(start.getSupportFragmentManager().findFragmentByTag("favs"));
    }

    @Test
    public void chartPickerOpensEachChartWithItsSubtitle() {
        // The subtitles and chart strings line up by index, and spinner item k opens the chart at
        // index k-1; item 0 is never picked.
        String[] subtitles = {"~\u3066", "~\u305f", "~\u306a\u3044", "~\u305f\u3044", "~\u3070",
            app().getString(R.string.potential), app().getString(R.string.passive), app().getString(R.string.causative)};
        int[] charts = {R.string.chart_te, R.string.chart_ta, R.string.chart_nai, R.string.chart_tai, R.string.chart_ba,
            R.string.chart_potential, R.string.chart_passive, R.string.chart_causative};
        ActivityStart start = launch();
        press(start, R.id.start_conjugation_charts);
        for (int item = 1; item <= charts.length; item++) {
            pick(start, "charts", R.id.fragment_dialog_frament_charts_dictionry_spinner, item);
            Intent intent = shadowOf(start).getNextStartedActivity();
            // Each started intent is built into a real ActivityCharts so its subtitle and text can
            // be read.
            ActivityCharts chart = Robolectric.buildActivity(ActivityCharts.class, intent).setup().get();
            assertEquals(subtitles[item - 1], chart.getSupportActionBar().getSubtitle());
            ViewGroup content = (ViewGroup) chart.findViewById(android.R.id.content);
            // The chart text is the first child of the first view inside android.R.id.content.
            TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertEquals(app().getString(charts[item - 1]), text.getText().toString());
        }
    }
}
