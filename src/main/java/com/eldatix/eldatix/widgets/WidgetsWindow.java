/*
 * Runs a floating dictionary window with two modes, switched from its drop-down menu. In analyzer
 * mode, text copied to the clipboard is tokenized by LoadWordsTask into clickable word spans;
 * tapping a word, or stepping with the back and next buttons, highlights that word and looks it
 * up. In dictionary mode, the text typed in the edit box is looked up when Enter is pressed. Each
 * lookup opens the dictionary file for the current mode, searches, closes it and hands the results
 * to a new list adapter. The handlers share currentPosition, words and spannableText, so the
 * buttons stay disabled until the task has filled the last two.
 */
package com.eldatix.eldatix.widgets;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.R;
import com.eldatix.eldatix.activity.ActivityStart;
import com.eldatix.eldatix.WordSearch;
import com.eldatix.eldatix.SearchQueries;
import com.eldatix.eldatix.DictionaryTables;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyzedToken;
import unnamed.AssetIO;
import unnamed.MorphemeInfo;
import unnamed.Tokenizer;
import unnamed.WidgetEntryAdapter;
import unnamed.WidgetUpdater;
import unnamed.WindowFlags;
import unnamed.WindowView;

public class WidgetsWindow extends SimpleWindow {
	/**
	 * Views and lookup state are created in createContent and shared by the listeners,
	 * LoadWordsTask and the menu items, all of which run on the UI thread.
	 */
	private View rootView;
	private EditText editText;
	private TextView textView;
	private ListView listView;
	private ImageButton buttonBack;
	private ImageButton buttonNext;
	/**
	 * The text view's own editable text once tokens are loaded; highlights are added to and
	 * removed from it directly, and it is null until the first load finishes.
	 */
	private SpannableStringBuilder spannableText;
	private WidgetEntryAdapter adapter;
	private String dictionaryLanguage;
	/**
	 * Scratch array holding the highlights found before each selection, so every one can be
	 * removed and only one word stays highlighted.
	 */
	private BackgroundColorSpan[] highlightSpans;
	/**
	 * Index into words of the selected token, which is also the position stored in that token's
	 * WordSpan.
	 */
	private int currentPosition;
	private ArrayList<SpannableString> resultList;
	private String clipboardText;
	private ClipboardManager clipboardManager;
	private File externalDir;
	/**
	 * Tokens of the last loaded clipboard text; element i is the token whose WordSpan has position
	 * i.
	 */
	private ArrayList<AnalyzedToken> words;
	/**
	 * Last known window size in pixels, read from and written to the "Widget size" preferences.
	 */
	private int windowWidth;
	private int windowHeight;

	@Override
	public WidgetUpdater.Bounds getBounds(int windowId, WindowView view) {
		// Restores the size saved by onMinimize, or 200 by 200 before any size has been saved.
		final SharedPreferences settings = getSharedPreferences("Widget size", MODE_PRIVATE);
		windowWidth = settings.getInt("Width", 200);
		windowHeight = settings.getInt("Height", 200);
		return new WidgetUpdater.Bounds(windowId, windowWidth, windowHeight, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.widget_title);
	}

