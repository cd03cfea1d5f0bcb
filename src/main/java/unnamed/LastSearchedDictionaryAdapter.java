/*
 * Shows the recent search history. Each row is numbered by its position and shows the word from
 * index 0 and the date from index 1. Index 2 is marked with a red X or a green V.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldatix.eldatix.R;

import java.util.ArrayList;

public class LastSearchedDictionaryAdapter extends ArrayAdapter<String[]> {


	public LastSearchedDictionaryAdapter(Context context, ArrayList<String[]> datasource) {

		super(context, R.layout.adapter_last_searched_dictionary, datasource);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LastSearchedViewHolder holder = null;

		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.adapter_last_searched_dictionary, parent, false);

			holder = new LastSearchedViewHolder();

			holder.counter = (TextView) convertView.findViewById(R.id.adapter_last_searched_dictionary_jap_counter);
			holder.word = (TextView) convertView.findViewById(R.id.adapter_last_searched_dictionary_jap_word);
			holder.date = (TextView) convertView.findViewById(R.id.adapter_last_searched_dictionary_jap_date);
			holder.check = (TextView) convertView.findViewById(R.id.adapter_last_searched_dictionary_jap_check);

			convertView.setTag(holder);

		} else {

			holder = (LastSearchedViewHolder) convertView.getTag();

		}

		// Numbering is 1-based and follows list position, so the top row shows "1" whatever its
		// content.
		holder.counter.setText(Integer.toString(position + 1));
		holder.word.setText(getItem(position)[0]);
		holder.date.setText(getItem(position)[1]);
		// Only the exact string "0" gives the red X; any other value gives the green V. Text and
		// color are both set in each branch, so recycled rows do not keep the old mark.
		if (getItem(position)[2].equals("0")){
			holder.check.setText("X");
			holder.check.setTextColor(Color.RED);
		} else {
			holder.check.setText("V");
			holder.check.setTextColor(Color.GREEN);
		}
		

		return convertView;
	}

	static class LastSearchedViewHolder {

		private TextView counter, word, date, check;

	}
}
