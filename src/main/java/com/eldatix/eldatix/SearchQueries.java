/*
 * Looks up entries in a Lucene dictionary index. The Palabra and Kana fields are matched one
 * character per term, with "[" and "]" terms marking where a value starts and ends, so a phrase of
 * those terms can match a whole value, its start, its middle or its end. openIndex fills the
 * shared static reader and searcher that every search method reads, and closeIndex releases them,
 * so searches must run between the two calls. Each search tries the written form and the reading
 * as two phrase queries, loads the hit documents and strips spaces and brackets from the stored
 * values. Results come back as string arrays or as colour-spanned text. The conjugation-aware
 * searches also ask ConjugationIndex which inflected forms of a verb or i-adjective entry equal
 * the text that was entered.
 */
package com.eldatix.eldatix;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.NIOFSDirectory;

import unnamed.AnalysisListFragment;

// This class looks for word matches in the dictionary and returns them.
// The metadata about the entries is split into the following fields:
// Palabra, Kana, Tipo, Significado, Comun, JLPT
public abstract class SearchQueries {

    /**
     * Set by openIndex and read by every search method through searcher, so openIndex must have
     * run before any search.
     */
    private static Directory directory;
    private static IndexReader reader;
    private static IndexSearcher searcher;

    // Gets the number of documents from a Lucene index directory.
    public static String countDocuments(File indexDirectory) throws IOException {
        // Opens its own reader on the given directory, independent of openIndex and of the shared
        // searcher, and closes it again.
        IndexReader reader2 = IndexReader.open(FSDirectory.open(indexDirectory));
        // numDocs counts the documents in the index that are not marked as deleted.
        String documents = Integer.toString(reader2.numDocs());
        reader2.close();
        return documents;
    }

