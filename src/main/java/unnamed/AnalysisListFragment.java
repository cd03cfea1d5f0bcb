/*
 * Shows the input text as wrapped rows of tappable morphemes and lets the user step a highlighted
 * selection through them. AnalysisTask tokenizes the intent's text off the UI thread into the
 * shared morphemes list and into rows of SpannableStrings. It then installs a SurfaceAdapter or a
 * FuriganaAdapter, depending on furiganaHidden. Each morpheme carries a MorphemeSpan holding its
 * global token index. Tapping a span, or calling highlightNext or highlightPrevious, repaints the
 * background highlights on the visible rows, updates currentIndex and calls showSelectedMorpheme
 * to send the selection to the parent activity. Every option setter reruns the whole task.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.eldatix.DictionaryTables;
import com.eldatix.eldatix.R;
import com.eldatix.eldatix.WordClassColors;
import com.eldatix.eldatix.activity.ActivityAnalisisMorfema;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;

public class AnalysisListFragment extends ListFragment {
	/**
	 * Per-class colouring switches, passed in this order to WordClassColors.spanForWordType; they
	 * are loaded from preferences in onActivityCreated and replaced by setMarkOptions.
	 */
	private boolean markMorphemeFirst;
	private boolean markMorphemeSecond;
	private boolean markMorphemeThird;
	private boolean markMorphemeFourth;
	private boolean markMorphemeFifth;
	private boolean markMorphemeSixth;
	private boolean markMorphemeSeventh;
	private boolean markMorphemeEighth;
	/**
	 * Text size as taken by Paint.setTextSize; parseLine uses it to measure row widths and the
	 * adapters use it to draw.
	 */
	private float textSize;
	/**
	 * Passed to FuriganaAdapter.setFuriganaDivider; it is read from the intent with a default of
	 * 2.
	 */
	private float furiganaSize;
	/**
	 * When true, the plain SurfaceAdapter is used instead of FuriganaAdapter.
	 */
	private boolean furiganaHidden;
	
	/**
	 * Running index given to each new MorphemeSpan. It equals the token's position in morphemes
	 * because it advances once per token and is reset to 0 together with the list.
	 */
	private int tokenIndex;
	/**
	 * All tokens of the whole text in order, rebuilt from scratch by each AnalysisTask run.
	 */
	public ArrayList<AnalyzedToken> morphemes;

	/**
	 * Path of the app's external files directory, set in onActivityCreated.
	 */
	public static String dataDir;
	
	/**
	 * Adapter position of the row holding the yellow highlight; highlightNext and
	 * highlightPrevious use it as the scroll target.
	 */
	private int matchPosition;
	/**
	 * Size of morphemes after the last parsed line, so parseLine wraps only the tokens that its
	 * own line appended.
	 */
	private int processedCount;
	
	/**
	 * Index in morphemes of the selected token.
	 */
	private int currentIndex;
	
	/**
	 * Sends the selected token to the parent activity together with up to four following surfaces
	 * as context. For example, with 10 tokens and currentIndex 7, the checks for four and three
	 * tokens ahead fail (11 and 10 exceed 9), so context holds tokens 8 and 9. When the selected
	 * token is the last one, context is the single string "empty".
	 */
	public void showSelectedMorpheme() {
		ActivityAnalisisMorfema parent = (ActivityAnalisisMorfema)getActivity();
		String[] context;
		if (currentIndex+4 <= morphemes.size()-1) {
			context = new String[]{
					morphemes.get(currentIndex+1).surface, 
					morphemes.get(currentIndex+2).surface, 
					morphemes.get(currentIndex+3).surface, 
					morphemes.get(currentIndex+4).surface
			};
		} else {
			if ((currentIndex + 3) <= morphemes.size() - 1) {
				context = new String[]{ 
						morphemes.get(currentIndex + 1).surface,
						morphemes.get(currentIndex + 2).surface,
						morphemes.get(currentIndex + 3).surface};
			} else {
				if ((currentIndex + 2) <= morphemes.size() - 1) {
					context = new String[] {
							morphemes.get(currentIndex + 1).surface,
							morphemes.get(currentIndex + 2).surface };
				} else {
					if ((currentIndex + 1) <= morphemes.size() - 1) {
						context = new String[] { morphemes.get(currentIndex + 1).surface };
					} else {
						context = new String[]{"empty"};
					}
				}
			}
		}
		String surface = morphemes.get(currentIndex).surface;
		String pos;
		String conjForm;
		String conjType;

		
		// English tables are used when the device language is English, and the Spanish tables for
		// every other language.
		if (Locale.getDefault().getLanguage().equals("en")) {
			pos = DictionaryTables.getPosEnglish(morphemes.get(currentIndex).features);
			conjForm = DictionaryTables.getInflectionFormEnglish(morphemes.get(currentIndex).features);
			conjType = DictionaryTables.getInflectionTypeEnglish(morphemes.get(currentIndex).features);
		} else {
			pos = DictionaryTables.getPosSpanish(morphemes.get(currentIndex).features);
			conjForm = DictionaryTables.getInflectionFormSpanish(morphemes.get(currentIndex).features);
			conjType = DictionaryTables.getInflectionTypeSpanish(morphemes.get(currentIndex).features);
		}
		
		// MorphemeInfo is built from the selected token to get its base form and reading.
		String baseForm = new MorphemeInfo(morphemes.get(currentIndex)).baseForm;
		String reading = new MorphemeInfo(morphemes.get(currentIndex)).reading;
		parent.showEntry(surface, pos, baseForm, conjType, conjForm, reading, context);
	}

	/**
	 * Clickable marker over one morpheme's text. It carries the morpheme's surface, its global
	 * token index and its reading converted by swapKanaScript; highlighting compares these fields
	 * rather than text positions.
	 */
	public class MorphemeSpan extends ClickableSpan {
		private String word;

		private int tokenIndex;
		private int lineNumber;

		private String reading;

		public MorphemeSpan(String word, int tokenIndex, int lineNum, String reading) {
			this.word = word;
			this.tokenIndex = tokenIndex;
			this.reading = reading;
			this.lineNumber = lineNum;
		}

		public String getReading() {
			return reading;
		}

		public String getWord() {
			return word;
		}

		public int getTokenIndex() {
			return tokenIndex;
		}

		@Override
		public void onClick(View widget) {
			matchPosition = 0;
			int startPosition = getListView().getFirstVisiblePosition();
			int endPosition = getListView().getLastVisiblePosition();

			LinearLayout panel = (LinearLayout) getActivity().findViewById(R.id.panel);
			if (panel.getVisibility() == View.VISIBLE) {

				// The first pass strips every old background highlight from the visible rows, so
				// only the colours of the new selection remain.
				for (int i = 0; i <= endPosition - startPosition; i++) {
					TextView tv = (TextView) getListView().getChildAt(i).findViewById(R.id.surface);
					SpannableStringBuilder builder = (SpannableStringBuilder) tv.getText();

					BackgroundColorSpan[] spans = builder.getSpans(0, builder.length(), BackgroundColorSpan.class);

					for (BackgroundColorSpan temp : spans) {
						builder.removeSpan(temp);
					}
				}

				for (int i = 0; i <= endPosition - startPosition; i++) {
					TextView tv = (TextView) getListView().getChildAt(i).findViewById(R.id.surface);
					SpannableStringBuilder builder = (SpannableStringBuilder) tv.getText();
					

					MorphemeSpan[] spans = builder.getSpans(0, builder.length(), MorphemeSpan.class);

					// Other occurrences of the same surface turn green and the tapped span itself
					// turns yellow; matchPosition records the adapter position of the tapped row.
					for (int j = 0; j < spans.length; j++) {
						if (spans[j].getWord().equals(word) && !spans[j].equals(this)) {
							builder.setSpan(new BackgroundColorSpan(Color.GREEN), builder.getSpanStart(spans[j]),
									builder.getSpanEnd(spans[j]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							if (spans[j].equals(this)) {
								builder.setSpan(new BackgroundColorSpan(Color.YELLOW), builder.getSpanStart(spans[j]),
																		builder.getSpanEnd(spans[j]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								matchPosition = i + startPosition;
							}
						}
					}
				}
				// currentIndex must be set before showSelectedMorpheme, which reads it.
				currentIndex = getTokenIndex();
				showSelectedMorpheme();
				// Forces the tapped TextView to redraw with the changed spans.
				widget.invalidate();
			}
		}

		/**
		 * Because super is not called, ClickableSpan's default link colour is not applied either,
		 * so the word-class colour span stays visible.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false); // set to false to remove underline
		}
	}

	/**
	 * Each setter stores its value and starts a new AnalysisTask, which re-tokenizes the whole
	 * input and replaces the adapter, discarding the current highlights.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		new AnalysisTask().execute();
	}

	public void setMarkOptions(boolean markMorphemeFirst, boolean markMorphemeSecond, boolean markMorphemeThird,
			boolean markMorphemeFourth, boolean markMorphemeFifth, boolean markMorphemeSixth,
			boolean markMorphemeSeventh, boolean markMorphemeEighth) {
		this.markMorphemeFirst = markMorphemeFirst;
		this.markMorphemeSecond = markMorphemeSecond;
		this.markMorphemeThird = markMorphemeThird;
		this.markMorphemeFourth = markMorphemeFourth;
		this.markMorphemeFifth = markMorphemeFifth;
		this.markMorphemeSixth = markMorphemeSixth;
		this.markMorphemeSeventh = markMorphemeSeventh;
		this.markMorphemeEighth = markMorphemeEighth;
		new AnalysisTask().execute();
	}

	/**
	 * Moves the selection one token forward; nothing happens at the last token. The new token is
	 * searched for only among the spans of the visible rows, so if its row is off screen no span
	 * matches and currentIndex stays unchanged.
	 */
	public void highlightNext() {
		matchPosition = 0;

		int startPosition = getListView().getFirstVisiblePosition();
		int endPosition = getListView().getLastVisiblePosition();

		if ((currentIndex + 1) < morphemes.size()) {
			int nextToToken = currentIndex + 1;

			for (int i = 0; i <= endPosition - startPosition; i++) {
				TextView tv = (TextView) getListView().getChildAt(i).findViewById(R.id.surface);
				SpannableStringBuilder builder = (SpannableStringBuilder) tv.getText();

				BackgroundColorSpan[] spans = builder.getSpans(0, builder.length(), BackgroundColorSpan.class);

				for (BackgroundColorSpan temp : spans) {
					builder.removeSpan(temp);
				}
			}
			boolean isInBottom = false;
			for (int i = 0; i <= endPosition - startPosition; i++) {
				TextView tv = (TextView) getListView().getChildAt(i).findViewById(R.id.surface);
				SpannableStringBuilder builder = (SpannableStringBuilder) tv.getText();
				

				MorphemeSpan[] spans = builder.getSpans(0, builder.length(), MorphemeSpan.class);

				for (int j = 0; j < spans.length; j++) {
					// The same surface at a different index turns green; the exact token turns
					// yellow and becomes the selection.
					if (spans[j].getWord().equals(morphemes.get(nextToToken).surface)
							&& spans[j].getTokenIndex() != nextToToken) {
						
						
						builder.setSpan(new BackgroundColorSpan(Color.GREEN), builder.getSpanStart(spans[j]),
																			  builder.getSpanEnd(spans[j]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						if (spans[j].getTokenIndex() == nextToToken) {
							builder.setSpan(new BackgroundColorSpan(Color.YELLOW), builder.getSpanStart(spans[j]),
																				   builder.getSpanEnd(spans[j]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							matchPosition = i + startPosition;
							// The selection is the last span of its row as returned by getSpans,
							// so the following row needs scrolling into view.
							if (j == spans.length -1) {
								isInBottom = true;
							}
							currentIndex = nextToToken;
							showSelectedMorpheme();
						}
					}
				}
			}
			if (isInBottom) {
				// The argument reduces to matchPosition + 1, the row after the selected one; a
				// selection in row 12, for example, scrolls until row 13 is visible.
				getListView().smoothScrollToPosition(matchPosition - startPosition + startPosition + 1);
			}
		}
	}

	public void setFuriganaSize(float furiganaSize) {
		this.furiganaSize = furiganaSize;
		new AnalysisTask().execute();
	}

	/**
	 * Mirror of highlightNext that moves one token back; it does nothing at index 0.
	 */
	public void highlightPrevious() {
		matchPosition = 0;

		int startPosition = getListView().getFirstVisiblePosition();
		int endPosition = getListView().getLastVisiblePosition();

		if ((currentIndex - 1) >= 0) {
			int previousToToken = currentIndex - 1;

			for (int i = 0; i <= endPosition - startPosition; i++) {
				TextView tv = (TextView) getListView().getChildAt(i).findViewById(R.id.surface);
				SpannableStringBuilder builder = (SpannableStringBuilder) tv.getText();

				BackgroundColorSpan[] spans = builder.getSpans(0, builder.length(), BackgroundColorSpan.class);

				for (BackgroundColorSpan temp : spans) {
					builder.removeSpan(temp);
				}
			}
			boolean inTop = false;
			for (int i = 0; i <= endPosition - startPosition; i++) {
				TextView tv = (TextView) getListView().getChildAt(i).findViewById(R.id.surface);
				SpannableStringBuilder builder = (SpannableStringBuilder) tv.getText();
				MorphemeSpan[] spans = builder.getSpans(0, builder.length(), MorphemeSpan.class);

				for (int j = 0; j < spans.length; j++) {
					if (spans[j].getWord().equals(morphemes.get(previousToToken).surface)
							&& spans[j].getTokenIndex() != previousToToken) {
						builder.setSpan(new BackgroundColorSpan(Color.GREEN), builder.getSpanStart(spans[j]),
																			  builder.getSpanEnd(spans[j]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						if (spans[j].getTokenIndex() == previousToToken) {
							builder.setSpan(new BackgroundColorSpan(Color.YELLOW), builder.getSpanStart(spans[j]),
																				   builder.getSpanEnd(spans[j]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							matchPosition = i + startPosition;
							
							// When the selection is the first span of its row, the previous row
							// may be off screen, so the list scrolls to matchPosition - 1; a
							// selection in row 5, for example, scrolls to row 4.
							if (j == 0) {
								inTop = true;
							}
							currentIndex = previousToToken;
							showSelectedMorpheme();
						}
					}
				}
			}
			if (inTop) {
				getListView().smoothScrollToPosition(matchPosition - 1);
			}
		}
	}
	
	/**
	 * Flips the furigana flag, hands it to the activity and rebuilds the list with the other
	 * adapter.
	 */
	public void toggleFurigana() {
		if (furiganaHidden) {
			furiganaHidden = false;
		} else {
			furiganaHidden = true;
		}
		((ActivityAnalisisMorfema)getActivity()).setFuriganaHidden(furiganaHidden);
		new AnalysisTask().execute();
	}

	/**
	 * One full parse-and-display run: onPreExecute shows the progress dialog, doInBackground fills
	 * lines and morphemes, and onPostExecute installs the adapter and dismisses the dialog. It
	 * must be created on the UI thread while the fragment is attached, because its field
	 * initializers call getActivity.
	 */
	public class AnalysisTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Finished display rows; each inner list holds the morpheme strings of one row.
		 */
		private ArrayList<ArrayList<SpannableString>> lines;
		/**
		 * Row that parseLine is currently filling.
		 */
		private ArrayList<SpannableString> line;

		private ProgressDialog progressDialog = new ProgressDialog(getActivity());

		/**
		 * The background step reads the activity from here, because getActivity turns null once
		 * the fragment is detached (screen rotated or left).
		 */
		private final ActionBarActivity activity = (ActionBarActivity) getActivity();

		// Tokenizes one input line and wraps its morphemes into display lines that fit the measured width
		private void parseLine(String line) {
			this.line = new ArrayList<SpannableString>();
			// Available row width, read from the intent with 0 as the default.
			int width = activity.getIntent().getIntExtra("Measure width", 0);
			MorphemeInfo info;
			Paint tempPaint = new Paint();
			tempPaint.setTextSize(textSize);
			
			int lineNum = 0;
			float lineWidth = 0;
			
			// This line's tokens are appended to the shared list. The loop starts at
			// processedCount so that tokens from earlier lines are not wrapped again; within it
			// tokenIndex equals i.
			morphemes.addAll(Tokenizer.tokenize(line));
			for (int i = processedCount; i < morphemes.size(); i++) {
				info = new MorphemeInfo(morphemes.get(i));
				SpannableString cur = new SpannableString(morphemes.get(i).surface);

				cur.setSpan(
						new MorphemeSpan(morphemes.get(i).surface, tokenIndex, lineNum, DictionaryTables
								.swapKanaScript(info.reading)), 0, morphemes.get(i).surface.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Word-class colouring always uses the Spanish part-of-speech text, whatever the
				// device language.
				String posTags = DictionaryTables.getPosSpanish(morphemes.get(i).features);
				cur.setSpan(WordClassColors.spanForWordType(activity, posTags, markMorphemeFirst, markMorphemeSecond,
											markMorphemeThird, markMorphemeFourth, markMorphemeFifth,
											markMorphemeSixth, markMorphemeSeventh, markMorphemeEighth),
						0, cur.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Greedy wrapping: with width 300 and tokens measuring 120, 120 and 100, the total
				// is 240 after two tokens. Adding the third gives 340, which exceeds 300, so the
				// two-token row is flushed and a new row starts with the third token at width 100.
				lineWidth += tempPaint.measureText(cur.toString());
				if (lineWidth <= width) {
					this.line.add(cur);
					// The last token parsed so far flushes the pending row, because no later
					// overflow would add it.
					if (tokenIndex == morphemes.size()-1){
						lines.add(this.line);
					}
				} else {
					lineNum++;
					lines.add(this.line);
					this.line = new ArrayList<SpannableString>();
					this.line.add(cur);
					lineWidth = tempPaint.measureText(cur.toString());
					if (tokenIndex == morphemes.size()-1){
						lines.add(this.line);
					}
				}
				tokenIndex++;
			}
			// Marks every token tokenized so far as processed for the next call.
			processedCount = morphemes.size();
		}
		
		public void showResult(Void result) {
			ActionBarActivity act = (ActionBarActivity) getActivity();
			// A detached fragment has no screen to show the result on.
			if (act == null) {
				return;
			}
			act.getSupportActionBar().setSubtitle(
					morphemes.size() + " " + getResources().getString(R.string.fragment_analyzed_list_subtitle));
			// Hidden furigana selects the surface-only adapter; otherwise the furigana adapter is
			// used with the divider size.
			if (furiganaHidden == true) {
				SurfaceAdapter adapter = new SurfaceAdapter(getActivity(), lines);
				adapter.setTextSize(textSize);
				setListAdapter(adapter);
			} else {
				FuriganaAdapter adapter = new FuriganaAdapter(getActivity(), lines);
				adapter.setTextSize(textSize);
				adapter.setFuriganaDivider(furiganaSize);
				setListAdapter(adapter);
			}
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		protected void updateProgress(Void... progress) {
			super.onProgressUpdate(progress);
		}

		/**
		 * Resets the shared list and the counters, then feeds the intent's text line by line to
		 * parseLine. A blank line also gets a row holding one empty string, so it shows as a gap.
		 */
		protected Void parseInput(Void... params) {
			lines = new ArrayList<ArrayList<SpannableString>>();
			morphemes = new ArrayList<AnalyzedToken>();
			
			String input = activity.getIntent().getStringExtra("TextoEntrada");
			processedCount = 0;
			tokenIndex = 0;
			
			BufferedReader reader = new BufferedReader(new StringReader(input));
			String line;
			int lineCount = 0;
			
			try {
				while ((line = reader.readLine()) != null) {
					if (line.equals("")){
						ArrayList<SpannableString> empty = new ArrayList<SpannableString>();
						empty.add(new SpannableString(""));
						lines.add(empty);
					}
					
					parseLine(line);
					
					lineCount++;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return parseInput(params);
		}

		@Override
		public void onPostExecute(Void result) {
			showResult(result);
		}

		@Override
		public void onPreExecute() {
			progressDialog.setMessage(getResources().getString(R.string.loading));
			progressDialog.show();
			if (AnalysisListFragment.this.getListView().getAdapter() != null) {
			}
		}

		@Override
		protected void onProgressUpdate(Void... progress) {
			updateProgress(progress);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ColorDrawable background = new ColorDrawable(Color.parseColor("#eeeeee"));
		getListView().setDivider(background);
		getListView().setDividerHeight(2);

		getListView().setScrollbarFadingEnabled(true);
		
		// Furigana divider from the intent, 2 when absent.
		furiganaSize = getActivity().getIntent().getFloatExtra("Text size furigana", 2);
		// AssetIO and dataDir both point at the app's external files directory.
		AssetIO.setBasePath(getActivity().getExternalFilesDir(null).toString());
		dataDir = getActivity().getExternalFilesDir(null).toString();

		// The mark switches and the furigana flag come from the "Visual options" preferences, each
		// false when unset.
		SharedPreferences markOptions = getActivity().getSharedPreferences("Visual options", Context.MODE_PRIVATE);
		markMorphemeFirst = markOptions.getBoolean("markMorphemes1", false);
		markMorphemeSecond = markOptions.getBoolean("markMorphemes2", false);
		markMorphemeThird = markOptions.getBoolean("markMorphemes3", false);
		markMorphemeFourth = markOptions.getBoolean("markMorphemes4", false);
		markMorphemeFifth = markOptions.getBoolean("markMorphemes5", false);
		markMorphemeSixth = markOptions.getBoolean("markMorphemes6", false);
		markMorphemeSeventh = markOptions.getBoolean("markMorphemes7", false);
		markMorphemeEighth = markOptions.getBoolean("markMorphemes8", false);
		// Text size comes from the fragment arguments, so the fragment must be created with a
		// "Text size" float.
		textSize = getArguments().getFloat("Text size");
		furiganaHidden = markOptions.getBoolean("Furigana", false);
		// The first analysis starts once the list view and all options are in place.
		new AnalysisTask().execute();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
