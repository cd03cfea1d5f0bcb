/*
 * Renders each dictionary entry, a String[] row, as a list item. The item shows the headword
 * stacked one character per line, its reading, its part-of-speech tags as bulleted English labels,
 * its numbered senses, and optional common and JLPT markers. getView reuses recycled rows through
 * a view holder kept in the row's tag, so each shown field is cleared or set again on every bind.
 * The senses text is split at markers (1) to (25), and each marker is drawn gray, as a circled
 * number when DictionaryTables supplies one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldatix.eldatix.DictionaryTables;
import com.eldatix.eldatix.R;

import java.util.ArrayList;

/**
 * Row layout read by getView: 0 surface form, 1 reading, 2 comma-separated tag codes, 3 senses
 * text, 4 the string "1" for a common word, 5 JLPT level or null.
 */
public class DictionaryDefinitionAdapter extends ArrayAdapter<String[]> {


	public DictionaryDefinitionAdapter(Context context, ArrayList<String[]> datasource) {

		super(context, R.layout.adapter_definition_list_dictionary_jap, datasource);

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Obtengo la definición para la posicion actual
		String[] definition = this.getItem(position);

		DefinitionViewHolder holder = null;

		// With no recycled row, the layout is inflated once and its seven views are looked up and
		// cached in a holder; recycled rows skip both steps.
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			convertView = inflater.inflate(R.layout.adapter_definition_list_dictionary_jap, parent, false);

			holder = new DefinitionViewHolder();

			holder.surface = (TextView) convertView.findViewById(R.id.adapter_definitions2_surface_dictionary_text_view);
			holder.reading = (TextView) convertView.findViewById(R.id.adapter_definitions2_reading_dictionary_text_view);
			holder.lexicalType = (TextView) convertView.findViewById(R.id.adapter_definitions2_typelexico_dictionary_text_view);
			holder.common = (TextView) convertView.findViewById(R.id.adapter_definitions2_common_dictionary_text_view);
			holder.typeLabel = (TextView) convertView.findViewById(R.id.adapter_definitions_2_type_dictionary_text_view);
			holder.jltpLevel = (TextView) convertView.findViewById(R.id.adapter_definitions2_jltp_dictionary_text_view);
			holder.definition = (TextView) convertView.findViewById(R.id.adapter_definitions2_definition_dictionary_text_view);

			convertView.setTag(holder);

		} else {

			holder = (DefinitionViewHolder) convertView.getTag();

		}
		
		// En caso de haber más de 9 definiciones, asegurarme de tener un array para el numero de la definicion, y así poder caracterizarlo.
		String [] def = {"(1)", "(2)","(3)","(4)","(5)","(6)","(7)","(8)","(9)","(10)","(11)","(12)","(13)","(14)","(15)", "(16)", "(17)", "(18)", "(19)","(20)","(21)","(22)","(23)","(24)","(25)" };
		
