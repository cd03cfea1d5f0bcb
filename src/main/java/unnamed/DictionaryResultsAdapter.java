/*
 * Shows English-Japanese search results in a list, one row per String[] with its three fields
 * bound to three TextViews. Each newly inflated row keeps its TextViews in a ResultsViewHolder
 * stored as the view's tag. A recycled row hands the holder back through getTag, so findViewById
 * runs only when a row is first inflated.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldatix.eldatix.R;

import java.util.ArrayList;

/**
 * Binds English-Japanese results as String[] rows from WordIndex.searchWords: [0] English word,
 * [1] hint, [2] Japanese meaning.
 */
public class DictionaryResultsAdapter extends ArrayAdapter<String[]> {


	public DictionaryResultsAdapter(Context context, ArrayList<String[]> datasource) {

		super(context, R.layout.adapter_results_list_dictionary_eng, datasource);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String[] result = this.getItem(position);

		ResultsViewHolder holder = null;

		// A null convertView means the list has no recycled row to offer. The layout is inflated
		// with attachToRoot false because the ListView attaches the row itself.
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			convertView = inflater.inflate(R.layout.adapter_results_list_dictionary_eng, parent, false);

			holder = new ResultsViewHolder();

			holder.word = (TextView) convertView.findViewById(R.id.adapter_results_dictionary_eng_word_text_view);
			holder.hint = (TextView) convertView.findViewById(R.id.adapter_results_dictionary_eng_hint_text_view);
			holder.meaning = (TextView) convertView.findViewById(R.id.adapter_results_dictionary_eng_meaning_text_view);

			convertView.setTag(holder);

		} else {

			holder = (ResultsViewHolder) convertView.getTag();

		}

		// Each item must hold at least three strings; a shorter array makes these lookups throw
		// ArrayIndexOutOfBoundsException.
		holder.word.setText(result[0]);
		holder.hint.setText(result[1]);
		holder.meaning.setText(result[2]);

		return convertView;
	}

	static class ResultsViewHolder {

		private TextView word, hint, meaning;

	}
}
