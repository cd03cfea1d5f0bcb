/*
 * Binds example sentences, each a String[] of counter, sentence, translation and a word to
 * highlight, into recycled rows. The first occurrence of the highlight word is colored with the
 * granate resource. The kana reading is hidden on every bind and built only when the user taps the
 * selector. On a tap the sentence is tokenized, and each token's kana, passed through
 * DictionaryTables.swapKanaScript, is appended in order.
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
import android.widget.Toast;

import com.eldatix.eldatix.DictionaryTables;
import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.R;

import java.util.ArrayList;

public class ExampleSentencesAdapter extends ArrayAdapter<String[]> {

	public ExampleSentencesAdapter(Context context, ArrayList<String[]> datasource) {

		super(context, R.layout.adapter_example_sentences, datasource);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String[] sentence = this.getItem(position);

		ExampleViewHolder holder = null;

		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			convertView = inflater.inflate(R.layout.adapter_example_sentences, parent, false);

			holder = new ExampleViewHolder();

			holder.kanaSelector = (TextView) convertView.findViewById(R.id.adapter_example_sentences_sentence_kana_selector);
			holder.counter = (TextView) convertView.findViewById(R.id.adapter_example_sentences_counter);
			holder.sentence = (TextView) convertView.findViewById(R.id.adapter_example_sentences_sentence);
			holder.sentenceKana = (TextView) convertView.findViewById(R.id.adapter_example_sentences_sentence_kana);
			holder.sentenceTranslated = (TextView) convertView.findViewById(R.id.adapter_example_sentences_sentence_translated);

			convertView.setTag(holder);

		} else {

			holder = (ExampleViewHolder) convertView.getTag();

		}
		
		// indexOf finds only the first occurrence, so a word that appears twice is colored once;
		// when there is no match the sentence stays uncolored.
		String highlight = sentence[3];
		int color = this.getContext().getResources().getColor(R.color.granate);
		SpannableString s = new SpannableString(sentence[1]);
		if (s.toString().contains(highlight)){
			ForegroundColorSpan fcs = new ForegroundColorSpan(color);
			s.setSpan(fcs, s.toString().indexOf(highlight), highlight.length() + s.toString().indexOf(highlight), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		
		holder.counter.setText(sentence[0]);
		holder.sentence.setText(s);
		holder.sentenceTranslated.setText(sentence[2]);
		// The kana line is reset to empty and hidden, and the selector to visible, so a recycled
		// row never shows the reading built for another sentence.
		holder.sentenceKana.setText("");
		holder.sentenceKana.setVisibility(View.GONE);
		holder.kanaSelector.setVisibility(View.VISIBLE);
		
		final SpannableString spannable = s;
		// A new listener replaces the old one on each bind and captures this row's holder and
		// sentence, so a tap always reads the sentence currently bound.
		final ExampleViewHolder capturedHolder = holder;
		// Si están instalados los componentes de japonés, mostrar la frase en kana; si no, avisar con un toast.
		holder.kanaSelector.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The adapter's context must be a Global, since it is cast to one here. Without
				// the morpheme components, a long toast is shown and the row stays unchanged.
				if ( ((Global) getContext() ).isMorphemesInstalled() ){
					capturedHolder.sentenceKana.setText("");
					capturedHolder.kanaSelector.setVisibility(View.GONE);
					ArrayList<AnalyzedToken> tokens = (ArrayList<AnalyzedToken>) Tokenizer.tokenize(spannable.toString());
					for (AnalyzedToken token: tokens){
						MorphemeInfo m = new MorphemeInfo(token);
						String kana = m.kana;
						kana = DictionaryTables.swapKanaScript(kana);
						capturedHolder.sentenceKana.append(kana);
					}
					// The selector is hidden before tokenizing, and the kana line is made visible
					// only after every token has been appended.
					if (capturedHolder.sentenceKana.getVisibility() == View.GONE){
						capturedHolder.sentenceKana.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(getContext(), getContext().getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG).show();
				}
			}
			
		});
		return convertView;
	}

	static class ExampleViewHolder {

		private TextView sentence, sentenceKana, sentenceTranslated, counter, kanaSelector;

	}
}
