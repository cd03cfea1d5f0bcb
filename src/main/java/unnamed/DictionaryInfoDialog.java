/*
 * Shows actions for one dictionary entry whose "Word", "Kana", "Type" and "Definition" come in the
 * fragment arguments: copy word or kana to the clipboard, open the conjugation, kanji-info or
 * example-sentence screens when the Global flag says that component is installed, or save the
 * entry to favourites. onCreateView reads the arguments, fills the meaning spinner, hides buttons
 * that don't apply and wires the listeners. Saving appends a String[] of {word, kana, date, type,
 * meaning} to an ArrayList serialized in the file "favourites", capped at 50 entries.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.eldatix.eldatix.Global;
import com.eldatix.eldatix.R;
import com.eldatix.eldatix.activity.ActivityConjugationVerbs;
import com.eldatix.eldatix.activity.ActivityExampleSentences;
import com.eldatix.eldatix.activity.ActivityInfoKanji;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DictionaryInfoDialog extends DialogFragment
{
	private String kana;
	private String word;
	private String type;
	private Button conjugationButton;
	private Button kanjiInfoButton;
	private Button examplesButton;
	private Button favouritesButton;
	private Button cancelButton;
	private Button copyKanjiButton;
	private Button copyKanaButton;
	private String definition;
	private Spinner favouritesSpinner;
	private ArrayList<String> kanjiList;
	private String selectedMeaning;
	private ArrayList<String> definitionLines;
	
	
	/**
	 * Needs word and kanjiInfoButton set first. It keeps each character that lies in the CJK
	 * Unified Ideographs block or is the iteration mark, and shows the button on the first match.
	 * The button is hidden only while no kanji has been seen yet, so once shown it stays. For
	 * example "食べる" yields ["食"] with the button visible, "たべる" leaves it GONE, and an empty word
	 * leaves its visibility as it was.
	 */
	private void collectKanji()
	{
		char[] letters = word.toCharArray();
		kanjiList = new ArrayList<String>();
		
		for(char item : letters)
		{			
			// U+3005 is the kanji iteration mark
			if(Character.UnicodeBlock.of(item) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || item == '\u3005')
			{
				kanjiInfoButton.setVisibility(View.VISIBLE);
				kanjiList.add(Character.toString(item));
			}
			else if(kanjiList.size() == 0)
			{
				kanjiInfoButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * resolveClass lets only ArrayList, String[] and String through; any other class name in the
	 * stream throws InvalidClassException. saveFavourite catches that as an IOException and
	 * abandons the save.
	 */
	private static ObjectInputStream openFavouritesStream(InputStream input) throws IOException
	{
		return new ObjectInputStream(input)
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				String name = desc.getName();
				if (!name.equals(ArrayList.class.getName()) && !name.equals(String[].class.getName())
						&& !name.equals(String.class.getName()))
				{
					throw new InvalidClassException(name, "Unexpected class in favourites file");
				}
				return super.resolveClass(desc);
			}
		};
	}
	
	/**
	 * Reads the whole list, appends one entry and rewrites the whole file. If reading throws, the
	 * exception is printed and nothing is written. The date is formatted with the default locale's
	 * date-time style at the moment of saving.
	 */
	private void saveFavourite()
	{
		try
		{
			String date = DateFormat.getDateTimeInstance().format(new Date());
			
			
			File favouritesFile = new File(getActivity().getExternalFilesDir(null).toString() + File.separator + "favourites");
			
			if(favouritesFile.exists())
			{
				FileInputStream fileInput = new FileInputStream(getActivity().getExternalFilesDir(null) + File.separator + "favourites");
				ObjectInputStream objectInput = openFavouritesStream(fileInput);
				ArrayList<String[]> array = (ArrayList<String[]>)objectInput.readObject();
				objectInput.close();
				fileInput.close();
				
				// At exactly 50 entries the limit toast is shown, nothing is added, and the
				// unchanged list is still written back.
				if(array.size() == 50)
				{
					Toast.makeText(getActivity(), getResources().getString(R.string.limit_reached), Toast.LENGTH_LONG).show();
				}
				else
				{
					array.add(new String[] { word, kana, date, type, selectedMeaning });
				}
				
				FileOutputStream fileOutput = new FileOutputStream(getActivity().getExternalFilesDir(null) + File.separator + "favourites");				
				ObjectOutputStream objectOutput = new ObjectOutputStream(fileOutput);
				objectOutput.writeObject(array);
				objectOutput.close();
				fileOutput.close();
			}
			else
			{
				// With no file yet, a new list holding just this entry is written.
				ArrayList<String[]> array = new ArrayList<String[]>();
				array.add(new String[] { word, kana, date, type, selectedMeaning });
				
				FileOutputStream fileOutput = new FileOutputStream(getActivity().getExternalFilesDir(null) + File.separator + "favourites");				
				ObjectOutputStream objectOutput = new ObjectOutputStream(fileOutput);
				objectOutput.writeObject(array);
				objectOutput.close();
				fileOutput.close();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_dialog_fragment_info_dictionary, container, false);
		getDialog().setTitle(getResources().getString(R.string.fragment_info_dictionary_title));

		word = getArguments().getString("Word");
		kana = getArguments().getString("Kana");
		type = getArguments().getString("Type");
		definition = getArguments().getString("Definition");

		final ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		
		conjugationButton = (Button) view.findViewById(R.id.dialog_fragment_info_dictionary_conjugation);
		kanjiInfoButton = (Button) view.findViewById(R.id.dialog_fragment_info_dictionary_info_kanjis);
		examplesButton = (Button) view.findViewById(R.id.dialog_fragment_info_dictionary_examples_use);
		favouritesButton = (Button) view.findViewById(R.id.dialog_fragment_info_dictionary_favourites);
		cancelButton = (Button) view.findViewById(R.id.dialog_fragment_info_dictionary_cancel);
		copyKanjiButton = (Button) view.findViewById(R.id.dialog_fragment_info_dictionary_copy_kanji_to_clipboard);
		copyKanaButton = (Button) view.findViewById(R.id.dialog_fragment_info_dictionary_copy_hiragana_to_clipboard);
		favouritesSpinner = (Spinner) view.findViewById(R.id.dialog_fragment_info_dictionary_favourites_spinner);

		final String definitionKey = getResources().getString(R.string.fragment_settings_dictionary_key_definition);
		definitionLines = new ArrayList<String>();
		// The prompt string is item 0 of the spinner; the favourites button treats choosing it as
		// "nothing chosen".
		definitionLines.add(definitionKey);
		
		// Each definition line becomes one spinner item, so "eat\nconsume" gives [prompt, "eat",
		// "consume"].
		for (String item : definition.split("\n"))
			definitionLines.add(item);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_small_font, definitionLines);
		favouritesSpinner.setAdapter(adapter);

		// Conjugation stays only for types that start with "v" but not "v2", "v3" or "v4"; "v5k"
		// keeps the button, while "v2a" and "adj-i" hide it.
		if (!type.startsWith("v") || type.startsWith("v2") || type.startsWith("v3") || type.startsWith("v4"))
		{
			conjugationButton.setVisibility(View.GONE);
		}
		
		// Runs after kanjiInfoButton is found, because collectKanji sets its visibility.
		collectKanji();

		copyKanjiButton.setOnClickListener(new View.OnClickListener()
		{
			private String label = getResources().getString(R.string.fragment_info_dictionary_copy_kanji_to_clipboard);

			@Override
			public void onClick(View v)
			{
				ClipData clip = ClipData.newPlainText("label", word);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getActivity(), word + " " + label, Toast.LENGTH_LONG).show();
			}
		});

		copyKanaButton.setOnClickListener(new View.OnClickListener()
		{
			private String label = getResources().getString(R.string.fragment_info_dictionary_copy_kanji_to_clipboard);
			// Computed when the listener is built, it drops the first and last characters of kana,
			// so a kana of length n yields the n-2 in between; a kana shorter than 2 throws here.
			private String clipboardKana = kana.substring(1, kana.length() - 1);

			@Override
			public void onClick(View v)
			{
				ClipData clip = ClipData.newPlainText("label", clipboardKana);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getActivity(), clipboardKana + " " + label, Toast.LENGTH_LONG).show();
			}
		});

		favouritesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The selection is matched by value against the lines. The prompt line only shows
				// a toast and leaves the dialog open. Any other line is stored in selectedMeaning
				// before saveFavourite runs, because the saved entry reads that field.
				for (String item : definitionLines)
				{
					if (favouritesSpinner.getSelectedItem().equals(item))
					{
						if (item.equals(definitionKey))
						{
							Toast.makeText(getActivity(), getResources().getString(R.string.fragment_settings_dictionary_toast2), Toast.LENGTH_LONG).show();
						}
						else
						{
							selectedMeaning = item;
							Toast toast = Toast.makeText(getActivity().getApplicationContext(),
									getResources().getString(R.string.fragment_settings_dictionary_toast1) + " " + word, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							saveFavourite();
							dismiss();
						}
					}
				}
			}
		});

		examplesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each feature button checks its Global install flag first; either way the dialog
				// is dismissed afterwards.
				if (!((Global) getActivity().getApplicationContext()).isExamplesInstalled())
				{
					Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG)
							.show();
				}
				else
				{
					Intent intent = new Intent(getActivity(), ActivityExampleSentences.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("Word", word);
					getActivity().startActivity(intent);
				}
				
				dismiss();
			}
		});

		kanjiInfoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (!((Global) getActivity().getApplicationContext()).isKanjiInstalled())
				{
					Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG)
							.show();
				}
				else
				{
					Intent intent = new Intent(getActivity(), ActivityInfoKanji.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The kanji collected by collectKanji go to the kanji screen as one ArrayList
					// extra.
					intent.putExtra("kanji", kanjiList);
					getActivity().startActivity(intent);
				}
				
				dismiss();
			}
		});

		cancelButton.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dismiss();
			}
		});

		conjugationButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!((Global) getActivity().getApplicationContext()).isVerbConjugationsInstalled())
				{
					Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.componentes_no_instalados), Toast.LENGTH_LONG)
							.show();
				}
				else
				{
					Intent intent = new Intent(getActivity(), ActivityConjugationVerbs.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					intent.putExtra("Word", word);
					// The kana is trimmed the same way as for the copy button.
					intent.putExtra("Kana", kana.substring(1, kana.length() - 1));
					intent.putExtra("Type", type);
					
					getActivity().startActivity(intent);
				}
				
				dismiss();
			}
		});

		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}
