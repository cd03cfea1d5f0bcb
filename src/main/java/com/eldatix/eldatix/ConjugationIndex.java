package com.eldatix.eldatix;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.NIOFSDirectory;

/**
 * All state is static and shared; open must run before the form lookups or close.
 */
public abstract class ConjugationIndex {

	private static IndexSearcher searcher = null;
	private static Directory directory = null;
	private static IndexReader reader = null;

	/**
	 * Returns the total number of documents in the index
	 * @param path
	 * @return String, the total number of documents in the index
	 * @throws IOException
	 */
	public static String countDocs(File path) throws IOException {
		// This opens its own directory and reader, independent of the ones set by open, and
		// closes the reader again.
		Directory directory = FSDirectory.open(path);
		IndexReader reader = IndexReader.open(directory);
		String count = Integer.toString(reader.numDocs());
		reader.close();
		return count;
	}

	/**
	 * Returns an ArrayList<String[]> containing all the conjugations of the 
	 * input japAdj
	 * @param japAdj
	 * @param partOfSpeech
	 * @return ArrayList<String[]> containing all the forms of japAdj
	 * @throws UnsupportedEncodingException
	 * @throws CorruptIndexException
	 */
	public static ArrayList<String[]> getAdjectiveForms(String japAdj, String partOfSpeech) throws UnsupportedEncodingException, CorruptIndexException, IOException {
		ArrayList<String[]> stringsArray = new ArrayList<String[]>();
		String stem = null;
		TermQuery q = null;

		// handling japAdjs that end with い
		if (partOfSpeech.equals("adj-i")) {
			// The stem is the text before the last い, e.g. 高い gives 高.
			stem = japAdj.substring(0, japAdj.lastIndexOf("い"));
		}

		// getting the forms
		for (int i = 0; i < 15; i++) {
			q = new TermQuery(new Term("ID", Integer.toString(i)));

			TopDocs hits = searcher.search(q, 15);
			ScoreDoc[] matches = hits.scoreDocs;
			Document doc = null;

			for (ScoreDoc match: matches) {
				doc = searcher.doc(match.doc);
				String reason = doc.get("ReasonEsp");
				String casual = doc.get("Casual");
				String formal = doc.get("Formal");
				// Each row is reason, casual form, formal form and stem, with the stem put in
				// front of both forms.
				stringsArray.add(new String[]{reason, stem + casual, stem + formal, stem});
			}
		}
		return stringsArray;
	}