	@Override
	public void createContent(final int windowId, FrameLayout layout) {
		final LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true places the layout inside the frame supplied by the
		// window framework.
		rootView = inflater.inflate(R.layout.widgets, layout, true);
		// The window starts in analyzer mode with the first token selected and both buttons
		// disabled until the tokens of a copied text are loaded.
		currentPosition = 0;
		// The mode string picks the dictionary for every lookup: "JapEng" uses WordSearch on file
		// "5" and "JapEsp" uses SearchQueries on file "8".
		dictionaryLanguage = ((Global)getApplicationContext()).getMode();
		listView = (ListView)rootView.findViewById(R.id.list_view_widget);
		textView = (TextView)rootView.findViewById(R.id.text_view_widget);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		editText = (EditText)rootView.findViewById(R.id.widget_edit_text);
		editText.setVisibility(View.GONE);
		buttonBack = (ImageButton)rootView.findViewById(R.id.widget_button_back);
		buttonNext = (ImageButton)rootView.findViewById(R.id.widget_button_next);
		buttonBack.setEnabled(false);
		buttonNext.setEnabled(false);
		externalDir = getApplicationContext().getExternalFilesDir(null);
		resultList = new ArrayList<SpannableString>();
		clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener () {
			@Override
			public void onPrimaryClipChanged() {
				// A clipboard change re-tokenizes only in analyzer mode, when the text view is
				// visible. The position is still reset in either mode; the buttons are enabled
				// once the task has loaded the tokens.
				clipboardText = clipboardManager.getText().toString();
				if (textView.getVisibility() == View.VISIBLE) {
					new LoadWordsTask().execute();
				}
				currentPosition = 0;
			}
		});
		
