/*
 * Searches a Lucene index whose Word field is matched term by term, with "[" and "]" terms marking
 * where each value starts and ends, and returns {word, hint, meaning} triples. openIndex sets the
 * shared static reader and searcher that searchWords reads, and closeSearcher releases them.
 * countDocuments opens and closes its own reader. Unlike the character-per-term dictionary
 * searches, each term here is a whole space-separated word.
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
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.NIOFSDirectory;

// This class looks for word matches in the dictionary and returns them.
// The metadata about the entries is split into the following fields:
// Word, Hint, Meaning.
public class WordIndex {

    /**
     * Shared by openIndex, searchWords and closeSearcher, so openIndex must have run before
     * searchWords.
     */
    private static Directory directory;
    private static IndexReader reader;
    private static IndexSearcher searcher;

    // Opens the indices for searching.
    public static void openIndex(File indexDirectory) throws IOException {
        directory = NIOFSDirectory.open(indexDirectory);
        reader = IndexReader.open(directory);
        searcher = new IndexSearcher(reader);
    }

    public static void closeSearcher() {
        try {
            // The searcher is closed before the reader. An IOException is printed and not
            // rethrown, and if it comes from searcher.close, reader.close is skipped.
            searcher.close();
            reader.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    // Gets the number of documents from a Lucene index directory.
    public static String countDocuments
    (File indexDirectory) throws IOException {
        // Uses a reader of its own, separate from the shared fields, and closes it before
        // returning.
        IndexReader reader2 = IndexReader.open(FSDirectory.open
                (indexDirectory));
        String documents = Integer.toString(reader2.numDocs());
        reader2.close();
        return documents;
    }

    // Match modes: 1 exact word, 2 starts with, 3 contains, 4 ends with ("[" and "]" mark the word bounds).
    public static ArrayList<String[]> searchWords(String textToFind, int
            matchMode) throws UnsupportedEncodingException,
            CorruptIndexException, IOException {
        ArrayList<String[]> entries = new ArrayList<>();
        PhraseQuery query = new PhraseQuery();
        // Text with spaces becomes one term per word, so "big red" in mode 1 gives the phrase "[",
        // "big", "red", "]". Text without spaces is a single term with the same anchors.
        if (textToFind.contains(" ")) {
            if (matchMode == 1) {
                query.add(new Term("Word", "["));
                for (String textSequence : textToFind.split(" ")) {
                    query.add(new Term("Word", textSequence));
                }
                query.add(new Term("Word", "]"));
            } else if (matchMode == 2) {
                query.add(new Term("Word", "["));
                for (String textSequence : textToFind.split(" ")) {
                    query.add(new Term("Word", textSequence));
                }
            } else if (matchMode == 3) {
                for (String textSequence : textToFind.split(" ")) {
                    query.add(new Term("Word", textSequence));
                }
            } else if (matchMode == 4) {
                for (String textSequence : textToFind.split(" ")) {
                    query.add(new Term("Word", textSequence));
                }
                query.add(new Term("Word", "]"));
            }
        } else {
            if (matchMode == 1) {
                query.add(new Term("Word", "["));
                query.add(new Term("Word", textToFind));
                query.add(new Term("Word", "]"));
            } else if (matchMode == 2) {
                query.add(new Term("Word", "["));
                query.add(new Term("Word", textToFind));
            } else if (matchMode == 3) {
                query.add(new Term("Word", textToFind));
            } else if (matchMode == 4) {
                query.add(new Term("Word", textToFind));
                query.add(new Term("Word", "]"));
            }
        }

        // Takes at most 100 hits, in relevance order.
        ScoreDoc[] hits = searcher.search(query, 100).scoreDocs;
        for (ScoreDoc score : hits) {
            Document dictEntry = searcher.doc(score.doc);
            String palabra = dictEntry.get("Word");
            // The first and last characters of the stored Word are dropped. Hint and Meaning are
            // returned as stored.
            palabra = palabra.substring(1, palabra.length() - 1);
            String hint = dictEntry.get("Hint");
            String meaning = dictEntry.get("Meaning");
            entries.add(new String[] {palabra, hint, meaning});

        }
        return entries;
    }

}
