/*
 * Displays the dictionary details of one kanji at a time, chosen from a list passed in the
 * launching Intent under the key kanji. onCreate binds the detail TextViews and wires the
 * big-kanji dialog. The action-bar menu then hosts a Spinner filled from that list. Each spinner
 * selection stores the kanji in selectedKanji and starts a KanjiInfoLoader. The loader shows a
 * progress dialog, looks the kanji up through KanjiSearch on a background thread, then spreads the
 * returned strings across the views by fixed index on the UI thread. The views, selectedKanji and
 * kanjiList are shared between the activity and its inner loader class.
 */
package com.eldatix.eldatix.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.KanjiSearch;
import com.eldatix.eldatix.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.BigKanjiDialog;

/**
 * Shows the details of the selected kanji
 *
 */
public class ActivityInfoKanji extends ActionBarActivity {
	
	/** Global variables **/
	private ArrayList<String> kanjiList;
	
	/** TextViews **/
	private TextView FKanjiView;
	/**
	 * Each view below gets one fixed index of the lookup result in showResults. The mapping does
	 * not follow field order: nanori comes from index 9 and compounds from index 19.
	 */
	private TextView FMeaningsView;
	private TextView FOnyomiView;
	private TextView FKunyomiView;
	private TextView FNanoriView;
	private TextView FGradeJLTPView;
	private TextView FGradeView;
	private TextView FCompoundsView;
	private TextView FRadicalView;
	private TextView FStrokesView;
	private TextView FSkipView;
	private TextView FFrequencyView;
	private TextView ClassicNelsonView;
	private TextView NewNelsonView;
	private TextView HalpernNjecdView;
	private TextView HalpernKldView;
	private TextView HeisigView;
	private TextView OneillNamesView;
	private TextView OneillKanjisView;
	private TextView HenshallView;
	
