/*
 * Displays details of the morpheme chosen on the analysis screen. A non-selectable header shows
 * its surface, reading, part of speech, base form and inflection, and a list of dictionary entries
 * follows below. showMorphemeInfo fills the header, slides the old list out and starts
 * InfoLoadTask. That task's background step queries the dictionary selected by the application's
 * mode, and its completion installs a new InfoListAdapter and slides the list back in. Tapping a
 * row hands its String[] to the activity's word dialog. showMorphemeInfo needs onActivityCreated
 * to have run first, since that is where dictionaryName is set.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.R;
import com.eldatix.eldatix.SearchQueries;
import com.eldatix.eldatix.WordSearch;
import com.eldatix.eldatix.activity.ActivityAnalisisMorfema;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MorphemeInfoFragment extends ListFragment {


	private View headerView;
	
	private TextView posView;
	private TextView baseFormView;
	private TextView readingView;
	private TextView conjTypeView;
	private TextView conjFormView;
	private TextView surfaceView;

	
	private String pos;
	private String baseForm;
	private String reading;
	private String conjType;
	private String conjForm;
	private String surface;
	/**
	 * Application mode: "JapEng" selects WordSearch and "JapEsp" selects SearchQueries; any other
	 * value runs no search.
	 */
	private String dictionaryName;

	/**
	 * Extra analysis strings passed unchanged to the dictionary searches.
	 */
	private String[] analysisArgs;
	
	/**
	 * Chooses the compound search over the surface and base-form search.
	 */
	private boolean compound;
	
	/**
	 * Rows handed to InfoListAdapter; the background task writes them and onPostExecute reads
	 * them.
	 */
	private ArrayList<String[]> results;

	private InfoListAdapter adapter;
	

	/**
	 * Opens the index for the current mode (file "5" or "8" in the external files directory), runs
	 * one search and closes the index. When nothing was found, it substitutes one placeholder row,
	 * so a search that completes never leaves the list empty.
	 */
	private void loadMorphemeInfo() {
		
		
		File dicPath = getActivity().getExternalFilesDir(null);
		// A failed search leaves this empty list, not null or the previous morpheme's rows.
		results = new ArrayList<String[]>();
		
		try {
			if(dictionaryName.equals("JapEng")) 		 {WordSearch.open(new File(dicPath + File.separator + "5" ));} 
			else if (dictionaryName.equals("JapEsp")){SearchQueries.openIndex(new File(dicPath + File.separator + "8" ));}
			
			if (compound) {
				if(dictionaryName.equals("JapEng")) 	  {results = WordSearch.searchCompoundForms(surface, analysisArgs);} 
				else if (dictionaryName.equals("JapEsp")) {results = SearchQueries.searchCompoundDetails(surface, analysisArgs);}
			} else {
				if(dictionaryName.equals("JapEng")) 		 {results = WordSearch.searchVerbForms(surface, baseForm, analysisArgs);} 
				else if (dictionaryName.equals("JapEsp")){results = SearchQueries.searchDetailedResults(surface, baseForm, analysisArgs);}
			}
			
			
			if(dictionaryName.equals("JapEng")) 		 {WordSearch.close();} 
			else if (dictionaryName.equals("JapEsp")){SearchQueries.closeIndex();}
			
			if (results.size() == 0) {
				results.add(new String[] { "N/A", "-", "-", "-", "-" });
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public void showMorphemeInfo(String surface, String pos, String baseForm, String conjType, String conjForm, String reading, boolean compound, String[] analysisArgs) {
		this.analysisArgs = analysisArgs;
		
		this.surface = surface;
		this.baseForm = baseForm;
		this.compound = compound;
		
		this.conjForm = conjForm;
		this.pos = pos;
		this.conjType = conjType;
		this.reading = reading;

		// The old results slide out and are hidden when the animation ends, until InfoLoadTask
		// shows the new ones.
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
																android.R.anim.slide_out_right);
		getListView().setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				getListView().setVisibility(View.GONE);
			}
		});
		posView = (TextView) getView().findViewById(R.id.pos_morpheme);
		baseFormView = (TextView) getView().findViewById(R.id.base_form_morpheme);
		conjTypeView = (TextView) getView().findViewById(R.id.conj_type_morpheme);
		conjFormView = (TextView) getView().findViewById(R.id.conj_form_morpheme);
		readingView = (TextView) getView().findViewById(R.id.reading_morpheme);
		surfaceView = (TextView) getView().findViewById(R.id.surface_morpheme_holder);
		
		surfaceView.setText(this.surface);
		posView.setText("\u2022" + this.pos);
		baseFormView.setText(this.baseForm);
		conjTypeView.setText("\u2022" + this.conjType);
		conjFormView.setText("\u2022" + this.conjForm);
		readingView.setText(this.reading);
		
		// Rows with nothing to show are hidden: an empty base form, or "*" in an inflection field.
		// Otherwise they are made visible again, because the same views are reused between
		// selections.
		if (this.baseForm.equals("")) {
			baseFormView.setVisibility(View.GONE);
		} else{
			baseFormView.setVisibility(View.VISIBLE);
		}
		if (this.conjType.equals("*")) {
			conjTypeView.setVisibility(View.GONE);
		} else {
			conjTypeView.setVisibility(View.VISIBLE);
		}
		if (this.conjForm.equals("*")) {
			conjFormView.setVisibility(View.GONE);
		} else {
			conjFormView.setVisibility(View.VISIBLE);
		}

		new InfoLoadTask().execute();
	}

	private class InfoLoadTask extends AsyncTask<Void, Void, Void> {

		public InfoLoadTask() {

		}
		public void showResults(Void result) {
			// A new adapter is built for each result set rather than updating the old one.
			adapter = new InfoListAdapter(getListView().getContext(), results);
			setListAdapter(adapter);
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					android.R.anim.slide_in_left);
			getListView().setAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					getListView().setVisibility(View.VISIBLE);
				}
			});
		}

		protected void updateProgress(Void ... progress) {
			super.onProgressUpdate(progress);
		}

		/**
		 * Runs the dictionary search off the UI thread; the result travels through the results
		 * field, not through the return value.
		 */
		protected Void loadInBackground(Void ...params) {

			loadMorphemeInfo();
			return null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return loadInBackground(params);
		}

		@Override
		public void onPostExecute(Void result) {
			showResults(result);
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... progress) {
			updateProgress(progress);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		headerView = View.inflate(getActivity(), R.layout.fragment_info_morfema, null);
		// The header is added as not selectable, so only dictionary rows respond to clicks.
		getListView().addHeaderView(headerView, null, false);
		getListView().setDrawSelectorOnTop(true);
		
		// The mode is read once here, so the fragment keeps the value it had at creation.
		dictionaryName = ((Global)getActivity().getApplication()).getMode();
		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		// Uses a custom layout; ListFragment requires that it contain a ListView with the android
		// list id.
		return inflater.inflate(R.layout.fragment_list_fragment, container, false);
	}

	
	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		
		// Each row's item is the String[] search result shown in it.
		String[] itemInfo = (String[]) listView.getItemAtPosition(position);
		((ActivityAnalisisMorfema)getActivity()).showWordDialog(itemInfo, view);
		super.onListItemClick(listView, view, position, id);
	}
}
