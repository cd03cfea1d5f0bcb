package com.eldatix.eldatix;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.eldatix.eldatix.activity.ActivityStart;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.NIOFSDirectory;

import unnamed.AnalysisListFragment;

/**
 * Searches the dictionary index for words, and the conjugation indexes for the forms of verbs and i-adjectives. 
 */

public abstract class WordSearch {

	/**
	 * The reader and searcher are static, so every search here shares one open dictionary index.
	 * open must run before any search method.
	 */
	private static Directory directory;
	private static IndexReader reader;
	private static IndexSearcher searcher;
	
	/**
	 * Opens its own reader on the given path and returns the count of live documents as text. The
	 * shared reader is left untouched.
	 */
	public static String countDocuments(File index) throws IOException {

		IndexReader ir;

		ir = IndexReader.open(FSDirectory.open(index));
		int count = ir.numDocs();
		ir.close();

		return Integer.toString(count);
	}
	
	/**
	 * Word search by palabra or kana. The condition selects an exact, starts-with, contains or ends-with match; sort selects relevance, commonness or kana order. 
	 */
	public static ArrayList<String[]> searchWords(String phrase, int condition, int sort) throws UnsupportedEncodingException, CorruptIndexException, IOException {
					
		// Returned ArrayList
		ArrayList<String[]> output = new ArrayList<String[]>();
		
		// Create a master query for sub-queries
		BooleanQuery masterQuery = new BooleanQuery();
		
		// Headword (palabra) separated characters query.
		PhraseQuery palabraQ = new PhraseQuery();

		// Kana separated characters query. 
		PhraseQuery kanaQ = new PhraseQuery();

		// Exact match on palabra or kana. 
		if(condition == 1){
			
			// Entries are stored as single-character terms framed by "[" and "]", so a leading "["
			// anchors the phrase to the start of the entry. For 食べる the exact query is [, 食, べ, る,
			// ].
			palabraQ.add(new Term("Palabra", "["));
			kanaQ.add(new Term("Kana", "["));
			
			for(char character : phrase.toCharArray()){
				palabraQ.add(new Term("Palabra", Character.toString(character)));
				kanaQ.add(new Term("Kana", Character.toString(character)));
			}
			
			palabraQ.add(new Term("Palabra", "]"));
			kanaQ.add(new Term("Kana", "]"));
			
			masterQuery.add(palabraQ, BooleanClause.Occur.SHOULD);
			masterQuery.add(kanaQ, BooleanClause.Occur.SHOULD);
	
		} 
		
		// Palabra or kana starts with the phrase. 
		else if(condition == 2){
			
			// Only the opening "[" is added, so any entry whose characters begin with the phrase
			// matches.
			palabraQ.add(new Term("Palabra", "["));
			kanaQ.add(new Term("Kana", "["));

			for(char character : phrase.toCharArray()){
				palabraQ.add(new Term("Palabra", Character.toString(character)));
				kanaQ.add(new Term("Kana", Character.toString(character)));
			}
			
			masterQuery.add(palabraQ, BooleanClause.Occur.SHOULD);
			masterQuery.add(kanaQ, BooleanClause.Occur.SHOULD);

		} 
		
		// Palabra or kana contains the phrase. 
		else if (condition == 3){
			
			// With no brackets the characters may sit anywhere in the entry, as long as they are
			// consecutive.
			for(char c : phrase.toCharArray()){
				palabraQ.add(new Term("Palabra", Character.toString(c)));
				kanaQ.add(new Term("Kana", Character.toString(c)));
			}

			masterQuery.add(palabraQ, BooleanClause.Occur.SHOULD);
			masterQuery.add(kanaQ, BooleanClause.Occur.SHOULD);
			
		}
		
		// Palabra or kana ends with the phrase. 
		else if (condition == 4){
					
			for(char c : phrase.toCharArray()){
				palabraQ.add(new Term("Palabra", Character.toString(c)));
				kanaQ.add(new Term("Kana", Character.toString(c)));
			}
			
			// Only the closing "]" is added, so the phrase must end the entry.
			palabraQ.add(new Term("Palabra", "]"));
			kanaQ.add(new Term("Kana", "]"));

			masterQuery.add(palabraQ, BooleanClause.Occur.SHOULD);
			masterQuery.add(kanaQ, BooleanClause.Occur.SHOULD);
			
		}
				
		// At most 100 hits are read, and sort 0 keeps them in relevance order.
		TopDocs docs = null;
		
		if(sort == 0){
			
			docs = searcher.search(masterQuery, 100);

		} else if (sort == 1){
			
			Sort mySort = new Sort();
			// Comun is compared as an integer in reverse, so higher values come first.
			mySort.setSort(new SortField("Comun", SortField.INT, true));
			docs = searcher.search(masterQuery, 100, mySort);
						
		} else if (sort == 2){

			Sort mySort = new Sort();
			// Kana2 is compared as a string in ascending order.
			mySort.setSort(new SortField("Kana2", SortField.STRING));
			docs = searcher.search(masterQuery, 100, mySort);			
			
		}
		
		for (ScoreDoc scoreDoc : docs.scoreDocs) {

			Document doc = searcher.doc(scoreDoc.doc);
			String commonS = doc.get("Comun");
			String typeS = doc.get("Tipo");
			String meaningS = doc.get("Significado");
			String jlptS = doc.get("JLPT");
			// Stored values separate characters with spaces, and removing them rebuilds the word.
			String palabraS = doc.get("Palabra").replaceAll(" ", "");
			String kanaS = doc.get("Kana").replaceAll(" ", "");
			
			// Strip brackets from palabra and leave just type codes, e.g. n,vs
			palabraS = palabraS.substring(1,palabraS.length()-1);
			// This reads from the second character up to the first ")". A Tipo with no ")" makes
			// the substring throw.
			typeS = typeS.substring(1,typeS.indexOf(")"));
			
			// Callers read fields by position: palabra, kana, type codes, meaning, common, JLPT.
			output.add(new String[]{palabraS, kanaS, typeS, meaningS, commonS, jlptS});

		}
		
		return output;
		
	}

