/*
 * Looks up kanji in a Lucene index through a directory, reader and searcher kept in static fields
 * shared by every method. open must run before lookupKanji or searchByComponents, and close
 * releases the reader afterwards. lookupKanji turns the best exact match for one kanji into a list
 * of fields in a fixed order. searchByComponents requires every given component and returns its
 * matches ordered by stroke count. countDocuments opens and closes its own reader and does not
 * touch the shared state.
 */
package com.eldatix.eldatix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.NIOFSDirectory;

/**
 * Looks up kanji and their details in the kanji index. 
 */

public abstract class KanjiSearch {

	/**
	 * Set by open and null until then; a later open replaces all three without closing the earlier
	 * reader.
	 */
	private static Directory directory;
	private static IndexReader reader;
	private static IndexSearcher searcher;
	
	/**
	 * Opens its own reader on the given path, closes it again and returns the live document count
	 * as text.
	 */
	public static String countDocuments(File index) throws IOException {

		IndexReader ir;

		// This reader is separate from the shared one, so counting works whether or not open has
		// been called.
		ir = IndexReader.open(FSDirectory.open(index));
		int count = ir.numDocs();
		ir.close();

		return Integer.toString(count);
	}
	
	public static ArrayList<String> lookupKanji(String kanjiUnicode){

		ArrayList<String> kanjiInfo = new ArrayList<String>();

		Term targetTerm = new Term("kanji", kanjiUnicode);
		TermQuery kanjiQuery = new TermQuery(targetTerm);

		try {
			
			// Only the single highest-scoring document is read, so at most one kanji's fields are
			// returned.
			TopDocs topDocs = searcher.search(kanjiQuery,1);
			
			if(topDocs.totalHits > 0){
			
			for (ScoreDoc scoreDoc : topDocs.scoreDocs) {

				Document doc = searcher.doc(scoreDoc.doc);
				
				String kanji = doc.get("kanji");
				String meaning = doc.get("meanings");
				String onyomi = doc.get("onyomi");
				String kunyomi = doc.get("kunyomi");
				String gradeJLPT = doc.get("gradeJLPT");
				String gradeKanji = doc.get("grade");
				String radical = doc.get("radical");
				String frequency = doc.get("frequency");
				String strokeCount = doc.get("strokeCount");
				String nanori = doc.get("nanori");
				String indexNelsonC = doc.get("indexNelsonC");
				String indexNelsonN = doc.get("indexNelsonN");
				String indexHalpernNJECD = doc.get("indexHalpernNJECD");
				String indexHalpernKLD = doc.get("indexHalpernKLD");
				String indexHeisig = doc.get("indexHeisig");
				String indexOneillNames = doc.get("indexOneillNames");
				String indexOneillKanji = doc.get("indexOneillKanji");
				String indexHenshall = doc.get("indexHenshall");
				String skip = doc.get("skip");
				String components = doc.get("components");

				// Callers read the fields by position, so this order of 20 entries must stay
				// fixed; a field the document lacks is added as null.
				kanjiInfo.add(kanji);
				kanjiInfo.add(meaning);
				kanjiInfo.add(onyomi);
				kanjiInfo.add(kunyomi);
				kanjiInfo.add(gradeJLPT);
				kanjiInfo.add(gradeKanji);
				kanjiInfo.add(radical);
				kanjiInfo.add(frequency);
				kanjiInfo.add(strokeCount);
				kanjiInfo.add(nanori);
				kanjiInfo.add(indexNelsonC);
				kanjiInfo.add(indexNelsonN);
				kanjiInfo.add(indexHalpernNJECD);
				kanjiInfo.add(indexHalpernKLD);
				kanjiInfo.add(indexHeisig);
				kanjiInfo.add(indexOneillNames);
				kanjiInfo.add(indexOneillKanji);
				kanjiInfo.add(indexHenshall);
				kanjiInfo.add(skip);
				kanjiInfo.add(components);
			}
			
		} else {
				
			// A miss gives one empty string and an IOException gives an empty list, so the list
			// size (20, 1 or 0) tells the cases apart.
			kanjiInfo.add("");

		}
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
			
		return kanjiInfo;
		
	}

	public static ArrayList<String[]> searchByComponents(ArrayList<String> input) {

		ArrayList<String[]> kanjiResults = new ArrayList<String[]>();

		// An and query with term queries
		BooleanQuery andQuery = new BooleanQuery();

		for (String s : input) {

			TermQuery termQ = new TermQuery(new Term("components", s));
			// Each component is a MUST clause, so a kanji matches only when it contains all of
			// them.
			andQuery.add(termQ, BooleanClause.Occur.MUST);
		}

		try {
			
			// At most 1000 matches are read; any beyond that are dropped before sorting.
			TopDocs topDocs = searcher.search(andQuery, 1000);

			if (topDocs.totalHits > 0) {

				for (ScoreDoc scoreDoc : topDocs.scoreDocs) {

					Document doc = searcher.doc(scoreDoc.doc);
					String kanji = doc.get("kanji");
					String strokeCount = doc.get("strokeCount");
					String components = doc.get("components");
					// For sorting, add a 0 to those with a single-digit stroke count. 
					if(strokeCount.length() < 2){
						// Padding makes string order follow numeric order: "9" becomes "09" and
						// sorts before "12". This holds only for counts below 100.
						strokeCount = "0"+strokeCount;
					}
					
					kanjiResults.add(new String[]{kanji, strokeCount, components});		

				}

			}
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		// Collections.sort is stable, so kanji with equal stroke counts keep their search-score
		// order.
		Collections.sort(kanjiResults, new Comparator<String[]>(){

			@Override
			public int compare(String[] a, String[] b) {
				return a[1].compareTo(b[1]);
			}
			
		});

		return kanjiResults;

	}

	public static void close() {

		try {
			
			// The searcher is closed before the reader it wraps.
			searcher.close();
			reader.close();
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}

	}
	
	public static void open(File file) {
		
		try {

			// If a step fails, the fields set before it keep their new values and the later fields
			// keep their old ones.
			directory = NIOFSDirectory.open(file);
			reader = IndexReader.open(directory);
			searcher = new IndexSearcher(reader);

		} catch (IOException e) {
			
			e.printStackTrace();
		}

	}

}
