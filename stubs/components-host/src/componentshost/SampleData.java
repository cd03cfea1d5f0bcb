/*
 * Stand-in for the content of the download host (stubs/components-host, a test source, not part of
 * the app): builds each component the app downloads, unpacked as the app's unzip leaves it, from the
 * small text sources in stubs/components-host/data. The Lucene 3.6 indexes hold the fields the
 * app's readers (WordSearch, SearchQueries, WordIndex, ConjugationIndex, SentenceIndex, KanjiSearch)
 * query and read back; the font and the OCR data are copies of files the machine has.
 */
package componentshost;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Field.Index;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.LogByteSizeMergePolicy;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.NoLockFactory;
import org.apache.lucene.util.Version;

public final class SampleData {

	static final File DATA = new File("stubs/components-host/data");
	static final File FONT = new File("/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf");
	static final File TESSDATA = new File("/usr/share/tesseract-ocr/5/tessdata/jpn.traineddata");

	private SampleData() {
	}

	/** Writes one component into extFilesDir: a folder ("1", "3", ..., "tessdata") or the file kanjiStroke.ttf. */
	public static void write(String component, File extFilesDir) throws IOException {
		extFilesDir.mkdirs();
		File target = new File(extFilesDir, component);
		switch (component) {
		case "1":
			AnalyzerData.write(target);
			break;
		case "3":
			writeVerbForms(target);
			break;
		case "4":
			writeAdjectiveForms(target);
			break;
		case "5":
			writeDictionary(target, 5);
			break;
		case "8":
			writeDictionary(target, 6);
			break;
		case "6":
			writeEnglish(target);
			break;
		case "2":
			writeSentences(target);
			break;
		case "7-1":
			writeKanji(target);
			break;
		case "kanjiStroke.ttf":
			Files.copy(FONT.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			break;
		case "tessdata":
			target.mkdirs();
			Files.copy(TESSDATA.toPath(), new File(target, "jpn.traineddata").toPath(), StandardCopyOption.REPLACE_EXISTING);
			break;
		default:
			throw new IllegalArgumentException("unknown component " + component);
		}
	}

	/** Rows of a tab-separated file in DATA, without the "#" comment lines. */
	static List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(new File(DATA, name)), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					rows.add(line.split("\t", -1));
				}
			}
		}
		return rows;
	}

	/**
	 * A writer on a flat folder, whitespace tokenising (no lower-casing), one segment of plain
	 * (non-compound) files, no lock file.
	 */
	private static IndexWriter open(File dir) throws IOException {
		dir.mkdirs();
		IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_36, new WhitespaceAnalyzer(Version.LUCENE_36));
		config.setOpenMode(IndexWriterConfig.OpenMode.CREATE);
		LogByteSizeMergePolicy mergePolicy = new LogByteSizeMergePolicy();
		mergePolicy.setUseCompoundFile(false);
		config.setMergePolicy(mergePolicy);
		return new IndexWriter(FSDirectory.open(dir, NoLockFactory.getNoLockFactory()), config);
	}

	private static void close(IndexWriter writer) throws IOException {
		writer.forceMerge(1);
		writer.close();
	}

	private static Field stored(String name, String value) {
		return new Field(name, value, Store.YES, Index.NO);
	}

	private static Field term(String name, String value, Store store) {
		return new Field(name, value, store, Index.NOT_ANALYZED_NO_NORMS);
	}

	private static Field tokens(String name, String value) {
		return new Field(name, value, Store.YES, Index.ANALYZED);
	}

	/** "食べる" → "[ 食 べ る ]": the readers query "[", each char, "]" as a phrase. */
	static String spaced(String word) {
		StringBuilder sb = new StringBuilder("[");
		for (char c : word.toCharArray()) {
			sb.append(' ').append(c);
		}
		return sb.append(" ]").toString();
	}

	/** "a; b" → "(1) a; (2) b". */
	static String senses(String text) {
		String[] senses = text.split("; ");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < senses.length; i++) {
			sb.append(i == 0 ? "" : "; ").append('(').append(i + 1).append(") ").append(senses[i]);
		}
		return sb.toString();
	}

	/** Indexes 5 (meanings from column 5, English) and 8 (column 6, Spanish) of words.tsv. */
	static void writeDictionary(File dir, int meaningColumn) throws IOException {
		IndexWriter writer = open(dir);
		for (String[] r : rows("words.tsv")) {
			Document doc = new Document();
			doc.add(tokens("Palabra", spaced(r[0])));
			doc.add(tokens("Kana", spaced(r[1])));
			doc.add(stored("Tipo", "(" + r[2] + ")"));
			doc.add(stored("Significado", senses(r[meaningColumn])));
			doc.add(term("Comun", r[3], Store.YES));
			if (!r[4].isEmpty()) {
				doc.add(stored("JLPT", r[4]));
			}
			doc.add(term("Kana2", r[1], Store.NO));
			writer.addDocument(doc);
		}
		close(writer);
	}

	/** Index 6: Word stored "[every day]", indexed as the terms "[", "every", "day", "]". */
	static void writeEnglish(File dir) throws IOException {
		IndexWriter writer = open(dir);
		WhitespaceAnalyzer analyzer = new WhitespaceAnalyzer(Version.LUCENE_36);
		for (String[] r : rows("english.tsv")) {
			Document doc = new Document();
			Field word = tokens("Word", "[" + r[0] + "]");
			word.setTokenStream(analyzer.tokenStream("Word", new StringReader("[ " + r[0] + " ]")));
			doc.add(word);
			doc.add(stored("Hint", r[1]));
			doc.add(stored("Meaning", r[2]));
			writer.addDocument(doc);
		}
		close(writer);
	}

	/** Index 3: one document per form ID with ReasonEng, ReasonEsp and "<class>Casual"/"<class>Formal". */
	static void writeVerbForms(File dir) throws IOException {
		Map<String, Document> docs = new LinkedHashMap<String, Document>();
		for (String[] r : rows("verb-reasons.tsv")) {
			Document doc = new Document();
			doc.add(term("ID", r[0], Store.YES));
			doc.add(stored("ReasonEng", r[1]));
			doc.add(stored("ReasonEsp", r[2]));
			docs.put(r[0], doc);
		}
		for (String[] r : rows("verb-forms.tsv")) {
			docs.get(r[1]).add(stored(r[0] + "Casual", r[2]));
			docs.get(r[1]).add(stored(r[0] + "Formal", r[3]));
		}
		IndexWriter writer = open(dir);
		for (Document doc : docs.values()) {
			writer.addDocument(doc);
		}
		close(writer);
	}

	/** Index 4: one document per form ID with ReasonEsp, Casual, Formal. */
	static void writeAdjectiveForms(File dir) throws IOException {
		IndexWriter writer = open(dir);
		for (String[] r : rows("adjective-forms.tsv")) {
			Document doc = new Document();
			doc.add(term("ID", r[0], Store.YES));
			doc.add(stored("ReasonEsp", r[1]));
			doc.add(stored("Casual", r[2]));
			doc.add(stored("Formal", r[3]));
			writer.addDocument(doc);
		}
		close(writer);
	}

	/** Index 2: SentenceAnalyzed whitespace-tokenised (its headwords are terms), Sentence, SentenceTranslated. */
	static void writeSentences(File dir) throws IOException {
		IndexWriter writer = open(dir);
		for (String[] r : rows("sentences.tsv")) {
			Document doc = new Document();
			doc.add(tokens("SentenceAnalyzed", r[2]));
			doc.add(stored("Sentence", r[0]));
			doc.add(stored("SentenceTranslated", r[1]));
			writer.addDocument(doc);
		}
		close(writer);
	}

	/** Index 7-1: kanji as one term, components whitespace-tokenised, the rest stored ("" when empty). */
	static void writeKanji(File dir) throws IOException {
		String[] names = {"kanji", "strokeCount", "components", "meanings", "onyomi", "kunyomi", "nanori",
				"grade", "gradeJLPT", "radical", "frequency"};
		IndexWriter writer = open(dir);
		for (String[] r : rows("kanji.tsv")) {
			Document doc = new Document();
			doc.add(term("kanji", r[0], Store.YES));
			doc.add(tokens("components", r[2]));
			for (int i = 1; i < names.length; i++) {
				if (i != 2) {
					doc.add(stored(names[i], r[i]));
				}
			}
			writer.addDocument(doc);
		}
		close(writer);
	}
}
