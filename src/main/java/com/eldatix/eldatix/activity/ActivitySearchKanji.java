/*
 * Lets the user pick kanji by their radicals. A grid lists radicals grouped under stroke-count
 * markers, and checking them starts a modal multi-select action mode. Each check change rebuilds
 * the selection, queries KanjiSearch through searchKanji, shows the matches in a second grid, and
 * works out which unselected radicals still occur in those matches. Radicals that occur in none
 * are passed to the radical adapter as its selected items. The selection lists are shared between
 * the check callback and the reset menu item, and tapping a result opens ActivityInfoKanji.
 */
package com.eldatix.eldatix.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldatix.eldatix.R;
import com.eldatix.eldatix.KanjiSearch;

import java.io.File;
import java.util.ArrayList;

import unnamed.KanjiRadicalsAdapter;

public class ActivitySearchKanji extends ActionBarActivity {
	/**
	 * Mixes real radicals with purely numeric strings that act as stroke-count headers; every loop
	 * over it skips the headers with the "\\d+" test.
	 */
	private String[] radicals;
	private GridView radicalGrid, resultsGrid;
	private ImageButton radicalToggleButton, resultsToggleButton;
	/**
	 * Rows from the search are read as index 0 = kanji and index 2 = a string of its components;
	 * matchingKanji and resultsAdapter stay null until the first check change.
	 */
	private ArrayList<String[]> radicalRows, matchingKanji;
	/**
	 * availableRadicals holds unselected non-header radicals, matchedRadicals those of them found
	 * in some match, and remainingRadicals the rest, which is the list handed to the radical
	 * adapter.
	 */
	private ArrayList<String> selectedRadicals, hiddenRadicals,
	availableRadicals, matchedRadicals, remainingRadicals;
	private KanjiRadicalsAdapter radicalAdapter, resultsAdapter;
	private Typeface defaultTypeface;
	private TextView resultsTitle, selectionTitle;
	private ActionMode actionMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_kanji);
		getSupportActionBar()
		.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.button_pressed_blue));
		radicalGrid = (GridView) findViewById(R.id.activity_search_kanji_radical_pattern);
		resultsGrid = (GridView) findViewById(R.id.activity_search_kanji_resoults);
		resultsTitle = (TextView) findViewById(R.id.activity_search_kanji_title2);
		selectionTitle = (TextView) findViewById(R.id.activity_search_kanji_title1);
		radicalToggleButton = (ImageButton) findViewById(R.id.activity_search_kanji_button_title1);
		resultsToggleButton = (ImageButton) findViewById(R.id.activity_search_kanji_button_title2);
		// Saved before any change so the selection title can go back to its normal font when
		// nothing is checked.
		defaultTypeface = resultsTitle.getTypeface();

		radicalRows = new ArrayList<String[]>();
		selectedRadicals = new ArrayList<String>();
		availableRadicals = new ArrayList<String>();
		matchedRadicals = new ArrayList<String>();
		remainingRadicals = new ArrayList<String>();

		// choose Japanese Radicals Font
		final Typeface typeFace = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "JapaneseRadicals-Regular.ttf");

		// Order matters: each numeric entry marks where the next stroke-count group begins, and
		// the grid shows entries in this order.
		radicals = new String[] {
				"1",// numeric strings start a new stroke-count section
				"\u4e00", "\uff5c", "\u4e36", "\u30ce", "\u4e59", "\u4e85", "2", "\u4e8c", "\u4ea0",
				"\u4eba", "\u4ebb", "\ud840\udda2", "\u513f", "\u5165", "\u30cf", "\u4e37", "\u5182", "\u5196",
				"\u51ab", "\u51e0", "\u51f5", "\u5200", "\u5202", "\u529b", "\u52f9", "\u5315", "\u531a", "\u5341",
				"\u535c", "\u5369", "\u5382", "\u53b6", "\u53c8", "\u30de", "\u4e5d", "\u30e6", "\u4e43",
				"3", "\u2ecc",
				"\u53e3", "\u56d7", "\u571f", "\u58eb", "\u5902", "\u5915", "\u5927", "\u5973", "\u5b50", "\u5b80",
				"\u5bf8", "\u5c0f", "\u2e8d", "\u5c22", "\u5c38", "\u5c6e", "\u5c71", "\u5ddd", "\u5ddb", "\u5de5",
				"\u5df2", "\u5dfe", "\u5e72", "\u5e7a", "\u5e7f", "\u5ef4", "\u5efe", "\u5f0b", "\u5f13", "\u30e8",
				"\u5f51", "\u5f61", "\u5f73", "\u5fc4", "\u624c", "\u6c35", "\u72ad", "\u2ebe", "\u2ecf", "\u2ed6",
				"\u4e5f", "\u4ea1", "\u53ca", "\u4e45",
				"4", "\u8002", "\u5fc3", "\u6208", "\u6238", "\u624b", "\u652f",
				"\u6535", "\u6587", "\u6597", "\u65a4", "\u65b9", "\u65e0", "\u65e5", "\u66f0", "\u6708", "\u6728",
				"\u6b20", "\u6b62", "\u6b79", "\u6bb3", "\u6bd4", "\u6bdb", "\u6c0f", "\u6c14", "\u6c34", "\u706b",
				"\u706c", "\u722a", "\u7236", "\u723b", "\u723f", "\u7247", "\u725b", "\u72ac", "\u793b", "\u738b",
				"\u5143", "\u4e95", "\u52ff", "\u5c24", "\u4e94", "\u5c6f", "\u5df4", "\u6bcb",
				"5",
				"\u7384", "\u74e6",
				"\u7518", "\u751f", "\u7528", "\u7530", "\u758b", "\u7592", "\u7676", "\u767d", "\u76ae", "\u76bf",
				"\u76ee", "\u77db", "\u77e2", "\u77f3", "\u793a", "\u79b8", "\u79be", "\u7a74", "\u7acb", "\u8864",
				"\u4e16", "\u5de8", "\u518a", "\u6bcd", "\u7f52", "\u7259",
				"6",
				"\u74dc", "\u7af9", "\u7c73", "\u7cf8",
				"\u7f36", "\u7f8a", "\u7fbd", "\u800c", "\u8012", "\u8033", "\u807f", "\u8089", "\u81ea", "\u81f3",
				"\u81fc", "\u820c", "\u821f", "\u826e", "\u8272", "\u864d", "\u866b", "\u8840", "\u884c", "\u8863",
				"\u897f",
				"7",
				"\u81e3", "\u898b", "\u89d2", "\u8a00", "\u8c37", "\u8c46", "\u8c55", "\u8c78", "\u8c9d",
				"\u8d64", "\u8d70", "\u8db3", "\u8eab", "\u8eca", "\u8f9b", "\u8fb0", "\u9149", "\u91c6", "\u91cc",
				"\u821b", "\u9ea6",
				"8",
				"\u91d1", "\u9577", "\u9580", "\u96b6", "\u96b9", "\u96e8", "\u9752", "\u975e",
				"\u5944", "\u5ca1", "\u514d", "\u6589",
				"9",
				"\u9762", "\u9769", "\u97ed", "\u97f3", "\u9801", "\u98a8",
				"\u98db", "\u98df", "\u9996", "\u9999", "\u54c1",
				"10",
				"\u99ac", "\u9aa8", "\u9ad8", "\u9adf",
				"\u9b25", "\u9b2f", "\u9b32", "\u9b3c", "\u7adc", "\u97cb",
				"11",
				"\u9b5a", "\u9ce5", "\u9e75",
				"\u9e7f", "\u9ebb", "\u4e80", "\u6ef4", "\u9ec4", "\u9ed2",
				"12",
				"\u9ecd", "\u9ef9", "\u7121",
				"\u6b6f",
				"13",
				"\u9efd", "\u9f0e", "\u9f13", "\u9f20",
				"14", "\u9f3b", "\u9f4a" };

		// Pads each radical into a three-slot row so the same adapter class can serve both the
		// radical grid and the result grid.
		for (String r : radicals) {
			radicalRows.add(new String[] { r, "", "" });
		}

		// Each toggle button flips its grid between VISIBLE and GONE and swaps its expand/collapse
		// icon to match.
		radicalToggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (radicalGrid.getVisibility() == View.VISIBLE) {
					radicalToggleButton
					.setBackgroundResource(R.drawable.ic_action_expand);
					radicalGrid.setVisibility(View.GONE);
				} else {
					radicalToggleButton
					.setBackgroundResource(R.drawable.ic_action_collapse);
					radicalGrid.setVisibility(View.VISIBLE);
				}

			}
		});

		resultsToggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (resultsGrid.getVisibility() == View.VISIBLE) {
					resultsToggleButton
					.setBackgroundResource(R.drawable.ic_action_expand);
					resultsGrid.setVisibility(View.GONE);
				} else {
					resultsToggleButton
					.setBackgroundResource(R.drawable.ic_action_collapse);
					resultsGrid.setVisibility(View.VISIBLE);
				}

			}
		});

		radicalAdapter = new KanjiRadicalsAdapter(getApplicationContext(),
				radicalRows);
		radicalAdapter.setUseRadicalFont(true);
		radicalGrid.setAdapter(radicalAdapter);

		// Starts with an empty list, so no radical is marked until a search produces
		// remainingRadicals.
		hiddenRadicals = new ArrayList<String>();
		radicalAdapter.setSelectedItems(hiddenRadicals);

		resultsGrid
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// ActivityInfoKanji receives a list extra under "kanji" holding just the tapped
				// row's first column.
				ArrayList<String> params = new ArrayList<String>();

				String[] val = (String[]) parent
						.getItemAtPosition(position);
				params.add(val[0]);

				Intent intent = new Intent(ActivitySearchKanji.this,
						ActivityInfoKanji.class).setFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("kanji", params);
				startActivity(intent);
			}

		});

		// In this mode the first long press opens the action mode, and every later check or
		// uncheck goes through onItemCheckedStateChanged.
		radicalGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		radicalGrid
		.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

			public void onDestroyActionMode(ActionMode mode) {
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				MenuInflater inflater = mode.getMenuInflater();
				inflater.inflate(R.menu.cab2, menu);
				// Kept in a field because the check callback sets its subtitle after each change.
				actionMode = mode;
				actionMode
				.setTitle(getResources().getString(
						R.string.activity_search_kanji_title1));
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode,
					MenuItem item) {

				return false;
			}

			@Override
			public void onItemCheckedStateChanged(ActionMode mode,
					int position, long id, boolean checked) {
				// collect the currently checked radicals

				selectedRadicals.clear();

				// Rebuilds the selection from scratch by scanning every position, headers
				// included, rather than applying only the one changed item.
				for (int i = 0; i < radicalAdapter.getCount(); i++) {
					if (radicalGrid.isItemChecked(i)) {
						selectedRadicals
						.add(((String[]) radicalGrid
								.getItemAtPosition(i))[0]);
					}
				}

				// With nothing checked, the derived lists are emptied so the later guarded blocks
				// cannot reuse stale values.
				if (selectedRadicals.isEmpty()) {
					availableRadicals.clear();
					matchedRadicals.clear();
					remainingRadicals.clear();
				}
				matchingKanji = searchKanji(selectedRadicals);

				// The title shows the list's toString form, e.g. "[a, b]", in the radical font;
				// with no selection it falls back to the string resource and the saved typeface.
				selectionTitle.setTypeface(typeFace);
				if (selectedRadicals.size() != 0) {
					selectionTitle.setTypeface(typeFace);
					selectionTitle.setText(selectedRadicals
							.toString());
				} else {
					selectionTitle.setTypeface(defaultTypeface);
					selectionTitle
					.setText(getResources()
							.getString(
									R.string.activity_search_kanji_title1));
				}
				resultsTitle.setText(getResources().getString(
						R.string.activity_search_kanji_title2)
						+ " " + matchingKanji.size());

				// A fresh adapter is built on each change instead of updating the old one.
				resultsAdapter = new KanjiRadicalsAdapter(
						getApplicationContext(), matchingKanji);
				resultsAdapter.setUseRadicalFont(false);
				resultsGrid.setAdapter(resultsAdapter);
				// Example: with one radical checked, this holds every other radical and drops all
				// the numeric headers.
				availableRadicals.clear();
				for (String kanji : radicals) {
					if (selectedRadicals.contains(kanji) == false
							&& kanji.matches("\\d+") == false) {
						availableRadicals.add(kanji);
					}
				}

				// Collects, in first-seen order, each available radical contained in some match's
				// component string. If match 1 contains A and B and match 2 contains B and C, this
				// gives [A, B, C].
				if (matchingKanji.size() != 0) {
					matchedRadicals.clear();
					for (String[] array : matchingKanji) {
						for (String r : availableRadicals) {
							if (array[2].contains(r)
									&& matchedRadicals.contains(r) == false)
								matchedRadicals.add(r);
						}
					}
				}
				// When no kanji match, this block and the one above are skipped, so
				// matchedRadicals and remainingRadicals keep their values from the previous
				// change.
				if (matchingKanji.size() != 0) {
					remainingRadicals.clear();
					for (String r : radicals) {
						if (matchedRadicals.contains(r) == false
								&& selectedRadicals.contains(r) == false
								&& r.matches("\\d+") == false) {
							remainingRadicals.add(r);
						}
					}
				}

				// The radical adapter is only given a new list, and only redrawn, when at least
				// one radical is left over.
				if (remainingRadicals.size() != 0) {
					radicalAdapter
					.setSelectedItems(remainingRadicals);
					radicalAdapter.notifyDataSetChanged();
					radicalGrid.invalidate();
				}
				// Subtitle reports how many further radicals co-occur with the current selection.
				actionMode.setSubtitle(getResources()
						.getString(
								R.string.activity_search_kanji_subtitle_cab)
								+ " " + matchedRadicals.size());

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_search_kanji, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Clears the derived lists and the result rows and resets the results title; checked
		// positions and the action mode are left as they are.
		if (item.getItemId() == R.id.search_kanji_reset) {
			if (availableRadicals != null)
				availableRadicals.clear();
			if (matchedRadicals != null)
				matchedRadicals.clear();
			if (remainingRadicals != null) {
				remainingRadicals.clear();
			}
			// Null until the first check change; resultsAdapter is created in that same callback,
			// so it is set whenever this list is.
			if (matchingKanji != null) {
				matchingKanji.clear();
				resultsAdapter.notifyDataSetChanged();
			}
			resultsTitle.setText(getResources().getString(
					R.string.activity_search_kanji_title2));
			// Redraws the radical grid so it reflects the now-empty remainingRadicals, if that is
			// the list the adapter holds.
			radicalAdapter.notifyDataSetChanged();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the database file "7-1" in the app's external files directory, runs one component
	 * query and closes it again, so no handle stays open between check changes.
	 */
	private ArrayList<String[]> searchKanji(ArrayList<String> components) {
		File path = new File(
				getApplication().getExternalFilesDir(null) + File.separator
				+ "7-1");
		KanjiSearch.open(path);
		ArrayList<String[]> kanji = KanjiSearch.searchByComponents(components);
		KanjiSearch.close();
		return kanji;
	}

}
