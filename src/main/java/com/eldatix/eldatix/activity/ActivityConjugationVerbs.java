package com.eldatix.eldatix.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.eldatix.eldatix.ConjugationIndex;
import com.eldatix.eldatix.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.ConjugationAdapter;

/**
 * Lists the conjugated forms of one verb, read from the index in the external files directory
 * entry "3". A spinner in the action bar chooses whether the kanji or the kana form is looked up.
 */
public class ActivityConjugationVerbs extends ActionBarActivity {

	private String word;
	private String kana;
	// Type of verb (together with its transitivity feature)
	private String type;
	private ArrayList<String[]> conjugations;
	private ListView conjugationList;
	private ConjugationAdapter conjugationAdapter;
	
	/**
	 * Populates the list view with the found conjugations (so that
	 * the query is searched on an external index)
	 */
	private void loadConjugations (String query) {
		
		// Check if transitive property has also been passed
		if (type.contains(",")) {
			int index = type.indexOf(",");
			type = type.substring(0, index);
		}
		
		// The index is opened and closed around every load.
		try {
			ConjugationIndex.open(new File(getExternalFilesDir(null) + File.separator + "3"));
			// If this throws, conjugations keeps its previous list (empty at first), so the
			// adapter never receives null.
			conjugations = ConjugationIndex.getVerbForms(query, type);
			ConjugationIndex.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A new adapter replaces the old one on every load.
		conjugationAdapter = new ConjugationAdapter(getApplicationContext(), conjugations);
		conjugationList.setAdapter(conjugationAdapter);
		conjugationAdapter.notifyDataSetChanged();
		getSupportActionBar().setSubtitle(query);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conjugation_verbs);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed_blue));

		// Created here so that a load whose search fails still has a list to show.
		conjugations = new ArrayList<String[]>();
		// This information is passed in order to know which of the forms
		// should be used to search the conjugations, and what information
		// should be passed to those activities in which conjugation forms
		// are used to search other verbs
		word = getIntent().getStringExtra("Word");
		kana = getIntent().getStringExtra("Kana");
		type = getIntent().getStringExtra("Type");
		
		conjugationList  = ((ListView) this.findViewById(R.id.activity_conjugation_verbs_list_view));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_conjugation_verbs, menu);
		
		// The array list with the two options, kanji or kana form
		final ArrayList<String> options = new ArrayList<String>();
		// These labels are compared by text in the listener, so they must stay identical to the
		// literal there.
		options.add("漢字"); options.add("カナ"); 
		
		// Option to choose whether to search conjugations based on kanji or kana verb forms
		final Spinner spinner = (Spinner) menu.findItem(R.id.spinner_list_select_kana_kanji).getActionView();
		ArrayAdapter kanaKanjiAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_select_kana_kanji, options);
		spinner.setAdapter(kanaKanjiAdapter);
		
		// The spinner reports its initial selection too, so the first load (kanji form) happens
		// here rather than in onCreate.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (spinner.getItemAtPosition(arg2).toString().equals("漢字")) {
					loadConjugations(word);
				}
				else {
					// Any selection other than the kanji label searches by kana.
					loadConjugations(kana);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}



}