    /**
     * Finds entries whose written form or reading matches textToFind in the way matchMode selects:
     * 1 whole value, 2 prefix, 3 anywhere, 4 suffix. It takes at most 100 hits, orders them by
     * sortMode and returns each as {palabra, kana, tipo, significado, comun, jlpt}.
     */
    public static ArrayList<String[]> searchWithSort(String textToFind, int
            matchMode, int sortMode) throws UnsupportedEncodingException, CorruptIndexException, IOException {
        String palabra;
        String kana;
        String significado;
        String common;
        String tipo;
        String jlpt;
        ArrayList<String[]> entries = new ArrayList<>();
        BooleanQuery bQuery = new BooleanQuery();
        PhraseQuery query = new PhraseQuery();
        PhraseQuery query2 = new PhraseQuery();
        // Each character becomes its own phrase term, and the terms must sit in consecutive
        // positions. The "[" term before them ties the phrase to the start of the value and the
        // "]" term after them ties it to the end, so for "本" the phrase "[", "本", "]" matches only
        // a value that is exactly 本.
        if (matchMode == 1) {
            query.add(new Term("Palabra", "["));
            query2.add(new Term("Kana", "["));
            for (char kanjiSequence : textToFind.toCharArray()) {
                query.add(new Term("Palabra", Character.toString(kanjiSequence)));
                query2.add(new Term("Kana", Character.toString(kanjiSequence)));
            }
            query.add(new Term("Palabra", "]"));
            query2.add(new Term("Kana", "]"));
            // Both clauses are SHOULD, so a document whose written form or whose reading matches
            // is a hit.
            bQuery.add(query, BooleanClause.Occur.SHOULD);
            bQuery.add(query2, BooleanClause.Occur.SHOULD);
        } else if (matchMode == 2) {
            query.add(new Term("Palabra", "["));
            query2.add(new Term("Kana", "["));
            for (char kanjiSequence : textToFind.toCharArray()) {
                query.add(new Term("Palabra", Character.toString(kanjiSequence)));
                query2.add(new Term("Kana", Character.toString(kanjiSequence)));
            }
            bQuery.add(query, BooleanClause.Occur.SHOULD);
            bQuery.add(query2, BooleanClause.Occur.SHOULD);
        } else if (matchMode == 3) {
            // Substring mode has no anchors, so the characters can sit anywhere in the value as
            // long as they are consecutive.
            for (char kanjiSequence : textToFind.toCharArray()) {
                query.add(new Term("Palabra", Character.toString(kanjiSequence)));
                query2.add(new Term("Kana", Character.toString(kanjiSequence)));
            }
            bQuery.add(query, BooleanClause.Occur.SHOULD);
            bQuery.add(query2, BooleanClause.Occur.SHOULD);
        } else if (matchMode == 4) {
            // Suffix mode has only the closing bracket as an anchor, so "本" also matches 日本.
            for (char kanjiSequence : textToFind.toCharArray()) {
                query.add(new Term("Palabra", Character.toString(kanjiSequence)));
                query2.add(new Term("Kana", Character.toString(kanjiSequence)));
            }
            query.add(new Term("Palabra", "]"));
            query2.add(new Term("Kana", "]"));
            bQuery.add(query, BooleanClause.Occur.SHOULD);
            bQuery.add(query2, BooleanClause.Occur.SHOULD);
        }
        ScoreDoc[] hits = null;
        if (sortMode == 0) {
            // No sort
            hits = searcher.search(bQuery, 100).scoreDocs;
        } else if (sortMode == 1) {
            // Sort by Comun, descending
            Sort sort = new Sort();
            // The reverse flag true turns the ascending integer order around, so larger Comun
            // values come first.
            sort.setSort(new SortField("Comun", SortField.INT, true));
            hits = searcher.search(bQuery, 100, sort).scoreDocs;
        } else if (sortMode == 2) {
            // Sort by Kana2
            Sort sort = new Sort();
            // With no reverse flag the string sort is ascending. Kana2 is used only for ordering
            // and is never read back.
            sort.setSort(new SortField("Kana2", SortField.STRING));
            hits = searcher.search(bQuery, 100, sort).scoreDocs;
        }
        // Each hit is loaded in full by document number from the shared searcher.
        for (ScoreDoc score : hits) {
            Document dictEntry = searcher.doc(score.doc);
            common = dictEntry.get("Comun");
            tipo = dictEntry.get("Tipo");
            significado = dictEntry.get("Significado");
            jlpt = dictEntry.get("JLPT");
            palabra = dictEntry.get("Palabra");
            // Spaces are removed before the first and last characters are cut, so a stored value
            // such as "[ 本 屋 ]" becomes "[本屋]" and then "本屋".
            palabra = palabra.replaceAll(" ", "");
            palabra = palabra.substring(1, palabra.length() - 1);
            kana = dictEntry.get("Kana");
            // Kana only has its spaces removed.
            kana = kana.replaceAll(" ", "");
            // Only the text from index 1 up to the first ")" is kept, so a value such as
            // "(n,adj-no) ..." becomes "n,adj-no".
            tipo = tipo.substring(1, tipo.indexOf(")"));
            entries.add(new String[]{palabra, kana, tipo, significado, common, jlpt});
        }
        return entries;
    }

