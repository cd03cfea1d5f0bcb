/*
 * Checks a fixed list of downloaded data entries under the external files path and records on
 * Global which ones are usable. checkDataFiles walks the entries in order, reusing one static
 * File. When an entry is missing it clears that entry's flag directly. When it exists, the File
 * goes to one of three report methods, which set the flag true only when their own test passes.
 * Each report method builds a red or blue SpannableString for the entry. The OCR data has no
 * report step. Because the counters can throw IOException, a failing count ends the walk, so the
 * entries after it are not checked.
 */
package com.eldatix.eldatix;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.eldatix.eldatix.activity.ActivityStart;

import java.io.File;
import java.io.IOException;

/**
 * Reports which downloaded data files are present under ActivityStart.externalFilesPath and sets
 * the matching flags on Global. All state is static, so setContext must be called first
 * with a Context that is a Global, or the casts fail.
 */
public abstract class DataFileChecker {

    /**
     * Points at the entry currently being checked. It is reassigned for each entry, so its value
     * only matters between one assignment and the report call that follows it.
     */
    private static File currentFile;
    /**
     * Set only by setContext. Every flag update casts this to Global.
     */
    private static Context context;

    /**
     * Flags are cleared here only for missing entries. An entry that exists but fails its report
     * keeps whatever flag value Global already held.
     */
    public static void checkDataFiles() throws IOException {
        currentFile = new File(ActivityStart.externalFilesPath  + File.separator + "8");
        // The title must match a literal tested in reportFile. For example, if the count for this
        // file is non-null, reportFile sets the jap-esp flag true. If the count is null, the flag
        // is left as it was.
        if(currentFile.exists()) reportFile(currentFile, "Diccionario jap esp");
        else ((Global)context).setJapEspInstalled(false);

        currentFile = new File(ActivityStart.externalFilesPath  + File.separator + "5");
        if(currentFile.exists()) reportFile(currentFile, "Diccionario jap eng");
        else ((Global)context).setJapEngInstalled(false);

        currentFile = new File(ActivityStart.externalFilesPath  + File.separator + "6");
        if(currentFile.exists()) reportFile(currentFile, "Diccionario eng jap");
        else ((Global)context).setEngJapInstalled(false);

        currentFile = new File(ActivityStart.externalFilesPath  + File.separator + "3");
        if(currentFile.exists()) reportFile(currentFile, "Flexiones de verbos");
        else ((Global)context).setVerbConjugationsInstalled(false);

        currentFile = new File(ActivityStart.externalFilesPath  + File.separator + "4");
        if(currentFile.exists()) reportFile(currentFile, "Flexiones para adjetivos-i");
        else ((Global)context).setAdjectiveConjugationsInstalled(false);

        currentFile = new File(ActivityStart.externalFilesPath  + File.separator + "7-1");
        if(currentFile.exists()) reportFile(currentFile, "Base de datos de kanjis");
        else ((Global)context).setKanjiInstalled(false);

        currentFile = new File(ActivityStart.externalFilesPath  + File.separator + "2");
        if(currentFile.exists()) reportFile(currentFile, "Diccionario de ejemplos");
        else ((Global)context).setExamplesInstalled(false);

        currentFile = new File(ActivityStart.externalFilesPath  + File.separator + "1");
        // The directory acts as the control file for the group. Its sixteen expected members are
        // built from the same base path and checked one by one in reportFileGroup.
        if(currentFile.exists())
            reportFileGroup(new File[]{
                    new File(ActivityStart.externalFilesPath  + File.separator + "1/category.bin"),
                    new File(ActivityStart.externalFilesPath + File.separator + "1/code.bin"),
                    new File(ActivityStart.externalFilesPath  + File.separator + "1/feature.idx.bin"),
                    new File(ActivityStart.externalFilesPath  + File.separator + "1/feature.text.bin"),
                    new File(ActivityStart.externalFilesPath  + File.separator + "1/matrix.bin"),
                    new File(ActivityStart.externalFilesPath  + File.separator + "1/matrix.map"),
                    new File(ActivityStart.externalFilesPath  + File.separator + "1/morp.base.bin"),
                    new File(ActivityStart.externalFilesPath + File.separator + "1/morp.info.bin"),
                    new File(ActivityStart.externalFilesPath  + File.separator + "1/morp.info.map"),
                    new File(ActivityStart.externalFilesPath + File.separator + "1/morp.leaf.bin"),
                    new File(ActivityStart.externalFilesPath  + File.separator + "1/morp.leaf.cnt.bin"),
                    new File(ActivityStart.externalFilesPath + File.separator + "1/pos.bin"),
                    new File(ActivityStart.externalFilesPath  + File.separator + "1/posid-map.bin"),
                    new File(ActivityStart.externalFilesPath  + File.separator + "1/surface-id.bin.char"),
                    new File(ActivityStart.externalFilesPath  + File.separator + "1/surface-id.bin.ext"),
                    new File(ActivityStart.externalFilesPath + File.separator + "1/surface-id.bin.node")}, currentFile, "Base de datos de morfemas");
        else ((Global)context).setMorphemesInstalled(false);

        currentFile = new File(ActivityStart.externalFilesPath  + File.separator + "kanjiStroke.ttf");
        // The second argument serves only as the label in the report text.
        if(currentFile.exists()) reportKanjiStrokeFont(currentFile, "kanjiStroke.ttf");
        else ((Global)context).setKanjiFontInstalled(false);

        // This entry has no report step, so the OCR flag is set directly from existence, both ways.
        currentFile = new File(ActivityStart.externalFilesPath + File.separator + "tessdata" + File.separator + "jpn.traineddata");
        if(currentFile.exists()) ((Global) context).setOcrInstalled(true);
        else ((Global) context).setOcrInstalled(false);
    }
    /**
     * Stores the reference statically for all later calls. Nothing resets it, so a later call
     * replaces the Context used by every method.
     */
    public static void setContext(Context con) {
        context = con;
    }