	/**
	 * Looks up a word and lists those of its conjugated forms that match the input, alone or with the given forms appended. 
	 */
	public static ArrayList<SpannableString> searchConjugatedForms(String input, String baseForm, String[] forms) throws UnsupportedEncodingException, CorruptIndexException, IOException {
					
		// Return these from method
		ArrayList<SpannableString> output = new ArrayList<SpannableString>();
		
		// Create a master query for sub-queries
		BooleanQuery masterQuery = new BooleanQuery();
		
		// Headword (palabra) query. All characters must match the query
		PhraseQuery palabraQ = new PhraseQuery();

		// Kana query. All characters must match the query. 
		PhraseQuery kanaQ = new PhraseQuery();
			
		// Search by palabra or kana. 
		palabraQ.add(new Term("Palabra", "["));
		kanaQ.add(new Term("Kana", "["));
		
		// Brackets mark the ends of the entry so the whole entry must match. 
		for(char character : baseForm.toCharArray()){
			palabraQ.add(new Term("Palabra", Character.toString(character)));
			kanaQ.add(new Term("Kana", Character.toString(character)));
		}
			
		palabraQ.add(new Term("Palabra", "]"));
		kanaQ.add(new Term("Kana", "]"));
		
		masterQuery.add(palabraQ, BooleanClause.Occur.SHOULD);
		masterQuery.add(kanaQ, BooleanClause.Occur.SHOULD);
	
		// Up to 50 dictionary entries are processed, and each may open a conjugation index.
		TopDocs docs = searcher.search(masterQuery, 50);
		
		// Iterate through documents returned from masterQuery
		for (ScoreDoc scoreDoc : docs.scoreDocs) {

			// Get document from search results
			Document doc = searcher.doc(scoreDoc.doc);
			String type = doc.get("Tipo");
			String meaning = doc.get("Significado");
			String word = doc.get("Palabra").replaceAll(" ", "");
			
			// Strip brackets from the entry
			word = word.substring(1,word.length()-1);
			
			ArrayList<String[]> conjugations = new ArrayList<String[]>();
			
			String kana = doc.get("Kana").replaceAll(" ", "");
			
			File idxFile3 = new File(ActivityStart.externalFilesPath + File.separator +"3");
			String firstType = "";
			// Only the first type code picks the conjugation table, so "(n,vs)" gives "n" and
			// "(v1)" gives "v1".
			if(type.contains(",")){
				firstType = type.substring(1, type.indexOf(","));
			} else {
				firstType = type.substring(1, type.length() - 1);
			}

			// Get the raw conjugation data from the index
			if(firstType.startsWith("v")){
				
				// Index "3" holds verb forms and "4" i-adjective forms. Each is opened and closed
				// around a single lookup per hit, so nothing stays open between entries.
				ConjugationIndex.open(idxFile3);
				conjugations = ConjugationIndex.getVerbForms(baseForm, firstType);
				ConjugationIndex.close();
				
			} else if (firstType.contains("adj-i")){
				
				File idxFile4 = new File(ActivityStart.externalFilesPath + File.separator +"4");
				ConjugationIndex.open(idxFile4);
				conjugations = ConjugationIndex.getAdjectiveForms(baseForm, firstType);
				ConjugationIndex.close();
			}
			
			StringBuilder formaPlana = new StringBuilder();
			
			// entry[0] labels the form, entry[1] is the plain form and entry[2] the formal one.
			// Other word types leave conjugations empty and add no lines.
			for(String[] entry : conjugations){
				
				if(input.equals(entry[1])){
					formaPlana.append("• " + entry[1] + " " + entry[0]+ "\n");

				}
				if(input.equals(entry[2])){
					formaPlana.append("• " + entry[2] + " " + entry[0]+" (formal)\n");
				}
			}
			
			// Do first nested loop to get the cumulative effect of the whole string
			String cumulativeString = input;
			
			// Forms are appended cumulatively and every step is tried, so input 食べ with forms
			// {"ませ", "ん"} tests 食べませ and then 食べません.
			for(String frm : forms){
								
				cumulativeString = cumulativeString + frm;
				
				// Second nested loop to match the correct conjugation from the conjugations list
				for(String[] entry : conjugations){
					
					if(cumulativeString.equals(entry[1])){
						formaPlana.append("• " + entry[1] + " " + entry[0]+ "\n");
					}
					if(cumulativeString.equals(entry[2])){
						formaPlana.append("• " + entry[2] + " " + entry[0]+" (formal)\n");
					}
					
				}
				
			}
					
			// Build output
	        SpannableString ss = new SpannableString(word + kana + "\n" + formaPlana.toString() + "\n" + type + ": " + meaning);
	        
	        // Color words
	        ForegroundColorSpan yellow = new ForegroundColorSpan(Color.YELLOW); 

	        // The word starts the text, so the yellow span runs from it through the kana and the
	        // newline after it (the extra 1).
	        int start = ss.toString().indexOf(word);
	        int end = ss.toString().indexOf(kana) + kana.length() + 1;
	        
	        ss.setSpan(yellow, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
	        // Color conjugation information
	        ForegroundColorSpan gray = new ForegroundColorSpan(Color.LTGRAY);
	
	        // When no form matched, formaPlana is empty, indexOf returns 0 and the gray span has
	        // zero length.
	        int startGray = ss.toString().indexOf(formaPlana.toString());
	        int endGray = ss.toString().indexOf(formaPlana.toString()) + formaPlana.length();

	        ss.setSpan(gray, startGray, endGray, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
	        // Color the word types
	        ForegroundColorSpan green = new ForegroundColorSpan(Color.GREEN);
	        
	        // indexOf finds the first occurrence of type, which is its place before the meaning
	        // unless the same text appears earlier.
	        int startGreen = ss.toString().indexOf(type);
	        int endGreen = ss.toString().indexOf(type) + type.length();
	        
	        ss.setSpan(green, startGreen, endGreen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Add this item at the end to the output array. 
			output.add(new SpannableString(ss));

		}
		
		return output;
		
	}
	
	/**
	 * Looks up the input with the suffixes appended one after another, then the input alone. 
	 */
	public static ArrayList<SpannableString> searchWithSuffixes(String input, String[] suffixes) throws UnsupportedEncodingException, CorruptIndexException, IOException {
					
		// Return these from method
		ArrayList<SpannableString> output = new ArrayList<SpannableString>();
			
		// Build the query from the input with each further suffix appended. 
		String adder = input;
		// Each pass appends the next suffix to what came before, so input 食べ with {"て", "いる"}
		// looks up 食べて, then 食べている.
		for(String adds : suffixes){
			
			adder = adder + adds;
			
			// Headword (palabra) query. All characters must match the query
			PhraseQuery palabraQ = new PhraseQuery();

			// Kana query. All characters must match the query. 
			PhraseQuery kanaQ = new PhraseQuery();
			
			// Search by palabra or kana. 
			palabraQ.add(new Term("Palabra", "["));
			kanaQ.add(new Term("Kana", "["));
			
			// Brackets mark the ends of the entry so the whole entry must match. 
			for(char character : adder.toCharArray()){
				palabraQ.add(new Term("Palabra", Character.toString(character)));
				kanaQ.add(new Term("Kana", Character.toString(character)));
			}
				
			palabraQ.add(new Term("Palabra", "]"));
			kanaQ.add(new Term("Kana", "]"));
			
			// Create a master query for sub-queries
			BooleanQuery masterQuery = new BooleanQuery();
			
			masterQuery.add(palabraQ, BooleanClause.Occur.SHOULD);
			masterQuery.add(kanaQ, BooleanClause.Occur.SHOULD);
						
			TopDocs docs = searcher.search(masterQuery, 50);

			for (ScoreDoc scoreDoc : docs.scoreDocs) {
	
				// Get document from search results
				Document doc = searcher.doc(scoreDoc.doc);
				String word = doc.get("Palabra");
				String kana = doc.get("Kana").replaceAll(" ", "");
				// This shows the input and everything appended so far, e.g. "• 食べ + ている".
				String addedPart = "• " + input + " + " + adder.substring(input.length());
				String wordType = doc.get("Tipo");
				String meanings = doc.get("Significado");
				
				// Strip brackets from the entry
				word = word.substring(1,word.length()-1);
				word = word.replaceAll(" ", "");
				
				// Build output
		        SpannableString ss = new SpannableString(word + " " + kana + "\n" + addedPart + "\n\n" + wordType + ": " + meanings);
		        
		        // Color words
		        ForegroundColorSpan yellow = new ForegroundColorSpan(Color.YELLOW); 
	
		        int start = ss.toString().indexOf(word);
		        int end = ss.toString().indexOf(kana) + kana.length() + 1;
		        
		        ss.setSpan(yellow, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        
		        // Color added parts
		        ForegroundColorSpan gray = new ForegroundColorSpan(Color.LTGRAY);
		
		        int startGray = ss.toString().indexOf(addedPart);
		        int endGray = ss.toString().indexOf(addedPart) + addedPart.length();
	
		        ss.setSpan(gray, startGray, endGray, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        
		        // Color the word types
		        ForegroundColorSpan green = new ForegroundColorSpan(Color.GREEN);
		        
		        int startGreen = ss.toString().indexOf(wordType);
		        int endGreen = ss.toString().indexOf(wordType) + wordType.length();
		        
		        ss.setSpan(green, startGreen, endGreen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Add this item at the end to the output array. 
				output.add(new SpannableString(ss));
	
			}
		}
		
		// Search again for the base word
		BooleanQuery masterQ = new BooleanQuery();
		// The base word is searched last, so its entries follow all suffixed results in the
		// output.
		PhraseQuery p = new PhraseQuery();
		PhraseQuery k = new PhraseQuery();
		
		p.add(new Term("Palabra", "["));
		k.add(new Term("Kana", "["));

		// Brackets mark the ends of the entry so the whole entry must match. 
		for(char character : input.toCharArray()){
			p.add(new Term("Palabra", Character.toString(character)));
			k.add(new Term("Kana", Character.toString(character)));
		}
			
		p.add(new Term("Palabra", "]"));
		k.add(new Term("Kana", "]"));
		
		masterQ.add(p, BooleanClause.Occur.SHOULD);
		masterQ.add(k, BooleanClause.Occur.SHOULD);
		
		TopDocs baseDocs = searcher.search(masterQ, 50);
		
		for (ScoreDoc scoreDoc : baseDocs.scoreDocs) {

			// Get document from search results
			Document doc = searcher.doc(scoreDoc.doc);
			String word = doc.get("Palabra");
			word = word.replaceAll(" ", "");
			word = word.substring(1,word.length()-1);
			String kana = doc.get("Kana").replaceAll(" ", "");
			String wordType = doc.get("Tipo");
			String meanings = doc.get("Significado");
			
			// Build output
	        SpannableString ss = new SpannableString(word + " " + kana + "\n\n" + wordType + ": " + meanings);
	        
	        // Color words
	        ForegroundColorSpan yellow = new ForegroundColorSpan(Color.YELLOW); 

	        int start = ss.toString().indexOf(word);
	        int end = ss.toString().indexOf(kana) + kana.length() + 1;
	        
	        ss.setSpan(yellow, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
	        // Color the word types
	        ForegroundColorSpan green = new ForegroundColorSpan(Color.GREEN);
	        
	        int startGreen = ss.toString().indexOf(wordType);
	        int endGreen = ss.toString().indexOf(wordType) + wordType.length();
	        
	        ss.setSpan(green, startGreen, endGreen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Add this item at the end to the output array. 
			output.add(ss);

		}

		return output;
		
	}

	/**
	 * Looks up the entries whose palabra is input[0] and whose kana is input[1]. 
	 */
	public static ArrayList<String[]> searchWordAndKana(String[] input) throws UnsupportedEncodingException, CorruptIndexException, IOException {
					
		// Create a master query for sub-queries
		BooleanQuery masterQuery = new BooleanQuery();
		
		// Headword (palabra) query. All characters must match the query
		PhraseQuery palabraQ = new PhraseQuery();

		// Kana query. All characters must match the query. 
		PhraseQuery kanaQ = new PhraseQuery();
			
		// Both palabra and kana must match. 
		palabraQ.add(new Term("Palabra", "["));
		
		// Brackets mark the ends of the entry so the whole entry must match. 
		for(char character : input[0].toCharArray()){
			palabraQ.add(new Term("Palabra", Character.toString(character)));
		}
			
		palabraQ.add(new Term("Palabra", "]"));
		
		kanaQ.add(new Term("Kana", "["));
		
		for(char character : input[1].toCharArray()){
			kanaQ.add(new Term("Kana", Character.toString(character)));
		}
			
		kanaQ.add(new Term("Kana", "]"));
		
		// Both clauses are MUST, so a hit needs this palabra and this kana in the same entry.
		// input must hold at least two elements.
		masterQuery.add(palabraQ, BooleanClause.Occur.MUST);
		masterQuery.add(kanaQ, BooleanClause.Occur.MUST);
	
		TopDocs docs = searcher.search(masterQuery, 50);
						
		// Streamline results into this list
		ArrayList<String[]> rawData = new ArrayList<String[]>();
		
		// Iterate through documents returned from masterQuery
		for (ScoreDoc scoreDoc : docs.scoreDocs) {

			// Get document from search results
			Document doc = searcher.doc(scoreDoc.doc);
			String commonS = doc.get("Comun");
			String typeS = doc.get("Tipo");
			String meaningS = doc.get("Significado");
			String jlptS = doc.get("JLPT");
			String palabraS = doc.get("Palabra").replaceAll(" ", "");
			String kanaS = doc.get("Kana").replaceAll(" ", "");
			
			// Strip brackets from palabra and leave just type codes, e.g. n,vs
			palabraS = palabraS.substring(1,palabraS.length()-1);
			typeS = typeS.substring(1,typeS.indexOf(")"));
			
			rawData.add(new String[]{palabraS, kanaS, typeS, meaningS, commonS, jlptS});
			
		}
		
		return rawData;
		
	}
	
	/**
	 * This closes the shared reader and searcher, so open must be called again before the next
	 * search.
	 */
	public static void close() throws IOException {
		
		reader.close();
		searcher.close();
	}
	
	/**
	 * Like searchConjugatedForms, but it returns raw fields and splits each matching form at its stem.
	 * Each array is word, kana, type codes, matched form lines, meaning.
	 */
	public static ArrayList<String[]> searchVerbForms(String input, String baseForm, String[] forms) throws UnsupportedEncodingException, CorruptIndexException, IOException {
		
		// Return these from method
		ArrayList<String[]> rawData = new ArrayList<String[]>();
		
		// Create a master query for sub-queries
		BooleanQuery masterQuery = new BooleanQuery();
		
		// Headword (palabra) query. All characters must match the query
		PhraseQuery palabraQ = new PhraseQuery();

		// Kana query. All characters must match the query. 
		PhraseQuery kanaQ = new PhraseQuery();
			
		// Search by palabra or kana. 
		palabraQ.add(new Term("Palabra", "["));
		kanaQ.add(new Term("Kana", "["));
		
		// Brackets mark the ends of the entry so the whole entry must match. 
		for(char character : baseForm.toCharArray()){
			palabraQ.add(new Term("Palabra", Character.toString(character)));
			kanaQ.add(new Term("Kana", Character.toString(character)));
		}
			
		palabraQ.add(new Term("Palabra", "]"));
		kanaQ.add(new Term("Kana", "]"));
		
		masterQuery.add(palabraQ, BooleanClause.Occur.SHOULD);
		masterQuery.add(kanaQ, BooleanClause.Occur.SHOULD);
	
		TopDocs docs = searcher.search(masterQuery, 50);

		// Iterate through documents returned from masterQuery
		for (ScoreDoc scoreDoc : docs.scoreDocs) {

			// Get document from search results
			Document doc = searcher.doc(scoreDoc.doc);
			String type = doc.get("Tipo");
			String meaning = doc.get("Significado");
			String word = doc.get("Palabra").replaceAll(" ", "");
			
			// Strip brackets from the entry
			word = word.substring(1,word.length()-1);
			
			ArrayList<String[]> conjugations = new ArrayList<String[]>();
			
			String kana = doc.get("Kana").replaceAll(" ", "");
			
			String firstType = "";
			if(type.contains(",")){
				firstType = type.substring(1, type.indexOf(","));
			} else {
				firstType = type.substring(1, type.length() - 1);
			}

			// Get the raw conjugation data from the index
			if(firstType.startsWith("v")){
				
				// These conjugation indexes are read from AnalysisListFragment.dataDir, not the
				// path searchConjugatedForms uses.
				ConjugationIndex.open(new File(AnalysisListFragment.dataDir + File.separator + "3"));
				conjugations = ConjugationIndex.getVerbForms(baseForm, firstType);
				ConjugationIndex.close();
				
			} else if (firstType.contains("adj-i")){
				
				ConjugationIndex.open(new File(AnalysisListFragment.dataDir + File.separator + "4"));
				conjugations = ConjugationIndex.getAdjectiveForms(baseForm, firstType);
				ConjugationIndex.close();
			}

			StringBuilder formaPlana = new StringBuilder();
			
			for(String[] entry : conjugations){
				
				// Stem that the conjugated form is split after
				String stem = entry[3]; 
				
				if(input.equals(entry[1])){
					// substring(stem.length()) leaves the ending, so stem 食べ and form 食べます give "•
					// 食べ + ます". The form must be at least as long as the stem.
					formaPlana.append("• " + stem + " + " + entry[1].substring(stem.length()) + " " + entry[0]+ "\n");
				}
				if(input.equals(entry[2])){
					formaPlana.append("• " + stem + " + " + entry[2].substring(stem.length()) + " " + entry[0]+" (formal)\n");
				}
			}
			
			// Do first nested loop to get the cumulative effect of the whole string
			String cumulativeString = input;
			
			for(String frm : forms){
								
				cumulativeString = cumulativeString + frm;
				
				// Second nested loop to match the correct conjugation from the conjugations list
				for(String[] entry : conjugations){
					
					String stem = entry[3]; 
						
					if(cumulativeString.equals(entry[1])){
						formaPlana.append("• " + stem + " + " + entry[1].substring(stem.length()) + " " + entry[0]+ "\n");
					}
					if(cumulativeString.equals(entry[2])){
						formaPlana.append("• " + stem + " + " + entry[2].substring(stem.length()) + " " + entry[0]+" (formal)\n");
					}
					
				}
				
			}
			
			rawData.add(new String[]{word, kana, type.substring(1, type.indexOf(")")), formaPlana.toString(), meaning});

		}
		
		return rawData;
		
	}
	
	/**
	 * These are the same lookups as searchWithSuffixes, returned as word, kana, type codes, added
	 * part, meaning. The base word's entries come last with an empty added part.
	 */
	public static ArrayList<String[]> searchCompoundForms(String input, String[] suffixes) throws UnsupportedEncodingException, CorruptIndexException, IOException {
		
		// Return these from method
		ArrayList<String[]> rawData = new ArrayList<String[]>();
				
		// Build the query from the input with each further suffix appended. 
		String adder = input;
		for(String adds : suffixes){
			
			adder = adder + adds;
			
			// Search by palabra or kana. 
			PhraseQuery palabraQ = new PhraseQuery();
			PhraseQuery kanaQ = new PhraseQuery();
			
			palabraQ.add(new Term("Palabra", "["));
			kanaQ.add(new Term("Kana", "["));
			
			// Brackets mark the ends of the entry so the whole entry must match. 
			for(char character : adder.toCharArray()){
				palabraQ.add(new Term("Palabra", Character.toString(character)));
				kanaQ.add(new Term("Kana", Character.toString(character)));
			}
				
			palabraQ.add(new Term("Palabra", "]"));
			kanaQ.add(new Term("Kana", "]"));
			
			BooleanQuery masterQuery = new BooleanQuery();
			
			masterQuery.add(palabraQ, BooleanClause.Occur.SHOULD);
			masterQuery.add(kanaQ, BooleanClause.Occur.SHOULD);
						
			TopDocs docs = searcher.search(masterQuery, 50);

			for (ScoreDoc scoreDoc : docs.scoreDocs) {
	
				// Get document from search results
				Document doc = searcher.doc(scoreDoc.doc);
				String word = doc.get("Palabra");
				String kana = doc.get("Kana").replaceAll(" ", "");
				String addedPart = "• " + input + " + " + adder.substring(input.length());
				String wordType = doc.get("Tipo");
				String meanings = doc.get("Significado");
				
				// Strip brackets from the entry
				word = word.substring(1,word.length()-1);
				word = word.replaceAll(" ", "");
				
				// Add this item at the end to the rawData array. 
				rawData.add(new String[]{word, kana, wordType.substring(1, wordType.indexOf(")")), addedPart, meanings});
	
			}
		}
		
		// Search again for the base word
		PhraseQuery p = new PhraseQuery();
		PhraseQuery k = new PhraseQuery();
		
		p.add(new Term("Palabra", "["));
		k.add(new Term("Kana", "["));

		// Brackets mark the ends of the entry so the whole entry must match. 
		for(char character : input.toCharArray()){
			p.add(new Term("Palabra", Character.toString(character)));
			k.add(new Term("Kana", Character.toString(character)));
		}
			
		p.add(new Term("Palabra", "]"));
		k.add(new Term("Kana", "]"));

		BooleanQuery masterQ = new BooleanQuery();

		masterQ.add(p, BooleanClause.Occur.SHOULD);
		masterQ.add(k, BooleanClause.Occur.SHOULD);
		
		TopDocs baseDocs = searcher.search(masterQ, 50);
		
		for (ScoreDoc scoreDoc : baseDocs.scoreDocs) {

			// Get document from search results
			Document doc = searcher.doc(scoreDoc.doc);
			String word = doc.get("Palabra");
			word = word.replaceAll(" ", "");
			word = word.substring(1,word.length()-1);
			String kana = doc.get("Kana").replaceAll(" ", "");
			String wordType = doc.get("Tipo");
			String meanings = doc.get("Significado");
			
			// Add this item at the end to the rawData array. 
			rawData.add(new String[]{word, kana, wordType.substring(1, wordType.indexOf(")")), "", meanings});
		}

		return rawData;
		
	}

	/**
	 * This replaces the shared static fields, and every search in this class uses the index opened
	 * here.
	 */
	public static void open(File file) throws IOException {
		
		directory = NIOFSDirectory.open(file);
		reader = IndexReader.open(directory);
		searcher = new IndexSearcher(reader);

	}

}
