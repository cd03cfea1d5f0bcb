package com.eldatix.eldatix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatix.eldatix.DictionaryTables;
import com.eldatix.eldatix.R;

import unnamed.AnalysisListFragment;
import unnamed.AnalyzerSettingsDialog;
import unnamed.DictionaryInfoDialog;
import unnamed.LexicoDictionaryDialog;
import unnamed.MorphemeInfoFragment;
import unnamed.SaveTextDialog;

/**
 * Activity that shows the morpheme analysis list fragment above a definitions fragment. It keeps
 * the visual options (eight mark flags, text size, furigana size and the furigana flag) so the
 * settings dialog opens with them and "save options" can persist them.
 */
public class ActivityAnalisisMorfema extends ActionBarActivity {

	private boolean markMorpheme1;
	private boolean markMorpheme2;
	private boolean markMorpheme3;
	private boolean markMorpheme4;
	private boolean markMorpheme5;
	private boolean markMorpheme6;
	private boolean markMorpheme7;
	private boolean markMorpheme8;
	private boolean panelHidden;
	private float textSize;
	private float furiganaSize;
	private boolean furiganaHidden;
	private AnalysisListFragment listFragment;
	private MorphemeInfoFragment definitionsFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private LinearLayout analysisPanel;
	private LinearLayout listPanel;

	/**
	 * Sets the size of the text to the value passed as an argument
	 * @param textSize
	 */
	public void setTextSize (float textSize) {
		// Kept here as well as in the fragment, because the settings dialog and the saved
		// preferences read this field. listFragment only exists after onCreate, so this must not
		// be called earlier.
		this.textSize = textSize;
		listFragment.setTextSize(this.textSize);
	}
	
	/**
	 * Shows the definition of the morpheme whose information the user has asked
	 * @param word 
	 * @param pos 
	 * @param baseForm 
	 * @param conjType 
	 * @param conjForm 
	 * @param reading 
	 * @param allInfo 
	 */
	public void showEntry(String word, String pos, String baseForm, String conjType, String conjForm, String reading, String[] allInfo) {
		reading = DictionaryTables.swapKanaScript(reading);
		// An empty baseForm selects the function-word display (the true flag). baseForm must not
		// be null, or equals throws.
		if (baseForm.equals("")) {
			// In this case the word is a function word so there is no conjugation form
			definitionsFragment.showMorphemeInfo(word, pos, baseForm, conjType, conjForm, reading, true, allInfo);
		}
		else
			definitionsFragment.showMorphemeInfo(word, pos, baseForm, conjType, conjForm, reading, false, allInfo);
	}

	/**
	 * Sets whether the user wants to hide the furigana of the kanji words
	 * @param furiganaHidden 
	 */
	public void setFuriganaHidden (boolean furiganaHidden) {
		// Only stored here, not forwarded to the list fragment. Its value is what "save options"
		// writes under "Furigana".
		this.furiganaHidden = furiganaHidden;
	}

	/*
	 * Sets whether the words corresponding to each of the morphemes will be bold colored or not
	 * @param markMorpheme1
	 * @param markMorpheme2
	 * @param markMorpheme3
	 * @param markMorpheme4
	 * @param markMorpheme5
	 * @param markMorpheme6
	 * @param markMorpheme7
	 * @param markMorpheme8
	 */
	public void setMarkMorphemes (boolean markMorpheme1, boolean markMorpheme2, boolean markMorpheme3, boolean markMorpheme4, boolean markMorpheme5, boolean markMorpheme6, boolean markMorpheme7, boolean markMorpheme8) {
		// The fields are kept in sync with the fragment so that the next settings dialog and "save
		// options" use the values just chosen.
		this.markMorpheme1 = markMorpheme1;
		this.markMorpheme2 = markMorpheme2;
		this.markMorpheme3 = markMorpheme3;
		this.markMorpheme4 = markMorpheme4;
		this.markMorpheme5 = markMorpheme5;
		this.markMorpheme6 = markMorpheme6;
		this.markMorpheme7 = markMorpheme7;
		this.markMorpheme8 = markMorpheme8;
		listFragment.setMarkOptions(markMorpheme1, markMorpheme2, markMorpheme3, markMorpheme4, markMorpheme5, markMorpheme6, markMorpheme7, markMorpheme8);
	}