	/**
	 * Closes the index
	 */
	public static void close() {
		try {
			searcher.close();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an ArrayList<String[]> containing all the conjugations of the 
	 * input japVerb
	 * @param japVerb
	 * @param partOfSpeech
	 * @return ArrayList<String[]> containing all the forms of japVerb
	 * @throws UnsupportedEncodingException
	 * @throws CorruptIndexException
	 */
	public static ArrayList<String[]> getVerbForms(String japVerb, String partOfSpeech) throws UnsupportedEncodingException, CorruptIndexException, IOException {
		ArrayList<String[]> stringsArray = new ArrayList<String[]>();
		String stem = null;
		TermQuery q = null;
		char[] japVerbCharArray = null;

		// getting the verb stem according to its partOfSpeech
		if (partOfSpeech.equals("v1")) {
			stem = japVerb.substring(0, japVerb.lastIndexOf("る"));
		}
		else if (partOfSpeech.equals("vs-i")) {
			stem = "";
		}
		else if (partOfSpeech.equals("vk")) {
			// we need to check if the preceding character is a kanji
			japVerbCharArray = japVerb.toCharArray();
			// Needs at least two characters. A kanji before the ending keeps japVerbCharArray
			// non-null, which later makes the first character of each stored form be replaced by
			// the stem; otherwise the stem is empty and stored forms are used whole.
			if (Character.UnicodeBlock.of(japVerbCharArray[japVerbCharArray.length-2]) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
				stem = japVerb.substring(0, japVerb.lastIndexOf("る"));
			}
			else {
				japVerbCharArray = null;
				stem = "";
			}
		}
		else if (partOfSpeech.equals("v5r-i")) {
			// we need to check if the preceding character is a kanji or not
			japVerbCharArray = japVerb.toCharArray();
			if (Character.UnicodeBlock.of(japVerbCharArray[japVerbCharArray.length-2]) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
				stem = japVerb.substring(0, japVerb.lastIndexOf("る"));
			}
			else {
				japVerbCharArray = null;
				stem = "";
			}
		}
		else if (partOfSpeech.equals("v5s")) {
			stem = japVerb.substring(0, japVerb.lastIndexOf("す"));
		}
		else if (partOfSpeech.equals("v5t")) {
			stem = japVerb.substring(0, japVerb.lastIndexOf("つ"));
		}
		else if (partOfSpeech.equals("v5u")) {
			stem = japVerb.substring(0, japVerb.lastIndexOf("う"));
		}
		else if (partOfSpeech.equals("v5k")) {
			stem = japVerb.substring(0, japVerb.lastIndexOf("く"));
		}
		else if (partOfSpeech.equals("v5k-s")) {
			// we need to check if the preceding character is a kanji or not
			japVerbCharArray = japVerb.toCharArray();
			if (Character.UnicodeBlock.of(japVerbCharArray[japVerbCharArray.length-2]) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
				stem = japVerb.substring(0, japVerb.lastIndexOf("く"));
			}
			else {
				japVerbCharArray = null;
				// indexOf("") is 0, so the stem here is empty.
				stem = japVerb.substring(0, japVerb.indexOf(""));
			}
		}
		else if (partOfSpeech.equals("v5g")) {
			stem = japVerb.substring(0, japVerb.lastIndexOf("ぐ"));
		}
		else if (partOfSpeech.equals("v5n")) {
			stem = japVerb.substring(0, japVerb.lastIndexOf("ぬ"));
		}
		else if (partOfSpeech.equals("v5b")) {
			stem = japVerb.substring(0, japVerb.lastIndexOf("ぶ"));
		}
		else if (partOfSpeech.equals("v5m")) {
			stem = japVerb.substring(0, japVerb.lastIndexOf("む"));
		}
		else if (partOfSpeech.equals("v5r")) {
			stem = japVerb.substring(0, japVerb.lastIndexOf("る"));
		}
		else if (partOfSpeech.equals("vz")) {
			stem = japVerb.substring(0, japVerb.lastIndexOf("ずる"));
		}

		// getting the other forms
		for (int i = 0; i < 47; i++) {
			q = new TermQuery(new Term("ID", Integer.toString(i)));

			TopDocs hits = searcher.search(q, 40);
			ScoreDoc[] matches = hits.scoreDocs;
			Document doc = null;

			for (ScoreDoc match: matches) {
				doc = searcher.doc(match.doc);
				// Reasons come from ReasonEng only when the default locale language is "en"; any
				// other language uses ReasonEsp.
				String language = Locale.getDefault().getLanguage();
				String reason = null;
				if (language.equals("en")) {
					reason = doc.get("ReasonEng");
				} else {
					reason = doc.get("ReasonEsp");
				}
				// grabbing the appropriate forms from the index
				String casual = doc.get(partOfSpeech + "Casual");
				String formal = doc.get(partOfSpeech + "Formal");
				// reformatting the forms
				if (casual != null && !casual.equals("-")) {
					// In the kanji case the first character of the stored form is swapped for the
					// stem, e.g. stem S and stored "xyz" give "Syz"; for "Aru" only forms starting
					// with あ are rewritten.
					if (japVerbCharArray != null) {
						if (partOfSpeech.equals("Aru")) {
							if (casual.startsWith("あ")) {
								casual = stem + casual.substring(1);
							}
						}
						else {
							casual = stem + casual.substring(1);
						}
					}
					else {
						casual = stem + casual;
					}
				}

				if (formal != null && !formal.equals("-")) {
					if (japVerbCharArray != null) {
						if (partOfSpeech.equals("Aru")) {
							if (formal.startsWith("あ")) {
								formal = stem + formal.substring(1);
							}
						}
						else {
							formal = stem + formal.substring(1);
						}		
					}
					else {
						formal = stem + formal;
					}
				}

				stringsArray.add(new String[]{reason, casual, formal, stem});
			}
		}
		return stringsArray;
	}

	/**
	 * Opens the index
	 * @param path
	 * @throws IOException when the index cannot be opened, so no lookup runs without one
	 */
	public static void open(File path) throws IOException {
		try {
			directory = NIOFSDirectory.open(path);
			reader = IndexReader.open(directory);
			searcher = new IndexSearcher(reader);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