		// Cuento cuantas definiciones hay
		int definitions = 0;
		ArrayList<String> defArray = new ArrayList<String>();
		// Text with no "(1)" is treated as a single sense. The prefixed text is written back into
		// the item's own array, so later binds of the same row find "(1)" and do not prefix it
		// again.
		definition[3] = definition[3].contains("(1)") ? definition[3] : "(1) " + definition[3];
		// Markers are collected in numeric order, not by where they occur, and only (1) to (25)
		// are recognised. The slicing below relies on them appearing in the text in that same
		// increasing order.
		for (String s: def){
			if (definition[3].contains(s)) {
				definitions += 1; 
				defArray.add(s);
			}
		}
		
		
		holder.definition.setText("");
		// Each marker yields a gray number followed by the text up to the next marker. For "(1)
		// eat; (2) drink" the markers are (1) and (2), the first slice is " eat; " and the last is
		// " drink".
		for (int i = 0; i < defArray.size(); i++){
			if (i < defArray.size()-1){
				String number = definition[3].substring(definition[3].indexOf(defArray.get(i)),  defArray.get(i).length() + definition[3].indexOf(defArray.get(i)));
				String circled = DictionaryTables.getCircledNumber(number);
				SpannableString sp = new SpannableString(circled != null ? circled : number);
				sp.setSpan(new ForegroundColorSpan(Color.GRAY), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The slice runs from just after this marker to the start of the next one; in "(1)
				// eat; (2) drink" that is indexes 3 to 9, giving " eat; ".
				String definitionFinal = definition[3].substring(definition[3].indexOf(defArray.get(i)) + defArray.get(i).length(), definition[3].indexOf(defArray.get(i+1)) );
				// At most one trailing separator, ";" or "; ", is removed, so " eat; " becomes "
				// eat".
				if (definitionFinal.endsWith(";")){
					definitionFinal = definitionFinal.substring(0, definitionFinal.length()-1);
				} else if (definitionFinal.endsWith("; ")) {
					definitionFinal = definitionFinal.substring(0, definitionFinal.length()-2);
				}
				holder.definition.append(sp);
				// A newline follows every sense except the last, which the branch below appends
				// without one.
				holder.definition.append(" "+ definitionFinal + "\n");
			} else {
				String number = definition[3].substring(definition[3].indexOf(defArray.get(i)),  defArray.get(i).length() + definition[3].indexOf(defArray.get(i)));
				String circled = DictionaryTables.getCircledNumber(number);
				SpannableString sp = new SpannableString(circled != null ? circled : number);
				sp.setSpan(new ForegroundColorSpan(Color.GRAY), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				String definitionFinal = definition[3].substring(definition[3].indexOf(defArray.get(i)) + defArray.get(i).length());
				if (definitionFinal.endsWith(";")){
					definitionFinal = definitionFinal.substring(0, definitionFinal.length()-1);
				} else if (definitionFinal.endsWith("; ")) {
					definitionFinal = definitionFinal.substring(0, definitionFinal.length()-2);
				}
				holder.definition.append(sp);
				holder.definition.append(" "+ definitionFinal);
			}
		}
		
			// The value "1" shows the common label and the common border; any other value hides
			// the label and uses the plain border. Both branches set both views, so a recycled row
			// does not keep the previous entry's look.
			if(definition[4].equals("1")){
				holder.common.setVisibility(View.VISIBLE);
				holder.surface.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_dictionary_surface_common));
			} else {
				holder.surface.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_dictionary_surface_definitions));
				holder.common.setVisibility(View.GONE);
			}

			// Verifico que no sean nulos los datos que obtengo
			holder.surface.setText("");
			if (definition != null) {
				
				// Each char is followed by a newline except the last, so a three-character
				// headword shows as three lines.
				char [] surfaceArray = definition[0].toCharArray();
				holder.surface.setText("");
				for (int i = 0; i < surfaceArray.length; i++){
					if (i != surfaceArray.length-1){
						holder.surface.append(surfaceArray[i] + "\n");	
					} else {
						holder.surface.append(surfaceArray[i] + "");
					}
				}
				
				holder.reading.setText("");
				holder.reading.append(definition[1]);
				String lexicoType = definition[2];
				holder.typeLabel.setText(definition[2]);
				// Up to four comma-separated codes become bullet lines of English labels. With
				// "a,b,c,d,e" the nested splits yield a, b, c and d, so nothing after the fourth
				// code is shown. A single code with no comma gives one bullet. typeLabel, set just
				// above, keeps the raw codes.
				if (lexicoType.contains(",")){
					String lexico1 = lexicoType.substring(0, lexicoType.indexOf(","));
					String lexico2 = lexicoType.substring(lexicoType.indexOf(",")+1);
					if (lexico2.contains(",")){
						String lexico3 = lexico2.substring(0, lexico2.indexOf(","));
						String lexico4 = lexico2.substring(lexico2.indexOf(",")+1);
						if (lexico4.contains(",")){
							String lexico5 = lexico4.substring(0, lexico4.indexOf(","));
							String lexico6 = lexico4.substring(lexico4.indexOf(",")+1);
							if (lexico6.contains(",")){
								String lexico7 = lexico6.substring(0, lexico6.indexOf(","));
								lexicoType = new String("\u2022 " + DictionaryTables.getEnglishTag(lexico1) + "\n" + "\u2022 " + DictionaryTables.getEnglishTag(lexico3) + "\n" + "\u2022 " + DictionaryTables.getEnglishTag(lexico5) + "\n" + "\u2022 " + DictionaryTables.getEnglishTag(lexico7));
								holder.lexicalType.setText(lexicoType);
							} else {
								lexicoType = new String("\u2022 " + DictionaryTables.getEnglishTag(lexico1) + "\n" + "\u2022 " + DictionaryTables.getEnglishTag(lexico3) + "\n" + "\u2022 " + DictionaryTables.getEnglishTag(lexico5) + "\n" + "\u2022 " + DictionaryTables.getEnglishTag(lexico6));
								holder.lexicalType.setText(lexicoType);
							}
						} else {
							lexicoType = new String("\u2022 " + DictionaryTables.getEnglishTag(lexico1) + "\n" + "\u2022 " + DictionaryTables.getEnglishTag(lexico3) + "\n"  + "\u2022 " + DictionaryTables.getEnglishTag(lexico4));
							holder.lexicalType.setText(lexicoType);
						}
					} else {
						lexicoType = new String ("\u2022 " + DictionaryTables.getEnglishTag(lexico1) + "\n" + "\u2022 " + DictionaryTables.getEnglishTag(lexico2));
						holder.lexicalType.setText(lexicoType);
					}
				} else {
					lexicoType = new String ("\u2022 " +  DictionaryTables.getEnglishTag(lexicoType));
					holder.lexicalType.setText(lexicoType);
				}

				// A null level hides the label; otherwise it reads "JLPT " plus the value, for
				// example "JLPT 3".
				if (definition[5] == null){
					holder.jltpLevel.setVisibility(View.GONE);
				} else {
					holder.jltpLevel.setVisibility(View.VISIBLE);
					holder.jltpLevel.setText("JLPT " + definition[5]);
				}
			}

		return convertView;
	}
	
	static class DefinitionViewHolder {
		
		private TextView surface, reading, lexicalType,common, typeLabel, definition, jltpLevel;
	
	}
}
