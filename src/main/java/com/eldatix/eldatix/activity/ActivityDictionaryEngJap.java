package com.eldatix.eldatix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldatix.eldatix.R;
import com.eldatix.eldatix.WordIndex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import unnamed.DictionaryResultsAdapter;
import unnamed.DictionarySettingsDialog;
import unnamed.LastSearchedDictionaryAdapter;
import unnamed.LexicoDictionaryDialog;

/**
 * English-to-Japanese dictionary search over the index entry "6" in the external files directory,
 * run in a background task. Before any search, the list shows earlier queries from
 * "last_searched_eng", newest first.
 */
public class ActivityDictionaryEngJap extends ActionBarActivity implements
		SearchView.OnQueryTextListener {
	private ListView resultsList;
	private SearchView searchView;
	private String query;
	// Variable that identifies type of search
	private int searchOption;
	// Variable that identifies type of show
	private int showOption;
	// Set once a query has been submitted from the search view, so that
	// the following searches are saved in the file
	private boolean searchSubmitted;
	private File dataDir;

	/**
	 * Writes the last searched query together with the date and the number
	 * of results to a file to be recalled sometime
	 */
	private void saveLastSearch(int size) {

		// Save the query that has just been searched to a file
		String date = DateFormat.getDateTimeInstance().format(new Date());

		try {

			// This will be the list to which we add a new query
			ArrayList<String[]> lastQueries;

			// If this file exists, save query item on top of that file
			if (new File(getFilesDir().toString() + File.separator
					+ "last_searched_eng").exists()) {

				FileInputStream fileInputStream = getApplicationContext()
						.openFileInput("last_searched_eng");
				ObjectInputStream in = new ObjectInputStream(fileInputStream);
				lastQueries = (ArrayList<String[]>) in.readObject();
				in.close();
				fileInputStream.close();
				// If this already existed and also the array list is full,
				// add to the top changing places
				if (lastQueries.size() == 20) {
					Collections.rotate(lastQueries, -1);
					lastQueries.set(19, new String[] { query, date,
							Integer.toString(size) });
				} else
					lastQueries.add(new String[] { query, date,
							Integer.toString(size) });

				FileOutputStream fileOutputStream = getApplicationContext()
						.openFileOutput("last_searched_eng", Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(
						fileOutputStream);
				out.writeObject(lastQueries);
				out.close();
				fileOutputStream.close();

			} else {
				// Create this file with a first new object
				lastQueries = new ArrayList<String[]>();
				lastQueries.add(new String[] { query, date,
						Integer.toString(size) });
				FileOutputStream fileOutputStream = getApplicationContext()
						.openFileOutput("last_searched_eng", Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(
						fileOutputStream);
				out.writeObject(lastQueries);
				out.close();
				fileOutputStream.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the type of search
	 */
	public void setSearchOption(int option) {
		// Read by the next DictionarySearchTask when it calls searchWords.
		this.searchOption = option;
	}

	/**
	 * AsyncTask that looks for the query in the dictionary index
	 */
	public class DictionarySearchTask extends
			AsyncTask<Void, Void, Void> {

		private ArrayList<String[]> results;
		private ProgressDialog progressDialog;

		public DictionarySearchTask() {
			results = new ArrayList<String[]>();
			progressDialog = new ProgressDialog(ActivityDictionaryEngJap.this);
		}

		/**
		 * Starts the search for results in the searcher 
		 * 
		 */
		private void search() {
			// Runs on the background thread and reads the query and searchOption fields as they
			// are at that moment.
			try {
				WordIndex.openIndex(new File(dataDir + File.separator
						+ "6"));
				results = WordIndex.searchWords(query, searchOption);
				WordIndex.closeSearcher();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Called from onPostExecute on the UI thread.
		 */
		public void showResults(Void result) {

			// Remove the click listener to avoid a new search
			resultsList.setOnItemClickListener(null);

			// Display results to the user
			DictionaryResultsAdapter adapter = new DictionaryResultsAdapter(
					getApplicationContext(), results);

			// Show results to the user showing the default layout of the search
			// result
			resultsList.setAdapter(adapter);

			// Only save the search once a query has been submitted
			if (searchSubmitted)
				// Save this search result so it can be recalled later
				saveLastSearch(results.size());
			// Remove the progress dialog from the screen
			if (progressDialog.isShowing())
				progressDialog.dismiss();

		}

		/**
		 * Progress updates are not shown
		 * 
		 */
		protected void updateProgress(Void... values) {

		}

		/**
		 * Runs the search when the async task is run
		 * 
		 */
		protected Void runSearch(Void... params) {
			// So that the search can be performed
			search();
			return null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return runSearch(params);
		}

		@Override
		public void onPostExecute(Void result) {
			showResults(result);
		}

		@Override
		public void onPreExecute() {
			progressDialog.setMessage("Cargando");
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			updateProgress(values);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dictionary_eng_jap);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.button_pressed_blue));

		// Kept as the base for the index path used in search().
		dataDir = new File(getExternalFilesDir(null).toString());
		// Default search and show options
		searchOption = 1;
		showOption = 0;

		// Not submitted initially
		searchSubmitted = false;

		resultsList = (ListView) findViewById(R.id.list_view_dictionary_eng_jap);
		resultsList.setFastScrollEnabled(true);
		// Listener to start searching for the target word
		resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int pos,
					long arg3) {
				String[] clickedItem = (String[]) adapter
						.getItemAtPosition(pos);
				query = clickedItem[0];

				// Start the search task (pass the query from the list item)
				new DictionarySearchTask().execute();

			}
		});

		// See which words have been searched in the previous searches
		// Load all of these words to the list view
		if (new File(getFilesDir().toString() + File.separator
				+ "last_searched_eng").exists()) {
			try {

				FileInputStream fileInputStream = getApplicationContext()
						.openFileInput("last_searched_eng");
				ObjectInputStream in = new ObjectInputStream(fileInputStream);
				ArrayList<String[]> lastQueries = (ArrayList<String[]>) in
						.readObject();

				in.close();
				fileInputStream.close();

				// The file is stored oldest first. Reversing puts the newest search at the top.
				Collections.reverse(lastQueries);

				LastSearchedDictionaryAdapter lastSearchedAdapter = new LastSearchedDictionaryAdapter(
						getApplicationContext(), lastQueries);
				resultsList.setAdapter(lastSearchedAdapter);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater()
				.inflate(R.menu.activity_dictionary_eng_jap, menu);

		// Show the search view as the action view
		searchView = (SearchView) menu
				.findItem(R.id.dictionary_eng_search_bar).getActionView();
		searchView.setQueryHint(getResources().getString(R.string.search_hint));
		searchView.setOnQueryTextListener(this);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.dictionary_eng_see_lexico) {
			FragmentManager manager = getSupportFragmentManager();
			LexicoDictionaryDialog lexicoDictionaryDialog = new LexicoDictionaryDialog();
			Bundle lexicoArgs = new Bundle();
			lexicoArgs.putBoolean("fromEsp", false);
			lexicoDictionaryDialog.setArguments(lexicoArgs);
			lexicoDictionaryDialog.show(manager, "lexico");
			return true;
		} else if (id == R.id.dictionary_eng_options) {
			// Show all dictionary options
			FragmentManager manager = getSupportFragmentManager();
			DictionarySettingsDialog settingsDialog = new DictionarySettingsDialog();

			Bundle settingsArgs = new Bundle();
			settingsArgs.putInt("Option search", searchOption);
			settingsArgs.putInt("Option show", showOption);
			settingsArgs.putBoolean("Is eng dictionary", true);
			settingsDialog.setArguments(settingsArgs);

			settingsDialog.show(manager, "settings");
			return true;
		} else if (id == R.id.dictionary_eng_search_bar) {
			// Show search bar for user to write
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves text changes to the SearchView's default handling.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Stored before the field is cleared below, so the close listener can restore it.
		this.query = query;

		// Clear the text on exit.
		searchView.setQuery("", false);
		// Enable the submit button.
		searchView.setSubmitButtonEnabled(true);
		// Set the query to the search before exit.
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				searchView.setQuery(ActivityDictionaryEngJap.this.query, false);
				return false;
			}
		});
		searchView.setIconified(true);
		searchView.clearFocus();
		// Set before the task starts so that this search and every later one are saved to history.
		searchSubmitted = true;

		// Start the search task (pass the query written in the search view)
		new DictionarySearchTask().execute();

		// Returning false leaves the SearchView's default submit handling in place.
		return false;
	}
}
