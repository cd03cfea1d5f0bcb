/*
 * Binds each String[] of a kanji and radical grid to a recycled cell and decides which cells
 * accept taps. getView picks a one-cell or three-part layout from whether item[1] is empty, then
 * colours the character by whether it is a run of digits or appears in the selected list.
 * isEnabled reads the same selected list together with item[2]. The selection list and the
 * radical-font flag are read only while binding, so cells already on screen keep their old look
 * until they are rebound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.eldatix.R;

import java.util.ArrayList;

/**
 * Grid of kanji and radicals. Each item is a String[] with the character at index 0, the stroke
 * count at index 1 and the components at index 2. Entries of digits only are drawn as header cells.
 */
public class KanjiRadicalsAdapter extends ArrayAdapter<String[]> {

	/**
	 * Read only when a cell is first inflated, so changing it later affects only newly inflated
	 * cells; recycled cells keep their earlier typeface.
	 */
	private boolean useRadicalFont;
	/**
	 * Null means no selection: every kanji is drawn dark and isEnabled skips the selection check.
	 */
	private ArrayList<String> selectedItems;
	
	static class KanjiViewHolder{
		private TextView kanjiView;
		private TextView strokeCountView;
		private TextView componentsView;
		private LinearLayout radicalLayout;
		private Typeface radicalTypeface;
	}
	
	public KanjiRadicalsAdapter(Context context, ArrayList<String[]> elements){
		super(context, R.layout.adapter_search_kanji_radicals, elements);
	}
	
	public void setSelectedItems(ArrayList<String> elements){
		selectedItems = elements;
	}
	
	public void setUseRadicalFont(boolean useRadicalFont){
		this.useRadicalFont = useRadicalFont;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		KanjiViewHolder holder;
		// Items need at least three entries: index 1 is compared with "" below, and index 2 is
		// read in the three-part branch and in isEnabled.
		String[] result = getItem(position);
		
		//Common spans
		SpannableString spanPlaceHolderWhite = new SpannableString(result[0]);
		// Three colour variants of the same character are built on every bind; exactly one of them
		// is set on the kanji view below.
		spanPlaceHolderWhite.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.blanco)), 0 ,result[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString spanPlaceHolderEgg = new SpannableString(result[0]);
		spanPlaceHolderEgg.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.gris_claro)), 0 ,result[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString spanPlaceHolderDark = new SpannableString(result[0]);
		spanPlaceHolderDark.setSpan(new ForegroundColorSpan(parent.getResources().getColor(R.color.negro)), 0 ,result[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		if(convertView == null) {
			
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_search_kanji_radicals , parent, false);
			holder = new KanjiViewHolder();
			
			holder.kanjiView = (TextView) convertView.findViewById(R.id.adapter_search_kanji_textview);
			holder.strokeCountView = (TextView) convertView.findViewById(R.id.adapter_search_kanji_textview2);
			holder.componentsView = (TextView) convertView.findViewById(R.id.adapter_search_kanji_textview3);
			holder.radicalLayout = (LinearLayout) convertView.findViewById(R.id.adapter_search_kanji_layout);
			holder.radicalTypeface = Typeface.createFromAsset(getContext().getAssets(), "JapaneseRadicals-Regular.ttf");
			
			//Default look
			holder.componentsView.setTypeface(holder.radicalTypeface);
			
			if(useRadicalFont){
				holder.kanjiView.setTypeface(holder.radicalTypeface);
			}
			
			convertView.setTag(holder);
			
		}else{
			holder = (KanjiViewHolder) convertView.getTag();
		}
		
		//special rows are just 1 cell, otherwise are 3 rows
		if(result[1].equals("")){
			// An empty stroke count collapses the cell to the character alone at 30sp; the else
			// branch restores visibility, padding and 50sp so a recycled view of the other kind is
			// fully reset.
			holder.strokeCountView.setVisibility(View.GONE);
			holder.componentsView.setVisibility(View.GONE);
			holder.kanjiView.setPadding(2, 5, 2, 5);
			holder.kanjiView.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
		}else{
			holder.strokeCountView.setText(result[1]);
			holder.componentsView.setText(result[2]);
			holder.strokeCountView.setVisibility(View.VISIBLE);
			holder.componentsView.setVisibility(View.VISIBLE);
			holder.kanjiView.setPadding(1, 1, 1, 1);
			holder.kanjiView.setTextSize(TypedValue.COMPLEX_UNIT_SP,50);
		}
		

		//If it's a number
		if(result[0].matches("\\d+")){
			// A digit-only entry such as "12" gets a solid background and white text; any other
			// string gets the selector background.
			holder.radicalLayout.setBackgroundColor(parent.getResources().getColor(R.color.azul));
			holder.kanjiView.setText(spanPlaceHolderWhite);
		}else{
			//it's a kanji
			holder.radicalLayout.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.selector_search_kanji));
			
			// A character in the selected list is drawn light grey and anything else dark, so with
			// a list holding 木 the 木 cell is greyed while its neighbours stay black.
			if(selectedItems != null){
				if(selectedItems.contains(result[0])){
					holder.kanjiView.setText(spanPlaceHolderEgg);
				}else{
					holder.kanjiView.setText(spanPlaceHolderDark);			
				}
			}else{
				holder.kanjiView.setText(spanPlaceHolderDark);
			}
			
			if(holder.strokeCountView.getVisibility() == View.GONE){
			}
		}
		
		return convertView;
	}
	
	@Override
	public boolean isEnabled (int position) {

		// Disabled when item[2] is empty and the position is one of the listed fixed positions;
		// for example position 7 with an empty item[2] returns false whatever the selection holds.
		String [] item = super.getItem(position);
		
        //Disable special rows
        if("".equals(item[2]) && (position == 0 ||
        		position == 7 ||
        		position == 38 ||
        		position == 84 ||
        		position == 129 ||
        		position == 158 ||
        		position == 184 ||
        		position == 206 ||
        		position == 219 ||
        		position == 231 ||
        		position == 242 ||
        		position == 252 ||
        		position == 257 ||
        		position == 262
        		)){
        		return false; 
        }
        // Past that check, an entry with a non-empty item[2] is always enabled; an entry with an
        // empty item[2] is disabled only when a non-null selection list contains its character.
        if(selectedItems == null){
            return true;
        } else {
            if( !"".equals(item[2])){
                  return true;                   
            } else if( selectedItems.contains(item[0])){
                  return false; 
            } else{
                  return true;
            }
        }
	}
}