    /**
     * The title picks both the counter and the flag, so it must match the literals used in
     * checkDataFiles exactly. An unknown title leaves sum null and is reported as unreadable.
     */
    public static void reportFile(File file, String title) throws IOException{
        ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan blue =  new ForegroundColorSpan(Color.BLUE);
        SpannableString spannableString;
        // Stays null when the title matches none of the branches below or when the matched counter
        // returns null.
        String sum = null;
        // Decides at the end whether a flag may be set. It becomes false on a missing file or a
        // null count.
        boolean exist = true;

        // Existence is tested again here because this public method can be called directly with a
        // file that is absent.
        if (file.exists()) {
            if(title.equals("Diccionario jap eng")) sum = WordSearch.countDocuments(file);
            else if(title.equals("Diccionario jap esp")) sum = SearchQueries.countDocuments(file);
            else if(title.equals("Diccionario eng jap")) sum = WordIndex.countDocuments(file);
            else if(title.equals("Flexiones de verbos")) sum = ConjugationIndex.countDocs(file);
            else if(title.equals("Flexiones para adjetivos-i")) sum = ConjugationIndex.countDocs(file);
            else if(title.equals("Base de datos de kanjis")) sum = KanjiSearch.countDocuments(file);
            else if(title.equals("Diccionario de ejemplos")) sum = KanjiSearch.countDocuments(file);
            // A null count yields the red "cannot get elements" line and clears exist, so no flag
            // is touched.
            if(sum == null) {
                spannableString = new SpannableString(new StringBuilder().append("- ").append(title).append(" existe, pero no se pueden obtener elementos\n\n").toString());
                spannableString.setSpan(red, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                exist = false;
            }
            else {
                // If the counter returned "1200", the text would be "- Diccionario jap eng existe,
                // con 1200 elementos" followed by two newlines, coloured blue.
                spannableString = new SpannableString(new StringBuilder().append("- ").append(title).append(" existe, con ").append(sum).append(" elementos\n\n").toString());
                spannableString.setSpan(blue, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        else {
            spannableString = new SpannableString(new StringBuilder().append("- ").append(title).append(" no existe\n\n").toString());
            spannableString.setSpan(red, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            exist = false;
        }
        // This title is tested in a separate if, ahead of the else-if chain. The titles are
        // distinct, so at most one setter runs per call.
        if(title.equals("Diccionario jap esp") && exist) ((Global)context).setJapEspInstalled(true);

        if(title.equals("Diccionario jap eng") && exist) ((Global)context).setJapEngInstalled(true);
        else if(title.equals("Diccionario eng jap") && exist) ((Global)context).setEngJapInstalled(true);
        else if(title.equals("Flexiones de verbos") && exist) ((Global)context).setVerbConjugationsInstalled(true);
        else if(title.equals("Flexiones para adjetivos-i") && exist) ((Global)context).setAdjectiveConjugationsInstalled(true);
        else if(title.equals("Base de datos de kanjis") && exist) ((Global)context).setKanjiInstalled(true);
        else if(title.equals("Diccionario de ejemplos") && exist) ((Global)context).setExamplesInstalled(true);
    }

    /**
     * The morpheme flag is set true only when the control file exists and every listed file is present.
     * Otherwise it is left unchanged.
     */
    public static void reportFileGroup(File[] files, File controlFile, String title) {
        ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan blue =  new ForegroundColorSpan(Color.BLUE);
        SpannableString spannableString;
        int fileCount = 0;

        // Without the control file nothing is counted and the flag is left unchanged.
        if (controlFile.exists()) {
            for (File file : files) {
                if (file.exists()) {
                    fileCount++;
                }
            }

            // The threshold is the literal 16, the number of paths checkDataFiles passes. If one
            // file is absent, the count is 15, which gives the red "faltan elementos" line and
            // leaves the flag unchanged.
            if(fileCount != 16) {
                spannableString = new SpannableString("- " + title + " existe, pero faltan elementos:\n\n");
                spannableString.setSpan(red, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                spannableString = new SpannableString("- " + title + " existe, con " + fileCount + " elementos\n\n");
                spannableString.setSpan(blue, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((Global)context).setMorphemesInstalled(true);
            }
        } else {
            spannableString = new SpannableString("- " + title + " no existe\n\n");
            spannableString.setSpan(red, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void reportKanjiStrokeFont (File file, String fontName) {
        ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan blue =  new ForegroundColorSpan(Color.BLUE);
        SpannableString spannableString;
        String sum = null;

        // The path is rebuilt from the fixed name kanjiStroke.ttf, so the test ignores the File
        // argument.
        File kanjiStrokeFontFile = new File(ActivityStart.externalFilesPath  + File.separator + "kanjiStroke.ttf");

        if (kanjiStrokeFontFile.exists()) {
            spannableString = new SpannableString("- " + fontName + " existe, con " + sum + " elementos\n\n");
            spannableString.setSpan(blue, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((Global)context).setKanjiFontInstalled(true);
        } else {
            // A missing font only yields red text here. The flag is cleared by checkDataFiles, not
            // by this method.
            spannableString = new SpannableString("- " + fontName + " no existe, con " + sum + " elementos\n\n");
            spannableString.setSpan(red, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
