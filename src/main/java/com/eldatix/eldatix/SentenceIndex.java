/*
 * Keeps one shared Lucene searcher over a sentence index and finds the sentences whose analyzed
 * field holds a given term. open must run before findSentences or close, since all three use the
 * static reader and searcher that it sets. Each hit yields its rank, the original sentence, its
 * translation and the term picked out of the analyzed text.
 */
package com.eldatix.eldatix;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.NIOFSDirectory;

public abstract class SentenceIndex {
	
	private static IndexSearcher searcher = null;
	private static Directory directory = null;
	private static IndexReader reader = null;
	
	/**
	 * Finds occurences of the input word in the index and returns an ArrayList of 
	 * String arrays holding rank, sentence, translation and the matched term
	 * @param word
	 * @return ArrayList<String[]> for the input word
	 * @throws UnsupportedEncodingException
	 * @throws CorruptIndexException
	 */
	public static ArrayList<String[]> findSentences(String word) throws UnsupportedEncodingException, CorruptIndexException, IOException {
		ArrayList<String[]> stringsArray = new ArrayList<String[]>();
		
		// The word is matched exactly as given against the SentenceAnalyzed field, with no
		// analysis, and at most 100 hits are kept.
		TermQuery q = new TermQuery(new Term("SentenceAnalyzed", word));

		ScoreDoc[] matches = searcher.search(q, 100).scoreDocs;
		Document doc = null;
		
		// Ranks start at 1 and follow the score order of Lucene's hits.
		int resultRank = 0;
		String[] termSplit = null;
		String matchedTerm = null;
		for (ScoreDoc match: matches) {
			resultRank++;
			doc = searcher.doc(match.doc);
			String sentence = doc.get("Sentence");
			String analyzed = doc.get("SentenceAnalyzed");
			String translation = doc.get("SentenceTranslated");
			// Items are separated by " , ", and the last item that contains the word is split into
			// space-separated tokens.
			String[] items = analyzed.split(" , ");
			for (String item: items) {
				if (item.contains(word)) {
					termSplit = item.split(" ");
				}
			}
			// The last token not starting with ( or [ becomes the matched term. A token starting
			// with { loses that brace and its last character, or its last two characters when it
			// ends with ~.
			for (String entry: termSplit) {
				if (entry.startsWith("{")) {
					if (entry.endsWith("~")) {
						matchedTerm = entry.substring(1, entry.length()-2);
					}
					else {
						matchedTerm = entry.substring(1, entry.length()-1);
					}
				}
				else if (entry.startsWith("(") || entry.startsWith("[")) {
					continue;
				}
				else {
					matchedTerm = entry;
				}
			}
			stringsArray.add(new String[]{Integer.toString(resultRank), sentence, translation, matchedTerm});
		}
		return stringsArray;
	}
	
	/**
	 * Closes the index
	 */
	public static void close() {
		try {
			// The searcher is closed before the reader it wraps. An IOException from either is
			// printed and not thrown, so if the searcher fails to close, the reader stays open.
			searcher.close();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the index
	 * @param directory
	 * @throws IOException
	 */
	public static void open(File directory) throws IOException {
		SentenceIndex.directory = NIOFSDirectory.open(directory);
		SentenceIndex.reader = IndexReader.open(SentenceIndex.directory);
		SentenceIndex.searcher = new IndexSearcher(reader);
	}
}