    /**
     * Finds entries whose written form or reading is exactly form, taking at most 50. For each
     * entry it lists the conjugations that equal unconjugated, or unconjugated with the
     * conjugations suffixes added one after another. Each entry comes back as one coloured block.
     */
    public static ArrayList<SpannableString> buildColoredResults(String unconjugated, String form, String[] conjugations)
            throws UnsupportedEncodingException, CorruptIndexException, IOException {
        String palabra;
        String kana;
        String significado;
        String tipo;
        ArrayList<SpannableString> results = new ArrayList<>();
        BooleanQuery bQuery = new BooleanQuery();
        PhraseQuery query = new PhraseQuery();
        PhraseQuery query2 = new PhraseQuery();
        // Uses the same whole-value anchoring as matchMode 1 of searchWithSort.
        query.add(new Term("Palabra", "["));
        query2.add(new Term("Kana", "["));
        for (char kanjiSequence : form.toCharArray()) {
            query.add(new Term("Palabra", Character.toString(kanjiSequence)));
            query2.add(new Term("Kana", Character.toString(kanjiSequence)));
        }
        query.add(new Term("Palabra", "]"));
        query2.add(new Term("Kana", "]"));
        bQuery.add(query, BooleanClause.Occur.SHOULD);
        bQuery.add(query2, BooleanClause.Occur.SHOULD);
        ScoreDoc[] hits = null;
        hits = searcher.search(bQuery, 50).scoreDocs;
        for (ScoreDoc score : hits) {
            Document dictEntry = searcher.doc(score.doc);
            tipo = dictEntry.get("Tipo");
            significado = dictEntry.get("Significado");
            palabra = dictEntry.get("Palabra");
            palabra = palabra.replaceAll(" ", "");
            palabra = palabra.substring(1, palabra.length() - 1);
            kana = dictEntry.get("Kana");
            kana = kana.replaceAll(" ", "");
            ArrayList<String[]> conjResults = new ArrayList<>();
            // tipoVerif is the first type tag. With a comma it is the text from index 1 up to the
            // first comma; without one it is the text between the first and last characters. So
            // "(v1,vt)" gives "v1" and "(adj-i)" gives "adj-i".
            String tipoVerif = tipo.contains(",") ? tipo.substring(1, tipo.indexOf(",")) : tipo
                    .substring(1, tipo.length() - 1);
            // Tags that start with "v" read verb forms from folder "3" under the external files
            // path. Tags that contain "adj-i" read adjective forms from folder "4". The
            // conjugation index is opened and closed once per hit that needs it. Any other entry
            // keeps an empty list and gets no form lines.
            if (tipoVerif.startsWith("v")) {
                ConjugationIndex.open(new File(ActivityStart.externalFilesPath + File.separator + "3"));
                conjResults = ConjugationIndex.getVerbForms(form, tipoVerif);
                ConjugationIndex.close();
            } else if (tipoVerif.contains("adj-i")) {
                ConjugationIndex.open(new File(ActivityStart.externalFilesPath + File.separator + "4"));
                conjResults = ConjugationIndex.getAdjectiveForms(form, tipoVerif);
                ConjugationIndex.close();
            }
            StringBuilder matchResults = new StringBuilder();
            // Each form array holds a label at [0], the plain form at [1] and the polite form at
            // [2]. A match on the polite form is marked as formal.
            for (String[] verbForm : conjResults) {
                String plOut = verbForm[1];
                String prOut = verbForm[2];
                if (unconjugated.equals(plOut)) {
                    matchResults.append("• " + plOut + " " + verbForm[0] + "\n");

                }
                if (unconjugated.equals(prOut)) {
                    matchResults.append("• " + prOut + " " + verbForm[0] + " (formal)\n");
                }
            }
            // Suffixes accumulate. With unconjugated "食べ" and conjugations {"な", "い"}, the
            // candidates checked after the bare form are "食べな" and then "食べない", each against every
            // form.
            String extendedForm = unconjugated;
            for (String conjForm : conjugations) {
                extendedForm = extendedForm + conjForm;
                for (String[] verbForm : conjResults) {
                    String plOut = verbForm[1];
                    String prOut = verbForm[2];
                    if (extendedForm.equals(plOut)) {
                        matchResults.append("• " + plOut + " " + verbForm[0] + "\n");

                    }
                    if (extendedForm.equals(prOut)) {
                        matchResults.append("• " + prOut + " " + verbForm[0] + " (formal)\n");
                    }
                }
            }
            // palabra and kana run together on the first line, followed by the form lines, a blank
            // line and "tipo: significado". tipo is still the full stored value here.
            SpannableString finalString = new SpannableString(palabra + kana + "\n" + matchResults.toString() + "\n" + tipo + ": " + significado);
            // Span positions come from indexOf, so each colour starts at the first occurrence of
            // its text. The yellow span runs from the word to one character past kana, which
            // covers the newline after it.
            finalString.setSpan(new ForegroundColorSpan(Color.YELLOW), finalString.toString().indexOf(palabra), finalString.toString().indexOf(kana) + kana.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalString.setSpan(new ForegroundColorSpan(Color.LTGRAY), finalString.toString().indexOf(matchResults.toString()), finalString.toString().indexOf(matchResults.toString()) + matchResults.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalString.setSpan(new ForegroundColorSpan(Color.GREEN), finalString.toString().indexOf(tipo), finalString.toString().indexOf(tipo) + tipo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text is wrapped in a new SpannableString, which keeps the spans already set on
            // it.
            results.add(new SpannableString(finalString));

        }
        return results;
    }

    /**
     * Treats originalWord plus a growing run of suffixes as candidate compounds. Each step appends
     * the next suffix and looks for entries, at most 50, whose written form or reading is exactly
     * the result. The entries for originalWord alone are added after all steps.
     */
    public static ArrayList<SpannableString> buildCompoundResults(String originalWord, String[] suffixes) throws UnsupportedEncodingException, CorruptIndexException, IOException {
        String palabra;
        String kana;
        String significado;
        String tipo;
        ArrayList<SpannableString> results = new ArrayList<SpannableString>();
        BooleanQuery bQuery = new BooleanQuery();
        PhraseQuery query = new PhraseQuery();
        PhraseQuery query2 = new PhraseQuery();
        // Each suffix is appended to the form built so far.
        String updatedForm = originalWord;
        for (String conjForm : suffixes) {
            updatedForm = updatedForm + conjForm;
            // New phrase queries are built at each step because the phrase grows with updatedForm.
            PhraseQuery query3 = new PhraseQuery();
            PhraseQuery query4 = new PhraseQuery();
            query3.add(new Term("Palabra", "["));
            query4.add(new Term("Kana", "["));
            for (char kanjiSequence : updatedForm.toCharArray()) {
                query3.add(new Term("Palabra", Character.toString(kanjiSequence)));
                query4.add(new Term("Kana", Character.toString(kanjiSequence)));
            }
            query3.add(new Term("Palabra", "]"));
            query4.add(new Term("Kana", "]"));
            BooleanQuery subQuery = new BooleanQuery();
            subQuery.add(query3, BooleanClause.Occur.SHOULD);
            subQuery.add(query4, BooleanClause.Occur.SHOULD);
            ScoreDoc[] hits = null;
            hits = searcher.search(subQuery, 50).scoreDocs;
            for (ScoreDoc score : hits) {
                Document dictEntry = searcher.doc(score.doc);
                palabra = dictEntry.get("Palabra");
                // Here the brackets are cut before the spaces are removed. For a value that begins
                // with "[" and ends with "]", both orders give the same word.
                palabra = palabra.substring(1, palabra.length() - 1);
                palabra = palabra.replaceAll(" ", "");
                kana = dictEntry.get("Kana");
                kana = kana.replaceAll(" ", "");
                // notes shows where the base word ends and the added suffixes begin. For
                // originalWord "食べ" and suffixes {"な", "い"}, the second step gives "• 食べ + ない".
                String notes = "• " + originalWord + " + " + updatedForm.substring(originalWord.length());
                tipo = dictEntry.get("Tipo");
                significado = dictEntry.get("Significado");
                // Unlike buildColoredResults, a space separates palabra and kana, and a blank line
                // follows the notes line.
                SpannableString wordLine = new SpannableString(palabra + " " + kana + "\n" + notes + "\n\n" + tipo + ": " + significado);
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.YELLOW);
                int palabraPosition = wordLine.toString().indexOf(palabra);
                int kanaPosition = wordLine.toString().indexOf(kana);
                wordLine.setSpan(foregroundSpan, palabraPosition, kanaPosition + kana.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordLine.setSpan(new ForegroundColorSpan(Color.LTGRAY), wordLine.toString().indexOf(notes), wordLine.toString().indexOf(notes) + notes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordLine.setSpan(new ForegroundColorSpan(Color.GREEN), wordLine.toString().indexOf(tipo), wordLine.toString().indexOf(tipo) + tipo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                results.add(new SpannableString(wordLine));
            }
        }
        // Entries for the base word itself come after all compound entries. They have no notes
        // line and so get no grey span.
        bQuery = new BooleanQuery();
        query = new PhraseQuery();
        query2 = new PhraseQuery();
        query.add(new Term("Palabra", "["));
        query2.add(new Term("Kana", "["));
        for (char kanjiSequence : originalWord.toCharArray()) {
            query.add(new Term("Palabra", Character.toString(kanjiSequence)));
            query2.add(new Term("Kana", Character.toString(kanjiSequence)));
        }
        query.add(new Term("Palabra", "]"));
        query2.add(new Term("Kana", "]"));
        bQuery.add(query, BooleanClause.Occur.SHOULD);
        bQuery.add(query2, BooleanClause.Occur.SHOULD);
        ScoreDoc[] hits = null;
        // At most 50 hits for the base word, each turned into a block with the word, reading and
        // type coloured.
        hits = searcher.search(bQuery, 50).scoreDocs;
        for (ScoreDoc score : hits) {
            Document dictEntry = searcher.doc(score.doc);
            palabra = dictEntry.get("Palabra");
            palabra = palabra.replaceAll(" ", "");
            palabra = palabra.substring(1, palabra.length() - 1);
            kana = dictEntry.get("Kana");
            kana = kana.replaceAll(" ", "");
            tipo = dictEntry.get("Tipo");
            significado = dictEntry.get("Significado");
            SpannableString wordLine = new SpannableString(palabra + " " + kana + "\n" + "\n" + tipo + ": " + significado);
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.YELLOW);
            int palabraPosition = wordLine.toString().indexOf(palabra);
            int kanaPosition = wordLine.toString().indexOf(kana);
            wordLine.setSpan(foregroundSpan, palabraPosition, kanaPosition + kana.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordLine.setSpan(new ForegroundColorSpan(Color.GREEN), wordLine.toString().indexOf(tipo), wordLine.toString().indexOf(tipo) + tipo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            results.add(wordLine);
        }
        return results;
    }

    /**
     * Finds entries whose written form is exactly palabraYKana[0] and whose reading is exactly
     * palabraYKana[1]. Both clauses are MUST, so both must match in the same document. Results use
     * the six-field layout of searchWithSort, at most 50.
     */
    public static ArrayList<String[]> searchByWordAndKana(String[] palabraYKana) throws UnsupportedEncodingException, CorruptIndexException, IOException {
        String palabra;
        String kana;
        String significado;
        String common;
        String tipo;
        String jlpt;
        ArrayList<String[]> entries = new ArrayList<>();
        BooleanQuery bQuery = new BooleanQuery();
        PhraseQuery query1 = new PhraseQuery();
        PhraseQuery query2 = new PhraseQuery();

        query1.add(new Term("Palabra", "["));
        for (char kanjiSequence : palabraYKana[0].toCharArray()) {
            query1.add(new Term("Palabra", Character.toString(kanjiSequence)));
        }
        query1.add(new Term("Palabra", "]"));

        query2.add(new Term("Kana", "["));
        for (char kanjiSequence : palabraYKana[1].toCharArray()) {
            query2.add(new Term("Kana", Character.toString(kanjiSequence)));
        }
        query2.add(new Term("Kana", "]"));

        bQuery.add(query1, BooleanClause.Occur.MUST);
        bQuery.add(query2, BooleanClause.Occur.MUST);

        ScoreDoc[] hits = null;
        hits = searcher.search(bQuery, 50).scoreDocs;
        for (ScoreDoc score : hits) {
            Document dictEntry = searcher.doc(score.doc);
            common = dictEntry.get("Comun");
            tipo = dictEntry.get("Tipo");
            significado = dictEntry.get("Significado");
            jlpt = dictEntry.get("JLPT");
            palabra = dictEntry.get("Palabra");
            palabra = palabra.replaceAll(" ", "");
            palabra = palabra.substring(1, palabra.length() - 1);
            kana = dictEntry.get("Kana");
            kana = kana.replaceAll(" ", "");
            tipo = tipo.substring(1, tipo.indexOf(")"));
            entries.add(new String[]{palabra, kana, tipo, significado, common, jlpt});
        }
        return entries;
    }

    // Closes the indices after the search is complete.
    public static void closeIndex() {
        // The reader is closed before the searcher. An IOException is printed and not rethrown,
        // and if reader.close throws, searcher.close is skipped.
        try {
            reader.close();
            searcher.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    // Opens the indices for searching.
    public static void openIndex(File indexDirectory) throws IOException {
        // Each call replaces all three shared fields with ones built on indexDirectory.
        directory = NIOFSDirectory.open(indexDirectory);
        reader = IndexReader.open(directory);
        searcher = new IndexSearcher(reader);
    }

    /**
     * Runs the same search and form matching as buildColoredResults but returns plain arrays
     * {palabra, kana, tipo, form lines, significado}. It reads the conjugation indexes under
     * AnalysisListFragment.dataDir and shows each matching form split at its stem.
     */
    public static ArrayList<String[]> searchDetailedResults(String unconjugated, String form, String[] conjugations)
            throws UnsupportedEncodingException, CorruptIndexException, IOException {
        String palabra;
        String kana;
        String significado;
        String tipo;
        ArrayList<String[]> results = new ArrayList<>();
        BooleanQuery bQuery = new BooleanQuery();
        PhraseQuery query = new PhraseQuery();
        PhraseQuery query2 = new PhraseQuery();
        query.add(new Term("Palabra", "["));
        query2.add(new Term("Kana", "["));
        for (char kanjiSequence : form.toCharArray()) {
            query.add(new Term("Palabra", Character.toString(kanjiSequence)));
            query2.add(new Term("Kana", Character.toString(kanjiSequence)));
        }
        query.add(new Term("Palabra", "]"));
        query2.add(new Term("Kana", "]"));
        bQuery.add(query, BooleanClause.Occur.SHOULD);
        bQuery.add(query2, BooleanClause.Occur.SHOULD);
        ScoreDoc[] hits = null;
        hits = searcher.search(bQuery, 50).scoreDocs;
        for (ScoreDoc score : hits) {
            Document dictEntry = searcher.doc(score.doc);
            tipo = dictEntry.get("Tipo"); // the type field
            significado = dictEntry.get("Significado"); // the meaning field
            palabra = dictEntry.get("Palabra"); // the word field
            palabra = palabra.replaceAll(" ", "");
            palabra = palabra.substring(1, palabra.length() - 1);
            kana = dictEntry.get("Kana"); // the reading field
            kana = kana.replaceAll(" ", "");
            ArrayList<String[]> conjResults = new ArrayList<>();
            String tipoVerif = tipo.contains(",") ? tipo.substring(1, tipo.indexOf(",")) :
                    tipo.substring(1, tipo.length() - 1);
            if (tipoVerif.startsWith("v")) {
                ConjugationIndex.open(new File(AnalysisListFragment.dataDir + File.separator + "3"));
                conjResults = ConjugationIndex.getVerbForms(form, tipoVerif);
                ConjugationIndex.close();

            } else if (tipoVerif.contains("adj-i")) {
                ConjugationIndex.open(new File(AnalysisListFragment.dataDir + File.separator + "4"));
                conjResults = ConjugationIndex.getAdjectiveForms(form, tipoVerif);
                ConjugationIndex.close();

            }
            StringBuilder matchResults = new StringBuilder();
            for (String[] verbForm : conjResults) {
                // [3] is the stem, and the rest of the form is taken by the stem's length. So stem
                // "食べ" with plain form "食べない" gives "• 食べ + ない" followed by the label.
                String stem = verbForm[3];
                String plOut = verbForm[1];
                String prOut = verbForm[2];
                if (unconjugated.equals(plOut)) {
                    matchResults.append("• " + stem + " + " + plOut
                                    .substring(stem.length()) + " " + verbForm[0] +
                                    "\n");
                }
                if (unconjugated.equals(prOut)) {
                    matchResults.append("• " + stem + " + " + prOut
                                    .substring(stem.length()) + " " +
                                    verbForm[0] + " (formal)\n");
                }
            }
            String extendedForm = unconjugated;
            for (String conjForm : conjugations) {
                extendedForm = extendedForm + conjForm;
                for (String[] verbForm : conjResults) {
                    String stem = verbForm[3];
                    String plOut = verbForm[1];
                    String prOut = verbForm[2];
                    if (extendedForm.equals(plOut)) {
                        matchResults.append("• " + stem + " + " +
                                plOut.substring(stem.length()) + " " + verbForm[0] +
                                "\n");
                    }
                    if (extendedForm.equals(prOut)) {
                        matchResults.append("• " + stem + " + " +
                                prOut.substring(stem.length()) + " " +
                                verbForm[0] + " (formal)\n");
                    }
                }
            }
            // Tipo is cut to the text after its first character up to the first ")" only now,
            // after tipoVerif has used the full value.
            tipo = tipo.substring(1, tipo.indexOf(")"));
            results.add(new String[]{palabra, kana, tipo, matchResults.toString(), significado});
        }
        return results;
    }

    /**
     * Array version of buildCompoundResults. It returns one {palabra, kana, tipo, notes,
     * significado} per hit for each cumulative suffix form, then the base word's entries.
     */
    public static ArrayList<String[]> searchCompoundDetails(String originalWord, String[] suffixes) throws UnsupportedEncodingException, CorruptIndexException, IOException {
        String palabra;
        String kana;
        String significado;
        String tipo;
        ArrayList<String[]> results = new ArrayList<>();
        // Each suffix is appended to the form built so far.
        String updatedForm = originalWord;
        for (String conjForm : suffixes) {
            updatedForm = updatedForm + conjForm;
            PhraseQuery subQuery1 = new PhraseQuery();
            PhraseQuery subQuery2 = new PhraseQuery();

            subQuery1.add(new Term("Palabra", "["));
            subQuery2.add(new Term("Kana", "["));
            for (char kanjiSequence : updatedForm.toCharArray()) {
                subQuery1.add(new Term("Palabra", Character.toString(kanjiSequence)));
                subQuery2.add(new Term("Kana", Character.toString(kanjiSequence)));
            }
            subQuery1.add(new Term("Palabra", "]"));
            subQuery2.add(new Term("Kana", "]"));
            BooleanQuery subQuery = new BooleanQuery();
            subQuery.add(subQuery1, BooleanClause.Occur.SHOULD);
            subQuery.add(subQuery2, BooleanClause.Occur.SHOULD);
            ScoreDoc[] hits = searcher.search(subQuery, 50).scoreDocs;
            for (ScoreDoc score : hits) {
                Document dictEntry = searcher.doc(score.doc);
                palabra = dictEntry.get("Palabra");
                palabra = palabra.substring(1, palabra.length() - 1);
                palabra = palabra.replaceAll(" ", "");
                kana = dictEntry.get("Kana");
                kana = kana.replaceAll(" ", "");
                String notes = "• " + originalWord + " + " + updatedForm.substring(originalWord.length());
                tipo = dictEntry.get("Tipo");
                significado = dictEntry.get("Significado");
                // As elsewhere, tipo keeps only the text from index 1 up to the first ")".
                results.add(new String[]{palabra, kana, tipo.substring(1, tipo.indexOf(")")), notes, significado});
            }
        }
        PhraseQuery subQuery1 = new PhraseQuery();
        PhraseQuery subQuery2 = new PhraseQuery();

        subQuery1.add(new Term("Palabra", "["));
        subQuery2.add(new Term("Kana", "["));
        for (char kanjiSequence : originalWord.toCharArray()) {
            subQuery1.add(new Term("Palabra", Character.toString(kanjiSequence)));
            subQuery2.add(new Term("Kana", Character.toString(kanjiSequence)));
        }
        subQuery1.add(new Term("Palabra", "]"));
        subQuery2.add(new Term("Kana", "]"));
        BooleanQuery subQuery = new BooleanQuery();
        subQuery.add(subQuery1, BooleanClause.Occur.SHOULD);
        subQuery.add(subQuery2, BooleanClause.Occur.SHOULD);
        ScoreDoc[] hits = searcher.search(subQuery, 50).scoreDocs;
        for (ScoreDoc score : hits) {
            Document dictEntry = searcher.doc(score.doc);
            palabra = dictEntry.get("Palabra");
            palabra = palabra.substring(1, palabra.length() - 1);
            palabra = palabra.replaceAll(" ", "");
            kana = dictEntry.get("Kana");
            kana = kana.replaceAll(" ", "");
            tipo = dictEntry.get("Tipo");
            significado = dictEntry.get("Significado");
            // An empty notes slot marks the entries found for the base word itself.
            results.add(new String[]{palabra, kana, tipo.substring(1, tipo.indexOf(")")), "", significado});
        }
        return results;
    }
}
