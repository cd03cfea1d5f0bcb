/*
 * Runs the tokenizer on analyzer tables that the sample-data builder writes into a temporary
 * folder. The tables are written once for the class, and AssetIO is pointed at that folder. Each
 * test then compares tokens rendered as surface/baseForm/reading strings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import componentshost.AnalyzerData;
import java.io.File;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The analyzer on the files the stand-in host builds (its tables load once per JVM). */
public class TokenizerTest {

    @ClassRule
    public static final TemporaryFolder DIR = new TemporaryFolder();

    @BeforeClass
    public static void writeTables() {
        // The tables go into the "1" subfolder, and the base path is set to the root. Both must be
        // in place before the first tokenize call.
        AnalyzerData.write(new File(DIR.getRoot(), "1"));
        AssetIO.setBasePath(DIR.getRoot().getPath());
    }

    /** Each token as surface/baseForm/reading, separated by spaces. */
    private static String analyse(String text) {
        StringBuilder sb = new StringBuilder();
        for (AnalyzedToken token : Tokenizer.tokenize(text)) {
            MorphemeInfo info = new MorphemeInfo(token);
            sb.append(sb.length() > 0 ? " " : "").append(token.surface).append('/')
                    .append(info.baseForm).append('/').append(info.reading);
        }
        return sb.toString();
    }

    @Test
    public void sentencesGiveWordsWithBaseFormsAndReadings() {
        assertEquals("私/私/ワタシ は/は/ハ 日本語/日本語/ニホンゴ を/を/ヲ 勉強/勉強/ベンキョウ し/する/シ て/て/テ "
                + "い/いる/イ ます/ます/マス 。/。/。", analyse("私は日本語を勉強しています。"));
        assertEquals("歌/歌/ウタ を/を/ヲ 歌う/歌う/ウタウ 。/。/。", analyse("歌を歌う。"));
        assertEquals("新しい/新しい/アタラシイ 車/車/クルマ を/を/ヲ 買っ/買う/カッ た/た/タ 。/。/。",
                analyse("新しい車を買った。"));
    }

    @Test
    public void unknownWordsHaveNoBaseFormAndSpacesAreSkipped() {
        // カメラ yields empty base form and reading, hence "カメラ//". The space between it and 水 gives
        // no token.
        assertEquals("猫/猫/ネコ と/と/ト カメラ// 水/水/ミズ", analyse("猫とカメラ 水"));
        // The word's features come back as a plain noun line with wildcards.
        assertEquals("名詞,一般,*,*,*,*", Tokenizer.tokenize("カメラ").get(0).features);
    }
}
