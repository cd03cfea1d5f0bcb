/*
 * Fills each favourites row from a String[] whose index 0 is the headword and index 1 the date,
 * numbering rows from their position; the kana and type-definition views in the layout are hidden.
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

public class WordFavouritesAdapter extends ArrayAdapter<String[]> {

	static class FavouritesViewHolder {
		private TextView counterView;
		private TextView wordView;
		private TextView kanaView;
		private TextView dateView;
		private TextView typeDefinitionView;
	}
	
	public WordFavouritesAdapter(Context context, ArrayList<String[]> elements){
		super(context, R.layout.adapter_favourites_dictionary, elements);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		FavouritesViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_favourites_dictionary , parent, false);
			holder = new FavouritesViewHolder();
			
			holder.wordView = (TextView) convertView.findViewById(R.id.adapter_favourites_word);
			holder.kanaView = (TextView) convertView.findViewById(R.id.adapter_favourites_kana);
			holder.dateView = (TextView) convertView.findViewById(R.id.adapter_favourites_date);
			holder.counterView = (TextView) convertView.findViewById(R.id.adapter_favourites_counter);
			holder.typeDefinitionView = (TextView) convertView.findViewById(R.id.adapter_favourites_type_definition);
			
			convertView.setTag(holder);
		} else {
			holder = (FavouritesViewHolder) convertView.getTag();
		}
		
		// The counter is one-based: position 0 shows "1", position 9 shows "10".
		holder.counterView.setText(Integer.toString(position + 1));
		// getItem is called once per field, and each item needs at least two entries.
		holder.wordView.setText(getItem(position)[0]);//headword
		// Visibility is set on every bind rather than only at inflation, so each recycled row ends
		// with the kana and type-definition views hidden and the date shown.
		holder.kanaView.setVisibility(View.GONE);//kana
		holder.dateView.setText(getItem(position)[1]);//date
		holder.dateView.setVisibility(View.VISIBLE);
		holder.typeDefinitionView.setVisibility(View.GONE);//type and definition
		
		return convertView;
	}
}