		//Handle all events caused by the keyboard
		editText.setOnKeyListener(new View.OnKeyListener () {
			@Override
			public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
				// Typed text has no following tokens, so the lookup gets the single placeholder
				// the token handlers also use when a word is last.
				String[] suffixes = {"empty"};
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER: {
							try {
								// For a mode other than the two checked, resultList keeps what it
								// already holds and the list is rebuilt from that.
								if (dictionaryLanguage.equals("JapEng")) {
									WordSearch.open(new File(externalDir + File.separator + "5"));
									resultList = WordSearch.searchWithSuffixes(editText.getText().toString(), suffixes);
									WordSearch.close();
								}
								else if (dictionaryLanguage.equals("JapEsp")) {
									SearchQueries.openIndex(new File(externalDir + File.separator + "8"));
									resultList = SearchQueries.buildCompoundResults(editText.getText().toString(), suffixes);
									SearchQueries.closeIndex();
								}
								adapter = new WidgetEntryAdapter(getApplicationContext(), resultList);
								listView.setAdapter(adapter);
							}
							catch (final IOException e) {
								e.printStackTrace();
							}
							// Refreshes the window after the list changes, even when the search
							// threw.
							updateContent(windowId);
							// Only an Enter key press is consumed; every other key and each key
							// release returns false, so the edit text still handles normal typing.
							return true;
						}
					}
					return false;
				}
				return false;
			}
		});
		//pressing this button selects the previous word in the analyzer mode and looks it up
		buttonBack.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(final View view) {
				// Clears every highlight before one is set, so only one word is ever highlighted.
				WordSpan[] spans = spannableText.getSpans(0, spannableText.length(), WordSpan.class);
				resultList = new ArrayList<SpannableString>();
				highlightSpans = spannableText.getSpans(0, spannableText.length(), BackgroundColorSpan.class);
				for (final BackgroundColorSpan span: highlightSpans) {
					spannableText.removeSpan(span);
				}
				for (final WordSpan wordSpan : spans) {
					// Steps one token back. At position 0 no span has position -1, so the
					// highlights are cleared and nothing new is selected or looked up.
					if (wordSpan.getPosition() == currentPosition - 1) {
						spannableText.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.verde_oscuro)), spannableText.getSpanStart(wordSpan), spannableText.getSpanEnd(wordSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						currentPosition = wordSpan.getPosition();
						MorphemeInfo morpheme = new MorphemeInfo(words.get(currentPosition));
						String baseForm = morpheme.baseForm;
						String[] suffixes = null;
						// Collects up to four following token surfaces as suffix candidates.
						// Example: with 10 words at position 7, 11 and 10 exceed the last index 9
						// but 9 does not, so words 8 and 9 are used; the last word gets the
						// placeholder.
						if (currentPosition + 4 <= words.size() - 1) {
							suffixes = new String[]{words.get(currentPosition + 1).surface.toString(), words.get(currentPosition + 2).surface.toString(), words.get(currentPosition + 3).surface.toString(), words.get(currentPosition + 4).surface.toString()};
						}
						else if (currentPosition + 3 <= words.size() - 1) {
							suffixes = new String[]{words.get(currentPosition + 1).surface.toString(), words.get(currentPosition + 2).surface.toString(), words.get(currentPosition + 3).surface.toString()};
						}
						else if (currentPosition + 2 <= words.size() - 1) {
							suffixes = new String[]{words.get(currentPosition + 1).surface.toString(), words.get(currentPosition + 2).surface.toString()};
						}
						else if (currentPosition + 1 <= words.size() - 1) {
							suffixes = new String[]{words.get(currentPosition + 1).surface.toString()};
						}
						else {
							suffixes = new String[]{"empty"};
						}
						try {
							if (dictionaryLanguage.equals("JapEng")) {
								WordSearch.open(new File(externalDir + File.separator + "5"));
								// An empty base form means the token is searched as written;
								// otherwise its base form is passed so conjugated forms can match.
								if (baseForm.equals("")) {
									resultList = WordSearch.searchWithSuffixes(wordSpan.word, suffixes);
								}
								else {
									resultList = WordSearch.searchConjugatedForms(wordSpan.word, baseForm, suffixes);
								}
								WordSearch.close();
							}
							else if (dictionaryLanguage.equals("JapEsp")) {
								SearchQueries.openIndex(new File(externalDir + File.separator + "8"));
								if (baseForm.equals("")) {
									resultList = SearchQueries.buildCompoundResults(wordSpan.word, suffixes);
								}
								else {
									resultList = SearchQueries.buildColoredResults(wordSpan.word, baseForm, suffixes);
								}
								SearchQueries.closeIndex();
							}
							// A new adapter is built for each lookup. If the search throws, the
							// old adapter stays on screen, although resultList was already
							// replaced.
							adapter = new WidgetEntryAdapter(getApplicationContext(), resultList);
							listView.setAdapter(adapter);
						}
						catch (final IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		//pressing this button selects the next word in the analyzer mode and looks it up
		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				WordSpan[] spans = spannableText.getSpans(0, spannableText.length(), WordSpan.class);
				resultList = new ArrayList<SpannableString>();
				highlightSpans = spannableText.getSpans(0, spannableText.length(), BackgroundColorSpan.class);
				for (final BackgroundColorSpan span: highlightSpans) {
					spannableText.removeSpan(span);
				}
				boolean wordFound = false;
				for (final WordSpan wordSpan : spans) {
					// Because currentPosition moves forward inside the loop, a later span could
					// match the new position + 1; wordFound stops the scan after one step.
					// Example: from position 0 the first press selects token 1, not token 0.
					if (wordSpan.getPosition() == currentPosition + 1 && wordFound == false) {
						spannableText.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.verde_oscuro)), spannableText.getSpanStart(wordSpan), spannableText.getSpanEnd(wordSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						currentPosition = wordSpan.getPosition();
						MorphemeInfo morpheme = new MorphemeInfo(words.get(currentPosition));
						String baseForm = morpheme.baseForm;
						String[] suffixes = null;
						if (currentPosition + 4 <= words.size() - 1) {
							suffixes = new String[]{words.get(currentPosition + 1).surface.toString(), words.get(currentPosition + 2).surface.toString(), words.get(currentPosition + 3).surface.toString(), words.get(currentPosition + 4).surface.toString()};
						}
						else if (currentPosition + 3 <= words.size() - 1) {
							suffixes = new String[]{words.get(currentPosition + 1).surface.toString(), words.get(currentPosition + 2).surface.toString(), words.get(currentPosition + 3).surface.toString()};
						}
						else if (currentPosition + 2 <= words.size() - 1) {
							suffixes = new String[]{words.get(currentPosition + 1).surface.toString(), words.get(currentPosition + 2).surface.toString()};
						}
						else if (currentPosition + 1 <= words.size() - 1) {
							suffixes = new String[]{words.get(currentPosition + 1).surface.toString()};
						}
						else {
							suffixes = new String[]{"empty"};
						}
						try {
							if (dictionaryLanguage.equals("JapEng")) {
								WordSearch.open(new File(externalDir + File.separator + "5"));
								if (baseForm.equals("")) {
									resultList = WordSearch.searchWithSuffixes(wordSpan.word, suffixes);
								}
								else {
									resultList = WordSearch.searchConjugatedForms(wordSpan.word, baseForm, suffixes);
								}
								WordSearch.close();
							}
							else if (dictionaryLanguage.equals("JapEsp")) {
								SearchQueries.openIndex(new File(externalDir + File.separator + "8"));
								if (baseForm.equals("")) {
									resultList = SearchQueries.buildCompoundResults(wordSpan.word, suffixes);
								}
								else {
									resultList = SearchQueries.buildColoredResults(wordSpan.word, baseForm, suffixes);
								}
								SearchQueries.closeIndex();
							}
							adapter = new WidgetEntryAdapter(getApplicationContext(), resultList);
							listView.setAdapter(adapter);
							wordFound = true;
						}
						catch (final IOException e) {
							e.printStackTrace();
							// Set on failure too, so a failed lookup still advances only one word.
							wordFound = true;
						}
					}
				}
			}
		});
	}

	//async task class for looking for words read from the clipboard
	public class LoadWordsTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<SpannableString> spans;
		private ArrayList<AnalyzedToken> tokens;

		public LoadWordsTask() {
			super();
		}

		@Override
		public void onPreExecute() {
			// Dropping the reference makes the menu items skip clearing or resizing until a new
			// lookup creates an adapter; the list view keeps showing its current adapter.
			adapter = null;
		}

		@Override
		protected Void doInBackground(final Void... params) {
			spans = new ArrayList<SpannableString>();
			// The asset base path is set to the external files directory before tokenizing, so the
			// tokenizer is set up on each run.
			AssetIO.setBasePath(getApplicationContext().getExternalFilesDir(null).toString());
			// The tokens replace words only in onPostExecute, together with the text, so the
			// handlers never read a list that does not match the spans on screen.
			tokens = (ArrayList<AnalyzedToken>)Tokenizer.tokenize(clipboardText);
			// Positions count up from 0 in token order, so each WordSpan position equals its
			// token's index in tokens, which becomes words.
			int wordPosition = 0;
			for (final AnalyzedToken token : tokens) {
				final SpannableString spanText = new SpannableString(token.surface);
				final MorphemeInfo morpheme = new MorphemeInfo(token);
				// The span covers the whole token surface and carries the reading converted by
				// swapKanaScript.
				spanText.setSpan(new WordSpan(token.surface, wordPosition, DictionaryTables.swapKanaScript(morpheme.reading)), 0, token.surface.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spans.add(spanText);
				wordPosition += 1;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(final Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		public void onPostExecute(Void result){
			words = tokens;
			// EDITABLE makes getText return an editable builder, so the cast below works and
			// appended spans stay live for clicks and highlighting.
			textView.setText("", TextView.BufferType.EDITABLE);
			for (SpannableString span : spans) {
				textView.append(span);
			}
			// The builder is the text view's own text, so the highlights set on it show.
			spannableText = (SpannableStringBuilder)textView.getText();
			// Enabling waits until words and spannableText are both set, because the button
			// handlers read both.
			buttonBack.setEnabled(true);
			buttonNext.setEnabled(true);
		}
	}

	//Spanned words class
	public class WordSpan extends ClickableSpan
	{
		private String word;
		private int position;
		private String reading;

		public WordSpan(final String word, final int position, final String reading) {
			this.word = word;
			this.position = position;
			this.reading = reading;
		}

		public int getPosition() {
			return position;
		}

		@Override
		public void onClick(final View view) {
			WordSpan[] spans = spannableText.getSpans(0, spannableText.length(), WordSpan.class);
			resultList = new ArrayList<SpannableString>();
			highlightSpans = spannableText.getSpans(0, spannableText.length(), BackgroundColorSpan.class);
			for (BackgroundColorSpan span: highlightSpans) {
				spannableText.removeSpan(span);
			}
			for (WordSpan wordSpan : spans) {
				// Uses Object.equals, so the match is this exact span instance; the loop serves
				// only to find it among the spans of the text.
				if (wordSpan.equals(this)) {
					spannableText.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.verde_oscuro)), spannableText.getSpanStart(this), spannableText.getSpanEnd(this), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					currentPosition = wordSpan.getPosition();
					// Setting currentPosition here lets the back and next buttons step from the
					// tapped word.
					MorphemeInfo morpheme = new MorphemeInfo(words.get(currentPosition));
					String baseForm = morpheme.baseForm;
					String[] suffixes = null;
					if (currentPosition + 4 <= words.size() - 1) {
						suffixes = new String[]{words.get(currentPosition + 1).surface.toString(), words.get(currentPosition + 2).surface.toString(), words.get(currentPosition + 3).surface.toString(), words.get(currentPosition + 4).surface.toString()};
					}
					else if (currentPosition + 3 <= words.size() - 1) {
						suffixes = new String[]{words.get(currentPosition + 1).surface.toString(), words.get(currentPosition + 2).surface.toString(), words.get(currentPosition + 3).surface.toString()};
					}
					else if (currentPosition + 2 <= words.size() - 1) {
						suffixes = new String[]{words.get(currentPosition + 1).surface.toString(), words.get(currentPosition + 2).surface.toString()};
					}
					else if (currentPosition + 1 <= words.size() - 1) {
						suffixes = new String[]{words.get(currentPosition + 1).surface.toString()};
					}
					else {
						suffixes = new String[]{"empty"};
					}
					try {
						if (dictionaryLanguage.equals("JapEng")) {
							WordSearch.open(new File(externalDir + File.separator + "5"));
							if (baseForm.equals("")) {
								// Uses this span's own surface as the search key; the suffix
								// candidates still come from the tokens after it in words.
								resultList = WordSearch.searchWithSuffixes(word, suffixes);
							}
							else {
								resultList = WordSearch.searchConjugatedForms(word, baseForm, suffixes);
							}
							WordSearch.close();
						}
						else if (dictionaryLanguage.equals("JapEsp")) {
							SearchQueries.openIndex(new File(externalDir + File.separator + "8"));
							if (baseForm.equals("")) {
								resultList = SearchQueries.buildCompoundResults(word, suffixes);
							}
							else {
								resultList = SearchQueries.buildColoredResults(word, baseForm, suffixes);
							}
							SearchQueries.closeIndex();
						}
						adapter = new WidgetEntryAdapter(getApplicationContext(), resultList);
						listView.setAdapter(adapter);
					}
					catch (final IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	@Override
	public int getIcon() {
		return R.drawable.eldatix;
	}
	
	@Override
	public int getFlags(int windowId) {
		// Flags are OR-ed into one bit mask that the window framework reads for this window.
		return WindowFlags.FLAG_DECORATION_SYSTEM | WindowFlags.FLAG_BODY_MOVE_ENABLE | WindowFlags.FLAG_WINDOW_HIDE_ENABLE | WindowFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP | WindowFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE | WindowFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
	}

	@Override
	public boolean onMinimize(final int windowId, WindowView view) {
		// The current size is saved before minimizing so the next getBounds restores it.
		windowWidth = view.getWidth();
		windowHeight = view.getHeight();
		final SharedPreferences settings = getSharedPreferences("Widget size", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("Width", windowWidth);
		editor.putInt("Height", windowHeight);
		// commit writes the preferences synchronously, so the saved size is on disk before the
		// activity starts.
		editor.commit();
		// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP and
		// REORDER_TO_FRONT bring an existing ActivityStart forward.
		Intent intent = new Intent(getApplicationContext(), ActivityStart.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		WidgetUpdater.update(getApplicationContext(), WidgetsWindow.class, windowId);
		return super.onMinimize(windowId, view);
	}

	@Override
	public String getRunningTitle(final int windowId) {
		return getResources().getString(R.string.widget_title_ejecutandose);
	}

	@Override
	public boolean onRestore(final int windowId, final WindowView view) {
		return super.onRestore(windowId, view);
	}

	@Override
	public int getWindowTheme() {
		return android.R.style.Theme_Light;
	}

	@Override
	public String getCloseTitle(final int windowId) {
		return getResources().getString(R.string.widget_title_cerrar_ventana);
	}

	@Override
	public Intent getCloseIntent(final int windowId) {
		return WidgetUpdater.createCloseIntent(this, WidgetsWindow.class, windowId);
	}
	
	@Override
	public String getMinimizedTitle(int windowId) {
		return getResources().getString(R.string.widget_title_minimizada);
	}

	@Override
	public String getRestoreTitle(int windowId) {
		return getResources().getString(R.string.widget_title_restaurar_ventana);
	}

	@Override
	public Intent getRestoreIntent(int windowId) {
		return WidgetUpdater.createShowIntent(this, getClass(), windowId);
	}

	@Override
	public Animation getEnterAnimation(int windowId) {
		// Slides in from the left only when shouldAnimate returns true; otherwise the superclass
		// animation is used. The exit animation always slides out to the right.
		return shouldAnimate(windowId) ? AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left) : super.getEnterAnimation(windowId);
	}

	@Override
	public Animation getExitAnimation(int windowId) {
		return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public List<WidgetUpdater.MenuItem> getMenuItems(int windowId) {
		final List<WidgetUpdater.MenuItem> items = new ArrayList<WidgetUpdater.MenuItem>();
		// Dictionary mode hides the analyzer text and buttons, shows the edit box and empties the
		// current result list.
		items.add(new WidgetUpdater.MenuItem(android.R.drawable.ic_input_get,
				getResources().getString(R.string.widget_drop_menu_dictionary_mode), new Runnable() {
					@Override
					public void run() {
						textView.setText("");
						textView.setVisibility(View.GONE);
						buttonBack.setVisibility(View.GONE);
						buttonNext.setVisibility(View.GONE);
						editText.setVisibility(View.VISIBLE);
						if (adapter != null) {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					}
				}));
		// Analyzer mode shows the text and buttons again and clears the typed text. Tokens appear
		// only after the next clipboard change, because only that starts LoadWordsTask.
		items.add(new WidgetUpdater.MenuItem(android.R.drawable.ic_menu_search,
				getResources().getString(R.string.widget_drop_menu_analyzer_mode), new Runnable() {
					@Override
					public void run() {
						textView.setVisibility(View.VISIBLE);
						buttonBack.setVisibility(View.VISIBLE);
						buttonNext.setVisibility(View.VISIBLE);
						editText.setText("");
						editText.setVisibility(View.GONE);
						if (adapter != null) {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					}
				}));
		// Sets 20 sp on both text views and tells the current adapter, if any, to use large text;
		// an adapter created later is not told.
		items.add(new WidgetUpdater.MenuItem(android.R.drawable.ic_menu_view,
				getResources().getString(R.string.widget_drop_menu_big_fontsize), new Runnable() {
					@Override
					public void run() {
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
						editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
						if (adapter != null) {
							adapter.setLargeText(true);
						}
					}
				}));
		// Restores 15 sp on both views and normal-size text in the current adapter.
		items.add(new WidgetUpdater.MenuItem(android.R.drawable.ic_menu_view,
				getResources().getString(R.string.widget_drop_menu_normal_fontsize), new Runnable() {
					@Override
					public void run() {
						textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						if (adapter != null) {
							adapter.setLargeText(false);
						}
					}
				}));
		return items;
	}
}