	/** selectedKanji **/
	private String selectedKanji;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_kanji);

		/* -- Getting the action bar style */
		getSupportActionBar().setBackgroundDrawable(
				getResources()
						.getDrawable(R.drawable.button_pressed_blue));
		
		// Getting text views
		FKanjiView =(TextView) this.findViewById(R.id.activity_info_kanji_kanji); 
		FMeaningsView=(TextView) this.findViewById(R.id.activity_info_kanji_meanings); 
		FOnyomiView=(TextView) this.findViewById(R.id.activity_info_kanji_onyomi);
		FKunyomiView=(TextView) this.findViewById(R.id.activity_info_kanji_kunyomi); 
		FNanoriView=(TextView) this.findViewById(R.id.activity_info_kanji_nanori); 
		FGradeJLTPView=(TextView) this.findViewById(R.id.activity_info_kanji_grade_jltp);      
		FGradeView=(TextView) this.findViewById(R.id.activity_info_kanji_grade); 
		FCompoundsView=(TextView) this.findViewById(R.id.activity_info_kanji_compounds); 
		FRadicalView=(TextView) this.findViewById(R.id.activity_info_kanji_radical); 
		FStrokesView=(TextView) this.findViewById(R.id.activity_info_kanji_strokes); 
		FSkipView=(TextView) this.findViewById(R.id.activity_info_kanji_skip); 
		FFrequencyView=(TextView) this.findViewById(R.id.activity_info_kanji_frequency); 
		ClassicNelsonView=(TextView) this.findViewById(R.id.activity_info_kanji_index_classic_nelson); 
		NewNelsonView=(TextView) this.findViewById(R.id.activity_info_kanji_index_new_nelson); 
		HalpernNjecdView=(TextView) this.findViewById(R.id.activity_info_kanji_index_halpern_njecd); 
		HalpernKldView=(TextView) this.findViewById(R.id.activity_info_kanji_index_halpern_kld); 
		HeisigView=(TextView) this.findViewById(R.id.activity_info_kanji_index_heisig); 
		OneillNamesView=(TextView) this.findViewById(R.id.activity_info_kanji_index_oneill_names); 
		OneillKanjisView=(TextView) this.findViewById(R.id.activity_info_kanji_index_oneill_kanjis); 
		HenshallView=(TextView) this.findViewById(R.id.activity_info_kanji_index_henshall); 
		
		// Big kanji dialog
		FKanjiView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The big kanji dialog opens only when the stroke font is installed. Otherwise a
				// toast tells the user the database is not installed.
				boolean kanjiFontInstalled = ((Global) getApplicationContext()).isKanjiFontInstalled();
				// The cast means Global is the application class. The flag is read on every click,
				// so a font installed after this screen opened is seen without reopening it.
				if (kanjiFontInstalled == false){
					Toast toastError = Toast.makeText(getApplicationContext().getApplicationContext(),
							"Base de datos no instalada", Toast.LENGTH_LONG);
					toastError.show();
				}
				else{
					FragmentManager manager = getSupportFragmentManager();
					// Call the dialog
					BigKanjiDialog dialog = new BigKanjiDialog();
					// The dialog receives the text under the key Kanji.
					Bundle args = new Bundle();
					// Sends whatever the kanji view shows at click time. Before the first load
					// finishes, that is the layout's text.
					args.putString("Kanji", FKanjiView.getText().toString());
					dialog.setArguments(args);
					// Show the dialog
					dialog.show(manager, "Big kanji");
				}
			}
		});
		
		// Getting data
		// This runs in onCreate, before onCreateOptionsMenu builds the spinner adapter from
		// kanjiList.
		kanjiList = getIntent().getStringArrayListExtra("kanji");
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_info_kanji, menu);

		// The spinner is the action view of this menu item, so it only exists after this inflate.
		// That is why its adapter and listener are set here and not in onCreate.
		MenuItem item = menu.findItem(R.id.info_kanji_spinner_list);
		final Spinner spinner = (Spinner) item.getActionView();
		
        // The spinner shows the kanji in the same order as kanjiList.
        ArrayAdapter<String> sAdapter = new ArrayAdapter<String>(
					   this.getApplicationContext(),
					   R.layout.spinner_info_kanji,
					   kanjiList);
		spinner.setAdapter(sAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(final AdapterView<?> parent, View view, int pos, long id) {
						// selectedKanji is written here on the UI thread before execute. The
						// loader reads it later in doInBackground, and AsyncTask makes the earlier
						// write visible to that background thread.
						selectedKanji = spinner.getItemAtPosition(pos).toString();
						// A fresh loader is needed on each selection because an AsyncTask instance
						// can run only once. The spinner also reports its initial selection, so
						// the first kanji in the list loads without a tap.
						new KanjiInfoLoader().execute();

					}
					public void onNothingSelected(AdapterView<?> arg0) {}});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Each instance does one lookup. onPreExecute shows the dialog, doInBackground fills results,
	 * and onPostExecute passes control to showResults on the UI thread, which fills the views and
	 * then dismisses the dialog.
	 */
	public class KanjiInfoLoader extends AsyncTask <Void, Void, Void>{
		
		/** Progress Dialog **/
		ProgressDialog progressDialog;
		
		/** Local Variables **/
		ArrayList<String> results;
		
		public KanjiInfoLoader(){
			// The dialog is built with the activity as its context, since a dialog needs an
			// activity window to attach to.
			progressDialog = new ProgressDialog(ActivityInfoKanji.this);

		}
        /**
         * Opens the data file in the app's external files directory, looks up selectedKanji into
         * results and closes the file again. Every loader run therefore opens the file once and
         * closes it once.
         */
        protected Void loadKanjiInfo(Void... params){
    		// Look up kanji
    		File path = getApplication().getExternalFilesDir(null);
    		KanjiSearch.open(new File(path + File.separator+"7-1"));
    		results=KanjiSearch.lookupKanji(selectedKanji);
    		KanjiSearch.close();
        	return null;
        }
        protected void updateProgress(Void... params){
        }
        @Override
        protected Void doInBackground(Void... params){
        	return loadKanjiInfo(params);
        }
        @Override
        protected void onProgressUpdate(Void... params){
        	updateProgress(params);
        }
        @Override
        public void onPreExecute(){
        	progressDialog.setMessage("Cargando");
        	progressDialog.show();
        }
        @Override
        public void onPostExecute(Void result){
        	// The Void result is always null; the looked-up data reaches showResults through the
        	// results field instead.
        	showResults(result);
        }
        /*
         * Show loaded results
         */
        public void showResults(Void result) {
        	// Setting subtitle with kanji list
        	ActivityInfoKanji.this.getSupportActionBar().setSubtitle(kanjiList.toString());
        	
			// Setting results
			FKanjiView.setText(results.get(0));
        	
        	// Commas in the stored lists get a following space for display, so a,b is shown as a,
        	// b. The same applies to indices 2, 3 and 9.
        	String FMeanings= results.get(1).replace(",", ", ");
        	FMeaningsView.setText(FMeanings);
        	
        	String FOnyomi= results.get(2).replace(",", ", ");
        	FOnyomiView.setText(FOnyomi);
        	
        	String FKunyomi= results.get(3).replace(",", ", ");
        	FKunyomiView.setText(FKunyomi);
        	
        	String FNanori= results.get(9).replace(",", ", ");
        	FNanoriView.setText(FNanori);
        	
        	// Index 4 is shown after a JLPT prefix and index 5 after a G prefix, so a 5 at index 4
        	// is displayed as JLPT 5.
        	FGradeJLTPView.setText("JLPT "+results.get(4));

        	FGradeView.setText("G "+results.get(5));
        	
        	// The radicals font is loaded from assets on every display. It is applied only to the
        	// compounds view, and the other views keep the layout's font.
        	Typeface Radicals = Typeface.createFromAsset(getApplicationContext().getAssets(), "JapaneseRadicals-Regular.ttf");
        	FCompoundsView.setTypeface(Radicals);
        	// Index 19 is the highest one read, so results must hold at least 20 entries.
        	FCompoundsView.setText(results.get(19));

        	FRadicalView.setText(results.get(6));

        	FStrokesView.setText(results.get(8));

        	FSkipView.setText(results.get(18));

         	// Indices 6, 8, 18 and 7 are shown as they are, with no comma spacing or prefix.
         	FFrequencyView.setText(results.get(7));

         	// Nelson
        	ClassicNelsonView.setText(results.get(10));
         	
        	// Indices 10 to 17 fill the eight index-number views in order.
        	NewNelsonView.setText(results.get(11));
         	
        	HalpernNjecdView.setText(results.get(12));
        	
        	HalpernKldView.setText(results.get(13));
         	
        	HeisigView.setText(results.get(14));
        	
        	OneillNamesView.setText(results.get(15));
         	
        	OneillKanjisView.setText(results.get(16));
         	
        	HenshallView.setText(results.get(17));
        	// Dismiss progress dialog
			if (progressDialog.isShowing()){
				// The dismiss comes last, so the dialog stays up until every view has been filled.
				progressDialog.dismiss();
			}

        }
	}

}
