package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldatix.eldatix.DictionaryTables;
import com.eldatix.eldatix.FuriganaTextView;
import com.eldatix.eldatix.R;

import java.util.ArrayList;

// Adaptador para mostrar el furigana como un string
public class FuriganaAdapter extends ArrayAdapter<ArrayList<SpannableString>> {
	
	/**
	 * Size in pixels, applied with COMPLEX_UNIT_PX. The default is 10.
	 */
	private float textSize = 10;
	private float furiganaDivider;

	static class FuriganaViewHolder{
		private TextView surfaceView;
		private Typeface surfaceTypeface;
		private FuriganaTextView furiganaView;
	}
	
	public FuriganaAdapter(Context context, ArrayList<ArrayList<SpannableString>> elements){
		super(context, R.layout.listview_surface_furigana, elements);
	}
	
	public void setFuriganaDivider(float furiganaDivider){
		this.furiganaDivider = furiganaDivider;
	}
	
	public void setTextSize(float size){
		this.textSize = size;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		FuriganaViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview_surface_furigana , parent, false);
			holder = new FuriganaViewHolder();
			
			holder.surfaceView = (TextView) convertView.findViewById(R.id.surface);
			holder.surfaceView.setTextColor(Color.BLACK);
			holder.surfaceView.setIncludeFontPadding(false);
			holder.surfaceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			holder.surfaceView.setTypeface(holder.surfaceTypeface);
			
			holder.furiganaView = (FuriganaTextView) convertView.findViewById(R.id.furiganav);
			holder.furiganaView.setFuriganaDivider(furiganaDivider);
			convertView.setTag(holder);
			holder.surfaceView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			holder = (FuriganaViewHolder) convertView.getTag();
		}
		
		ArrayList<SpannableString> surfaceArray = getItem(position);
		


		if(surfaceArray != null){
			// Size and divider are reapplied on every bind, so setter calls made after rows exist
			// also reach recycled rows.
			holder.surfaceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Cleared first because tokens are appended below. Otherwise a recycled row would keep
			// the previous item's text.
			holder.surfaceView.setText("");
			holder.furiganaView.setFuriganaDivider(furiganaDivider);
			//Building string with pseudo-furigana
			
			StringBuilder builder = new StringBuilder();
			
			for(SpannableString span : surfaceArray){
				
				String kana = null;
				// If a token carries several MorphemeSpans, the last one's reading wins. With
				// none, kana stays null.
				AnalysisListFragment.MorphemeSpan[] morphemeSpanList = span.getSpans(0, span.length(), AnalysisListFragment.MorphemeSpan.class);
				
				for(AnalysisListFragment.MorphemeSpan m:morphemeSpanList){
					 kana = m.getReading();
				}
				
				//If the token and it's kana are the same we return the token
				if(span.toString().equals(kana) && !span.toString().equals(kana)){
					builder.append(span.toString());
				}else{
					//else we need to do the split
					//count number of kanji
					char[] spanArray = span.toString().toCharArray();
					// 々 counts as kanji. last_kanji_index ends at the position of the last kanji.
					int kanjicount = 0;
					int array_index = 0;
					int last_kanji_index = 0;
					for(char c:spanArray){
						if( Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || c == '々'){
							kanjicount++;
							last_kanji_index = array_index;
						}
						array_index++;
					}
					
					//if full text is kanji just return the full word
					if(span.toString().length() == kanjicount){
						builder.append("{" + span.toString() + ";" + kana + "}" );
					//else if there are no kanji just return the full word
					}else
					if(kanjicount == 0){
						builder.append(span.toString());	
					//normal furigana treatment if all the kanji come first, followed by okurigana
					}else
					if((last_kanji_index + 1) == kanjicount){
						
						String okuriganaString = span.toString().substring(kanjicount);
						String kanjiString = span.toString().substring(0, span.toString().indexOf(okuriganaString));
						
						// Katakana in the okurigana is converted with
						// DictionaryTables.swapKanaScript before it is appended.
						char okurigana[] = okuriganaString.toCharArray();
				
						for(char c: okurigana){
							//swap the script of katakana characters in the okurigana
							if( Character.UnicodeBlock.of(c) == Character.UnicodeBlock.KATAKANA){
								okuriganaString = okuriganaString.replace(c,DictionaryTables.swapKanaScript(Character.toString(c)).charAt(0));
							}
						}
						
						// Emits {kanji;reading} followed by plain okurigana, with the okurigana cut
						// from the end of the reading. For 歌う read うたう this gives {歌;うた}う.
						builder.append("{" + kanjiString + ";" + kana.substring(0, kana.length() - okuriganaString.length()) + "}");
						builder.append(okuriganaString);		
					}else{
						//kanji mixed with kana: the whole word with its reading
						builder.append("{" + span.toString() + ";" + kana + "}" );
					}
				}
				// The plain surface line is built token by token in the same loop as the markup.
				holder.surfaceView.append(span);
			}
			holder.furiganaView.setRubyText(holder.surfaceView.getPaint(), builder.toString(), 0, 0);
		}
		return convertView;
	}
}