	/**
	 * Creates and shows the dialog with the definition of the morpheme
	 * @param itemInfo 
	 * @param row the tapped row of the definitions list
	 */
	public void showWordDialog(String[] itemInfo, View row) {
		android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
		DictionaryInfoDialog dictionaryDialog = new DictionaryInfoDialog();
		// An item of the itemInfo string array has the information of that list item
		// Send the arguments to the dialog
		Bundle args = new Bundle();
		// itemInfo needs at least three entries, in the order word, kana, type.
		args.putString("Word", itemInfo[0]);
		args.putString("Kana", itemInfo[1]);
		args.putString("Type", itemInfo[2]);
		// The definition is read from the tapped row of the definitions list.
		args.putString("Definition", ((TextView) row.findViewById(R.id.adapter_definitions2_definition_text_view)).getText().toString());
		dictionaryDialog.setArguments(args);
		dictionaryDialog.show(manager, "settings");
	}

	/**
	 * Sets the size of the furigana to the value indicated by the argument
	 * @param furiganaSize 
	 */
	public void setFuriganaSize (float furiganaSize) {
		this.furiganaSize = furiganaSize;
		listFragment.setFuriganaSize(this.furiganaSize);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analisis_morfema);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed_blue));

		// Initial values
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("Visual options", Context.MODE_PRIVATE);
		// These keys must match the ones written by the "save options" item. A missing key leaves
		// that mark off.
		markMorpheme1 = prefs.getBoolean("markMorphemes1", false);
		markMorpheme2 = prefs.getBoolean("markMorphemes2", false);
		markMorpheme3 = prefs.getBoolean("markMorphemes3", false);
		markMorpheme4 = prefs.getBoolean("markMorphemes4", false);
		markMorpheme5 = prefs.getBoolean("markMorphemes5", false);
		markMorpheme6 = prefs.getBoolean("markMorphemes6", false);
		markMorpheme7 = prefs.getBoolean("markMorphemes7", false);
		markMorpheme8 = prefs.getBoolean("markMorphemes8", false);
		// Text size in the other activities
		textSize = 27;
		// Precedence is saved preference, then the "Text size" intent extra, then 27. With neither
		// present the size is 27.
		textSize = prefs.getFloat("Text size", getIntent().getFloatExtra("Text size", textSize));
		// Initial furigana size
		furiganaSize = 2;
		// furiganaSize is neither loaded from nor saved to preferences, so every new activity
		// starts at 2.
		furiganaHidden = prefs.getBoolean("Furigana", false);
		
		listPanel = (LinearLayout) findViewById(R.id.panel2);
		analysisPanel = (LinearLayout) findViewById(R.id.panel);

		// On tablets the list panel gets height 0 and weight 2, so the parent's weight
		// distribution sizes it instead of its own height.
		if (getResources().getBoolean(R.bool.isTablet)) {
			// Change relative weight of each of the panels
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			params1.weight = 2;
			listPanel.setLayoutParams(params1);
		}

		fragmentManager = getSupportFragmentManager();
		listFragment = new AnalysisListFragment();
		definitionsFragment = new MorphemeInfoFragment();

		// Pass the text size to the word list fragment
		Bundle bundle = new Bundle();
		// Passed as an argument so the fragment has the size before its views exist. Later changes
		// go through setTextSize instead.
		bundle.putFloat("Text size", textSize);
		listFragment.setArguments(bundle);

		// Add fragments to the panels using a fragment transaction
		transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.content_listframe, listFragment);
		transaction.add(R.id.content_fragment_definitions, definitionsFragment);
		// commit is asynchronous, so the fragments are not attached yet when onCreate returns.
		transaction.commit();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_analisis_morfema, menu);
		// The indices depend on the item order in the menu resource. invalidateOptionsMenu in the
		// toggle rebuilds the menu, so this runs again after each toggle.
		if (panelHidden) {
			// Change the apearance of the first icon
			menu.getItem(2).setIcon(R.drawable.ic_action_collapse);
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean toReturn = true;
		// Handle item selection
		int id = item.getItemId();
		if (id == R.id.analize_icon_bar) {
			// Toggles the definitions panel. panelHidden records the new state for
			// onCreateOptionsMenu.
			if (analysisPanel.getVisibility() == View.VISIBLE) {
				transaction = fragmentManager.beginTransaction();
				definitionsFragment.getListView().setAdapter(null);
				// Hide the definitions fragment
				transaction.hide(definitionsFragment);
				transaction.commit();
				analysisPanel.setVisibility(View.GONE);
				panelHidden = true;
				invalidateOptionsMenu();
			} else {
				transaction = fragmentManager.beginTransaction();
				// Show the definitions fragment
				transaction.show(definitionsFragment);
				transaction.commit();
				analysisPanel.setVisibility(View.VISIBLE);
				panelHidden = false;
				invalidateOptionsMenu();
			}
		} else if (id == R.id.analysis_morpheme_save_text) {
			FragmentManager manager = getSupportFragmentManager();
			SaveTextDialog saveAnalysisDialog = new SaveTextDialog();
			saveAnalysisDialog.show(manager, "create file");
		} else if (id == R.id.next_icon_bar) {
			listFragment.highlightNext();
		} else if (id == R.id.previous_icon_bar) {
			listFragment.highlightPrevious();
		} else if (id == R.id.furigana_on_off) {
			listFragment.toggleFurigana();
		} else if (id == R.id.analyzer_options) {
			FragmentManager manager = getSupportFragmentManager();
			AnalyzerSettingsDialog settingsDialog = new AnalyzerSettingsDialog();
			// Send the options values as arguments
			Bundle args = new Bundle();
			// These argument keys differ from the preference keys ("Mark1" against
			// "markMorphemes1"). The dialog reads these ones.
			args.putFloat("Font size", textSize);
			args.putFloat("Font size furigana", furiganaSize);
			args.putBoolean("Mark1", markMorpheme1);
			args.putBoolean("Mark2", markMorpheme2);
			args.putBoolean("Mark3", markMorpheme3);
			args.putBoolean("Mark4", markMorpheme4);
			args.putBoolean("Mark5", markMorpheme5);
			args.putBoolean("Mark6", markMorpheme6);
			args.putBoolean("Mark7", markMorpheme7);
			args.putBoolean("Mark8", markMorpheme8);
			settingsDialog.setArguments(args);
			settingsDialog.show(manager, "settings");
		} else if (id == R.id.analysis_morpheme_save_options) {
			// Save current options values
			SharedPreferences prefs = getSharedPreferences("Visual options", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("markMorphemes1", markMorpheme1);
			editor.putBoolean("markMorphemes2", markMorpheme2);
			editor.putBoolean("markMorphemes3", markMorpheme3);
			editor.putBoolean("markMorphemes4", markMorpheme4);
			editor.putBoolean("markMorphemes5", markMorpheme5);
			editor.putBoolean("markMorphemes6", markMorpheme6);
			editor.putBoolean("markMorphemes7", markMorpheme7);
			editor.putBoolean("markMorphemes8", markMorpheme8);
			editor.putBoolean("Furigana", furiganaHidden);
			editor.putFloat("Text size", textSize);
			editor.commit();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.visual_options_saved), Toast.LENGTH_LONG).show();

		} else if (id == R.id.analysis_morpheme_see_lexico) {
			FragmentManager manager = getSupportFragmentManager();
			LexicoDictionaryDialog lexicoDictionaryDialog = new LexicoDictionaryDialog();
			Bundle args = new Bundle();
			args.putBoolean("fromEsp", false);
			lexicoDictionaryDialog.setArguments(args);
			lexicoDictionaryDialog.show(manager, "lexico");
		} else {
			// Any id not handled above goes to the superclass.
			toReturn = super.onOptionsItemSelected(item);
		}
		return toReturn;
	}

}
