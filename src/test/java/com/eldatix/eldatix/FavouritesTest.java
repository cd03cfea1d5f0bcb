/*
 * Tests the favourites screen against lists serialized as ArrayList<String[]> in the app's
 * external files dir. The list "favourites" lives in a file of that name, and any other list name
 * lives in "fav_" plus the name. Before each test two lists are written, each test opens one with
 * the "Selection" extra, and its checks read the visible rows, the action bar and the stored
 * files. It covers showing and switching lists, looking a row up, selection with the contextual
 * bar, delete and move, list creation and deletion, and sort and display settings.
 */
package com.eldatix.eldatix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.ActionBarContextView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldatix.eldatix.activity.ActivityDictionaryJapEng;
import com.eldatix.eldatix.activity.ActivityFavourites;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites lists: files in the format DictionaryInfoDialog writes. */
public class FavouritesTest extends TestApp {

    /**
     * Sample rows in the stored five-field format. Their words, types and kana drive the expected
     * sort orders below.
     */
    private static final String[] CAT = row("猫", "ねこ", "n", "cat"), FISH = row("魚", "さかな", "n", "fish"),
            EAT = row("食べる", "たべる", "v1,vt", "to eat"), DRINK = row("飲む", "のむ", "v5m,vt", "to drink"),
            HIGH = row("高い", "たかい", "adj-i", "expensive");

    /**
     * Set by open and read by every instance helper, so each test must call open before using
     * them.
     */
    private ActivityFavourites fav;
    private ListView list;

    @Before
    public void writeLists() throws Exception {
        writeList("favourites", CAT, FISH, HIGH);
        writeList("fav_verbs", EAT, DRINK);
    }

    @Test
    public void chosenListShowsItsRows() {
        open("verbs");
        assertEquals("verbs", spinner().getSelectedItem());
        assertEquals(Arrays.asList("食べる", "飲む"), words());
        assertEquals("[たべる]", ((TextView) list.getChildAt(0).findViewById(R.id.adapter_favourites_kana)).getText().toString());
        // The subtitle is the row count of the shown list.
        assertEquals("2", fav.getSupportActionBar().getSubtitle());
    }

    @Test
    public void actionBarSpinnerSwitchesList() {
        open("verbs");
        // Choosing another name in the action bar spinner reloads the list and its subtitle count.
        select(spinner(), "favourites");
        assertEquals(Arrays.asList("猫", "魚", "高い"), words());
        assertEquals("3", fav.getSupportActionBar().getSubtitle());
    }

