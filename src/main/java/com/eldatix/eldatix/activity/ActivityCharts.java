/*
 * Shows one conjugation chart, picked by the "Conj" intent extra. onCreate matches the extra
 * against eight keys, loads the matching chart layout and sets the action bar subtitle. The menu
 * has a settings item that is consumed without any action.
 */
package com.eldatix.eldatix.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.eldatix.eldatix.R;

public class ActivityCharts extends ActionBarActivity {
	
	/**
	 * Key read from the "Conj" extra; it must be present, since a null value makes the first
	 * equals call throw.
	 */
	String conjugation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Flag to check which conjugation has been requested
		conjugation = getIntent().getStringExtra("Conj");
		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed_blue));
		
		// Load a different layout depending on the extra passed to this activity 
		if (conjugation.equals("~\u3066")) {
			// The first five keys are escaped kana endings, and each one is reused as its own
			// subtitle. An extra that matches no key leaves the activity with no content view.
			setContentView(R.layout.activity_charts_te_dictionary);
			getSupportActionBar().setSubtitle("~\u3066");
		}
		else if (conjugation.equals("~\u305f")) {
			setContentView(R.layout.activity_charts_ta_dictionary);
			getSupportActionBar().setSubtitle("~\u305f");
		}
		else if (conjugation.equals("~\u306a\u3044")) {
			setContentView(R.layout.activity_charts_nai_dictionary);
			getSupportActionBar().setSubtitle("~\u306a\u3044");
		}
		else if (conjugation.equals("~\u305f\u3044")) {
			setContentView(R.layout.activity_charts_tai_dictionary);
			getSupportActionBar().setSubtitle("~\u305f\u3044");
		}
		else if (conjugation.equals("~\u3070")) {
			setContentView(R.layout.activity_charts_ba_dictionary);
			getSupportActionBar().setSubtitle("~\u3070");
		}
		else if (conjugation.equals("Potencial")) {
			// These three keys are fixed words, but their subtitles come from string resources.
			setContentView(R.layout.activity_charts_potencial_dictionary);
			getSupportActionBar().setSubtitle(this.getResources().getString(R.string.potential));
		
		}
		else if (conjugation.equals("Pasiva")) {
			setContentView(R.layout.activity_charts_pasiva_dictionary);
			getSupportActionBar().setSubtitle(this.getResources().getString(R.string.passive));
		}
		else if (conjugation.equals("Causativa")) {
			setContentView(R.layout.activity_charts_causativa_dictionary);
			getSupportActionBar().setSubtitle(this.getResources().getString(R.string.causative));
		}
		
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Every chart inflates this same menu resource.
		getMenuInflater().inflate(R.menu.activity_charts_te_dictionary, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// Returning true marks the settings item as handled; any other item goes to the
		// superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
