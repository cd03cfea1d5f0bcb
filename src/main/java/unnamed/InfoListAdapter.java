package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldatix.eldatix.DictionaryTables;
import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.R;

import java.util.ArrayList;

/**
 * Binds the dictionary rows of the analyzer's definitions panel: [0] word, [1] kana, [2]
 * comma-separated type codes, [3] conjugation or compound lines (may be empty), [4] meaning with
 * "(n)" gloss markers. The meaning is shown one gloss per line.
 */
public class InfoListAdapter extends ArrayAdapter<String[]> {

	private boolean spanish;

	public InfoListAdapter(Context context, ArrayList<String[]> results) {
		super(context, R.layout.adapter_info_list, results);
		// Tags are labelled in the language of the dictionary the rows come from.
		spanish = "JapEsp".equals(((Global) context.getApplicationContext()).getMode());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String[] row = getItem(position);

		InfoViewHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_info_list, parent, false);

			holder = new InfoViewHolder();

			holder.word = (TextView) convertView.findViewById(R.id.adapter_definitions2_word_text_view);
			holder.kana = (TextView) convertView.findViewById(R.id.adapter_definitions2_kana_text_view);
			holder.type = (TextView) convertView.findViewById(R.id.adapter_definitions2_type_text_view);
			holder.forms = (TextView) convertView.findViewById(R.id.adapter_definitions2_forms_text_view);
			holder.definition = (TextView) convertView.findViewById(R.id.adapter_definitions2_definition_text_view);

			convertView.setTag(holder);

		} else {

			holder = (InfoViewHolder) convertView.getTag();

		}

		holder.word.setText(row[0]);
		holder.kana.setText(row[1]);

		StringBuilder types = new StringBuilder();
		for (String code : row[2].split(",")) {
			String label = spanish ? DictionaryTables.getSpanishTag(code) : DictionaryTables.getEnglishTag(code);
			types.append(types.length() == 0 ? "" : "\n").append("\u2022 ").append(label);
		}
		holder.type.setText(types);

		holder.forms.setText(row[3].trim());
		holder.forms.setVisibility(row[3].trim().length() == 0 ? View.GONE : View.VISIBLE);

		// "(1) to eat; (2) to live on" becomes "① to eat\n② to live on".
		StringBuilder meaning = new StringBuilder();
		int number = 0;
		for (String gloss : row[4].split("\\(\\d+\\)")) {
			gloss = gloss.trim();
			if (gloss.endsWith(";")) {
				gloss = gloss.substring(0, gloss.length() - 1).trim();
			}
			if (gloss.length() == 0) {
				continue;
			}
			number++;
			String circled = DictionaryTables.getCircledNumber("(" + number + ")");
			meaning.append(number == 1 ? "" : "\n").append(circled != null ? circled : "(" + number + ")").append(" ").append(gloss);
		}
		holder.definition.setText(meaning);

		return convertView;
	}

	static class InfoViewHolder {

		private TextView word, kana, type, forms, definition;

	}
}