    @Test
    public void tapLooksUpRowInPreferredDictionary() throws Exception {
        install("5");
        app().setMode("JapEng"); // what the start screen settles with only Jap-Eng installed
        open("verbs");
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityDictionaryJapEng.class.getName(), intent.getComponent().getClassName());
        // The lookup passes the word and the kana with its stored brackets removed: "[たべる]"
        // becomes "たべる".
        assertArrayEquals(new String[] {"食べる", "たべる"}, intent.getStringArrayExtra("From eng"));
    }

    @Test
    public void tapWithoutChosenDictionaryTellsSo() {
        open("verbs");
        list.performItemClick(list.getChildAt(0), 0, 0);
        // With no dictionary mode set, the tap starts nothing and only shows the toast.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(fav.getString(R.string.componentes_no_seleccionados), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressSelectsRowsAndDeleteRemovesThemAfterConfirmation() throws Exception {
        open("favourites");
        // The long press starts selection mode. After that, a plain tap on row 2 adds it rather
        // than opening a lookup, so two rows are selected.
        longPress(0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        idle();
        ActionBarContextView cab = find(fav.getWindow().getDecorView(), ActionBarContextView.class);
        assertEquals("Selected", cab.getTitle().toString());
        assertEquals("2", cab.getSubtitle().toString());
        // selected rows show as selected
        assertNotNull(list.getChildAt(0).getBackground().getCurrent());
        assertNull(list.getChildAt(1).getBackground().getCurrent());
        fav.findViewById(R.id.cab_delete).performClick();
        // Delete asks for confirmation in an AlertDialog, and nothing is removed until its
        // positive button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Rows 0 and 2 (猫 and 高い) are gone. The selection is cleared, the bar closes and the file
        // is rewritten with only 魚.
        assertEquals(Arrays.asList("魚"), words());
        assertEquals(0, list.getCheckedItemCount());
        assertFalse(find(fav.getWindow().getDecorView(), ActionBarContextView.class).isShown());
        assertEquals("1", fav.getSupportActionBar().getSubtitle());
        assertEquals(Arrays.asList("魚"), stored("favourites"));
    }

    @Test
    public void moveSendsSelectedRowsToAnotherList() throws Exception {
        open("favourites");
        // Selects only row 1 (魚) for the move.
        longPress(1);
        fav.findViewById(R.id.cab_move).performClick();
        idle();
        View dialog = dialog("move fav");
        select((Spinner) dialog.findViewById(R.id.fragment_dialog_frament_move_list_favourites_spinner), "verbs");
        dialog.findViewById(R.id.fragment_dialog_frament_move_list_favourites_ok).performClick();
        idle();
        assertEquals(Arrays.asList("猫", "高い"), words());
        assertEquals(0, list.getCheckedItemCount());
        assertFalse(find(fav.getWindow().getDecorView(), ActionBarContextView.class).isShown());
        assertEquals(Arrays.asList("猫", "高い"), stored("favourites"));
        // Moved rows are appended after the target list's existing rows, and the source file no
        // longer holds them.
        assertEquals(Arrays.asList("食べる", "飲む", "魚"), stored("fav_verbs"));

        // a target list that cannot be read takes nothing, and the rows stay
        try (FileOutputStream out = new FileOutputStream(new File(app().getExternalFilesDir(null), "fav_broken"))) {
            out.write("not a list".getBytes("UTF-8"));
        }
        longPress(0);
        fav.findViewById(R.id.cab_move).performClick();
        idle();
        dialog = dialog("move fav");
        select((Spinner) dialog.findViewById(R.id.fragment_dialog_frament_move_list_favourites_spinner), "broken");
        dialog.findViewById(R.id.fragment_dialog_frament_move_list_favourites_ok).performClick();
        idle();
        // When the target cannot be read, the move leaves both the shown rows and the source file
        // unchanged.
        assertEquals(Arrays.asList("猫", "高い"), words());
        assertEquals(Arrays.asList("猫", "高い"), stored("favourites"));
    }

    @Test
    public void rowViewReusedAfterAShortRowShowsTheDefinition() throws Exception {
        // The first row is cut to four fields, so it has no meaning. CAT is a normal five-field
        // row.
        writeList("fav_old", Arrays.copyOf(row("犬", "いぬ", "n", "dog"), 4), CAT);
        open("old");
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.adapter_favourites_type_definition).getVisibility());
        // Passing the short row's view back as the view to reuse checks that the adapter shows the
        // type/definition line again for a full row.
        row = list.getAdapter().getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.adapter_favourites_type_definition).getVisibility());
    }

    @Test
    public void createListAndToastWhenItExists() throws Exception {
        open("favourites");
        createList("kanji");
        // A new list is written as an empty list under "fav_kanji", and the spinner shows it
        // between the existing names.
        assertEquals(Arrays.asList(), stored("fav_kanji"));
        assertEquals(Arrays.asList("favourites", "kanji", "verbs"), items(spinner()));
        createList("kanji");
        // Creating a name that already exists only toasts.
        assertEquals("La lista ya existe", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteListRemovesItsFile() {
        open("favourites");
        shadowOf(fav).clickMenuItem(R.id.activity_favourites_delete_lists);
        idle();
        // The delete-list dialog uses the same "new fav" tag as the create and settings dialogs.
        View dialog = dialog("new fav");
        select((Spinner) dialog.findViewById(R.id.fragment_dialog_frament_delete_list_favourites_spinner), "verbs");
        dialog.findViewById(R.id.fragment_dialog_frament_delete_list_favourites_ok).performClick();
        idle();
        assertFalse(new File(app().getExternalFilesDir(null), "fav_verbs").exists());
        // Deleting "verbs" leaves only "favourites" in the spinner, and the screen shows that
        // list.
        assertEquals(Arrays.asList("favourites"), items(spinner()));
        assertEquals(Arrays.asList("猫", "魚", "高い"), words());
    }

    @Test
    public void settingsSortByKanaOrTypeAndShowOrHideTypeAndDefinition() {
        open("favourites");
        settings(R.id.dialog_fragment_settings_favourites_kana, false, true);
        // Kana order follows the readings さかな, たかい, ねこ. With the type hidden, the line is just a
        // space and the meaning.
        assertEquals(Arrays.asList("魚", "高い", "猫"), words());
        assertEquals(" fish", typeDefinition(0));
        settings(R.id.dialog_fragment_settings_favourites_type, true, false);
        // Type order puts (adj-i) before the two (n) rows. With definitions hidden, the line is
        // the type and a trailing space.
        assertEquals(Arrays.asList("高い", "猫", "魚"), words());
        assertEquals("(adj-i) ", typeDefinition(0));
        // The type choice is saved in the "Favourites options" preferences under "type".
        assertTrue(app().getSharedPreferences("Favourites options", Context.MODE_PRIVATE).getBoolean("type", false));
    }

    /** Opens a list as the start screen's picker does (StartTest tests the picker). */
    private void open(String name) {
        Intent intent = new Intent(app(), ActivityFavourites.class).putExtra("Selection", name);
        // Each call replaces fav and list with a new activity.
        fav = Robolectric.buildActivity(ActivityFavourites.class, intent).setup().get();
        idle();
        list = (ListView) fav.findViewById(R.id.activity_favourites_listview);
    }

    private void createList(String name) {
        shadowOf(fav).clickMenuItem(R.id.activity_favourites_new_lists);
        idle();
        // The create dialog is found under the "new fav" tag.
        View dialog = dialog("new fav");
        ((EditText) dialog.findViewById(R.id.fragment_dialog_frament_create_list_favourites_edit_text)).setText(name);
        dialog.findViewById(R.id.fragment_dialog_frament_create_list_favourites_ok).performClick();
        idle();
    }

    private void settings(int sortRadio, boolean showType, boolean showDefinitions) {
        shadowOf(fav).clickMenuItem(R.id.activity_favourites_settings);
        idle();
        View dialog = dialog("new fav");
        dialog.findViewById(sortRadio).performClick();
        setChecked(dialog, R.id.dialog_fragment_settings_favourites_show_type, showType);
        setChecked(dialog, R.id.dialog_fragment_settings_favourites_show_definitions, showDefinitions);
        dialog.findViewById(R.id.dialog_fragment_settings_favourites_ok).performClick();
        idle();
    }

    private static void setChecked(View dialog, int id, boolean checked) {
        CheckBox box = (CheckBox) dialog.findViewById(id);
        // Clicks only when the box differs from the wanted state, because performClick toggles it.
        if (box.isChecked() != checked) box.performClick();
    }

    private View dialog(String tag) {
        return ((DialogFragment) fav.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private Spinner spinner() {
        return (Spinner) fav.findViewById(R.id.activity_favourites_list_spinner);
    }

    private static void select(Spinner spinner, String item) {
        // The item must exist: indexOf returns -1 for a missing name.
        spinner.setSelection(items(spinner).indexOf(item));
        idle();
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) items.add((String) spinner.getItemAtPosition(i));
        return items;
    }

    /**
     * Reads only the rows the ListView has laid out as children. This is all the rows for these
     * short lists.
     */
    private List<String> words() {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.adapter_favourites_word)).getText().toString());
        }
        return words;
    }

    private String typeDefinition(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.adapter_favourites_type_definition)).getText().toString();
    }

    /**
     * Depth-first search that returns the root or the first descendant of the given type, or null
     * when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private void longPress(int position) {
        View row = list.getChildAt(position);
        // The centre of the row in the list's own coordinates, since the row's left and top are
        // relative to the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper past the tap timeout plus the long-press timeout, with 100 ms
        // spare, so the list's long-press callback runs before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A row as DictionaryInfoDialog saves it: {word, [kana], date, type, meaning}. */
    private static String[] row(String word, String kana, String type, String meaning) {
        // The date is the epoch formatted by the default DateFormat, so every row gets the same
        // fixed string. Type and kana are wrapped as the app stores them.
        return new String[] {word, "[" + kana + "]", DateFormat.getDateTimeInstance().format(new Date(0)), "(" + type + ")", meaning};
    }

    private static void writeList(String file, String[]... rows) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(app().getExternalFilesDir(null), file)))) {
            // The rows are wrapped in a new ArrayList so the file holds the ArrayList<String[]>
            // that stored and the app read back.
            out.writeObject(new ArrayList<>(Arrays.asList(rows)));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> stored(String file) throws Exception {
        List<String> words = new ArrayList<>();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app().getExternalFilesDir(null), file)))) {
            for (String[] r : (ArrayList<String[]>) in.readObject()) words.add(r[0]);
        }
        return words;
    }
}
