/*
 * Lists favourite words, each a String[] whose first two elements fill the word and kana views.
 * When an item has exactly five elements, a second line shows the type (index 3) in dark green,
 * then a space, then the definition (index 4) in granate. Each of these two parts appears only if
 * it has been enabled through setDisplayOptions.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldatix.eldatix.R;

import java.util.ArrayList;

public class FavouritesDictionaryAdapter extends ArrayAdapter<String[]> {
	
		/**
		 * Both flags start false, so until setDisplayOptions is called the second line holds only
		 * the joining space.
		 */
		private boolean showDefinitions;
		private boolean showType;

		public FavouritesDictionaryAdapter(Context context,ArrayList<String[]> datasource) {
			super(context, R.layout.adapter_favourites_dictionary, datasource);
			
		}
		
		// Indico qué cabeceras de definicion se muestran
		public void setDisplayOptions(boolean showType, boolean showDefinitions){
			this.showType = showType;
			this.showDefinitions = showDefinitions;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			FavouritesViewHolder holder = null;
			
			if(convertView==null){
				
				LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(R.layout.adapter_favourites_dictionary, parent, false);
				
				holder = new FavouritesViewHolder();
				
				holder.word = (TextView) convertView.findViewById(R.id.adapter_favourites_word);
				holder.kana = (TextView) convertView.findViewById(R.id.adapter_favourites_kana);
				holder.counter = (TextView) convertView.findViewById(R.id.adapter_favourites_counter);
				holder.typeDefinition = (TextView) convertView.findViewById(R.id.adapter_favourites_type_definition);
				convertView.setTag(holder);
				
			} else {
				
				holder = (FavouritesViewHolder) convertView.getTag();
				
			}
			// Primera parte de la fila DEFINITION/TYPE (POS):
			if (getItem(position).length < 5){
				holder.typeDefinition.setVisibility(View.GONE);
			} else {
				// A recycled row may have had the line hidden by a shorter item.
				holder.typeDefinition.setVisibility(View.VISIBLE);
				if (getItem(position).length == 5 ){
					
					// A disabled part becomes an empty SpannableString rather than being skipped.
					// For example, with showType false and showDefinitions true, the line is a
					// space followed by the colored definition.
					SpannableString definition = (showDefinitions) ? new SpannableString(getItem(position)[4]) : new SpannableString("");
					if (showDefinitions) {
						definition.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.granate)), 0, definition.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} 
					SpannableString type = (showType) ? new SpannableString(getItem(position)[3]) : new SpannableString("");
					if (showType) {
						type.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.verde_oscuro)), 0, type.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					
					holder.typeDefinition.setText((type));
					holder.typeDefinition.append(" ");
					holder.typeDefinition.append(definition);
				}
			}
			// Segunda parte de la fila WORD/FURIGANA
			holder.word.setText(getItem(position)[0]);
			holder.kana.setText(getItem(position)[1]);
			

			return convertView;
		}

		static class FavouritesViewHolder {

			private TextView word, kana, typeDefinition, counter;
		
		}
}
